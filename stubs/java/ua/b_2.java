// Stands in for the HTML-to-PDF library's CSS dimension parsing (obfuscated ua.b_2).
package ua;

import ba.p0_2;
import css.units.SizeParser;

public class b_2 {

    private static final float DEFAULT_FONT_SIZE = 12f;

    /** A length in points or a percentage; em and rem are relative to the given sizes; null when unreadable. */
    public static p0_2 o(String length, float emSize, float remSize) {
        if (length == null) {
            return null;
        }
        String value = length.trim().toLowerCase();
        try {
            if (value.endsWith("%")) {
                return new p0_2(false, Float.parseFloat(value.substring(0, value.length() - 1)));
            }
            if (value.endsWith("rem")) {
                return p0_2.b(Float.parseFloat(value.substring(0, value.length() - 3)) * remSize);
            }
            if (value.endsWith("em")) {
                return p0_2.b(Float.parseFloat(value.substring(0, value.length() - 2)) * emSize);
            }
            return p0_2.b(SizeParser.parse(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An absolute font size in points; the default size when none or unreadable. */
    public static float d(String fontSize) {
        if (fontSize == null) {
            return DEFAULT_FONT_SIZE;
        }
        try {
            return SizeParser.parse(fontSize);
        } catch (NumberFormatException e) {
            return DEFAULT_FONT_SIZE;
        }
    }
}
