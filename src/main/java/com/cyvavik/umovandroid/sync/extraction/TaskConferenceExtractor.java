/*
 * Collects the task ids sent by sync and, when extraction ends, treats them as the tasks to keep.
 * Working journeys outside those ids are first moved to ready-to-be-sent, then TaskService deletes
 * the tasks outside the list.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.WorkingJourneyService;

import java.util.ArrayList;
import java.util.List;

public class TaskConferenceExtractor extends EntityExtractor {

    private final TaskService taskService;
    /**
     * Ids in arrival order, duplicates kept; the list is used only in onExtractEnd.
     */
    private final List<Long> centralIds;
    private final WorkingJourneyService workingJourneyService;

    public TaskConferenceExtractor(Context context) {
        this.taskService = new TaskService(context);
        this.centralIds = new ArrayList<>();
        this.workingJourneyService = new WorkingJourneyService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        centralIds.add(recordData.getNextLong());
    }

    @Override
    public CrudService getService() {
        return this.taskService;
    }

    @Override
    public void onExtractEnd() {
        this.workingJourneyService.moveWorkingJourneysToReadyToBeSentNotInTaskIdsList(centralIds);
        this.taskService.deleteTasksNotInListSentBySyncButKeepDuplicatedTasks(centralIds, false);
    }
}
