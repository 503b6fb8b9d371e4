/*
 * Plays a beep when a sync result message contains the localized new-tasks text, then always
 * pauses for half a second.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SoundPlayerService;
import com.cyvavik.umovandroid.util.UMovUtils;

public class SyncAudibleAlert {

    private final Context context;
    private final String message;

    public SyncAudibleAlert(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    /**
     * A null message skips the sound but still sleeps 500 ms, which blocks the calling thread.
     */
    public void executeAudibleAlert() {
        String newTasks = LanguageService.getValue(context, "message.sync.newTasks");
        if (message != null && message.contains(newTasks)) {
            SoundPlayerService player = new SoundPlayerService(context, R.raw.beep);
            player.playSound();
        }
        UMovUtils.sleep(500L);
    }

}
