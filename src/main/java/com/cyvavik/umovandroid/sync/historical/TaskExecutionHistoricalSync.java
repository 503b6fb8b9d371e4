/*
 * Turns every task execution historical the service returns into one record of the section and
 * notes its id. The section name and the shared StringBuilder go to the base class, and
 * generateRecordsData fills the records. Only after it has run does the id list say which rows the
 * caller may delete once the section is sent.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.TaskExecutionHistorical;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalReadyToBeSentService;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the HISTORICOTAREFA section: the task execution begin and end historicals ready to be
 * sent.
 */
public class TaskExecutionHistoricalSync extends EntityHistoricalDataGenerator {

    private final TaskExecutionHistoricalReadyToBeSentService taskExecutionHistoricalService;
    /**
     * Never cleared, so a second generateRecordsData call appends the same ids again.
     */
    private final List<Long> taskExecutionHistoricalIds;

    public TaskExecutionHistoricalSync(StringBuilder stringBuilder, Context context){
        super("HISTORICOTAREFA", stringBuilder);
        this.taskExecutionHistoricalService = new TaskExecutionHistoricalReadyToBeSentService(context);
        this.taskExecutionHistoricalIds = new ArrayList<>();
    }

    @Override
    public void generateRecordsData() {
        for (TaskExecutionHistorical taskExecutionHistorical : taskExecutionHistoricalService.retrieveAll().getQueryResult()) {
            // The field order is the record's column order: id, task, activity historical, type,
            // date and time, background flag, sync counter.
            HistoricalRecord historicalRecord = new HistoricalRecord();
            historicalRecord.addField(taskExecutionHistorical.getId());
            historicalRecord.addField(taskExecutionHistorical.getTaskId());
            historicalRecord.addField(taskExecutionHistorical.getActivityHistoricalId());
            historicalRecord.addField(taskExecutionHistorical.getHistoricalType());
            historicalRecord.addField(taskExecutionHistorical.getDateAndTime());
            historicalRecord.addField(taskExecutionHistorical.isBackgroundExecution() ? 1 : 0);
            historicalRecord.addField(taskExecutionHistorical.getSyncCounter());
            addRecord(historicalRecord);
            taskExecutionHistoricalIds.add(taskExecutionHistorical.getId());
        }
    }

    public List<Long> getTaskExecutionHistoricalsIdsToBeDeletedAfterSent(){
        // Returns the live list, not a copy.
        return taskExecutionHistoricalIds;
    }

}
