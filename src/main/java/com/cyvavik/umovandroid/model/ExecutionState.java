/*
 * Serializable record of where an incomplete execution stopped. It keeps seven separate long ids:
 * item, subgroup, section, activity, task, grouping duplicate item and activity historical. Each
 * id has its own getter and setter, and no code here links or validates them against one another.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class ExecutionState implements Serializable {
    /**
     * Every id field starts at 0 and changes only through its own setter. A state that was never
     * filled in therefore reads as all zeros.
     */
    private long incompleteItemId;
    private long incompleteItemSubgroupId;
    private long incompleteItemSectionId;
    private long incompleteItemActivityId;
    private long incompleteItemTaskId;
    private long incompleteGroupingDuplicateItemId;
    private long incompleteActivityHistoricalId;

    /**
     * Getters return the stored value unchanged. An id that was never set reads as 0.
     */
    public long getIncompleteActivityHistoricalId() {
        return incompleteActivityHistoricalId;
    }

    public long getIncompleteGroupingDuplicateItemId() {
        return incompleteGroupingDuplicateItemId;
    }

    public long getIncompleteItemActivityId() {
        return incompleteItemActivityId;
    }

    public long getIncompleteItemId() {
        return incompleteItemId;
    }

    public long getIncompleteItemSectionId() {
        return incompleteItemSectionId;
    }

    public long getIncompleteItemSubgroupId() {
        return incompleteItemSubgroupId;
    }

    public long getIncompleteItemTaskId() {
        return incompleteItemTaskId;
    }

    /**
     * Setters accept any long, including zero or negative values, and overwrite the previous value
     * without checks.
     */
    public void setIncompleteActivityHistoricalId(long incompleteActivityHistoricalId) {
        this.incompleteActivityHistoricalId = incompleteActivityHistoricalId;
    }

    public void setIncompleteGroupingDuplicateItemId(long incompleteGroupingDuplicateItemId) {
        this.incompleteGroupingDuplicateItemId = incompleteGroupingDuplicateItemId;
    }

    public void setIncompleteItemActivityId(long incompleteItemActivityId) {
        this.incompleteItemActivityId = incompleteItemActivityId;
    }

    public void setIncompleteItemId(long incompleteItemId) {
        this.incompleteItemId = incompleteItemId;
    }

    public void setIncompleteItemSectionId(long incompleteItemSectionId) {
        this.incompleteItemSectionId = incompleteItemSectionId;
    }

    public void setIncompleteItemSubgroupId(long incompleteItemSubgroupId) {
        this.incompleteItemSubgroupId = incompleteItemSubgroupId;
    }

    public void setIncompleteItemTaskId(long incompleteItemTaskId) {
        this.incompleteItemTaskId = incompleteItemTaskId;
    }
}
