// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): the emoji container.
package com.sendbird.android;

import java.util.List;

public class c0_2 {
    private final String hash;
    private final List<a0_2> emojis;

    public c0_2(String hash, List<a0_2> emojis) {
        this.hash = hash;
        this.emojis = emojis;
    }

    public String getHash() {
        return hash;
    }

    public List<a0_2> getEmojis() {
        return emojis;
    }
}
