/*
 * Prepares a read-only view of a task. The task is reloaded with its local data and made the
 * current task in TaskExecutionManager. An ActivityTaskNew intent is then built with execution
 * disabled and with the location and task custom field maps. The intent goes on the result instead
 * of being started here.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityTaskNew;

import java.io.Serializable;

public class ActionViewTaskData extends LinkedAction {

    private final CustomFieldService customFieldService;
    private Task task;

    public ActionViewTaskData(Activity activity, Task task) {
        super(activity, true);

        this.task = task;
        this.customFieldService = new CustomFieldService(activity);
    }

    @Override
    public void doAction() {
        TaskService taskService = new TaskService(getActivity());
        // Only the id of the task passed in is used; the field is replaced by the reloaded copy.
        task = taskService.retrieveTaskWithLocal(task.getId());

        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        taskExecutionManager.setCurrentTask(task);

        Intent intent = new Intent(getActivity(), ActivityTaskNew.class);
        // Passing false here is what keeps the screen read-only.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.canExecuteTask", false);

        // The Serializable cast is needed to pick this putExtra overload. It throws
        // ClassCastException at run time if the returned collection is not serializable.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromLocation", (Serializable) customFieldService.getCustomFieldsLocationWithValues(false));

        //É preciso retornar todas as informações customizadas do map de task
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromTask", (Serializable) customFieldService.getCustomFieldsTaskWithValues());

        getResult().setIntent(intent);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

}
