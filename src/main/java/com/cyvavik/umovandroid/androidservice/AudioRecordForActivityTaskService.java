/*
 * Records audio into the file named by the start intent while running as a foreground service, and
 * stops itself once a set number of whole minutes has passed. onStartCommand starts the recorder
 * and a Timer that counts one tick per minute; when the count reaches the limit the service calls
 * stopSelf. onDestroy then stops the recorder and cancels the Timer, which is the only place
 * either is shut down.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.LocalNotificationService;

import java.util.Timer;
import java.util.TimerTask;

public class AudioRecordForActivityTaskService extends Service {

  public static final String AUDIO_FILE_NAME = "audioFileName";
  public static final String MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES = "maxRecordTimeForActivityTaskInMinutes";

  private static final int ONE_MINUTE = 60 * 1000;

  private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
  private Timer timer;
  /**
   * Whole minutes since recording began, raised only by the timer task, so it starts at 0 for each
   * new service instance.
   */
  private int minutesAgo;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    try {
      // Any failure while stopping is swallowed, so the Timer below is still cancelled.
      audioPlayerAndRecorderService.stopRecord();
    } catch (Exception ignored) { }

    timer.cancel();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Goes to the foreground before any other step, so even the path that stops at once has
    // already done so.
    startForeground(333, new LocalNotificationService(this, getString(R.string.recordingAudio), 333).getNotificationCompat());

    audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(getBaseContext());

    timer = new Timer();

    // A sticky service restarted by the system gets a null intent and has no file name, so it
    // stops and asks not to be restarted again.
    if (intent == null) {
      stopSelf();
      return START_NOT_STICKY;
    }

    String audioFileName = intent.getStringExtra(AUDIO_FILE_NAME);
    // The limit defaults to 1 when the extra is absent; with a limit of 3, ticks come at minutes
    // 1, 2 and 3, and the third calls stopSelf.
    int maxRecordTimeForActivityTaskInMinutes = intent.getIntExtra(MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES, 1);

    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        minutesAgo++;

        if (minutesAgo == maxRecordTimeForActivityTaskInMinutes) {
          stopSelf();
        }

      }
    };
    // The first tick waits a full minute, so the count matches elapsed minutes.
    timer.schedule(timerTask, ONE_MINUTE, ONE_MINUTE);

    audioPlayerAndRecorderService.startRecord(audioFileName);

    return START_STICKY;
  }

}
