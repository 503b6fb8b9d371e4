/*
 * Returns the outcome of reading bytes as a success flag, the data read and a message; all start
 * false or null, and data is shared by reference.
 */
package com.cyvavik.umovandroid.model;

public class ReadBytesResult {

    private boolean success;
    private byte data[];
    private String message;

    public byte[] getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
