/*
 * Keeps four result values and prints all of them in toString; status is read through getStatus
 * rather than an is-prefixed getter.
 */
package com.cyvavik.umovandroid.model;

/**
 * The media server's JSON answer to MontarFoto.json and SalvarFoto.json: whether the call
 * succeeded, its message, whether the media must be dropped, and how many bytes of the last
 * package arrived.
 */
public class MediaSyncResult {

    private boolean status;
    private String message;
    private boolean excludeImage;
    private int bytesReceived;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getExcludeImage() {
        return excludeImage;
    }

    /**
     * An int count of bytes, so it cannot exceed Integer.MAX_VALUE; 0 when never assigned.
     */
    public int getBytesReceived() {
        return bytesReceived;
    }

    @Override
    public String toString() {
        // message is concatenated as it is, so a null message prints as the word null.
        return "MediaSyncResult{status=" + status + ", message=" + message + ", excludeImage=" + excludeImage + ", bytesReceived=" + bytesReceived + "}";
    }
}
