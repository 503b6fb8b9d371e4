/*
 * Records one media item tied to a task, activity and activity historical, with its file location,
 * older photo bytes and the counters used while sending it. Every field is a plain value read and
 * written through accessors, and no method here derives one field from another. It shares the
 * AutoIncrementIndex interface with MessageHistorical and MobileParameters.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

public class MediaHistorical extends BaseEntity implements AutoIncrementIndex {
    private long taskId;
    private long activityId;
    private long activityHistoricalId;
    private String identifier;
    private int mediaType;
    private int mediaNumber;
    /**
     * The array is stored and returned as the same reference, so a change made through getOldPhoto
     * also changes this record.
     */
    private byte[] oldPhoto;
    private String fileNameWithPath;
    private long syncCounter;
    private boolean mediaByMediaField;
    /**
     * bytesSent, lastPackageSent and noImageErrorCounter start at zero and change only through
     * their setters; callers own their meaning and increments.
     */
    private int bytesSent;
    private int lastPackageSent;
    private int noImageErrorCounter;
    private boolean completed;

    /**
     * identifier starts blank and mediaType at zero, while fileNameWithPath and oldPhoto stay null
     * and the booleans false until set.
     */
    public MediaHistorical() {
        this.identifier = "";
        this.mediaType = 0;
    }

    public long getActivityHistoricalId() {
        return activityHistoricalId;
    }

    public long getActivityId() {
        return activityId;
    }

    public int getBytesSent() {
        return bytesSent;
    }

    public String getFileNameWithPath() {
        return fileNameWithPath;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getLastPackageSent() {
        return lastPackageSent;
    }

    public int getMediaNumber() {
        return mediaNumber;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getNoImageErrorCounter() {
        return noImageErrorCounter;
    }

    public byte[] getOldPhoto() {
        return oldPhoto;
    }

    public long getSyncCounter() {
        return syncCounter;
    }

    public long getTaskId() {
        return taskId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isMediaByMediaField() {
        return mediaByMediaField;
    }

    public void setActivityHistoricalId(long activityHistoricalId) {
        this.activityHistoricalId = activityHistoricalId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setFileNameWithPath(String fileNameWithPath) {
        this.fileNameWithPath = fileNameWithPath;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLastPackageSent(int lastPackageSent) {
        this.lastPackageSent = lastPackageSent;
    }

    public void setMediaByMediaField(boolean mediaByMediaField) {
        this.mediaByMediaField = mediaByMediaField;
    }

    public void setMediaNumber(int mediaNumber) {
        this.mediaNumber = mediaNumber;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setNoImageErrorCounter(int noImageErrorCounter) {
        this.noImageErrorCounter = noImageErrorCounter;
    }

    public void setOldPhoto(byte[] oldPhoto) {
        this.oldPhoto = oldPhoto;
    }

    public void setSyncCounter(long syncCounter) {
        this.syncCounter = syncCounter;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * Shows the media number as decimal text, so a record with mediaNumber 3 prints as "3".
     */
    @Override
    public String toString() {
        return String.valueOf(this.getMediaNumber());
    }
}
