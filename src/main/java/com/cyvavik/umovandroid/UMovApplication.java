/*
 * Process-wide application object that other code reaches through the static getInstance, which
 * onCreate sets. It holds shared mutable state through plain getters and setters: the current sync
 * controller, the last activity, a pending language, an NFC value, sync and foreground flags,
 * foreground-service error flags, a feature toggle and the last sync status. onCreate installs the
 * expression log writer, image loader settings, a broadcast receiver, the night-mode setting and
 * the saved locale. manageUMovMeServices starts or adjusts the foreground, GPS, media and
 * background sync services. doOnCreateBusinessOrResetApplication wraps an activity's business
 * setup so that a failure closes only that activity.
 */
package com.cyvavik.umovandroid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.expressions.ExpressionLogWriter;
import com.cyvavik.umovandroid.lib.expressions.ExpressionLog;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.LastSyncStatusAndSendBackgroundDataInterval;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.FenviLixService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.type.LanguageOption;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

import androidx.multidex.MultiDex;

public class UMovApplication extends Application {

    private double downtime;
    /**
     * Null until onCreate runs; any getInstance call made earlier gets null.
     */
    private static UMovApplication instance;
    private SyncController currentSyncControllerInstance;
    private String lastActivity;
    private Class lastActivityClass;
    private LanguageOption languageToUpdate;

    private String nfcCollectedValue;

    /**
     * Final and created once; updateLastSyncStatusAndSendBackgroundDataInterval changes this same
     * object in place, so a reference from the getter sees later updates.
     */
    private final LastSyncStatusAndSendBackgroundDataInterval lastSyncStatusAndSendBackgroundDataInterval = new LastSyncStatusAndSendBackgroundDataInterval();

    private boolean appInForeground;

    private boolean dataSyncIsRunning;

    private boolean foregroundServiceErrorOnBackgroundSyncData;

    private boolean foregroundServiceErrorOnGpsTracking;

    private boolean foregroundServiceErrorOnEmptyService;

    private FeatureToggle featureToggle;

    /**
     * Creates a MultimediaLinksService with this application as context and lets it set the global
     * image loader settings; onCreate calls it once.
     */
    private void configureImageLoader() {

        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(this);
        multimediaLinksService.configureGlobalImageLoaderSettings();
    }

    public static UMovApplication getInstance() {
        return instance;
    }

    /**
     * Takes the locale from the stored system parameters and makes it the default through
     * LanguageService.
     */
    private void loadLocale() {
        SystemParametersService service = new SystemParametersService(this);
        new LanguageService(this).setDefaultLocale(service.getSystemParameters().getLocale());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded by the rest of startup.
        MultiDex.install(this);
    }

