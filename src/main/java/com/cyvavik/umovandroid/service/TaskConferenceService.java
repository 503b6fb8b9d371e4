/*
 * Plain CRUD over task ids through TaskConferenceDAO, with no operations of its own beyond what
 * CrudService provides.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskConferenceDAO;

/**
 * Service for the ids of the tasks received on sync, confirmed back to the server.
 */
public class TaskConferenceService extends CrudService<Long> {

    public TaskConferenceService(Context context) {
        super(new TaskConferenceDAO(context));
    }
}
