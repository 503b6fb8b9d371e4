/*
 * Keeps the app in the foreground through an otherwise empty service, started or stopped by
 * manageEmptyForegroundService. mustStartService allows it only while GPS tracking is off and
 * automatic background sync is off. When allowed, a mandatory call always starts it; otherwise a
 * feature toggle decides between starting and stopping it. The start call depends on the Android
 * version: startService before Oreo, startForegroundService after. On Android 12 and higher a
 * refused start is caught and recorded as a flag on the application. onStartCommand only shows the
 * notification; queued intents are ignored.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.GpsTrackingParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.util.UMovUtils;

public class UMovForegroundService extends IntentService {

    public UMovForegroundService() {
        super("UMovForegroundService");
    }

    /**
     * Example: tracking active and sync off gives false, and so does tracking off with sync on;
     * only both off gives true.
     */
    private boolean mustStartService(Context context) {
        boolean mustStartService = true;

        GpsTrackingProviderFactory gpsTrackingProviderFactory = GpsTrackingProviderFactory.getInstance();
        // Parameters are loaded into the factory singleton before being read, so the check sees
        // current values.
        gpsTrackingProviderFactory.loadGpsTrackingParameters(context);
        GpsTrackingParameters gpsTrackingParameters = gpsTrackingProviderFactory.getGpsTrackingParameters();

        SystemParametersService systemParametersService = new SystemParametersService(this);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        boolean hasSystemParameters = systemParameters.hasAutomaticBackgroundSync();

        if (gpsTrackingParameters.thereIsGpsTrackingActivated() || hasSystemParameters) {
            mustStartService = false;
        }

        return mustStartService;
    }

    /**
     * Does nothing on versions below 12, so callers must pick this branch only after their own
     * version check.
     */
    private void startForegroundServiceOnAndroid12OrHigherVersion(Context context, Intent intent) {
        if (UMovUtils.isAndroid12OrHigherVersion()) {
            try {
                context.startForegroundService(intent);
            } catch (ForegroundServiceStartNotAllowedException exception) {
                ForegroundServiceErrorLogger.logForegroundServiceError(exception);
                // The failure leaves a flag on the application instead of an exception, so the
                // caller's catch below does not see it.
                UMovApplication.getInstance().setForegroundServiceErrorOnEmptyService(true);
            }
        }
    }

    /**
     * The intent names this class, so starting and stopping always target the single instance of
     * this service.
     */
    public void manageEmptyForegroundService(Context context, boolean startServiceMandatory) {
        Intent intent = new Intent(context, UMovForegroundService.class);
        if (mustStartService(context)) {
            try {
                if (startServiceMandatory) {

                    //Se for a versao 31 e superior, eu envolvo a chamada do startForegroundService para conter a excecao
                    if (UMovUtils.isAndroid12OrHigherVersion()) {
                        startForegroundServiceOnAndroid12OrHigherVersion(context, intent);
                    } else if (UMovUtils.isOreoOrHigherVersion()) {
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }

                } else {

                    FeatureToggleService featureToggleService = new FeatureToggleService(context);
                    if (featureToggleService.getFeatureToggle().isEnableEmptyForegroundService()) {
                        //Se for a versao 31 e superior, eu envolvo a chamada do startForegroundService para conter a excecao
                        if (UMovUtils.isAndroid12OrHigherVersion()) {
                            startForegroundServiceOnAndroid12OrHigherVersion(context, intent);
                        } else if (UMovUtils.isOreoOrHigherVersion()) {
                            context.startForegroundService(intent);
                        } else {
                            context.startService(intent);
                        }
                    } else {
                        // With the toggle off, a running instance is stopped, not just left alone.
                        context.stopService(intent);
                    }

                }

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) { }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The foreground id is 111 while the notification is built with id 777 and empty text.
        startForeground(111, new LocalNotificationService(this, "", 777).getNotificationCompat());

        // START_NOT_STICKY keeps the system from restarting it; only manageEmptyForegroundService
        // starts it again.
        return START_NOT_STICKY;
    }

    public void stopService(Context context) {
        Intent intent = new Intent(context, UMovForegroundService.class);
        context.stopService(intent);
    }

}
