/*
 * Manages activity historicals in the ready-to-be-sent store.
 * moveDataHistoricalToReadyToBeSentAndCompleteOthersHistoricalTypes stamps each historical with a
 * sync counter and finish time, copies it and its field, media and cycle-execution records from
 * the working services into their ready-to-be-sent counterparts, and verifies the copies.
 * deleteMovedHistorical removes the working rows for given historicals. Other methods set the
 * returned-from-field and finalized flags from an execution type or expression flow, delete
 * historicals, and answer count queries. CRUD comes from CrudService over
 * ActivityHistoricalReadyToBeSentDAO, and sibling services are created per call from the same
 * Context.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.dao.ActivityHistoricalReadyToBeSentDAO;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityTaskCycleExecutionHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityHistoricalReadyToBeSentService extends CrudService<ActivityHistorical> {

    /**
     * Same DAO instance the superclass holds, kept under its concrete type for the queries
     * CrudService does not expose.
     */
    private final ActivityHistoricalReadyToBeSentDAO activityHistoricalDAO;

    public ActivityHistoricalReadyToBeSentService(Context context) {
        super(new ActivityHistoricalReadyToBeSentDAO(context));
        this.activityHistoricalDAO = (ActivityHistoricalReadyToBeSentDAO)getDAO();
    }

    /**
     * Reloads the current historical by id and gathers the historicals whose origin id is that
     * historical, placing the current one first. It then sets the returned-from-field flag on each
     * from the expression flow and saves it. Flow 8 sets the flag on all of them, flow 9 only
     * where the historical's task has at most one activity not finalized, and any other flow
     * clears it.
     */
    public void changeStatusToReturnedFromFieldWhenExecutionTypeByValidationExpression(TaskExecutionManager taskExecutionManager){
        ActivityHistorical activityHistorical = retrieveById(taskExecutionManager.getCurrentActivityHistorical().getId());
        List<ActivityHistorical> activityHistoricals = retrieveByOriginHistoricalId(activityHistorical.getId()).getQueryResult();
        // Both branches put the current historical at index 0; the query result list must accept
        // additions.
        if(activityHistoricals.isEmpty()) activityHistoricals.add(activityHistorical);
        else activityHistoricals.add(0, activityHistorical);

        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);

        ExpressionsFlow expressionsFlow = taskExecutionManager.getExpressionsFlowForExecutionTypeByExpression();

        for (ActivityHistorical historical : activityHistoricals){
            switch (expressionsFlow.getFlow()) {
                case 8:
                    historical.setChangeStatusToReturnedFromField(true);
                    break;

                case 9:
                    // if more than one activity is not finalized on the task, the status should not change
                    int activitiesCount = taskActivityTaskRelationshipService.getNotFinalizedActivitiesCountOnTask(historical.getTaskId());
                    // Example: a count of 2 sets false, and a count of 1 or 0 sets true; the count
                    // is taken per historical's own task.
                    historical.setChangeStatusToReturnedFromField(activitiesCount <= 1);
                    break;


                default:
                    historical.setChangeStatusToReturnedFromField(false);
            }
            // Each historical is saved inside the loop, so an exception partway leaves the earlier
            // ones already updated.
            update(historical);
        }

    }

    /**
     * Applies the id changes in list order, rewriting each current task id to its new id through
     * the DAO.
     */
    public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
        for(TaskIdChange taskIdChange : taskIdChanges){
            activityHistoricalDAO.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId());
        }
    }

    /**
     * For each historical, first deletes its ready-to-be-sent field historicals and its info
     * historicals. With force, the historical row is deleted too and a success result is returned.
     * Without force, the rows stay and the result of the DAO's deleteBackgroundHistoricals is
     * returned instead.
     */
    protected DataResult<ActivityHistorical> deleteHistoricalAndChildren(List<ActivityHistorical> activityHistoricals, boolean force) {
        FieldHistoricalReadyToBeSentService fieldHistoricalReadyToBeSentService = new FieldHistoricalReadyToBeSentService(getContext());
        InfoHistoricalService infoHistoricalService = new InfoHistoricalService(getContext());
        for (ActivityHistorical activityHistorical : activityHistoricals) {
            fieldHistoricalReadyToBeSentService.deleteByActivityHistorical(activityHistorical.getId());
            infoHistoricalService.deleteByActivityHistoricalId(activityHistorical.getId());
            if (force) {
                delete(activityHistorical);
            }
        }
        if (force)
            return new DataResult<>(true, null, null);
        else
            return activityHistoricalDAO.deleteBackgroundHistoricals();
    }

    /**
     * Always forced, so every listed historical is deleted along with its children, and the result
     * is a success unless something throws.
     */
    public DataResult<ActivityHistorical> deleteHistoricalAndChildrenByActivityHistorical(List<ActivityHistorical> activityHistoricals) {
        return deleteHistoricalAndChildren(activityHistoricals, true);
    }

    /**
     * Removes historicals and their children from the working services, not from this class's
     * store. It deletes field, media and cycle-execution rows before the historical itself, so
     * each parent goes after its children.
     */
    public void deleteMovedHistorical(List<ActivityHistorical> activityHistoricals) {
        FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getContext());
        MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getContext());
        ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
        ActivityTaskCycleExecutionHistoricalService activityTaskCycleExecutionHistoricalService = new ActivityTaskCycleExecutionHistoricalService(getContext());

        for (ActivityHistorical activityHistorical : activityHistoricals) {
            //delete all fields of historical without dispatch "field history deleted" on listener
            fieldHistoricalService.deleteByActivityHistoricalWithoutTriggerDeletionListener(activityHistorical.getId());
            //delete all medias of historical but keep media files on storage
            mediaHistoricalService.deleteByActivityHistoricalWithoutRemoveMediaFilesOnStorage(activityHistorical.getId());
            activityTaskCycleExecutionHistoricalService.deleteByActivityHistorical(activityHistorical.getId());
            activityHistoricalService.delete(activityHistorical);
        }

    }

    /**
     * Delegates to the DAO with the ids as given; no child services are called here.
     */
    public DataResult<ActivityHistorical> deleteSentHistorical(List<Long> activityHistoricalsIds) {
        return activityHistoricalDAO.deleteSentHistoricals(activityHistoricalsIds);
    }

    /**
     * Takes the id of the last record returned by retrieveAll as the greatest, so it relies on
     * that result's ordering. An empty store gives 0, which the media copy treats as needing no
     * renumbering.
     */
    public long getMediaHistoricalReadyToBeSentGreatestId(MediaHistoricalReadyToBeSentService service) {
        List<MediaHistorical> mediaHistoricals = service.retrieveAll().getQueryResult();
        if (mediaHistoricals.size() > 0)
            return mediaHistoricals.get(mediaHistoricals.size() - 1).getId();
        else
            return 0;
    }

    /**
     * Execution type 1 marks the historical both returned-from-field and finalized. Type 2, or any
     * type when the manager says the activity task should finalize, marks it finalized. It sets
     * returned-from-field only when the relationship service reports no activity on the task still
     * not finalized. In every other case nothing is changed or saved.
     */
    public void manageTaskStatusAndActivityTaskStatusOnActivityHistoric(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
        //manage executionType from ACTIVITY TASKS
        if (activityTask.getExecutionType() == 1){
            activityHistorical.setChangeStatusToReturnedFromField(true);
            activityHistorical.setActivityTaskHasFinalized(true);
            update(activityHistorical);

        }else if (activityTask.getExecutionType() == 2 || taskExecutionManager.isShouldFinalizeActivityTask()) {

            TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(getContext());
            if(!taskActivityTaskRelationshipService.isThereSomeNotFinalizedActivityOnTask(task, taskExecutionManager)){
                activityHistorical.setChangeStatusToReturnedFromField(true);
            }
            activityHistorical.setActivityTaskHasFinalized(true);
            update(activityHistorical);
        }
    }

    /**
     * Copies each historical and its children into the ready-to-be-sent stores. Returns false at
     * the first failed create or failed check, true otherwise. Records already created for earlier
     * historicals, or earlier children of the failing one, are not removed here.
     */
    public boolean moveDataHistoricalToReadyToBeSentAndCompleteOthersHistoricalTypes(List<ActivityHistorical> activityHistoricals) {
        //services of historicals to send
        FieldHistoricalService fieldHistoricalService;
        InfoHistoricalService infoHistoricalService;
        FieldHistoricalReadyToBeSentService fieldHistoricalReadyToBeSentService;
        MediaHistoricalService mediaHistoricalService;
        MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService;
        CrudService<ActivityTaskCycleExecutionHistorical> activityTaskCycleExecutionHistoricalReadyToBeSentService;
        GeoPositionHistoricalService geoPositionHistoricalService;
        ActivityTaskCycleExecutionHistoricalService activityTaskCycleExecutionHistoricalService;

        List<FieldHistorical> fieldHistoricals;
        List<MediaHistorical> mediaHistoricals;
        ActivityTaskCycleExecutionHistorical activityTaskCycleExecutionHistorical;
        boolean result = true;

        fieldHistoricalService = new FieldHistoricalService(getContext());
        fieldHistoricalReadyToBeSentService = new FieldHistoricalReadyToBeSentService(getContext());
        mediaHistoricalService = new MediaHistoricalService(getContext());
        mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(getContext());
        geoPositionHistoricalService = new GeoPositionHistoricalService(getContext());
        infoHistoricalService = new InfoHistoricalService(getContext());
        activityTaskCycleExecutionHistoricalService = new ActivityTaskCycleExecutionHistoricalService(getContext());
        activityTaskCycleExecutionHistoricalReadyToBeSentService = new ActivityTaskCycleExecutionHistoricalReadyToBeSentService(getContext());


        for (ActivityHistorical activityHistorical : activityHistoricals) {
            // Stamping must come before create so the copied row carries the counter, which the
            // field and media copies below reuse.
            setSyncCounterAndDateAndTimeFinish(activityHistorical);
            if (!create(activityHistorical,false).isOk()) {
                result = false;
                break;
            }
            fieldHistoricals = fieldHistoricalService.retrieveByActivityHistorical(activityHistorical.getId()).getQueryResult();
            for (FieldHistorical fieldHistorical : fieldHistoricals) {
                fieldHistorical.setSyncCounter(activityHistorical.getSyncCounter());
                if (!fieldHistoricalReadyToBeSentService.create(fieldHistorical).isOk()) {
                    return false;
                }
            }

            // Read once per historical, before its media are copied, then advanced locally as ids
            // are reassigned.
            long greatestId = getMediaHistoricalReadyToBeSentGreatestId(mediaHistoricalReadyToBeSentService);
            mediaHistoricals = mediaHistoricalService.retrieveByActivityHistorical(activityHistorical.getId()).getQueryResult();
            for (MediaHistorical mediaHistorical : mediaHistoricals) {
                mediaHistorical.setSyncCounter(activityHistorical.getSyncCounter());
                // keep media ids above the ones already ready to be sent
                if (greatestId > 0 && mediaHistorical.getId() <= greatestId) {
                    greatestId++;
                    mediaHistorical.setId(greatestId);
                }
                if (!mediaHistoricalReadyToBeSentService.create(mediaHistorical).isOk()) {
                    return false;
                }
            }

            // Only the first cycle-execution record for the historical is copied, and having none
            // is not a failure.
            activityTaskCycleExecutionHistorical = activityTaskCycleExecutionHistoricalService.retrieveByActivityHistorical(activityHistorical.getId()).getFirstElementFromQueryResult();
            if(activityTaskCycleExecutionHistorical != null) {
                if(!activityTaskCycleExecutionHistoricalReadyToBeSentService.create(activityTaskCycleExecutionHistorical).isOk()){
                    result = false;
                    break;
                }
            }

            //mark geo position historicals of the activity as complete
            geoPositionHistoricalService.updateToActivityCompleteByIdentifier(activityHistorical.getIdentifier(), true);

            infoHistoricalService.createInfoHistoricalWhenFinishActivity(activityHistorical.getId());

            // Overwrites result for this historical. It needs the activity row and field
            // historicals in the ready store, and media ones only when there was media to copy;
            // the loop stops at the first false.
            result = thereIsActivityHistoricalReadyToBeSent(activityHistorical.getId()) &&
                    fieldHistoricalReadyToBeSentService.thereAreFieldHistoricalsReadyToBeSent(activityHistorical.getId()) &&
                    (mediaHistoricals.isEmpty() || mediaHistoricalReadyToBeSentService.thereAreMediaHistoricalsReadyToBeSentByActivityHistorical(activityHistorical.getId()));

            if(!result){
                break;
            }
        }

        // Holds the check for the last historical processed, or true when the list was empty.
        return result;
    }

    public DataResult<ActivityHistorical> retrieveByOriginHistoricalId(long originHistoricalId){
        return activityHistoricalDAO.retrieveByOriginHistoricalId(originHistoricalId);
    }

    public DataResult<ActivityHistorical> retrieveByTaskId(long taskId) {
        return activityHistoricalDAO.retrieveByTaskId(taskId);
    }

    public DataResult<ActivityHistorical> retrieveHistoricalReadyToBeSent() {
        return activityHistoricalDAO.retrieveAll();
    }

    public boolean thereAreActivityHistoricalToBeSent() {
        return activityHistoricalDAO.getRecordsCount() > 0;
    }

    public boolean thereAreEqualsOrMoreHistoricalThenLimitForTaskExecution(int limit) {
        // A limit of 0 or less means no limit and gives false; for example, limit 5 with 5 records
        // gives true.
        return (limit > 0 && getRecordsCount() >= limit);
    }

    public boolean thereAreHistoricalReadyToBeSentByTaskId(long taskId) {
        return activityHistoricalDAO.thereAreHistoricalsReadyToBeSentByTaskId(taskId);
    }

    public boolean thereAreHistoricalWaitingForMandatorySync() {
        return activityHistoricalDAO.getHistoricalWaitingForMandatorySyncCount() > 0;
    }

    public boolean thereIsActivityHistoricalReadyToBeSent(long id) {
        return activityHistoricalDAO.thereIsActivityHistoricalReadyToBeSent(id);
    }

    /**
     * Takes the counter from SyncCounterAndVerbasService and the current time in the internal date
     * format. If that time is not strictly after the start time, the finish is set equal to the
     * start, and an exception describing both times is recorded to Crashlytics.
     */
    private void setSyncCounterAndDateAndTimeFinish(ActivityHistorical activityHistorical){
        long syncCounter = SyncCounterAndVerbasService.getInstance().getSyncCounter();
        String dateAndTimeFinish = new DateFormatter().convertDateAndTimeToStringInternalFormat(Calendar.getInstance().getTime());

        activityHistorical.setSyncCounter(syncCounter);

        if(dateAndTimeFinishIsOkToSave(activityHistorical, dateAndTimeFinish)) {
            activityHistorical.setDateAndTimeFinish(dateAndTimeFinish);
        } else {
            activityHistorical.setDateAndTimeFinish(activityHistorical.getDateAndTimeStart());
            try {
                // Thrown and caught at once only to build an exception with a stack trace for
                // reporting; execution then continues normally.
                throw new Exception("Data e hora de finalização é anterior a data e hora de inicio da execução! " +
                        "INICIO: " + activityHistorical.getDateAndTimeStart() + " - FIM: " + dateAndTimeFinish);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

    }

    private boolean dateAndTimeFinishIsOkToSave(ActivityHistorical activityHistorical, String dateAndTimeFinish){
        Date startDate = new DateFormatter().convertStringInternalFormatToDateAndTime(activityHistorical.getDateAndTimeStart());
        Date finishDate = new DateFormatter().convertStringInternalFormatToDateAndTime(dateAndTimeFinish);
        // Strictly after, so equal parsed times count as not ok.
        return finishDate.after(startDate);
    }

}
