/*
 * Decodes an integer identifier into whether all ancestor activities or only one must be
 * validated.
 */
package com.cyvavik.umovandroid.type;

public enum AncestorActivitiesValidationMode {

    VALIDATE_ALL_ANCESTOR_ACTIVITIES(0),
    VALIDATE_ONE_ANCESTOR_ACTIVITY(1),
    ;

    private int identifier;

    AncestorActivitiesValidationMode(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Only 0 selects validating all; 1 and any unmatched value, such as 2 or -1, give
     * VALIDATE_ONE_ANCESTOR_ACTIVITY.
     */
    public static AncestorActivitiesValidationMode parseByIdentifier(int identifier){
        AncestorActivitiesValidationMode[] allActivitiesModes = AncestorActivitiesValidationMode.values();
        for (AncestorActivitiesValidationMode actMode : allActivitiesModes) {
            if ( actMode.getIdentifier() == identifier){
                return actMode;
            }
        }
        return VALIDATE_ONE_ANCESTOR_ACTIVITY;
    }

    public int getIdentifier() {
        return identifier;
    }
}
