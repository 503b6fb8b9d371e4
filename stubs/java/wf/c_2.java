// Stands in for Fotoapparat's io.fotoapparat.log loggers: none().
package wf;

public class c_2 {
    public static c_2 a() {
        return new c_2();
    }
}
