/*
 * Tracks one task's GPS position state relative to the user. It records whether the user is inside
 * the execution radius and whether that has happened at least once, the last calculated distance,
 * entry and exit flags, and whether alerts were dismissed since each of those events. It also
 * holds the Task with its id, the activities that execute by GPS, and an ordination number.
 * setTask is the only setter that also updates another field, and clone returns a copy without a
 * checked exception.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

public class TaskGPSState extends BaseEntity implements Cloneable {
    private Task task;
    private int ordination;
    /**
     * Normally derived by setTask, but setTaskId can overwrite it directly, after which it may
     * differ from task.getId().
     */
    private long taskId;
    private boolean insideExecutionRadius;
    private boolean insideExecutionRadiusAtLeastOnce;
    private double lastCalculatedDistanceToUser;
    /**
     * Read through hasEnteredRadiusNow and hasLeftRadiusNow. Nothing in this class resets them, so
     * they keep the last value set.
     */
    private boolean enteredRadiusNow;
    private boolean leftRadiusNow;
    private String dateAndTime;
    /**
     * The two dismissal flags are read through the was-prefixed methods below, like
     * insideExecutionRadiusAtLeastOnce.
     */
    private boolean alertShownAndDismissedSinceEnteredRadius;
    private boolean alertShownAndDismissedSinceLeftRadius;
    private List<ActivityTask> activitiesThatExecuteByGPS;

    public List<ActivityTask> getActivitiesThatExecuteByGPS() {
        return activitiesThatExecuteByGPS;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public double getLastCalculatedDistanceToUser() {
        return lastCalculatedDistanceToUser;
    }

    public int getOrdination() {
        return ordination;
    }

    public Task getTask() {
        return task;
    }

    public long getTaskId() {
        return taskId;
    }

    public boolean hasEnteredRadiusNow() {
        return enteredRadiusNow;
    }

    public boolean hasLeftRadiusNow() {
        return leftRadiusNow;
    }

    public boolean isInsideExecutionRadius() {
        return insideExecutionRadius;
    }

    public void setActivitiesThatExecuteByGPS(List<ActivityTask> activitiesThatExecuteByGPS) {
        this.activitiesThatExecuteByGPS = activitiesThatExecuteByGPS;
    }

    public void setAlertShownAndDismissedSinceEnteredRadius(boolean alertShownAndDismissedSinceEnteredRadius) {
        this.alertShownAndDismissedSinceEnteredRadius = alertShownAndDismissedSinceEnteredRadius;
    }

    public void setAlertShownAndDismissedSinceLeftRadius(boolean alertShownAndDismissedSinceLeftRadius) {
        this.alertShownAndDismissedSinceLeftRadius = alertShownAndDismissedSinceLeftRadius;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setEnteredRadiusNow(boolean enteredRadiusNow) {
        this.enteredRadiusNow = enteredRadiusNow;
    }

    public void setInsideExecutionRadius(boolean insideExecutionRadius) {
        this.insideExecutionRadius = insideExecutionRadius;
    }

    public void setInsideExecutionRadiusAtLeastOnce(boolean insideExecutionRadiusAtLeastOnce) {
        this.insideExecutionRadiusAtLeastOnce = insideExecutionRadiusAtLeastOnce;
    }

    public void setLastCalculatedDistanceToUser(double lastCalculatedDistanceToUser) {
        this.lastCalculatedDistanceToUser = lastCalculatedDistanceToUser;
    }

    public void setLeftRadiusNow(boolean leftRadiusNow) {
        this.leftRadiusNow = leftRadiusNow;
    }

    public void setOrdination(int ordination) {
        this.ordination = ordination;
    }

    /**
     * Keeps taskId in step with the task: a task with id 7 sets taskId to 7, and null sets taskId
     * to 0.
     */
    public void setTask(Task task) {
        this.task = task;
        this.taskId = task == null ? 0 : task.getId();
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public boolean wasAlertShownAndDismissedSinceEnteredRadius() {
        return alertShownAndDismissedSinceEnteredRadius;
    }

    public boolean wasAlertShownAndDismissedSinceLeftRadius() {
        return alertShownAndDismissedSinceLeftRadius;
    }

    public boolean wasInsideExecutionRadiusAtLeastOnce() {
        return insideExecutionRadiusAtLeastOnce;
    }


    /**
     * Turns the checked exception into a printed stack trace and a null result, so callers need no
     * try block but receive null if cloning fails.
     */
    @Override
    public TaskGPSState clone() {
        try {
            return (TaskGPSState) super.clone();
        } catch (CloneNotSupportedException cne) {
            cne.printStackTrace();
            //Never reach
            return null;
        }
    }

}
