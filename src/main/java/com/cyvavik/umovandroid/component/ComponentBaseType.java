/*
 * Fixed integer codes for component kinds. ComponentsFactory reads these codes, not the ordinals,
 * from a Parcel to rebuild a component, so they must stay stable and unique.
 */
package com.cyvavik.umovandroid.component;

public enum ComponentBaseType {
    QUALIFICATION_BASE_COMPONENT(1),
    LIST_BASE_COMPONENT(2),
    SECTION_BASE_COMPONENT(3),
    LOGIC_BASE_COMPONENT(4),
    LINEAR_DISTANCE_BASE_COMPONENT(5),
    AUDIO_RECORDER_BASE_COMPONENT(6),
    TIME_BASE_COMPONENT(7),
    ADDRESS_BASE_COMPONENT(8),
    DATE_BASE_COMPONENT(9),
    TEXTBOX_BASE_COMPONENT(10),
    GEOCOORDINATE_BASE_COMPONENT(11),
    CHRONOMETER_BASE_COMPONENT(12),
    IMAGE_BASE_COMPONENT(13),
    LABEL_BASE_COMPONENT(14),
    CAROUSEL_BASE_COMPONENT(15),
    MULTIMEDIA_BASE_COMPONENT(16),
    DOCUMENT_BASE_COMPONENT(17),
    VIDEO_RECORDER_COMPONENT(18),
    DURATION_BASE_COMPONENT(19);

    private int type;

    ComponentBaseType(int type) {
        this.type = type;
    }

    /**
     * Linear search over the constants. It returns null for a code with no match, such as 0 or 20.
     */
    public static ComponentBaseType parseByType(int type) {
        for (ComponentBaseType baseType : values())
            if (baseType.getType() == type)
                return baseType;
        return null;
    }

    public int getType() {
        return type;
    }
}
