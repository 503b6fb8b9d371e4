// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): an emoji.
package com.sendbird.android;

public class a0_2 {
    private final String key;

    public a0_2(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
