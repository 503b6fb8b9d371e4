/*
 * Serializable line of a query answer, built by one of two constructors: the four-argument one
 * fixes the identity, the text and the share address, and the seven-argument one calls it first
 * and then adds the task execution ids. Those three extra fields stay null on lines built with
 * four arguments. Because toString returns the description, any list that shows its entries
 * through toString shows that text.
 */
package com.cyvavik.umovandroid.model.onlinequery;

import java.io.Serializable;

/**
 * One line of an online query answer: the section it is asked again under, its internal id, the
 * text shown and the address to share its data from (empty when there is none).
 */
public class ListItemOnlineQuery implements Serializable {

    private final String syncEntityId;
    private final String internalId;
    private final String description;
    private final String urlForGetAndShareData;
    /**
     * Not final because only the seven-argument constructor sets it; it stays null on ordinary
     * lines, as do the two fields below.
     */
    private String taskInternalId;
    private String taskToken;
    private String activityTaskInternalId;

    public ListItemOnlineQuery(String syncEntityId, String internalId, String description, String urlForGetAndShareData) {
        this.syncEntityId = syncEntityId;
        this.internalId = internalId;
        this.description = description;
        this.urlForGetAndShareData = urlForGetAndShareData;
    }

    /**
     * A line of an analytical query, which also names the task execution whose public result page it opens.
     */
    public ListItemOnlineQuery(String syncEntityId, String internalId, String description, String urlForGetAndShareData,
                               String taskInternalId, String taskToken, String activityTaskInternalId) {
        this(syncEntityId, internalId, description, urlForGetAndShareData);
        this.taskInternalId = taskInternalId;
        this.taskToken = taskToken;
        this.activityTaskInternalId = activityTaskInternalId;
    }

    public String getTaskInternalId() {
        return taskInternalId;
    }

    public String getTaskToken() {
        return taskToken;
    }

    public String getActivityTaskInternalId() {
        return activityTaskInternalId;
    }

    public String getSyncEntityId() {
        return syncEntityId;
    }

    public String getInternalId() {
        return internalId;
    }

    public String getUrlForGetAndShareData() {
        return urlForGetAndShareData;
    }

    @Override
    public String toString() {
        // Returns null when the description passed in was null.
        return description;
    }
}
