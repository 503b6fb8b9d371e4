/*
 * Sends the user to confirm the download of the SMS-sending companion app. Its APK URL is read
 * from the system parameters, and the download is tagged SEND_SMS_SERVICE. The public constants
 * give other code the package name, service component and extra keys for addressing that app.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ApplicationDownloadType;

public class ActionDownloadSendSMSService extends LinkedAction {
    /**
     * These extra keys and component names belong to the separate "me.zenromex.sms" app. They must
     * match what that app declares.
     */
    public static final String TO_FIELD_EXTRA = "me.zenromex.sms.model.toField";
    public static final String BODY_EXTRA = "me.zenromex.sms.model.body";
    public static final String SEND_SMS_SERVICE = "me.zenromex.sms.SMS";
    public static final String SEND_SMS_SERVICE_PACKAGE = "me.zenromex.sms";

    public ActionDownloadSendSMSService(Activity activity) {
        super(activity, false);
    }

    @Override
    public void doAction() {
        SystemParametersService systemParametersService = new SystemParametersService(getActivity());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        // The URL is read from the system parameters each time doAction runs, so a changed
        // parameter takes effect on the next run.
        this.getResult().setNextAction(new ActionConfirmDownloadApk(this.getActivity(), systemParameters.getUrlToDownloadSendSMSServiceApk(), ApplicationDownloadType.SEND_SMS_SERVICE));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

}
