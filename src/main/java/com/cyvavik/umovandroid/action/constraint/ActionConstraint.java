/*
 * A check that validates an action before it runs and reports the outcome as an
 * ActionConstraintResult.
 */
package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.LinkedAction;

/**
 * A check run by ActionExecuter before an action's doAction; the first one that fails stops the
 * action and its result takes the action's place.
 */
public interface ActionConstraint {

    ActionConstraintResult validate(LinkedAction action);
}
