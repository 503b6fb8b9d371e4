/*
 * Replaces the stored task fields with the incoming ones: onExtractBegin deletes every stored task
 * field, then each record is read into a TaskField and created. There is no update path or id
 * check.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.TaskFieldService;

public class TaskFieldExtractor extends EntityExtractor {

    private final TaskFieldService taskFieldService;

    public TaskFieldExtractor(Context context) {
        this.taskFieldService = new TaskFieldService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        TaskField taskField = new TaskField();
        // Columns are read in a fixed order, and the three flags are 1/0 values read as booleans.
        taskField.setFieldId(recordData.getNextInt());
        taskField.setDefaultValue(recordData.getNextString());
        taskField.setEditable(recordData.getNextBooleanAs1Or0());
        taskField.setMandatory(recordData.getNextBooleanAs1Or0());
        taskField.setShowOnView(recordData.getNextBooleanAs1Or0());
        taskFieldService.create(taskField);
    }

    @Override
    public CrudService getService() {
        return taskFieldService;
    }

    @Override
    public void onExtractBegin() {
        taskFieldService.deleteAll();
    }

}
