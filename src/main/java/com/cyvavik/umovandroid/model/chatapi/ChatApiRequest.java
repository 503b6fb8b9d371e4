/*
 * Write-only body: the token can be set, but the class offers no way to read it back.
 */
package com.cyvavik.umovandroid.model.chatapi;

/**
 * Body that ChatService posts to the Chat API: the token of the task whose chat is opened.
 */
public class ChatApiRequest {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
