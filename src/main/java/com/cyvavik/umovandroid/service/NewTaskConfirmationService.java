/*
 * Holds one pending new-task confirmation in a static field shared by all instances. Callers set
 * it through one of two setters, one leaving the activity list null and the other passing the
 * chosen activities; each call replaces any earlier confirmation. The constructor's context is
 * only handed on to Service.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.TaskType;

import java.util.List;

/**
 * Keeps the new task that the agent confirmed until the sync sends it (stat 2).
 */
public class NewTaskConfirmationService extends Service {

    /**
     * The location, dates and filters of the new task, its type and, when the agent picked them,
     * its activities (null: the type's own ones).
     */
    public static class NewTaskConfirmation {

        private final LocationQueryResult locationQueryResult;
        private final List<EnabledActivity> activities;
        private final TaskType taskType;

        /**
         * Keeps the references it is given without copying, so a caller that later changes the
         * activities list also changes the confirmation.
         */
        public NewTaskConfirmation(LocationQueryResult locationQueryResult, List<EnabledActivity> activities, TaskType taskType) {
            this.locationQueryResult = locationQueryResult;
            this.activities = activities;
            this.taskType = taskType;
        }

        public LocationQueryResult getLocationQueryResult() {
            return locationQueryResult;
        }

        public List<EnabledActivity> getActivities() {
            return activities;
        }

        public TaskType getTaskType() {
            return taskType;
        }
    }

    /**
     * Null until a setter runs; any other instance sees the same confirmation.
     */
    private static NewTaskConfirmation newTaskConfirmation;

    public NewTaskConfirmationService(Context context) {
        super(context);
    }

    public NewTaskConfirmation getNewTaskConfirmation() {
        return newTaskConfirmation;
    }

    public void setNewTaskConfirmation(NewTaskConfirmation newTaskConfirmation) {
        NewTaskConfirmationService.newTaskConfirmation = newTaskConfirmation;
    }

    public void setNewTaskConfirmationForLocation(LocationQueryResult locationQueryResult, TaskType taskType) {
        // Same as the setter below, called with null activities.
        setNewTaskConfirmation(new NewTaskConfirmation(locationQueryResult, null, taskType));
    }

    public void setNewTaskConfirmationForLocationUsingActivities(LocationQueryResult locationQueryResult, List<EnabledActivity> activities, TaskType taskType) {
        setNewTaskConfirmation(new NewTaskConfirmation(locationQueryResult, activities, taskType));
    }
}
