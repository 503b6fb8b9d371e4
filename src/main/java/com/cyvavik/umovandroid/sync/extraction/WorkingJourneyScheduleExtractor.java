/*
 * Replaces the stored working journey schedules: onExtractBegin deletes them all, then each record
 * is read into a WorkingJourneySchedule and created. Because the table is emptied first, each
 * record is created without checking for an existing id.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.WorkingJourneySchedule;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.WorkingJourneyScheduleService;

public class WorkingJourneyScheduleExtractor extends EntityExtractor {

    private final WorkingJourneyScheduleService workingJourneyScheduleService;

    public WorkingJourneyScheduleExtractor(Context context) {
        this.workingJourneyScheduleService = new WorkingJourneyScheduleService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        WorkingJourneySchedule workingJourneySchedule = new WorkingJourneySchedule();
        workingJourneySchedule.setId(recordData.getNextLong()); //Id
        // The second column is skipped; it lies between the id and the schedule id.
        recordData.skip();
        workingJourneySchedule.setWorkingJourneyScheduleId(recordData.getNextLong()); //WorkingJourneyScheduleId
        // The day of week is read as an int, and its range is not checked here.
        workingJourneySchedule.setDayOfWeek(recordData.getNextInt()); //DayOfWeek
        // Up to three start and finish pairs per day are read as strings, each pair in
        // start-then-finish order.
        workingJourneySchedule.setStartTime1(recordData.getNextString()); //StartTime1
        workingJourneySchedule.setFinishTime1(recordData.getNextString()); //FinishTime1
        workingJourneySchedule.setStartTime2(recordData.getNextString()); //StartTime2
        workingJourneySchedule.setFinishTime2(recordData.getNextString()); //FinishTime2
        workingJourneySchedule.setStartTime3(recordData.getNextString()); //StartTime3
        workingJourneySchedule.setFinishTime3(recordData.getNextString()); //FinishTime3

        this.workingJourneyScheduleService.create(workingJourneySchedule);
    }

    @Override
    public CrudService getService() {
        return this.workingJourneyScheduleService;
    }

    @Override
    public void onExtractBegin() {
        this.workingJourneyScheduleService.deleteAll();
    }

}
