/*
 * Plays the app's bundled beep sound, creating a new SoundPlayerService around that raw resource
 * on every call.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.SoundPlayerService;

public class MediaPlayerImpl {

	private Context context;
	
	public MediaPlayerImpl(Context aContext) {
		context = aContext;
	}
		
	public void playAlertSound() {
		SoundPlayerService soundPlayer = new SoundPlayerService(context, R.raw.beep);
		soundPlayer.playSound();
	}
	
}
