/*
 * Mutable holder filled through setters and read back through getters, with no checks on any
 * value.
 */
package com.cyvavik.umovandroid.model;

/**
 * The WhatsApp message to send once a WhatsApp activity is finalized.
 */
public class WhatsAppMessageData {

    private String recipient;
    private String content;
    /**
     * Starts false, so a message counts as non-business unless setBusiness(true) is called;
     * recipient and content stay null until set.
     */
    private boolean business;

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isBusiness() {
        return business;
    }

    public void setBusiness(boolean business) {
        this.business = business;
    }
}
