package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.NewTaskConfirmation;
import com.cyvavik.umovandroid.service.NewTaskConfirmationService;

/**
 * Writes the NOVATAREFA section when a new task was confirmed: location, task type, the chosen
 * activity ids joined by ',' (empty for the location's own), observation and period.
 */
public class NewTaskConfirmationSync extends EntityHistoricalDataGenerator {

    private final NewTaskConfirmationService newTaskConfirmationService;

    public NewTaskConfirmationSync(StringBuilder stringBuilder, Context context){
        super("NOVATAREFA", stringBuilder);
        this.newTaskConfirmationService = new NewTaskConfirmationService(context);
    }

    @Override
    public void generateRecordsData() {
        NewTaskConfirmation newTaskConfirmation = newTaskConfirmationService.getNewTaskConfirmation();
        if (newTaskConfirmation == null) {
            return;
        }
        StringBuilder activityIds = new StringBuilder();
        if (newTaskConfirmation.getActivityIds() != null) {
            for (Long activityId : newTaskConfirmation.getActivityIds()) {
                if (activityIds.length() > 0) {
                    activityIds.append(',');
                }
                activityIds.append(activityId);
            }
        }
        DateFormatter dateFormatter = new DateFormatter();
        HistoricalRecord historicalRecord = new HistoricalRecord();
        historicalRecord.addField(newTaskConfirmation.getLocationId());
        historicalRecord.addField(newTaskConfirmation.getTaskTypeId());
        historicalRecord.addField(activityIds);
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(newTaskConfirmation.getObservation());
        historicalRecord.addField(dateFormatter.convertDateAndTimeToStringInternalFormat(newTaskConfirmation.getStartDate()));
        historicalRecord.addField(dateFormatter.convertDateAndTimeToStringInternalFormat(newTaskConfirmation.getEndDate()));
        addRecord(historicalRecord);
    }

}
