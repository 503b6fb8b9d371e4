/*
 * Pulls a value from an NFC Tag in one of three ways. readText joins the NDEF well-known text
 * records, readJson joins the payloads of application/json MIME records, and
 * readTagIdAsDecimalFormat turns the tag id into a decimal string. The text and JSON readers
 * return an empty string unless the caller's expected type equals their fixed MIME type and the
 * tag supports NDEF. They use the NDEF message cached when the tag was discovered.
 */
package com.cyvavik.umovandroid.component.input;

import android.annotation.TargetApi;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;

public class NFCReader {

	/**
	 * Recreated at the start of every readText(Tag, String) call, so text never carries over from
	 * an earlier call.
	 */
	private StringBuilder textBuilder;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	private String readText(NdefRecord record, short pTnf, byte[] pType) {
		String text = "";
		try {
			if (record.getTnf() == pTnf && Arrays.equals(record.getType(), pType)) {
				byte[] payload = record.getPayload();
				String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
				int languageCodeLength = payload[0] & 0077;
				text = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("uMov", "Unsupported Encoding", e);
		}
		return text;
	}

	private String getTagIdAsString(byte[] data) {
		char[] hexChars = new char[data.length * 2];
		char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		int v;
		// bytes are read in reverse order
		for (int i = 0; i < data.length; i++) {
			v = data[data.length - i - 1] & 0xFF;
			hexChars[(i * 2)] = hexArray[(v >>> 4)];
			hexChars[((i * 2) + 1)] = hexArray[(v & 0xF)];
		}
		// The hex string is parsed as base 16 and printed in base 10. For id bytes {0x01, 0x02}
		// the reversed hex is "0201", giving "513".
		BigInteger decimalValue = new BigInteger(new String(hexChars), 16);
		String value = decimalValue.toString();
		return value;
	}

	/**
	 * A mismatch is logged and makes the calling reader return an empty string.
	 */
	private boolean isExpectedMimeType(String expectedType, String realMimeType) {
		if (expectedType.equals(realMimeType)) {
			return true;
		}

		Log.d("uMov", "Unexpected mime type: " + expectedType);
		return false;
	}

	/**
	 * Ndef.get returns null for a tag without NDEF, which is how unsupported tags are detected.
	 */
	private boolean isSupported(Ndef argNdef) {
		if (argNdef == null) {
			Log.i("uMov", "This tag not support NDEF");
			return false;
		}
		return true;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	private String readTextRecord(NdefRecord pNdefRecord) {
		return readText(pNdefRecord, NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT);
	}

	public String readJson(Tag pTag, String pExpectedType) {
		String readContent = "";

		if (isExpectedMimeType(pExpectedType, "application/json")) {
			try {
				Ndef ndef = Ndef.get(pTag);
				if (!isSupported(ndef)) {
					return readContent;
				}

				NdefMessage ndefMessage = ndef.getCachedNdefMessage();

				NdefRecord[] records = ndefMessage.getRecords();
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				for (NdefRecord record : records) {
					// Payloads of all matching records are appended in record order and decoded
					// together as UTF-8; other records are skipped.
					if ((record.getTnf() == NdefRecord.TNF_MIME_MEDIA) && (Arrays.equals(record.getType(), "application/json".getBytes()))) {
						output.write(record.getPayload());
					}
				}
				readContent = new String(output.toByteArray(), "UTF-8");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return readContent;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public String readTagIdAsDecimalFormat(Tag pTag, String pExpectedType) {
		// Works for any tag with an id, with or without NDEF support.
		byte[] tagId = pTag.getId();
		String value = getTagIdAsString(tagId);
		return value;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public String readText(Tag pTag, String pExpectedType) {
		textBuilder = new StringBuilder();
		if (isExpectedMimeType(pExpectedType, "text/plain")) {
			Ndef ndef = Ndef.get(pTag);
			if (!isSupported(ndef)) {
				return "";
			}
			NdefMessage ndefMessage = ndef.getCachedNdefMessage();
			// A tag can support NDEF yet have no cached message; the result is then empty.
			if (ndefMessage == null) {
				return "";
			}
			for (NdefRecord record : ndefMessage.getRecords()) {
				// A record that is not a well-known text record adds an empty string, so only text
				// records show up in the result.
				textBuilder.append(readTextRecord(record));
			}
		}
		return textBuilder.toString();
	}

}
