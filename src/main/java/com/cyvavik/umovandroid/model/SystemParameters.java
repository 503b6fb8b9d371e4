/*
 * Keeps the app's settings as one mutable object: plain fields, each read by a getter and written
 * by a setter that checks nothing, so any value stored comes back unchanged. A few methods instead
 * compute an answer from several fields. They decide whether GPS tracking is on from the tracking
 * intervals and the Play Service flag, and whether background sync runs from four interval fields.
 * They combine a default and a custom image flag per entity, and classify the routing form by
 * comparing an int with the public static codes. getUrlGeoPosition builds the geo position URL
 * from one of two field sets, chosen by the secure-connection flag. These methods read fields on
 * every call, so the order of setter calls doesn't matter; only the values present when the method
 * runs count.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.type.GPSProviderType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;
import com.cyvavik.umovandroid.util.HTTPProtocol;

/**
 * A field left unset keeps Java's default (0, false or null), unless its declaration gives a
 * starting value such as an empty string, 1 or an enum constant. Callers that treat null and ""
 * alike must check both, because both occur here.
 */
public class SystemParameters extends BaseEntity {
    /**
     * Codes for the routingOfFormType field. They are public static but not final, so any code can
     * reassign them, and the routing checks below would then compare against the new values.
     */
    public static int routingFormTypeUnspecified = 0;
    public static int routingFormTypeSimple = 1;
    public static int routingFormTypeAdvanced = 2;

    /**
     * A second set of codes for the same routingOfFormType field. Values 1 and 2 are equal to the
     * simple and advanced codes above, so a stored 1 or 2 makes isRoutingFormTypeIsRoutingByRadius
     * return true whichever set the writer had in mind.
     */
    public static int routingFormTypeRadiusFirst = 1;
    public static int routingFormTypeRadiusSecond = 2;
    /**
     * isRoutingFormTypeIsUntilCurrentDate checks only for 3. The field's default, 0, equals
     * routingFormTypeUnspecified and matches neither routing check.
     */
    public static int routingFormTypeUntilCurrentDate = 3;
    /**
     * Stays 0 until setDefaultItemId runs; the setter takes any long, including negatives.
     */
    private long defaultItemId;
    /**
     * The explicit 0L equals the Java default. setGreatestTaskId stores any long without comparing
     * it with the current value, so the stored value can go down as well as up.
     */
    private long greatestTaskId = 0L;
    private boolean usesSmallSizeForIconDownloads;
    /**
     * These three image-loader settings start at 0 and are handed out as stored; no minimum is
     * enforced here.
     */
    private int imageLoaderThreadPoolSize;
    private int imageMemoryCacheSize;
    private int imageDownloadMode;
    private int loadItensBatchSize;
    /**
     * The execution GPS settings stand apart from the tracking group below, and no derived method
     * here reads them.
     */
    private boolean gpsExecutionUsesGooglePlayService;
    private int gpsExecutionMinimalCoordinatePrecision;
    private int gpsExecutionCaptureAccuracy;
    /**
     * environmentHasGpsTracking reads this flag to decide whether a distance interval alone is
     * enough to count as tracking.
     */
    private boolean gpsTrackingUsesGooglePlayService;
    private int gpsTrackingMinimalCoordinatePrecision;
    private int gpsTrackingCaptureAccuracy;
    /**
     * Together with gpsTrackingDistanceInterval, this value decides environmentHasGpsTracking.
     * With both at the default 0, that method returns false in either provider mode.
     */
    private int gpsTrackingTimeInterval;
    private int gpsTrackingDistanceInterval;
    private int gpsTrackingMinimalDistanceBetweenTwoCoordinates;
    private int timeOutGps;
    private int systemLogLimit;
    /**
     * Starts as an empty string rather than null. setUrlEmptyMedia can still store null, because
     * setters do no checks.
     */
    private String urlEmptyMedia = "";
    private int photoSectionFieldMaxSize;
    private int videoSectionFieldMaxSize;
    private int backupPhotosLimit;
    private int availableSpaceInSdCard;
    private int maxPercentageExternalStorageUsage;
    private int expirationDaysForInactivatedActivities;
    private int documentSectionFieldMaxSize;
    private String applicationDescription = "";
    private boolean canCreateLocation;
    private boolean canCreateTask;
    private boolean canEditLocation;
    private boolean createOperationLog;
    private boolean backupPhotosInPublicDirectory;
    private boolean incompleteExtraction;
    /**
     * hasAutomaticBackgroundSync requires this field and the three background-send intervals below
     * to all be above 0. Any one of them at 0 or below switches it off.
     */
    private int automaticSyncPeriod;
    private int sendBackgroundDataDefaultInterval;
    private int sendBackgroundDataIntervalAfterFirstSyncCommunicationError;
    private int sendBackgroundDataIntervalAfterSecondSyncCommunicationError;
    private boolean allowsManualRouting;
    private boolean allowsGoogleRouting;
    private boolean showWebRouter;
    private String webRouterUrl;
    private boolean updateTaskDateTimeOnRouting;
    /**
     * Compared with the public static routing codes. The default 0 is routingFormTypeUnspecified,
     * so neither routing check returns true until a value is set.
     */
    private int routingOfFormType;
    private boolean shouldDoRoutingWithRadius;
    private int radiusKmForRouting;
    /**
     * Starts empty instead of null, unlike webRouterUrl and managementPanelUrl above, which start
     * as null.
     */
    private String routingMachineUrl = "";
    private String managementPanelUrl;
    private boolean showPendingHistoricalsToDelete;
    private String urlLocationImageDefault;
    private String urlSectionImageDefault;
    private String urlItemImageDefault;
    private String urlActivityTypeImageDefault;
    private String urlActivityImageDefault;
    /**
     * Both logo URLs start empty. Their download flags, mustDownloadLogo1 and mustDownloadLogo2,
     * are kept separately and are not derived from these strings.
     */
    private String urlLogo1 = "";
    private String urlLogo2 = "";
    private String urlToDownloadScanAPK;
    private String urlToDownloadBarcodeScannerAPK;
    private String urlToDownloadUmovPrinterApk;
    private String urlToDownloadSendSMSServiceApk;
    private String urlToDownloadUMovMeLabelPrinter;
    private String urlMasterGroupImageDefault;
    private String urlSubgroupImageDefault;
    private String urlLocationDataImageDefault;
    private int gpsRetryAfterFinishActivityTimeInSeconds;
    private boolean showFirstTaskOnlyData;
    private int maxRecordTimeForActivityTaskInMinutes;
    private boolean showAlertIconOnTaskWithSomeExecution;
    /**
     * Three parallel URL sets, each made of a url, a complement and a port. The strings start
     * empty and the ports start at 0.
     */
    private String url1 = "";
    private String url2 = "";
    private String url3 = "";
    private String complement1 = "";
    private String complement2 = "";
    private String complement3 = "";
    private int port1;
    private int port2;
    private int port3;
    private int serverType;
    private boolean groupingActivityTaskByActivityType;
    private boolean groupsTasksByActivityType;
    private int maxNumberOfActivityHistoricalForTaskExecution;
    /**
     * The servlet URL and complement start empty and the servlet port starts at 0; no method here
     * joins them together.
     */
    private String urlServlet = "";
    private int servletPort;
    private String servletComplement = "";
    private String taskListGroupingField;
    private String paymentWebUrl;
    private String paymentApiUrl;
    private String newVersionUrl;
    private String minimalVersion;
    private boolean mandatoryUpdateVersion;
    private boolean mandatorySyncOnFirstDayOperation;
    private boolean showFilterPeopleAnaliticalQuery;
    /**
     * Starts at 1, not 0. setCurrentUrlIndex takes any int with no bounds check, so callers
     * choosing among url1 to url3 must range-check it themselves.
     */
    private int currentUrlIndex = 1;
    private boolean createSystemLog;
    /**
     * locale and uMovActivityCreateTime start as empty strings, so reading them before any setter
     * call gives "" and not null.
     */
    private String locale = "";
    private String uMovActivityCreateTime = "";
    private int transactionControlCompleteHistorical;
    private boolean onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork;
    private boolean onlyDoAutomaticSyncWhenAgentIsActiveToWork;
    private boolean hasCreateLeastOneTask;
    private boolean downloadAfterExtractionDefaultImageLocation;
    private boolean downloadAfterExtractionCustomImageLocation;
    private boolean downloadAfterExtractionDefaultImageSection;
    private boolean downloadAfterExtractionCustomImageAgent;
    private boolean downloadAfterExtractionDefaultImageItem;
    private boolean downloadAfterExtractionCustomImageItem;
    private boolean downloadAfterExtractionDefaultImageTask;
    private boolean downloadAfterExtractionCustomImageTask;
    private boolean downloadAfterExtractionDefaultImageItemGroup;
    private boolean downloadAfterExtractionDefaultImageMasterGroup;
    private boolean downloadAfterExtractionDefaultImageActivityTask;
    private String alternativeIdLocationOnlineQuery;
    private int sizePackageSync;
    /**
     * The enum-typed settings start at named constants rather than null, so their getters return a
     * usable value even if nothing was loaded. Their setters do accept null.
     */
    private ViewTaskOnListOrGridType viewTypeTaskOnListOrGrid = ViewTaskOnListOrGridType.LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE;
    private String taskExhibitionField1;
    private String taskExhibitionField2;
    private String taskExhibitionField3;
    private String taskExhibitionField4;
    /**
     * The default value GPS_PROVIDER_TYPE_BEFORE_GPS_AFTER_NETWORK is kept until
     * setGpsProviderType replaces it.
     */
    private GPSProviderType gpsProviderTypeValue = GPSProviderType.GPS_PROVIDER_TYPE_BEFORE_GPS_AFTER_NETWORK;
    private TasksExhibitionType taskExhibitionTypeValue = TasksExhibitionType.WITHOUT_TABS;
    private TaskViewType viewTaskTypeLRValue = TaskViewType.NOT_DEFINED;
    private ActivityTaskViewType activityTaskViewTypeValue = ActivityTaskViewType.NOT_DEFINED;
    /**
     * These three strings feed getUrlGeoPosition only when isSecureConnection is true.
     * geoPositionPort is not read there.
     */
    private String geoPositionPort;
    private String geoPositionComplement;
    private String geoPositionUrl;
    private int ordinationWayTask;
    private int exhibitionWayTask;
    private boolean enablePushNotification;
    /**
     * Only setChangePassword(String) writes this field, and it turns a text value into this
     * boolean.
     */
    private boolean changePassword;
    private boolean mustDenyClearUser;
    /**
     * Starts empty, so getAppStartTime returns "" and not null before it is set.
     */
    private String appStartTime = "";
    private boolean validateUserDisponibility;
    private int timeTimeOutConnection;
    /**
     * Read only by the non-secure branch of getUrlGeoPosition. The secure branch uses
     * geoPositionUrl and geoPositionComplement instead.
     */
    private String urlGeoPosition = "";
    private boolean enableTimeOutConnection;
    private int authenticationTypes;
    private boolean disableShowInitialDateWhenCreateNewTask;
    /**
     * The field name starts with "is", so its getter, isSecureConnection(), has the same name as
     * the field, and its setter is setSecureConnection.
     */
    private boolean isSecureConnection;
    private boolean showDashboards;
    /**
     * Explicitly set to 0, which equals the Java default. A stored 0 is returned as 0 by
     * getMediaPartMaxSize; nothing here turns it into "no limit".
     */
    private int mediaPartMaxSize = 0;
    private int operationLogLimit;
    private boolean showRoutesButton;
    private boolean orderByTasksForDesc;
    private String urlBusiness;
    private int lastGeoCoordinatesTimeToLiveInMinutes;
    private int imageQuality;
    private int imageSize;
    private int typeViewListTasks;
    private int typeViewListItems;
    private String urlMapImageDefault;
    private boolean mustDownloadBackgroundImage;
    private boolean dontExecuteSimultaneousTask;
    private boolean mustExecuteTaskByPriority;
    private boolean convertKilometersToMiles;
    private int limitListTasks;
    private int limitListItems;
    private boolean showEndDateInCreateTask;
    private boolean dataCompressionEnable;
    /**
     * Like isSecureConnection, this field keeps the "is" prefix. Its setter is
     * setPhotoSyncInBackground, and its getter has the same name as the field.
     */
    private boolean isPhotoSyncInBackground;
    private int activitiesSourceForNewTasks;
    /**
     * Written by setShowMapOptionInTask and read by isShowMapOptionInTask; the accessor names
     * leave out or keep the prefix to match.
     */
    private boolean isShowMapOptionInTask;
    private boolean automaticDateTimeSettings;
    private boolean enableLockWithRoot;
    private boolean showAlertForNewTasks;
    private boolean showAnaliticalQueryOptionInTask;
    private boolean showCounterGroupedTasks;
    private boolean showHeaderDataLocationAndTask;
    private boolean showQueriesButton;
    private boolean mustDownloadLogo1;
    private boolean mustDownloadLogo2;
    private int barcodeScannerModeItemSearch;
    private int barcodeScannerModeTaskSearch;
    private int searchTasksMode;
    private int syncModeTaskBeginHistorical;
    private String urlBaseFromHistoricals;

