/*
 * Keeps one received message: its text, sender name and id, the send date and time as text, the id
 * of its origin, whether it was read and whether replying is blocked.
 */
package com.cyvavik.umovandroid.model;

public class Message extends BaseEntity {
    private String senderAgent;
    /**
     * Date and time are kept as a String, so no format is checked or parsed here.
     */
    private String dateAndHourSend;
    private String message;
    private long messageOriginId;
    private boolean alreadyRead;
    private long senderAgentId;
    private boolean notCanReply;

    /**
     * All fields start null, zero or false.
     */
    public Message() {
    }

    public String getDateAndHourSend() {
        return dateAndHourSend;
    }

    public String getMessage() {
        return message;
    }

    public long getMessageOriginId() {
        return messageOriginId;
    }

    public String getSenderAgent() {
        return senderAgent;
    }

    public long getSenderAgentId() {
        return senderAgentId;
    }

    public boolean isAlreadyRead() {
        return this.alreadyRead;
    }

    /**
     * The flag is worded negatively, so its default false reads as replying not blocked.
     */
    public boolean isNotCanReply() {
        return notCanReply;
    }

    public void setAlreadyRead(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

    public void setDateAndHourSend(String dateAndHourSend) {
        this.dateAndHourSend = dateAndHourSend;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageOriginId(long messageOriginId) {
        this.messageOriginId = messageOriginId;
    }

    public void setNotCanReply(boolean notCanReply) {
        this.notCanReply = notCanReply;
    }

    public void setSenderAgent(String senderAgent) {
        this.senderAgent = senderAgent;
    }

    public void setSenderAgentId(long senderAgentId) {
        this.senderAgentId = senderAgentId;
    }
}
