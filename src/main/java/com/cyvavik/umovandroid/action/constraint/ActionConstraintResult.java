/*
 * Carries a constraint's verdict and, when it fails, what to do instead: a message, an action to
 * run, or both. ActionExecuter checks isValidated and calls convertToActionResult to build the
 * result that stands in for the stopped action.
 */
package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.ActionResult;
import com.cyvavik.umovandroid.action.LinkedAction;

/**
 * Outcome of a constraint: validated, or not with a message to show and/or an action to run
 * instead.
 */
public class ActionConstraintResult {

    private final boolean validated;
    /**
     * The message and nextAction are each set by only one constructor, so through these
     * constructors a result carries at most one of them.
     */
    private ActionMessage message;
    private LinkedAction nextAction;

    /**
     * The validated flag is kept as given; only the (true) form is used as a pass by the
     * constraints here.
     */
    public ActionConstraintResult(boolean validated) {
        this.validated = validated;
    }

    public ActionConstraintResult(boolean validated, ActionMessage message) {
        this.validated = validated;
        this.message = message;
    }

    public ActionConstraintResult(boolean validated, LinkedAction nextAction) {
        this.validated = validated;
        this.nextAction = nextAction;
    }

    /**
     * The result that replaces the stopped action's own: the message and the action to run
     * instead, run on the stopped action's activity.
     */
    public ActionResult convertToActionResult(LinkedAction action) {
        // A result with neither a message nor an action comes back empty, and the stopped action
        // then does nothing.
        ActionResult actionResult = new ActionResult();
        if (message != null)
            actionResult.setMessage(message);
        if (nextAction != null) {
            // The replacement action is moved onto the stopped action's activity, so it runs on
            // the screen the user is actually on.
            nextAction.setActivity(action.getActivity());
            actionResult.setNextAction(nextAction);
        }
        return actionResult;
    }

    public boolean isValidated() {
        return validated;
    }
}
