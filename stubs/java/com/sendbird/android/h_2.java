// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): the application's settings.
package com.sendbird.android;

public class h_2 {
    private final boolean useReaction;
    private final String emojiHash;

    public h_2(boolean useReaction, String emojiHash) {
        this.useReaction = useReaction;
        this.emojiHash = emojiHash;
    }

    /** Whether messages take reactions. */
    public boolean f() {
        return useReaction;
    }

    /** Whether the emoji container of this hash is out of date. */
    public boolean d(String hash) {
        return emojiHash != null && !emojiHash.equals(hash);
    }
}
