package com.cyvavik.umovandroid.expressions;

import com.cyvavik.umovandroid.model.Task;

/**
 * Task operands of expressions. While a task list binds a card, the task of that card is the one
 * the operands read.
 */
public class TaskAttributeRetriever {

    private static Task currentTaskFromTaskListAdapter;

    public static void setCurrentTaskFromTaskListAdapter(Task task) {
        currentTaskFromTaskListAdapter = task;
    }
}
