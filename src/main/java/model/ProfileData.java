/*
 * Contract for a chat user's profile: id, nickname and profile image URL.
 */
package model;

public abstract class ProfileData {
    public abstract String getUserId();

    public abstract String getNickname();

    public abstract String getProfileImageUrl();
}
