// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): a user.
package com.sendbird.android;

public class t1_2 {
    private final String userId;
    private final String nickname;
    private final String profileUrl;

    public t1_2(String userId, String nickname, String profileUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.profileUrl = profileUrl;
    }

    public String getUserId() {
        return userId;
    }

    /** The nickname. */
    public String b() {
        return nickname;
    }

    /** The profile image URL. */
    public String d() {
        return profileUrl;
    }
}
