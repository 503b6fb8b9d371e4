/*
 * Holds an update hook that does nothing: the constructor keeps nothing from its context and
 * updateEntitiesByCollectedData returns without reading any of its arguments.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Task;

/**
 * Called after an item's fields are saved and when the activity is finalized. The code says
 * nothing of what it updates: no setting, table or caller names an entity or value for it (the
 * answers written into items and locations are the activity's retroalimentations, run on the
 * item's and the activity's finalization through RetroalimentationService). It changes nothing.
 */
public class RealimentationService {

    public RealimentationService(Context context) {
    }

    /**
     * Every argument, the activityFinalized flag and the task execution manager included, is
     * ignored, so callers may pass any of them, null too, without effect.
     */
    public void updateEntitiesByCollectedData(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical,
                                              Item item, boolean activityFinalized, TaskExecutionManager taskExecutionManager) {
    }
}
