/*
 * Chains ActionConfirmDownloadApk for the printer companion app, using the APK URL from the system
 * parameters and the UMOV_PRINTER type. UMOV_PRINTER_PACKAGE exposes that app's package name to
 * other code.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ApplicationDownloadType;

public class ActionDownloadUmovPrinter extends LinkedAction {

    public static final String UMOV_PRINTER_PACKAGE = "me.zenromex.umovprinterandroid";

    public ActionDownloadUmovPrinter(Activity activity) {
        super(activity, false);
    }

    @Override
    public void doAction() {
        SystemParametersService systemParametersService = new SystemParametersService(getActivity());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        this.getResult().setNextAction(new ActionConfirmDownloadApk(this.getActivity(), systemParameters.getUrlToDownloadUmovPrinterApk(), ApplicationDownloadType.UMOV_PRINTER));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

}
