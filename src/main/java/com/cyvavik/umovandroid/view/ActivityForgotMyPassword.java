/*
 * Collects a workspace and a user name and sends a password recovery request through
 * ActionForgotMyPassword. onCreateBusiness loads SettingsProperties once into a field before
 * building the fields, because the hint, the input mask, the default workspace and later unmasking
 * all read it. When settings give a default workspace, that field is filled in and hidden with its
 * divider, so only the name is typed. Both the toolbar item and onOkButton send the request,
 * unmasking the name under a CPF or CNPJ mask and lower-casing both values.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionForgotMyPassword;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.mask.ConfigureMaskOnField;
import com.cyvavik.umovandroid.util.mask.MaskListener;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityForgotMyPassword extends TTActionBarActivity
{
	private EditText workspace, username;
	private TextView instructionsHeader;
	private LinearLayout dividerWorkspace;
	/**
	 * Must be loaded before any create method or getUsernameText runs, since they all read it.
	 */
	private SettingsProperties currentSettingsProperties;
	
	/* Creates Header TextView */
	private void createInstructionsHeader()
	{
		instructionsHeader = (TextView) findViewById(R.id.activity_forgotmypassword_instructionsHeader);
		instructionsHeader.setText(LanguageService.getValue(this, "forgotMyPassword.instructionsHeader"));
	}

	private String getUsernameHint()
	{
		// Falls back to the translated generic user label when settings give no placeholder;
		// TextUtils.isEmpty treats null and "" alike.
		return (TextUtils.isEmpty(currentSettingsProperties.getUserPlaceholderOnFogotPassword()))
				? LanguageService.getValue(this, "newUserRegistration.user")
				: currentSettingsProperties.getUserPlaceholderOnFogotPassword();
	}

	private void createUsernameField()
	{
		username = (EditText) findViewById(R.id.activity_forgotmypassword_username);
		username.setHint(getUsernameHint());
		// Applies the CPF or CNPJ mask as the login settings ask; getUsernameText checks the same
		// two flags to strip the mask before sending.
		ConfigureMaskOnField.setMaskWhenConfigurate(
				username,
				currentSettingsProperties.getLoginSettings().isUsingMaskCPFOnLogin(),
				currentSettingsProperties.getLoginSettings().isUsingMaskCNPJOnLogin());

		// Limits the name to 50 characters; setFilters replaces whatever filter array the field
		// had before.
		username.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
	}

	private void createWorkspaceField()
	{
		workspace = (EditText) findViewById(R.id.activity_forgotmypassword_workspace);
		workspace.setHint(LanguageService.getValue(this, "newUserRegistration.workspace"));

		// With a default such as "demo", the field holds "demo" and is hidden, yet onOkButton
		// still reads it as the workspace.
		if (!TextUtils.isEmpty(currentSettingsProperties.getDefaultWorkspaceForgotPassword())){
			workspace.setText(currentSettingsProperties.getDefaultWorkspaceForgotPassword());
			workspace.setVisibility(View.GONE);
			dividerWorkspace = (LinearLayout) findViewById(R.id.activity_forgotmypassword_dividerworkspace);
			dividerWorkspace.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState)
	{	
		setContentView(R.layout.activity_forgot_my_password);

		// Loaded ahead of the three create calls below, which depend on it.
		currentSettingsProperties = (new SettingsPropertiesService(this)).getSettingsProperties();

		createInstructionsHeader();
		createWorkspaceField();
		createUsernameField();	
		setActionBarBackButton(LanguageService.getValue(this, getString(R.string.forgotPassword)), new ActionBack(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_signup, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The base handling runs first, but this method returns true for every item.
		super.onOptionsItemSelected(item);

		int itemId = item.getItemId();

		if (itemId == R.id.menu_activity_signup_register)
		{
			// Same request path as onOkButton.
			forgotMyPassword(workspace.getText().toString(), getUsernameText());
		}

		return true;
	}

	private String getUsernameText()
	{
		// Either mask flag is enough to unmask, matching how the mask was set in
		// createUsernameField.
		if (currentSettingsProperties.getLoginSettings().isUsingMaskCPFOnLogin() || currentSettingsProperties.getLoginSettings().isUsingMaskCNPJOnLogin())
		{
			return MaskListener.unmask(username.getText().toString());
		}
		return username.getText().toString();
	}

	/**
	 * Public with a View parameter, the signature Android requires for an android:onClick handler.
	 */
	public void onOkButton(View view)
	{
		forgotMyPassword(workspace.getText().toString(), getUsernameText());
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{	
		// The item title is tinted with the theme's primary colour and its icon comes from the
		// theme's button icon group.
		menu.findItem(R.id.menu_activity_signup_register).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "newUserRegistration.title")));
		menu.findItem(R.id.menu_activity_signup_register).setIcon((new ServiceProvider(this)).getService(CustomThemeService.class).getDrawableIdByButtonsIconsGroup("icon_check"));
		return true;
	}
	
	private void forgotMyPassword(String workspace, String user)
	{
		// Both values are lower-cased with the default locale, so "Demo" and "JOHN" are sent as
		// "demo" and "john".
		new ActionForgotMyPassword(getActivity(), workspace.toLowerCase(), user.toLowerCase()).execute();
	}
}
