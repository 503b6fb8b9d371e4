/*
 * Reads device facts on demand from Android system services, build constants and settings; only
 * the installation id is kept, in SharedPreferences. Most readers turn a missing service, missing
 * permission or unreadable value into a neutral result (empty string, -1, false or 0) instead of
 * an exception. The icon size and the automatic date and time check also take workspace settings
 * from SystemParameters into account.
 */
package com.cyvavik.umovandroid.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.util.ExternalStorageAnalyzer;

import java.util.UUID;

/**
 * What the device tells about itself: identifiers, battery, network, GPS, screen, storage and its
 * date and time settings.
 */
public class PhoneParametersService extends Service {

    /** Below this free space (in bytes) no more media is written. */
    private static final double MIN_AVAILABLE_SPACE_IN_BYTES = 5 * 1024 * 1024;
    /** The icons are downloaded at 48dp, in pixels of the screen's density. */
    private static final int ICON_SIZE_IN_DP = 48;

    public PhoneParametersService(Context context) {
        super(context);
    }

    public int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    public String getBuildModel() {
        return Build.MODEL;
    }

    public String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The SIM card's serial number; empty when the app may not read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getChipId() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Any null step gives an empty string, as does the SecurityException thrown when the
            // permission is not granted.
            String simSerialNumber = telephonyManager == null ? null : telephonyManager.getSimSerialNumber();
            return simSerialNumber == null ? "" : simSerialNumber;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Battery charge in percent, -1 when unknown.
     */
    public int getDeviceBatteryLevel() {
        // A null receiver only reads the last sticky battery broadcast, so nothing is registered
        // and nothing has to be unregistered.
        Intent batteryStatus = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null)
            return -1;
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing level or scale, or a scale of 0, would otherwise give a wrong percent or
        // divide by zero.
        if (level < 0 || scale <= 0)
            return -1;
        // Integer division rounds down: level 57 on scale 200 gives 57 * 100 / 200 = 28.
        return level * 100 / scale;
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty string instead of null when the system has no Android id.
        return androidId == null ? "" : androidId;
    }

    /**
     * The app's own id of this installation, made once and kept.
     */
    public String getuMovDeviceId() {
        SharedPreferences preferences = getContext().getSharedPreferences("uMovDevice", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("uMovDeviceId", null);
        // The first call on an install stores a random UUID, and apply writes it in the
        // background; later calls read the stored value, so the id lasts until the app's data is
        // cleared.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("uMovDeviceId", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Size in pixels of the icons to download; half of it when the workspace uses small icons.
     */
    public int getImageMaxSizeIconByScreenDensity(SystemParameters systemParameters) {
        // Example: at density 2.0 the size is round(48 * 2.0) = 96 pixels, or 48 with small icons;
        // at 0.75 it is 36, or 18.
        int size = Math.round(ICON_SIZE_IN_DP * getContext().getResources().getDisplayMetrics().density);
        if (systemParameters != null && systemParameters.isUsesSmallSizeForIconDownloads())
            size = size / 2;
        return size;
    }

    /**
     * The kind of the active network (WIFI, MOBILE, ...), empty when offline.
     */
    @SuppressLint("MissingPermission")
    public String getNetworkInterface() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as offline.
        return networkInfo == null || !networkInfo.isConnected() ? "" : networkInfo.getTypeName();
    }

    public int getScreenDensity() {
        // Dots per inch, unlike the density scale factor used for icons.
        return getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public String getScreenSize() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Width then height in pixels, e.g. "1080x1920".
        return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
    }

    public boolean hasGPS() {
        // Whether GPS hardware exists, whether or not it is switched on; isGPSEnabled answers
        // that.
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    public boolean isGPSEnabled() {
        return isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isNetworkEnabled() {
        return isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private boolean isProviderEnabled(String provider) {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager every provider reads as disabled.
        return locationManager != null && locationManager.isProviderEnabled(provider);
    }

    /**
     * Date, time and time zone all set automatically by the network.
     */
    public boolean hasValidaDateAndTimeSettings() {
        // A setting that cannot be read defaults to 1, so it counts as automatic.
        boolean automaticTime = Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
        boolean automaticTimeZone = Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1) == 1;
        return automaticTime && automaticTimeZone;
    }

    /**
     * The workspace asks for automatic date, time and time zone and the device has some set by
     * hand.
     */
    public boolean mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings() {
        SystemParameters systemParameters = new SystemParametersService(getContext()).getSystemParameters();
        // Returns false when no system parameters are stored.
        return systemParameters != null && systemParameters.isAutomaticDateTimeSettings() && !hasValidaDateAndTimeSettings();
    }

    /**
     * A free space that can't be read does not stop the app.
     */
    public boolean isAvailableSpaceInSDCard() {
        double availableSpace = new ExternalStorageAnalyzer().getExternalAvailableSpaceInBytes();
        // Example: 4 MB free gives false and 6 MB gives true; a negative reading, taken as
        // unreadable, gives true.
        return availableSpace < 0 || availableSpace >= MIN_AVAILABLE_SPACE_IN_BYTES;
    }

    public boolean isLowProfile() {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // True only when the system flags the device as low on RAM.
        return activityManager != null && activityManager.isLowRamDevice();
    }

    public boolean isMotoG() {
        // Case-insensitive substring test on the model name; a null model gives false.
        return Build.MODEL != null && Build.MODEL.toLowerCase().contains("moto g");
    }

    /**
     * Since Lollipop the small notification icon must be a plain silhouette.
     */
    public boolean platformVersionNeedsNotificationIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
