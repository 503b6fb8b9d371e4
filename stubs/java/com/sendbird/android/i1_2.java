// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): the SDK's entry point.
package com.sendbird.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
    private static String accessToken;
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

    /** Connects a user: the chat server checks the user's access token. */
    public static void f(String userId, String token, k_2 handler) {
        t1_2 user = null;
        j1_2 error = null;
        try {
            synchronized (i1_2.class) {
                accessToken = token;
            }
            user = user(new JSONObject(request("GET", "/users/" + encode(userId), null)));
            synchronized (i1_2.class) {
                currentUser = user;
                // The settings are fixed here, with reactions off and no emoji hash, where the SDK
                // takes the application's settings from the server when connecting.
                appInfo = new h_2(false, null);
            }
        } catch (j1_2 e) {
            error = e;
        } catch (JSONException e) {
            error = new j1_2(e.getMessage());
        }
        handler.a(user, error);
    }

    /** Updates the connected user's nickname and profile image. */
    public static void R(String nickname, String profileUrl, UserInfoHandler handler) {
        j1_2 error = null;
        try {
            t1_2 user = getCurrentUser();
            if (user == null) {
                throw new j1_2("Usuário não conectado");
            }
            JSONObject body = new JSONObject().put("nickname", nickname).put("profileUrl", profileUrl);
            t1_2 updated = user(new JSONObject(request("PUT", "/users/" + encode(user.getUserId()), body.toString())));
            synchronized (i1_2.class) {
                currentUser = updated;
            }
        } catch (j1_2 e) {
            error = e;
        } catch (JSONException e) {
            error = new j1_2(e.getMessage());
        }
        handler.a(error);
    }

    public static synchronized t1_2 getCurrentUser() {
        return currentUser;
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
            accessToken = null;
            appInfo = null;
        }
        if (handler != null) {
            handler.a();
        }
    }

    static t1_2 user(JSONObject json) {
        return new t1_2(json.optString("userId"), json.isNull("nickname") ? null : json.optString("nickname"),
                json.isNull("profileUrl") ? null : json.optString("profileUrl"));
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A call to the chat server, whose address is the chat application's id. Any failure, of the
     * network or an answer other than 200, comes as the SDK's error.
     */
    static String request(String method, String path, String body) throws j1_2 {
        String server;
        String token;
        synchronized (i1_2.class) {
            server = appId;
            token = accessToken;
        }
        if (server == null || !server.startsWith("http")) {
            throw new j1_2("Aplicativo de chat desconhecido: " + server);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (token != null) {
                connection.setRequestProperty("Access-Token", token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            try (InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        data.write(buffer, 0, n);
                    }
                }
                String answer = data.toString("UTF-8");
                if (status != 200) {
                    throw new j1_2("Erro " + status + " do servidor de chat: " + answer);
                }
                return answer;
            }
        } catch (IOException e) {
            throw new j1_2("Servidor de chat inacessível: " + e.getMessage());
        }
    }
}
