package utils;

/**
 * Equality that accepts nulls: two nulls are equal.
 */
public final class EqualityUtils {

    private EqualityUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        // With a non-null first argument the answer is whatever first.equals returns, so swapping
        // the arguments can matter.
        return first == null ? second == null : first.equals(second);
    }
}
