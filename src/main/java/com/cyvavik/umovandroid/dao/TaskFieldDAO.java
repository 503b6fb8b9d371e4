/*
 * Reads and writes task field settings keyed by fieldId, each with a default value and editable,
 * mandatory and show-on-view flags. The two query methods filter on showOnView = 1 and unwrap the
 * DataResult into a plain list.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.TaskField;

import java.util.Arrays;
import java.util.List;

public class TaskFieldDAO extends DAO<TaskField> {

    public TaskFieldDAO(Context context) {
        super("TASKFIELD", context);
    }

    /**
     * Returns every field flagged for display, in the base class's default order.
     */
    public List<TaskField> retrieveAllFieldsWhenIsVisibleForShowOnView() {
        return retrieve(new Criteria("showOnView", 1)).getQueryResult();
    }

    /**
     * Narrows the visible fields to the ids 15, 16 and 17.
     */
    public List<TaskField> retrieveTaskFiltersWhenVisibileToShowOnView() {
        List<Integer> listTaskFilters = Arrays.asList(15, 16, 17);
        return retrieve(new Criteria("showOnView", 1)
                .and("fieldId", "in", listTaskFilters))
                .getQueryResult();
    }

    /**
     * Rows are matched on fieldId, which acts as the key of this table.
     */
    @Override
    protected Criteria getDefaultCriteriaToCompare(TaskField object) {
        return new Criteria("fieldId", object.getFieldId());
    }

    @Override
    protected TaskField readFromCursor(Cursor c){
        TaskField taskField = new TaskField();
        taskField.setFieldId(c.getInt(c.getColumnIndexOrThrow("fieldId")));
        taskField.setDefaultValue(c.getString(c.getColumnIndexOrThrow("defaultValue")));
        // Boolean columns are read as integers, and only the value 1 maps to true.
        taskField.setEditable(c.getInt(c.getColumnIndexOrThrow("editable")) == 1);
        taskField.setMandatory(c.getInt(c.getColumnIndexOrThrow("mandatory")) == 1);
        taskField.setShowOnView(c.getInt(c.getColumnIndexOrThrow("showOnView")) == 1);
        return taskField;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(TaskField object, ContentValues cv) {
        cv.put("fieldId", object.getFieldId());
        cv.put("defaultValue", object.getDefaultValue());
        cv.put("editable", object.isEditable());
        cv.put("mandatory", object.isMandatory());
        cv.put("showOnView", object.isShowOnView());
    }

}
