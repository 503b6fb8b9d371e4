/*
 * Wraps the task-type DAO in the shared CRUD service and adds two queries: the types flagged for
 * creating tasks, and the set of every stored key id.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskTypeDAO;
import com.cyvavik.umovandroid.model.TaskType;

import java.util.HashSet;
import java.util.List;

/**
 * Service for the task types, some of which the agent may use to create new tasks.
 */
public class TaskTypeService extends CrudService<TaskType> {

    private final TaskTypeDAO taskTypeDao;

    public TaskTypeService(Context context) {
        super(new TaskTypeDAO(context));
        taskTypeDao = (TaskTypeDAO) super.getDAO();
    }

    public List<TaskType> retrieveCanCreateTask() {
        return taskTypeDao.retrieveCanCreateTask();
    }

    public HashSet<Long> retrieveAllIds() {
        // The DAO's own key field is passed as the column to collect, so the set holds the primary
        // key of every stored type, without duplicates.
        return taskTypeDao.retrieveAllIds(taskTypeDao.getKeyField());
    }
}
