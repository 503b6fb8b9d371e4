/*
 * Immutable, Serializable wrapper of one text fixed at construction; nothing checks the text, so
 * it may be null.
 */
package com.cyvavik.umovandroid.model.onlinequery;

import java.io.Serializable;

/**
 * An online query answered with one text, shown as a message.
 */
public class FormOnlineQuery implements Serializable {

    private final String data;

    public FormOnlineQuery(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
