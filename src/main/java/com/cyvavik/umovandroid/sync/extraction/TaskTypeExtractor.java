/*
 * Reads task type records and, for each one, updates the stored type when its central id is
 * already known or creates it otherwise. A record flagged for removal instead has its id handed to
 * the base class for deletion. The known ids come from onExtractBegin, which must run before
 * extractRecord.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.TaskTypeService;

import java.util.HashSet;

public class TaskTypeExtractor extends EntityExtractor {

    private final TaskTypeService taskTypeService;
    private HashSet<Long> ids;

    public TaskTypeExtractor(Context context) {
        this.taskTypeService = new TaskTypeService(context);
    }

    private void createOrUpdate(TaskType taskType) {
        // The set is not extended after create, so it reflects only the ids stored when the
        // extraction began.
        if (ids.contains(taskType.getCentralId())) {
            taskTypeService.update(taskType);
        } else {
            taskTypeService.create(taskType);
        }
    }

    @Override
    public void extractRecord(RecordData recordData) {
        TaskType taskType = new TaskType();
        taskType.setCentralId(recordData.getNextLong());
        taskType.setDescription(recordData.getNextString());
        // The delete flag sits in the third column, so it is read in place even though it is used
        // only after all columns are consumed.
        boolean toBeDeleted = recordData.getNextBooleanAs1Or0();
        taskType.setHasEarlyStart(recordData.getNextBooleanAs1Or0());
        taskType.setHasLateStart(recordData.getNextBooleanAs1Or0());
        taskType.setHasEarlyEnd(recordData.getNextBooleanAs1Or0());
        taskType.setHasLateEnd(recordData.getNextBooleanAs1Or0());
        taskType.setAlternativeId(recordData.getNextString());
        // Chat is read as an int and enabled for any positive value, so 2 gives true and 0 gives
        // false.
        taskType.setEnableChat(recordData.getNextInt() > 0);
        taskType.setTasksCanBeScripted(recordData.getNextBooleanAs1Or0());
        taskType.setCanCreateTask(recordData.getNextBooleanAs1Or0());

        if (toBeDeleted) {
            super.addIdToBeDeleted(taskType.getCentralId());
        } else {
            createOrUpdate(taskType);
        }
    }

    @Override
    public CrudService getService() {
        return taskTypeService;
    }

    @Override
    public void onExtractBegin() {
        ids = taskTypeService.retrieveAllIds();
    }

}
