/*
 * Resolves a string identifier to an activity type's structural function; any identifier no
 * constant declares resolves to WITHOUT_STRUCTURAL_FUNCTION.
 */
package com.cyvavik.umovandroid.type;

public enum ActivityTypeStructuralFunctionsType {

    WITHOUT_STRUCTURAL_FUNCTION(""),
    MENU_LATERAL_STRUCTURAL_FUNCTION("menu_lateral"),

    ;

    private String identifier;

    ActivityTypeStructuralFunctionsType(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Linear, case-sensitive scan using equals: "menu_lateral" gives
     * MENU_LATERAL_STRUCTURAL_FUNCTION, but "Menu_Lateral" or null matches nothing and falls back.
     */
    public static ActivityTypeStructuralFunctionsType parseByIdentifier(String identifier) {
        ActivityTypeStructuralFunctionsType[] actTypeStructuralFunctionsList = ActivityTypeStructuralFunctionsType.values();
        for (ActivityTypeStructuralFunctionsType actType : actTypeStructuralFunctionsList) {
            if (actType.getIdentifier().equals(identifier)) {
                return actType;
            }
        }
        return WITHOUT_STRUCTURAL_FUNCTION;
    }

}
