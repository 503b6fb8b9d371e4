/*
 * Runs automatic background sync as a foreground service that owns a send timer and a receive
 * timer for as long as it lives. manageService is called on an ordinary instance: it starts the
 * service when system parameters enable automatic sync, and stops it when they do not. It also
 * stops the service first when the sync period or any send interval differs from the values saved
 * at the last start. Those values sit in static fields, so a later instance can compare them.
 * stop() sets them to zero, and zero means not started.
 */
package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.androidservice.ForegroundServiceErrorLogger;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

public class BackgroundSyncDataService extends Service {

    /**
     * Static so the values survive between instances; all four are written only by start() and
     * stop().
     */
    private static int currentAutomaticSyncPeriod;
    private static int currentSendBackgroundDataDefaultInterval;
    private static int currentSendBackgroundDataIntervalAfterFirstSyncCommunicationError;
    private static int currentSendBackgroundDataIntervalAfterSecondSyncCommunicationError;
    /**
     * The application context is used because it exists during field setup, before the service has
     * a base context.
     */
    private final Context context = UMovApplication.getInstance().getApplicationContext();
    /**
     * Parameters are read once when the instance is built, so every check and every saved value
     * comes from this snapshot.
     */
    private final SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
    private SendBackgroundData sendBackgroundData;
    private ReceiveBackgroundData receiveBackgroundData;

    /**
     * Saves the intervals in use, then starts the service. For a service already running this only
     * repeats onStartCommand, so onCreate and its timers run again only after a stop.
     */
    private void start() {
        currentAutomaticSyncPeriod = systemParameters.getAutomaticSyncPeriod();
        currentSendBackgroundDataDefaultInterval = systemParameters.getSendBackgroundDataDefaultInterval();
        currentSendBackgroundDataIntervalAfterFirstSyncCommunicationError = systemParameters.getSendBackgroundDataIntervalAfterFirstSyncCommunicationError();
        currentSendBackgroundDataIntervalAfterSecondSyncCommunicationError = systemParameters.getSendBackgroundDataIntervalAfterSecondSyncCommunicationError();

        Intent intent = new Intent(context, BackgroundSyncDataService.class);
        if (UMovUtils.isAndroid12OrHigherVersion()) {
            try {
                context.startForegroundService(intent);
            } catch (ForegroundServiceStartNotAllowedException exception) {
                ForegroundServiceErrorLogger.logForegroundServiceError(exception);
                UMovApplication.getInstance().setForegroundServiceErrorOnBackgroundSyncData(true);
            }
        } else if (UMovUtils.isOreoOrHigherVersion()) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private boolean wasChangedAutomaticSyncPeriodToGetData() {
        boolean wasChangedAutomaticSyncPeriodToGetData = false;

        // Zero means the service is not running, so there is nothing to restart.
        if (currentAutomaticSyncPeriod == 0) {
            return false;
        }

        // Example: started with a period of 15, parameters now say 30, so this gives true and
        // manageService restarts the service.
        if (systemParameters.getAutomaticSyncPeriod() != currentAutomaticSyncPeriod) {
            wasChangedAutomaticSyncPeriodToGetData = true;
        }

        return wasChangedAutomaticSyncPeriodToGetData;
    }

    private boolean wasChangedAutomaticSyncPeriodToSendData() {
        boolean wasChangedAutomaticSyncPeriodToSendData = false;

        // All three zero means not started; otherwise a difference in any one interval counts as a
        // change.
        if (currentSendBackgroundDataDefaultInterval == 0 && currentSendBackgroundDataIntervalAfterFirstSyncCommunicationError == 0 && currentSendBackgroundDataIntervalAfterSecondSyncCommunicationError == 0) {
            return false;
        }

        // Example: saved 5, 10 and 20, and the second-error interval is now 30, so this gives
        // true.
        if ((systemParameters.getSendBackgroundDataDefaultInterval() != currentSendBackgroundDataDefaultInterval)
                || (systemParameters.getSendBackgroundDataIntervalAfterFirstSyncCommunicationError() != currentSendBackgroundDataIntervalAfterFirstSyncCommunicationError)
                || (systemParameters.getSendBackgroundDataIntervalAfterSecondSyncCommunicationError() != currentSendBackgroundDataIntervalAfterSecondSyncCommunicationError)) {
            return true;
        }

        return wasChangedAutomaticSyncPeriodToSendData;
    }

    /**
     * With sync enabled, start() always runs, both for the first start and right after a restart's
     * stop().
     */
    public void manageService() {
        if (systemParameters.hasAutomaticBackgroundSync()) {
            boolean wasChangedAutomaticSyncPeriodToGetData = wasChangedAutomaticSyncPeriodToGetData();

            boolean wasChangedAutomaticSyncPeriodToSendData = wasChangedAutomaticSyncPeriodToSendData();

            if (wasChangedAutomaticSyncPeriodToGetData || wasChangedAutomaticSyncPeriodToSendData) {
                // Stopping first makes the next start run onCreate again, so the new intervals
                // reach the timers.
                stop();
            }

            start();
        } else {
            stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sendBackgroundData = new SendBackgroundData(getApplicationContext());
        receiveBackgroundData = new ReceiveBackgroundData(getApplicationContext());

        // The application records a successful last sync and the default interval before the send
        // timer starts with that same interval.
        UMovApplication.getInstance().updateLastSyncStatusAndSendBackgroundDataInterval(true, systemParameters.getSendBackgroundDataDefaultInterval());
        sendBackgroundData.startTimer(systemParameters.getSendBackgroundDataDefaultInterval());
        // The receive timer reads its own period from the system parameters and holds a wake lock
        // until onDestroy.
        receiveBackgroundData.startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both helpers are cancelled here; the receive helper also releases its wake lock, so each
        // onCreate must be matched by a destroy.
        sendBackgroundData.onDestroyService();
        receiveBackgroundData.onDestroyService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification id 222, used both as the foreground id and inside LocalNotificationService.
        startForeground(222, new LocalNotificationService(this, getString(R.string.backgroundDataSync), 222).getNotificationCompat());

        // START_STICKY lets the system restart the service, and onCreate then starts both timers
        // again.
        return START_STICKY;
    }

    public void stop() {
        // Zeroing before stopService means the next manageService sees no running service and no
        // change, and simply starts it.
        BackgroundSyncDataService.currentAutomaticSyncPeriod = 0;

        BackgroundSyncDataService.currentSendBackgroundDataDefaultInterval = 0;
        BackgroundSyncDataService.currentSendBackgroundDataIntervalAfterFirstSyncCommunicationError = 0;
        BackgroundSyncDataService.currentSendBackgroundDataIntervalAfterSecondSyncCommunicationError = 0;

        Intent intent = new Intent(context, BackgroundSyncDataService.class);
        context.stopService(intent);
    }

}
