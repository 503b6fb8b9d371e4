/*
 * Decides whether an activity of a task may run, and carries out the side effects of activity
 * templates once one is executed. Most queries forward to the ActivityTaskDAO. The execution
 * checks combine the ancestor links, the task relationship service, the historical service and the
 * execution state, each fetched on demand from the service provider. canExecuteActivity returns
 * the first check that fails, so the order of its steps decides which message the user sees. The
 * structural functions read collected values through getFieldValue, which turns every missing
 * piece into an empty string, so they test for emptiness rather than null.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.dao.AncestorActivityTaskDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.AncestorActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;
import com.cyvavik.umovandroid.type.AncestorActivityTaskType;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Service for the activities of the tasks: which can be executed, their cancelation and the
 * structural functions that run when one is finalized.
 */
public class ActivityTaskService extends CrudService<ActivityTask> {

    /** The app that sends the SMS of the send-SMS activities. */
    private static final String SEND_SMS_APP_PACKAGE = "me.zenromex.sms";

    /**
     * Cast from the parent's DAO so the class can reach the activity-specific queries; it is the
     * same object the CRUD methods use.
     */
    private final ActivityTaskDAO activityTaskDao;

    public ActivityTaskService(Context context) {
        super(new ActivityTaskDAO(context));
        activityTaskDao = (ActivityTaskDAO) super.getDAO();
    }

    // region queries

    public boolean activityTaskTemplateWasExecutedOnTask(ActivityTaskStructuralFunctionType activityTaskType1, ActivityTaskStructuralFunctionType activityTaskType2, ActivityTaskStructuralFunctionType activityTaskType3, long taskId) {
        // The three structural-function types and the task id go to the DAO unchanged, and its
        // answer is returned as is.
        return activityTaskDao.activityTaskTemplateWasExecutedOnTask(activityTaskType1, activityTaskType2, activityTaskType3, taskId);
    }

    public void changeActivityTaskConfirmClosure() {
        activityTaskDao.changeActivityTaskConfirmClosureForLaRepublicaUIVersion();
    }

    public boolean hasActivitiesTaskWithPhotoCapture() {
        return activityTaskDao.hasActivitiesTaskWithPhotoCapture();
    }

    public boolean thereIsMandatoryActivityForIds(List<Long> activityTasksIds) {
        return activityTaskDao.thereIsMandatoryActivityForIds(activityTasksIds);
    }

    public boolean thereIsWhatsAppTemplateActivityTask() {
        return activityTaskDao.thereIsWhatsAppTemplateActivityTask();
    }

    public ActivityTask retrieveWhatsAppTemplateActivityTask(long taskId) {
        return activityTaskDao.retrieveWhatsAppTemplateActivityTask(taskId);
    }

    public ActivityTask retrieveTemplateActivity(ActivityTaskStructuralFunctionType activityTaskStructuralFunctionType) {
        // Wraps the single type in an array to reuse the multi-type query and keeps only the first
        // match. When several activities share the type, the DAO's order decides which one comes
        // back.
        return activityTaskDao.retrieveActivityByTemplateTypes(new ActivityTaskStructuralFunctionType[]{activityTaskStructuralFunctionType}).getFirstElementFromQueryResult();
    }

    public List<ActivityTask> retrieveTemplateActivities(ActivityTaskStructuralFunctionType... activityTaskStructuralFunctionTypes) {
        // Returns every match, unlike retrieveTemplateActivity, which keeps only the first.
        return activityTaskDao.retrieveActivityByTemplateTypes(activityTaskStructuralFunctionTypes).getQueryResult();
    }

    public List<ActivityTask> retrieveSideMenuActivitiesTasks() {
        // Filters the activated activities in memory and keeps the DAO's order. The list is built
        // anew on every call and is empty when no activity is a side-menu one.
        List<ActivityTask> sideMenuActivitiesTasks = new ArrayList<>();
        for (ActivityTask activityTask : activityTaskDao.retrieveActivated().getQueryResult()) {
            if (activityTask.isSideMenu())
                sideMenuActivitiesTasks.add(activityTask);
        }
        return sideMenuActivitiesTasks;
    }

    /**
     * The side-menu activity that the agent must execute before any other, or null.
     */
    public ActivityTask retrieveMandatorySideMenuActivityTask() {
        // Walks the side-menu list in its order and returns the first flagged activity, so with
        // two flagged activities the earlier one always wins.
        for (ActivityTask activityTask : retrieveSideMenuActivitiesTasks()) {
            if (activityTask.isSideMenuMandatoryAsFirstExecution())
                return activityTask;
        }
        return null;
    }

