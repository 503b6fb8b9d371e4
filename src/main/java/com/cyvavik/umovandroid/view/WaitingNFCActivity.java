package com.cyvavik.umovandroid.view;

import android.os.Bundle;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Activity that waits for the user to bring an NFC tag close to the device
 * running this activity.
 */
public class WaitingNFCActivity extends TTActionBarActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_waiting_nfc);
		setBackAction(new ActionBack(this));
		// Clears any earlier value so a previous read does not end this wait at once.
		getUMovApplication().setNFCCollectedValue(null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A value stored by a reader activity ends the wait with RESULT_OK. Otherwise this class
		// name is recorded, which the reader activities require before reading.
		if (getUMovApplication().getNFCCollectedValue() != null) {
			setResult(RESULT_OK);
			finish();
		} else {
			getUMovApplication().setLastActivity(getClass().toString());
		}
	}

}
