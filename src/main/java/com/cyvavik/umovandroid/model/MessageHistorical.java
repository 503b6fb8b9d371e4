/*
 * Stores one message record: its text, the send date and time as text, the agent id, the id of the
 * message it comes from, a sync counter and a flag for whether it was sent.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

/**
 * With no explicit constructor, message and dateAndTimeSend start null and every number and flag
 * starts at zero or false.
 */
public class MessageHistorical extends BaseEntity implements AutoIncrementIndex {

    private String message;
    private String dateAndTimeSend;
    private long syncCounter;
    private boolean send;
    private long messageOriginId;
    private long agentId;

    public long getAgentId() {
        return agentId;
    }

    public String getDateAndTimeSend() {
        return dateAndTimeSend;
    }

    public String getMessage() {
        return message;
    }

    public long getMessageOriginId() {
        return messageOriginId;
    }

    public long getSyncCounter() {
        return syncCounter;
    }

    public boolean isSend() {
        return send;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    public void setDateAndTimeSend(String dateAndTimeSend) {
        this.dateAndTimeSend = dateAndTimeSend;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageOriginId(long messageOriginId) {
        this.messageOriginId = messageOriginId;
    }

    public void setSend(boolean send) {
        this.send = send;

    }

    public void setSyncCounter(long syncCounter) {
        this.syncCounter = syncCounter;
    }

}