    /**
     * The task's activities; those suspended or left incomplete in the task are marked as
     * incompleted.
     */
    public DataResult<ActivityTask> retrieveActivitiesFromTaskAndSetAsIncompletedIfNecessary(Task task, TaskExecutionManager taskExecutionManager) {
        // Activities are marked only when the query succeeded; a failed result is returned as is,
        // with nothing touched.
        DataResult<ActivityTask> activitiesResult = activityTaskDao.retrieveActivitiesFromTask(task.getId());
        if (activitiesResult.isOk()) {
            Set<Long> suspendedActivitiesIds = getServiceProvider().getService(SuspendedActivityAndTaskService.class).retrieveActivitiesTaskIdsByTask(task);
            ExecutionState executionState = getServiceProvider().getService(ExecutionStateService.class).getExecutionState();
            for (ActivityTask activityTask : activitiesResult.getQueryResult()) {
                // Both ids of the execution state must match. An incomplete activity 3 recorded
                // for task 7 marks activity 3 in task 7, but not activity 3 when it appears in
                // task 8.
                boolean incompleteOnExecutionState = executionState.getIncompleteItemTaskId() == task.getId()
                        && executionState.getIncompleteItemActivityId() == activityTask.getId();
                // Assigns false as well as true, so a flag left from an earlier call is cleared
                // when the activity is neither suspended nor incomplete.
                activityTask.setIncompleted(suspendedActivitiesIds.contains(activityTask.getId()) || incompleteOnExecutionState);
            }
        }
        return activitiesResult;
    }

    /**
     * An activity whose sections are all consultation sections only shows data.
     */
    public boolean isConsultation(ActivityTask activityTask) {
        // Sections are loaded without validation expressions, so every section of the activity
        // counts.
        List<Section> sections = getSections(activityTask);
        // An activity with no sections is not a consultation one, even though the loop below would
        // pass with nothing to check.
        if (sections.isEmpty())
            return false;
        for (Section section : sections) {
            if (!section.isConsultationSection())
                return false;
        }
        return true;
    }

    /**
     * The ancestor links of the activity are sent again with it on every sync.
     */
    public void deleteChildren(ActivityTask activityTask) {
        // Only the ancestor links of the activity are deleted; the activity's own record stays.
        new AncestorActivityTaskDAO(getContext()).deleteByActivityTaskId(activityTask.getId());
    }

    // endregion

    // region execution

    /**
     * Checks, in order, the ancestors that unlock the activity, those that obstruct it and a
     * blocked historical of the activity in the task. A send-SMS activity also asks for the SMS
     * sending app (a callback result).
     */
    public ValidationResult canExecuteActivity(ActivityTask activityTask, Task task, Activity activity) {
        // A locked activity stops here, with the message listing its unlocking ancestors.
        ValidationResult result = validateAncestorActivitiesThatUnlockExecution(activityTask, task);
        if (!result.getStatus())
            return result;

        TaskActivityTaskRelationshipService relationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
        // Only links of the obstruct type are loaded; with none of them the obstruction check is
        // skipped entirely.
        List<AncestorActivityTask> obstructiveAncestors = new AncestorActivityTaskDAO(getContext())
                .retrieveByActivityTaskIdAndType(activityTask.getId(), AncestorActivityTaskType.OBSTRUCT_EXECUTION).getQueryResult();
        if (!obstructiveAncestors.isEmpty()) {
            int executedAncestors = countExecutedAncestors(obstructiveAncestors, task, relationshipService);
            // The rule is the reverse of unlocking. With three obstructive ancestors and one
            // executed, mode "all" leaves the activity free (1 is not 3), while any other mode
            // blocks it (1 > 0).
            boolean obstructed = activityTask.getObstructiveAncestorActivityValidationType() == AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES
                    ? executedAncestors == obstructiveAncestors.size() : executedAncestors > 0;
            if (obstructed)
                return new ValidationResult(false, activity.getString(R.string.services_activity_obstructed_by_ancestors));
        }

        // Checked after the ancestors, so a locked or obstructed activity reports that reason
        // rather than the block.
        if (getServiceProvider().getService(ActivityHistoricalService.class).isExistsActivityHistoricalBlocked(task.getId(), activityTask.getId()))
            return new ValidationResult(false, activity.getString(R.string.services_activity_blocked));

        // Checked last; the third argument is set only for this failure, so callers can tell it
        // apart from the ancestor and block failures.
        if (activityTask.isSendSmsStructuralFunction() && !UMovUtils.isAppInstalled(activity, SEND_SMS_APP_PACKAGE)) {
            return new ValidationResult(false, activity.getString(R.string.messageSendSMSStructuralFunctionWithoutSendSMSServiceApk), true);
        }
        return new ValidationResult(true);
    }

