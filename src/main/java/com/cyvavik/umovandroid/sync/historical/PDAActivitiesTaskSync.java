/*
 * Lists every ActivityTask stored on the device as one ATIVIDADESPDA record per task, holding only
 * its id. Records are added in the order retrieveAll returns the tasks.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.ActivityTaskService;

/**
 * Writes the ATIVIDADESPDA section: the ids of the activities the device holds, so the server
 * sends only what is new or changed.
 */
public class PDAActivitiesTaskSync extends EntityHistoricalDataGenerator {

    private final ActivityTaskService activityTaskService;

    public PDAActivitiesTaskSync(StringBuilder stringBuilder, Context context){
        super("ATIVIDADESPDA", stringBuilder);
        this.activityTaskService = new ActivityTaskService(context);
    }

    @Override
    public void generateRecordsData() {
        // With no stored tasks the section gets no records; each record has a single field, so id
        // 35 gives "35^".
        for (ActivityTask activityTask : activityTaskService.retrieveAll().getQueryResult()) {
            HistoricalRecord historicalRecord = new HistoricalRecord();
            historicalRecord.addField(activityTask.getId());
            addRecord(historicalRecord);
        }
    }

}
