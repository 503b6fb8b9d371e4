package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.view.theme.CustomThemeParser;

/**
 * Base activity. onCreate is final: subclasses run their setup through onCreateBusiness, either
 * directly or via the application.
 */
public abstract class TTActivity extends AppCompatActivity implements
		TTActivityBase {
	protected EcaFlowBehavior ecaFlowBehavior;

	protected Handler handler = new Handler();
	protected boolean executeActionFlowAfterBackFromConnectorApplication;

	private String workspaceFromAnotherApp;
	private String userFromAnotherApp;
	private Intent data;
	private int requestCode;

	private boolean onlyDoOnCreate;
	private LinkedAction backAction = null;

	private boolean executeBackActionOnUIThread;
	private boolean lastSoftKeyboardOpenStatus = false;
	private boolean manageForegroundServiceInCaseStartError = true;
    private CustomThemeParser customThemeParser;

    /**
     * A global layout listener fires on every layout pass. The last status is kept so open and
     * close callbacks run only on a change of state.
     */
    private void addSoftKeyboardListener(final View view) {
		if (view == null)
			return;

		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						view.getWindowVisibleDisplayFrame(r);
						int rHeight = r.bottom - r.top;
						int heightDiff = view.getRootView().getHeight()
								- rHeight;
						// A gap of more than 100 px between the root view height and the visible
						// frame counts as an open keyboard. For example, root 1920 with visible
						// 1200 gives 720, so open; root 1920 with visible 1850 gives 70, so
						// closed.
						boolean isSoftKeyboardOpen = heightDiff > 100;

						if (isSoftKeyboardOpen != lastSoftKeyboardOpenStatus) {
							lastSoftKeyboardOpenStatus = isSoftKeyboardOpen;

							if (isSoftKeyboardOpen) {
								onSoftKeyboardOpen();
							} else {
								onSoftKeyboardClose();
							}
						}
					}
				});
	}

	private void manageForegroundServiceErrorOnBackgroundSyncData() {
		// Each flag is cleared before the restart, so a start error leads to one restart attempt
		// per time the flag is set. Subclasses can turn off all three restarts with
		// setManageForegroundServiceInCaseStartError(false).
		if (UMovApplication.getInstance().isForegroundServiceErrorOnBackgroundSyncData() && manageForegroundServiceInCaseStartError) {
			UMovApplication.getInstance().setForegroundServiceErrorOnBackgroundSyncData(false);

			new BackgroundSyncDataService().manageService();
		}
	}

	private void manageForegroundServiceErrorOnEmptyService() {
		if (UMovApplication.getInstance().isForegroundServiceErrorOnEmptyService() && manageForegroundServiceInCaseStartError) {
			UMovApplication.getInstance().setForegroundServiceErrorOnEmptyService(false);

			new UMovForegroundService().manageEmptyForegroundService(this, false);
		}
	}

	private void manageForegroundServiceErrorOnGpsTracking() {
		if (UMovApplication.getInstance().isForegroundServiceErrorOnGpsTracking() && manageForegroundServiceInCaseStartError) {
			UMovApplication.getInstance().setForegroundServiceErrorOnGpsTracking(false);

			GpsTrackingProviderFactory.getInstance().manageGpsTrackingService(this);
		}
	}

	private void updateTitleBarText() {
		// Not every layout has the custom title bar, so a missing view is skipped.
		TextView headerTitle = (TextView) getWindow().findViewById(R.id.titlebar_title);
		if (headerTitle != null)
			headerTitle.setText(getTitle());
	}
	
	protected void applyCustomTheme() {
        customThemeParser.applyCustomThemeOnActivity(findViewById(android.R.id.content), this);
	}

	@Override
	public void clearEcaExecution() {
		// Runs only when the flag is set and a flow exists. Both are then reset, so repeated calls
		// do nothing. If the flow is null, the flag stays set.
		if (executeActionFlowAfterBackFromConnectorApplication) {
			if (ecaFlowBehavior != null) {
				ecaFlowBehavior.doActionFlow(null, false);

				executeActionFlowAfterBackFromConnectorApplication(false);

				setEcaFlowBehavior(null);
			}
		}
	}

	@Override
	public void executeActionFlowAfterBackFromConnectorApplication(boolean executeActionFlowAfterBackFromConnectorApplication) {
		this.executeActionFlowAfterBackFromConnectorApplication = executeActionFlowAfterBackFromConnectorApplication;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

    public CustomThemeParser getCustomThemeParser() {
        return customThemeParser;
    }

    public Intent getData() {
        return this.data;
    }

	@Override
	public Handler getHandler() {
		return handler;
	}

	public int getRequestCode() {
		return this.requestCode;
	}

	@Override
	public UMovApplication getUMovApplication() {
		return (UMovApplication) getApplication();
	}

	@Override
	public boolean isExecuteActionFlowAfterBackFromConnectorApplication() {
		return executeActionFlowAfterBackFromConnectorApplication;
	}

	/**
	 * Override if the Activity should finish when its trying to start another
	 * Activity on the application
	 */
	@Override
	public boolean mustFinishWhenStartAnotherActivity() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the last result is kept, and each result overwrites it. data may be null.
		this.requestCode = requestCode;
		this.data = data;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Created before any business setup, because onResume's applyCustomTheme and
        // getCustomThemeParser depend on it.
        customThemeParser = new CustomThemeParser(this);

        if (this.onlyDoOnCreate) {
			onCreateBusiness(savedInstanceState);
		} else {
			this.getUMovApplication().doOnCreateBusinessOrResetApplication(this,
					savedInstanceState);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not run while a
		// back action is set.
		if (keyCode == KeyEvent.KEYCODE_BACK && backAction != null) {
			if (executeBackActionOnUIThread)
				backAction.executeOnCurrentThread();
			else
				backAction.execute();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		new MarshmallowOrHigherVersionDangerousPermissionsService(this, this.workspaceFromAnotherApp, this.userFromAnotherApp)
				.onPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
        // The current activity is registered before the theme is applied. Each resume re-applies
        // the theme to the content view.
        super.onResume();

        manageForegroundServiceErrorOnBackgroundSyncData();
        manageForegroundServiceErrorOnGpsTracking();
        manageForegroundServiceErrorOnEmptyService();

        UMovApplication.getInstance().setLastActivityClass(this.getClass());

        ViewController.setCurrentActivity(this);

        applyCustomTheme();
    }

	protected void onSoftKeyboardClose() {

	}

	protected void onSoftKeyboardOpen() {

	}

	public void setBackAction(LinkedAction backAction) {
		this.backAction = backAction;
	}

	@Override
	public void setContentView(int resId) {
		// Inflates the layout here so the keyboard listener can be attached to the root view. It
		// then hands off to the View overload.
		View contentView = getLayoutInflater().inflate(resId, null);
		addSoftKeyboardListener(contentView);
		setContentView(contentView);
	}

	@Override
	public void setEcaFlowBehavior(EcaFlowBehavior ecaFlowBehavior) {
		this.ecaFlowBehavior = ecaFlowBehavior;
	}

	public void setExecuteBackActionOnUIThread(
			boolean executeBackActionOnUIThread) {
		this.executeBackActionOnUIThread = executeBackActionOnUIThread;
	}

	public void setManageForegroundServiceInCaseStartError(boolean manageForegroundServiceInCaseStartError) {
		this.manageForegroundServiceInCaseStartError = manageForegroundServiceInCaseStartError;
	}

	protected void setOnlyDoOnCreate(boolean onlyDoOnCreate) {
		this.onlyDoOnCreate = onlyDoOnCreate;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);

		updateTitleBarText();
	}

	public void setUserFromAnotherApp(String userFromAnotherApp) {
		this.userFromAnotherApp = userFromAnotherApp;
	}

	public void setWorkspaceFromAnotherApp(String workspaceFromAnotherApp) {
		this.workspaceFromAnotherApp = workspaceFromAnotherApp;
	}

	@Override
	public void startActivity(Intent intent) {
		// The new activity is launched before this one finishes, when a subclass overrides
		// mustFinishWhenStartAnotherActivity to return true.
		super.startActivity(intent);

		if (mustFinishWhenStartAnotherActivity())
			finish();
	}

}
