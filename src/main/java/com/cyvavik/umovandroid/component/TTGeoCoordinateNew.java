/*
 * A form component that captures the device position as a "latitude,longitude" answer and switches
 * its view between three states: idle, capturing and captured. Taps reach onClick, and starting a
 * capture calls the GettingGeoCoordinate helper, which was built with this object as its callback
 * and reports through the onCapture and onDeniedPermission methods. When the feature toggle allows
 * it, an error or a low-precision result triggers one retry on the other provider, tracked by
 * usingAlternativeProvider. Callback-driven view changes run on the UI thread of the activity
 * saved in createView, and are skipped while the component view is not created.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.view.lib.ViewController;

public class TTGeoCoordinateNew extends TTComponent implements View.OnClickListener, GeoCoordinateCaptureCallback{


    private TextView messageView;
    private TextView geolocationTextView;
    private ImageButton geocoordinateButton;
    private RelativeLayout captureButtonContainer;
    private ProgressBar progressBar;
    private LinearLayout accessoryButtonsContainer;
    private GettingGeoCoordinate geoCoordinateCapturer;
    private FeatureToggle featureToggle;
    private GPSUtils gpsUtils;
    /**
     * True only between a retry on the other provider and that retry's outcome. Success or a
     * second failure resets it to false, so each capture gets at most one retry.
     */
    private boolean usingAlternativeProvider;
    /**
     * Set only in createView when the view was created. Callbacks check isComponentViewCreated
     * before using it for runOnUiThread.
     */
    private Activity activity2;
    /**
     * Raw answer, either "lat,lng" or null. getAnswer passes it through validateAnswer before
     * anyone sees it.
     */
    private String currentAnswer;

    TTGeoCoordinateNew(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttgeocoordinate_new, taskExecutionManager);
        // The capturer is built here, before any view exists, so
        // setExpressionValueForEachFieldType can start a capture even if createView has not run
        // yet.
        geoCoordinateCapturer = new GettingGeoCoordinate(ViewController.getCurrentActivity(), this);
        featureToggle = new FeatureToggleService(UMovApplication.getInstance().getApplicationContext()).getFeatureToggle();
        gpsUtils = new GPSUtils(UMovApplication.getInstance().getApplicationContext());
    }

    private void addClickListenerFromGetGeocoordinateButton() {
        geocoordinateButton.setOnClickListener(this);
    }

    /**
     * Only starts the request and hides the button. The progress bar and message appear later,
     * when the capturer calls onCaptureProgress.
     */
    private void geocoordinateButtonPressed() {
        geoCoordinateCapturer.getGeoCoordinate();
        hideCaptureButton();
    }

    /**
     * Suffix shown after the coordinates. It is empty unless the view exists and the retry toggle
     * is on. Normally it names the provider that gpsUtils picks. While usingAlternativeProvider is
     * set, it names the opposite provider, which is the one
     * retryGetGeocoordinatesWithAnotherProvider switched to.
     */
    private String getGeocoordinateProviderDescription() {
        if (isComponentViewCreated() && featureToggle.isMustRetryGetGeocoordinatesWithAnotherProvider()) {
            if (usingAlternativeProvider) {
                if (gpsUtils.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices()) {
                    return " (GPS)";
                } else {
                    return " (Google Play Services)";
                }
            } else if (gpsUtils.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices()) {
                return " (Google Play Services)";
            } else {
                return " (GPS)";
            }
        }
        return "";
    }

    private void hideAcessoryButtons() {
        accessoryButtonsContainer.setVisibility(View.GONE);
    }

    private void hideCaptureButton() {
        captureButtonContainer.setVisibility(View.GONE);
    }

    private void hideMessage() {
        messageView.setVisibility(View.GONE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    private void paintProgressBarWithPrimaryColorTheme() {
        progressBar.getIndeterminateDrawable().setColorFilter(new CustomThemeService(activity2).getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }

    private void removeClickListenerFromGetGeocoordinateButton() {
        geocoordinateButton.setOnClickListener(null);
    }

    /**
     * Example: toggle on, and gpsUtils prefers Play Services. The first error loads from the
     * native API and sets the flag. A second error finds the flag set, clears it and falls through
     * to flowOnCaptureFail with the message. With the toggle off, the first error fails at once.
     */
    private void retryGetGeocoordinatesWithAnotherProvider(String message) {
        if (usingAlternativeProvider || !featureToggle.isMustRetryGetGeocoordinatesWithAnotherProvider()) {
            usingAlternativeProvider = false;
            flowOnCaptureFail(message);
            return;
        }
        if (gpsUtils.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices()) {
            geoCoordinateCapturer.loadGeoCoordinatesFromAndroidNativeApi();
        } else {
            geoCoordinateCapturer.loadGeoCoordinatesFromGooglePlayServices();
        }
        usingAlternativeProvider = true;
    }

    private void setMessage(String str) {
        messageView.setText(str);
    }

    private void showAcessoryButtons() {
        accessoryButtonsContainer.setVisibility(View.VISIBLE);
    }

    private void showCaptureButton() {
        captureButtonContainer.setVisibility(View.VISIBLE);
    }

    private void showMessage() {
        messageView.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Posted to the UI thread because it is reached from capture callbacks. It restores the button
     * listener that onCaptureProgress removed and shows the answer plus the provider suffix.
     */
    private void updateViewWithGeoCoordinates() {
        if (isComponentViewCreated()) {
            activity2.runOnUiThread(new Runnable() {
                public void run() {
                    addGeocoordinateButtonListener(TTGeoCoordinateNew.this);
                    runHideProgressBar(TTGeoCoordinateNew.this);
                    runShowAccessoryButtons(TTGeoCoordinateNew.this);
                    TTGeoCoordinateNew.getGeolocationTextView(TTGeoCoordinateNew.this).setText(TTGeoCoordinateNew.this.getAnswer() + TTGeoCoordinateNew.getProviderDescription(TTGeoCoordinateNew.this));
                    TTGeoCoordinateNew.runHideMessage(TTGeoCoordinateNew.this);
                    TTGeoCoordinateNew.getCaptureButtonContainer(TTGeoCoordinateNew.this).setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Unlike the methods that post a Runnable, this touches the views directly on the calling
     * thread. Callers must therefore be on the UI thread, after createView has filled the view
     * fields.
     */
    private void updateViewWithoutGeoCoordinates() {
        addClickListenerFromGetGeocoordinateButton();
        hideProgressBar();
        hideMessage();
        hideAcessoryButtons();
        showCaptureButton();
    }

    /**
     * Clears the answer, stops any pending position request and its timer, and resets the view to
     * the idle state before reporting the change as user-made. The try/catch only covers the
     * exception that setAnswer declares.
     */
    public void cancelButtonPressed() {
        try {
            setAnswer(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        geoCoordinateCapturer.stopRequestGeoPositionAndCancelTimer();
        updateViewWithoutGeoCoordinates();
        notifyValueChangedByUser();
    }

    public void copyPropertiesFromRestauredComponent(TTComponent backupComponent) {
        super.copyPropertiesFromRestauredComponent(backupComponent);
    }

    /**
     * Wires all four buttons to onClick and tints the progress bar. If an answer already exists,
     * such as after a restore, it shows that answer without the provider suffix and shows the
     * accessory buttons instead of the capture button.
     */
    public View createView(Activity activity, boolean isROField) {
        View createView = super.createView(activity, isROField);
        if (isComponentViewCreated()) {
            activity2 = activity;
            ((TextView) createView.findViewById(R.id.ttCoordinateTextView)).setText(this.activity.getString(R.string.TTGeocoordinate_get_coordinate));
            geolocationTextView = (TextView) createView.findViewById(R.id.ttGeolocationTextView);
            geocoordinateButton = (ImageButton) createView.findViewById(R.id.geocoordinateButton);
            geocoordinateButton.setOnClickListener(this);
            ((ImageButton) createView.findViewById(R.id.ttgeocoordinate_see_on_map_button)).setOnClickListener(this);
            ((ImageButton) createView.findViewById(R.id.ttgeocoordinate_reload_coordinate_button)).setOnClickListener(this);
            captureButtonContainer = (RelativeLayout) createView.findViewById(R.id.primitiveButtonsAdressContainer);
            accessoryButtonsContainer = (LinearLayout) createView.findViewById(R.id.coordinateAcessoryButtonsContainer);
            progressBar = (ProgressBar) createView.findViewById(R.id.capturingGeocoordinateProgressBar);
            paintProgressBarWithPrimaryColorTheme();
            messageView = (TextView) createView.findViewById(R.id.capturingMessage);
            ((ImageButton) createView.findViewById(R.id.cancel)).setOnClickListener(this);
            if (!TextUtils.isEmpty(getAnswer())) {
                captureButtonContainer.setVisibility(View.GONE);
                geolocationTextView.setText(getAnswer());
                showAcessoryButtons();
            }
        }
        return createView;
    }

    /**
     * Writes nothing, matching the Parcel constructor, which reads nothing beyond super.
     * currentAnswer and the retry flag are not written here.
     */
    protected void doBackupComponentProperties(Parcel out) {
    }

    /**
     * Unblocks leaving the screen, clears the answer and returns the view to the capture button.
     * The message text is set here, but only onCaptureProgress makes the message view visible.
     */
    public void flowOnCaptureFail(final String message) {
        setMustBlockExitFromFieldsScreen(false);
        try {
            setAnswer(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isComponentViewCreated()) {
            activity2.runOnUiThread(new Runnable() {
                public void run() {
                    addGeocoordinateButtonListener(TTGeoCoordinateNew.this);
                    runHideProgressBar(TTGeoCoordinateNew.this);
                    runHideAccessoryButtons(TTGeoCoordinateNew.this);
                    TTGeoCoordinateNew.getCaptureButtonContainer(TTGeoCoordinateNew.this).setVisibility(View.VISIBLE);
                    runSetMessage(TTGeoCoordinateNew.this, message);
                }
            });
        }
    }

    public String getAnswer() {
        return validateAnswer(currentAnswer);
    }

    public String getAnswerExternalValue() {
        return "";
    }

    public String getBlockExitFromFieldsScreenMessage() {
        return UMovApplication.getInstance().getResources().getString(R.string.blockExitFromFieldsScreenWhileGettingGeocoordinates);
    }

    /**
     * The same Runnable serves the capture-button tap in onClick and the rerun after a permission
     * grant, so both paths start a capture the same way.
     */
    public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
        return new Runnable() {
            public void run() {
                TTGeoCoordinateNew.runGeocoordinateButtonPressed(TTGeoCoordinateNew.this);
            }
        };
    }

    public boolean hasValidContent() {
        return true;
    }

    public boolean isMediaType() {
        return false;
    }

    /**
     * Like the other capture callbacks, it acts only while super.isValid() is true.
     */
    public void onCaptureError() {
        if (super.isValid()) {
            retryGetGeocoordinatesWithAnotherProvider(UMovApplication.getInstance().getResources().getString(R.string.onCaptureError));
        }
    }

    public void onCaptureOutOfPrecision(Location location) {
        if (super.isValid()) {
            retryGetGeocoordinatesWithAnotherProvider(UMovApplication.getInstance().getResources().getString(R.string.geocoordinateOutOfPreciosionMessage));
        }
    }

    /**
     * Whether leaving the screen is blocked follows the field's own setting. The capture button's
     * listener is removed so a second capture cannot start while one is running. onCaptureSuccess
     * and flowOnCaptureFail add it back.
     */
    public void onCaptureProgress() {
        if (super.isValid()) {
            if (super.getField().isUserMustWaitForGeopositionToLeaveFieldsScreen()) {
                setMustBlockExitFromFieldsScreen(true);
            } else {
                setMustBlockExitFromFieldsScreen(false);
            }
            if (isComponentViewCreated()) {
                activity2.runOnUiThread(new Runnable() {
                    public void run() {
                        runRemoveGeocoordinateButtonListener(TTGeoCoordinateNew.this);
                        runShowProgressBar(TTGeoCoordinateNew.this);
                        runSetMessage(TTGeoCoordinateNew.this, TTGeoCoordinateNew.getActivity(TTGeoCoordinateNew.this).getResources().getString(R.string.onCaptureProgress));
                        runShowMessage(TTGeoCoordinateNew.this);
                        runHideAccessoryButtons(TTGeoCoordinateNew.this);
                    }
                });
            }
        }
    }

    public void refreshContent() {
    }

    /**
     * Dispatches by view id. Ids not listed here are ignored.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.geocoordinateButton) {
            getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
        } else if (viewId == R.id.ttgeocoordinate_reload_coordinate_button) {
            reloadCoordinatePressed();
        } else if (viewId == R.id.ttgeocoordinate_see_on_map_button) {
            seeOnMapPressed();
        } else if (viewId == R.id.cancel) {
            cancelButtonPressed();
        }
    }

    /**
     * Example: latitude -23.5 and longitude -46.6 give the answer "-23.5,-46.6". Both change
     * notifications fire, and the retry flag is cleared before the view update.
     */
    public void onCaptureSuccess(Location location) {
        if (super.isValid()) {
            setMustBlockExitFromFieldsScreen(false);
            try {
                setAnswer(location.getLatitude() + "," + location.getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyValueChangedByUser();
            notifyValueChanged(true);
            usingAlternativeProvider = false;
            updateViewWithGeoCoordinates();
        }
    }

    /**
     * A mock location counts as a failure and is never retried on the other provider.
     */
    public void onCaptureUsingMockLocation(Location location) {
        if (super.isValid()) {
            flowOnCaptureFail(UMovApplication.getInstance().getResources().getString(R.string.onCaptureMockLocation));
        }
    }

    public void onDeniedPermission(String deniedPermission) {
        if (super.isValid()) {
            flowOnCaptureFail(UMovApplication.getInstance().getResources().getString(R.string.onCaptureErrorDeniedPermission));
        }
    }

    public void onEditingEnded() {
    }

    /**
     * Order matters: cancel clears and reports the old answer and stops the old request before the
     * new capture starts.
     */
    public void reloadCoordinatePressed() {
        cancelButtonPressed();
        geocoordinateButtonPressed();
    }

    /**
     * Does nothing without an answer. Example with the answer "-23.5,-46.6": with the toggle on,
     * it opens "google.navigation:q=-23.5,-46.6" limited to the Maps package. Otherwise it opens
     * "geo:-23.5,-46.6?q=-23.5,-46.6" for any app that handles it.
     */
    public void seeOnMapPressed() {
        if (!TextUtils.isEmpty(getAnswer())) {
            if (featureToggle.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps()) {
                this.activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("google.navigation:q=" + getAnswer())).setPackage("com.google.android.apps.maps"));
            } else {
                this.activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("geo:" + getAnswer() + "?q=" + getAnswer())));
            }
        }
    }

    public void setAnswer(String str) throws FieldManipulationException {
        this.currentAnswer = str;
    }

    /**
     * The value CURRENT_GEOPOSITION, in any case, starts a live capture and stores nothing. Any
     * other value is recorded in JSON form and becomes the answer as-is, and an empty value resets
     * the view to idle.
     */
    public void setExpressionValueForEachFieldType(ExpressionValue valor) throws FieldManipulationException {
        if (valor.toString().equalsIgnoreCase("CURRENT_GEOPOSITION")) {
            geoCoordinateCapturer.getGeoCoordinate();
            return;
        }
        try {
            setLastValueSettedByValueExpressions(valor.toJsonString());
            String str = valor.toString();
            setAnswer(str);
            if (TextUtils.isEmpty(str)) {
                updateViewWithoutGeoCoordinates();
            } else {
                updateViewWithGeoCoordinates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void writeComponentTypeToParcel(Parcel out) {
        out.writeInt(ComponentBaseType.GEOCOORDINATE_BASE_COMPONENT.getType());
    }

    public TTGeoCoordinateNew(Parcel in) {
        super(in);
    }


    /**
     * These static forwarders let the anonymous Runnables above reach private members through an
     * explicit instance. Each one only returns a field or calls the matching private method.
     */
    static RelativeLayout getCaptureButtonContainer(TTGeoCoordinateNew ttgcn){
        return ttgcn.captureButtonContainer;
    }

    static Activity getActivity(TTGeoCoordinateNew ttgcn){
        return ttgcn.activity2;
    }

    static TextView getGeolocationTextView(TTGeoCoordinateNew ttgcn){
        return ttgcn.geolocationTextView;
    }

    static void runHideProgressBar(TTGeoCoordinateNew ttgcn){
        ttgcn.hideProgressBar();
    }

    static void runShowAccessoryButtons(TTGeoCoordinateNew ttgcn){
        ttgcn.showAcessoryButtons();
    }

    static String getProviderDescription(TTGeoCoordinateNew ttgcn){
        return ttgcn.getGeocoordinateProviderDescription();
    }

    static void runHideMessage(TTGeoCoordinateNew ttgcn){
        ttgcn.hideMessage();
    }

    static void addGeocoordinateButtonListener(TTGeoCoordinateNew ttgcn){
        ttgcn.addClickListenerFromGetGeocoordinateButton();
    }

    static void runHideAccessoryButtons(TTGeoCoordinateNew ttgcn){
        ttgcn.hideAcessoryButtons();
    }

    static void runSetMessage(TTGeoCoordinateNew ttgcn, String message){
        ttgcn.setMessage(message);
    }

    static void runRemoveGeocoordinateButtonListener(TTGeoCoordinateNew ttgcn){
        ttgcn.removeClickListenerFromGetGeocoordinateButton();
    }

    static void runShowProgressBar(TTGeoCoordinateNew ttgcn){
        ttgcn.showProgressBar();
    }

    static void runShowMessage(TTGeoCoordinateNew ttgcn){
        ttgcn.showMessage();
    }

    static void runGeocoordinateButtonPressed(TTGeoCoordinateNew ttgcn){
        ttgcn.geocoordinateButtonPressed();
    }


}
