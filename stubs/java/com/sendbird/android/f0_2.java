// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): a file message, whose text is the file's name.
package com.sendbird.android;

public class f0_2 extends o_2 {
    public f0_2(String name, t1_2 sender, long createdAt) {
        super(name, sender, createdAt);
    }
}
