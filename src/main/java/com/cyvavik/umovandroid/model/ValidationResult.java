/*
 * Carries the outcome of a validation: a pass or fail status, an optional message, display and
 * callback flags, and an optional ask mode with an action for the yes answer. The constructors
 * chain from one argument up to three, filling a missing message with null and a missing callback
 * with false.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.action.LinkedAction;

public class ValidationResult {

    private boolean status;
    private String message;
    private boolean showMessageAsToast;
    private boolean callback;
    private boolean askMode;
    /**
     * Ask mode and toast display are set only through setters; no constructor touches them, so
     * they start false and null.
     */
    private LinkedAction askModeYesAction;

    public ValidationResult(boolean status) {
        this(status, null);
    }

    public LinkedAction getAskModeYesAction() {
        return askModeYesAction;
    }

    /**
     * Maps a null message to "", so callers can show or compare it without a null check. For
     * example, new ValidationResult(true) reports "" here.
     */
    public String getMessage() {
        if (message == null) return "";
        return message;
    }

    public boolean getStatus() {
        return status;
    }

    public boolean isAskMode() {
        return askMode;
    }

    public boolean isCallback() {
        return callback;
    }

    public boolean isShowMessageAsToast() {
        return showMessageAsToast;
    }

    public void setAskMode(boolean askMode) {
        this.askMode = askMode;
    }

    public void setAskModeYesAction(LinkedAction askModeYesAction) {
        this.askModeYesAction = askModeYesAction;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowMessageAsToast(boolean showMessageAsToast) {
        this.showMessageAsToast = showMessageAsToast;
    }

    public ValidationResult(boolean status, String message) {
        this(status, message, false);
    }

    public ValidationResult(boolean status, String message, boolean callback) {
        this.status = status;
        this.message = message;
        this.callback = callback;
    }

}
