/*
 * Writes at most one CONSULTALOCAL record from the query held by a new
 * LocationQueryForNewTaskService: the escaped search text and the search mode code. When no query
 * is pending, the section gets no record.
 */
package com.cyvavik.umovandroid.sync.historical;

import com.cyvavik.umovandroid.model.LocationQueryForNewTask;
import com.cyvavik.umovandroid.service.LocationQueryForNewTaskService;

/**
 * Writes the CONSULTALOCAL section (stat 20): the text searched for a new task's location and
 * whether it is matched on the id or description or on all fields.
 */
public class LocationQueryForNewTaskSync extends EntityHistoricalDataGenerator {

    public LocationQueryForNewTaskSync(StringBuilder stringBuilder){
        super("CONSULTALOCAL", stringBuilder);
    }

    @Override
    public void generateRecordsData() {
        LocationQueryForNewTask locationQueryForNewTask = new LocationQueryForNewTaskService().getLocationQueryForNewTask();
        if (locationQueryForNewTask != null) {
            HistoricalRecord historicalRecord = new HistoricalRecord();
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationQueryForNewTask.getLocalDescription());
            // A missing search mode is sent as an empty field, so the record still has two
            // columns.
            historicalRecord.addField(locationQueryForNewTask.getSearchMode() != null ? locationQueryForNewTask.getSearchMode().getCode() : "");
            addRecord(historicalRecord);
        }
    }

}
