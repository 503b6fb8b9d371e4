// Stands in for the colour picker library's shape holder (the ColorShape the app names).
package k2;

public final class c_2 {

    /** ColorShape */
    public enum c_3 {
        CIRCLE
    }
}
