/*
 * Decodes an integer identifier into the scope in which a field's value must be single: none, this
 * field, or the whole section.
 */
package com.cyvavik.umovandroid.type;

public enum FieldSingleValue {

    NO_SINGLE_VALUE(0),
    SINGLE_VALUE_FOR_THIS_FIELD(1),
    SINGLE_VALUE_FOR_ENTIRE_SECTION(2),
    ;

    private int identifier;

    FieldSingleValue(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Identifiers outside 0 to 2 fall back to NO_SINGLE_VALUE, the same result as 0.
     */
    public static FieldSingleValue parseByIdentifier(int identifier){
        FieldSingleValue[] singleValueList = FieldSingleValue.values();
        for (FieldSingleValue singleValueType : singleValueList) {
            if (singleValueType.getIdentifier() == identifier) {
                return singleValueType;
            }
        }
        return NO_SINGLE_VALUE;
    }

    public int getIdentifier() {
        return identifier;
    }
}
