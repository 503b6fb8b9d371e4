/*
 * Begins creating a new task for a queried location. It either shows a confirmation screen that
 * lists the task types allowed to create tasks, or validates the task type and dates right away.
 * Each check failure sets one message and stops. On success the start date defaults to now. A
 * system parameter then routes to an activity-selection screen or straight to
 * ActionSendNewTaskConfirmation. System parameters are loaded once, in the constructor.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.EnabledActivityService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskTypeService;
import com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew;
import com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActionConfirmAddNewTask extends LinkedAction {
    private final TaskType taskType;
    private final LocationQueryResult locationQueryResult;
    private final boolean showConfirmMessage;
    private final boolean taskTypeIsMandatory;
    private final SystemParameters systemParameters;
    
    public ActionConfirmAddNewTask(Activity activity, LocationQueryResult locationQueryResult, boolean showConfirmMessage, TaskType taskType, boolean taskTypeIsMandatory) {
        super(activity, true);
        this.taskType = taskType;
        this.locationQueryResult = locationQueryResult;
        this.showConfirmMessage = showConfirmMessage;
        this.taskTypeIsMandatory = taskTypeIsMandatory;
        // Loaded once, so any parameter change after construction is not seen by this action.
        this.systemParameters = new SystemParametersService(activity).getSystemParameters();
    }

    /**
     * The checks run in order and the first failure wins. For example, a missing mandatory type
     * hides any date error.
     */
    private void flowWithoutConfirmationMessage() {
        if(taskTypeIsMandatory && taskType == null) {
            getResult().setMessage(getActivity().getString(R.string.mandatoryFieldMessage) + " " + LanguageService.getValue(getActivity(), "screen.task.type"));
        } else if(locationQueryResult.getStartDate() != null && !isValidStartDate(locationQueryResult.getStartDate())) {
            String invalidStartDateOnCreateNewTask = getActivity().getString(R.string.invalidStartDateOnCreateNewTask);
            getResult().setMessage(invalidStartDateOnCreateNewTask);
        } else if (systemParameters.isShowEndDateInCreateTask() && locationQueryResult.getEndDate() != null && !isEndDateTimeValid(locationQueryResult.getStartDate() != null ? locationQueryResult.getStartDate().getTime() : System.currentTimeMillis(), locationQueryResult.getEndDate().getTime())) {
            String invalidStartDateOnCreateNewTask = LanguageService.getValue(getActivity(), "message.error.newtask.invaliddatehour");
            getResult().setMessage(invalidStartDateOnCreateNewTask);
        } else {
            // This mutates the shared location object, so both the selection screen and the next
            // action receive the defaulted date.
            if(locationQueryResult.getStartDate() == null)
                locationQueryResult.setStartDate(Calendar.getInstance().getTime());
            int source = systemParameters.getActivitiesSourceForNewTasks();
            // When this parameter equals 4, all enabled activities go to a selection screen; any
            // other value sends the confirmation directly with null activities.
            if(source == 4) {
                Intent intent = new Intent(getActivity(), ActivityNewTaskActivitiesNew.class);
                EnabledActivityService enabledActivityService = new EnabledActivityService(getActivity());
                intent.putExtra("com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_ACTIVITIES", enabledActivityService.retrieveAll());
                intent.putExtra("com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_LOCATION", locationQueryResult);
                // The single chosen type, which may be null when the type is not mandatory, goes
                // under the task-types key.
                intent.putExtra("com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_TASK_TYPES", taskType);
                getResult().setIntent(intent);
            } else {
                getResult().setNextAction(new ActionSendNewTaskConfirmation(getActivity(), locationQueryResult, null, taskType));
            }

        }
    }

    /**
     * The end must be strictly later than the start. A start and end both at 1000 ms gives false.
     */
    private boolean isEndDateTimeValid(long startDateTimeMillis, long endDateTimeMillis) {
        if(startDateTimeMillis >= endDateTimeMillis) {
            return false;
        }
        return true;
    }

    /**
     * A start date from local midnight today onward is always valid. An earlier date is valid only
     * within 30 days. HOUR and HOUR_OF_DAY are both zeroed, so the result is 00:00:00.000 of the
     * current day.
     */
    private boolean isValidStartDate(Date startDate) {
        Calendar todayBeginOfDay = Calendar.getInstance();
        todayBeginOfDay.set(Calendar.HOUR, 0);
        todayBeginOfDay.set(Calendar.HOUR_OF_DAY, 0);
        todayBeginOfDay.set(Calendar.MINUTE, 0);
        todayBeginOfDay.set(Calendar.SECOND, 0);
        todayBeginOfDay.set(Calendar.MILLISECOND, 0);

        if(todayBeginOfDay.getTime().after(startDate)) {
            return startDateIsEqualsOrLessThan30Days(startDate);
        }
       return true;
    }

    private boolean startDateIsEqualsOrLessThan30Days(Date startDate) {
        try {
            long startDateTimeInMillis = startDate.getTime();
            long todayTimeInMillis = Calendar.getInstance().getTime().getTime();

            // The difference is taken from the current moment, not from midnight, and integer
            // division drops part-days. For example, 30 days and 23 hours ago gives 30, which is
            // valid, while 31 days ago gives 31, which is rejected. The divisor is 86,400,000,
            // which fits in an int.
            long diff = Math.abs(startDateTimeInMillis - todayTimeInMillis);

            return ((diff / (1000*60*60*24)) <= 30) ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAction() {
        // The confirmation screen takes over the flow; the validations run only on the
        // no-confirmation path.
        if(showConfirmMessage) {
            Intent intent = new Intent(getActivity(), ActivityConfirmAddNewTaskNew.class);
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew.ID_EXTRA_LOCATION_DETAIL", this.locationQueryResult);
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew.ID_EXTRA_TASK_TYPES", (ArrayList)new TaskTypeService(getActivity()).retrieveCanCreateTask());
            getResult().setIntent(intent);
        } else {
            flowWithoutConfirmationMessage();
        }
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }

}
