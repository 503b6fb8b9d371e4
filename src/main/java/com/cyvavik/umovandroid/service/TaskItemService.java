/*
 * Wraps the task-item DAO in the shared CRUD service and adds two task-id lookups that go straight
 * to that DAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskItemDAO;
import com.cyvavik.umovandroid.model.TaskItem;

/**
 * Service for the items linked to a task.
 */
public class TaskItemService extends CrudService<TaskItem> {

    private final TaskItemDAO taskItemDao;

    public TaskItemService(Context context) {
        super(new TaskItemDAO(context));
        // The cast holds because the constructor hands the superclass a TaskItemDAO; the typed
        // field reaches that DAO's extra queries.
        taskItemDao = (TaskItemDAO) super.getDAO();
    }

    public long getIdByTaskAndItem(long taskId, long itemId) {
        return taskItemDao.getIdByTaskAndItem(taskId, itemId);
    }

    public boolean hasItemsOnTask(long taskId) {
        return taskItemDao.hasItemsOnTask(taskId);
    }
}
