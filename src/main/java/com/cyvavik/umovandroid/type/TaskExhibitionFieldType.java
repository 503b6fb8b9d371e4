package com.cyvavik.umovandroid.type;

/**
 * The four task fields shown on each task of the task list, in order.
 */
public enum TaskExhibitionFieldType {
    TASK_EXHIBITION_ONE,
    TASK_EXHIBITION_TWO,
    TASK_EXHIBITION_THREE,
    TASK_EXHIBITION_FOUR
}
