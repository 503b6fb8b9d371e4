/*
 * Ties each password character rule to an integer identifier and to the Android string resource id
 * of its validation message.
 */
package com.cyvavik.umovandroid.type;

import com.cyvavik.pesquiseja.R;

public enum PasswordValidation {

    /**
     * Its message id is 0. That is never a valid Android resource id, so it cannot be passed to a
     * string lookup.
     */
    LETTERS_OR_NUMBERS(0, 0),
    LETTERS_ONLY(1, R.string.change_password_must_have_letters_only),
    NUMBERS_ONLY(2, R.string.change_password_must_have_numbers_only);

    private final int identifier;
    private final int validationMessageId;

    PasswordValidation(int identifier, int validationMessageId) {
        this.identifier = identifier;
        this.validationMessageId = validationMessageId;
    }

    /**
     * Unmatched identifiers, such as 3, fall back to LETTERS_OR_NUMBERS, the rule whose message id
     * is 0.
     */
    public static PasswordValidation parseByIdentifier(int identifier) {
        PasswordValidation[] passwordValidationList = PasswordValidation.values();
        for (PasswordValidation passwordValidation : passwordValidationList) {
            if (passwordValidation.getIdentifier() == identifier) {
                return passwordValidation;
            }
        }
        return LETTERS_OR_NUMBERS;
    }

    public int getIdentifier() {
        return identifier;
    }

    public int getValidationMessageId() {
        return validationMessageId;
    }
}
