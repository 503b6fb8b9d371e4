/*
 * Assembles the text payload of a sync by running entity generators in a fixed order over one
 * StringBuilder, and afterwards removes or marks what was sent. generateData and
 * generateBasicDataForBackgroundSyncOnlyReceiveData store the ids of the rows they serialized in
 * instance fields. clearHistoricalData and clearHistoricalsForBackgroundSyncOnlyReceiveData then
 * act on exactly those ids. So the same instance must be used for generating and clearing, and
 * clearing must come after a generate call. The conference payload and its cleanup form a separate
 * pair that shares no state with the rest.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ConfirmReadMessageService;
import com.cyvavik.umovandroid.service.DuplicatedTaskHistoricalService;
import com.cyvavik.umovandroid.service.FieldHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.InfoHistoricalService;
import com.cyvavik.umovandroid.service.LocationDataHistoricalService;
import com.cyvavik.umovandroid.service.LocationQueryForNewTaskService;
import com.cyvavik.umovandroid.service.MessageHistoricalService;
import com.cyvavik.umovandroid.service.NewTaskConfirmationService;
import com.cyvavik.umovandroid.service.TaskConferenceService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalReadyToBeSentService;

import java.util.List;

public class HistoricalManager {
    
    private final Context context;
    /**
     * Id lists captured from the generators during the last generate call. They stay null until
     * one runs, and each new call replaces them rather than merging.
     */
    private List<Long> fieldHistoricalIds;
    private List<Long> activityHistoricalIds;
    private List<Long> taskExecutionHistoricalIds;
    private List<Long> duplicatedTaskHistoricalIds;
    private List<Long> locationDataHistoricalIds;
    private List<Long> infoHistoricalIds;
    private List<Long> confirmReadMessageIds;
    private List<Long> messageHistoricalIds;

    public HistoricalManager(Context context){
        this.context = context;
    }

    /**
     * Both payload builders include info historicals, and both must keep their ids for the
     * matching clear method.
     */
    private void generateInfoHistoricalData(StringBuilder stringBuilder){
        InfoHistoricalSync infoHistoricalSync = new InfoHistoricalSync(stringBuilder, this.context);
        infoHistoricalSync.generateEntityData();
        this.infoHistoricalIds = infoHistoricalSync.getInfoHistoricalsIdsToBeDeletedAfterSent();
    }

    private void generatePDAActivitiesTaskData(StringBuilder stringBuilder){
        PDAActivitiesTaskSync pdaActivitiesTaskSync = new PDAActivitiesTaskSync(stringBuilder, this.context);
        pdaActivitiesTaskSync.generateEntityData();
    }

    private void generateSyncHeaderData(StringBuilder stringBuilder, SyncHeader syncHeader){
        SyncHeaderSync syncHeaderSync = new SyncHeaderSync(stringBuilder, syncHeader);
        syncHeaderSync.generateEntityData();
    }

    /**
     * Stat 23 is the only value for which generateData fetches the database manager and wraps its
     * work in a transaction.
     */
    private boolean isBackgroundSyncOnlySendDataStat(SyncHeader syncHeader){
        return syncHeader.getStat() == 23;
    }

    /**
     * Resets the pending new-task confirmation and the location query to null, then deletes the
     * sent rows of each historical table by the ids stored during generateData. Message
     * historicals are the exception: they are updated to already sent instead of being deleted.
     * Calling this before generateData passes null lists to every service.
     */
    public void clearHistoricalData(){
        NewTaskConfirmationService newTaskConfirmationService = new NewTaskConfirmationService(context);
        newTaskConfirmationService.setNewTaskConfirmation(null);
        LocationQueryForNewTaskService locationQueryForNewTaskService = new LocationQueryForNewTaskService();
        locationQueryForNewTaskService.setLocationQueryForNewTask(null);
        FieldHistoricalReadyToBeSentService fieldHistoricalSync = new FieldHistoricalReadyToBeSentService(context);
        fieldHistoricalSync.deleteSentHistoricals(this.fieldHistoricalIds);
        ActivityHistoricalReadyToBeSentService activityHistoricalService = new ActivityHistoricalReadyToBeSentService(context);
        activityHistoricalService.deleteSentHistorical(this.activityHistoricalIds);
        TaskExecutionHistoricalReadyToBeSentService taskExecutionHistoricalService = new TaskExecutionHistoricalReadyToBeSentService(context);
        taskExecutionHistoricalService.deleteSentHistoricals(this.taskExecutionHistoricalIds);
        LocationDataHistoricalService locationDataHistoricalService = new LocationDataHistoricalService(context);
        locationDataHistoricalService.deleteSentHistoricals(this.locationDataHistoricalIds);
        DuplicatedTaskHistoricalService duplicatedTaskHistoricalService = new DuplicatedTaskHistoricalService(context);
        duplicatedTaskHistoricalService.deleteSentHistoricals(this.duplicatedTaskHistoricalIds);
        InfoHistoricalService infoHistoricalService = new InfoHistoricalService(context);
        infoHistoricalService.deleteSentHistoricals(this.infoHistoricalIds);
        ConfirmReadMessageService confirmReadMessageService = new ConfirmReadMessageService(context);
        confirmReadMessageService.deleteSentHistoricals(this.confirmReadMessageIds);
        MessageHistoricalService messageHistoricalService = new MessageHistoricalService(context);
        messageHistoricalService.updateMessageHistoricalToAlreadySend(this.messageHistoricalIds);
    }

    /**
     * Deletes every task conference row, not only the ones sent, because generateConferenceData
     * keeps no ids.
     */
    public void clearHistoricalTaskConference(){
        TaskConferenceService taskConferenceService = new TaskConferenceService(context);
        taskConferenceService.deleteAll();
    }

    /**
     * Deletes only the info historicals recorded by the last payload build, which makes it the
     * pair of generateBasicDataForBackgroundSyncOnlyReceiveData.
     */
    public void clearHistoricalsForBackgroundSyncOnlyReceiveData(){
        InfoHistoricalService infoHistoricalService = new InfoHistoricalService(context);
        infoHistoricalService.deleteSentHistoricals(this.infoHistoricalIds);
    }


    /**
     * Builds a reduced payload of header, PDA activity tasks and info historicals, and keeps the
     * info historical ids for the clear method. Note that PDA activity tasks come before info
     * historicals here, the reverse of generateData.
     */
    public String generateBasicDataForBackgroundSyncOnlyReceiveData(SyncHeader syncHeader){
        StringBuilder stringBuilder = new StringBuilder();
        generateSyncHeaderData(stringBuilder, syncHeader);
        generatePDAActivitiesTaskData(stringBuilder);
        generateInfoHistoricalData(stringBuilder);
        return stringBuilder.toString();
    }


    /**
     * Builds the task conference entity as a payload of its own, apart from the main sync.
     */
    public String generateConferenceData(){
        StringBuilder stringBuilder = new StringBuilder();
        TaskConferenceSync taskConferenceSync = new TaskConferenceSync(stringBuilder, context);
        taskConferenceSync.generateEntityData();
        return stringBuilder.toString();
    }

    
    /**
     * Builds the full payload. The header comes first, then each historical entity in a fixed
     * order, then device info and finally the optional route, settings or location query entity.
     * An entity with no rows adds nothing.
     */
    public String generateData(SyncHeader syncHeader, SyncOptions syncOptions){
        StringBuilder stringBuilder = new StringBuilder();
        DataBaseManager dataBaseManager = null;
        // The manager is fetched only for stat 23 and stays null otherwise; each later use repeats
        // the same stat check.
        if(isBackgroundSyncOnlySendDataStat(syncHeader)){
            dataBaseManager = DataBaseManager.getInstance(context);
        }
        try{
            if(isBackgroundSyncOnlySendDataStat(syncHeader)){
                dataBaseManager.beginDatabaseTransaction();
            }
            generateSyncHeaderData(stringBuilder, syncHeader);
            FieldHistoricalSync fieldHistoricalSync = new FieldHistoricalSync(stringBuilder, context);
            fieldHistoricalSync.generateEntityData();
            // Each id list is read right after its generator runs, so the stored ids match the
            // rows written into this payload.
            this.fieldHistoricalIds = fieldHistoricalSync.getFieldHistoricalsIdsToBeDeletedAfterSent();
            ActivityHistoricalSync activityHistoricalSync = new ActivityHistoricalSync(stringBuilder, context);
            activityHistoricalSync.generateEntityData();
            this.activityHistoricalIds = activityHistoricalSync.getActivityHistoricalIdsToBeDeletedAfterSent();
            TaskExecutionHistoricalSync taskExecutionHistoricalSync = new TaskExecutionHistoricalSync(stringBuilder, context);
            taskExecutionHistoricalSync.generateEntityData();
            this.taskExecutionHistoricalIds = taskExecutionHistoricalSync.getTaskExecutionHistoricalsIdsToBeDeletedAfterSent();
            DuplicatedTaskHistoricalSync duplicatedTaskHistoricalSync = new DuplicatedTaskHistoricalSync(stringBuilder, context);
            duplicatedTaskHistoricalSync.generateEntityData();
            this.duplicatedTaskHistoricalIds = duplicatedTaskHistoricalSync.getDuplicatedTaskHistoricalsIdsToBeDeletedAfterSent();
            LocationDataHistoricalSync locationDataHistoricalSync = new LocationDataHistoricalSync(stringBuilder, context);
            locationDataHistoricalSync.generateEntityData();
            this.locationDataHistoricalIds = locationDataHistoricalSync.getLocationDataHistoricalsIdsToBeDeletedAfterSent();
            generateInfoHistoricalData(stringBuilder);
            ConfirmReadMessageSync confirmReadMessageSync = new ConfirmReadMessageSync(stringBuilder, context);
            confirmReadMessageSync.generateEntityData();
            this.confirmReadMessageIds = confirmReadMessageSync.getConfirmReadMessageIdsToBeDeletedAfterSent();
            MessageHistoricalSync messageHistoricalSync = new MessageHistoricalSync(stringBuilder, context);
            messageHistoricalSync.generateEntityData();
            this.messageHistoricalIds = messageHistoricalSync.getMessageHistoricalsIdsToBeDeletedAfterSent();
            generatePDAActivitiesTaskData(stringBuilder);
            NewTaskConfirmationSync newTaskConfirmationSync = new NewTaskConfirmationSync(stringBuilder, context);
            newTaskConfirmationSync.generateEntityData();
            ChangePasswordHistoricalSync changePasswordHistoricalSync = new ChangePasswordHistoricalSync(stringBuilder, context);
            changePasswordHistoricalSync.generateEntityData();
            InfoSync infoSync = new InfoSync(stringBuilder, context);
            infoSync.generateEntityData();
            // The route entity is added only when options are given and the route id is above
            // zero; a route id of 0 or less skips it.
            if(syncOptions!=null && syncOptions.getRouteId() > 0L) {
                GuideSync routeSync = new GuideSync(stringBuilder, syncOptions);
                routeSync.generateEntityData();
            }
            // Stat 22 appends settings and stat 20 appends the location query for a new task; any
            // other stat adds neither.
            switch (syncHeader.getStat()) {
                case 22:
                    SettingsSync settingsSync = new SettingsSync(stringBuilder, context);
                    settingsSync.generateEntityData();
                    break;
                case 20:
                    LocationQueryForNewTaskSync locationQueryForNewTaskSync = new LocationQueryForNewTaskSync(stringBuilder);
                    locationQueryForNewTaskSync.generateEntityData();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            stringBuilder = new StringBuilder();
            stringBuilder.append("ERROR");
            stringBuilder.append('=');
            stringBuilder.append("0");
            stringBuilder.append('|');
            stringBuilder.append(e.toString());
            stringBuilder.append("^*");
        }finally {
            // The transaction begun for stat 23 is ended on both the normal path and the error
            // path.
            if(isBackgroundSyncOnlySendDataStat(syncHeader)){
                dataBaseManager.endDataBaseTransaction();
            }
        }

        return stringBuilder.toString();
    }

}