    /**
     * Permission getters that leave out the get or is prefix. They only return the stored flag,
     * which is false until set.
     */
    public boolean canCreateLocation() {
        return canCreateLocation;
    }

    public boolean canCreateTask() {
        return canCreateTask;
    }

    public boolean canEditLocation() {
        return canEditLocation;
    }

    /**
     * With Play Service tracking, only a positive time interval counts. Otherwise a positive time
     * interval or a positive distance interval counts. Example: time 0 and distance 50 give false
     * with Play Service and true without it.
     */
    public boolean environmentHasGpsTracking() {
        // The conditional operator binds more loosely than ||, so the || applies only to the false
        // branch. The whole line reads as flag ? (time > 0) : ((time > 0) || (distance > 0)).
        return this.isGpsTrackingUsesGooglePlayService() ?
                this.getGpsTrackingTimeInterval() > 0 : this.getGpsTrackingTimeInterval() > 0
                || this.getGpsTrackingDistanceInterval() > 0;
    }

    public int getActivitiesSourceForNewTasks() {
        return activitiesSourceForNewTasks;
    }

    /**
     * Returns ActivityTaskViewType.NOT_DEFINED until setActivityTaskViewType runs. After that, it
     * returns whatever was stored, null included.
     */
    public ActivityTaskViewType getActivityTaskViewType() {
        return activityTaskViewTypeValue;
    }

    /**
     * Starts as null; there is no initializer.
     */
    public String getAlternativeIdLocationOnlineQuery() {
        return this.alternativeIdLocationOnlineQuery;
    }

    /**
     * Returns "" before setAppStartTime runs, because the field starts as an empty string.
     */
    public String getAppStartTime() {
        return appStartTime;
    }

    public String getApplicationDescription() {
        return applicationDescription;
    }

    public int getAuthenticationTypes() {
        return this.authenticationTypes;
    }

    /**
     * This value is one of the four checked by hasAutomaticBackgroundSync. Reading it alone
     * doesn't say whether background sync is active.
     */
    public int getAutomaticSyncPeriod() {
        return automaticSyncPeriod;
    }

    public int getAvailableSpaceInSdCard() {
        return availableSpaceInSdCard;
    }

    public int getBackupPhotosLimit() {
        return backupPhotosLimit;
    }

    public int getBarcodeScannerModeItemSearch() {
        return barcodeScannerModeItemSearch;
    }

    public int getBarcodeScannerModeTaskSearch() {
        return barcodeScannerModeTaskSearch;
    }

    /**
     * The complement getters return "" until set, not null, because each field starts empty.
     */
    public String getComplement1() {
        return this.complement1;
    }

    public String getComplement2() {
        return this.complement2;
    }

    public String getComplement3() {
        return this.complement3;
    }

    /**
     * Returns 1 until changed. The value has no bounds check, so it may fall outside 1 to 3.
     */
    public int getCurrentUrlIndex() {
        return currentUrlIndex;
    }

    /**
     * Returns 0 until setDefaultItemId runs.
     */
    public long getDefaultItemId() {
        return defaultItemId;
    }

    public int getDocumentSectionFieldMaxSize() {
        return documentSectionFieldMaxSize;
    }

    public int getExhibitionWayTask() {
        return exhibitionWayTask;
    }

    public int getExpirationDaysForInactivatedActivities() {
        return expirationDaysForInactivatedActivities;
    }

