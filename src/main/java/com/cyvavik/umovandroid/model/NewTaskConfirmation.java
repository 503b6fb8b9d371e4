package com.cyvavik.umovandroid.model;

import java.util.Date;
import java.util.List;

/**
 * A new task the agent confirmed, waiting for the sync: its location and type, the activities
 * chosen (null when the task takes the location's own), the observation and the period.
 */
public class NewTaskConfirmation {

    private final long locationId;
    private final long taskTypeId;
    private final List<Long> activityIds;
    private final String observation;
    private final Date startDate;
    private final Date endDate;

    public NewTaskConfirmation(long locationId, long taskTypeId, List<Long> activityIds, String observation, Date startDate, Date endDate) {
        this.locationId = locationId;
        this.taskTypeId = taskTypeId;
        this.activityIds = activityIds;
        this.observation = observation;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public long getLocationId() {
        return locationId;
    }

    public long getTaskTypeId() {
        return taskTypeId;
    }

    public List<Long> getActivityIds() {
        return activityIds;
    }

    public String getObservation() {
        return observation;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
