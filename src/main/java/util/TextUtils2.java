/*
 * Null-safe emptiness check for String; text of only spaces counts as not empty.
 */
package util;

public class TextUtils2 {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
