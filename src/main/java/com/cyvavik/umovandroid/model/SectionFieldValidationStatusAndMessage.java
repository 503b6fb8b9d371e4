/*
 * Adds one boolean, false until set, to what GeneralStatusMessageAndData carries, marking a
 * validation result as invalidated by a mandatory field not filled.
 */
package com.cyvavik.umovandroid.model;

public class SectionFieldValidationStatusAndMessage extends GeneralStatusMessageAndData {

    private boolean invalidatedByMandatoryNotFilled;

    public boolean isInvalidatedByMandatoryNotFilled() {
        return invalidatedByMandatoryNotFilled;
    }

    public void setInvalidatedByMandatoryNotFilled(boolean invalidatedByMandatoryNotFilled) {
        this.invalidatedByMandatoryNotFilled = invalidatedByMandatoryNotFilled;
    }
}