    /**
     * With mode "all", every unlocking ancestor must have been executed in the task; with mode
     * "one", one of them is enough. An activity with no unlocking ancestors is free.
     */
    public ValidationResult validateAncestorActivitiesThatUnlockExecution(ActivityTask activityTask, Task task) {
        List<AncestorActivityTask> unlockingAncestors = new AncestorActivityTaskDAO(getContext())
                .retrieveByActivityTaskIdAndType(activityTask.getId(), AncestorActivityTaskType.UNLOCK_EXECUTION).getQueryResult();
        if (unlockingAncestors.isEmpty())
            return new ValidationResult(true);

        int executedAncestors = countExecutedAncestors(unlockingAncestors, task, getServiceProvider().getService(TaskActivityTaskRelationshipService.class));
        // Any mode other than one-of requires all. With two unlocking ancestors and one executed,
        // one-of mode unlocks (1 > 0) and every other mode stays locked (1 is not 2).
        boolean unlocked = activityTask.getAncestorActivityValidationType() == AncestorActivitiesValidationMode.VALIDATE_ONE_ANCESTOR_ACTIVITY
                ? executedAncestors > 0 : executedAncestors == unlockingAncestors.size();
        if (unlocked)
            return new ValidationResult(true);

        StringBuilder descriptions = new StringBuilder();
        // Lists every unlocking ancestor, executed or not. An ancestor whose activity can't be
        // retrieved is skipped, and the separator goes only between names, giving for example "A,
        // B".
        for (AncestorActivityTask ancestor : unlockingAncestors) {
            ActivityTask ancestorActivityTask = retrieveById(ancestor.getAncestorActivityTaskId());
            if (ancestorActivityTask != null) {
                if (descriptions.length() > 0)
                    descriptions.append(", ");
                descriptions.append(ancestorActivityTask.getDescription());
            }
        }
        return new ValidationResult(false, getContext().getString(R.string.services_activity_locked_by_ancestors, descriptions.toString()));
    }

    /**
     * Counts per link, so an ancestor listed twice counts twice. A bare ActivityTask carrying only
     * the ancestor's id is built because the relationship service takes an ActivityTask.
     */
    private int countExecutedAncestors(List<AncestorActivityTask> ancestors, Task task, TaskActivityTaskRelationshipService relationshipService) {
        int executedAncestors = 0;
        for (AncestorActivityTask ancestor : ancestors) {
            ActivityTask ancestorActivityTask = new ActivityTask();
            ancestorActivityTask.setId(ancestor.getAncestorActivityTaskId());
            if (relationshipService.isActivityExecutedOnTask(ancestorActivityTask, task))
                executedAncestors++;
        }
        return executedAncestors;
    }

    /**
     * Starting an activity counts as starting its task; TaskService decides what that means for
     * the task.
     */
    public void onActivityStarted(Task task) {
        getServiceProvider().getService(TaskService.class).onTaskStarted(task);
    }

    /**
     * Suspending keeps the collected data for later, so there must be some.
     */
    public boolean canCurrentActivityExecutionBeSuspended(TaskExecutionManager taskExecutionManager) {
        // False when no activity is current. Otherwise the activity must allow suspension and
        // something must have been collected.
        ActivityTask activityTask = taskExecutionManager.getCurrentActivityTask();
        return activityTask != null && activityTask.canSuspendExecution() && taskExecutionManager.hasCollectedData();
    }

    public boolean mustShowFinalizeConfirmationPopup(TaskExecutionManager taskExecutionManager) {
        // The popup is asked for only when finalizing would keep collected data; with nothing
        // collected, none is needed.
        return taskExecutionManager.hasCollectedData();
    }

    /**
     * Drops the historical with what was collected, the incomplete state and the suspension of the
     * activity; the task's begin historical goes too when nothing else was done in it.
     */
    public void cancelActivity(ActivityHistorical activityHistorical, ActivityTask activityTask, Task task, boolean removeTaskBeginHistoricalIfNeeded) {
        // A null historical skips only this step; the other clean-ups below still run.
        if (activityHistorical != null)
            getServiceProvider().getService(ActivityHistoricalService.class).deleteActivityHistoricalAndChildren(activityHistorical);
        // Always runs, so the incomplete marker is dropped even when the activity or the task is
        // null.
        getServiceProvider().getService(ExecutionStateService.class).clearIncompleteActivityInformation();
        // Suspension and the task's begin historical are keyed by both the activity and the task,
        // so either being null skips these two steps.
        if (activityTask != null && task != null) {
            getServiceProvider().getService(SuspendedActivityAndTaskService.class).removeActivityAsSuspended(activityTask, task);
            if (removeTaskBeginHistoricalIfNeeded)
                getServiceProvider().getService(TaskService.class).removeExecutionBeginHistoricalFromTaskIfNeeded(task);
        }
    }

