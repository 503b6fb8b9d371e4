/*
 * Keeps the system parameters in the first stored row, seeding that row with defaults on first use
 * and caching it in a static field. getSystemParameters does the work: when the cache is empty it
 * creates a record if the table has none (defaults from loadInitialSystemParameters, then overlaid
 * with the settings properties file), reads the first row and caches it. update and
 * getSystemParameters hold the same lock, and releaseInstanceSystemParameters empties the cache so
 * the next read goes back to storage. The other public methods read the cached parameters to
 * decide on web routing, a forced first-day sync and logo downloads.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.Version;
import com.cyvavik.umovandroid.dao.SystemParametersDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Service para parâmetros do sistema.
 */
public class SystemParametersService extends CrudService<SystemParameters> {

    /**
     * Static, so every instance of the service shares it; null means not loaded yet. Only
     * getSystemParameters fills it and only releaseInstanceSystemParameters clears it.
     */
    private static SystemParameters cachedParameters;
    /**
     * Static lock shared by all instances, so a load in one instance cannot interleave with an
     * update in another.
     */
    private static Object cacheLock = new Object();

    public SystemParametersService(Context context) {
        super(new SystemParametersDAO(context));
    }

    /**
     * The settings properties file wins over the defaults. The ip goes to both url slots only when
     * it is non-empty, and the complement goes to both slots only when it is non-null. The port
     * and the secure-connection flag always overwrite. The environment code must be non-null,
     * because equalsIgnoreCase is called on it.
     */
    private void loadInitialSystemParametersFromSettingsPropertiesFile(SystemParameters systemParameters) {
        SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(getContext());
        SettingsProperties settingsProperties = settingsPropertiesService.getSettingsProperties();
        String url = settingsProperties.getIp();
        int port = settingsProperties.getPort();
        String complement = settingsProperties.getComplement();
        if (!TextUtils.isEmpty(url)) {
            systemParameters.setUrl1(url);
            systemParameters.setUrl2(url);
        }
        systemParameters.setPort1(port);
        systemParameters.setPort2(port);

        if (complement != null) {
            systemParameters.setComplement1(complement);
            systemParameters.setComplement2(complement);
        }
        systemParameters.setSecureConnection(settingsProperties.isSecureConnection());

        String environmentCode = settingsProperties.getEnvironment();

        // The match ignores case, so "DEV" also selects the dev endpoint. Any code other than dev
        // or homo gets the production endpoint.
        if (environmentCode.equalsIgnoreCase("dev")) {
            systemParameters.setGeoPositionUrl("https://dev-syncgps.server.example/ServerGPS/sync_gps");
        } else if (environmentCode.equalsIgnoreCase("homo")) {
            systemParameters.setGeoPositionUrl("https://homo-syncgps.server.example/ServerGPS/sync_gps");
        } else {
            systemParameters.setGeoPositionUrl("https://syncgps.server.example/ServerGPS/sync_gps");
        }
    }

    /**
     * Only the slot-1 url, port and complement get defaults here. Slot 2 gets its port from the
     * properties file, and its url and complement only when the file supplies them. The properties
     * overlay must run last so that its values replace these.
     */
    private void loadInitialSystemParameters(SystemParameters systemParameters) {
        if (Version.IS_DEVELOPMENT) {
            systemParameters.setUrl1("dev-sync.server.example");
            systemParameters.setPort1(80);
            systemParameters.setComplement1("company");
        } else {
            systemParameters.setUrl1("sync.server.example");
            systemParameters.setPort1(80);
            systemParameters.setComplement1("company");
        }

        systemParameters.setSizePackageSync(200000);
        systemParameters.setTimeOutGps(60);
        systemParameters.setTimeTimeOutConnection(60000);
        systemParameters.setImageSize(2);
        systemParameters.setGpsRetryAfterFinishActivityTimeInSeconds(60);
        systemParameters.setDataCompressionEnable(true);
        systemParameters.setEnableTimeOutConnection(true);
        // One formatted string feeds both start times, so the two fields are identical.
        String dateAndTime = new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date());
        systemParameters.setAppStartTime(dateAndTime);
        systemParameters.setuMovActivityCreateTime(dateAndTime);
        systemParameters.setSecureConnection(true);

