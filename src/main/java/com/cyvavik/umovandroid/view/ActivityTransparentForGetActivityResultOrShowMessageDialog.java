/*
 * Transparent activity used to show a message over the current screen. onCreate reads an integer
 * mode from the Intent, and onResume shows the fake GPS message when the mode matches
 * FAKE_GPS_VALIDATION. Closing the message opens the system developer settings and finishes this
 * activity. The check sits in onResume, so it runs on every resume and not only on the first.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.type.UseActivityTransparentAtTheMoment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * This activity shows the fake GPS message and then starts for result the application development settings.
 */
public class ActivityTransparentForGetActivityResultOrShowMessageDialog extends AppCompatActivity {

    /**
     * Intent extra key for the mode; the value is compared with UseActivityTransparentAtTheMoment
     * keys.
     */
    public static String USE_ACTIVITY_AT_THE_MOMENT = "USE_ACTIVITY_AT_THE_MOMENT";

    /**
     * Stays 0 when the extra is absent, and then no message is shown unless a mode's key is 0.
     */
    private int isMoment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        this.isMoment = getIntent().getIntExtra(USE_ACTIVITY_AT_THE_MOMENT, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UseActivityTransparentAtTheMoment.FAKE_GPS_VALIDATION.getKey() == isMoment) {
            showMessageDialogAtValidationFakeGps();
        }
    }

    private void showMessageDialogAtValidationFakeGps() {
        // The Runnable passed here runs when the message is dismissed; it opens the settings
        // screen and closes this activity.
        MaterialDesignShowMessageService.getInstance().showSimpleMessage(this,null, LanguageService.getValue(this, "gps.message.fakeGps"),getCallback(), false, null);
    }

    private Runnable getCallback() {
        return new Runnable() {
            @Override
            public void run() {
                goToApplicationDevelopmentSettings();
                finish();
            }
        };
    }

    private void goToApplicationDevelopmentSettings() {
        Intent intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
        // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen out of the back stack once the user
        // leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, 0);
    }
}
