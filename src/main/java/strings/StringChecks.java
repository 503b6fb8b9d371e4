/*
 * Static null-safe emptiness checks; isNullOrEmpty gives the same answer as isEmpty, and text of
 * only spaces counts as not empty.
 */
package strings;

/**
 * Checks on text values.
 */
public final class StringChecks {

    private StringChecks() {
    }

    /** Null or without characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }
}
