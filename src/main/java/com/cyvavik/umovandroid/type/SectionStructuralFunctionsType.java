/*
 * Names the structural functions a section can carry, each with a string identifier: item search,
 * payment, and creating a scheduling task. There is no parser here.
 */
package com.cyvavik.umovandroid.type;

public enum SectionStructuralFunctionsType {

    WITHOUT_STRUCTURAL_FUNCTION(""),
    SEARCH_ITEMS_STRUCTURAL_FUNCTION("search_items"),
    PAYMENT_STRUCTURAL_FUNCTION("payment"),
    CREATE_TASK_FOR_SCHEDULING("nova_agenda"),

    ;

    private String identifier;


    SectionStructuralFunctionsType(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

}
