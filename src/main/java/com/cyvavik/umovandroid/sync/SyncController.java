/*
 * Runs one data synchronization with the server. sync() guards against concurrent runs, doSync()
 * sends historical data, then receives, stores and extracts server packages. It then confirms
 * tasks and triggers media, geo-position and working-journey sends, and afterSync() routes the
 * outcome to subclass hooks or the SyncListener. The value of syncHeader.getStat() selects nearly
 * every branch: the payload, request type, URL, database transaction, package storage and
 * follow-up work. Fields such as syncSucceeded, syncResult, messages and receivedData carry state
 * between these steps, so the steps must run in the order doSync() calls them.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.SendBackgroundData;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncPackage;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ExtractionService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SyncPackageService;
import com.cyvavik.umovandroid.service.SyncService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.WorkingJourneyReadyToBeSentService;
import com.cyvavik.umovandroid.service.downloadimagesentity.DownloadImagesEntityExecutor;
import com.cyvavik.umovandroid.sslpinning.SSLPinningService;
import com.cyvavik.umovandroid.sync.extraction.ExtractionListener;
import com.cyvavik.umovandroid.sync.extraction.ExtractionManager;
import com.cyvavik.umovandroid.sync.historical.HistoricalManager;
import com.cyvavik.umovandroid.view.ProcessingDialog;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableTaskSection;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.onlinequery.ActivityOnlineQueryListNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ExtractionListener so that ExtractionService can report how many packages it is about
 * to extract through onBeginExtractPackage, which forwards the count to the subclass hook
 * onExtractingData.
 */
public abstract class SyncController implements ExtractionListener {

    /**
     * User-facing texts collected during transfer, extraction and task confirmation; getMessages()
     * joins them and finishProcessAfterSync decides from the result whether to show a dialog or
     * end silently.
     */
    private final List<String> messages = new ArrayList<>();
    private final HistoricalManager historicalManager;
    protected SyncHeader syncHeader;
    protected SyncOptions syncOptions;
    protected Context context;
    protected SystemParameters systemParameters;
    protected final FeatureToggle featureToggle;

    private final SyncUrlBuilder urlBuilder;
    private final SyncPackageService syncPackageService;
    private final SyncService syncService;
    private final MobileParametersService mobileParametersService;
    private final MediaHistoricalReadyToBeSentService mediaHistoricalService;

    /**
     * Starts as a failed result; extraction fills it in place and onServerSyncResult replaces it,
     * so afterSync reads whichever object the last step left here.
     */
    protected SyncResult syncResult = new SyncResult(false);

    /**
     * Set by onServerSyncResult (or directly for stat 24) and narrowed with &= for stat 21 when
     * follow-up sends leave records behind.
     */
    private boolean syncSucceeded;
    /**
     * When false, doSync skips the task conference request; changed only through
     * setMustConfirmTasksAfterDoSync, which must be called before sync().
     */
    private boolean mustConfirmTasks = true;
    /**
     * Non-null only while connect() is running a request, so getCurrentConnector() exposes the
     * in-flight connection and returns null between requests.
     */
    private CancelableHttpConnector connector;
    /**
     * Holds the raw response only for stats 10 and 23, where mustExtractDataFromDataConnection
     * makes the loop keep the response in memory instead of storing packages.
     */
    private String receivedData;

    /**
     * Set together by finishOnlineQuery when an online query parses without an extractor
     * exception; startOnlineQueryFlow reads the stored result afterwards.
     */
    private boolean onlineQueryPending;
    private ResultTypeOnlineQuery onlineQueryResult;
    /**
     * When true, afterSync hands the result to SSLPinningService before any device-status check.
     */
    private boolean sslPinningError;
    /**
     * Reset at the start of every executeConnections call; when set, finishProcessAfterSync
     * replaces the collected messages with an empty string.
     */
    private boolean syncCanceled;
    /**
     * Filled only by addMessageToNewTasks and used as the text of the audible alert after a
     * request type 21 succeeds.
     */
    private String newTasksMessage;
    private SyncListener listener;

    public abstract boolean isForegroundSync();

    /**
     * System parameters and the feature toggle are read once here, so a controller keeps the
     * values current at construction time for its whole run.
     */
    public SyncController(Context context, SyncHeader syncHeader, SyncOptions syncOptions, SyncListener syncListener) {
        this.context = context;
        this.syncHeader = syncHeader;
        this.syncOptions = syncOptions;
        this.listener = syncListener;
        this.systemParameters = new SystemParametersService(context).getSystemParameters();
        historicalManager = new HistoricalManager(context);
        urlBuilder = new SyncUrlBuilder(context);
        syncPackageService = new SyncPackageService(context);
        syncService = new SyncService();
        featureToggle = new FeatureToggleService().getFeatureToggle();
        mobileParametersService = new MobileParametersService(context);
        mediaHistoricalService = new MediaHistoricalReadyToBeSentService(context);
    }

