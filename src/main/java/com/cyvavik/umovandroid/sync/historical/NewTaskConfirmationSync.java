/*
 * Builds at most one NOVATAREFA record from the confirmation held by NewTaskConfirmationService.
 * It combines the chosen location result, the task type and the activity list. Activity ids are
 * joined into one field, and the period dates are formatted in DateFormatter's internal format.
 * With no confirmation pending, nothing is written.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.service.NewTaskConfirmationService;
import com.cyvavik.umovandroid.service.NewTaskConfirmationService.NewTaskConfirmation;

/**
 * Writes the NOVATAREFA section when a new task was confirmed: location, task type, the chosen
 * activity ids joined by ',' (empty for the type's own), observation and period.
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
        // Joins the ids with ',' and no trailing comma, so activities 4 and 9 give "4,9"; a null
        // or empty list leaves the field empty.
        StringBuilder activityIds = new StringBuilder();
        if (newTaskConfirmation.getActivities() != null) {
            for (EnabledActivity activity : newTaskConfirmation.getActivities()) {
                if (activityIds.length() > 0) {
                    activityIds.append(',');
                }
                activityIds.append(activity.getId());
            }
        }
        // Used without a null check, so a confirmation must carry a location result.
        LocationQueryResult locationQueryResult = newTaskConfirmation.getLocationQueryResult();
        DateFormatter dateFormatter = new DateFormatter();
        HistoricalRecord historicalRecord = new HistoricalRecord();
        historicalRecord.addField(locationQueryResult.getLocationId());
        // A missing task type is sent as 0 rather than as an empty field.
        historicalRecord.addField(newTaskConfirmation.getTaskType() != null ? newTaskConfirmation.getTaskType().getCentralId() : 0);
        // The joined ids go through plain addField without escaping; ',' is not a protocol
        // character, so it cannot split the record.
        historicalRecord.addField(activityIds);
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationQueryResult.getObservation());
        historicalRecord.addField(dateFormatter.convertDateAndTimeToStringInternalFormat(locationQueryResult.getStartDate()));
        historicalRecord.addField(dateFormatter.convertDateAndTimeToStringInternalFormat(locationQueryResult.getEndDate()));
        addRecord(historicalRecord);
    }

}
