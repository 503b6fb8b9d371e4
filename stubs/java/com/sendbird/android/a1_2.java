// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): an open channel.
package com.sendbird.android;

public class a1_2 {
    private final String url;
    private final String name;

    public a1_2(String url, String name) {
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
