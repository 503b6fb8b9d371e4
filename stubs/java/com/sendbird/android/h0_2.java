// Stands in for a Sendbird Chat SDK type (obfuscated name; the SDK is not served by any registry): a group channel.
package com.sendbird.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class h0_2 {
    private final String url;
    private final String name;

    public h0_2(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    /** The channel's messages, oldest first, from the chat server. */
    public List<o_2> getMessages() throws j1_2 {
        try {
            JSONArray array = new JSONArray(i1_2.request("GET", "/channels/" + i1_2.encode(url) + "/messages", null));
            List<o_2> messages = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                messages.add(message(array.getJSONObject(i)));
            }
            return messages;
        } catch (JSONException e) {
            throw new j1_2(e.getMessage());
        }
    }

    /** Sends a text message from the connected user; the chat server keeps it. */
    public o_2 sendUserMessage(String text) throws j1_2 {
        // This blocks until the server answers and returns the stored message, where the SDK
        // returns a pending message at once and reports the sent one to a handler.
        try {
            String body = new JSONObject().put("message", text).toString();
            return message(new JSONObject(i1_2.request("POST", "/channels/" + i1_2.encode(url) + "/messages", body)));
        } catch (JSONException e) {
            throw new j1_2(e.getMessage());
        }
    }

    private static o_2 message(JSONObject json) throws JSONException {
        return new o_2(json.getString("message"), i1_2.user(json.getJSONObject("user")), json.getLong("createdAt"));
    }
}
