// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): a group channel.
package com.sendbird.android;

public class h0_2 {
    private final String url;
    private final String name;

    public h0_2(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
