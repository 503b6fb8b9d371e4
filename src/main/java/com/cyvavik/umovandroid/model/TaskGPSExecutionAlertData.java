/*
 * Captures a task and one of its activity tasks for a GPS execution alert: their ids, descriptions
 * and the location address. The values are copied in the two-argument constructor and can only be
 * read afterwards.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

import utils.EqualityUtils;

public class TaskGPSExecutionAlertData implements Serializable {

    private long taskId;
    private String taskDescription;
    private long activityId;
    private String activityDescription;
    private String locationAddress;

    public TaskGPSExecutionAlertData() {

    }

    /**
     * Two alerts are equal when both ids match and the three strings match through
     * EqualityUtils.areEqual. Any other type, including null, gives false because the instanceof
     * check fails.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        if (o instanceof TaskGPSExecutionAlertData) {
            TaskGPSExecutionAlertData alertData = (TaskGPSExecutionAlertData) o;

            if (this.taskId == alertData.taskId && this.activityId == alertData.activityId
                    && EqualityUtils.areEqual(this.taskDescription, alertData.taskDescription)
                    && EqualityUtils.areEqual(this.activityDescription, alertData.activityDescription)
                    && EqualityUtils.areEqual(this.locationAddress, alertData.locationAddress)) {
                isEqual = true;
            }
        }

        return isEqual;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public long getActivityId() {
        return activityId;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public long getTaskId() {
        return taskId;
    }

    /**
     * Copies the values once, so later changes to the task or activity task do not show here.
     * taskDescription takes the task's location description. Both arguments are dereferenced, so
     * neither may be null.
     */
    public TaskGPSExecutionAlertData(Task task, ActivityTask activityTask) {
        taskId = task.getId();
        taskDescription = task.getLocationDescription();
        activityId = activityTask.getId();
        activityDescription = activityTask.getDescription();
        locationAddress = task.getLocationAddress();
    }
}
