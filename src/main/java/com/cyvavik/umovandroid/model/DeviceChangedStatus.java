/*
 * Reports the state of a device check as one of five statuses with a message. A new instance
 * starts as OK with an empty message, and the setters change either field.
 */
package com.cyvavik.umovandroid.model;

public class DeviceChangedStatus {
    public enum Status {
        OK,
        DEVICE_CHANGED_DETECTED,
        DEPRECATED_DEVICE,
        OUT_OF_WORKING_JOURNEY,
        SCHEDULED_ABSENCE
    }

    private Status status;
    private String message;

    /**
     * These defaults make an untouched instance read as OK with a non-null message.
     */
    public DeviceChangedStatus() {
        this.status = Status.OK;
        this.message = "";
    }

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
