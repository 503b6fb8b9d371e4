package com.cyvavik.umovandroid.type;

/**
 * Day of a capture policy, numbered as Calendar.DAY_OF_WEEK (1 is Sunday). Stored by its identifier; an unknown identifier reads as SUNDAY.
 */
public enum GeocoordinateCapturePolicyDayOfWeekType {
    SUNDAY(1),
    MONDAY(2),
    TUESDAY(3),
    WEDNESDAY(4),
    THURSDAY(5),
    FRIDAY(6),
    SATURDAY(7);

    private final int identifier;

    GeocoordinateCapturePolicyDayOfWeekType(int identifier) {
        this.identifier = identifier;
    }

    public static GeocoordinateCapturePolicyDayOfWeekType parseByIdentifier(int identifier) {
        for (GeocoordinateCapturePolicyDayOfWeekType value : values()) {
            if (value.identifier == identifier) {
                return value;
            }
        }
        return SUNDAY;
    }

    public int getIdentifier() {
        return identifier;
    }
}
