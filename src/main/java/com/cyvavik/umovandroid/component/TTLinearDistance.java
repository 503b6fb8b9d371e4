/*
 * Computes a linear-distance answer between a reference coordinate, given through an expression
 * value as a "latitude,longitude" string, and the device's current position.
 * setExpressionValueForEachFieldType parses the reference pair and asks GettingGeoCoordinate for a
 * fix. The getter reports back through the GeoCoordinateCaptureCallback methods, which store the
 * distance (or null) as the answer and redraw the views on the UI thread. Callbacks that arrive
 * before createView has built the views are recorded as a pending mode, which createView replays.
 * The reference coordinates and the miles flag are carried through parceling and through
 * restoration from an earlier component.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.ValidateUtils;
import com.cyvavik.umovandroid.view.lib.ViewController;

/**
 * Linear calculated answer type field
 *
 */
public class TTLinearDistance extends TTComponent implements View.OnClickListener, GeoCoordinateCaptureCallback {

    /* View mode to apply once the view is created */
    private static final int ON_CAPTURE_VIEW_MODE = 1;
    private static final int ON_FAIL_VIEW_MODE = 2;

    /* View's*/
    private Activity currentActivity;
    /**
     * The views and currentActivity are assigned only in createView, so every callback that
     * touches them first checks isComponentViewCreated.
     */
    private ProgressBar progressBar;
    private ImageView retryImageView;
    private TextView resultTextView;
    /**
     * Holds 0 when nothing is pending. onCaptureProgress and flowOnCaptureFail set it while the
     * view does not exist yet, and createView resets it after replaying it once.
     */
    private int pendingViewMode;
    /**
     * Read only when pendingViewMode is ON_FAIL_VIEW_MODE.
     */
    private String pendingFailMessage;

    /**
     * Raw stored answer; getAnswer always passes it through validateAnswer before anyone sees it.
     */
    private String answerValue;
    /**
     * Reference point parsed from the expression value; both stay 0 until a coordinate string has
     * been received.
     */
    private double latitude, longitude;
    private boolean convertKilometersToMiles;
    private GettingGeoCoordinate geoCoordinateGetter;

