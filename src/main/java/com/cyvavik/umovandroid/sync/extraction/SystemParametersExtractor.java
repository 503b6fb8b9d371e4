/*
 * Fills the stored system parameters from one sync record whose values arrive in a fixed
 * positional order, writing them into the object returned by SystemParametersService and handing
 * it back through afterExtraction. The constructor snapshots the push notification flag before any
 * record is applied. When extraction ends, onExtractEnd compares that snapshot with the value
 * after extraction and calls enableFenviLix when the flag has switched on. getService returns the
 * same SystemParametersService instance to the EntityExtractor base class.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.FenviLixService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.GPSProviderType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;

public class SystemParametersExtractor extends EntityExtractor {

    /**
     * Kept only to be passed to enableFenviLix when extraction ends.
     */
    private final Context context;
    /**
     * Serves both as the source of the current parameters and as the receiver of afterExtraction;
     * getService returns this same instance.
     */
    private final SystemParametersService systemParametersService;
    private final FenviLixService fenviLixService;
    /**
     * Push notification flag as it was before this extractor read any record. Being final, it is
     * never refreshed, so onExtractEnd always compares against the value seen at construction
     * time.
     */
    private final boolean enablePushNotification;

    public SystemParametersExtractor(Context context) {
        this.context = context;
        this.systemParametersService = new SystemParametersService(context);
        this.fenviLixService = FenviLixService.getInstance();
        // Read here rather than in onExtractBegin, so the extractor has to be created before
        // extractRecord runs for the snapshot to hold the value from before the sync.
        this.enablePushNotification = systemParametersService.getSystemParameters().isEnablePushNotification();
    }

    /**
     * Each getNext call and each skip consumes exactly one field, so the order of the reads below
     * is the record layout. Inserting, removing or reordering one read shifts every later value
     * onto the wrong setter, and the skip calls must stay to keep positions aligned. The object is
     * changed in place, so any property not set here keeps the value it had before.
     */
    @Override
    public void extractRecord(RecordData recordData) {
        // Get point of reference
        SystemParameters pointOfReference = systemParametersService.getSystemParameters();

        // Keep the previous logo URLs to detect changes for the image download
        String urlLogo1 =  pointOfReference.getUrlLogo1();
        String urlLogo2 =  pointOfReference.getUrlLogo2();

        // The three server addresses arrive grouped by kind: three URLs, then three ports, then
        // three complements, rather than one address, port and complement per server.
        pointOfReference.setUrl1(recordData.getNextString());
        pointOfReference.setUrl2(recordData.getNextString());
        pointOfReference.setUrl3(recordData.getNextString());
        pointOfReference.setPort1(recordData.getNextInt());
        pointOfReference.setPort2(recordData.getNextInt());
        pointOfReference.setPort3(recordData.getNextInt());
        pointOfReference.setComplement1(recordData.getNextString());
        pointOfReference.setComplement2(recordData.getNextString());
        pointOfReference.setComplement3(recordData.getNextString());
        // Kept as a raw int; only a few values further down are converted to enum types through
        // parseByIdentifier.
        pointOfReference.setExhibitionWayTask(recordData.getNextInt());
        pointOfReference.setShowHeaderDataLocationAndTask(recordData.getNextBooleanAs1Or0());
        pointOfReference.setUrlServlet(recordData.getNextString());
        pointOfReference.setServletPort(recordData.getNextInt());
        pointOfReference.setServletComplement(recordData.getNextString());
        pointOfReference.setUrlGeoPosition(recordData.getNextString());
        recordData.skip(); // unused field
        pointOfReference.setAlternativeIdLocationOnlineQuery(recordData.getNextString());
        pointOfReference.setActivitiesSourceForNewTasks(recordData.getNextInt());
        pointOfReference.setExpirationDaysForInactivatedActivities(recordData.getNextInt());
        pointOfReference.setOrdinationWayTask(recordData.getNextInt());
        pointOfReference.setShowFilterPeopleAnaliticalQuery(recordData.getNextBooleanAs1Or0());
        pointOfReference.setTimeOutGps(recordData.getNextInt());
        // The only value in the record read as a long.
        pointOfReference.setDefaultItemId(recordData.getNextLong());
        pointOfReference.setCanEditLocation(recordData.getNextBooleanAs1Or0());
        pointOfReference.setCanCreateLocation(recordData.getNextBooleanAs1Or0());
        pointOfReference.setCanCreateTask(recordData.getNextBooleanAs1Or0());
        pointOfReference.setSyncModeTaskBeginHistorical(recordData.getNextInt());
        recordData.skip(); // unused field
        pointOfReference.setUrlLogo1(recordData.getNextString());
        pointOfReference.setAutomaticSyncPeriod(recordData.getNextInt());

        pointOfReference.setUrlLogo2(recordData.getNextString());
        pointOfReference.setShowRoutesButton(recordData.getNextBooleanAs1Or0());
        pointOfReference.setPhotoSyncInBackground(recordData.getNextBooleanAs1Or0());
        pointOfReference.setMediaPartMaxSize(recordData.getNextInt());
        pointOfReference.setLimitListItems(recordData.getNextInt());
        pointOfReference.setImageSize(recordData.getNextInt());
        // The other flags use getNextBooleanAs1Or0, but this one is read with
        // getNextBooleanAsSOrN, so its position in the record uses a different boolean encoding.
        pointOfReference.setDataCompressionEnable(recordData.getNextBooleanAsSOrN());
        pointOfReference.setSizePackageSync(recordData.getNextInt());
        pointOfReference.setUrlEmptyMedia(recordData.getNextString());
        // Called mid-record, after both new logo URLs have been set on the object, with the values
        // saved before they were overwritten. The service therefore receives the old URLs while
        // the object already holds the new ones, and moving this call above the logo setters would
        // change what the object holds when it runs.
        systemParametersService.onImageUrlChanges(urlLogo1, urlLogo2);

        pointOfReference.setUrlToDownloadBarcodeScannerAPK(recordData.getNextString());
        recordData.skip(); // unused field
        pointOfReference.setShowDashboards(recordData.getNextBooleanAs1Or0());
        pointOfReference.setChangePassword(recordData.getNextString());
        // The record value is multiplied by 1000 before storing: 30 becomes 30000 and 0 stays 0.
        // Values above 2147483 exceed the int range after multiplying and wrap around.
        pointOfReference.setTimeTimeOutConnection(recordData.getNextInt() * 1000);
        // Derived rather than read. A stored timeout of 0 switches the timeout off, and any other
        // value, negative included, switches it on.
        pointOfReference.setEnableTimeOutConnection(pointOfReference.getTimeTimeOutConnection() != 0);
        pointOfReference.setPhotoSectionFieldMaxSize(recordData.getNextInt());
        pointOfReference.setMaxPercentageExternalStorageUsage(recordData.getNextInt());
        pointOfReference.setMustExecuteTaskByPriority(recordData.getNextBooleanAs1Or0());
        pointOfReference.setShowAlertForNewTasks(recordData.getNextBooleanAs1Or0());
        recordData.skip(); // unused field
        pointOfReference.setImageQuality(recordData.getNextInt());
        pointOfReference.setTaskListGroupingField(recordData.getNextString());
        pointOfReference.setShowQueriesButton(recordData.getNextBooleanAs1Or0());

        pointOfReference.setBarcodeScannerModeTaskSearch(recordData.getNextInt());
        pointOfReference.setBarcodeScannerModeItemSearch(recordData.getNextInt());

        pointOfReference.setGroupsTasksByActivityType(recordData.getNextBooleanAs1Or0());

        pointOfReference.setCreateSystemLog(recordData.getNextBooleanAs1Or0());
        pointOfReference.setSystemLogLimit(recordData.getNextInt());

        // Operation log parameters
        pointOfReference.setBackupPhotosLimit(recordData.getNextInt());
        pointOfReference.setCreateOperationLog(recordData.getNextBooleanAs1Or0());
        pointOfReference.setOperationLogLimit(recordData.getNextInt());

        recordData.skip(); // unused field
        recordData.skip(); // unused field

        pointOfReference.setSecureConnection(recordData.getNextBooleanAs1Or0());

        // Geo Position plugin
        pointOfReference.setGeoPositionUrl(recordData.getNextString());
        // The geo position port is read as a string, unlike the ints read for the three server
        // ports and the servlet port.
        pointOfReference.setGeoPositionPort(recordData.getNextString());
        pointOfReference.setGeoPositionComplement(recordData.getNextString());

        // Locale is stored as the raw string from the record; nothing here validates it.
        pointOfReference.setLocale(recordData.getNextString());

        pointOfReference.setUrlItemImageDefault(recordData.getNextString());
        pointOfReference.setUrlSubgroupImageDefault(recordData.getNextString());
        pointOfReference.setUrlMasterGroupImageDefault(recordData.getNextString());
        pointOfReference.setUrlLocationImageDefault(recordData.getNextString());
        pointOfReference.setUrlActivityImageDefault(recordData.getNextString());
        pointOfReference.setUrlSectionImageDefault(recordData.getNextString());
        pointOfReference.setUrlActivityTypeImageDefault(recordData.getNextString());
        pointOfReference.setUrlToDownloadUmovPrinterApk(recordData.getNextString());

        pointOfReference.setShowEndDateInCreateTask(recordData.getNextBooleanAs1Or0());
        pointOfReference.setAutomaticDateTimeSettings(recordData.getNextBooleanAs1Or0());

        recordData.skip(); // unused field

        // The int identifier is turned into a GPSProviderType before storing, so the parameters
        // hold the enum rather than the number.
        pointOfReference.setGpsProviderType(GPSProviderType.parseByIdentifier(recordData.getNextInt()));

        pointOfReference.setLoadItensBatchSize(recordData.getNextInt());

        recordData.skip(); // unused field

        pointOfReference.setShowPendingHistoricalsToDelete(recordData.getNextBooleanAs1Or0());

        // Option to replace the images by smaller sizes
        pointOfReference.setUsesSmallSizeForIconDownloads(recordData.getNextBooleanAs1Or0());

        pointOfReference.setLimitListTasks(recordData.getNextInt());

        recordData.skip(); // unused field

        recordData.skip(); // unused field

        // Image loader pool size, memory cache size and download mode are stored as plain ints
        // with no range check here.
        pointOfReference.setImageLoaderThreadPoolSize(recordData.getNextInt());
        pointOfReference.setImageMemoryCacheSize(recordData.getNextInt());
        pointOfReference.setImageDownloadMode(recordData.getNextInt());

        // View tasks in List or Grid formats
        pointOfReference.setViewTypeTaskOnListOrGrid(ViewTaskOnListOrGridType.parseByIdentifier(recordData.getNextInt()));

        // Like the list or grid choice above, the task view type is stored as the enum parsed from
        // its identifier.
        pointOfReference.setViewTaskTypeLR(TaskViewType.parseByIdentifier(recordData.getNextInt()));

        pointOfReference.setUrlToDownloadScanAPK(recordData.getNextString());

        recordData.skip(); // unused field

        pointOfReference.setDontExecuteSimultaneousTask(recordData.getNextBooleanAs1Or0());

        pointOfReference.setTaskExhibitionField1(recordData.getNextString());
        pointOfReference.setTaskExhibitionField2(recordData.getNextString());
        pointOfReference.setTaskExhibitionField3(recordData.getNextString());
        pointOfReference.setTaskExhibitionField4(recordData.getNextString());
        // Stored as the raw number; no unit conversion is applied here, unlike the connection
        // timeout.
        pointOfReference.setMaxRecordTimeForActivityTaskInMinutes(recordData.getNextInt());
        pointOfReference.setConvertKilometersToMiles(recordData.getNextBooleanAs1Or0());

        recordData.skip(); // unused field
        pointOfReference.setUrlMapImageDefault(recordData.getNextString());
        pointOfReference.setUrlLocationDataImageDefault(recordData.getNextString());

        recordData.skip(); // unused field

        // This is the value onExtractEnd compares with the snapshot taken in the constructor.
        pointOfReference.setEnablePushNotification(recordData.getNextBooleanAs1Or0());
        recordData.skip(); // unused field

        pointOfReference.setUrlToDownloadSendSMSServiceApk(recordData.getNextString());

        pointOfReference.setApplicationDescription(recordData.getNextString());

        pointOfReference.setTaskExhibitionType(TasksExhibitionType.parseByIdentifier(recordData.getNextInt()));

        pointOfReference.setValidateUserDisponibility(recordData.getNextBooleanAs1Or0());
        pointOfReference.setSearchTasksMode(recordData.getNextInt());

        pointOfReference.setPaymentApiUrl(recordData.getNextString());
        pointOfReference.setPaymentWebUrl(recordData.getNextString());

        pointOfReference.setOrderByTasksForDesc(recordData.getNextBooleanAs1Or0());

        // Read into a local first so the POPUP identifier can be swapped for the LIST identifier
        // before parseByIdentifier; all other identifiers pass through unchanged.
        int activityViewType = recordData.getNextInt();
        // POPUP is shown as LIST
        if (activityViewType == ActivityTaskViewType.POPUP.getIdentifier())
            activityViewType = ActivityTaskViewType.LIST.getIdentifier();
        pointOfReference.setActivityTaskViewType(ActivityTaskViewType.parseByIdentifier(activityViewType));

        pointOfReference.setAvailableSpaceInSdCard(recordData.getNextInt());

        pointOfReference.setWebRouterUrl(recordData.getNextString());
        pointOfReference.setManagementPanelUrl(recordData.getNextString());
        pointOfReference.setShowWebRouter(recordData.getNextBooleanAs1Or0());
        pointOfReference.setAllowsManualRouting(recordData.getNextBooleanAs1Or0());
        pointOfReference.setAllowsGoogleRouting(recordData.getNextBooleanAs1Or0());

        pointOfReference.setDocumentSectionFieldMaxSize(recordData.getNextInt());
        pointOfReference.setVideoSectionFieldMaxSize(recordData.getNextInt());

        pointOfReference.setUrlToDownloadUMovMeLabelPrinter(recordData.getNextString());

        pointOfReference.setMandatorySyncOnFirstDayOperation(recordData.getNextBooleanAs1Or0());

        pointOfReference.setLastGeoCoordinatesTimeToLiveInMinutes(recordData.getNextInt());

        // Five tracking values arrive as consecutive ints and are stored without unit conversion
        // or range check.
        pointOfReference.setGpsTrackingTimeInterval(recordData.getNextInt());
        pointOfReference.setGpsTrackingDistanceInterval(recordData.getNextInt());
        pointOfReference.setGpsTrackingMinimalDistanceBetweenTwoCoordinates(recordData.getNextInt());
        pointOfReference.setGpsTrackingMinimalCoordinatePrecision(recordData.getNextInt());
        pointOfReference.setGpsTrackingCaptureAccuracy(recordData.getNextInt());

        pointOfReference.setBackupPhotosInPublicDirectory(recordData.getNextBooleanAs1Or0());

        pointOfReference.setUrlBaseFromHistoricals(recordData.getNextString());

        pointOfReference.setShowMapOptionInTask(recordData.getNextBooleanAs1Or0());
        pointOfReference.setShowAnaliticalQueryOptionInTask(recordData.getNextBooleanAs1Or0());

        // Eleven download-after-extraction flags follow in a fixed order: task, location, item and
        // agent images first, then activity task, section, item group and master group defaults.
        pointOfReference.setDownloadAfterExtractionDefaultImageTask(recordData.getNextBooleanAs1Or0());
        pointOfReference.setDownloadAfterExtractionCustomImageTask(recordData.getNextBooleanAs1Or0());
        pointOfReference.setDownloadAfterExtractionDefaultImageLocation(recordData.getNextBooleanAs1Or0());
        pointOfReference.setDownloadAfterExtractionCustomImageLocation(recordData.getNextBooleanAs1Or0());
        pointOfReference.setDownloadAfterExtractionDefaultImageItem(recordData.getNextBooleanAs1Or0());
        pointOfReference.setDownloadAfterExtractionCustomImageItem(recordData.getNextBooleanAs1Or0());
        pointOfReference.setDownloadAfterExtractionCustomImageAgent(recordData.getNextBooleanAs1Or0());

        pointOfReference.setDownloadAfterExtractionDefaultImageActivityTask(recordData.getNextBooleanAs1Or0());
        pointOfReference.setDownloadAfterExtractionDefaultImageSection(recordData.getNextBooleanAs1Or0());

        pointOfReference.setDownloadAfterExtractionDefaultImageItemGroup(recordData.getNextBooleanAs1Or0());
        pointOfReference.setDownloadAfterExtractionDefaultImageMasterGroup(recordData.getNextBooleanAs1Or0());

        pointOfReference.setDisableShowInitialDateWhenCreateNewTask(recordData.getNextBooleanAs1Or0());

        pointOfReference.setAuthenticationTypes(recordData.getNextInt());

        pointOfReference.setUrlBusiness(recordData.getNextString());

        pointOfReference.setOnlyDoAutomaticSyncWhenAgentIsActiveToWork(recordData.getNextBooleanAs1Or0());
        pointOfReference.setOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork(recordData.getNextBooleanAs1Or0());

        pointOfReference.setShowAlertIconOnTaskWithSomeExecution(recordData.getNextBooleanAs1Or0());
        pointOfReference.setShowFirstTaskOnlyData(recordData.getNextBooleanAs1Or0());

        // Tracking fields
        pointOfReference.setGpsTrackingUsesGooglePlayService(recordData.getNextBooleanAs1Or0());
        pointOfReference.setGpsExecutionUsesGooglePlayService(recordData.getNextBooleanAs1Or0());
        pointOfReference.setGpsExecutionMinimalCoordinatePrecision(recordData.getNextInt());
        pointOfReference.setGpsExecutionCaptureAccuracy(recordData.getNextInt());

        recordData.skip(); // unused field

        // Routing tasks by radial distance
        pointOfReference.setRadiusKmForRouting(recordData.getNextInt());
        pointOfReference.setRoutingOfFormType(recordData.getNextInt());
        // Computed from the object rather than read from the record, so it consumes no field. It
        // is set after the routing form type has been written, so it must stay below
        // setRoutingOfFormType.
        pointOfReference.setShouldDoRoutingWithRadius(pointOfReference.isRoutingFormTypeIsRoutingByRadius());

        // Minimal version to sync and open the app
        pointOfReference.setMinimalVersion(recordData.getNextString());

        // Update the tasks date/time when routing
        pointOfReference.setUpdateTaskDateTimeOnRouting(recordData.getNextBooleanAs1Or0());

        pointOfReference.setGroupingActivityTaskByActivityType(recordData.getNextBooleanAs1Or0());

        pointOfReference.setRoutingMachineUrl(recordData.getNextString());

        pointOfReference.setEnableLockWithRoot(recordData.getNextBooleanAs1Or0());
        pointOfReference.setShowCounterGroupedTasks(recordData.getNextBooleanAs1Or0());

        pointOfReference.setMustDenyClearUser(recordData.getNextBooleanAs1Or0());
        pointOfReference.setMandatoryUpdateVersion(recordData.getNextBooleanAs1Or0());
        pointOfReference.setNewVersionUrl(recordData.getNextString());

        pointOfReference.setMaxNumberOfActivityHistoricalForTaskExecution(recordData.getNextInt());

        // Three background send intervals in a row: the default, then the ones used after the
        // first and after the second communication error, each stored as read.
        pointOfReference.setSendBackgroundDataDefaultInterval(recordData.getNextInt());
        pointOfReference.setSendBackgroundDataIntervalAfterFirstSyncCommunicationError(recordData.getNextInt());
        pointOfReference.setSendBackgroundDataIntervalAfterSecondSyncCommunicationError(recordData.getNextInt());

        recordData.skip(); // unused field

        // Runs only after every field, including the final skip, has been read, and hands the
        // fully updated object to the service.
        systemParametersService.afterExtraction(pointOfReference);
    }

    /**
     * Gives the base class the same service instance used to read and update the parameters.
     */
    @Override
    public CrudService getService() {
        return this.systemParametersService;
    }

    /**
     * Reads the current flag from the service after extraction. A change from true to false, or no
     * change, calls nothing here.
     */
    @Override
    public void onExtractEnd() {

        // Notification of activation control, only if it changed from false to true
        if (systemParametersService.getSystemParameters().isEnablePushNotification() != enablePushNotification
                && systemParametersService.getSystemParameters().isEnablePushNotification()) {
            // Uses the context supplied to the constructor.
            fenviLixService.enableFenviLix(context);
        }

    }
}
