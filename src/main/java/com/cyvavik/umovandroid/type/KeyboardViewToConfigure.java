package com.cyvavik.umovandroid.type;

/**
 * The list whose keyboard layout is being set: the tasks list or the items list.
 */
public enum KeyboardViewToConfigure {
    TASKS,
    ITEMS
}
