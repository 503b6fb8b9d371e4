/*
 * Passes only when both the automatic date-and-time setting and the automatic time-zone setting
 * are on. Otherwise the action is replaced by ActionShowAutomaticTimeZoneAndDateAndTimeMessage.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.provider.Settings;

import com.cyvavik.umovandroid.action.ActionShowAutomaticTimeZoneAndDateAndTimeMessage;
import com.cyvavik.umovandroid.action.LinkedAction;

/**
 * Fails while the device's date, time or time zone is set by hand: the user is then asked to turn
 * the automatic settings on.
 */
public class AllowAutomaticTimeZoneAndDateAndTimeAndroidSettingsConstraint implements ActionConstraint {

    @Override
    public ActionConstraintResult validate(LinkedAction action) {
        // With a default of 1, a setting the device does not report counts as automatic and
        // passes; any value other than 1 counts as off.
        boolean automaticTime = Settings.Global.getInt(action.getActivity().getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
        boolean automaticTimeZone = Settings.Global.getInt(action.getActivity().getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1) == 1;
        if (automaticTime && automaticTimeZone)
            return new ActionConstraintResult(true);

        // The replacement is built on the action's activity, so ActionConstraintResult reattaches
        // it to that same activity.
        return new ActionConstraintResult(false, new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(action.getActivity()));
    }
}
