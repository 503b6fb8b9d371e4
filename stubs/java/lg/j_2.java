// Stands in for Fotoapparat's io.fotoapparat.selector.SelectorsKt; the stand-in camera names its modes and sizes as text.
package lg;

import kotlin.jvm.functions.Function1;

public final class j_2 {

    /** single(preference): that value if the camera has it. */
    static Function1<Iterable<String>, String> single(String preference) {
        return available -> {
            for (String value : available) {
                if (value.equals(preference)) {
                    return value;
                }
            }
            return null;
        };
    }

    /** firstAvailable(selectors): the first selector that finds a value. */
    @SafeVarargs
    public static Function1<Iterable<String>, String> d(Function1<Iterable<String>, String>... selectors) {
        return available -> {
            for (Function1<Iterable<String>, String> selector : selectors) {
                String value = selector.invoke(available);
                if (value != null) {
                    return value;
                }
            }
            return null;
        };
    }
}
