// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): an admin message.
package com.sendbird.android;

public class g_2 extends o_2 {
    public g_2(String message, long createdAt) {
        super(message, null, createdAt);
    }
}
