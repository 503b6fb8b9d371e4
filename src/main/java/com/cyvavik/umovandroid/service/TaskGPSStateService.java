/*
 * Updates stored per-task radius states from a new position, then helps callers narrow and alert
 * on them. refreshState measures every task tied to a radius activity, derives enter and leave
 * transitions and saves each state. The two filters work on the list it returns. The pending-alert
 * queries reread the stored states, so they see whatever refreshState saved last. Task and radius
 * activities are attached to each returned state in memory, after saving.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskGPSStateDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskGPSState;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, for each task executed by the execution radius, whether the agent is inside its radius,
 * when he entered or left it and whether the alerts were already seen.
 */
public class TaskGPSStateService extends CrudService<TaskGPSState> {

    private final TaskGPSStateDAO taskGPSStateDao;

    public TaskGPSStateService(Context context) {
        super(new TaskGPSStateDAO(context));
        taskGPSStateDao = (TaskGPSStateDAO) super.getDAO();
    }

    /**
     * Measures the agent's position against every task that has radius activities and stores the
     * new state of each; the states of the tasks measured are returned.
     */
    public List<TaskGPSState> refreshState(double latitude, double longitude) {
        TaskService taskService = getServiceProvider().getService(TaskService.class);
        List<ActivityTask> activitiesThatExecuteByGPS = getServiceProvider().getService(ActivityTaskService.class).retrieveTemplateActivities(
                ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER, ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE,
                ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER_WITH_ALERT, ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE_WITH_ALERT);
        List<TaskGPSState> states = new ArrayList<>();
        // With no radius activity defined no task is measured and nothing is stored.
        if (activitiesThatExecuteByGPS.isEmpty())
            return states;

        List<Task> tasks = taskService.retrieveTasksWithExecutionRadiusRelatedToSomeActivity(activitiesThatExecuteByGPS).getQueryResult();
        for (Task task : tasks) {
            Double distance = taskService.getTaskDistanceToCoordinatesInMeters(task, latitude, longitude);
            // A task without a computable distance is skipped: its stored state is left as it was
            // and it is not in the result.
            if (distance == null)
                continue;
            TaskGPSState state = retrieveByTask(task);
            boolean wasInside = state.isInsideExecutionRadius();
            boolean inside = taskService.isTaskInsideExecutionRadius(task, distance, wasInside);

            // The "now" flags hold only on the crossing measure: outside then inside sets
            // enteredRadiusNow, and a later inside measure clears it again.
            state.setEnteredRadiusNow(inside && !wasInside);
            state.setLeftRadiusNow(!inside && wasInside);
            // Entering rearms the enter alert and marks the task as reached at least once; leaving
            // rearms only the leave alert.
            if (inside && !wasInside) {
                state.setInsideExecutionRadiusAtLeastOnce(true);
                state.setAlertShownAndDismissedSinceEnteredRadius(false);
            } else if (!inside && wasInside) {
                state.setAlertShownAndDismissedSinceLeftRadius(false);
            }
            state.setInsideExecutionRadius(inside);
            state.setLastCalculatedDistanceToUser(distance);
            state.setDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
            save(state);

            // Task and activities are set after save, on the object handed back, for the filters
            // and callers.
            state.setTask(task);
            state.setActivitiesThatExecuteByGPS(activitiesThatExecuteByGPS);
            states.add(state);
        }
        return states;
    }

    public List<TaskGPSState> filterByRemovingTasksOutsideExecutionRadius(List<TaskGPSState> states) {
        List<TaskGPSState> statesInsideRadius = new ArrayList<>();
        for (TaskGPSState state : states) {
            if (state.isInsideExecutionRadius())
                statesInsideRadius.add(state);
        }
        return statesInsideRadius;
    }

    /**
     * Of the tasks at one location only the nearest is kept, so one arrival runs one execution.
     */
    public List<TaskGPSState> filterByRemovingTasksFromSameLocation(List<TaskGPSState> states) {
        // Two passes: the first finds the nearest state per location id, the second keeps states
        // in input order when they are that nearest one, compared by identity. With A at 40 m and
        // B at 25 m at location 7 and C at 100 m at location 9, B and C remain; on equal distances
        // the earlier state wins, since only a strictly smaller distance replaces it.
        Map<Long, TaskGPSState> nearestByLocation = new HashMap<>();
        List<TaskGPSState> filtered = new ArrayList<>();
        for (TaskGPSState state : states) {
            TaskGPSState nearest = nearestByLocation.get(state.getTask().getLocationId());
            if (nearest == null || state.getLastCalculatedDistanceToUser() < nearest.getLastCalculatedDistanceToUser())
                nearestByLocation.put(state.getTask().getLocationId(), state);
        }
        for (TaskGPSState state : states) {
            if (nearestByLocation.get(state.getTask().getLocationId()) == state)
                filtered.add(state);
        }
        return filtered;
    }

    public List<TaskGPSState> getTasksInsideRadiusWithPendingAlertToShow() {
        List<TaskGPSState> pending = new ArrayList<>();
        for (TaskGPSState state : retrieveStatesWithTasks()) {
            if (state.isInsideExecutionRadius() && !state.wasAlertShownAndDismissedSinceEnteredRadius())
                pending.add(state);
        }
        return pending;
    }

    public List<TaskGPSState> getTasksOutsideRadiusWithPendingAlertToShow() {
        List<TaskGPSState> pending = new ArrayList<>();
        for (TaskGPSState state : retrieveStatesWithTasks()) {
            // A task never reached raises no leave alert, because insideExecutionRadiusAtLeastOnce
            // is set only on entering.
            if (!state.isInsideExecutionRadius() && state.wasInsideExecutionRadiusAtLeastOnce() && !state.wasAlertShownAndDismissedSinceLeftRadius())
                pending.add(state);
        }
        return pending;
    }

    public boolean isTaskInsideRadius(Task task) {
        TaskGPSState state = taskGPSStateDao.retrieveByTaskId(task.getId()).getFirstElementFromQueryResult();
        // No stored state counts as outside.
        return state != null && state.isInsideExecutionRadius();
    }

    /**
     * The stored states whose task is still on the device, each with its task and the radius
     * activities.
     */
    private List<TaskGPSState> retrieveStatesWithTasks() {
        TaskService taskService = getServiceProvider().getService(TaskService.class);
        List<ActivityTask> activitiesThatExecuteByGPS = getServiceProvider().getService(ActivityTaskService.class).retrieveTemplateActivities(
                ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER, ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE,
                ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER_WITH_ALERT, ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE_WITH_ALERT);
        List<TaskGPSState> states = new ArrayList<>();
        // States whose task no longer exists are skipped but stay stored.
        for (TaskGPSState state : retrieveAll().getQueryResult()) {
            Task task = taskService.retrieveById(state.getTaskId());
            if (task != null) {
                state.setTask(task);
                state.setActivitiesThatExecuteByGPS(activitiesThatExecuteByGPS);
                states.add(state);
            }
        }
        return states;
    }

    private TaskGPSState retrieveByTask(Task task) {
        TaskGPSState state = taskGPSStateDao.retrieveByTaskId(task.getId()).getFirstElementFromQueryResult();
        // A task measured for the first time gets a fresh state with only its task id, so
        // wasInside starts as the new object's value.
        if (state == null) {
            state = new TaskGPSState();
            state.setTaskId(task.getId());
        }
        return state;
    }

    private void save(TaskGPSState state) {
        // Id 0 marks a state never stored, which create inserts; any other id is updated in place.
        if (state.getId() == 0)
            create(state);
        else
            update(state);
    }
}