    /**
     * Cancels nothing: both callers undo a stopped save (a refusal, a "no", a validation message)
     * and the user stays on the activity's screen and goes on, so its historical must stay for the
     * next save. Leaving the activity with back suspends or cancels it as its settings say
     * (ActionBackToActivities); undoing its opening cancels it (ActionExecuteActivityTask).
     */
    public void cancelActivityIfAnyExecutionStructureWasShowed(TaskExecutionManager taskExecutionManager, boolean removeTaskBeginHistoricalIfNeeded) {
    }

    // endregion

    // region structural functions

    /**
     * The profile fields (name, login and password) go together: some of them without the others
     * can't update the agent's profile.
     */
    public GeneralStatusMessageAndData verifyProfileStructuralFunction(List<Section> sections) {
        FieldService fieldService = getServiceProvider().getService(FieldService.class);
        int profileFields = 0;
        // Counts which of the three profile types occur in the sections, at most once per type.
        for (FieldStructuralFunctionsType type : new FieldStructuralFunctionsType[]{FieldStructuralFunctionsType.PROFILE_NAME_STRUCTURAL_FUNCTION,
                FieldStructuralFunctionsType.PROFILE_LOGIN_STRUCTURAL_FUNCTION, FieldStructuralFunctionsType.PROFILE_PASSWORD_STRUCTURAL_FUNCTION}) {
            if (fieldService.retrieveFieldWithStructuralFunction(sections, type) != null)
                profileFields++;
        }
        // All or none passes. Name and login without password gives 2 and fails, while no profile
        // fields at all gives 0 and passes with an empty message.
        if (profileFields == 0 || profileFields == 3)
            return new GeneralStatusMessageAndData(true, "");
        return new GeneralStatusMessageAndData(false, getContext().getString(R.string.services_profile_fields_incomplete));
    }

    /**
     * A check-in activity stamps the task with the time it started; a check-out one clears it.
     */
    public void executeCheckInStructuralFunctionFromActivityTask(ActivityTask activityTask, Task task) {
        // The time is now, in the internal date format, and is saved with TaskService.update right
        // away. An activity that is neither template leaves the task untouched and unsaved.
        if (isTemplate(activityTask, ActivityTaskStructuralFunctionType.CHECKIN)) {
            task.setCheckinStartTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
            getServiceProvider().getService(TaskService.class).update(task);
        } else if (isTemplate(activityTask, ActivityTaskStructuralFunctionType.CHECKOUT)) {
            task.setCheckinStartTime(null);
            getServiceProvider().getService(TaskService.class).update(task);
        }
    }

    /**
     * Hands the recipient and text collected in the activity to the SMS sending app.
     */
    public void executeSendSmsStructuralFunctionFromActivityTask(ActivityTask activityTask, ActivityHistorical activityHistorical) {
        // Does nothing for activities without the send-SMS function.
        if (!activityTask.isSendSmsStructuralFunction())
            return;
        List<Section> sections = getSections(activityTask);
        FieldService fieldService = getServiceProvider().getService(FieldService.class);
        // Both values come back as empty strings, never null, when the field or its collected
        // value is missing.
        String recipient = getFieldValue(activityHistorical, fieldService.retrieveSendSmsToFieldStructuralFunctionField(sections));
        String body = getFieldValue(activityHistorical, fieldService.retrieveSendSmsBodyFieldStructuralFunctionField(sections));
        // Without a recipient nothing is sent; an empty body still goes out as an empty text.
        if (TextUtils.isEmpty(recipient))
            return;
        // The recipient is appended raw after "smsto:", with no encoding or checks here.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + recipient));
        // Limits the intent to the SMS sending app, so no other app can take it.
        intent.setPackage(SEND_SMS_APP_PACKAGE);
        intent.putExtra("sms_body", body);
        // Needed because the intent is started from a Context that may not be an Activity, and
        // Android requires this flag for startActivity outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When the app is not installed nothing resolves and the send is dropped silently, unlike
        // canExecuteActivity, which reports the missing app.
        if (intent.resolveActivity(getContext().getPackageManager()) != null)
            getContext().startActivity(intent);
    }

