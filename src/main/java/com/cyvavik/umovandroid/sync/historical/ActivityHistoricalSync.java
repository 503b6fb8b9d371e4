/*
 * Turns each activity historical that the service reports as ready to be sent into one
 * HISTORICOPESQUISA record and appends it to a builder shared with other generators. It also keeps
 * the ids of the rows it wrote. The caller runs generateEntityData first and only then reads the
 * id list. That list holds exactly the rows serialized in that pass.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoricalSync extends EntityHistoricalDataGenerator {

    private final ActivityHistoricalReadyToBeSentService activityHistoricalService;
    /**
     * Ids of the rows serialized by generateRecordsData, in query order. Only that method fills
     * the list, and the getter hands out this same list.
     */
    private final List<Long> activityHistoricalIds;

    public ActivityHistoricalSync(StringBuilder stringBuilder, Context context){
        super("HISTORICOPESQUISA", stringBuilder);
        this.activityHistoricalService = new ActivityHistoricalReadyToBeSentService(context);
        activityHistoricalIds = new ArrayList<>();
    }

    /**
     * Field order here is the record layout, so inserting or reordering a call shifts every later
     * column. Start and finish times are written twice, two empty columns follow them, and
     * booleans go out as 1 or 0. Only the identifier is escaped and URL-encoded; the other values
     * are added as they are.
     */
    public void addActivityHistoricalToRecords(ActivityHistorical activityHistorical) {
        HistoricalRecord historicalRecord = new HistoricalRecord();
        historicalRecord.addField(activityHistorical.getId());
        historicalRecord.addField(activityHistorical.getTaskId());
        historicalRecord.addField(activityHistorical.getActivityId());
        historicalRecord.addField(activityHistorical.getDateAndTimeStart());
        historicalRecord.addField(activityHistorical.getDateAndTimeFinish());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(activityHistorical.getIdentifier());
        historicalRecord.addField(activityHistorical.getDateAndTimeStart());
        historicalRecord.addField(activityHistorical.getDateAndTimeFinish());
        historicalRecord.addField("");
        historicalRecord.addField("");
        historicalRecord.addField(activityHistorical.isChangeStatusToReturnedFromField() ? 1 : 0);
        historicalRecord.addField(activityHistorical.isTaskUsingInternalId() ? 1 : 0);
        historicalRecord.addField(activityHistorical.getSyncCounter());
        historicalRecord.addField(activityHistorical.isRequestHistoricalApproval() ? 1 : 0);
        historicalRecord.addField(activityHistorical.getDownloadedActivityHistoricalId());
        historicalRecord.addField(activityHistorical.getMediaHistoricalCount());
        historicalRecord.addField(activityHistorical.getOriginHistoricalId());
        historicalRecord.addField(activityHistorical.isActivityTaskHasFinalized() ? 1 : 0);
        historicalRecord.addField(activityHistorical.getActivitiesTaskIdsHiddenByValidationExpression());
        addRecord(historicalRecord);
    }

    @Override
    public void generateRecordsData() {
        // One query covers the whole batch, and each row's id is saved in the same step as its
        // record so the id list matches the output one to one.
        for (ActivityHistorical activityHistorical : activityHistoricalService.retrieveHistoricalReadyToBeSent().getQueryResult()) {
            addActivityHistoricalToRecords(activityHistorical);
            activityHistoricalIds.add(activityHistorical.getId());
        }
    }

    public List<Long> getActivityHistoricalIdsToBeDeletedAfterSent(){
        return activityHistoricalIds;
    }

}
