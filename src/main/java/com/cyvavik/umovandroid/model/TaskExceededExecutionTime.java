/*
 * Pairs a task id with a date-and-time string, which starts empty rather than null and is stored
 * without parsing.
 */
package com.cyvavik.umovandroid.model;

public class TaskExceededExecutionTime {
    private long taskId;
    private String dateAndTime = "";

    public String getDateAndTime() {
        return dateAndTime;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