    public String getGeoPositionComplement() {
        return geoPositionComplement;
    }

    /**
     * geoPositionPort is a String, unlike the int ports port1 to port3, and getUrlGeoPosition
     * never reads it.
     */
    public String getGeoPositionPort() {
        return geoPositionPort;
    }

    public String getGeoPositionUrl() {
        return geoPositionUrl;
    }

    public int getGpsExecutionCaptureAccuracy() {
        return gpsExecutionCaptureAccuracy;
    }

    public int getGpsExecutionMinimalCoordinatePrecision() {
        return gpsExecutionMinimalCoordinatePrecision;
    }

    /**
     * Returns GPS_PROVIDER_TYPE_BEFORE_GPS_AFTER_NETWORK until setGpsProviderType changes it.
     */
    public GPSProviderType getGpsProviderType() {
        return gpsProviderTypeValue;
    }

    public int getGpsRetryAfterFinishActivityTimeInSeconds() {
        return this.gpsRetryAfterFinishActivityTimeInSeconds;
    }

    public int getGpsTrackingCaptureAccuracy() {
        return gpsTrackingCaptureAccuracy;
    }

    /**
     * In environmentHasGpsTracking, this value counts only when gpsTrackingUsesGooglePlayService
     * is false.
     */
    public int getGpsTrackingDistanceInterval() {
        return gpsTrackingDistanceInterval;
    }

    public int getGpsTrackingMinimalCoordinatePrecision() {
        return gpsTrackingMinimalCoordinatePrecision;
    }

    public int getGpsTrackingMinimalDistanceBetweenTwoCoordinates() {
        return gpsTrackingMinimalDistanceBetweenTwoCoordinates;
    }

    /**
     * In environmentHasGpsTracking, a positive value here is enough in both provider modes.
     */
    public int getGpsTrackingTimeInterval() {
        return gpsTrackingTimeInterval;
    }

    /**
     * Returns 0 until set, and the value can later be lowered by setGreatestTaskId.
     */
    public long getGreatestTaskId() {
        return greatestTaskId;
    }

    public int getImageDownloadMode() {
        return imageDownloadMode;
    }

    public int getImageLoaderThreadPoolSize() {
        return imageLoaderThreadPoolSize;
    }

