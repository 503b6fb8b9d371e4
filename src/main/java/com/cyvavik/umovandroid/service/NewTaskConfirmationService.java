package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.NewTaskConfirmation;
import com.cyvavik.umovandroid.model.TaskType;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-task confirmation kept in memory until the sync sends it.
 */
public class NewTaskConfirmationService extends Service {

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
        setNewTaskConfirmationForLocationUsingActivities(locationQueryResult, null, taskType);
    }

    public void setNewTaskConfirmationForLocationUsingActivities(LocationQueryResult locationQueryResult, List<EnabledActivity> activities, TaskType taskType) {
        List<Long> activityIds = null;
        if (activities != null) {
            activityIds = new ArrayList<>();
            for (EnabledActivity activity : activities) {
                activityIds.add(activity.getId());
            }
        }
        setNewTaskConfirmation(new NewTaskConfirmation(locationQueryResult.getLocationId(), taskType != null ? taskType.getCentralId() : 0,
                activityIds, locationQueryResult.getObservation(), locationQueryResult.getStartDate(), locationQueryResult.getEndDate()));
    }
}
