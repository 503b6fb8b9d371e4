// Stands in for Fotoapparat's io.fotoapparat.selector resolution selectors (sizes as "WIDTHxHEIGHT").
package lg;

import kotlin.jvm.functions.Function1;

public final class i_2 {
    /** highestResolution() */
    public static Function1<Iterable<String>, String> a() {
        return available -> {
            String highest = null;
            for (String size : available) {
                if (highest == null || area(size) > area(highest)) {
                    highest = size;
                }
            }
            return highest;
        };
    }

    static int[] size(String size) {
        String[] parts = size.split("x");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    private static long area(String size) {
        int[] wh = size(size);
        return (long) wh[0] * wh[1];
    }
}
