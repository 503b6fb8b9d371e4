package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.fragment.materialdesign.TaskFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.HashMap;
import java.util.List;

public class ActionSearchTasks extends LinkedAction {

	private final TaskService taskService;
	private final String queryValue;
	private final TaskFragment taskFragment;

	/**
	 * Left null when the search returns nothing, and the fragment then receives null.
	 */
	private HashMap<Long, List<Task>> tasksByActivityType;

	/**
	 * Builds the TaskService once here for use in doAction.
	 */
	public ActionSearchTasks(Activity activity, TaskFragment taskFragment, String queryValue) {
		super(activity);
		this.taskFragment = taskFragment;
		this.queryValue = queryValue;
		this.taskService = new TaskService(getActivity());
	}

	/**
	 * Stores basic fields and sets show mode 1 before searching, so both happen even when no task
	 * matches.
	 */
	@Override
	public void doAction() {
		(new SearchTaskAndLocationFieldsService(getActivity())).storeBasicFields();
		// 1: show tasks from search
		TaskExecutionManager.setModeShowTasks(1);
		List<Task> tasks = taskService.searchTasks(queryValue, this.taskFragment.getActivityType());
		if (tasks != null && tasks.size() > 0) {
			tasksByActivityType = new HashMap<Long, List<Task>>();
			// All matches go under the single key 0L, so the fragment shows them as one group
			// regardless of activity type.
			tasksByActivityType.put(0L, tasks);
		}
		loadResultFromTaskSearch();
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

	private void loadResultFromTaskSearch() {
		// The map is handed over on the calling thread; only showTasks is posted to the UI thread.
		this.taskFragment.setTasksByActivityType(tasksByActivityType);
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				taskFragment.showTasks();
			}
		});
	}
}
