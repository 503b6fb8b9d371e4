// Stands in for Fotoapparat's io.fotoapparat.selector lens position selectors.
package lg;

import kotlin.jvm.functions.Function1;

public final class g_2 {
    /** back() */
    public static Function1<Iterable<String>, String> a() {
        return j_2.single("back");
    }

    /** front() */
    public static Function1<Iterable<String>, String> b() {
        return j_2.single("front");
    }
}
