/*
 * Draws each character on its own from 36 lowercase letters and digits, using one shared
 * SecureRandom.
 */
package util;

import java.security.SecureRandom;

/**
 * Short random codes of letters and digits, e.g. the code typed to confirm a cancellation.
 */
public final class RandomCodeGenerator {

    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    private RandomCodeGenerator() {
    }

    public static String generate(int length) {
        StringBuilder code = new StringBuilder(length);
        // A length of 0 gives an empty string; a negative length makes the StringBuilder
        // constructor throw before the loop. Each draw is nextInt(36), so index 10 gives k and
        // index 26 gives 0.
        for (int i = 0; i < length; i++)
            code.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        return code.toString();
    }
}
