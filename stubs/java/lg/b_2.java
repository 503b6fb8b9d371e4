// Stands in for Fotoapparat's io.fotoapparat.selector aspect ratio selectors.
package lg;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class b_2 {
    /** standardRatio(selector): the sizes of ratio 4:3 only. */
    public static Function1<Iterable<String>, String> c(Function1<Iterable<String>, String> selector) {
        return available -> {
            List<String> standard = new ArrayList<>();
            for (String size : available) {
                int[] wh = i_2.size(size);
                if (wh[0] * 3 == wh[1] * 4) {
                    standard.add(size);
                }
            }
            return selector.invoke(standard);
        };
    }
}
