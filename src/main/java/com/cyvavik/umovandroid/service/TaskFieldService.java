/*
 * Works out default end dates and times for new tasks from text settings and prepares visible task
 * fields with labels from LanguageService. Filters get labels numbered from their field id, and
 * the fields shown for a task are narrowed to the observation, filled from the task.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.TaskFieldDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskField;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Service for the task fields that the workspace shows on the task data and the new-task screens:
 * 12 the observation, 15 to 17 the filters, 25 and 26 the default end date and time of a new task.
 */
public class TaskFieldService extends CrudService<TaskField> {

    private static final int OBSERVATION = 12;
    private static final int FIRST_FILTER = 15;

    private final TaskFieldDAO taskFieldDao;

    public TaskFieldService(Context context) {
        super(new TaskFieldDAO(context));
        taskFieldDao = (TaskFieldDAO) super.getDAO();
    }

    /**
     * The default end date is given as a number of days from today (0: the same day); null when
     * it isn't one.
     */
    public Date getDefaultProvidedEndTaskDate(String defaultValue) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Trimmed and added to today's date keeping the current time of day, so " 3 " gives
            // three days ahead and "-1" yesterday; null input or non-numeric text is caught and
            // yields null.
            calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(defaultValue.trim()));
            return calendar.getTime();
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The default end time ("HH:mm") of today; null when empty.
     */
    public Date getDefaultProvidedEndTaskTime(String defaultValue) {
        // Only emptiness is checked here; badly formed text goes on to createDateFromTime as it
        // is.
        return TextUtils.isEmpty(defaultValue) ? null : new DateFormatter().createDateFromTime(defaultValue.trim());
    }

    public List<TaskField> retrieveTaskFiltersWhenVisibileToShowOnView() {
        List<TaskField> filters = taskFieldDao.retrieveTaskFiltersWhenVisibileToShowOnView();
        for (TaskField filter : filters)
            filter.setLabel(LanguageService.getValue(getContext(), "task.filter" + (filter.getFieldId() - FIRST_FILTER + 1)));
        return filters;
    }

    /**
     * The visible fields that the task holds, with its values.
     */
    public DataResult<TaskField> retrieveTaskFieldsToShow(Task task) {
        List<TaskField> taskFields = new ArrayList<>();
        for (TaskField taskField : taskFieldDao.retrieveAllFieldsWhenIsVisibleForShowOnView()) {
            // Of all visible fields only the observation is kept, so other visible fields never
            // reach the screen; its value comes from the task, not the field.
            if (taskField.getFieldId() == OBSERVATION) {
                taskField.setLabel(LanguageService.getValue(getContext(), "task.observation"));
                taskField.setValue(task.getObservation());
                taskFields.add(taskField);
            }
        }
        return new DataResult<>(true, null, taskFields);
    }
}
