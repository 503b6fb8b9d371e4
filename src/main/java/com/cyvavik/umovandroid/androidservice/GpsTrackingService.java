/*
 * Runs GPS location updates inside a foreground service. onCreate takes the provider and its
 * tracking parameters from the shared GpsTrackingProviderFactory singleton and starts updates on a
 * separate thread. If the factory has no provider, the service stops itself. onStartCommand shows
 * a localized notification so the service stays in the foreground, and onDestroy removes the
 * updates.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProvider;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;

public class GpsTrackingService extends Service {

    private GpsTrackingProvider gpsTrackingProvider;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        gpsTrackingProvider = GpsTrackingProviderFactory.getInstance().getGpsTrackingProvider();

        // With no provider nothing can be tracked, so the service ends itself.
        if (gpsTrackingProvider == null) {
            stopSelf();
        } else {
            // startUpdates runs on its own thread, not on the thread that calls onCreate.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    gpsTrackingProvider.startUpdates(GpsTrackingProviderFactory.getInstance().getGpsTrackingParameters());
                }
            });
            thread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needed because onCreate may have stopped the service with a null provider.
        if (gpsTrackingProvider != null) {
            gpsTrackingProvider.removeUpdates();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String gpsMessage = LanguageService.getValue(this, "gps.message.notificationGpsService");
        // Notification id 1111 is used both for the foreground notification and inside
        // LocalNotificationService.
        startForeground(1111, new LocalNotificationService(this, gpsMessage, 1111).getNotificationCompat());

        return START_STICKY;
    }
}
