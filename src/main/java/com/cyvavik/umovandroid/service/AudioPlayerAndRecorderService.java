/*
 * Wraps one MediaRecorder and one MediaPlayer per instance, each created on demand and set back to
 * null once released. Because of that, every public method checks for null and does nothing, or
 * returns 0, when none is live. Field recordings go through startRecord and stopRecord, while
 * whole-activity recordings run in AudioRecordForActivityTaskService, started and stopped here
 * with intents. Both kinds name their files through getAudioFileNameWithPath, so the file an
 * activity records is the same one stopServiceAndDeleteActivityTaskAudioFile later deletes.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.androidservice.AudioRecordForActivityTaskService;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Records and plays the audios of the audio fields, and records the whole execution of the
 * activities that ask for it through a foreground service. The files live in the app's "audios"
 * folder.
 */
public class AudioPlayerAndRecorderService extends Service {

    private MediaPlayer mediaPlayer;
    private MediaRecorder mediaRecorder;

    public AudioPlayerAndRecorderService(Context context) {
        super(context);
    }

    private File getAudiosDirectory() {
        // Created lazily on every call; the result of mkdirs is ignored, which is why callers
        // check isDirectory.
        File audiosDirectory = new File(getContext().getFilesDir(), "audios");
        if (!audiosDirectory.exists())
            audiosDirectory.mkdirs();
        return audiosDirectory;
    }

    /**
     * Empty when the folder can't be made.
     */
    public String getAudioFileNameWithPath(String audioFileName) {
        File audiosDirectory = getAudiosDirectory();
        // For "abc" this gives the absolute path of audios/abc.3gp under the app's files folder.
        // The extension is always added, so the name is passed without it.
        return audiosDirectory.isDirectory() ? new File(audiosDirectory, audioFileName + ".3gp").getAbsolutePath() : "";
    }

    public void deleteAllAudioFiles() {
        // listFiles gives null when the folder can't be read, and only entries directly inside it
        // are deleted.
        File[] audioFiles = getAudiosDirectory().listFiles();
        if (audioFiles != null) {
            for (File audioFile : audioFiles)
                audioFile.delete();
        }
    }

    // region recording

    public void startRecord(String audioFileNameWithPath) {
        // The setters run in the order MediaRecorder requires: source, output format, encoder,
        // then output file, all before prepare.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(audioFileNameWithPath);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void stopRecord() {
        if (mediaRecorder != null) {
            try {
                // stop can throw, for example when nothing was recorded yet; finally still
                // releases the recorder, and the exception goes on to the caller.
                mediaRecorder.stop();
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    /**
     * Records the activity's execution into a file named by its historical, for at most the
     * workspace's limit.
     */
    public void startServiceForActivityTaskAudioRecord(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical) {
        // Returns without starting anything for activities without the record-until-finalize
        // option.
        if (!activityTask.isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit())
            return;
        Intent intent = new Intent(getContext(), AudioRecordForActivityTaskService.class);
        // The historical's identifier names the file, the same path used later to delete it.
        intent.putExtra(AudioRecordForActivityTaskService.AUDIO_FILE_NAME, getAudioFileNameWithPath(activityHistorical.getIdentifier()));
        intent.putExtra(AudioRecordForActivityTaskService.MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES,
                getServiceProvider().getService(SystemParametersService.class).getSystemParameters().getMaxRecordTimeForActivityTaskInMinutes());
        // Started as a foreground service, so that service must promote itself to the foreground
        // soon after starting, as Android requires.
        ContextCompat.startForegroundService(getContext(), intent);
    }

    /**
     * The finalized activity keeps its recording.
     */
    public void onlyStopActivityTaskAudioRecordService() {
        getContext().stopService(new Intent(getContext(), AudioRecordForActivityTaskService.class));
    }

    /**
     * A suspended or canceled activity loses its recording.
     */
    public void stopServiceAndDeleteActivityTaskAudioFile(ActivityTask activityTask, ActivityHistorical activityHistorical) {
        onlyStopActivityTaskAudioRecordService();
        // Deletes only when the activity records audio and a historical exists; the path is
        // rebuilt from the same identifier as at start.
        if (activityTask.isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit() && activityHistorical != null)
            new File(getAudioFileNameWithPath(activityHistorical.getIdentifier())).delete();
    }

    // endregion

    // region playing

    public void createPlayer(String audioFileNameWithPath, MediaPlayer.OnCompletionListener onCompletionListener) {
        // Any previous player is released first, so at most one exists per instance.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioFileNameWithPath);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            // prepare runs synchronously; on failure the player is released and left null, so
            // playAudio then does nothing.
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    public void playAudio() {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    public void pauseAudio() {
        // Pauses only while playing, so a player that is stopped or completed is left alone.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    public void stopAudio() {
        if (mediaPlayer != null) {
            // A stopped MediaPlayer can't start again without a new prepare, so it is released,
            // and createPlayer must be called again to play.
            mediaPlayer.stop();
            releasePlayer();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getAudioCurrentPosition() {
        // Position in milliseconds from MediaPlayer, or 0 when no player exists.
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getAudioDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public void stopAllCurrentAudioSectionFieldPlayers(List<TTComponent> audioComponents) {
        if (audioComponents == null)
            return;
        for (TTComponent audioComponent : audioComponents) {
            // Only audio recorder components are stopped; other components are skipped, and a null
            // list is ignored.
            if (audioComponent instanceof TTAudioRecorder)
                ((TTAudioRecorder) audioComponent).getAudioPlayerAndRecorderService().stopAudio();
        }
    }

    // endregion
}
