/*
 * The map is keyed by activity type id, and each entry holds the tasks of that type for the list
 * to show.
 */
package com.cyvavik.umovandroid.fragment;

import com.cyvavik.umovandroid.model.Task;

import java.util.HashMap;
import java.util.List;

/**
 * A task list that ActionLoadTasksOnTaskFragment fills: it receives the tasks by activity type id,
 * shows them, and closes its search when the search found nothing.
 */
public interface ITaskFragmentBehavior {

    void setTasksByActivityType(HashMap<Long, List<Task>> tasksByActivityType);

    void showTasks();

    void closeAndClearSearch();
}
