/*
 * Plays one sound resource a single time. The constructor prepares a MediaPlayer, and playSound
 * saves the current music-stream volume, sets it to 8 and starts playback. When playback
 * completes, the listener restores the saved volume and releases the player. A released
 * MediaPlayer cannot start again, so each playback needs a new instance.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

public class SoundPlayerService {

    private final AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private Context context;
    private int soundResId;
    private int previousVolume;

    public SoundPlayerService(Context context, int soundResId) {
        this.context = context;
        this.soundResId = soundResId;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mediaPlayer = MediaPlayer.create(context, soundResId);
        this.mediaPlayer.setOnCompletionListener(getOnCompletionListener());
    }

    private void configureMaxVolume() {
        previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Sets the absolute index 8 on the music stream whatever the device's maximum is. Flags 0
        // means no volume UI is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
    }

    private MediaPlayer.OnCompletionListener getOnCompletionListener() {

        return new MediaPlayer.OnCompletionListener() {

            private void restoreVolume() {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                restoreVolume();
                release();
            }
        };
    }

    private void release() {
        mediaPlayer.release();
        Log.i("uMov", "Audio " + soundResId + " release.");
    }

    private void start() {
        mediaPlayer.start();
        Log.i("uMov", "Audio " + soundResId + " start.");
    }

    /**
     * Errors while changing the volume or starting are logged and swallowed. If start fails, the
     * volume stays at 8, because only the completion listener restores it.
     */
    public void playSound() {

        try {
            configureMaxVolume();
            start();
        } catch (Exception e) {
            Log.i("uMov", "Erro ao executar sinal sonoro.");
        }
    }
}
