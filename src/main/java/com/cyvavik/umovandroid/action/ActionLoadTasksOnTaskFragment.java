/*
 * Fills a task fragment with tasks grouped by activity type, using the map kept in
 * TaskExecutionManager. When the manager says a switch from its current activity type to the
 * requested one needs it, the fragment's search is closed and cleared first. A missing or empty
 * map makes TaskService load tasks. The map is then read again from the manager and handed to the
 * fragment, whose showTasks runs on the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.fragment.ITaskFragmentBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.HashMap;
import java.util.List;

public class ActionLoadTasksOnTaskFragment extends LinkedAction {

    private final ITaskFragmentBehavior taskFragmentBehavior;
    /**
     * Used only to decide whether the search must be cleared; it is not passed to the fragment.
     */
    private final ActivityType activityType;
    private final TaskService taskService;

    public ActionLoadTasksOnTaskFragment(Activity activity,
                                         ITaskFragmentBehavior taskFragmentBehavior, ActivityType activityType) {
        super(activity);
        this.taskFragmentBehavior = taskFragmentBehavior;
        this.activityType = activityType;
        this.taskService = new TaskService(getActivity());
    }

    @Override
    public void doAction() {
        if (TaskExecutionManager.clearSearchWhenChangeActivityType(
                TaskExecutionManager.getInstance().getCurrentActivityType(), activityType)) {
            closeAndClearMaterialDesignSearchLayout();
        }

        HashMap<Long, List<Task>> tasks = TaskExecutionManager.getInstance().getTasksByActivityType();

        // Tasks are loaded only when the cached map is null or has no entries; a non-empty map is
        // reused as it is.
        if (tasks == null || tasks.size() == 0) {
            this.taskService.loadTasks();
        }

        // The map is read again instead of reusing the local variable, so what loadTasks left in
        // the manager is what gets shown.
        loadTasksOnFragment(TaskExecutionManager.getInstance().getTasksByActivityType());
    }

    private void loadTasksOnFragment(HashMap<Long, List<Task>> tasks) {
        // The map is set on the calling thread; only showTasks, which touches views, is posted to
        // the UI thread.
        this.taskFragmentBehavior.setTasksByActivityType(tasks);

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                taskFragmentBehavior.showTasks();
            }
        });
    }

    private void closeAndClearMaterialDesignSearchLayout() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                taskFragmentBehavior.closeAndClearSearch();
            }
        });

    }

    @Override
    public void undoAction() {
        // Undo actions are not necessary
    }

    @Override
    public void saveStateForRestore() {
        // Save state is not necessary
    }

}
