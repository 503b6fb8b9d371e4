/*
 * Two long ids, the current one and the new one, held as set and both 0 by default.
 */
package com.cyvavik.umovandroid.model;

/**
 * A task id that changes: the id the device gave the task (currentId) and the one it takes now,
 * e.g. the server's central id after a sync (newId).
 */
public class TaskIdChange {

    private long currentId;
    /**
     * Nothing here compares it with currentId, so the two may be equal.
     */
    private long newId;

    public long getCurrentId() {
        return currentId;
    }

    public void setCurrentId(long currentId) {
        this.currentId = currentId;
    }

    public long getNewId() {
        return newId;
    }

    public void setNewId(long newId) {
        this.newId = newId;
    }
}
