/*
 * Works like the plain-text reader, but stores the tag ID as converted by
 * NFCReader.readTagIdAsDecimalFormat. The value goes to the application object only when
 * WaitingNFCActivity was the last recorded activity, so that activity sees it when it resumes. The
 * activity finishes in every case.
 */
package com.cyvavik.umovandroid.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.input.NFCReader;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Activity to get the NFC tag ID, as decimal format.
 */
public class NFCReaderActivityToGetTagIdAsDecimalFormat extends TTActionBarActivity {
	public static final String MIME_TEXT_PLAIN = "text/plain";
	public static final String TAG = "NfcDemo";

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_nfc_reader);
		String lastActivityClassName = getUMovApplication().getLastActivity();
		
		if (lastActivityClassName != null && lastActivityClassName.equals(WaitingNFCActivity.class.toString())) {

			Intent intent = getIntent();
			String action = intent.getAction();
			// Unlike the plain-text reader, this also accepts a generic tag-discovered intent,
			// because only the tag ID is needed.
			if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {

				String type = intent.getType();
				Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
	
				NFCReader nfcReader = new NFCReader();
				
				String valueAsDecimalFormat = nfcReader.readTagIdAsDecimalFormat(tag, type);
				getUMovApplication().setNFCCollectedValue(valueAsDecimalFormat);
				
			}
		}

		finish();
		
	}

}
