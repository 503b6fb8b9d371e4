/*
 * Shows the screen where the user types the six-character code of a two-step login, with texts for
 * either SMS or email delivery. onCreateBusiness builds the whole screen: it caps the code field
 * at six characters, and a watcher enables the confirm button only when the field is full. It then
 * reads the Login and the delivery flag from the launching intent and picks the button, label and
 * hint texts from that flag. confirmToken and resendSMS hand the typed code or the screen's
 * widgets, with the same Login, to actions that do the work.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionResendSMSAuthentication;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithSMSAuthenticationStep2;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityTwoPhasesSMSAuthenticationVerificationInput extends TTActionBarActivity {

    public static String ID_EXTRA_LOGIN_DATA = "com.cyvavik.umovandroid.view.ActivityTwoPhasesSMSAuthenticationVerificationInput."
            + "login";

    public static String ID_EXTRA_SEND_TYPE_BY_EMAIL = "sendTypeByEmail";

    private Login login;

    private Button resendSMSButton;

    private Button confirmToken;

    private EditText token;

    private ProgressBar resendSMSProgressBar;

    private boolean sendTypeByEmail;

    private TextView twoPhasesSMSOrEmailAuthenticationVerificationMessage;
    private TextView resendSMSOrEmailMessage;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_two_phases_sms_authentication_verification_input);

        setActionBarBackButton(LanguageService.getValue(this, getString(R.string.back)),
                new ActionBack(this));

        token = findViewById(R.id.activity_two_phases_sms_authentication_verification_input_edit_text);
        // This watcher reads the confirmToken field, which is only assigned further down. It works
        // because the watcher runs on later edits, after onCreateBusiness has finished.
        token.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters enable the button; for example "12345" leaves it disabled and
                // "123456" enables it. An empty field also has a length below six.
                if (TextUtils.isEmpty(s.toString()) || s.toString().length() < 6) {
                    confirmToken.setEnabled(false);
                } else {
                    confirmToken.setEnabled(true);
                }
            }
        });

        // With this cap, the field can never hold more than six characters, so the button is
        // enabled exactly when six are present.
        token.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // getSerializableExtra gives null when the extra is absent, and this value goes unchanged
        // to both actions.
        Login loginExtra =
                (Login) getIntent().getSerializableExtra(ActivityTwoPhasesSMSAuthenticationVerificationInput.ID_EXTRA_LOGIN_DATA);
        login = loginExtra;

        // A missing extra defaults to false, so the SMS texts are used.
        sendTypeByEmail = getIntent().getBooleanExtra(ID_EXTRA_SEND_TYPE_BY_EMAIL, false);

        confirmToken = findViewById(R.id.confirmToken);
        resendSMSButton = findViewById(R.id.resendSMSButton);
        if (sendTypeByEmail) {
            resendSMSButton.setText(R.string.resendEmail);
        } else {
            resendSMSButton.setText(R.string.resendSMS);
        }
        resendSMSProgressBar = findViewById(R.id.resendSMSProgressBar);

        twoPhasesSMSOrEmailAuthenticationVerificationMessage =
                findViewById(R.id.twoPhasesSMSAuthenticationVerificationMessage);
        if (sendTypeByEmail) {
            twoPhasesSMSOrEmailAuthenticationVerificationMessage
                    .setText(R.string.twoPhasesEmailAuthenticationVerificationInputLabel);
        } else {
            twoPhasesSMSOrEmailAuthenticationVerificationMessage
                    .setText(R.string.twoPhasesSMSAuthenticationVerificationInputLabel);
        }

        resendSMSOrEmailMessage = findViewById(R.id.resendSMSMessage);
        if (sendTypeByEmail) {
            resendSMSOrEmailMessage.setText(R.string.resendEmailMessage);
        } else {
            resendSMSOrEmailMessage.setText(R.string.resendSMSMessage);
        }

        paintProgressBar();
    }

    /**
     * mutate() gives this progress bar its own drawable state, so the colour filter is not shared
     * with other users of the same drawable. SRC_IN keeps the spinner's shape and fills it with
     * the theme's primary colour.
     */
    private void paintProgressBar() {
        CustomTheme customTheme = new CustomThemeService(this).getCustomTheme();
        Drawable progressDrawable = resendSMSProgressBar.getIndeterminateDrawable().mutate();
        progressDrawable.setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
        resendSMSProgressBar.setIndeterminateDrawable(progressDrawable);
    }

    public void confirmToken(View view) {
        // Only the text is sent. The watcher has already ensured that the button can only be
        // pressed with six characters.
        new ActionDoLoginWithSMSAuthenticationStep2(this, token.getText().toString(), login).execute();
    }

    public void resendSMS(View view) {
        // The button, progress bar, confirm button and field are passed so the action can change
        // them while the resend runs.
        new ActionResendSMSAuthentication(this, login, resendSMSButton, resendSMSProgressBar, confirmToken, token)
                .execute();
    }
}
