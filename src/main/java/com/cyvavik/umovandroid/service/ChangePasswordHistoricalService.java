package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.type.PasswordValidation;

/**
 * A password change waiting to go out with the next sync (kept in memory until it is sent or
 * cleared), and the agent's password rule.
 */
public class ChangePasswordHistoricalService extends Service {

    private static String currentPassword;
    private static String newPassword;

    public ChangePasswordHistoricalService(Context context) {
        super(context);
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        ChangePasswordHistoricalService.currentPassword = currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        ChangePasswordHistoricalService.newPassword = newPassword;
    }

    /**
     * LETTERS_ONLY accepts letters only, NUMBERS_ONLY digits only, LETTERS_OR_NUMBERS anything.
     */
    public ValidationResult validatePassword(PasswordValidation passwordValidation, String password) {
        boolean valid = true;
        for (char character : password.toCharArray()) {
            if ((passwordValidation == PasswordValidation.LETTERS_ONLY && !Character.isLetter(character))
                    || (passwordValidation == PasswordValidation.NUMBERS_ONLY && !Character.isDigit(character))) {
                valid = false;
            }
        }
        return valid ? new ValidationResult(true) : new ValidationResult(false, getContext().getString(passwordValidation.getValidationMessageId()));
    }
}
