// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): the SDK's error.
package com.sendbird.android;

public class j1_2 extends Exception {
    public j1_2(String message) {
        super(message);
    }
}
