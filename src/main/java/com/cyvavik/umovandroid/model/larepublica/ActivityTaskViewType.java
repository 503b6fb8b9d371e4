/*
 * Each constant carries the int that is stored for it; parseByIdentifier scans values() in order,
 * so 2 gives POPUP and 7 gives NOT_DEFINED.
 */
package com.cyvavik.umovandroid.model.larepublica;

/**
 * How the activity tasks of a task are offered. Stored by its identifier; an unknown identifier reads as NOT_DEFINED.
 */
public enum ActivityTaskViewType {
    NOT_DEFINED(0),
    LIST(1),
    POPUP(2),
    GRID(3);

    private final int identifier;

    ActivityTaskViewType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Linear search over the four constants; thanks to the fallback it never returns null.
     */
    public static ActivityTaskViewType parseByIdentifier(int identifier) {
        for (ActivityTaskViewType value : values()) {
            if (value.identifier == identifier) {
                return value;
            }
        }
        return NOT_DEFINED;
    }

    public int getIdentifier() {
        return identifier;
    }
}