    protected abstract void onScheduledAbsence(DeviceChangedStatus deviceChangedStatus);

    protected abstract void onOutOfWorkingJourney(DeviceChangedStatus deviceChangedStatus, SyncHeader syncHeader);

    protected abstract MediaSyncController createMediaSyncController();

    protected abstract void onDeprecatedDeviceDetected(DeviceChangedStatus deviceChangedStatus);

    public abstract ProcessingDialog getProcessingDialog();

    protected abstract void onExtractingData(int packagesToRead);

    protected abstract void onSendingPackage(int packageNumber);

    protected abstract void onStartSendingData();

    protected abstract void onEnding();

    protected abstract void onMessage(String message);

    protected abstract void onToastMessage(String message);

    protected abstract void onMessage(String message, String title, Runnable runnable);

    /**
     * Does nothing, without any feedback, if another data sync or an extraction is already
     * running. afterSync runs only when doSync returns true, which is false only when received
     * data failed to extract.
     */
    public void sync() {
        if (UMovApplication.getInstance().thereIsNoRunningDataSync() && ExtractionService.thereIsNoDataExtraction()) {
            UMovApplication.getInstance().executeSynchronized(new Runnable() {
                @Override
                public void run() {
                    beforeSync();

                    if (doSync()) {
                        afterSync();
                    }
                }
            });
        }
    }

    /**
     * For every stat except 10, stored packages are cleared first so leftovers from an earlier run
     * are not extracted together with the new ones.
     */
    private void beforeSync() {
        if (syncHeader.getStat() != 10) //requisição única
        {
            syncPackageService.deleteAll();
        }
    }

    /**
     * Branch order matters: an SSL pinning error wins over any device status, and device statuses
     * win over normal completion. For stat 0, entity images are downloaded before finishing. Other
     * stats finish only when a listener was supplied.
     */
    private void afterSync() {
        disableSyncPendingAndStopGetmoNotifications();

        if (sslPinningError) {
            SSLPinningService sslService = new SSLPinningService(this.context);
            sslService.mustAppGoOutWhenHasSslError(syncResult);
        } else if (syncResult.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.DEPRECATED_DEVICE) {
            onDeprecatedDeviceDetected(syncResult.getDeviceChangedStatus());
        } else if (syncResult.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.OUT_OF_WORKING_JOURNEY) {
            onOutOfWorkingJourney(syncResult.getDeviceChangedStatus(), syncHeader);
        } else if (syncResult.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.SCHEDULED_ABSENCE) {
            onScheduledAbsence(syncResult.getDeviceChangedStatus());
        } else if (syncHeader.getStat() == 0) { // foi o login?
            downloadImagesEntityAfterSync();
            finishProcessAfterSync();
        } else if (this.listener != null) {
            finishProcessAfterSync();
        }
    }

    private void disableSyncPendingAndStopGetmoNotifications() {
        new LocalNotificationService(this.context, "", 444).stopNotification();
    }

    private void downloadImagesEntityAfterSync() {
        DownloadImagesEntityExecutor downloadImagesEntityExecutor = new DownloadImagesEntityExecutor(this.context);
        downloadImagesEntityExecutor.processDownload();
    }

