// Stands in for Fotoapparat's io.fotoapparat.selector flash selectors.
package lg;

import kotlin.jvm.functions.Function1;

public final class d_2 {
    /** off() */
    public static Function1<Iterable<String>, String> a() {
        return j_2.single("off");
    }

    /** torch() */
    public static Function1<Iterable<String>, String> b() {
        return j_2.single("torch");
    }
}
