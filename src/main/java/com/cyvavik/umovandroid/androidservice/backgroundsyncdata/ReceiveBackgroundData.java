/*
 * Pulls server data in the background on a fixed period while the owning BackgroundSyncDataService
 * runs. startTimer takes a partial wake lock and schedules a task every automatic sync period.
 * Each tick syncs only when no other data sync is running and the agent may sync automatically.
 * After a successful sync, if the task list screen is open, the action that checks for data to
 * extract runs on it. onDestroyService cancels the Timer and releases the lock, so it must follow
 * startTimer.
 */
package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionVerifyIfThereAreDataToExtract;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import java.util.Timer;
import java.util.TimerTask;

public class ReceiveBackgroundData  {

  private static final int ONE_MINUTE = 60 * 1000;

  private final Context context;
  private final SyncHeaderService syncHeaderService;
  private final SystemParametersService systemParametersService;
  private Timer timer;
  private final PowerManager.WakeLock wakeLock;
  private final AgentService agentService;

  public ReceiveBackgroundData(Context context) {
    this.context = context;
    this.syncHeaderService = new SyncHeaderService(context);
    this.systemParametersService = new SystemParametersService(context);
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // A partial wake lock keeps the CPU running with the screen off, so the Timer keeps firing.
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "umov:receivebackgrounddata");
    agentService = new AgentService(context);
  }

  private void doSynchronize() {
    SyncHeader syncHeader = syncHeaderService.createHeader(24, true);
    BackgroundSyncController backgroundSyncController = new BackgroundSyncController(context, syncHeader, new SyncListener() {
      @Override
      public void onSyncBegin() { }

      @Override
      public void onSyncEnd(boolean wasSuccessful, SyncResult syncResult, boolean hasActivitiesWithEditingMode) {
        if (wasSuccessful) {
          Activity actualActivityOpen = ViewController.getCurrentActivity();

          if (actualActivityOpen instanceof ActivityTasks) {
            // Runs on the calling thread, which here is the sync's callback thread, not the Timer.
            new ActionVerifyIfThereAreDataToExtract(actualActivityOpen).executeOnCurrentThread();
          }
        }
      }

      @Override
      public ActionBehavior getActionBehavior() {
        return null;
      }

      @Override
      public String getDataOnlineQuery() {
        return null;
      }
    });

    backgroundSyncController.sync();
  }

  public void onDestroyService() {
    timer.cancel();
    // Releases the lock taken in startTimer; both fields are set only there, so startTimer must
    // run first.
    wakeLock.release();
  }

  /**
   * The lock is taken with no timeout and held until onDestroyService.
   */
  @SuppressLint("WakelockTimeout")
  public void startTimer() {
    wakeLock.acquire();

    SystemParameters systemParameters = systemParametersService.getSystemParameters();
    int automaticSyncPeriod = systemParameters.getAutomaticSyncPeriod();
    // Example: a period of 15 gives 15 × 60000 = 900000 ms. The period must be positive, since
    // Timer.schedule rejects a zero or negative period.
    int automaticSyncPeriodInMilliseconds = automaticSyncPeriod * ONE_MINUTE;

    timer = new Timer();

    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        UMovApplication uMovApplication = UMovApplication.getInstance();

        // Parameters are read again on each tick for the permission check, but the period stays as
        // it was read at start.
        if (uMovApplication.thereIsNoRunningDataSync() && agentService.agentCanDoAutomaticSync(systemParametersService.getSystemParameters())) {
          doSynchronize();
        }
      }
    };

    // The first sync waits a full period and later ones follow at that same interval.
    timer.schedule(timerTask, automaticSyncPeriodInMilliseconds, automaticSyncPeriodInMilliseconds);
  }

}
