package com.cyvavik.umovandroid.model;

/**
 * The media server's reply to a media record or package (read from its JSON): whether it was
 * taken, the bytes it received, whether the media must be excluded, and a message.
 */
public class MediaSyncResult {

    private boolean status;
    private String message;
    private boolean excludeImage;
    private long bytesReceived;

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

    public long getBytesReceived() {
        return bytesReceived;
    }

    @Override
    public String toString() {
        return "MediaSyncResult{status=" + status + ", bytesReceived=" + bytesReceived + ", excludeImage=" + excludeImage + ", message=" + message + "}";
    }
}
