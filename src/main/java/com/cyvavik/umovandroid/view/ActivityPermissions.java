/*
 * Tells the user which permissions to grant, with wording chosen by Android version. It runs the
 * permission check for the workspace and user given by intent when the layout's button calls
 * doReadPermissions. The back action exits through ActionExit.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionVerifyPermissions;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityPermissions extends TTActivity {

	private ActionVerifyPermissions actionVerifyPermissions;

	public ActivityPermissions() {
		super();
		setOnlyDoOnCreate(true);
	}

	/**
	 * The View argument is unused; the action must already exist, so this depends on
	 * onCreateBusiness having run.
	 */
	public void doReadPermissions(View v) {
		actionVerifyPermissions.execute();
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {

		setContentView(R.layout.activity_permissions);

		setBackAction(new ActionExit(this));

		TextView textViewReadPermissions = (TextView) findViewById(R.id.view4);

		if (UMovUtils.isAndroid13OrHigherVersion()) {
			textViewReadPermissions.setText(getString(R.string.permissionsToBeAllowedOnAndroid13OrHigherMessage));
		} else {
			textViewReadPermissions.setText(getString(R.string.permissionsToBeAllowedMessage));
		}

		// Built once here and reused on each button press.
		actionVerifyPermissions = new ActionVerifyPermissions(
			this,
			true,
			getIntent().getStringExtra("workspace"),
			getIntent().getStringExtra("user"));

	}
}
