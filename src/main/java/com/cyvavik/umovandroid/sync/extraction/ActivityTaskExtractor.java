/*
 * Reads sync records into ActivityTask objects and saves them through ActivityTaskService, taking
 * the fields in a fixed column order from RecordData. Each task is first marked active, its child
 * rows are deleted, and then it is updated or created. When it is updated, the stored activation
 * state and inactivation time are kept. onExtractBegin clears the items search result cached in
 * TaskExecutionManager. Any ids queued in the base class are deleted through the same service.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

public class ActivityTaskExtractor extends EntityExtractor {

    /**
     * Used for lookup, create, update and child deletion, and returned by getService for the
     * base-class deletions at the end.
     */
    private final ActivityTaskService activityTaskService;

    public ActivityTaskExtractor(Context context) {
        activityTaskService = new ActivityTaskService(context);
    }

    // TODO OTIMIZAR PARA NAO FAZER RETRIEVE PARA CADA CHAMADA DESTE METODO
    public void createOrUpdate(ActivityTask activityTask) {
        // If retrieve returns at least one row, only the first row is used. Its activated flag and
        // inactivation time replace the incoming values, so for a task already stored, the true
        // and 0 set in extractRecord never reach the update.
        DataResult<ActivityTask> dataResult = activityTaskService.retrieve(activityTask);
        if (dataResult.getQueryResult().size() > 0) {
            ActivityTask activityTaskFetchedFromDataBase = dataResult.getQueryResult().get(0);
            activityTask.setActivated(activityTaskFetchedFromDataBase.isActivated());
            activityTask.setInactivationTime(activityTaskFetchedFromDataBase.getInactivationTime());
            activityTaskService.update(activityTask);
        } else {
            activityTaskService.create(activityTask);
        }
    }

    @Override
    public void extractRecord(RecordData recordData) throws EntityExtractorException {
        // Fields are read strictly in sequence, and each trailing number is the column position.
        // Every skip() consumes a column that is not kept, so adding or removing a read shifts
        // every later field.
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(recordData.getNextLong()); // 0
        activityTask.setDescription(recordData.getNextString()); // 1
        activityTask.setExhibitionOrder(recordData.getNextInt()); // 2
        activityTask.setConfirmClosure(recordData.getNextInt()); // 3
        activityTask.setMandatory(recordData.getNextBooleanAs1Or0()); // 4
        activityTask.setExclusive(recordData.getNextBooleanAs1Or0()); // 5
        activityTask.setExecutionType(recordData.getNextInt()); // 6
        activityTask.setCommunicationType(recordData.getNextInt()); // 7
        activityTask.setLoopExecution(recordData.getNextBooleanAs1Or0()); // 8
        activityTask.setTakePhotos(recordData.getNextBooleanAs1Or0()); // 9
        activityTask.setPhotosMinCount(recordData.getNextInt()); // 10
        activityTask.setPhotosMaxCount(recordData.getNextInt()); // 11
        activityTask.setPhotoTips(recordData.getNextString()); // 12
        recordData.skip(); // 13
        recordData.skip(); // 14
        activityTask.setPreviousActivityId(recordData.getNextLong()); // 15
        activityTask.setAlternativeId(recordData.getNextString()); // 16
        activityTask.setAccelerated(recordData.getNextBooleanAs1Or0()); // 17
        activityTask.setShowGpsNotCapturedConfirmationMessage(recordData.getNextBooleanAs1Or0()); // 18
        activityTask.setGpsMandatory(recordData.getNextBooleanAs1Or0()); // 19
        activityTask.setCaptureGps(recordData.getNextBooleanAs1Or0()); // 20
        activityTask.setActivityTypeId(recordData.getNextLong()); // 21
        activityTask.setShareDataType(recordData.getNextInt()); // 22
        activityTask.setCanSuspendExecution(recordData.getNextBooleanAs1Or0()); // 23
        recordData.skip(); // 24
        activityTask.setUrlIconDownload(recordData.getNextString()); // 25
        activityTask.setShowCodeForCancellation(recordData.getNextBooleanAs1Or0()); // 26
        // Columns 27 and 31 are integer identifiers, converted through
        // AncestorActivitiesValidationMode.parseByIdentifier.
        activityTask.setAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(recordData.getNextInt())); // 27
        activityTask.setActivityTaskTemplate(recordData.getNextBooleanAs1Or0()); // 28
        activityTask.setActivityTaskTemplateType(recordData.getNextString()); // 29
        activityTask.setRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit(recordData.getNextBooleanAs1Or0()); // 30
        activityTask.setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(recordData.getNextInt())); // 31
        activityTask.setRetroalimentation(recordData.getNextString()); // 32
        activityTask.setShowCancelMessageOnExit(recordData.getNextBooleanAs1Or0()); // 33
        activityTask.setShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection(recordData.getNextBooleanAs1Or0()); // 34
        recordData.skip(); // 35
        activityTask.setMessageOfFinalizeTask(recordData.getNextString()); // 36
        activityTask.setConsiderWorkingJourney(recordData.getNextBooleanAs1Or0()); // 37
        activityTask.setNegativeExecution(recordData.getNextBooleanAs1Or0()); // 38
        activityTask.setWorkingJourneyControl(recordData.getNextInt()); // 39
        activityTask.setSideMenu(recordData.getNextBooleanAs1Or0()); // 40
        // Column 41 arrives as a string and is parsed here. Non-numeric text makes
        // Integer.parseInt throw NumberFormatException, which ends this record before it is saved.
        activityTask.setSideMenuOptionExecution(Integer.parseInt(recordData.getNextString())); // 41
        activityTask.setSideMenuMandatoryFirstExecutionMessage(recordData.getNextString()); // 42
        activityTask.setShowExecutionsOnDashboard(recordData.getNextBooleanAs1Or0()); // 43
        activityTask.setBatchExecutionType(recordData.getNextInt()); // 44
        // These defaults hold only for new tasks, because createOrUpdate overwrites both for tasks
        // found in storage.
        activityTask.setActivated(true);
        activityTask.setInactivationTime(0L);
        // Children are deleted for every record, whether the task is new or existing, before it is
        // saved.
        activityTaskService.deleteChildren(activityTask);
        createOrUpdate(activityTask);
    }

    @Override
    public CrudService getService() {
        return activityTaskService;
    }

    @Override
    public void onExtractBegin() {
        // Passing null drops any cached search result before tasks are replaced.
        TaskExecutionManager.getInstance().setCurrentItemsSearchResult(null);
    }
}
