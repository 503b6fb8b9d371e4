/*
 * Asks for the current password, a new one and its repetition, with hints and button text taken
 * from LanguageService, and passes the three strings to ActionActivityChangePasswordOk when
 * changePassword runs. When the Intent sets EXTRA_FORCED_TO_LOGOFF_IF_CANCELED, the back action is
 * bound to ActionLogoff.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityChangePasswordOk;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityChangePasswordNew extends TTActivity {
    private EditText currentPassword;
    private EditText newPassword;
    private EditText repeatNewPassword;
    private Button changePasswordOk;

    public static final String EXTRA_FORCED_TO_LOGOFF_IF_CANCELED = "isForcedToLogoffIfCanceled";

    public void changePassword(View v) {
        // No checks happen here; the texts go to the action exactly as typed, including empty
        // ones.
        new ActionActivityChangePasswordOk(this, currentPassword.getText().toString(), newPassword.getText().toString(), repeatNewPassword.getText().toString()).execute();
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        // On Android, requestWindowFeature has to run before setContentView, which adds the
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_password_new);

        currentPassword = findViewById(R.id.activityChangePasswordCurrentPassword);
        currentPassword.setHint(LanguageService.getValue(this, "general.currentPassword"));

        newPassword = findViewById(R.id.activityChangePasswordNewPassword);
        newPassword.setHint(LanguageService.getValue(this, "general.newPassword"));

        repeatNewPassword = findViewById(R.id.activityChangePasswordRepeatPassword);
        repeatNewPassword.setHint(LanguageService.getValue(this, "general.repeatPassword"));

        changePasswordOk = findViewById(R.id.activityChangePasswordOk);
        changePasswordOk.setText(LanguageService.getValue(this, "general.ok").toUpperCase());

        // The flag reads as false when absent, and then no back action is set here.
        if(getIntent().getExtras().getBoolean(EXTRA_FORCED_TO_LOGOFF_IF_CANCELED)){
            setBackAction(new ActionLogoff(this, true));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