    /**
     * Returns false only when the transfer worked but extraction failed. A failed transfer still
     * returns true so that afterSync can report the error messages added here.
     */
    private boolean doSync() {
        syncHeader.setFromForegroundSync(isForegroundSync());
        // Marks this controller as the running sync; every path below releases it through
        // finishCurrentSyncControllerSemaphore before follow-up work starts.
        startCurrentSyncControllerSemaphore();

        beforeTransferData();

        startForegroundServiceOnLogin();

        if (transferData()) {
            if (extractReceivedData()) {
                setLastSyncDateAndTime(syncSucceeded);

                // confirmTasks posts its request through executeSynchronized, so doSync continues
                // without waiting for the conference response.
                if (this.mustConfirmTasks) {
                    confirmTasks();
                }
                finishCurrentSyncControllerSemaphore();

                boolean connectionAndExtractionResultsAreOk = connectionAndExtractionResultsAreOk();

                // Stats 10 and 24 need no follow-up. Stat 23 records the outcome for the
                // background send interval and starts follow-ups asynchronously when all is well.
                // Other stats download images, then run follow-ups either synchronously with
                // verification (stat 21) or asynchronously.
                switch (syncHeader.getStat()) {
                    case 10:
                    case 24: {
                        break;
                    }
                    case 23: {
                        UMovApplication.getInstance().updateLastSyncStatusAndSendBackgroundDataInterval(connectionAndExtractionResultsAreOk, SendBackgroundData.getCurrentInterval());

                        if (connectionAndExtractionResultsAreOk) {
                            startMediaSyncService();
                            doGeoPositionSync();
                            doWorkingJourneysAndTimeWorkIntervalsSync();
                        }

                        break;
                    }
                    default: {
                        if (connectionAndExtractionResultsAreOk) {
                            new ImageSync(this.context).downloadImages();

                            if (syncHeader.getStat() == 21) {
                                // A follow-up that leaves records unsent turns an otherwise
                                // successful sync into a failure, e.g. true & false gives false,
                                // and the inside-app transfer error message is queued.
                                syncSucceeded &= doGeoPositionSyncMediaSyncAndWorkingJourneysSyncNow();

                                if (!syncSucceeded) {
                                    this.messages.add(getContext().getResources().getString(R.string.transferDataErrorFromInsideApp));
                                }
                            } else {
                                startMediaSyncService();
                                doGeoPositionSync();
                                doWorkingJourneysAndTimeWorkIntervalsSync();
                            }
                        }

                        break;
                    }
                }
            } else {
                // Extraction failed: state is released here because afterSync will not run, and
                // the pending-sync notification is stopped directly.
                finishCurrentSyncControllerSemaphore();
                SystemParametersService.releaseInstanceSystemParameters();
                disableSyncPendingAndStopGetmoNotifications();
                return false;
            }
        } else {
            // Transfer failed: syncSucceeded becomes false with a fresh failed SyncResult, yet the
            // last sync date and time is still saved through SyncService, unlike
            // setLastSyncDateAndTime, which only runs on success.
            if (syncHeader.getStat() == 23) {
                UMovApplication.getInstance().updateLastSyncStatusAndSendBackgroundDataInterval(false, SendBackgroundData.getCurrentInterval());
            }
            addTransferErrorMessages();
            finishCurrentSyncControllerSemaphore();
            SystemParametersService.releaseInstanceSystemParameters();

            onServerSyncResult(false, new SyncResult(false));
            syncService.saveLastSyncDateTime(this.context);
        }

        return true;
    }

    /**
     * Success means nothing is left to send: each record count is read after its sender ran, so a
     * zero count shows that every geo-position, media and working-journey record went out.
     */
    private boolean doGeoPositionSyncMediaSyncAndWorkingJourneysSyncNow() {
        doGeoPositionSync();

        GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(this.context);
        boolean geoPositionSucceed = geoPositionHistoricalService.getRecordsCount() == 0;

        boolean mediaSucceed = doMediaSyncNow();

        doWorkingJourneysAndTimeWorkIntervalsSync();

        WorkingJourneyReadyToBeSentService workingJourneyReadyToBeSentService = new WorkingJourneyReadyToBeSentService(this.context);
        boolean workingJourneyReadyToBeSentServiceSucceed = workingJourneyReadyToBeSentService.getRecordsCount() == 0;

        return geoPositionSucceed && mediaSucceed && workingJourneyReadyToBeSentServiceSucceed;
    }

    /**
     * Uses the subclass-supplied controller and waits for its sync, then treats an empty media
     * table as success.
     */
    private boolean doMediaSyncNow() {
        MediaSyncController mediaSyncController = createMediaSyncController();
        mediaSyncController.sync();

        return mediaHistoricalService.getRecordsCount() == 0;
    }

    /**
     * Sends working journeys, time work intervals and activity task cycle executions in that fixed
     * order, each through its own controller, without checking the results.
     */
    private void doWorkingJourneysAndTimeWorkIntervalsSync() {
        WorkingJourneySyncController workingJourneySyncController = new WorkingJourneySyncController(this.context);
        workingJourneySyncController.sendData();

        TimeWorkIntervalsSyncController timeWorkIntervalsSyncController = new TimeWorkIntervalsSyncController(this.context);
        timeWorkIntervalsSyncController.sendData();

        ActivityTaskCycleExecutionSyncController activityTaskCycleExecutionSyncController = new ActivityTaskCycleExecutionSyncController(this.context);
        activityTaskCycleExecutionSyncController.sendData();
    }

    /**
     * Uses the shared MediaSyncController instance and returns without waiting, unlike
     * doMediaSyncNow.
     */
    private void startMediaSyncService() {
        MediaSyncController.getInstance().sendMediasAsynchronously();
    }

    /**
     * Completed activities are marked as synchronized before GeoPositionSyncController sends, so
     * the send includes that change.
     */
    private void doGeoPositionSync() {
        onStartSendingData();

        GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(this.context);
        geoPositionHistoricalService.markCompletedActivitiesAsSynchronized();

        GeoPositionSyncController geoPositionSyncController = new GeoPositionSyncController(this.context);
        geoPositionSyncController.sync();
    }

    /**
     * Only for stat 0; the disable setting decides whether the empty foreground service is
     * switched off (false) or on (true).
     */
    private void startForegroundServiceOnLogin() {
        if (syncHeader.getStat() == 0) { //login?
            SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(this.getContext());

            if (settingsPropertiesService.getSettingsProperties().isDisableUMovForegroundService()) {
                new UMovForegroundService().manageEmptyForegroundService(this.context, false);
            } else {
                new UMovForegroundService().manageEmptyForegroundService(this.context, true);
            }
        }
    }


