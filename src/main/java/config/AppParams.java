package config;

import model.ProfileData;

/**
 * What the chat kit needs to connect: the chat application, the user's access token and profile.
 */
public abstract class AppParams {
    public abstract String getAppId();

    public abstract String getAccessToken();

    public abstract ProfileData getProfileData();
}