        loadInitialSystemParametersFromSettingsPropertiesFile(systemParameters);
    }

    /**
     * Called only when the table is empty, so the first row read back afterwards is this seeded
     * record.
     */
    private void createLoadedSystemParameters() {
        SystemParameters systemParameters = new SystemParameters();
        loadInitialSystemParameters(systemParameters);
        DataResult<SystemParameters> result = create(systemParameters);
        if(!result.isOk()){
            result.getMessage();
        }
    }

    /**
     * Does not take cacheLock. The next getSystemParameters call reloads from storage and reseeds
     * the table if it is empty.
     */
    public static void releaseInstanceSystemParameters() {
        cachedParameters = null;
    }

    /**
     * Held under the same lock as the lazy load, so a save never runs while the cache is being
     * filled.
     */
    @Override
    public DataResult<SystemParameters> update(SystemParameters systemParameters) {
        synchronized (cacheLock) {
            return super.update(systemParameters);
        }
    }

    /**
     * The image loader is reconfigured only after the update, so it sees the values just saved.
     */
    public void afterExtraction(SystemParameters systemParameters) {
        MultimediaLinksService multimediaLinksService = getServiceProvider().getService(MultimediaLinksService.class);
        update(systemParameters);
        multimediaLinksService.configureGlobalImageLoaderSettings();
    }

    /**
     * Lazy load under the lock. When the cache is null and the table has zero rows, a defaults
     * record is created first, then row 0 of retrieveAll is cached. If reading throws, the cache
     * stays null, null is returned, and the next call tries again.
     */
    public SystemParameters getSystemParameters() {
        synchronized (cacheLock) {
            if (cachedParameters == null) {
                if (getRecordsCount() == 0) {
                    createLoadedSystemParameters();
                }
                try {
                    DataResult<SystemParameters> result = retrieveAll();
                    cachedParameters = result.getQueryResult().get(0);
                } catch (Exception ex) {
                    ex.toString();
                }
            }
            return cachedParameters;
        }
    }

    /**
     * Example: showWebRouter true with manual routing false and Google routing false gives false.
     * Either routing flag being true gives true.
     */
    public boolean mustShowWebRouter() {
        SystemParameters systemParameters = getSystemParameters();
        boolean mustShow = systemParameters.isShowWebRouter();
        if (mustShow) {
            return systemParameters.isAllowsManualRouting() || systemParameters.isAllowsGoogleRouting();
        }
        return false;
    }

    /**
     * Applies only when the mandatory first-day-sync flag is set. With no recorded last sync it
     * returns false. Otherwise both the last sync and now are cut to midnight in the default
     * calendar and compared. Example: last sync 23:50 yesterday and now 00:10 today become
     * different days, today is after, so it returns true and forces an online login. A sync
     * earlier the same day returns false.
     */
    public boolean mustSyncOnFirstDayOperation(Login login) {
        SystemParameters systemParameters = getSystemParameters();
        if (systemParameters.isMandatorySyncOnFirstDayOperation()) {
            MobileParametersService mobileParametersService = new MobileParametersService(getContext());
            MobileParameters mobileParameters = mobileParametersService.getMobileParameters();

            if (TextUtils.isEmpty(mobileParameters.getLastSyncDateAndTime())) {
                return false;
            }
            DateFormatter dateFormatter = new DateFormatter();
            Calendar calLastSyncDate = Calendar.getInstance();
            calLastSyncDate.setTime(dateFormatter.convertStringInternalFormatToDate(mobileParameters.getLastSyncDateAndTime()));
            // AM_PM, HOUR_OF_DAY and HOUR are all zeroed, so the calendar lands on midnight
            // whichever hour field it resolves last.
            calLastSyncDate.set(Calendar.AM_PM, Calendar.AM);
            calLastSyncDate.set(Calendar.HOUR_OF_DAY, 0);

            calLastSyncDate.set(Calendar.HOUR, 0);
            calLastSyncDate.set(Calendar.MINUTE, 0);
            calLastSyncDate.set(Calendar.SECOND, 0);
            calLastSyncDate.set(Calendar.MILLISECOND, 0);
            Date lastSyncDateWithOnlyDay = calLastSyncDate.getTime();

            // The same Calendar is reused for today. lastSyncDateWithOnlyDay is unaffected because
            // it was already taken out as a Date.
            calLastSyncDate.setTime(new Date());
            calLastSyncDate.set(Calendar.AM_PM, Calendar.AM);
            calLastSyncDate.set(Calendar.HOUR_OF_DAY, 0);

            calLastSyncDate.set(Calendar.HOUR, 0);
            calLastSyncDate.set(Calendar.MINUTE, 0);
            calLastSyncDate.set(Calendar.SECOND, 0);
            calLastSyncDate.set(Calendar.MILLISECOND, 0);

            Date currentDateWithOnlyDay = calLastSyncDate.getTime();
            boolean mustSyncToday = currentDateWithOnlyDay.after(lastSyncDateWithOnlyDay);

            // The login side effect happens only when a sync is required and a login was passed.
            if (mustSyncToday && (login != null)) {
                login.setForceOnlineLogin(true);
            }
            return mustSyncToday;
        }
        return false;
    }

    /**
     * Both new URLs must be non-null. A change is detected by comparing each new URL with the
     * stored one, but the blank test is made on the stored URL. When the stored URL is blank, the
     * local logo file is deleted and its download flag cleared; otherwise the flag is set. Only
     * the cached object changes: nothing here writes it to storage.
     */
    public void onImageUrlChanges(String newLog1URL, String newLog2URL) {
        SystemParameters systemParameters = getSystemParameters();
        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getContext());
        if (!newLog1URL.equals(systemParameters.getUrlLogo1())) {
            if (TextUtils.isEmpty(systemParameters.getUrlLogo1().trim())) {
                File file = multimediaLinksService.getFile("LOGO_1");
                file.delete();
                systemParameters.setMustDownloadLogo1(false);
            } else {
                systemParameters.setMustDownloadLogo1(true);
            }
        }
        if (!newLog2URL.equals(systemParameters.getUrlLogo2())) {
            if (TextUtils.isEmpty(systemParameters.getUrlLogo2().trim())) {
                File file = multimediaLinksService.getFile("LOGO_2");
                file.delete();
                systemParameters.setMustDownloadLogo2(false);
            } else {
                systemParameters.setMustDownloadLogo2(true);
            }
        }
    }
}