    /**
     * Both the transport outcome and the server status inside the result must be good.
     */
    private boolean connectionAndExtractionResultsAreOk() {
        return this.syncSucceeded && this.syncResult.isStatusOk();
    }

    /**
     * The sync counter grows for every stat except 24, and the listener hears onSyncBegin before
     * any data is built or sent.
     */
    private void beforeTransferData() {
        if (syncHeader.getStat() != 24) { //não é syncArquivos?
            SyncCounterAndVerbasService.getInstance().incrementSyncCounter();
        }

        if (this.listener != null) {
            this.listener.onSyncBegin();
        }
    }

    /**
     * Chooses the payload and request type: stat 10 sends the listener's online query data (null
     * without a listener) as type 30. Stat 24 sends basic historical data as type 50. All others
     * send full historical data as type 50, with stat 2 first clearing the saved task list state.
     */
    private boolean transferData() {
        int type;
        String data = null;

        switch (syncHeader.getStat()) {
            case 10: {
                type = 30;
                if (this.listener != null) {
                    data = this.listener.getDataOnlineQuery();
                }
                break;
            }
            case 24: {
                data = historicalManager.generateBasicDataForBackgroundSyncOnlyReceiveData(syncHeader);
                type = 50;
                break;
            }
            default: {
                if (syncHeader.getStat() == 2) {
                    new ExpandableTaskSection.TaskListState(getContext()).removeTaskListState();
                }
                data = historicalManager.generateData(syncHeader, syncOptions);
                type = 50;
                break;
            }
        }

        return executeConnections(data, type);
    }

