/*
 * Pairs each keyboard layout with a one-letter code: A for alphanumeric and N for numeric.
 */
package com.cyvavik.umovandroid.type;

public enum KeyboardLayoutType {

    ALPHANUMERIC("A"),
    NUMERIC("N"),
    ;

    private String type;

    KeyboardLayoutType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
