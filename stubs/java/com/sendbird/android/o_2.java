// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): a message.
package com.sendbird.android;

public class o_2 {
    private final String message;
    private final t1_2 sender;
    private final long createdAt;

    public o_2(String message, t1_2 sender, long createdAt) {
        this.message = message;
        this.sender = sender;
        this.createdAt = createdAt;
    }

    public String getMessage() {
        return message;
    }

    /** The sender. */
    public t1_2 A() {
        return sender;
    }

    /** When it was sent, in milliseconds. */
    public long n() {
        return createdAt;
    }
}
