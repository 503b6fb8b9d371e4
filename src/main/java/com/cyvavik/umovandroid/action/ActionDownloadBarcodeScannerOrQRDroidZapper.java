/*
 * Chooses which scanner app to offer for download and hands the URL and ApplicationDownloadType to
 * ActionConfirmDownloadApk. The QRDROIDZAPPER type with its fixed store URL is chosen only when
 * setOnlyQRCode(true) was called before doAction and the feature toggle for reading QR codes with
 * that app is on. In every other case, the BARCODE_SCANNER type and the URL from the system
 * parameters are used.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ApplicationDownloadType;

public class ActionDownloadBarcodeScannerOrQRDroidZapper extends LinkedAction {

    private final FeatureToggleService featureToggleService;
    /**
     * Defaults to false, so a caller that never uses the setter always gets the barcode scanner
     * branch.
     */
    private boolean onlyQRCode;

    public ActionDownloadBarcodeScannerOrQRDroidZapper(Activity activity) {
        super(activity, false);
        this.featureToggleService = new FeatureToggleService(getActivity());
    }

    @Override
    public void doAction() {
        String downloadUrl;
        ApplicationDownloadType applicationDownloadType;
        // Both conditions must hold. A caller that also needs barcodes keeps the barcode scanner
        // even when the toggle is on.
        if (onlyQRCode && featureToggleService.getFeatureToggle().isUseQRDroidAppToReadQRCode()) {
            applicationDownloadType = ApplicationDownloadType.QRDROIDZAPPER;
            downloadUrl = "https://play.google.com/store/apps/details?id=la.droid.qr";
        } else {
            SystemParametersService systemParametersService = new SystemParametersService(getActivity());
            SystemParameters systemParameters = systemParametersService.getSystemParameters();
            downloadUrl = systemParameters.getUrlToDownloadBarcodeScannerAPK();
            applicationDownloadType = ApplicationDownloadType.BARCODE_SCANNER;
        }
        // The store URL is a Play store link, so if the download is confirmed it can end up in
        // ActionOpenGooglePlay through ActionDownloadApk.
        this.getResult().setNextAction(new ActionConfirmDownloadApk(this.getActivity(), downloadUrl, applicationDownloadType));
    }

    public void setOnlyQRCode(boolean onlyQRCode) {
        this.onlyQRCode = onlyQRCode;
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
