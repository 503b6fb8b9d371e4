/*
 * Nine constants numbered 0 to 8 in declaration order, so a stored int maps straight back: 4 gives
 * CARD_100, 8 gives GRID_WITH_CARD_50 and 9 gives NOT_DEFINED.
 */
package com.cyvavik.umovandroid.model.larepublica;

/**
 * How the tasks of a list are drawn. Stored by its identifier; an unknown identifier reads as NOT_DEFINED.
 */
public enum TaskViewType {
    NOT_DEFINED(0),
    LIST_WITHOUT_IMAGE_ONLY_TEXT(1),
    LIST_WITH_TEXT_AND_SMALL_IMAGE(2),
    LIST_WITH_TEXT_AND_BIG_IMAGE(3),
    CARD_100(4),
    CARD_50(5),
    CARD_33(6),
    BANNER(7),
    GRID_WITH_CARD_50(8);

    private final int identifier;

    TaskViewType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Scans values() on every call; the fallback is the same constant that owns 0, so it never
     * returns null.
     */
    public static TaskViewType parseByIdentifier(int identifier) {
        for (TaskViewType value : values()) {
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
