// Stands in for Fotoapparat's io.fotoapparat.exception.camera.CameraException.
package rf;

public class a_2 extends RuntimeException {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