    public void doOnCreateBusinessOrResetApplication(Activity activity, Bundle savedInstanceState) {

        // An activity that isn't a TTActivityBase throws ClassCastException here, which the catch
        // below handles like any setup failure.
        try {
            ((TTActivityBase) activity).onCreateBusiness(savedInstanceState);
        } catch (Exception e) {
            // The exception is reported to Crashlytics and printed, then a toast naming the
            // activity's class is shown and only that activity is finished; the process keeps
            // running.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            Resources resources = activity.getResources();
            Toast.makeText(activity, resources.getString(R.string.activityOnCreateError) + " " + activity.getClass().getName(), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    public void executeSynchronized(Runnable r) {

        // Locks on the application object, so runnables passed here never run at the same time as
        // each other or as other code that synchronizes on this instance.
        synchronized (this) {
            r.run();
        }
    }

    public SyncController getCurrentSyncControllerInstance() {
        return currentSyncControllerInstance;
    }

    public double getDowntime() {
        return downtime;
    }

    public FeatureToggle getFeatureToggle() {
        return featureToggle;
    }

    public LanguageOption getLanguageToUpdate() {
        return languageToUpdate;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public Class getLastActivityClass() {
        return lastActivityClass;
    }

    public LastSyncStatusAndSendBackgroundDataInterval getLastSyncStatusAndSendBackgroundDataInterval() {
        return lastSyncStatusAndSendBackgroundDataInterval;
    }

    public String getNFCCollectedValue() {
        return nfcCollectedValue;
    }

    public boolean isForegroundServiceErrorOnBackgroundSyncData() {
        return foregroundServiceErrorOnBackgroundSyncData;
    }

    public boolean isForegroundServiceErrorOnEmptyService() {
        return foregroundServiceErrorOnEmptyService;
    }

    public boolean isForegroundServiceErrorOnGpsTracking() {
        return foregroundServiceErrorOnGpsTracking;
    }

    /**
     * Calls are made in a fixed order: the empty foreground service with false, the GPS tracking
     * service, media sending only when executeSyncMedias is true, then the background data sync
     * service.
     */
    public void manageUMovMeServices(boolean executeSyncMedias) {
        new UMovForegroundService().manageEmptyForegroundService(this, false);
        GpsTrackingProviderFactory.getInstance().manageGpsTrackingService(this);
       
        if (executeSyncMedias)
            MediaSyncController.getInstance().sendMediasAsynchronously();
       

        BackgroundSyncDataService backgroundSyncDataService = new BackgroundSyncDataService();
        backgroundSyncDataService.manageService();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is assigned before the steps below, so code they call can already use
        // getInstance.
        instance = this;
        ExpressionLog.setWriter(new ExpressionLogWriter());
        configureImageLoader();
        FenviLixService.getInstance().registerFenviLixBroadcastReceiver(this);
        // Forces the light theme whatever the device setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        
        // Locale is applied last, after the image loader and receiver setup.
        loadLocale();
    }

    public void setAppInForeground(boolean appInForeground) {
        this.appInForeground = appInForeground;
    }

    public void setCurrentSyncControllerInstance(SyncController currentSyncControllerInstance) {
        this.currentSyncControllerInstance = currentSyncControllerInstance;
    }

    public void setDataSyncIsRunning(boolean dataSyncIsRunning) {
        this.dataSyncIsRunning = dataSyncIsRunning;
    }

    public void setDowntime(double downtime) {
        this.downtime = downtime;
    }

    public void setFeatureToggle(FeatureToggle featureToggle) {
        this.featureToggle = featureToggle;
    }

    public void setForegroundServiceErrorOnBackgroundSyncData(boolean foregroundServiceErrorOnBackgroundSyncData) {
        this.foregroundServiceErrorOnBackgroundSyncData = foregroundServiceErrorOnBackgroundSyncData;
    }

    public void setForegroundServiceErrorOnEmptyService(boolean foregroundServiceErrorOnEmptyService) {
        this.foregroundServiceErrorOnEmptyService = foregroundServiceErrorOnEmptyService;
    }

    public void setForegroundServiceErrorOnGpsTracking(boolean foregroundServiceErrorOnGpsTracking) {
        this.foregroundServiceErrorOnGpsTracking = foregroundServiceErrorOnGpsTracking;
    }

    public void setLanguageToUpdate(LanguageOption languageToUpdate) {
        this.languageToUpdate = languageToUpdate;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public void setLastActivityClass(Class lastActivityClass) {
        this.lastActivityClass = lastActivityClass;
    }

    public void setNFCCollectedValue(String nfcCollectedValue) {
        this.nfcCollectedValue = nfcCollectedValue;
    }

    /**
     * dataSyncIsRunning starts false, so this returns true until setDataSyncIsRunning(true) is
     * called.
     */
    public boolean thereIsNoRunningDataSync() {
        return !dataSyncIsRunning;
    }

    /**
     * Writes both values into the shared status object; for example (true, 15) records a
     * successful sync and an interval of 15.
     */
    public void updateLastSyncStatusAndSendBackgroundDataInterval(boolean successfulSync, int sendBackgroundDataInterval) {

        this.lastSyncStatusAndSendBackgroundDataInterval.setLastSuccessfulSync(successfulSync);
        this.lastSyncStatusAndSendBackgroundDataInterval.setCurrentSendBackgroundDataInterval(sendBackgroundDataInterval);
    }
}
