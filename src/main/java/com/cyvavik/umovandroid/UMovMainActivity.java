/*
 * Entry screen that shows a splash and decides how the app starts. onCreateBusiness reads the
 * settings and checks the intent's "workspace" and "user" extras. If either is set, it prepares
 * the flow for a launch from another app; otherwise it prepares permission verification, but only
 * when this activity is the task root, and finishes when it isn't. On each resume the splash color
 * and logo are applied from the settings, and the prepared action is executed. Key presses are
 * consumed so they don't leave the splash.
 */
package com.cyvavik.umovandroid;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionFlowWhenUMovWasOpennedFromAnotherApp;
import com.cyvavik.umovandroid.action.ActionVerifyPermissions;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import androidx.core.content.ContextCompat;

public class UMovMainActivity extends TTActivity {

    private ActionVerifyPermissions verifyPermissionsAction;
    /**
     * Only one of this field and verifyPermissionsAction is created, chosen by
     * openedFromAnotherApp; the other stays null.
     */
    private ActionFlowWhenUMovWasOpennedFromAnotherApp openedFromAnotherAppAction;

    private String workspace;
    private String user;
    private boolean openedFromAnotherApp;

    private SettingsProperties settingsProperties;

    public UMovMainActivity() {
        setOnlyDoOnCreate(true);
    }

    private void configureSplashColor() {
        // Expects the layout background to be a GradientDrawable, so any other drawable type
        // throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) findViewById(R.id.background_layout).getBackground();
        gradientDrawable.setColor(settingsProperties.getSplashScreenColor());
    }

    private void configureSplashLogo() {

        // Este if trata o caso em que a imagem do splash deve preencher toda a tela do dispositivo.
        ImageView imgV = (ImageView) findViewById(R.id.logo);
        if (settingsProperties.isSplashFill()) {
            imgV.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // getIdentifier returns 0 when no drawable matches, and getDrawable then throws; the catch
        // prints it and keeps the logo from the layout.
        try {
            imgV.setImageDrawable(ContextCompat.getDrawable(this, getImageIdentifier()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getImageIdentifier() {
        // For a splash image setting of "logo", this looks up the drawable "logo_splash" in this
        // app's package.
        String imageName = settingsProperties.getSplashImage() + "_splash";
        Resources resources = getActivity().getResources();
        return resources.getIdentifier(imageName, "drawable", getPackageName());
    }

    private void loadLayout() {

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

    }

    private void verifyIfuMovWasOpennedFromAnotherApp() {
        workspace = getIntent().getStringExtra("workspace");
        user = getIntent().getStringExtra("user");
        // True when either extra is non-empty; for example, a workspace with a null user still
        // counts as opened from another app.
        if (TextUtils.isEmpty(workspace) && TextUtils.isEmpty(user)) {
            openedFromAnotherApp = false;
        } else {
            openedFromAnotherApp = true;
        }
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        settingsProperties = new SettingsPropertiesService(this).getSettingsProperties();
        verifyIfuMovWasOpennedFromAnotherApp();

        if (openedFromAnotherApp) {
            loadLayout();
            openedFromAnotherAppAction = new ActionFlowWhenUMovWasOpennedFromAnotherApp(this, workspace, user);          
        } else {
            // Only the task root starts the normal permission flow; a second copy launched on top
            // of an existing task closes itself without loading the layout.
            if (isTaskRoot()) {
                loadLayout();
                verifyPermissionsAction = new ActionVerifyPermissions(this, false, "", "");             
               } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so keys such as Back do nothing while the splash is shown.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The splash is styled on every resume and needs the views set up by loadLayout.
        configureSplashColor();
        configureSplashLogo();
        // Runs the action chosen in onCreateBusiness, again on each resume.
        if (openedFromAnotherApp) {
            openedFromAnotherAppAction.execute();
        } else {
            verifyPermissionsAction.execute();
        }
    }
}
