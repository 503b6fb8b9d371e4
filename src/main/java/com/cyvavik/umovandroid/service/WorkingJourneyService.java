/*
 * Keeps one working-journey record per task and day, updated each time an activity that counts
 * toward the journey is finalized. The records of tasks no longer in the given id list are later
 * handed to WorkingJourneyReadyToBeSentService. Each update recomputes the task time as the span
 * from first to last execution, adds the activity's own duration to the worked time, and stores
 * the difference as not-worked time, all as HH:MM:SS strings. changeTaskIds rewrites stored task
 * ids when a task receives a new id.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.WorkingJourneyDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.model.WorkingJourney;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Service for the agent's day of work on each task: first and last execution, activities executed
 * and the times worked and not worked, kept until the task leaves the device.
 */
public class WorkingJourneyService extends CrudService<WorkingJourney> {

    private final WorkingJourneyDAO workingJourneyDao;

    public WorkingJourneyService(Context context) {
        super(new WorkingJourneyDAO(context));
        workingJourneyDao = (WorkingJourneyDAO) super.getDAO();
    }

    /**
     * Each change rewrites the stored task id from the current id to the new one, one DAO update
     * per change, in list order.
     */
    public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
        for (TaskIdChange taskIdChange : taskIdChanges) {
            workingJourneyDao.updateTaskId(taskIdChange.getCurrentId(), taskIdChange.getNewId());
        }
    }

    /**
     * Adds the finalized activity to the task's journey of the day, for activities that count in
     * the working journey.
     */
    public void createOrUpdateWorkingJourney(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical) {
        if (!activityTask.isConsiderWorkingJourney())
            return;
        DateFormatter dateFormatter = new DateFormatter();
        String today = dateFormatter.parseTodayAsISOFormat();
        // The key is the task id plus today's date, so a task worked on two days gets two records.
        WorkingJourney workingJourney = workingJourneyDao.getWorkingJourneyByTaskIdAndCurrentDate(task.getId(), today);
        boolean isNew = workingJourney == null;
        if (isNew) {
            workingJourney = new WorkingJourney();
            workingJourney.setTaskId(task.getId());
            workingJourney.setDate(today);
            workingJourney.setClientId(task.getLocationId());
            workingJourney.setAgentId(getServiceProvider().getService(AgentService.class).getCurrentAgent().getId());
            workingJourney.setDateHourFirstExecution(activityHistorical.getDateAndTimeStart());
            // A negative task id is recorded on the journey as a flag.
            workingJourney.setFromDuplicatedTaskWithoutCentralIdYet(task.getId() < 0);
            if (task.getLocation() != null && task.getLocation().getGeoCoordinate() != null)
                workingJourney.setLocationCoordinate(task.getLocation().getGeoCoordinate());
            workingJourney.setActivitiesIds(new ArrayList<Long>());
            workingJourney.setNonconformities(new ArrayList<String>());
        }
        // The finish of this activity always becomes the last execution, while the first execution
        // is set only when the record is created.
        workingJourney.setDateHourLastExecution(activityHistorical.getDateAndTimeFinish());
        workingJourney.setTotalExecutedActivities(workingJourney.getTotalExecutedActivities() + 1);
        // Covers stored records whose activity id list comes back null.
        if (workingJourney.getActivitiesIds() == null)
            workingJourney.setActivitiesIds(new ArrayList<Long>());
        workingJourney.getActivitiesIds().add(activityTask.getId());
        // A negative execution overwrites any earlier one with this activity's description.
        if (activityTask.isNegativeExecution())
            workingJourney.setNegativeExecution(activityTask.getDescription());

        // Example: a first execution at 08:00:00 and a last at 10:00:00 give 7200 seconds of task
        // time; if earlier activities worked 00:40:00 and this one lasted 50 minutes, worked time
        // becomes 5400 seconds and not-worked time 1800, stored as 00:30:00.
        long taskSeconds = secondsBetween(workingJourney.getDateHourFirstExecution(), workingJourney.getDateHourLastExecution());
        long workedSeconds = toSeconds(workingJourney.getTotalWorkedTime())
                + secondsBetween(activityHistorical.getDateAndTimeStart(), activityHistorical.getDateAndTimeFinish());
        workingJourney.setTotalTaskTime(toTime(taskSeconds));
        workingJourney.setTotalWorkedTime(toTime(workedSeconds));
        // Clamped at zero, because the summed activity durations can exceed the first-to-last span
        // when activities overlap.
        workingJourney.setTotalNotWorkedTime(toTime(Math.max(0, taskSeconds - workedSeconds)));

        if (isNew)
            create(workingJourney);
        else
            update(workingJourney);
    }

    /**
     * The journeys of the tasks that the server no longer sends are moved to be sent and leave this
     * table.
     */
    public void moveWorkingJourneysToReadyToBeSentNotInTaskIdsList(List<Long> taskIds) {
        List<WorkingJourney> finishedJourneys = new ArrayList<>();
        for (WorkingJourney workingJourney : retrieveAll().getQueryResult()) {
            // Journeys whose task id is absent from the list are the ones to move; an empty list
            // moves them all.
            if (!taskIds.contains(workingJourney.getTaskId()))
                finishedJourneys.add(workingJourney);
        }
        // Local rows are deleted only when the move reports success, so a failed move keeps them
        // for the next call.
        if (!finishedJourneys.isEmpty() && new WorkingJourneyReadyToBeSentService(getContext()).moveWorkingJourneysToReadyToBeSent(finishedJourneys)) {
            for (WorkingJourney workingJourney : finishedJourneys)
                delete(workingJourney);
        }
    }

    private long secondsBetween(String internalDateAndTimeStart, String internalDateAndTimeFinish) {
        DateFormatter dateFormatter = new DateFormatter();
        Date start = dateFormatter.convertStringInternalFormatToDateAndTime(internalDateAndTimeStart);
        Date finish = dateFormatter.convertStringInternalFormatToDateAndTime(internalDateAndTimeFinish);
        // An unparsable date, or a finish before the start, counts as zero seconds rather than a
        // negative span.
        if (start == null || finish == null || finish.before(start))
            return 0;
        return (finish.getTime() - start.getTime()) / 1000;
    }

    private long toSeconds(String time) {
        if (time == null)
            return 0;
        String[] parts = time.split(":");
        // A null value, or one without exactly three colon-separated parts, counts as zero worked
        // time.
        if (parts.length != 3)
            return 0;
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    private String toTime(long seconds) {
        // Hours are not wrapped at 24: 90061 seconds is formatted as 25:01:01.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
