/*
 * Runs a repeating timer that, on each tick, reads the last sync outcome and either tries to send
 * pending data or reschedules itself at another interval. While syncs succeed it stays at the
 * default interval. After communication errors it backs off to the first and then the second error
 * interval, and it returns to the default once a sync succeeds. Rescheduling cancels the current
 * Timer and calls startTimer again, which replaces the timer field and the static currentInterval,
 * so that interval is shared by every instance. startTimer must run before onDestroyService, which
 * cancels the timer.
 */
package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.LastSyncStatusAndSendBackgroundDataInterval;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SyncPackageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskConferenceService;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.sync.SyncController;

import java.util.Timer;
import java.util.TimerTask;

public class SendBackgroundData {

    private final Context context;
    private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;
    private final SyncHeaderService syncHeaderService;
    private final TaskConferenceService taskConferenceService;
    private final MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService;
    private final SystemParameters systemParameters;
    private final AgentService agentService;
    private final SyncPackageService syncPackageService;
    private Timer timer;
    /**
     * Interval in seconds of the running timer. It is static so that getCurrentInterval can read
     * it without an instance, and each startTimer call overwrites it.
     */
    public static int currentInterval;

    public SendBackgroundData(Context context) {
        this.context = context;
        activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(context);
        syncHeaderService = new SyncHeaderService(context);
        taskConferenceService = new TaskConferenceService(context);
        mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(context);
        // The parameters object is fetched once here and reused for every interval decision.
        systemParameters = new SystemParametersService(context).getSystemParameters();
        agentService = new AgentService(context);
        syncPackageService = new SyncPackageService(context);
    }

    private void cancelTimer() {
        timer.cancel();
    }

    private boolean canSendHistorical() {
        // Sending is allowed only when no data sync is running, the agent may sync automatically
        // under the system parameters, and no sync packages remain to be extracted. The && chain
        // stops at the first false check.
        return UMovApplication.getInstance().thereIsNoRunningDataSync() && agentService.agentCanDoAutomaticSync(systemParameters) && thereAreNoPackagesToExtract();
    }

    private BackgroundSyncController createBackgroundSyncController() {
        SyncHeader header = syncHeaderService.createHeader(23, false);
        return new BackgroundSyncController(context, header, null);
    }

    public static int getCurrentInterval() {
        return currentInterval;
    }

    /**
     * Converts seconds to milliseconds for Timer.schedule; for example, 60 gives 60000.
     */
    private int getIntervalInMilliseconds(int interval) {
        return interval * 1000;
    }

    /**
     * Picks the backoff step. From the default interval the next one is the first-error interval,
     * and from any other interval it is the second-error interval. With default 60, first 120 and
     * second 300, a failure at 60 moves the timer to 120 and a failure at 120 moves it to 300.
     */
    private int getNextIntervalAfterSyncCommunicationError() {
        if (currentInterval == systemParameters.getSendBackgroundDataDefaultInterval()) {
            return systemParameters.getSendBackgroundDataIntervalAfterFirstSyncCommunicationError();
        } else {
            return systemParameters.getSendBackgroundDataIntervalAfterSecondSyncCommunicationError();
        }
    }

    private boolean hasHistoricalToSend() {
        return activityHistoricalReadyToBeSentService.getRecordsCount() > 0;
    }

    private boolean hasMediaReadyToSent() {
        return mediaHistoricalReadyToBeSentService.getRecordsCountThatCanBeSent() > 0;
    }

    private boolean hasTaskConference() {
        return taskConferenceService.getRecordsCount() > 0;
    }

    /**
     * Decides whether this tick tries to send or backs off. It returns true when the last sync
     * succeeded, when the timer already runs at the second-error interval (so retries continue
     * there), or when the current interval differs from the interval stored with the last sync
     * status. It returns false only after a failed sync recorded at the current interval, and the
     * caller then moves to the next error interval.
     */
    private boolean mustTrySendHistorical(LastSyncStatusAndSendBackgroundDataInterval lastSyncStatus) {
        if (!lastSyncStatus.isLastSuccessfulSync() && currentInterval == systemParameters.getSendBackgroundDataIntervalAfterSecondSyncCommunicationError())
            return true;
        else
            return lastSyncStatus.isLastSuccessfulSync() || currentInterval != lastSyncStatus.getCurrentSendBackgroundDataInterval();
    }

    /**
     * Sends at most one kind of data per tick. Pending activity historical goes through a full
     * background sync, and media are sent asynchronously only when there is no historical to send.
     */
    private void sendHistorical() {
        if (hasHistoricalToSend()) {
            SyncController controller = this.createBackgroundSyncController();
            if (hasTaskConference()) {
                // Pending task conferences are confirmed before the sync starts.
                controller.confirmTasks();
                // passa o parametro falando para o sincronizador nao verificar se ha conferencia não sincronizada, pois se chegou aqui é porque foi executada a conferencia acima
                controller.setMustConfirmTasksAfterDoSync(false);
            }
            controller.sync();
        } else if (hasMediaReadyToSent()) {
            MediaSyncController.getInstance().sendMediasAsynchronously();
        }
    }

    private boolean thereAreNoPackagesToExtract() {
        return syncPackageService.getRecordsCount() == 0;
    }

    public void onDestroyService() {
        cancelTimer();
    }

    /**
     * The same value is used as both initial delay and period, so the first tick comes one full
     * interval after this call.
     */
    public void startTimer(int interval) {
        currentInterval = interval;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                LastSyncStatusAndSendBackgroundDataInterval lastSyncStatus = UMovApplication.getInstance().getLastSyncStatusAndSendBackgroundDataInterval();
                // After a success while at a backoff interval, this tick restarts the timer at the
                // default interval instead of trying to send.
                if (lastSyncStatus.isLastSuccessfulSync() && currentInterval != systemParameters.getSendBackgroundDataDefaultInterval()) {
                    // The old timer is cancelled before a new one is created; otherwise its task
                    // would keep firing alongside the new one.
                    cancelTimer();
                    startTimer(systemParameters.getSendBackgroundDataDefaultInterval());
                } else {
                    if (mustTrySendHistorical(lastSyncStatus)) {
                        if (canSendHistorical()) {
                            sendHistorical();
                        }
                    } else {
                        cancelTimer();
                        startTimer(getNextIntervalAfterSyncCommunicationError());
                    }
                }
            }
        };
        timer.schedule(task, getIntervalInMilliseconds(interval), getIntervalInMilliseconds(interval));
    }
}
