// Stands in for Fotoapparat's io.fotoapparat.selector preview fps range selectors (ranges as "MIN-MAX").
package lg;

import kotlin.jvm.functions.Function1;

public final class k_2 {
    /** highestFps() */
    public static Function1<Iterable<String>, String> a() {
        return available -> {
            String highest = null;
            for (String range : available) {
                if (highest == null || max(range) > max(highest)) {
                    highest = range;
                }
            }
            return highest;
        };
    }

    private static int max(String range) {
        return Integer.parseInt(range.substring(range.indexOf('-') + 1));
    }
}
