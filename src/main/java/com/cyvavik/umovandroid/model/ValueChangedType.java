/*
 * Records how a value changed, with two independent flags, one for the user and one for an
 * expression value, both false until set; it can be serialized and has no logic.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class ValueChangedType implements Serializable {
    private boolean valueChangedByUser;
    private boolean valueChangedByExpressionValue;

    public boolean isValueChangedByExpressionValue() {
        return valueChangedByExpressionValue;
    }

    public boolean isValueChangedByUser() {
        return valueChangedByUser;
    }

    public void setValueChangedByExpressionValue(boolean valueChangedByExpressionValue) {
        this.valueChangedByExpressionValue = valueChangedByExpressionValue;
    }

    public void setValueChangedByUser(boolean valueChangedByUser) {
        this.valueChangedByUser = valueChangedByUser;
    }

}
