/*
 * The constants map to the ints 0 to 2; parseByIdentifier returns the first constant with a
 * matching int, so 1 gives GRID while -1 or 3 gives LIST.
 */
package com.cyvavik.umovandroid.model.larepublica;

/**
 * How the items of a section are shown. Stored by its identifier; an unknown identifier reads as LIST.
 */
public enum ItemExhibitionType {
    LIST(0),
    GRID(1),
    MOBILECOMMERCE(2);

    private final int identifier;

    ItemExhibitionType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Never returns null; unknown ints fall back to LIST, which also owns 0.
     */
    public static ItemExhibitionType parseByIdentifier(int identifier) {
        for (ItemExhibitionType value : values()) {
            if (value.identifier == identifier) {
                return value;
            }
        }
        return LIST;
    }

    public int getIdentifier() {
        return identifier;
    }
}
