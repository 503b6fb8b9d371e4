/*
 * Read-only answer split into two nested holders; no field has a setter, so credentials, chatGroup
 * or their parts are null when they are not filled.
 */
package com.cyvavik.umovandroid.model.chatapi.response;

/**
 * The Chat API's answer: the chat user and its access token, and the task's chat group (channel).
 */
public class ChatApiResponse {

    private Credentials credentials;
    private ChatGroup chatGroup;

    public Credentials getCredentials() {
        return credentials;
    }

    public ChatGroup getChatGroup() {
        return chatGroup;
    }

    /**
     * Pairs the chat user with the token that authenticates that user.
     */
    public static class Credentials {
        private String token;
        private String user;

        public String getToken() {
            return token;
        }

        public String getUser() {
            return user;
        }
    }

    /**
     * Only the group's id is kept.
     */
    public static class ChatGroup {
        private String id;

        public String getId() {
            return id;
        }
    }
}
