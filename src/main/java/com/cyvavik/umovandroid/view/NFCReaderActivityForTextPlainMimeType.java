/*
 * Reads the text of an NFC tag delivered by an NDEF-discovered intent, stores it on the
 * application object, then always finishes. It reads only when the last recorded activity string
 * equals WaitingNFCActivity's Class.toString() value, which WaitingNFCActivity records in
 * onResume. When WaitingNFCActivity resumes and finds a non-null value, it finishes with
 * RESULT_OK.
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
 * Reads plain text from an NFC tag.
 */
public class NFCReaderActivityForTextPlainMimeType extends TTActionBarActivity {
	public static final String MIME_TEXT_PLAIN = "text/plain";
	public static final String TAG = "NfcDemo";

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
	
		setContentView(R.layout.activity_nfc_reader);
		
		String lastActivityClassName = getUMovApplication().getLastActivity();
		
		// Any other launch skips reading but still finishes.
		if (lastActivityClassName != null && lastActivityClassName.equals(WaitingNFCActivity.class.toString())) {

			Intent intent = getIntent();
			String action = intent.getAction();
			if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
	
				String type = intent.getType();
				Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);		
	
				NFCReader nfcReader = new NFCReader();
				
				String collectedValue = nfcReader.readText(tag, type);
				
				getUMovApplication().setNFCCollectedValue(collectedValue);
				
			}
			
		}
		
		finish();
	}

}
