package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Task;

/**
 * Updates the entities of a task from the data collected on it, after an item is saved and when
 * the activity is finalized. Borrowed by the screens part in its smallest form (it changes
 * nothing) so that the save and finalize path compiles; the services part brings its behaviour.
 */
public class RealimentationService {

    public RealimentationService(Context context) {
    }

    public void updateEntitiesByCollectedData(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical,
                                              Item item, boolean activityFinalized, TaskExecutionManager taskExecutionManager) {
    }
}
