/*
 * Decides where task execution goes next: for a given task it loads the task's activities and then
 * shows a message, jumps straight into one activity, returns to the task list or opens the
 * activities screen. Construction registers the availability and downtime constraints, and it
 * resolves the activity type from the task when none was passed. doAction first clears the current
 * activity execution, then stops forward navigation when a first-day sync is required, and
 * otherwise branches on the flow mode. goForward and goBack both fill activitiesFromTask before
 * showActivitiesScreen reads it, and the screen's data, map and analytical-query options follow
 * either the system parameters or the activity type.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskActivityTaskRelationshipService;
import com.cyvavik.umovandroid.util.ValidateUtils;
import com.cyvavik.umovandroid.view.ActivityActivities;

import java.util.List;

// This class shows all of the ActivityTasks for a specific Task
public class ActionShowActivities extends LinkedAction {

    /**
     * These are the values accepted as pFlowDirection; refreshing leaves the result untouched.
     */
    public static final int MODE_GOING_FORWARD = 1;
    public static final int MODE_GOING_BACK = 2;
    public static final int MODE_REFRESHING = 3;
    private final ActivityTaskService activityTaskService;
    private final Task task;
    private final ActivityTypeService activityTypeService;
    private final SystemParametersService systemParametersService;
    private final SystemParameters systemParameters;
    private final LocationService locationService;
    private final TaskActivityTaskRelationshipService taskActivityTaskRelationshipService;
    private final int flowMode;
    /**
     * Filled by goForward or goBack; showActivitiesScreen and the automatic-activity helpers read
     * it, so it must be set before they run.
     */
    private DataResult<ActivityTask> activitiesFromTask;
    /**
     * When set, goForward skips the automatic and single-activity handling and moves to the task's
     * WhatsApp template activity instead.
     */
    private boolean mustExecuteSendWhatsAppActivityTask;
    private ActivityType activityType;

    public ActionShowActivities(Activity pActivity, ActivityType pActivityType, int pFlowDirection, Task pTask) {
        super(pActivity);

        addConstraint(new TaskAndActivityAvailabilityConstraint(pTask, null));
        addConstraint(new DowntimeConstraint(getActivity()));

        activityTaskService = new ActivityTaskService(getActivity());
        task = pTask;
        activityTypeService = new ActivityTypeService(getActivity());
        systemParametersService = new SystemParametersService(getActivity());
        systemParameters = systemParametersService.getSystemParameters();
        locationService = new LocationService(getActivity());
        taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(getActivity());
        flowMode = pFlowDirection;
        activityType = pActivityType;

        // Runs after activityType is assigned, so a passed type is kept and only a missing one is
        // fetched from the task.
        loaActivityType();
    }

    public void setMustExecuteSendWhatsAppActivityTask(boolean mustExecuteSendWhatsAppActivityTask) {
        this.mustExecuteSendWhatsAppActivityTask = mustExecuteSendWhatsAppActivityTask;
    }

    @Override
    public void doAction() {
        // Clears any activity execution left from earlier, in every flow mode including
        // refreshing.
        TaskExecutionManager.getInstance().clearActivityTaskExecution();

        boolean mandatorySync = systemParametersService.mustSyncOnFirstDayOperation(null);
        // Going back and refreshing still run when the sync is mandatory; only forward navigation
        // is stopped with a message.
        if (mandatorySync && flowMode == MODE_GOING_FORWARD) {
            getResult().setMessage(getActivity().getString(R.string.mandatorySyncMessage));
            return;
    	}

        switch (flowMode) {
            case MODE_GOING_FORWARD:
                goForward();
                break;
            case MODE_GOING_BACK:
                goBack();
                break;
            case MODE_REFRESHING:
                break;
        }
    }

	@Override
	public void undoAction() {
	}

    @Override
    public void saveStateForRestore() {
    }
    
    /**
     * Needs activitiesFromTask already loaded; the flag tells the screen that two or more
     * automatic activities were found.
     */
    public void showActivitiesScreen(boolean hasTwoAutomaticActivity) {
        DataResult<ActivityType> activitiesActivityType = activityTypeService.retrieveAllActivityTypeFromTask(String.valueOf(task.getId()));

        Intent intent = new Intent(getActivity(), ActivityActivities.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // These extra keys must match the ones the activities screen reads.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesList", activitiesFromTask);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesActivityTypeList", activitiesActivityType);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.showDataLocation", showDataOption());
        // The map option appears only when it is enabled and the task has coordinates, or at least
        // a street and city.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.showMapLocation", showMapOption() && hasGeoCoordinateInLocation());
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.showAnaliticalQuery", showAnalyticalQueryOption());
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesHasTwoAutomaticActivity", hasTwoAutomaticActivity);

        getResult().setIntent(intent);
    }

    private void loaActivityType() {
        // A type id of zero or less counts as none and leaves activityType null.
        if (activityType == null && task.getActivityTypeId() > 0) {
            activityType = activityTypeService.retrieveById(task.getActivityTypeId());
        }
    }

	private void goBack() {
		// se a tarefa for estrutural, a execucao volta s tarefas (como se fosse em casos sem atividade)
		if (activityType != null && activityType.isStructuralFunctionMenuLateral()) {
			getResult().setNextAction(new ActionShowTasks(getActivity()));
		} else {
			activitiesFromTask = activityTaskService.retrieveActivitiesFromTaskAndSetAsIncompletedIfNecessary(task, TaskExecutionManager.getInstance());
			// If only one activity, no need to show activity screen, go back to tasks screen
			if (activitiesFromTask.getQueryResult().size() == 1) {
				getResult().setNextAction(new ActionShowTasks(getActivity()));
			} else {
				showActivitiesScreen(false);
			}
		}
	}

    private void goForward() {
        List<TaskActivityTaskRelationship> assignments = taskActivityTaskRelationshipService.retrieveByTaskId(task.getId()).getQueryResult();
        // Having no task-activity assignments at all means there is nothing to run.
        if (assignments.isEmpty()) {
            getResult().setMessage(getActivity().getString(R.string.noActivitiesOnTask));
            return;
        }

        // Stores the resolved type on the task before its activities are loaded.
        setActivityTypeOnTask();

        activitiesFromTask = activityTaskService.retrieveActivitiesFromTaskAndSetAsIncompletedIfNecessary(task, TaskExecutionManager.getInstance());
        // Assignments can exist while the loaded list is still empty, and that case gets its own
        // message.
        if (activitiesFromTask.getQueryResult().isEmpty()) {
            getResult().setMessage(getActivity().getString(R.string.noActivitiesAfterValidationExpressions));
        } else if (mustExecuteSendWhatsAppActivityTask) {
            ActivityTask activityTask = activityTaskService.retrieveWhatsAppTemplateActivityTask(task.getId());

            // Without a template activity, nothing is set on the result.
            if (activityTask != null) {
                getResult().setNextAction(new ActionSelectTasksFromSelectedActivityTask(getActivity(), task, activityTask));
            }
        } else {
            ActivityTask activityTask = getAutomaticActivity();

            if (activityTask != null) {
                executeAutomaticActivityTask(activityTask);
            } else if (assignments.size() == 1) {
                getResult().setNextAction(new ActionSelectTasksFromSelectedActivityTask(getActivity(), task, activitiesFromTask.getQueryResult().get(0)));
            } else {
                showActivitiesScreen(false);
            }
        }
    }

	private void setActivityTypeOnTask() {
		if (activityType != null) {
			task.setActivityTypeId(activityType.getId());
		}
	}

    private boolean showAnalyticalQueryOption() {
    	boolean result;
    	
    	if (systemParameters.isGroupsTasksByActivityType()) {
    		// When tasks are grouped by activity type, the option depends on the resolved type and
    		// is off when there is none.
    		result = getActivityType() != null && getActivityType().isShowAnaliticalQueryOptionInTask();
    	} else {
    		result = systemParameters.isShowAnaliticalQueryOptionInTask();
    	}
	
    	return result;
	}

	private boolean showDataOption() {
    	boolean result;
    	
    	if (systemParameters.isGroupsTasksByActivityType()) {
    		result = getActivityType() != null && getActivityType().isShowHeaderDataLocationAndTask();
    	} else {
    		result = systemParameters.isShowHeaderDataLocationAndTask();
    	}
    	
    	return result;
	}

    /**
     * When no type was given, picks the first of the task's types that enables any of the three
     * options, or else the first type. The pick is not stored, so each call queries again, and
     * null comes back when the task has no types.
     */
    private ActivityType getActivityType() {
		if (activityType == null) {
			List<ActivityType> activityTypes = new ActivityTypeService(getActivity()).retrieveAllActivityTypeFromTask(String.valueOf(task.getId())).getQueryResult();
			
			if (!activityTypes.isEmpty()) {
				// pega o primeiro activityType com alguma config necessária
				for (ActivityType type : activityTypes) {
					if (type.isShowHeaderDataLocationAndTask() || type.isShowMapOptionInTask() || type.isShowAnaliticalQueryOptionInTask()) {
						return type;
					}
				}
				
				return activityTypes.get(0);
			}
		}
		
		return activityType;
    }

	private boolean showMapOption() {
    	boolean result;
    	
    	if (systemParameters.isGroupsTasksByActivityType()) {
    		result = getActivityType() != null && getActivityType().isShowMapOptionInTask();
    	} else {
    		result = systemParameters.isShowMapOptionInTask();
    	}
    	
    	return result;
	}

	private boolean hasGeoCoordinateInLocation() {
        return locationService.hasGeoCoordinates(task) || ValidateUtils.INSTANCE.checkLocationIfHasStreetAndCity(task.getLocation());
    }

	/**
	 * Returns the first accelerated activity in list order, or null if there is none.
	 */
	private ActivityTask getAutomaticActivity() {
        for (ActivityTask activityTask : activitiesFromTask.getQueryResult()) {
            if (activityTask.isAccelerated()) {
                return activityTask;
            }
        }
        return null;
    }

    /**
     * With two accelerated activities, the screen opens flagged so the user chooses between them;
     * with one, execution goes straight into it.
     */
    public void executeAutomaticActivityTask(ActivityTask pActivityTask) {
        if (hasMoreThanOneAutomaticActivity()) {
            showActivitiesScreen(true);
        } else {
            getResult().setNextAction(new ActionSelectTasksFromSelectedActivityTask(getActivity(), task, pActivityTask));
        }
    }

    private boolean hasMoreThanOneAutomaticActivity() {
        int result = 0;

        for (ActivityTask activityTask: activitiesFromTask.getQueryResult()) {
            if (activityTask.isAccelerated()) {
                result++;
            }
        }

        return result >= 2;
    }
}
