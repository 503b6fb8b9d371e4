/*
 * Builds the scheduling page URL from the business server address in the system parameters, the
 * requested schedule and the current agent's token. It then hands that URL to the action as an
 * intent for ActivityCreateSchedulingInWebview. No screen is started here: the intent is only
 * stored in the action's result.
 */
package com.cyvavik.umovandroid.service.structuralfunction.scheduling;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityCreateSchedulingInWebview;

/**
 * Opens the business server's scheduling page for a new schedule of the current task; the page
 * answers through the "umovme://" scheme that ActivityCreateSchedulingInWebview watches.
 */
public class SchedulingService {

    private final Activity activity;
    private final ActionBehavior action;

    public SchedulingService(Activity activity, ActionBehavior action) {
        this.activity = activity;
        this.action = action;
    }

    public void executeScheduling(SchedulingModel schedulingModel) {
        // originTaskId and initialDate are always sent first. For example, originTaskId 42 gives
        // .../scheduling?originTaskId=42&initialDate=..., followed by whichever optional parts are
        // set and then the token.
        Uri.Builder url = Uri.parse(new SystemParametersService(activity).getSystemParameters().getUrlBusiness() + "/scheduling").buildUpon()
                .appendQueryParameter("originTaskId", String.valueOf(schedulingModel.getOriginTaskId()))
                .appendQueryParameter("initialDate", schedulingModel.getInitialDate());
        appendWhenSet(url, "initialHour", schedulingModel.getInitialHour());
        appendWhenSet(url, "finalDate", schedulingModel.getFinalDate());
        appendWhenSet(url, "finalHour", schedulingModel.getFinalHour());
        // Always the last parameter; getCurrentAgent must return an agent, or this call fails.
        url.appendQueryParameter("token", new AgentService(activity).getCurrentAgent().getToken());

        Intent intent = new Intent(activity, ActivityCreateSchedulingInWebview.class);
        intent.putExtra(ActivityCreateSchedulingInWebview.CREATE_SCHEDULING_URL, url.build().toString());
        action.getResult().setIntent(intent);
    }

    /**
     * Only null counts as not set, so an empty string is still sent as an empty parameter.
     */
    private void appendWhenSet(Uri.Builder url, String name, String value) {
        if (value != null) {
            url.appendQueryParameter(name, value);
        }
    }
}