    public TTLinearDistance(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttlineardistance, taskExecutionManager);
        // The component registers itself as the capture callback, so every result of a later
        // getGeoCoordinate call comes back through the on-capture methods below.
        this.geoCoordinateGetter = new GettingGeoCoordinate(ViewController.getCurrentActivity(), this);
        this.convertKilometersToMiles = new SystemParametersService(ViewController.getCurrentActivity()).getSystemParameters().isConvertKilometersToMiles();
    }

    private void setResultOrMessage(String result) {
        this.resultTextView.setText(result);
    }

    private boolean thereIsAnswer() {
        return !TextUtils.isEmpty(getAnswer());
    }

    /**
     * Both values must be non-zero, so a reference point whose latitude or longitude is exactly 0
     * counts as not set.
     */
    private boolean locationHasGeoCoordinates() {
        return latitude != 0 && longitude != 0;
    }


    private void showProgressBar() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        this.progressBar.setVisibility(View.GONE);
    }

    private void showRetry() {
        this.retryImageView.setVisibility(View.VISIBLE);
    }

    private void hideRetry() {
        this.retryImageView.setVisibility(View.GONE);
    }

    private void paintProgressBarWithPrimaryColorTheme() {
        CustomThemeService customThemeService = new CustomThemeService(currentActivity);
        // SRC_IN keeps the spinner's shape and alpha but replaces its color with the theme's
        // primary color.
        progressBar.getIndeterminateDrawable().setColorFilter(customThemeService.getCustomTheme().getComponentsPrimaryColor(), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    private void showOnCaptureViewMode() {
        showProgressBar();
        hideRetry();
        // Shows the spinner with a "capturing" message and hides retry, because a capture is
        // running.
        setResultOrMessage(currentActivity.getResources().getString(R.string.onCaptureProgress));
    }

    private void showFailViewMode(String failMessage) {
        hideProgressBar();
        showRetry();
        setResultOrMessage(failMessage);
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answerValue);
    }

    @Override
    public void onClick(View view) {
        // Called from the retry image; it starts a new capture, and the outcome returns through
        // the callbacks, not through this method.
        geoCoordinateGetter.getGeoCoordinate();
    }

    @Override
    public boolean hasValidContent() {
        return true;
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onEditingEnded() {

    }

    @Override
    public String getAnswerExternalValue() {
        return "";
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void setAnswer(String value) throws FieldManipulationException {
        answerValue = value;
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
        super.copyPropertiesFromRestauredComponent(restauredComponent);
        // The cast assumes the restored component is of the same type; only the reference point
        // and the miles flag are copied here, while the answer and any pending view mode are not.
        TTLinearDistance ttLinearDistance = (TTLinearDistance) restauredComponent;
        latitude = ttLinearDistance.latitude;
        longitude = ttLinearDistance.longitude;
        convertKilometersToMiles = ttLinearDistance.convertKilometersToMiles;
    }

    /******************* On capture  ***********************/
    @Override
    public void onCaptureProgress() {

        // Blocks leaving the screen only when the field demands waiting for the geoposition; the
        // block is lifted again by success or failure.
        if (super.getField().isUserMustWaitForGeopositionToLeaveFieldsScreen()) {
            setMustBlockExitFromFieldsScreen(true);
        } else {
            setMustBlockExitFromFieldsScreen(false);
        }

        if (isComponentViewCreated()) {
            // View changes are posted with runOnUiThread so they happen on the UI thread; if the
            // view is missing, the mode is stored and createView shows it later.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showOnCaptureViewMode();
                }
            });
        } else {
            pendingViewMode = ON_CAPTURE_VIEW_MODE;
        }

    }

    @Override
    public void onCaptureSuccess(Location location) {

        // Every capture callback does nothing while super.isValid() is false.
        if (super.isValid()) {

            setMustBlockExitFromFieldsScreen(false);

            GeoCoordinateCalculator geoCoordinateCalculator = new GeoCoordinateCalculator();
            // The result is in miles when convertKilometersToMiles is set, and null when the
            // calculator cannot compute it; a null becomes a null answer and an error message with
            // retry.
            final Double calculatedDistance = geoCoordinateCalculator.calculateDistance(latitude, longitude, location.getLatitude(), location.getLongitude(), convertKilometersToMiles);

            try {
                // Stores Double.toString, for example 12.5 becomes "12.5"; any exception from
                // setAnswer is only printed.
                this.setAnswer(calculatedDistance == null ? null : calculatedDistance.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isComponentViewCreated()) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Both indicators are cleared first, so that only a failed calculation
                        // brings the retry image back.
                        hideProgressBar();
                        hideRetry();

                        if (calculatedDistance == null) {
                            showRetry();
                            setResultOrMessage(currentActivity.getResources().getString(R.string.linearDistanceCalculationError));
                        } else {
                            setResultOrMessage(getAnswer());
                            // A successful result is drawn in gray, the same style createView uses
                            // for a stored answer.
                            resultTextView.setTextColor(ContextCompat.getColor(TTLinearDistance.this.activity, R.color.gray_5));
                        }

                    }
                });
            }


        }

    }

    @Override
    public void onCaptureError() {

        if (super.isValid()) {
            // Each failure variant only picks its message and then goes through flowOnCaptureFail.
            flowOnCaptureFail(UMovApplication.getInstance().getResources().getString(R.string.onCaptureError));
        }

    }

    @Override
    public void onDeniedPermission(String messageToUser) {
        if (super.isValid()) {
            flowOnCaptureFail(UMovApplication.getInstance().getResources().getString(R.string.onCaptureErrorDeniedPermission));
        }
    }

    @Override
    public void flowOnCaptureFail(final String failMesage) {

        if (super.isValid()) {

            setMustBlockExitFromFieldsScreen(false);

            try {
                // The answer is cleared so that a distance from an earlier capture does not
                // outlive a failed one.
                this.setAnswer(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isComponentViewCreated()) {

                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailViewMode(failMesage);
                    }
                });

            } else {
                // The message is stored with the mode so that createView can show the same text
                // later.
                pendingViewMode = ON_FAIL_VIEW_MODE;
                pendingFailMessage = failMesage;
            }

        }

    }

    @Override
    public void onCaptureOutOfPrecision(Location location) {
        if (super.isValid()) {
            flowOnCaptureFail(UMovApplication.getInstance().getResources().getString(R.string.geocoordinateOutOfPreciosionMessage));
        }
    }

    @Override
    public void onCaptureUsingMockLocation(Location location) {
        if (super.isValid()) {
            flowOnCaptureFail(UMovApplication.getInstance().getResources().getString(R.string.onCaptureMockLocation));
        }
    }


    @Override
    public String getBlockExitFromFieldsScreenMessage() {
        return UMovApplication.getInstance().getResources().getString(R.string.blockExitFromFieldsScreenWhileGettingGeocoordinates);
    }
    /******************* On capture  ***********************/

    @Override
    public View createView(final Activity activity, boolean readOnly) {
        View view = super.createView(activity, readOnly);
        // Views are wired only if the base class actually created the view.
        if (isComponentViewCreated()) {
            this.currentActivity = activity;
            progressBar = (ProgressBar) view.findViewById(R.id.capturingGeocoordinateProgressBar);
            paintProgressBarWithPrimaryColorTheme();
            resultTextView = (TextView) view.findViewById(R.id.calculationResultsAndMessages);
            retryImageView = (ImageView) view.findViewById(R.id.getGeocoordinatesRetry);
            retryImageView.setOnClickListener(this);

            // A stored answer wins. Otherwise, if a reference point exists, any pending capture or
            // fail state is replayed. With no reference point, a calculation-error message is
            // shown instead.
            if (this.thereIsAnswer()) {
                this.setResultOrMessage(this.getAnswer());
                this.resultTextView.setTextColor(ContextCompat.getColor(this.activity, R.color.gray_5));
            } else if (this.locationHasGeoCoordinates()) {

                if (this.pendingViewMode == ON_CAPTURE_VIEW_MODE) {
                    this.showOnCaptureViewMode();
                } else if (this.pendingViewMode == ON_FAIL_VIEW_MODE) {
                    this.showFailViewMode(pendingFailMessage);
                }
                // Reset so that a later createView does not replay the same state again.
                this.pendingViewMode = 0;

            } else {
                this.setResultOrMessage(this.currentActivity.getResources().getString(R.string.linearDistanceCalculateError));
            }

        }
        return view;
    }


    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue value) throws FieldManipulationException {

        // Branch order matters: a value already marked as a calculated distance, or a blank value,
        // becomes the answer directly. Only a coordinate string starts a capture, for example
        // "-30.03,-51.22" sets latitude -30.03 and longitude -51.22. Any other value leaves the
        // answer unchanged.
        if (value.isLinearDistanceAlreadyCalculated()) {

            this.setAnswer(value.toString());

        } else if (value.isBlankValue()) {

            this.setAnswer(value.toString());

        } else if (ValidateUtils.INSTANCE.checkIfGeocoordinate(value.toString())) {

            StringUtils stringUtils = new StringUtils();
            String[] locationPart = stringUtils.split(value.toString(), ",", false, false, true);

            latitude = Double.parseDouble(locationPart[0]);
            longitude = Double.parseDouble(locationPart[1]);

            geoCoordinateGetter.getGeoCoordinate();
        }

    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        // The write order (latitude, longitude, flag as an int) must match the reads in the Parcel
        // constructor.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(convertKilometersToMiles ? 1 : 0);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        // Type tag written so the reader can tell which component subclass the parcel holds.
        dest.writeInt(ComponentBaseType.LINEAR_DISTANCE_BASE_COMPONENT.getType());
    }

    public TTLinearDistance(Parcel in) {
        super(in);
        latitude = in.readDouble();
        longitude = in.readDouble();
        // An int of 1 restores true; any other value restores false.
        convertKilometersToMiles = (in.readInt() == 1);
    }
}
