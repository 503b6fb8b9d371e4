/*
 * Records one execution history entry for a task: the task and activity history ids, a
 * date-and-time string, a sync counter, a background-execution flag and an integer type, all set
 * and read by plain accessors.
 */
package com.cyvavik.umovandroid.model;

public class TaskExecutionHistorical extends BaseEntity {

    /**
     * taskId and historicalType are set to 0 explicitly, the same as Java's default, and
     * dateAndTime starts as an empty string rather than null.
     */
    private long taskId = 0;
    private long activityHistoricalId;
    private String dateAndTime = "";
    private long syncCounter;
    private boolean backgroundExecution;
    private int historicalType = 0;

    /**
     * Leaves every field at its initial value, so callers fill the entry through the setters.
     */
    public TaskExecutionHistorical() {
    }

    public long getActivityHistoricalId() {
        return activityHistoricalId;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public int getHistoricalType() {
        return historicalType;
    }

    public long getSyncCounter() {
        return syncCounter;
    }

    public long getTaskId() {
        return taskId;
    }

    public boolean isBackgroundExecution() {
        return backgroundExecution;
    }

    public void setActivityHistoricalId(long activityHistoricalId) {
        this.activityHistoricalId = activityHistoricalId;
    }

    public void setBackgroundExecution(boolean backgroundExecution) {
        this.backgroundExecution = backgroundExecution;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setHistoricalType(int historicalType) {
        this.historicalType = historicalType;
    }

    public void setSyncCounter(long syncCounter) {
        this.syncCounter = syncCounter;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