    /**
     * Prints the activity's DPL label, its placeholders filled from the collected fields.
     */
    public void executePrintDPLStructuralFunctionFromActivityTask(ActivityTask activityTask, ActivityHistorical activityHistorical) {
        // Does nothing for activities without the print function.
        if (!activityTask.isPrintDPLStructuralFunction())
            return;
        List<Section> sections = getSections(activityTask);
        Field labelField = getServiceProvider().getService(FieldService.class).retrievePrintDPLLabelFieldStructuralFunctionField(sections);
        String label = getFieldValue(activityHistorical, labelField);
        // An empty or missing label prints nothing; otherwise the label and all the activity's
        // sections are handed to the print service together.
        if (!TextUtils.isEmpty(label)) {
            ExecutePrintLabelStructuralFunctionService printService = new ExecutePrintLabelStructuralFunctionService(getContext());
            printService.prepareLabelToPrint(label, sections);
        }
    }

    /**
     * Starting the working journey makes the agent active to work; finishing it, inactive.
     */
    public void updateAgentActiveToWorkOnExecuteStartOrEndWorkingJourneyFromStructuralFunction(ActivityTask activityTask, ActivityHistorical activityHistorical) {
        // Start uses the activity's own start flag while finish uses the template check, so an
        // activity that is both passes true.
        boolean start = activityTask.isStartJourneyStructuralFunction();
        if (start || isTemplate(activityTask, ActivityTaskStructuralFunctionType.FINISH_JOURNEY)) {
            // Uses the historical's finish time when it is not empty, else the current time in the
            // internal format.
            String dateAndTime = TextUtils.isEmpty(activityHistorical.getDateAndTimeFinish())
                    ? new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()) : activityHistorical.getDateAndTimeFinish();
            getServiceProvider().getService(AgentService.class).updateToFieldsOfActiveToWork(start, dateAndTime);
        }
    }

    /**
     * The WhatsApp message to send after a WhatsApp activity, or null.
     */
    public WhatsAppMessageData getWhatsAppMessageData(ActivityTask activityTask) {
        // Only the business and plain WhatsApp templates go on; any other activity gives null.
        boolean business = isTemplate(activityTask, ActivityTaskStructuralFunctionType.SEND_WHATSAPP_BUSINESS);
        if (!business && !isTemplate(activityTask, ActivityTaskStructuralFunctionType.SEND_WHATSAPP))
            return null;
        List<Section> sections = getSections(activityTask);
        FieldService fieldService = getServiceProvider().getService(FieldService.class);
        // Null unless every WhatsApp field is present in the sections, so a partial setup sends
        // nothing.
        if (!fieldService.thereAreAllWhatsAppFields(sections))
            return null;
        // Read from the execution manager's singleton rather than passed in, so this must run
        // while the activity's historical is still current. A null historical yields an empty
        // recipient and content.
        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        WhatsAppMessageData whatsAppMessageData = new WhatsAppMessageData();
        whatsAppMessageData.setRecipient(getFieldValue(activityHistorical, fieldService.retrieveSendWhatsAppRecipientStructuralFunctionField(sections)));
        whatsAppMessageData.setContent(getFieldValue(activityHistorical, fieldService.retrieveSendWhatsAppContentStructuralFunctionField(sections)));
        whatsAppMessageData.setBusiness(business);
        return whatsAppMessageData;
    }

    private boolean isTemplate(ActivityTask activityTask, ActivityTaskStructuralFunctionType type) {
        // Both the template flag and the template type must match; a non-template activity is
        // false whatever its type value.
        return activityTask.isActivityTaskTemplate() && type.getType().equals(activityTask.getActivityTaskTemplateType());
    }

    private List<Section> getSections(ActivityTask activityTask) {
        // Validation expressions are not applied, so every caller here works on the activity's
        // full set of sections.
        return getServiceProvider().getService(SectionService.class).retrieveSectionsFromActivityWithoutConsiderValidationExpressions(activityTask.getId()).getQueryResult();
    }

    private String getFieldValue(ActivityHistorical activityHistorical, Field field) {
        // Returns an empty string, never null, for a null field or historical, a missing field
        // historical or a null value, so callers only test for emptiness.
        if (field == null || activityHistorical == null)
            return "";
        // Only the first field historical is used if several exist for the same historical and
        // field.
        FieldHistorical fieldHistorical = getServiceProvider().getService(FieldHistoricalService.class)
                .retrieveByActivityHistoricalAndField(activityHistorical.getId(), field.getId()).getFirstElementFromQueryResult();
        return fieldHistorical == null || fieldHistorical.getValue() == null ? "" : fieldHistorical.getValue();
    }

    // endregion
}
