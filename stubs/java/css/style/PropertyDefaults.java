// Stands in for the HTML-to-PDF library's CSS initial values (css.style.PropertyDefaults).
package css.style;

import java.util.HashMap;
import java.util.Map;

public class PropertyDefaults {

    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("font-size", "12pt");
    }

    public static String get(String property) {
        return DEFAULTS.get(property);
    }
}
