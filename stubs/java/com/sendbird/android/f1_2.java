// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): a reaction: an emoji key and the users who reacted with it.
package com.sendbird.android;

import java.util.List;

public class f1_2 {
    private final String key;
    private final List<String> userIds;

    public f1_2(String key, List<String> userIds) {
        this.key = key;
        this.userIds = userIds;
    }

    public String getKey() {
        return key;
    }

    public List<String> getUserIds() {
        return userIds;
    }
}
