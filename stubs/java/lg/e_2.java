// Stands in for Fotoapparat's io.fotoapparat.selector focus mode selectors.
package lg;

import kotlin.jvm.functions.Function1;

public final class e_2 {
    /** autoFocus() */
    public static Function1<Iterable<String>, String> a() {
        return j_2.single("autoFocus");
    }

    /** continuousFocusPicture() */
    public static Function1<Iterable<String>, String> b() {
        return j_2.single("continuousFocusPicture");
    }

    /** fixed() */
    public static Function1<Iterable<String>, String> c() {
        return j_2.single("fixed");
    }
}
