package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskItemDAO;
import com.cyvavik.umovandroid.model.TaskItem;

/**
 * Service over the items linked to tasks.
 */
public class TaskItemService extends CrudService<TaskItem> {

    private final TaskItemDAO taskItemDAO;

    public TaskItemService(Context context) {
        super(new TaskItemDAO(context));
        this.taskItemDAO = (TaskItemDAO) this.getDAO();
    }

    public long getIdByTaskAndItem(long taskId, long itemId) {
        return this.taskItemDAO.getIdByTaskAndItem(taskId, itemId);
    }

    public boolean hasItemsOnTask(long taskId) {
        return this.taskItemDAO.hasItemsOnTask(taskId);
    }
}
