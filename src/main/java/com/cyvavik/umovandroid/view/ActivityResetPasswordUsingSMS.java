/*
 * Collects an SMS code and a new password entered twice, and hands them with the workspace and
 * user from the intent extras to ActionConfirmResetPasswordUsingSMS.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionConfirmResetPasswordUsingSMS;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityResetPasswordUsingSMS extends TTActionBarActivity
{
	/**
	 * Callers must put both keys into the launching intent; a missing extra leaves the matching
	 * field null.
	 */
	public static final String		ID_EXTRA_WORKSPACE	= "com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.workspace";
	public static final String		ID_EXTRA_USER		= "com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.user";

	private EditText	codeEditText, passwordEditText, passwordConfirmationEditText;
	private String		workspace, user;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_reset_password_using_sms);

		codeEditText = (EditText) findViewById(R.id.activity_reset_password_using_sms_code_edit_text);
		passwordEditText = (EditText) findViewById(R.id.activity_reset_password_using_sms_password_edit_text);
		passwordConfirmationEditText = (EditText) findViewById(R.id.activity_reset_password_using_sms_password_confirmation_edit_text);

		workspace = getIntent().getStringExtra(ID_EXTRA_WORKSPACE);
		user = getIntent().getStringExtra(ID_EXTRA_USER);

		setActionBarBackButton("", new ActionBack(ActivityResetPasswordUsingSMS.this));
	}

	/**
	 * Matches the public void (View) signature Android requires for an android:onClick handler;
	 * field text is read at click time and passed unchecked to the action.
	 */
	public void onOkButton(View view)
	{
		ActionConfirmResetPasswordUsingSMS action = new ActionConfirmResetPasswordUsingSMS(this, workspace, user, codeEditText.getText().toString(), passwordEditText.getText().toString(), passwordConfirmationEditText.getText().toString());
		action.execute();
	}

}
