/*
 * Decodes an integer identifier into whether an ancestor activity task unlocks or obstructs
 * execution.
 */
package com.cyvavik.umovandroid.type;

public enum AncestorActivityTaskType {

    UNLOCK_EXECUTION(0),
    OBSTRUCT_EXECUTION(1),
    ;

    private int identifier;

    AncestorActivityTaskType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Only 1 gives OBSTRUCT_EXECUTION; 0 and any other value, such as 7, give UNLOCK_EXECUTION.
     */
    public static AncestorActivityTaskType parseByIdentifier(int identifier){
        AncestorActivityTaskType[] ancActivityTaskList = AncestorActivityTaskType.values();
        for (AncestorActivityTaskType actTaskType : ancActivityTaskList) {
            if (actTaskType.getIdentifier() == identifier){
                return actTaskType;
            }
        }

        return UNLOCK_EXECUTION;
    }

    public int getIdentifier() {
        return identifier;
    }
}
