// Stands in for Fotoapparat's io.fotoapparat.parameter.Flash (only the torch mode is named by the app).
package xf;

public abstract class b_2 {

    /** Flash.Torch */
    public static final class d_2 extends b_2 {
        public static final d_2 l = new d_2();
    }
}
