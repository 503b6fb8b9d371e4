/*
 * Read-only holder of one token; nothing in the class assigns it, so it stays null unless filled
 * from outside.
 */
package com.cyvavik.umovandroid.model.chatapi.response;

/**
 * Push data telling that the chat of a task has a new message: the task's token.
 */
public class ChatNewMessageNotification {

    private String token;

    public String getToken() {
        return token;
    }
}
