// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): the SDK's entry point.
package com.sendbird.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class i1_2 {
    /** Called when connecting ends, with the user or the error. */
    public interface k_2 {
        void a(t1_2 user, j1_2 e);
    }

    /** Called when disconnecting ends. */
    public interface n_2 {
        void a();
    }

    /** Called when the user's nickname and image are updated. */
    public interface UserInfoHandler {
        void a(j1_2 e);
    }

    /** Called with the application's emoji container. */
    public interface EmojiContainerHandler {
        void a(c0_2 container, j1_2 e);
    }

    private static String appId;
    private static t1_2 currentUser;
    private static h_2 appInfo;
    private static final Map<String, String> extensions = new HashMap<>();

    /** Starts the SDK for a chat application. */
    public static synchronized boolean z(String id, Context context) {
        appId = id;
        return true;
    }

    /** Names a piece of software built on the SDK (sent with each connection). */
    public static synchronized void e(String key, String version) {
        extensions.put(key, version);
    }

    /** Connects a user. */
    public static void f(String userId, String accessToken, k_2 handler) {
        t1_2 user = null;
        j1_2 error = null;
        synchronized (i1_2.class) {
            if (appId == null || appId.isEmpty()) {
                error = new j1_2("SDK não iniciado");
            } else if (userId == null || userId.isEmpty()) {
                error = new j1_2("Usuário não informado");
            } else {
                if (currentUser == null || !userId.equals(currentUser.getUserId())) {
                    currentUser = new t1_2(userId, null, null);
                }
                appInfo = new h_2(false, null);
                user = currentUser;
            }
        }
        handler.a(user, error);
    }

    /** Updates the connected user's nickname and profile image. */
    public static void R(String nickname, String profileUrl, UserInfoHandler handler) {
        j1_2 error = null;
        synchronized (i1_2.class) {
            if (currentUser == null) {
                error = new j1_2("Usuário não conectado");
            } else {
                currentUser = new t1_2(currentUser.getUserId(), nickname, profileUrl);
            }
        }
        handler.a(error);
    }

    /** The application's settings, once connected. */
    public static synchronized h_2 k() {
        return appInfo;
    }

    /** Loads the application's emoji container. */
    public static void j(EmojiContainerHandler handler) {
        handler.a(new c0_2(null, new ArrayList<>()), null);
    }

    /** Disconnects the current user. */
    public static void h(n_2 handler) {
        synchronized (i1_2.class) {
            currentUser = null;
            appInfo = null;
        }
        if (handler != null) {
            handler.a();
        }
    }
}
