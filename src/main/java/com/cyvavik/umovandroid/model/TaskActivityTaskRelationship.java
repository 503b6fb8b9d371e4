/*
 * Links one task to one activity task by their ids and records flags for that link: finalization,
 * execution, cycles, mandatoriness and keeping on the device. All of it is handled by plain
 * getters and setters with no checks or derived values.
 */
package com.cyvavik.umovandroid.model;

public class TaskActivityTaskRelationship {
    /**
     * Three ids, each 0 by default: the link's own id and the ids of the task and activity task it
     * joins. Nothing here checks that they refer to existing records.
     */
    private long id;
    private long taskId;
    private long activityTaskId;
    /**
     * All flags start false until set. They are independent, so finalized and executed can hold
     * any combination.
     */
    private boolean finalized;
    private boolean executed;
    private boolean hasCycle;
    private boolean mandatoryActivityTaskOnTaskRelationship;
    private boolean activityTaskKeepOnMobile;

    public long getActivityTaskId() {
        return activityTaskId;
    }

    public long getId() {
        return id;
    }

    public long getTaskId() {
        return taskId;
    }

    public boolean isActivityTaskKeepOnMobile() {
        return activityTaskKeepOnMobile;
    }

    public boolean isExecuted() {
        return executed;
    }

    public boolean isFinalized() {
        return finalized;
    }

    public boolean isHasCycle() {
        return hasCycle;
    }

    public boolean isMandatoryActivityTaskOnTaskRelationship() {
        return mandatoryActivityTaskOnTaskRelationship;
    }

    public void setActivityTaskId(long activityTaskId) {
        this.activityTaskId = activityTaskId;
    }

    public void setActivityTaskKeepOnMobile(boolean activityTaskKeepOnMobile) {
        this.activityTaskKeepOnMobile = activityTaskKeepOnMobile;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public void setFinalized(boolean finalized) {
        this.finalized = finalized;
    }

    public void setHasCycle(boolean hasCycle) {
        this.hasCycle = hasCycle;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMandatoryActivityTaskOnTaskRelationship(boolean mandatoryActivityTaskOnTaskRelationship) {
        this.mandatoryActivityTaskOnTaskRelationship = mandatoryActivityTaskOnTaskRelationship;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
