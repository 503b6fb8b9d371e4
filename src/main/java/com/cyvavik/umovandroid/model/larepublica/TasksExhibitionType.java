/*
 * Two constants stored as 0 and 1; parseByIdentifier returns WITH_TABS only for 1, so every other
 * int, such as 2, means no tabs.
 */
package com.cyvavik.umovandroid.model.larepublica;

/**
 * Whether the task list is split in tabs. Stored by its identifier; an unknown identifier reads as WITHOUT_TABS.
 */
public enum TasksExhibitionType {
    WITHOUT_TABS(0),
    WITH_TABS(1);

    private final int identifier;

    TasksExhibitionType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Linear scan with a fallback, so the result is never null.
     */
    public static TasksExhibitionType parseByIdentifier(int identifier) {
        for (TasksExhibitionType value : values()) {
            if (value.identifier == identifier) {
                return value;
            }
        }
        return WITHOUT_TABS;
    }

    public int getIdentifier() {
        return identifier;
    }
}
