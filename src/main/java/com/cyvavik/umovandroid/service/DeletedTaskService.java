/*
 * Binds a DeletedTaskDAO to the generic CrudService, so every DeletedTask operation is an
 * inherited CRUD method, with no logic of its own.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DeletedTaskDAO;
import com.cyvavik.umovandroid.model.DeletedTask;

/**
 * Service for the tasks deleted on the device, reported to the server on sync.
 */
public class DeletedTaskService extends CrudService<DeletedTask> {

    public DeletedTaskService(Context context) {
        super(new DeletedTaskDAO(context));
    }
}
