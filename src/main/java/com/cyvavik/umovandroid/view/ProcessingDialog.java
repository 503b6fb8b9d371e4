/*
 * Shows a non-cancelable progress dialog whose label text, optional progress bar and back-key
 * behaviour depend on a mode byte. setMode picks the localized label, may replace the cancel
 * action, and posts the label update to the UI thread. showProgress and hideProgress also post
 * their view changes, so all three can be called from worker threads. The back key runs the
 * GeoPositionRequester cancel in GPS retry mode and otherwise runs the current cancel action;
 * every key event is consumed.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionCancelSync;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.geoposition.GeoPositionRequester;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;

public class ProcessingDialog extends AlertDialog {

	public static final byte MODE_EXTRACTING_DATA = 3;
	public static final byte MODE_GPS_CAPTURE_RETRY = 7;
	public static final byte MODE_GPS_CAPTURE_IN_PROGRESS = 15;
    public static final byte MODE_GPS_CAPTURE_RETRY_WITHOUT_CANCEL = 8;
	public static final byte MODE_DOWNLOADING_IMAGE = 9;
	public static final byte MODE_DOWNLOADING_MEDIAS_AFTER_SYNC = 16;
	public static final byte MODE_PROCESSING = 5;
	public static final byte MODE_SENDING_MEDIAS = 10;
	public static final byte MODE_SENDING_DATA = 2;
	public static final byte MODE_GPS_TEST = 11;
	public static final byte MODE_LOADING_AND_COMPRESSING_VIDEO = 14;
	public static final byte MODE_URL_GPS_TEST = 12;
	public static final byte MODE_DOWNLOADING_APK = 13;
	public static final byte NO_MODE = 0;

	private TextView labelView;
	private Activity activity;
	private LinkedAction cancelAction;
	private byte mode;
	private View progressContainer;
	private View progressBarView;
	private TextView progressCurrent;
	private TextView progressTotal;
	private GeoPositionRequester geoPositionRequester;

	/**
	 * Leaves activity and the view fields unset. setMode and the progress methods use them, and
	 * only the Activity constructor sets them.
	 */
	protected ProcessingDialog(Context context) {
		super(context);
	}

	public ProcessingDialog(final Activity activity) {
		super(activity);
		// activity must be assigned before setView, because the overridden setView builds a
		// CustomThemeService from it.
		this.activity = activity;

		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.processing_dialog, null);
		this.activity = activity;
		this.setView(contentView);
		// Because the dialog is not cancelable, back never dismisses it; onKeyDown decides what
		// back does.
		this.setCancelable(false);
	}

	/**
	 * Manage de key down event. When back button are pressed and the cancel
	 * action are defined, this action are executed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only MODE_GPS_CAPTURE_RETRY reaches the requester. MODE_GPS_CAPTURE_RETRY_WITHOUT_CANCEL
		// does not match here, and setMode clears the cancel action for it, so back does nothing
		// in that mode.
		if (keyCode == KeyEvent.KEYCODE_BACK && geoPositionRequester != null && mode == MODE_GPS_CAPTURE_RETRY) {
			geoPositionRequester.onCanceled();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && cancelAction != null) {
			cancelAction.executeOnCurrentThread();
		}

		// Returns true for every key, so non-back keys are swallowed too.
		return true;
	}

	/**
	 * Consumes every key up event.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Set the cancel action (who are executed when the operation are requested
	 * to be canceled by user)
	 */
	public void setCancelAction(LinkedAction action) {
		cancelAction = action;
	}

	/**
	 * Set de GeoPositionRequester (this set are necessary to support cancel
	 * action to MODE_GPS_CAPTURE_RETRY)
	 */
	public void setGeoPositionRequester(
			GeoPositionRequester geoPositionRequester) {
		this.geoPositionRequester = geoPositionRequester;
	}

    /**
     * Set the label text activity
     */
    public void setMode(byte mode) {
        setMode(mode, null);
    }

	@Override
	public void setView(View view) {
		super.setView(view);

		// Caches the views so setMode and the progress methods can update them later without
		// lookups.
		this.labelView = view
				.findViewById(R.id.processing_dialog_label);
		this.progressContainer = view
				.findViewById(R.id.processing_dialog_progress_container);
		this.progressBarView = view
				.findViewById(R.id.processing_dialog_progress_bar);
		this.progressCurrent = view
				.findViewById(R.id.processing_dialog_progress_current);
		this.progressTotal = view
				.findViewById(R.id.processing_dialog_progress_total);

        // configura a cor da barra de progresso com base no tema selecionado
        CustomThemeService customThemeService = new CustomThemeService(this.activity);
        progressBarView.setBackgroundColor(customThemeService.getComponentsPrimaryColorInARGB());
	}
	
	public void showProgress(final int current, int startRangeValue, final int max) {
		
	    this.activity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	try {
	        		progressContainer.setVisibility(View.VISIBLE);
	        		progressCurrent.setText(new Integer(current).toString());
	        		progressTotal.setText(new Integer(max).toString());
	        		
	        		// The range counts both ends: start 1 and max 10 give 10, so current 5 yields
	        		// 5*100/10 = 50. Integer division truncates; with start 0 and max 10 the range
	        		// is 11, so current 10 gives 90. If start equals max + 1, the division by zero
	        		// lands in the catch and the progress area is hidden.
	        		int computedRangeValue = max - startRangeValue + 1; 
	        		
	        		updateProgressBarWithPercent(current * 100 / computedRangeValue);

				} catch (Exception e) {
		        	progressContainer.setVisibility(View.GONE);
				}
	        }
	    });
	}
	
	public void hideProgress() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressContainer.setVisibility(View.GONE);
			}
		});
	}
	
	private void updateProgressBarWithPercent(int percent) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBarView.getLayoutParams();
		// The percent becomes the layout weight, so the bar's visible share depends on the weights
		// of its siblings in the layout.
		layoutParams.weight = percent;
		progressBarView.setLayoutParams(layoutParams);
	}

	public boolean withoutMode() {
		// Returns true until setMode is called with another mode, since the field starts at 0.
		return mode == NO_MODE;
	}

    /**
     * Set the label text activity
     *
     * @param description the operation description
     */
	public void setMode(final byte processingMode, String description) {
        setMode(processingMode, description, true);
	}

    /**
     * Set the label text activity
     */
    public void setMode(final byte processingMode, String description, boolean hideProgress) {
		this.mode = (byte) processingMode;

		final StringBuilder text = new StringBuilder();

		// Each mode sets a label. Modes that assign cancelAction overwrite any action set earlier
		// with setCancelAction. MODE_GPS_TEST, MODE_URL_GPS_TEST,
		// MODE_LOADING_AND_COMPRESSING_VIDEO, MODE_GPS_CAPTURE_IN_PROGRESS and unknown values keep
		// the existing action.
		switch (processingMode) {
		case MODE_SENDING_DATA:
			text.append(this.activity.getString(R.string.processingDialogTransferring));
			// Sending data and downloading the APK each get a fresh ActionCancelSync, which the
			// back key then runs.
			cancelAction = new ActionCancelSync(this.activity);
			break;
			
		case MODE_DOWNLOADING_IMAGE:
			text.append(LanguageService.getValue(this.activity, "message.downloadingImage"));
			cancelAction = null;
			break;
		case MODE_DOWNLOADING_APK:
			text.append(this.activity.getResources().getString(R.string.downloadingApk));
			cancelAction = new ActionCancelSync(this.activity);
			break;
			
		case MODE_EXTRACTING_DATA:
			text.append(this.activity.getString(R.string.processingDialogUpdating));
			cancelAction = null;
			break;

		case MODE_PROCESSING:
			text.append(this.activity.getResources().getString(R.string.processing));
			cancelAction = null;
			break;

		case MODE_SENDING_MEDIAS:
			text.append(this.activity.getResources().getString(R.string.sendingMedias));
			cancelAction = null;
			break;

		case MODE_GPS_CAPTURE_RETRY:
		case MODE_GPS_CAPTURE_RETRY_WITHOUT_CANCEL:
			text.append(LanguageService.getValue(this.activity,"geoCoordinate.waitCapture"));
			cancelAction = null;
			break;

		case MODE_GPS_TEST:
			text.append(LanguageService.getValue(this.activity,"tests.capturecoordinates"));
			break;

		case MODE_URL_GPS_TEST:
			text.append(LanguageService.getValue(this.activity,"tests.sendingcoordinates"));
			break;		
			
		case MODE_LOADING_AND_COMPRESSING_VIDEO:
			text.append(this.activity.getString(R.string.loadingAndCompressingVideo));
			break;

		case MODE_DOWNLOADING_MEDIAS_AFTER_SYNC:
			text.append(this.activity.getString(R.string.downloadingMediasAfterSync));
			cancelAction = null;
			break;

		case MODE_GPS_CAPTURE_IN_PROGRESS:
			text.append(this.activity.getString(R.string.onCaptureProgress));
			break;

		default:
			break;
		}

		// Concatena a descrição adicional ao texto do dialog

		if (!TextUtils.isEmpty(description)) {
			// A space is added only when a mode label exists, so an unknown mode with description
			// "x" yields just "x".
			if (text.length() > 0) {
				text.append(' ');
			}

			text.append(description);
		}

        // The one- and two-argument overloads pass true here, so changing mode hides the bar
        // unless false is passed explicitly.
        if (hideProgress) {
			hideProgress();
		}
		
		// The text is built on the calling thread and only the view update is posted, using the
		// labelView cached in setView.
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				labelView.setText(text.toString());
			}
		});
		
	}

}