    /**
     * Public so it can run on its own. Nothing is sent when the conference data is blank. The
     * conference historical is cleared only after the type 21 request succeeds, and exceptions in
     * the posted runnable are printed and swallowed.
     */
    public void confirmTasks() {
        final String conferenceData = historicalManager.generateConferenceData();
        if (!TextUtils.isEmpty(conferenceData.trim())) {
            addMessageToNewTasks();

            onEnding();

            UMovApplication.getInstance().executeSynchronized(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (executeConnections(conferenceData, 21)) {
                            historicalManager.clearHistoricalTaskConference();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Sends the payload with the first request, then keeps requesting packages until one comes
     * back without the '+' continuation marker. It returns true only for a successful, uncanceled,
     * SSL-clean run. Only request types other than 21, with stats other than 23 or 24, wrap the
     * exchange in a database transaction.
     */
    private boolean executeConnections(String data, int requestType) {
        boolean success = false;
        syncCanceled = false;

        syncResult.setPackagesCount(0);

        int timeout = systemParameters.getTimeTimeOutConnection();
        int divideTimeout = 3;
        // Integer division: a configured timeout of 90 gives 30 per package and 100 gives 33.
        int packageTimeOut = timeout / divideTimeout;

        boolean dataCompressionEnable = isDataCompressionEnable(systemParameters, requestType);
        DataBaseManager dataBaseManager = DataBaseManager.getInstance(this.context);
        HttpConnectorResult connectorResult = null;

        beginDatabaseTransactionOnlyForForegroundSync(dataBaseManager, requestType);

        try {
            boolean shouldContinue = true;

            onStartSendingData();

            int packageNumber = 1;

            while (shouldContinue) {
                onSendingPackage(packageNumber);

                // Only package 1 carries the payload; later requests send null so the server just
                // returns its next package.
                if (!this.mustSendData(packageNumber, data)) {
                    data = null;
                }

                int packageConnectionTimeout = 0;

                if (packageNumber == 0) {
                    packageConnectionTimeout = timeout;
                } else {
                    packageConnectionTimeout = packageTimeOut;
                }

                connectorResult = connect(getUrl(packageNumber, requestType, syncHeader), data, packageConnectionTimeout, dataCompressionEnable);

                // Errors, cancellation and failure leave the loop immediately and are classified
                // after it. Request type 21 also stops after its single response, which is neither
                // stored nor extracted.
                if (connectorResult.isSslPinningError() || connectorResult.wasCanceled() || !connectorResult.isSuccess()) {
                    break;
                } else if (requestType == 21) {
                    break;
                }

                // Stats 10 and 23 keep the whole response for extractReceivedData; other stats
                // store each response as a SyncPackage and continue while it ends with '+'.
                if (mustExtractDataFromDataConnection()) {
                    this.receivedData = connectorResult.getReceivedDataAsString();
                    shouldContinue = false;
                } else {
                    shouldContinue = this.storeReceivedDataAndVerifyIfNeedMorePackages(connectorResult.getReceivedDataAsString());

                    if (shouldContinue) {
                        packageNumber++;

                        //the packages count is requested once, after the first package
                        if (packageNumber == 2) {
                            // A failed count request is recorded as a connection failure so that
                            // the classification below treats the whole run as failed.
                            shouldContinue = requestPackagesCount(packageConnectionTimeout);
                            if (!shouldContinue) {
                                connectorResult.setSuccess(false);
                            }
                        }
                    }
                }
            }

            // Checked in this order, so a result that is both canceled and an SSL error counts as
            // an SSL error. Only the success branch marks the transaction successful and plays the
            // conference beep.
            if (connectorResult.isSslPinningError()) {
                sslPinningError = true;
                deleteAllReceivedPackagesOnBackgroundSyncOnlyReceiveData();
            } else if (connectorResult.wasCanceled()) {
                syncCanceled = true;
                deleteAllReceivedPackagesOnBackgroundSyncOnlyReceiveData();
            } else if (connectorResult.isSuccess()) {
                playBeepOnConferenceTask(requestType);

                commitDatabaseTransactionOnlyForForegroundSync(dataBaseManager, requestType);

                success = true;
            } else {
                deleteAllReceivedPackagesOnBackgroundSyncOnlyReceiveData();
            }
        } finally {
            // Runs even when an exception escapes the loop, closing the transaction opened by the
            // begin helper under the same condition.
            endDatabaseTransactionOnlyForForegroundSync(dataBaseManager, requestType);
        }

        return success;
    }

    /**
     * Only stat 24 drops stored packages on failure, cancellation or SSL error, so partial data
     * from a failed run is not kept.
     */
    private void deleteAllReceivedPackagesOnBackgroundSyncOnlyReceiveData() {
        if (syncHeader.getStat() == 24) {
            syncPackageService.deleteAll();
        }
    }

    /**
     * This condition must stay identical in the begin, commit and end helpers, or a transaction
     * would be ended without being begun or left open.
     */
    private void endDatabaseTransactionOnlyForForegroundSync(DataBaseManager dataBaseManager, int requestType) {
        if (requestType != 21 && syncHeader.getStat() != 23 && syncHeader.getStat() != 24) { //não é syncArquivos ?
            dataBaseManager.endDataBaseTransaction();
        }
    }

    private void commitDatabaseTransactionOnlyForForegroundSync(DataBaseManager dataBaseManager, int requestType) {
        if (requestType != 21 && syncHeader.getStat() != 23 && syncHeader.getStat() != 24) { //não é syncArquivos ?
            dataBaseManager.setTransactionSuccessful();
        }
    }

    /**
     * The alert plays only after a successful type 21 request; any exception from it is printed
     * and does not affect the result.
     */
    private void playBeepOnConferenceTask(int requestType) {
        if (requestType == 21) {
            try {
                new SyncAudibleAlert(this.context, this.newTasksMessage).executeAudibleAlert();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void beginDatabaseTransactionOnlyForForegroundSync(DataBaseManager dataBaseManager, int requestType) {
        if (requestType != 21 && syncHeader.getStat() != 23 && syncHeader.getStat() != 24) { //não é syncArquivos ?
            dataBaseManager.beginDatabaseTransaction();
        }
    }

    /**
     * A new connector is built for every request and headers are added before connecting. Stats 23
     * and 24 use connectWithoutThread, others connect, and the field is cleared in finally even
     * when connecting throws. The second argument is the request body.
     */
    private HttpConnectorResult connect(String url, String urlCopy, int timeout, boolean dataCompressionEnable) {
        HttpConnectorResult connectorResult;
        this.connector = new CancelableHttpConnector(this.context);

        try {
            this.addPropertiesOnConnectionHeader();
            this.addASyncPropertiesOnConnectionHeader();

            this.addASyncEncodingToReadReceivedBytes();

            if (syncHeader.getStat() == 23 || syncHeader.getStat() == 24) //é syncArquivos?
            {
                connectorResult = this.connector.connectWithoutThread(url, urlCopy, timeout, 0, dataCompressionEnable);
            } else {
                connectorResult = this.connector.connect(url, urlCopy, timeout, 0, dataCompressionEnable);
            }
        } finally {
            this.connector = null;
        }

        return connectorResult;
    }

    /**
     * Stats 23 and 24 skip the count request and continue. Others ask for request type 60 without
     * a body or compression, extract the single reply into syncResult and continue only if its
     * status is ok. A canceled count request still returns true, so the loop goes on to the next
     * package.
     */
    private boolean requestPackagesCount(int timeout) {
        boolean mustContinue;

        if (syncHeader.getStat() == 24 || syncHeader.getStat() == 23) {
            mustContinue = true;
        } else {
            HttpConnectorResult connectorResult = connect(urlBuilder.getSyncUrl(1, 60, syncHeader), null, timeout, false);

            if (!connectorResult.wasCanceled()) {
                if (connectorResult.isSuccess()) {
                    SyncPackage syncPackage = new SyncPackage();
                    syncPackage.setData(connectorResult.getReceivedDataAsString());

                    new ExtractionService(context).extractSinglePackage(syncPackage, syncHeader, syncResult);

                    mustContinue = syncResult.isStatusOk();
                } else {
                    mustContinue = false;
                }
            } else {
                mustContinue = true;
            }
        }

        return mustContinue;
    }

    /**
     * Compression applies only when enabled in the system parameters and never to request type 30.
     */
    private boolean isDataCompressionEnable(SystemParameters systemParameters, int requestType) {
        return systemParameters.isDataCompressionEnable() && (requestType != 30);
    }

    /**
     * E.g. package 1 with "" or null returns false, so the loop sends null instead of an empty
     * body.
     */
    private boolean mustSendData(int packageNumber, String data) {
        return (packageNumber == 1 && data != null && data.length() > 0);
    }

    private boolean mustExtractDataFromDataConnection() {
        return syncHeader.getStat() == 10 || syncHeader.getStat() == 23;
    }

    /**
     * Stat 24 only clears the historicals and reports success, leaving stored packages untouched.
     * Stat 10 parses the online query and always returns true, turning parse errors into messages.
     * Other stats run ExtractionService over the stored packages and receivedData.
     */
    private boolean extractReceivedData() {
        boolean success;

        onExtractingData(0);

        switch (syncHeader.getStat()) {
            case 24: {
                historicalManager.clearHistoricalsForBackgroundSyncOnlyReceiveData();
                syncSucceeded = true;
                success = true;

                break;
            }
            case 10: {
                try {
                    ExtractionManager extractionManager = new ExtractionManager(context, false);
                    ResultTypeOnlineQuery resultTypeOnlineQuery = extractionManager.extractDataOnlineQuery(this.receivedData);
                    finishOnlineQuery(true, resultTypeOnlineQuery);
                } catch (Exception ex) {
                    finishOnlineQuery(false, null);
                }

                success = true;
                break;
            }
            default: {
                ExtractionService extractionService = new ExtractionService(getContext());
                // Passing this as the listener lets ExtractionService drive onBeginExtractPackage
                // while it works.
                extractionService.startExtraction(historicalManager, syncHeader, syncResult, this, receivedData, getProcessingDialog());

                // Checked before the generic error case so an invalid login during stat 21 still
                // counts as success; onServerSyncResult then adds no message for it.
                if (invalidLoginOnChangeUser()) {
                    onServerSyncResult(true, syncResult);
                    success = true;
                } else if (syncResult.isExtractionError() || syncResult.isInvalidLoginFromInsideApplication()) {
                    success = false;
                } else {
                    onServerSyncResult(true, syncResult);
                    success = true;
                }
                break;
            }
        }

        return success;
    }

    /**
     * Stat 0 gets the login error text; every other stat gets the inside-app text.
     */
    private void addTransferErrorMessages() {
        if (syncHeader.getStat() == 0) //é login?
        {
            this.messages.add(getContext().getResources().getString(R.string.transferDataErrorFromLogin));
        } else {
            this.messages.add(getContext().getResources().getString(R.string.transferDataErrorFromInsideApp));
        }
    }

    private boolean invalidLoginOnChangeUser() {
        return syncHeader.getStat() == 21 && syncResult.isInvalidLoginFromInsideApplication();
    }

    /**
     * Replaces both outcome fields. Stats 23 and 24 queue no message, and on success the server
     * message is queued unless it is the stat 21 invalid-login case.
     */
    private void onServerSyncResult(boolean success, SyncResult syncResult) {
        this.syncSucceeded = success;
        this.syncResult = syncResult;

        if (syncHeader.getStat() == 23 || syncHeader.getStat() == 24) { //é syncArquivos?
        } else {
            if (success && !invalidLoginOnChangeUser()) {
                this.messages.add(syncResult.getMessage());
            }
        }
    }

    /**
     * A parse failure queues the transfer error message; an extractor exception queues its own
     * message. Only a clean result is kept for startOnlineQueryFlow.
     */
    private void finishOnlineQuery(boolean succeeded, ResultTypeOnlineQuery resultTypeOnlineQuery) {
        if (succeeded) {
            if (resultTypeOnlineQuery.hasEntityExtractorException()) {
                this.messages.add(resultTypeOnlineQuery.getEntityExtractorException().getMessage());
            } else {
                this.onlineQueryPending = true;
                this.onlineQueryResult = resultTypeOnlineQuery;
            }
        } else {
            this.addTransferErrorMessages();
        }
    }

    /**
     * Stat 10 shows either the online query flow or its messages. Stats 23 and 24 report straight
     * to the listener. Others end silently when no message was queued, or go through
     * showSyncMessage otherwise. For stat 19 the success toast is suppressed afterwards.
     */
    private void finishProcessAfterSync() {
        boolean disableToastMessage = false;

        if (syncHeader.getStat() == 10) { //é requisição única
            String message;

            if (this.syncCanceled) {
                message = "";
            } else {
                message = getMessages();
            }

            if (this.onlineQueryPending) {
                startOnlineQueryFlow();
            } else {
                showOnlineQueryMessage(message);
            }

            showToastWithSuccessConnectionMessage(disableToastMessage);
        } else if (syncHeader.getStat() == 23 || syncHeader.getStat() == 24) { // é syncArquivos ?
            this.listener.onSyncEnd(syncSucceeded, syncResult, false);
        } else {
            String message;

            if (!this.syncCanceled) {
                message = getMessages();
            } else {
                message = "";
            }

            // Whitespace-only messages count as empty, so the listener ends without any dialog.
            if (TextUtils.isEmpty(message.trim())) {
                this.listener.onSyncEnd(syncSucceeded, syncResult, false);

                if (this.listener.getActionBehavior() != null) {
                    this.listener.getActionBehavior().finishActivity();
                }
            } else {
                showSyncMessage(message, this.listener, syncSucceeded, syncResult, syncHeader.getStat());
            }

            if (syncHeader.getStat() == 19) {
                disableToastMessage = true;
            }

            showToastWithSuccessConnectionMessage(disableToastMessage);
        }
    }

    /**
     * Empty text shows nothing; otherwise the hook is posted to the main looper so it runs on the
     * UI thread.
     */
    private void showOnlineQueryMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                onMessage(message);
            }
        });
    }

    /**
     * Stat 19 shows a toast and ends with a false final flag. When the error dialog applies,
     * onSyncEnd runs only after the dialog's callback; otherwise it runs at once. Both of these
     * last paths pass true as the final flag.
     */
    private void showSyncMessage(final String message, final SyncListener listener, final boolean succeeded, final SyncResult syncResult, final int typeSync) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (typeSync == 19) {
                    onToastMessage(message);

                    if (listener != null) {
                        listener.onSyncEnd(succeeded, syncResult, false);
                    }
                } else if (mustShowErrorDialog()) {
                    onMessage(message, null, new Runnable() {
                        @Override
                        public void run() {
                            executeOnSyncEnd(listener, succeeded, syncResult);
                        }
                    });
                } else {
                    executeOnSyncEnd(listener, succeeded, syncResult);
                }
            }
        });
    }

    /**
     * The dialog is shown for every stat except 0; for stat 0 it is shown unless the login
     * settings say not to show the login screen.
     */
    private boolean mustShowErrorDialog() {
        return syncHeader.getStat() != 0 || !new SettingsPropertiesService(this.context).getSettingsProperties().getLoginSettings().getNotShowLoginScreen();
    }

    private void executeOnSyncEnd(SyncListener listener, boolean succeeded, SyncResult syncResult) {
        if (listener != null) {
            listener.onSyncEnd(succeeded, syncResult, true);
            if (listener.getActionBehavior() != null) {
                listener.getActionBehavior().finishActivity();
            }
        }
    }

    /**
     * Needs both success flags. For stat 0 the toast appears only when a current activity exists
     * and no location permission disclosure must be shown first.
     */
    private void showToastWithSuccessConnectionMessage(final boolean disableToastMessage) {
        if (this.syncSucceeded && this.syncResult.isStatusOk() && !disableToastMessage) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (syncHeader.getStat() == 0 && ViewController.getCurrentActivity() != null) {
                        if (!new MarshmallowOrHigherVersionDangerousPermissionsService(ViewController.getCurrentActivity()).mustShowLocationPermissionDisclosureBeforeShowTasks()) {
                            onToastMessage(LanguageService.getValue(context, "general.messageSyncSuccessfully"));
                        }
                    } else {
                        onToastMessage(LanguageService.getValue(context, "general.messageSyncSuccessfully"));
                    }
                }
            });
        }
    }

    /**
     * Type 1 shows the form data as a message, type 0 opens the online query list with the whole
     * result as an extra, and any other type does nothing.
     */
    private void startOnlineQueryFlow() {
        switch (this.onlineQueryResult.getTypeOnlineQuery()) {
            case 1: {
                showOnlineQueryMessage(this.onlineQueryResult.getFormOnlineQuery().getData());
                break;
            }
            case 0: {
                Intent intent = new Intent(this.context, ActivityOnlineQueryListNew.class);
                intent.putExtra("ID_EXTRA_RESULT_TYPE_ONLINE_QUERY", this.onlineQueryResult);
                this.context.startActivity(intent);
                break;
            }
        }
    }

    /**
     * A trailing '+' means more packages follow, and the last character is removed before storing,
     * e.g. "abc+" stores "abc" and returns true. A null or empty response stores nothing and
     * returns false, which ends the loop.
     */
    private boolean storeReceivedDataAndVerifyIfNeedMorePackages(String receivedDataAsString) {
        boolean moreData = false;

        if (!TextUtils.isEmpty(receivedDataAsString)) //retornou bytes?
        {
            moreData = receivedDataAsString.endsWith("+");

            String data = receivedDataAsString.substring(0, receivedDataAsString.length() - 1);

            SyncPackage syncPackage = new SyncPackage();

            syncPackage.setData(data);
            syncPackageService.create(syncPackage);

            //request a garbage collection to free memory
            System.gc();
        }

        return moreData;
    }

    @Override
    public void onBeginExtractPackage(int packagesNumberToExtract) {
        onExtractingData(packagesNumberToExtract);
    }

    /**
     * Only when the alert is enabled, at least one task was created and no other message is
     * queued; the same text becomes the audible alert message.
     */
    private void addMessageToNewTasks() {
        boolean alertNewTasks = this.systemParameters.isShowAlertForNewTasks();
        boolean thereIsNewTasks = this.systemParameters.isHasCreateLeastOneTask();

        if (alertNewTasks && thereIsNewTasks && this.getMessages().length() == 0)//não possui outras mensagens
        {
            this.messages.add(LanguageService.getValue(this.context, "message.sync.newTasks"));
            this.newTasksMessage = LanguageService.getValue(this.context, "message.sync.newTasks");
        }
    }

    /**
     * Clears the running flag and the current instance together;
     * startCurrentSyncControllerSemaphore sets them, and sync() checks the running flag before
     * starting.
     */
    private void finishCurrentSyncControllerSemaphore() {
        UMovApplication.getInstance().setDataSyncIsRunning(false);
        UMovApplication.getInstance().setCurrentSyncControllerInstance(null);
    }

    private void startCurrentSyncControllerSemaphore() {
        UMovApplication.getInstance().setDataSyncIsRunning(true);
        UMovApplication.getInstance().setCurrentSyncControllerInstance(this);
    }

    /**
     * Stores the current time in the internal date format, only after a successful sync.
     */
    private void setLastSyncDateAndTime(boolean syncSucceeded) {
        if (syncSucceeded) {
            MobileParameters mobileParameters = mobileParametersService.getMobileParameters();

            mobileParameters.setLastSyncDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));

            mobileParametersService.update(mobileParameters);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Messages are separated by a blank line, e.g. ["A", "B"] gives "A\n\nB"; with no messages the
     * result is "".
     */
    public String getMessages() {
        StringBuilder builder = new StringBuilder();

        for (String message : this.messages) {
            if (builder.length() > 0) {
                builder.append("\n\n");
            }

            builder.append(message);
        }

        return builder.toString();
    }

    /**
     * Returns null except while connect() is running a request.
     */
    public CancelableHttpConnector getCurrentConnector() {
        return this.connector;
    }

    public void setMustConfirmTasksAfterDoSync(boolean mustConfirmTasksAfterDoSync) {
        this.mustConfirmTasks = mustConfirmTasksAfterDoSync;
    }

    /**
     * Stat 24 with the toggle enabled uses the async URL, which does not take the request type;
     * all other cases build the sync URL with it.
     */
    private String getUrl(int packageNumber, int requestType, SyncHeader syncHeader) {
        return this.mustCallASyncUrl(syncHeader) ? urlBuilder.getAsyncUrl(packageNumber, syncHeader) : urlBuilder.getSyncUrl(packageNumber, requestType, syncHeader);
    }

    private boolean mustCallASyncUrl(SyncHeader syncHeader) {
        return featureToggle.isEnableASyncOnStat24() && syncHeader.getStat() == 24;
    }

    /**
     * Every request is sent as plain text, and the SSO token header is added only when the header
     * carries a non-empty token.
     */
    private void addPropertiesOnConnectionHeader() {
        this.connector.addRequestProperty("Content-Type", "text/plain");

        String ssoToken = syncHeader.getSsoToken();
        if (!TextUtils.isEmpty(ssoToken)) {
            this.connector.addRequestProperty("token", ssoToken);
        }
    }

    /**
     * The JWT is loaded into the agent before it is read for the Authorization header; the gzip
     * encoding and device identifier headers are added only for the async URL.
     */
    private void addASyncPropertiesOnConnectionHeader() {
        if (mustCallASyncUrl(syncHeader)) {
            AgentService agentService = new AgentService(getContext());
            agentService.loadJwtTokenOnAgent();

            this.connector.addRequestProperty("Authorization", agentService.getCurrentAgent().getJwtToken());
            this.connector.addRequestProperty("accept-encoding", "gzip, deflate");

            PhoneParametersService phoneParametersService = new PhoneParametersService(getContext());
            this.connector.addRequestProperty("deviceIdentifier", phoneParametersService.getuMovDeviceId());
        }
    }

    /**
     * Received bytes are read as UTF-8 only for the async URL; other requests keep the connector's
     * own encoding.
     */
    private void addASyncEncodingToReadReceivedBytes() {
        if (mustCallASyncUrl(syncHeader)) {
            connector.setEncoding("UTF-8");
        }
    }
}
