/*
 * Holds a current and a new password in static fields and validates a password against a
 * PasswordValidation rule, returning the rule's localized message on failure.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.type.PasswordValidation;

/**
 * Keeps the agent's current and new passwords until the sync sends the change, and checks a new
 * password against the workspace's rule.
 */
public class ChangePasswordHistoricalService extends Service {

    /**
     * Static, so every instance reads and writes the same pair for as long as the process lives.
     */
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
     * Letters only, numbers only, or (LETTERS_OR_NUMBERS) any password.
     */
    public ValidationResult validatePassword(PasswordValidation passwordValidation, String password) {
        // Both patterns need at least one character and must match the whole string: "abc1" fails
        // LETTERS_ONLY, and an empty string fails either rule. \p{L} accepts letters of any
        // alphabet.
        String pattern = passwordValidation == PasswordValidation.LETTERS_ONLY ? "\\p{L}+"
                : passwordValidation == PasswordValidation.NUMBERS_ONLY ? "\\d+" : null;
        // A null pattern short-circuits before matches is called, so any other rule accepts every
        // password.
        if (pattern == null || password.matches(pattern))
            return new ValidationResult(true);
        return new ValidationResult(false, getContext().getString(passwordValidation.getValidationMessageId()));
    }
}
