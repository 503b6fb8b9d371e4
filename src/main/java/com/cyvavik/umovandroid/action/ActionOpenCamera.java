/*
 * Builds the result that opens a camera or scanner for photo capture. When a feature toggle makes
 * the timestamp camera app the default, nothing opens unless that app is installed, and a message
 * is returned instead. Without a field, the image manager's capture intent is started for result
 * with request code 0. A field flagged for the scan app launches the scanner with theme colours,
 * or offers its download when it is missing. Otherwise openCamera picks between the image manager
 * intent and the ActivityFields launcher. Requests made for a field use the field's order index as
 * request code.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.imagemanager.ImageManager;
import com.cyvavik.umovandroid.imagemanager.ImageManagerFactory;
import com.cyvavik.umovandroid.imagemanager.ImageManagerForExternalCameraApp;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ApplicationDownloadType;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import java.io.File;

public class ActionOpenCamera extends LinkedAction {

    /**
     * Whether this package is installed decides between launching the scanner and offering its
     * download.
     */
    private static final String SCAN_PACKAGE = "com.scanner.scan";
    /**
     * The scanner intent carries only this action and no package, so the system resolves the
     * target by action.
     */
    private static final String ACTION_FOR_OPEN_SCANNER_APP = "com.scanner.SCAN";

    /**
     * Null when built with the one-argument constructor, which selects the request-code-0 path.
     */
    private Field field;

    public ActionOpenCamera(Activity activity) {
        super(activity, false);
    }

    public ActionOpenCamera(Activity activity, Field field) {
        super(activity, false);
        this.field = field;
    }

    @Override

    public void doAction() {
        if (timeStampCameraFreeValidation()) {
            if (field == null) {
                getResult().setStartActivityForResult(true);
                getResult().setIntent(getImageManagerIntent());
                getResult().setRequestCode(0);
            } else if (field.isOpenCameraWithScanApp()) {
                if (UMovUtils.isAppInstalled(getActivity(), SCAN_PACKAGE)) {
                    getResult().setStartActivityForResult(true);
                    CustomThemeService customThemeService = new CustomThemeService(getActivity());
                    int buttonColor = customThemeService.getCustomTheme().getComponentsPrimaryColor();
                    int textColor = customThemeService.getCustomTheme().getColorByButtonGroup(getActivity());
                    Intent intent = getScanAppIntent();
                    // The custom theme's primary component colour and button-group text colour go
                    // to the scanner as int extras.
                    intent.putExtra("buttonColor", buttonColor);
                    intent.putExtra("textColor", textColor);
                    getResult().setIntent(intent);
                    getResult().setRequestCode(field.getOrderIndex());

                } else {
                    // Nothing is started for result; the next action asks to confirm downloading
                    // the scanner APK from the URL in the system parameters.
                    getResult().setStartActivityForResult(false);
                    doDownloadScanApp();
                }
            } else {
                openCamera();
            }
        } else {
            getResult().setMessage(getActivity().getString(R.string.timestampCameraFreeNotInstalled));
        }
    }

    @Override
    public void undoAction() { }

    @Override
    public void saveStateForRestore() { }

    private Intent getImageManagerIntent() {
        ImageManager imageManager = new ImageManagerFactory(getActivity()).createImageManager();
        return imageManager.getIntentForPhotoCapture();
    }

    private Intent getScanAppIntent()
    {
        Intent intent = new Intent();
        intent.setAction(ACTION_FOR_OPEN_SCANNER_APP);

        return intent;
    }

    private void openCamera()
    {
        FeatureToggleService featureToggleService = new FeatureToggleService(getActivity());
        FeatureToggle featureToggle = featureToggleService.getFeatureToggle();

        // Any one of the three toggles routes through startActivityForResult with the image
        // manager intent; only when all three are off does the external camera app launch through
        // ActivityFields.
        if (featureToggle.isEnableOpenCameraThroughStartActivityForResult() ||
          featureToggle.mustUseEmbeddedCamera() ||
          featureToggle.isEnableTimeStampCameraFreeAppAsDefaultCameraApp())
        {
            getResult().setStartActivityForResult(true);
            getResult().setIntent(getImageManagerIntent());
            getResult().setRequestCode(field.getOrderIndex());
        }
        else
        {
            ImageManager imageManager = new ImageManagerForExternalCameraApp(getActivity());
            UMovUtils uMovUtils = new UMovUtils(getActivity());
            // The file URI for the image manager's path goes to the launcher; this branch requires
            // the host activity to be ActivityFields, or the cast below throws ClassCastException.
            Uri imageUri = uMovUtils.getUriForFile(getActivity(), new File(imageManager.getImagePath()));
            ((ActivityFields)getActivity()).launchOpenCameraLauncher(field.getId(), imageUri);
        }
    }

    private boolean timeStampCameraFreeValidation(){
        // Starts true so the check passes whenever the toggle is off; with it on, the result is
        // whether the timestamp camera package is installed.
        boolean valid = true;

        FeatureToggleService featureToggleService = new FeatureToggleService(getActivity());
        FeatureToggle featureToggle = featureToggleService.getFeatureToggle();

        if(featureToggle.isEnableTimeStampCameraFreeAppAsDefaultCameraApp()){
            valid &= UMovUtils.isAppInstalled(getActivity(), "com.jeyluta.timestampcamerafree");
        }

        return valid;
    }

    private void doDownloadScanApp() {

        SystemParametersService systemParametersService = new SystemParametersService(getActivity());
        String url = systemParametersService.getSystemParameters().getUrlToDownloadScanAPK();
        ActionConfirmDownloadApk actionConfirmDownloadApk = new ActionConfirmDownloadApk(getActivity(), url, ApplicationDownloadType.SCAN);

        getResult().setNextAction(actionConfirmDownloadApk);
    }
}
