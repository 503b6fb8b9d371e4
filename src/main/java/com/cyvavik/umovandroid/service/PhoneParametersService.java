package com.cyvavik.umovandroid.service;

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
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.SystemParameters;

import java.util.UUID;

/**
 * What the device reports about itself: ids, battery, screen, GPS and network state, storage
 * and the Android date and time settings.
 */
public class PhoneParametersService {

    /** Below this free space (in bytes) no new media is recorded. */
    private static final long MINIMUM_AVAILABLE_SPACE = 10L * 1024 * 1024;

    private final Context context;

    public PhoneParametersService(Context context) {
        this.context = context;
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

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? getuMovDeviceId() : id;
    }

    /** An id made once on this installation and kept in the preferences. */
    public String getuMovDeviceId() {
        SharedPreferences preferences = context.getSharedPreferences("com.cyvavik.umovandroid.service.PhoneParametersService", Context.MODE_PRIVATE);
        String id = preferences.getString("uMovDeviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("uMovDeviceId", id).apply();
        }
        return id;
    }

    public String getChipId() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String serial = telephonyManager == null ? null : telephonyManager.getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The battery charge in percent, -1 when unknown. */
    public int getDeviceBatteryLevel() {
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null)
            return -1;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0)
            return -1;
        return level * 100 / scale;
    }

    public int getScreenDensity() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public String getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The side in pixels of the icons to download: 48dp, or half of it when small icons are asked for. */
    public int getImageMaxSizeIconByScreenDensity(SystemParameters systemParameters) {
        float size = 48 * context.getResources().getDisplayMetrics().density;
        if (systemParameters != null && systemParameters.isUsesSmallSizeForIconDownloads())
            size = size / 2;
        return Math.round(size);
    }

    public boolean hasGPS() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    public boolean isGPSEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isNetworkEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** The kind of connection in use (WIFI, MOBILE, ...), empty without one. */
    public String getNetworkInterface() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    /** Devices with little memory send smaller sync packages. */
    public boolean isLowProfile() {
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    public boolean isMotoG() {
        return Build.MODEL != null && Build.MODEL.toLowerCase().contains("moto g");
    }

    /** Shows a message when the external storage has too little free space. */
    public boolean isAvailableSpaceInSDCard() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (stat.getAvailableBytes() >= MINIMUM_AVAILABLE_SPACE)
            return true;
        Toast.makeText(context, R.string.notEnoughSpaceOnSDCard, Toast.LENGTH_LONG).show();
        return false;
    }

    /** Android 5 and later draw the notification icon as a silhouette: it needs its own icon. */
    public boolean platformVersionNeedsNotificationIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The system parameters ask for automatic date, time and time zone and the device has them off. */
    public boolean mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings() {
        SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
        return systemParameters != null && systemParameters.isAutomaticDateTimeSettings() && !hasValidaDateAndTimeSettings();
    }

    /** Date, time and time zone come from the network. */
    public boolean hasValidaDateAndTimeSettings() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1) == 1;
    }
}