    public int getImageMemoryCacheSize() {
        return imageMemoryCacheSize;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public int getImageSize() {
        return imageSize;
    }

    public int getLastGeoCoordinatesTimeToLiveInMinutes() {
        return lastGeoCoordinatesTimeToLiveInMinutes;
    }

    public int getLimitListItems() {
        return limitListItems;
    }

    public int getLimitListTasks() {
        return limitListTasks;
    }

    public int getLoadItensBatchSize() {
        return loadItensBatchSize;
    }

    public String getLocale() {
        return locale;
    }

    public String getManagementPanelUrl() {
        return managementPanelUrl;
    }

    public int getMaxNumberOfActivityHistoricalForTaskExecution() {
        return maxNumberOfActivityHistoricalForTaskExecution;
    }

    public int getMaxPercentageExternalStorageUsage() {
        return maxPercentageExternalStorageUsage;
    }

    public int getMaxRecordTimeForActivityTaskInMinutes() {
        return maxRecordTimeForActivityTaskInMinutes;
    }

    /**
     * Returns 0 unless setMediaPartMaxSize stored something else.
     */
    public int getMediaPartMaxSize() {
        return mediaPartMaxSize;
    }

    public String getMinimalVersion() {
        return this.minimalVersion;
    }

    public String getNewVersionUrl() {
        return this.newVersionUrl;
    }

    public int getOperationLogLimit() {
        return this.operationLogLimit;
    }

    public int getOrdinationWayTask() {
        return ordinationWayTask;
    }

    public String getPaymentApiUrl() {
        return this.paymentApiUrl;
    }

    public String getPaymentWebUrl() {
        return this.paymentWebUrl;
    }

    public int getPhotoSectionFieldMaxSize() {
        return photoSectionFieldMaxSize;
    }

    /**
     * Port getters return 0 until set; no range check is made on the stored int.
     */
    public int getPort1() {
        return port1;
    }

    public int getPort2() {
        return port2;
    }

    public int getPort3() {
        return port3;
    }

    public int getRadiusKmForRouting() {
        return radiusKmForRouting;
    }

    public String getRoutingMachineUrl() {
        return this.routingMachineUrl;
    }

    /**
     * isRoutingFormTypeIsRoutingByRadius and isRoutingFormTypeIsUntilCurrentDate compare this
     * value with the static codes on every call.
     */
    public int getRoutingOfFormType() {
        return this.routingOfFormType;
    }

    public int getSearchTasksMode() {
        return searchTasksMode;
    }

    /**
     * Together with the two error intervals below, these values feed hasAutomaticBackgroundSync,
     * which needs all of them above 0.
     */
    public int getSendBackgroundDataDefaultInterval() {
        return sendBackgroundDataDefaultInterval;
    }

    public int getSendBackgroundDataIntervalAfterFirstSyncCommunicationError() {
        return sendBackgroundDataIntervalAfterFirstSyncCommunicationError;
    }

    public int getSendBackgroundDataIntervalAfterSecondSyncCommunicationError() {
        return sendBackgroundDataIntervalAfterSecondSyncCommunicationError;
    }

    public int getServerType() {
        return serverType;
    }

    public String getServletComplement() {
        return servletComplement;
    }

    public int getServletPort() {
        return servletPort;
    }

    public int getSizePackageSync() {
        return this.sizePackageSync;
    }

    public int getSyncModeTaskBeginHistorical() {
        return syncModeTaskBeginHistorical;
    }

    public int getSystemLogLimit() {
        return systemLogLimit;
    }

    public String getTaskExhibitionField1() {
        return taskExhibitionField1;
    }

    public String getTaskExhibitionField2() {
        return taskExhibitionField2;
    }

    public String getTaskExhibitionField3() {
        return taskExhibitionField3;
    }

    public String getTaskExhibitionField4() {
        return taskExhibitionField4;
    }

    /**
     * Returns TasksExhibitionType.WITHOUT_TABS until setTaskExhibitionType runs.
     */
    public TasksExhibitionType getTaskExhibitionType() {
        return taskExhibitionTypeValue;
    }

    public String getTaskListGroupingField() {
        return this.taskListGroupingField;
    }

    public int getTimeOutGps() {
        return timeOutGps;
    }

    public int getTimeTimeOutConnection() {
        return this.timeTimeOutConnection;
    }

    public int getTransactionControlCompleteHistorical() {
        return transactionControlCompleteHistorical;
    }

    public int getTypeViewListItems() {
        return typeViewListItems;
    }

    public int getTypeViewListTasks() {
        return typeViewListTasks;
    }

    /**
     * The URL getters return "" until set, because url1 to url3 start empty.
     */
    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public String getUrl3() {
        return url3;
    }

    public String getUrlActivityImageDefault() {
        return urlActivityImageDefault;
    }

    public String getUrlActivityTypeImageDefault() {
        return urlActivityTypeImageDefault;
    }

    public String getUrlBaseFromHistoricals() {
        return this.urlBaseFromHistoricals;
    }

    public String getUrlBusiness() {
        return this.urlBusiness;
    }

    public String getUrlEmptyMedia() {
        return urlEmptyMedia;
    }

    /**
     * Builds the geo position URL through HTTPProtocol. The boolean flag and the field set passed
     * to it both follow isSecureConnection, so changing that flag changes which stored strings the
     * URL comes from.
     */
    public String getUrlGeoPosition() {
        // Secure mode takes geoPositionUrl and geoPositionComplement through their getters. The
        // non-secure branch uses the single urlGeoPosition string instead.
        if (this.isSecureConnection()) {
            HTTPProtocol obj = new HTTPProtocol(this.getGeoPositionUrl(), true);

            // Passes null as the first argument and the complement as the second, so only the
            // complement is added to the base URL in this call.
            return obj.getCompleteURLWithProtocol(null, this.getGeoPositionComplement());
        }
        // Reads the urlGeoPosition field directly, because calling getUrlGeoPosition here would
        // re-enter this method. The getter doesn't return the stored value as it is.
        HTTPProtocol obj = new HTTPProtocol(this.urlGeoPosition, false);

        return obj.getURLWithProtocol();
    }

    public String getUrlItemImageDefault() {
        return urlItemImageDefault;
    }

    public String getUrlLocationDataImageDefault() {
        return urlLocationDataImageDefault;
    }

    public String getUrlLocationImageDefault() {
        return urlLocationImageDefault;
    }

    public String getUrlLogo1() {
        return urlLogo1;
    }

    public String getUrlLogo2() {
        return urlLogo2;
    }

    public String getUrlMapImageDefault() {
        return urlMapImageDefault;
    }

    public String getUrlMasterGroupImageDefault() {
        return urlMasterGroupImageDefault;
    }

    public String getUrlSectionImageDefault() {
        return urlSectionImageDefault;
    }

    public String getUrlServlet() {
        return urlServlet;
    }

    public String getUrlSubgroupImageDefault() {
        return urlSubgroupImageDefault;
    }

    public String getUrlToDownloadBarcodeScannerAPK() {
        return urlToDownloadBarcodeScannerAPK;
    }

    public String getUrlToDownloadScanAPK() {
        return urlToDownloadScanAPK;
    }

    public String getUrlToDownloadSendSMSServiceApk() {
        return urlToDownloadSendSMSServiceApk;
    }

    public String getUrlToDownloadUMovMeLabelPrinter() {
        return urlToDownloadUMovMeLabelPrinter;
    }

    public String getUrlToDownloadUmovPrinterApk() {
        return urlToDownloadUmovPrinterApk;
    }

    public String getuMovActivityCreateTime() {
        return uMovActivityCreateTime;
    }

    public int getVideoSectionFieldMaxSize() {
        return videoSectionFieldMaxSize;
    }

    /**
     * Returns TaskViewType.NOT_DEFINED until setViewTaskTypeLR runs.
     */
    public TaskViewType getViewTaskTypeLR() {
        return viewTaskTypeLRValue;
    }

    /**
     * Returns LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE until set.
     */
    public ViewTaskOnListOrGridType getViewTypeTaskOnListOrGrid() {
        return viewTypeTaskOnListOrGrid;
    }

    public String getWebRouterUrl() {
        return webRouterUrl;
    }

    /**
     * True only when the sync period and the three background-send intervals are all above 0.
     * Example: period 30, default 5, first error 10, second error 0 give false, because the last
     * value fails.
     */
    public boolean hasAutomaticBackgroundSync() {
        boolean hasAutomatic = false;
        // && stops at the first value that isn't positive. The result is the same in every order,
        // because each getter only reads a field.
        if (getAutomaticSyncPeriod() > 0 && getSendBackgroundDataDefaultInterval() > 0 &&
                this.getSendBackgroundDataIntervalAfterFirstSyncCommunicationError() > 0 &&
                this.getSendBackgroundDataIntervalAfterSecondSyncCommunicationError() > 0) {
            hasAutomatic = true;
        }
        return hasAutomatic;
    }

    public boolean isAllowsGoogleRouting() {
        return allowsGoogleRouting;
    }

    public boolean isAllowsManualRouting() {
        return allowsManualRouting;
    }

    public boolean isAutomaticDateTimeSettings() {
        return automaticDateTimeSettings;
    }

    public boolean isBackupPhotosInPublicDirectory() {
        return backupPhotosInPublicDirectory;
    }

    public boolean isChangePassword() {
        return this.changePassword;
    }

    public boolean isConvertKilometersToMiles() {
        return this.convertKilometersToMiles;
    }

    public boolean isCreateOperationLog() {
        return createOperationLog;
    }

    public boolean isCreateSystemLog() {
        return createSystemLog;
    }

    public boolean isDataCompressionEnable() {
        return dataCompressionEnable;
    }

    public boolean isDisableShowInitialDateWhenCreateNewTask() {
        return disableShowInitialDateWhenCreateNewTask;
    }

    public boolean isDontExecuteSimultaneousTask() {
        return dontExecuteSimultaneousTask;
    }

    public boolean isDownloadAfterExtractionCustomImageAgent() {
        return downloadAfterExtractionCustomImageAgent;
    }

    public boolean isDownloadAfterExtractionCustomImageItem() {
        return downloadAfterExtractionCustomImageItem;
    }

    public boolean isDownloadAfterExtractionCustomImageLocation() {
        return downloadAfterExtractionCustomImageLocation;
    }

    public boolean isDownloadAfterExtractionCustomImageTask() {
        return downloadAfterExtractionCustomImageTask;
    }

    public boolean isDownloadAfterExtractionDefaultImageActivityTask() {
        return downloadAfterExtractionDefaultImageActivityTask;
    }

    public boolean isDownloadAfterExtractionDefaultImageItem() {
        return downloadAfterExtractionDefaultImageItem;
    }

    public boolean isDownloadAfterExtractionDefaultImageItemGroup() {
        return downloadAfterExtractionDefaultImageItemGroup;
    }

    public boolean isDownloadAfterExtractionDefaultImageLocation() {
        return downloadAfterExtractionDefaultImageLocation;
    }

    public boolean isDownloadAfterExtractionDefaultImageMasterGroup() {
        return downloadAfterExtractionDefaultImageMasterGroup;
    }

    public boolean isDownloadAfterExtractionDefaultImageSection() {
        return downloadAfterExtractionDefaultImageSection;
    }

    public boolean isDownloadAfterExtractionDefaultImageTask() {
        return downloadAfterExtractionDefaultImageTask;
    }

    /**
     * True if either the default or the custom item image flag is set. Example: default false and
     * custom true give true.
     */
    public boolean isDownloadAfterExtractionImageItem() {
        return this.isDownloadAfterExtractionDefaultImageItem() || this.isDownloadAfterExtractionCustomImageItem();
    }

    /**
     * Combines the default and custom location image flags with OR. Only when both are false does
     * this return false.
     */
    public boolean isDownloadAfterExtractionImageLocation() {
        return this.isDownloadAfterExtractionDefaultImageLocation() || this.isDownloadAfterExtractionCustomImageLocation();
    }

    /**
     * Combines the default and custom task image flags with OR. The other download flags have no
     * such combined check here.
     */
    public boolean isDownloadAfterExtractionImageTask() {
        return this.isDownloadAfterExtractionDefaultImageTask() || this.isDownloadAfterExtractionCustomImageTask();
    }

    public boolean isEnableLockWithRoot() {
        return enableLockWithRoot;
    }

    public boolean isEnablePushNotification() {
        return this.enablePushNotification;
    }

    public boolean isEnableTimeOutConnection() {
        return enableTimeOutConnection;
    }

    public boolean isGpsExecutionUsesGooglePlayService() {
        return gpsExecutionUsesGooglePlayService;
    }

    public boolean isGpsTrackingUsesGooglePlayService() {
        return gpsTrackingUsesGooglePlayService;
    }

    public boolean isGroupingActivityTaskByActivityType() {
        return groupingActivityTaskByActivityType;
    }

    public boolean isGroupsTasksByActivityType() {
        return groupsTasksByActivityType;
    }

    /**
     * Returns false until setHasCreateLeastOneTask(true) runs.
     */
    public boolean isHasCreateLeastOneTask() {
        return this.hasCreateLeastOneTask;
    }

    /**
     * Returns false until setIncompleteExtraction stores true.
     */
    public boolean isIncompleteExtraction() {
        return this.incompleteExtraction;
    }

    public boolean isMandatorySyncOnFirstDayOperation() {
        return this.mandatorySyncOnFirstDayOperation;
    }

    public boolean isMandatoryUpdateVersion() {
        return this.mandatoryUpdateVersion;
    }

    public boolean isMustDenyClearUser() {
        return this.mustDenyClearUser;
    }

    public boolean isMustDownloadBackgroundImage() {
        return mustDownloadBackgroundImage;
    }

    public boolean isMustExecuteTaskByPriority() {
        return mustExecuteTaskByPriority;
    }

    public boolean isOnlyDoAutomaticSyncWhenAgentIsActiveToWork() {
        return onlyDoAutomaticSyncWhenAgentIsActiveToWork;
    }

    public boolean isOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork() {
        return onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork;
    }

    public boolean isOrderByTasksForDesc() {
        return orderByTasksForDesc;
    }

    /**
     * Has the same name as the field it returns; the setter for it is setPhotoSyncInBackground.
     */
    public boolean isPhotoSyncInBackground() {
        return isPhotoSyncInBackground;
    }

    /**
     * True when the stored form type is 1 or 2. These values equal routingFormTypeSimple and
     * routingFormTypeAdvanced, so those codes also give true here.
     */
    public boolean isRoutingFormTypeIsRoutingByRadius() {
        return this.getRoutingOfFormType() == SystemParameters.routingFormTypeRadiusFirst ||
                this.getRoutingOfFormType() == SystemParameters.routingFormTypeRadiusSecond;
    }

    /**
     * True only for 3. The default 0 gives false.
     */
    public boolean isRoutingFormTypeIsUntilCurrentDate() {
        return this.getRoutingOfFormType() == SystemParameters.routingFormTypeUntilCurrentDate;
    }

    /**
     * Returns the field of the same name; getUrlGeoPosition calls it to choose its branch.
     */
    public boolean isSecureConnection() {
        return isSecureConnection;
    }

    public boolean isShouldDoRoutingWithRadius() {
        return shouldDoRoutingWithRadius;
    }

    public boolean isShowAlertForNewTasks() {
        return showAlertForNewTasks;
    }

    public boolean isShowAlertIconOnTaskWithSomeExecution() {
        return showAlertIconOnTaskWithSomeExecution;
    }

    public boolean isShowAnaliticalQueryOptionInTask() {
        return showAnaliticalQueryOptionInTask;
    }

    public boolean isShowCounterGroupedTasks() {
        return showCounterGroupedTasks;
    }

    public boolean isShowDashboards() {
        return showDashboards;
    }

    public boolean isShowEndDateInCreateTask() {
        return showEndDateInCreateTask;
    }

    public boolean isShowFilterPeopleAnaliticalQuery() {
        return this.showFilterPeopleAnaliticalQuery;
    }

    public boolean isShowFirstTaskOnlyData() {
        return showFirstTaskOnlyData;
    }

    public boolean isShowHeaderDataLocationAndTask() {
        return showHeaderDataLocationAndTask;
    }

    /**
     * Returns the isShowMapOptionInTask field, written by setShowMapOptionInTask.
     */
    public boolean isShowMapOptionInTask() {
        return isShowMapOptionInTask;
    }

    public boolean isShowPendingHistoricalsToDelete() {
        return showPendingHistoricalsToDelete;
    }

    public boolean isShowQueriesButton() {
        return this.showQueriesButton;
    }

    public boolean isShowWebRouter() {
        return showWebRouter;
    }

    public boolean isUpdateTaskDateTimeOnRouting() {
        return updateTaskDateTimeOnRouting;
    }

    public boolean isUsesSmallSizeForIconDownloads() {
        return usesSmallSizeForIconDownloads;
    }

    public boolean isValidateUserDisponibility() {
        return this.validateUserDisponibility;
    }

    /**
     * The method names match their fields. They return the stored flags and don't check the logo
     * URL strings.
     */
    public boolean mustDownloadLogo1() {
        return mustDownloadLogo1;
    }

    public boolean mustDownloadLogo2() {
        return mustDownloadLogo2;
    }

    /**
     * Reads the showRoutesButton field, which setShowRoutesButton writes.
     */
    public boolean mustShowRoutesButton() {
        return this.showRoutesButton;
    }

    /**
     * Like the other setters below, this one stores its argument with no range or null check, so
     * an invalid value shows up only when a reader uses it.
     */
    public void setActivitiesSourceForNewTasks(int activitiesSourceForNewTasks) {
        this.activitiesSourceForNewTasks = activitiesSourceForNewTasks;
    }

    /**
     * Accepts null, which replaces the NOT_DEFINED default and is then returned by
     * getActivityTaskViewType.
     */
    public void setActivityTaskViewType(ActivityTaskViewType activityTaskViewType) {
        this.activityTaskViewTypeValue = activityTaskViewType;
    }

    public void setAllowsGoogleRouting(boolean allowsGoogleRouting) {
        this.allowsGoogleRouting = allowsGoogleRouting;
    }

    public void setAllowsManualRouting(boolean allowsManualRouting) {
        this.allowsManualRouting = allowsManualRouting;
    }

    public void setAlternativeIdLocationOnlineQuery(String alternativeIdLocationOnlineQuery) {
        this.alternativeIdLocationOnlineQuery = alternativeIdLocationOnlineQuery;
    }

    public void setAppStartTime(String appStartTime) {
        this.appStartTime = appStartTime;
    }

    public void setApplicationDescription(String applicationDescription) {
        this.applicationDescription = applicationDescription;
    }

    public void setAuthenticationTypes(int authenticationTypes) {
        this.authenticationTypes = authenticationTypes;
    }

    public void setAutomaticDateTimeSettings(boolean automaticDateTimeSettings) {
        this.automaticDateTimeSettings = automaticDateTimeSettings;
    }

    /**
     * Changing this to 0 or below makes hasAutomaticBackgroundSync return false, whatever the
     * interval fields hold.
     */
    public void setAutomaticSyncPeriod(int automaticSyncPeriod) {
        this.automaticSyncPeriod = automaticSyncPeriod;
    }

    public void setAvailableSpaceInSdCard(int availableSpaceInSdCard) {
        this.availableSpaceInSdCard = availableSpaceInSdCard;
    }

    public void setBackupPhotosInPublicDirectory(boolean backupPhotosInPublicDirectory) {
        this.backupPhotosInPublicDirectory = backupPhotosInPublicDirectory;
    }

    public void setBackupPhotosLimit(int backupPhotosLimit) {
        this.backupPhotosLimit = backupPhotosLimit;
    }

    public void setBarcodeScannerModeItemSearch(int barcodeScannerModeItemSearch) {
        this.barcodeScannerModeItemSearch = barcodeScannerModeItemSearch;
    }

    public void setBarcodeScannerModeTaskSearch(int barcodeScannerModeTaskSearch) {
        this.barcodeScannerModeTaskSearch = barcodeScannerModeTaskSearch;
    }

    public void setCanCreateLocation(boolean canCreateLocation) {
        this.canCreateLocation = canCreateLocation;
    }

    public void setCanCreateTask(boolean canCreateTask) {
        this.canCreateTask = canCreateTask;
    }

    public void setCanEditLocation(boolean canEditLocation) {
        this.canEditLocation = canEditLocation;
    }

    /**
     * Takes text rather than a boolean. Exactly "1" stores true; null, "", "true" and " 1" all
     * store false.
     */
    public void setChangePassword(String pChangePassword) {
        // The null check comes first so that equals is never called on a null reference.
        if (pChangePassword != null && pChangePassword.equals("1")) {
            this.changePassword = true;
        } else {
            this.changePassword = false;
        }
    }

    public void setComplement1(String complement1) {
        this.complement1 = complement1;
    }

    public void setComplement2(String complement2) {
        this.complement2 = complement2;
    }

    public void setComplement3(String complement3) {
        this.complement3 = complement3;
    }

    public void setConvertKilometersToMiles(boolean convertKilometersToMiles) {
        this.convertKilometersToMiles = convertKilometersToMiles;
    }

    public void setCreateOperationLog(boolean createOperationLog) {
        this.createOperationLog = createOperationLog;
    }

    public void setCreateSystemLog(boolean createSystemLog) {
        this.createSystemLog = createSystemLog;
    }

    /**
     * Stores any int; 0, negatives and values above 3 are kept as given.
     */
    public void setCurrentUrlIndex(int currentUrlIndex) {
        this.currentUrlIndex = currentUrlIndex;
    }

    public void setDataCompressionEnable(boolean dataCompressionEnable) {
        this.dataCompressionEnable = dataCompressionEnable;
    }

    public void setDefaultItemId(long defaultItemId) {
        this.defaultItemId = defaultItemId;
    }

    public void setDisableShowInitialDateWhenCreateNewTask(boolean disableShowInitialDateWhenCreateNewTask) {
        this.disableShowInitialDateWhenCreateNewTask = disableShowInitialDateWhenCreateNewTask;
    }

    public void setDocumentSectionFieldMaxSize(int documentSectionFieldMaxSize) {
        this.documentSectionFieldMaxSize = documentSectionFieldMaxSize;
    }

    public void setDontExecuteSimultaneousTask(boolean dontExecuteSimultaneousTask) {
        this.dontExecuteSimultaneousTask = dontExecuteSimultaneousTask;
    }

    public void setDownloadAfterExtractionCustomImageAgent(boolean downloadAfterExtractionCustomImageAgent) {
        this.downloadAfterExtractionCustomImageAgent = downloadAfterExtractionCustomImageAgent;
    }

    /**
     * Feeds isDownloadAfterExtractionImageItem together with the default item flag.
     */
    public void setDownloadAfterExtractionCustomImageItem(boolean downloadAfterExtractionCustomImageItem) {
        this.downloadAfterExtractionCustomImageItem = downloadAfterExtractionCustomImageItem;
    }

    /**
     * Feeds isDownloadAfterExtractionImageLocation together with the default location flag.
     */
    public void setDownloadAfterExtractionCustomImageLocation(boolean downloadAfterExtractionCustomImageLocation) {
        this.downloadAfterExtractionCustomImageLocation = downloadAfterExtractionCustomImageLocation;
    }

    /**
     * Feeds isDownloadAfterExtractionImageTask together with the default task flag.
     */
    public void setDownloadAfterExtractionCustomImageTask(boolean downloadAfterExtractionCustomImageTask) {
        this.downloadAfterExtractionCustomImageTask = downloadAfterExtractionCustomImageTask;
    }

    public void setDownloadAfterExtractionDefaultImageActivityTask(boolean downloadAfterExtractionDefaultImageActivityTask) {
        this.downloadAfterExtractionDefaultImageActivityTask = downloadAfterExtractionDefaultImageActivityTask;
    }

    public void setDownloadAfterExtractionDefaultImageItem(boolean downloadAfterExtractionDefaultImageItem) {
        this.downloadAfterExtractionDefaultImageItem = downloadAfterExtractionDefaultImageItem;
    }

    public void setDownloadAfterExtractionDefaultImageItemGroup(boolean downloadAfterExtractionDefaultImageItemGroup) {
        this.downloadAfterExtractionDefaultImageItemGroup = downloadAfterExtractionDefaultImageItemGroup;
    }

    public void setDownloadAfterExtractionDefaultImageLocation(boolean downloadAfterExtractionDefaultImageLocation) {
        this.downloadAfterExtractionDefaultImageLocation = downloadAfterExtractionDefaultImageLocation;
    }

    public void setDownloadAfterExtractionDefaultImageMasterGroup(boolean downloadAfterExtractionDefaultImageMasterGroup) {
        this.downloadAfterExtractionDefaultImageMasterGroup = downloadAfterExtractionDefaultImageMasterGroup;
    }

    public void setDownloadAfterExtractionDefaultImageSection(boolean downloadAfterExtractionDefaultImageSection) {
        this.downloadAfterExtractionDefaultImageSection = downloadAfterExtractionDefaultImageSection;
    }

    public void setDownloadAfterExtractionDefaultImageTask(boolean downloadAfterExtractionDefaultImageTask) {
        this.downloadAfterExtractionDefaultImageTask = downloadAfterExtractionDefaultImageTask;
    }

    public void setEnableLockWithRoot(boolean enableLockWithRoot) {
        this.enableLockWithRoot = enableLockWithRoot;
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }

    public void setEnableTimeOutConnection(boolean enableTimeOutConnection) {
        this.enableTimeOutConnection = enableTimeOutConnection;
    }

    public void setExhibitionWayTask(int exhibitionWayTask) {
        this.exhibitionWayTask = exhibitionWayTask;
    }

    public void setExpirationDaysForInactivatedActivities(int expirationDaysForInactivatedActivities) {
        this.expirationDaysForInactivatedActivities = expirationDaysForInactivatedActivities;
    }

    /**
     * Used by getUrlGeoPosition only while isSecureConnection is true.
     */
    public void setGeoPositionComplement(String geoPositionComplement) {
        this.geoPositionComplement = geoPositionComplement;
    }

    /**
     * Stored and returned as text. getUrlGeoPosition doesn't read it in either branch.
     */
    public void setGeoPositionPort(String geoPositionPort) {
        this.geoPositionPort = geoPositionPort;
    }

    /**
     * Serves as the base URL in the secure branch of getUrlGeoPosition.
     */
    public void setGeoPositionUrl(String geoPositionUrl) {
        this.geoPositionUrl = geoPositionUrl;
    }

    public void setGpsExecutionCaptureAccuracy(int gpsExecutionCaptureAccuracy) {
        this.gpsExecutionCaptureAccuracy = gpsExecutionCaptureAccuracy;
    }

    public void setGpsExecutionMinimalCoordinatePrecision(int gpsExecutionMinimalCoordinatePrecision) {
        this.gpsExecutionMinimalCoordinatePrecision = gpsExecutionMinimalCoordinatePrecision;
    }

    public void setGpsExecutionUsesGooglePlayService(boolean gpsExecutionUsesGooglePlayService) {
        this.gpsExecutionUsesGooglePlayService = gpsExecutionUsesGooglePlayService;
    }

    /**
     * Accepts null and overwrites the default provider type.
     */
    public void setGpsProviderType(GPSProviderType type) {
        this.gpsProviderTypeValue = type;
    }

    public void setGpsRetryAfterFinishActivityTimeInSeconds(int gpsRetryAfterFinishActivityTimeInSeconds) {
        this.gpsRetryAfterFinishActivityTimeInSeconds = gpsRetryAfterFinishActivityTimeInSeconds;
    }

    public void setGpsTrackingCaptureAccuracy(int gpsTrackingCaptureAccuracy) {
        this.gpsTrackingCaptureAccuracy = gpsTrackingCaptureAccuracy;
    }

    /**
     * Counts toward environmentHasGpsTracking only when gpsTrackingUsesGooglePlayService is false.
     */
    public void setGpsTrackingDistanceInterval(int gpsTrackingDistanceInterval) {
        this.gpsTrackingDistanceInterval = gpsTrackingDistanceInterval;
    }

    public void setGpsTrackingMinimalCoordinatePrecision(int gpsTrackingMinimalCoordinatePrecision) {
        this.gpsTrackingMinimalCoordinatePrecision = gpsTrackingMinimalCoordinatePrecision;
    }

    public void setGpsTrackingMinimalDistanceBetweenTwoCoordinates(int gpsTrackingMinimalDistanceBetweenTwoCoordinates) {
        this.gpsTrackingMinimalDistanceBetweenTwoCoordinates = gpsTrackingMinimalDistanceBetweenTwoCoordinates;
    }

    /**
     * A positive value makes environmentHasGpsTracking return true in both provider modes.
     */
    public void setGpsTrackingTimeInterval(int gpsTrackingTimeInterval) {
        this.gpsTrackingTimeInterval = gpsTrackingTimeInterval;
    }

    /**
     * Changes which rule environmentHasGpsTracking uses: time interval alone, or time or distance
     * interval.
     */
    public void setGpsTrackingUsesGooglePlayService(boolean gpsTrackingUsesGooglePlayService) {
        this.gpsTrackingUsesGooglePlayService = gpsTrackingUsesGooglePlayService;
    }

    /**
     * Overwrites the value with no comparison, so a smaller id replaces a larger one.
     */
    public void setGreatestTaskId(long pGreatestTaskId) {
        this.greatestTaskId = pGreatestTaskId;
    }

    public void setGroupingActivityTaskByActivityType(boolean groupingActivityTaskByActivityType) {
        this.groupingActivityTaskByActivityType = groupingActivityTaskByActivityType;
    }

    public void setGroupsTasksByActivityType(boolean groupsTasksByActivityType) {
        this.groupsTasksByActivityType = groupsTasksByActivityType;
    }

    public void setHasCreateLeastOneTask(boolean hasCreateLeastOneTask) {
        this.hasCreateLeastOneTask = hasCreateLeastOneTask;
    }

    public void setImageDownloadMode(int imageDownloadMode) {
        this.imageDownloadMode = imageDownloadMode;
    }

    public void setImageLoaderThreadPoolSize(int imageLoaderThreadPoolSize) {
        this.imageLoaderThreadPoolSize = imageLoaderThreadPoolSize;
    }

    public void setImageMemoryCacheSize(int imageMemoryCacheSize) {
        this.imageMemoryCacheSize = imageMemoryCacheSize;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setIncompleteExtraction(boolean incompleteExtraction) {
        this.incompleteExtraction = incompleteExtraction;
    }

    public void setLastGeoCoordinatesTimeToLiveInMinutes(int lastGeoCoordinatesTimeToLiveInMinutes) {
        this.lastGeoCoordinatesTimeToLiveInMinutes = lastGeoCoordinatesTimeToLiveInMinutes;
    }

    public void setLimitListItems(int limitListItems) {
        this.limitListItems = limitListItems;
    }

    public void setLimitListTasks(int limitListTasks) {
        this.limitListTasks = limitListTasks;
    }

    public void setLoadItensBatchSize(int loadItensBatchSize) {
        this.loadItensBatchSize = loadItensBatchSize;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setManagementPanelUrl(String managementPanelUrl) {
        this.managementPanelUrl = managementPanelUrl;
    }

    public void setMandatorySyncOnFirstDayOperation(boolean mandatorySyncOnFirstDayOperation) {
        this.mandatorySyncOnFirstDayOperation = mandatorySyncOnFirstDayOperation;
    }

    public void setMandatoryUpdateVersion(boolean mandatoryUpdateVersion) {
        this.mandatoryUpdateVersion = mandatoryUpdateVersion;
    }

    public void setMaxNumberOfActivityHistoricalForTaskExecution(int maxNumberOfActivityHistoricalForTaskExecution) {
        this.maxNumberOfActivityHistoricalForTaskExecution = maxNumberOfActivityHistoricalForTaskExecution;
    }

    public void setMaxPercentageExternalStorageUsage(int maxPercentageExternalStorageUsage) {
        this.maxPercentageExternalStorageUsage = maxPercentageExternalStorageUsage;
    }

    public void setMaxRecordTimeForActivityTaskInMinutes(int maxRecordTimeForActivityTaskInMinutes) {
        this.maxRecordTimeForActivityTaskInMinutes = maxRecordTimeForActivityTaskInMinutes;
    }

    public void setMediaPartMaxSize(int mediaPartMaxSize) {
        this.mediaPartMaxSize = mediaPartMaxSize;
    }

    public void setMinimalVersion(String minimalVersion) {
        this.minimalVersion = minimalVersion;
    }

    public void setMustDenyClearUser(boolean mustDenyClearUser) {
        this.mustDenyClearUser = mustDenyClearUser;
    }

    public void setMustDownloadBackgroundImage(boolean mustDownloadBackgroundImage) {
        this.mustDownloadBackgroundImage = mustDownloadBackgroundImage;
    }

    public void setMustDownloadLogo1(boolean mustDownloadLogo1) {
        this.mustDownloadLogo1 = mustDownloadLogo1;
    }

    public void setMustDownloadLogo2(boolean mustDownloadLogo2) {
        this.mustDownloadLogo2 = mustDownloadLogo2;
    }

    public void setMustExecuteTaskByPriority(boolean mustExecuteTaskByPriority) {
        this.mustExecuteTaskByPriority = mustExecuteTaskByPriority;
    }

    public void setNewVersionUrl(String newVersionUrl) {
        this.newVersionUrl = newVersionUrl;
    }

    public void setOnlyDoAutomaticSyncWhenAgentIsActiveToWork(boolean onlyDoAutomaticSyncWhenAgentIsActiveToWork) {
        this.onlyDoAutomaticSyncWhenAgentIsActiveToWork = onlyDoAutomaticSyncWhenAgentIsActiveToWork;
    }

    public void setOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork(boolean onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork) {
        this.onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork = onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork;
    }

    public void setOperationLogLimit(int operationLogLimit) {
        this.operationLogLimit = operationLogLimit;
    }

    public void setOrderByTasksForDesc(boolean orderByTasksForDesc) {
        this.orderByTasksForDesc = orderByTasksForDesc;
    }

    public void setOrdinationWayTask(int ordinationWayTask) {
        this.ordinationWayTask = ordinationWayTask;
    }

    public void setPaymentApiUrl(String paymentApiUrl) {
        this.paymentApiUrl = paymentApiUrl;
    }

    public void setPaymentWebUrl(String paymentWebUrl) {
        this.paymentWebUrl = paymentWebUrl;
    }

    public void setPhotoSectionFieldMaxSize(int photoSectionFieldMaxSize) {
        this.photoSectionFieldMaxSize = photoSectionFieldMaxSize;
    }

    /**
     * The parameter has the same name as the field, so this. is needed to write the field instead
     * of the parameter.
     */
    public void setPhotoSyncInBackground(boolean isPhotoSyncInBackground) {
        this.isPhotoSyncInBackground = isPhotoSyncInBackground;
    }

    public void setPort1(int port1) {
        this.port1 = port1;
    }

    public void setPort2(int port2) {
        this.port2 = port2;
    }

    public void setPort3(int port3) {
        this.port3 = port3;
    }

    public void setRadiusKmForRouting(int radiusKmForRouting) {
        this.radiusKmForRouting = radiusKmForRouting;
    }

    public void setRoutingMachineUrl(String routingMachineUrl) {
        this.routingMachineUrl = routingMachineUrl;
    }

    /**
     * Any int is kept. Only 1, 2 and 3 make one of the two routing checks return true.
     */
    public void setRoutingOfFormType(int pRoutingOfFormType) {
        this.routingOfFormType = pRoutingOfFormType;
    }

    public void setSearchTasksMode(int searchTasksMode) {
        this.searchTasksMode = searchTasksMode;
    }

    /**
     * The parameter hides the field of the same name, so this. is needed. The value chooses which
     * URL fields getUrlGeoPosition reads.
     */
    public void setSecureConnection(boolean isSecureConnection) {
        this.isSecureConnection = isSecureConnection;
    }

    /**
     * One of the four values that must all be above 0 for hasAutomaticBackgroundSync.
     */
    public void setSendBackgroundDataDefaultInterval(int sendBackgroundDataDefaultInterval) {
        this.sendBackgroundDataDefaultInterval = sendBackgroundDataDefaultInterval;
    }

    /**
     * Setting this to 0 turns hasAutomaticBackgroundSync off even when the other three values are
     * positive.
     */
    public void setSendBackgroundDataIntervalAfterFirstSyncCommunicationError(int sendBackgroundDataIntervalAfterFirstSyncCommunicationError) {
        this.sendBackgroundDataIntervalAfterFirstSyncCommunicationError = sendBackgroundDataIntervalAfterFirstSyncCommunicationError;
    }

    /**
     * Also required to be above 0 by hasAutomaticBackgroundSync.
     */
    public void setSendBackgroundDataIntervalAfterSecondSyncCommunicationError(int sendBackgroundDataIntervalAfterSecondSyncCommunicationError) {
        this.sendBackgroundDataIntervalAfterSecondSyncCommunicationError = sendBackgroundDataIntervalAfterSecondSyncCommunicationError;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setServletComplement(String servletComplement) {
        this.servletComplement = servletComplement;
    }

    public void setServletPort(int servletPort) {
        this.servletPort = servletPort;
    }

    public void setShouldDoRoutingWithRadius(boolean shouldDoRoutingWithRadius) {
        this.shouldDoRoutingWithRadius = shouldDoRoutingWithRadius;
    }

    public void setShowAlertForNewTasks(boolean showAlertForNewTasks) {
        this.showAlertForNewTasks = showAlertForNewTasks;
    }

    public void setShowAlertIconOnTaskWithSomeExecution(boolean showAlertIconOnTaskWithSomeExecution) {
        this.showAlertIconOnTaskWithSomeExecution = showAlertIconOnTaskWithSomeExecution;
    }

    public void setShowAnaliticalQueryOptionInTask(boolean showAnaliticalQueryOptionInTask) {
        this.showAnaliticalQueryOptionInTask = showAnaliticalQueryOptionInTask;
    }

    public void setShowCounterGroupedTasks(boolean showCounterGroupedTasks) {
        this.showCounterGroupedTasks = showCounterGroupedTasks;
    }

    public void setShowDashboards(boolean showDashboards) {
        this.showDashboards = showDashboards;
    }

    public void setShowEndDateInCreateTask(boolean showEndDateInCreateTask) {
        this.showEndDateInCreateTask = showEndDateInCreateTask;
    }

    public void setShowFilterPeopleAnaliticalQuery(boolean showFilterPeopleAnaliticalQuery) {
        this.showFilterPeopleAnaliticalQuery = showFilterPeopleAnaliticalQuery;
    }

    public void setShowFirstTaskOnlyData(boolean showFirstTaskOnlyData) {
        this.showFirstTaskOnlyData = showFirstTaskOnlyData;
    }

    public void setShowHeaderDataLocationAndTask(boolean showHeaderDataLocationAndTask) {
        this.showHeaderDataLocationAndTask = showHeaderDataLocationAndTask;
    }

    /**
     * Writes the field isShowMapOptionInTask, whose name differs from this setter's parameter.
     */
    public void setShowMapOptionInTask(boolean showMapOptionInTask) {
        this.isShowMapOptionInTask = showMapOptionInTask;
    }

    public void setShowPendingHistoricalsToDelete(boolean showPendingHistoricalsToDelete) {
        this.showPendingHistoricalsToDelete = showPendingHistoricalsToDelete;
    }

    public void setShowQueriesButton(boolean showQueriesButton) {
        this.showQueriesButton = showQueriesButton;
    }

    /**
     * Stored in showRoutesButton and read back through mustShowRoutesButton, not through an is or
     * get method.
     */
    public void setShowRoutesButton(boolean showRoutesButton) {
        this.showRoutesButton = showRoutesButton;
    }

    public void setShowWebRouter(boolean showWebRouter) {
        this.showWebRouter = showWebRouter;
    }

    public void setSizePackageSync(int sizePackageSync) {
        this.sizePackageSync = sizePackageSync;
    }

    public void setSyncModeTaskBeginHistorical(int syncModeTaskBeginHistorical) {
        this.syncModeTaskBeginHistorical = syncModeTaskBeginHistorical;
    }

    public void setSystemLogLimit(int systemLogLimit) {
        this.systemLogLimit = systemLogLimit;
    }

    public void setTaskExhibitionField1(String taskExhibitionField1) {
        this.taskExhibitionField1 = taskExhibitionField1;
    }

    public void setTaskExhibitionField2(String taskExhibitionField2) {
        this.taskExhibitionField2 = taskExhibitionField2;
    }

    public void setTaskExhibitionField3(String taskExhibitionField3) {
        this.taskExhibitionField3 = taskExhibitionField3;
    }

    public void setTaskExhibitionField4(String taskExhibitionField4) {
        this.taskExhibitionField4 = taskExhibitionField4;
    }

    /**
     * Accepts null, which replaces WITHOUT_TABS.
     */
    public void setTaskExhibitionType(TasksExhibitionType taskExhibitionType) {
        this.taskExhibitionTypeValue = taskExhibitionType;
    }

    public void setTaskListGroupingField(String taskListGroupingField) {
        this.taskListGroupingField = taskListGroupingField;
    }

    public void setTimeOutGps(int timeOutGps) {
        this.timeOutGps = timeOutGps;
    }

    public void setTimeTimeOutConnection(int timeTimeOutConnection) {
        this.timeTimeOutConnection = timeTimeOutConnection;
    }

    public void setTransactionControlCompleteHistorical(int transactionControlCompleteHistorical) {
        this.transactionControlCompleteHistorical = transactionControlCompleteHistorical;
    }

    public void setTypeViewListItems(int typeViewListItems) {
        this.typeViewListItems = typeViewListItems;
    }

    public void setTypeViewListTasks(int typeViewListTasks) {
        this.typeViewListTasks = typeViewListTasks;
    }

    public void setUpdateTaskDateTimeOnRouting(boolean updateTaskDateTimeOnRouting) {
        this.updateTaskDateTimeOnRouting = updateTaskDateTimeOnRouting;
    }

    /**
     * Can overwrite the empty-string default with null, since no check is made.
     */
    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public void setUrlActivityImageDefault(String urlActivityImageDefault) {
        this.urlActivityImageDefault = urlActivityImageDefault;
    }

    public void setUrlActivityTypeImageDefault(String urlActivityTypeImageDefault) {
        this.urlActivityTypeImageDefault = urlActivityTypeImageDefault;
    }

    public void setUrlBaseFromHistoricals(String urlBaseFromHistoricals) {
        this.urlBaseFromHistoricals = urlBaseFromHistoricals;
    }

    public void setUrlBusiness(String urlBusiness) {
        this.urlBusiness = urlBusiness;
    }

    public void setUrlEmptyMedia(String urlEmptyMedia) {
        this.urlEmptyMedia = urlEmptyMedia;
    }

    /**
     * Affects getUrlGeoPosition only while isSecureConnection is false.
     */
    public void setUrlGeoPosition(String urlGeoPosition) {
        this.urlGeoPosition = urlGeoPosition;
    }

    public void setUrlItemImageDefault(String urlItemImageDefault) {
        this.urlItemImageDefault = urlItemImageDefault;
    }

    public void setUrlLocationDataImageDefault(String urlLocationDataImageDefault) {
        this.urlLocationDataImageDefault = urlLocationDataImageDefault;
    }

    public void setUrlLocationImageDefault(String urlLocationImageDefault) {
        this.urlLocationImageDefault = urlLocationImageDefault;
    }

    /**
     * Setting the URL doesn't change mustDownloadLogo1; each of the two is set on its own.
     */
    public void setUrlLogo1(String urlLogo1) {
        this.urlLogo1 = urlLogo1;
    }

    public void setUrlLogo2(String urlLogo2) {
        this.urlLogo2 = urlLogo2;
    }

    public void setUrlMapImageDefault(String urlMapImageDefault) {
        this.urlMapImageDefault = urlMapImageDefault;
    }

    public void setUrlMasterGroupImageDefault(String urlMasterGroupImageDefault) {
        this.urlMasterGroupImageDefault = urlMasterGroupImageDefault;
    }

    public void setUrlSectionImageDefault(String urlSectionImageDefault) {
        this.urlSectionImageDefault = urlSectionImageDefault;
    }

    public void setUrlServlet(String urlServlet) {
        this.urlServlet = urlServlet;
    }

    public void setUrlSubgroupImageDefault(String urlSubgroupImageDefault) {
        this.urlSubgroupImageDefault = urlSubgroupImageDefault;
    }

    public void setUrlToDownloadBarcodeScannerAPK(String urlToDownloadBarcodeScannerAPK) {
        this.urlToDownloadBarcodeScannerAPK = urlToDownloadBarcodeScannerAPK;
    }

    public void setUrlToDownloadScanAPK(String urlToDownloadScanAPK) {
        this.urlToDownloadScanAPK = urlToDownloadScanAPK;
    }

    public void setUrlToDownloadSendSMSServiceApk(String urlToDownloadSendSMSServiceApk) {
        this.urlToDownloadSendSMSServiceApk = urlToDownloadSendSMSServiceApk;
    }

    public void setUrlToDownloadUMovMeLabelPrinter(String urlToDownloadUMovMeLabelPrinter) {
        this.urlToDownloadUMovMeLabelPrinter = urlToDownloadUMovMeLabelPrinter;
    }

    public void setUrlToDownloadUmovPrinterApk(String urlToDownloadUmovPrinterApk) {
        this.urlToDownloadUmovPrinterApk = urlToDownloadUmovPrinterApk;
    }

    public void setUsesSmallSizeForIconDownloads(boolean usesSmallSizeForIconDownloads) {
        this.usesSmallSizeForIconDownloads = usesSmallSizeForIconDownloads;
    }

    public void setValidateUserDisponibility(boolean pValidateUserDisponibility) {
        this.validateUserDisponibility = pValidateUserDisponibility;
    }

    public void setVideoSectionFieldMaxSize(int videoSectionFieldMaxSize) {
        this.videoSectionFieldMaxSize = videoSectionFieldMaxSize;
    }

    /**
     * Accepts null, which replaces NOT_DEFINED.
     */
    public void setViewTaskTypeLR(TaskViewType viewTaskTypeLR) {
        this.viewTaskTypeLRValue = viewTaskTypeLR;
    }

    /**
     * Accepts null, which replaces the list-layout default.
     */
    public void setViewTypeTaskOnListOrGrid(ViewTaskOnListOrGridType viewTypeTaskOnListOrGrid) {
        this.viewTypeTaskOnListOrGrid = viewTypeTaskOnListOrGrid;
    }

    public void setWebRouterUrl(String webRouterUrl) {
        this.webRouterUrl = webRouterUrl;
    }

    /**
     * The lowercase u after set matches the getter getuMovActivityCreateTime.
     */
    public void setuMovActivityCreateTime(String uMovActivityCreateTime) {
        this.uMovActivityCreateTime = uMovActivityCreateTime;
    }
}
