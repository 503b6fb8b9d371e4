// Stands in for Fotoapparat's io.fotoapparat.concurrent.CameraExecutor (the stand-in camera runs its work at once).
package mf;

public class a_2 {
}
