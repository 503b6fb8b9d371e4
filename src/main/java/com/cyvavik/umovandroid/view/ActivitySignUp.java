/*
 * Builds the new-user sign-up screen from the stored sign-up settings and packs the entered values
 * into a Bundle for the register action. onCreateBusiness first loads settingsProperties and
 * signUpSettings, then runs the create methods in a fixed order. Each create method looks up its
 * EditText, sets its hint and length filters, and shows or hides it according to those settings.
 * register reads every field back, including the optional phone and enterprise fields that exist
 * only when extra data is enabled. It then passes the Bundle to ActionActivitySignUpRegister,
 * which runs from either the menu item or onSaveButton.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivitySignUpRegister;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SignUpSettingsService;
import com.cyvavik.umovandroid.util.InputFilterWithMinMax;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.util.mask.ConfigureMaskOnField;
import com.cyvavik.umovandroid.util.mask.MaskListener;
import com.cyvavik.umovandroid.util.mask.OnMaskTextChanged;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySignUp extends TTActionBarActivity {

	/**
	 * Field references are assigned by the create methods; idd, ddd, phone and enterprise stay
	 * null unless isShowExtraDataSignup is true, which register accounts for.
	 */
	private EditText username;
	private EditText workspace;
	private EditText email;
	private EditText idd;
	private EditText ddd;
	private EditText phone;
	private TTUniqueListNew _peopleTypeControl;
	private EditText login;
	private EditText password;
	private EditText passwordConfirmation;
	private String idiomAccordingDevice;
	private SettingsProperties settingsProperties;
	private SignUpSettings signUpSettings;
	private EditText enterprise;
	/**
	 * Holds the login text as displayed in the field, captured in register only when the
	 * alternative identifier is saved with its mask; sent as an empty string otherwise.
	 */
	private String loginWithMask;

	/**
	 * Only runs when extra sign-up data is enabled, so these four fields are otherwise left null
	 * and register sends "" for them.
	 */
	private void createDdiDddPhoneAndEnterpriseFields() {
		if (signUpSettings.isShowExtraDataSignup()) {
			findViewById(R.id.activity_signup_phone_and_enterprise_container).setVisibility(View.VISIBLE);
			idd = (EditText) findViewById(R.id.activity_signup_idd);
			idd.setHint(signUpSettings.getIdd().getDescription());
			// A non-empty configured default makes the idd field read-only and prefilled, so the
			// user cannot replace the default.
			if (!TextUtils.isEmpty(signUpSettings.getIdd().getDefaultValue())) {
				idd.setFocusable(false);
				idd.setFocusableInTouchMode(false);
				idd.setText(signUpSettings.getIdd().getDefaultValue());
			}
			idd.setVisibility(signUpSettings.getIdd().isVisible() ? View.VISIBLE : View.GONE);
			// Chains forward focus idd, then ddd, then phone so the keyboard's next action walks
			// the phone group in order.
			idd.setNextFocusForwardId(R.id.activity_signup_ddd);

			ddd = (EditText) findViewById(R.id.activity_signup_ddd);
			ddd.setHint(signUpSettings.getDdd().getDescription());
			ddd.setVisibility(signUpSettings.getDdd().isVisible() ? View.VISIBLE : View.GONE);
			ddd.setNextFocusForwardId(R.id.activity_signup_phone);

			phone = (EditText) findViewById(R.id.activity_signup_phone);
			InputFilter[] filt = new InputFilter[1];
			filt[0] = getPhoneInputFilter();
			phone.setFilters(filt);
			phone.setHint(signUpSettings.getPhone().getDescription());
			phone.setVisibility(signUpSettings.getPhone().isVisible() ? View.VISIBLE : View.GONE);

			enterprise = (EditText) findViewById(R.id.activity_signup_enterprise);
			enterprise.setHint(LanguageService.getValue(this, "newUserRegistration.enterprise"));
			enterprise.setFilters(filterForEnterpriseField());
			// The enterprise field and the view10 element are hidden together by the same setting
			// that hides the workspace field.
			enterprise.setVisibility(signUpSettings.isHideEnvironmentField() ? View.GONE : View.VISIBLE);

			findViewById(R.id.view10).setVisibility(signUpSettings.isHideEnvironmentField() ? View.GONE : View.VISIBLE);
		}
	}

	private void createEmailField() {
		email = (EditText) findViewById(R.id.activity_signup_email);
		email.setHint(signUpSettings.getEmail().getDescription());
		InputFilter[] filt = new InputFilter[1];
		filt[0] = new InputFilter.LengthFilter(50);
		email.setFilters(filt);
		// Must run after email is assigned, because setNextFocusWhenNecessary sets focus targets
		// on this field.
		email.setVisibility(signUpSettings.getEmail().isVisible() ? View.VISIBLE : View.GONE);

		setNextFocusWhenNecessary();
	}

	private void createLoginField() {
		login = (EditText) findViewById(R.id.activity_signup_login);
		login.setHint(signUpSettings.getLogin().getDescription());
		InputFilter[] filt = new InputFilter[1];
		filt[0] = new InputFilter.LengthFilter(50);
		login.setFilters(filt);
		// When the email doubles as the login, the login field and its bottom line are hidden, and
		// register sends the email as BUNDLE_LOGIN.
		login.setVisibility(signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp() ? View.GONE : View.VISIBLE);
		// Attaches the CPF or CNPJ mask per the flags; getTextByLoginField strips it again before
		// the login is sent.
		ConfigureMaskOnField.setMaskWhenConfigurate(login, signUpSettings.isUsingMaskCPF(), signUpSettings.isUsingMaskCNPJ());

		findViewById(R.id.activity_signup_login_bottom_line).setVisibility(
				signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp() ? View.GONE : View.VISIBLE);
	}

	private void createPasswordConfirmationField() {
		passwordConfirmation = (EditText) findViewById(R.id.activity_signup_password_confirmation);
		passwordConfirmation.setHint(signUpSettings.getConfirmPassword().getDescription());
		InputFilter[] filt = new InputFilter[1];
		filt[0] = new InputFilter.LengthFilter(10);
		passwordConfirmation.setFilters(filt);
	}

	private void createPasswordField() {
		password = (EditText) findViewById(R.id.activity_signup_password);
		password.setHint(signUpSettings.getPassword().getDescription());
		InputFilter[] filt = new InputFilter[1];
		filt[0] = new InputFilter.LengthFilter(10);
		password.setFilters(filt);
	}

	private LinearLayout sshampooUserTypeContainer;

	/**
	 * Only for the "sshampoo" compilation: builds a single-option user-type list, adds it to the
	 * container and preselects option "0" so getSshampooUserTypeAnswer has a value.
	 */
	private void createSshampooUserType() {
		if (isSshampooCompilation()) {
			List<SimpleModel> peopleType = new ArrayList<SimpleModel>(4);
			SimpleModel simpleModel1 = new SimpleModel("0", "Profissional", ""); //$NON-NLS-1$
			peopleType.add(simpleModel1);

			// The list is created with one item, so the preset answer below is its only possible
			// choice.
			_peopleTypeControl = new TTUniqueListNew("Tipo de Usuário", this, peopleType, null, true, false);
			_peopleTypeControl.setDoNotShowClearButton(true);
			sshampooUserTypeContainer.addView(_peopleTypeControl.createView(this, false));
			sshampooUserTypeContainer.setVisibility(View.VISIBLE);

			// A failure to preset the answer is only printed; the screen still shows the list and
			// the message.
			try {
				_peopleTypeControl.setAnswer("0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			findViewById(R.id.sshampooMessage).setVisibility(View.VISIBLE);
		}
	}

	private void createUsernameField() {
		username = (EditText) findViewById(R.id.activity_signup_username);
		username.setHint(signUpSettings.getUser().getDescription());

		// With caps on, AllCaps uppercases text as it is entered, e.g. typing "ana" stores "ANA";
		// both branches cap the name at 100 characters.
		if (signUpSettings.isShowUserKeyboardCaps()) {
			InputFilter[] filt = new InputFilter[2];
			filt[0] = new InputFilter.LengthFilter(100);
			filt[1] = new InputFilter.AllCaps();
			username.setFilters(filt);
			username.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		} else {
			InputFilter[] filt = new InputFilter[1];
			filt[0] = new InputFilter.LengthFilter(100);
			username.setFilters(filt);
		}
	}

	private void createWorkspaceField() {
		workspace = (EditText) findViewById(R.id.activity_signup_workspace);
		workspace.setFocusable(false);
		workspace.setFocusableInTouchMode(false);
		workspace.setHint(LanguageService.getValue(this, "newUserRegistration.workspace"));
		workspace.setText(settingsProperties.getDefaultWorkspace());
		workspace.setVisibility(signUpSettings.isHideEnvironmentField() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Rejects any inserted chunk containing a character that is not a letter or digit: returning
	 * "" drops the whole chunk, e.g. pasting "ab-1" inserts nothing. Returning null keeps the
	 * input as typed, e.g. "ab1".
	 */
	private InputFilter[] filterForEnterpriseField() {
		return new InputFilter[] {
					new InputFilter() {
						public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
							while (start < end) {
								if (!Character.isLetterOrDigit(source.charAt(start))) {
									return ""; //$NON-NLS-1$
								}
								start++;
							}
							return null;
						}
					}
			};
	}

	/**
	 * Chooses between InputFilterWithMinMax(8, 9) and a plain 9-character cap, depending on the
	 * min/max phone setting.
	 */
	private InputFilter getPhoneInputFilter() {
		if (signUpSettings.isUsingMaxAndMinFromPhoneField()) {
			return new InputFilterWithMinMax(8, 9);
		} else {
			return new InputFilter.LengthFilter(9);
		}
	}

	/**
	 * Only valid for the sshampoo compilation, since _peopleTypeControl is created only there;
	 * register checks that before calling it.
	 */
	private String getSshampooUserTypeAnswer() {
		return _peopleTypeControl.getAnswerExternalValue();
	}

	/**
	 * Removes mask formatting only when a CPF or CNPJ mask is active, so the login is sent as the
	 * bare entered value.
	 */
	private String getTextByLoginField(String text) {
		if (signUpSettings.isUsingMaskCNPJ() || signUpSettings.isUsingMaskCPF()) {
			return MaskListener.unmask(text);
		}
		return text;
	}

	private boolean isSshampooCompilation() {
		// getCompilation must not return null here; the comparison ignores case, so "SSHAMPOO"
		// matches too.
		return settingsProperties.getCompilation().equalsIgnoreCase("sshampoo");
	}

	/**
	 * Collects every field into the Bundle keys read by ActionActivitySignUpRegister; no
	 * validation happens here, and the password confirmation is passed along as entered.
	 */
	private void register() {
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_WORKSPACE", workspace.getText().toString());
		bundle.putString("BUNDLE_USERNAME", username.getText().toString());

		if (signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp()) {
			bundle.putString("BUNDLE_LOGIN", email.getText().toString());
		} else {
			if (signUpSettings.isSaveLoginOnAlternativeIdentifier()) {
				if (signUpSettings.isSaveLoginOnAlternativeIdentifierWithMask()) {
					// Attaches the mask listener only long enough to read the displayed login text
					// into loginWithMask, then detaches it so later edits are not affected.
					OnMaskTextChanged maskListener = new OnMaskTextChanged(this.login, signUpSettings.isUsingMaskCPF(),
							signUpSettings.isUsingMaskCNPJ());

					login.addTextChangedListener(maskListener);
					loginWithMask = login.getText().toString();
					login.removeTextChangedListener(maskListener);
				}
			}
			// The login is sent unmasked, while BUNDLE_LOGIN_WITH_MASK carries the masked form.
			bundle.putString("BUNDLE_LOGIN", getTextByLoginField(login.getText().toString()));
		}
		bundle.putString("BUNDLE_PASSWORD", password.getText().toString());
		bundle.putString("BUNDLE_PASSWORD_CONFIRMATION", passwordConfirmation.getText().toString());
		bundle.putString("BUNDLE_EMAIL", email.getText().toString());
		bundle.putString("BUNDLE_IDIOM", idiomAccordingDevice);
		bundle.putBoolean("BUNDLE_EXTRA_DATA_SIGNUP", signUpSettings.isShowExtraDataSignup());
		// Each optional field falls back to "" when it was never created because extra sign-up
		// data is off.
		bundle.putString("BUNDLE_IDD", idd != null ? idd.getText().toString() : ""); //$NON-NLS-1$
		bundle.putString("BUNDLE_DDD", ddd != null ? ddd.getText().toString() : ""); //$NON-NLS-1$
		bundle.putString("BUNDLE_PHONE", phone != null ? phone.getText().toString() : ""); //$NON-NLS-1$
		bundle.putString("BUNDLE_ENTERPRISE", enterprise != null ? enterprise.getText().toString() : ""); //$NON-NLS-1$
		bundle.putBoolean("BUNDLE_MEMORIZE_USER_PASSWORD_ON_SIGNUP_API_REQUEST",
				signUpSettings.isMemorizeUserPasswordOnSignUpApiRequest());
		bundle.putBoolean("BUNDLE_IS_SSHAMPOO_COMPILATION", isSshampooCompilation());
		if (isSshampooCompilation())
			bundle.putString("BUNDLE_SSHAMPOO_USER_TYPE", getSshampooUserTypeAnswer());
		// An empty string is sent rather than null when no masked login was captured.
		bundle.putString("BUNDLE_LOGIN_WITH_MASK", TextUtils.isEmpty(loginWithMask) ? "" : loginWithMask);

		new ActionActivitySignUpRegister(this, bundle).execute();
	}

	private void setIdiomAccordingDevice() {
		idiomAccordingDevice = UMovMeLocale.getInstance().getDefault().toString();
	}

	/**
	 * Only applies with extra data on; sends the email field's down-focus to idd if visible,
	 * otherwise ddd, otherwise phone when the email is visible.
	 */
	private void setNextFocusWhenNecessary() {
		if (signUpSettings.isShowExtraDataSignup()) {
			if (signUpSettings.getIdd().isVisible()) {
				this.email.setNextFocusDownId(R.id.activity_signup_idd);
			} else if (signUpSettings.getDdd().isVisible()) {
				this.email.setNextFocusDownId(R.id.activity_signup_ddd);
			} else if (signUpSettings.getEmail().isVisible()) {
				this.email.setNextFocusDownId(R.id.activity_signup_phone);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		// Both settings objects must load before the create methods run, since every one of them
		// reads them.
		setContentView(R.layout.activity_signup);
		LayoutInflater inflater = getLayoutInflater();

		View layout = inflater.inflate(R.layout.activity_signup, null);
		layout.bringToFront();

		settingsProperties = new SettingsPropertiesService(this).getSettingsProperties();
		signUpSettings = new SignUpSettingsService(this).getSignUpSettings();
		// The container must be found before createSshampooUserType adds its list view to it.
		sshampooUserTypeContainer = (LinearLayout) findViewById(R.id.sshampooUserTypeContainer);
		createWorkspaceField();
		createUsernameField();
		createLoginField();
		createPasswordField();
		createPasswordConfirmationField();
		// Email is created before the phone group so its focus targets refer to views set up in
		// the same pass.
		createEmailField();
		createDdiDddPhoneAndEnterpriseFields();
		createSshampooUserType();

		setIdiomAccordingDevice();
		setActionBarBackButton(LanguageService.getValue(this, getString(R.string.userNotRegistered)), new ActionBack(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_signup, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Always returns true; only the register item triggers an action here.
		super.onOptionsItemSelected(item);

		if (item.getItemId() == R.id.menu_activity_signup_register) {
			register();
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Recolors and retitles the register item on each menu preparation using the theme's
		// primary color and the localized title.
		menu
			.findItem(R.id.menu_activity_signup_register)
				.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "newUserRegistration.title"))); //$NON-NLS-1$
		menu.findItem(R.id.menu_activity_signup_register).setIcon(
				new ServiceProvider(this).getService(CustomThemeService.class).getDrawableIdByButtonsIconsGroup("icon_check")); //$NON-NLS-1$
		return true;
	}

	/**
	 * Click-handler signature taking a View, running the same registration as the register menu
	 * item.
	 */
	public void onSaveButton(View view) {
		register();
	}

}
