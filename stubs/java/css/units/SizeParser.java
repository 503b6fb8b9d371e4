// Stands in for the HTML-to-PDF library's CSS length parser (css.units.SizeParser): an absolute length in points.
package css.units;

public class SizeParser {

    /** "12pt", "16px", "1in", "2.54cm", "25.4mm", "1pc" or a bare number of points. */
    public static float parse(String length) {
        String value = length.trim().toLowerCase();
        String[] units = { "pt", "px", "in", "cm", "mm", "pc" };
        float[] points = { 1f, 0.75f, 72f, 72f / 2.54f, 72f / 25.4f, 12f };
        for (int i = 0; i < units.length; i++) {
            if (value.endsWith(units[i])) {
                return Float.parseFloat(value.substring(0, value.length() - 2).trim()) * points[i];
            }
        }
        return Float.parseFloat(value);
    }
}
