/*
 * Converts one SystemParameters object to and from a row of the SYSTEMPARAMETERS table by filling
 * in the table-specific hooks of the generic DAO base class: a row-matching criterion, a
 * cursor-to-object reader and an object-to-ContentValues writer. The reader copies the cursor's
 * current row column by column into setters, and the writer copies getters back into ContentValues
 * under the same column names. The two methods form a pair, so a column that is added, renamed or
 * removed must change in both, including the columns whose names differ from their property names.
 * Booleans are stored as integers 1/0, and five enum-like types are stored as integer identifiers.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.type.GPSProviderType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;

/**
 * Ties the generic DAO to SystemParameters. The class declares no public query or save methods of
 * its own; everything specific to this table is the table name given in the constructor and the
 * three overrides below.
 */
public class SystemParametersDAO extends DAO<SystemParameters> {

	/**
	 * Passes a fixed table name and the Android Context to the base class. The name must match the
	 * table that holds every column named in readFromCursor and setContentValuesToCreateOrUpdate,
	 * or reads and writes will target columns that do not exist.
	 */
	public SystemParametersDAO(Context context) {
		super("SYSTEMPARAMETERS", context);
	}
	
	/**
	 * Matches rows by the id column alone, so two SystemParameters count as the same row whenever
	 * their ids are equal, whatever their other fields hold. For example, an object with id 1 is
	 * compared against the row whose id is 1.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(SystemParameters systemParameters) {
		return new Criteria("id", systemParameters.getId());
	}

	/**
	 * Builds a new SystemParameters from the row the cursor currently points at. It never moves
	 * the cursor, so the caller must first position it on a valid row. Every lookup uses
	 * getColumnIndexOrThrow, which throws IllegalArgumentException when a column is missing. A
	 * table that lacks even one of these columns therefore makes the whole read fail rather than
	 * leaving one field at its default.
	 */
	@Override
	protected SystemParameters readFromCursor(Cursor cursor) {
		// A new instance is created for each call, so objects read from different rows never share
		// state.
		SystemParameters systemParameters = new SystemParameters();
		// Only three columns are read with getLong: id, defaultItemId and greatestTaskId. All
		// other numeric columns are read with getInt. Keep the same width in the matching getters
		// and setters when changing one of these.
		systemParameters.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		// Server addresses are kept as three parallel sets, url1..url3 with port1..port3 and
		// complement1..complement3, and each value is read from its own column with no fallback
		// between the sets.
		systemParameters.setUrl1(cursor.getString(cursor.getColumnIndexOrThrow("url1")));
		systemParameters.setUrl2(cursor.getString(cursor.getColumnIndexOrThrow("url2")));
		systemParameters.setUrl3(cursor.getString(cursor.getColumnIndexOrThrow("url3")));
		// These three ports are read as int. The geoPositionPort column further down is read as a
		// string instead, so the two kinds of port are not interchangeable.
		systemParameters.setPort1(cursor.getInt(cursor.getColumnIndexOrThrow("port1")));
		systemParameters.setPort2(cursor.getInt(cursor.getColumnIndexOrThrow("port2")));
		systemParameters.setPort3(cursor.getInt(cursor.getColumnIndexOrThrow("port3")));
		systemParameters.setComplement1(cursor.getString(cursor.getColumnIndexOrThrow("complement1")));
		systemParameters.setComplement2(cursor.getString(cursor.getColumnIndexOrThrow("complement2")));
		systemParameters.setComplement3(cursor.getString(cursor.getColumnIndexOrThrow("complement3")));
		
		// The column showsTaskDetailsScreen feeds the property ShowHeaderDataLocationAndTask, and
		// the writer stores that property back under the same column, so the pairing must be kept
		// on both sides. As with every boolean in this method, only a stored 1 gives true: 1 gives
		// true, while 0 or any other integer such as 2 gives false.
		systemParameters.setShowHeaderDataLocationAndTask(cursor.getInt(cursor.getColumnIndexOrThrow("showsTaskDetailsScreen")) == 1 ? true : false);
		// Read as a plain int with no range check against the three url sets above.
		systemParameters.setCurrentUrlIndex(cursor.getInt(cursor.getColumnIndexOrThrow("currentUrlIndex")));
		systemParameters.setSizePackageSync(cursor.getInt(cursor.getColumnIndexOrThrow("sizePackageSync")));
		
		// serverType stays a raw int. Unlike the five enum-typed settings further down, it is not
		// passed through parseByIdentifier.
		systemParameters.setServerType(cursor.getInt(cursor.getColumnIndexOrThrow("serverType")));
		systemParameters.setIncompleteExtraction(cursor.getInt(cursor.getColumnIndexOrThrow("incompleteExtraction")) == 1 ? true : false);
		systemParameters.setUrlServlet(cursor.getString(cursor.getColumnIndexOrThrow("urlServlet")));
		systemParameters.setServletPort(cursor.getInt(cursor.getColumnIndexOrThrow("servletPort")));
		
		// The timeout flag and the timeout value are separate columns. The value is read whether
		// or not the flag is set, so a disabled timeout still carries its last stored number.
		systemParameters.setEnableTimeOutConnection(cursor.getInt(cursor.getColumnIndexOrThrow("enableTimeOutConnection")) == 1 ? true : false);
		systemParameters.setTimeTimeOutConnection(cursor.getInt(cursor.getColumnIndexOrThrow("timeTimeOutConnection")));
		
		// Servlet settings (urlServlet, servletPort, servletComplement) are split across
		// non-adjacent columns but form one group; servletPort is an int, while the complement is
		// text.
		systemParameters.setServletComplement(cursor.getString(cursor.getColumnIndexOrThrow("servletComplement")));
		systemParameters.setUrlGeoPosition(cursor.getString(cursor.getColumnIndexOrThrow("urlGeoPosition")));
		
		systemParameters.setAlternativeIdLocationOnlineQuery(cursor.getString(cursor.getColumnIndexOrThrow("alternativeIdLocationOnlineQuery")));
		
		// This run of int settings is stored and returned exactly as held in the table; no
		// conversion or validation happens here.
		systemParameters.setActivitiesSourceForNewTasks(cursor.getInt(cursor.getColumnIndexOrThrow("activitiesSourceForNewTasks")));
		systemParameters.setTransactionControlCompleteHistorical(cursor.getInt(cursor.getColumnIndexOrThrow("transactionControlCompleteHistorical")));
		systemParameters.setExpirationDaysForInactivatedActivities(cursor.getInt(cursor.getColumnIndexOrThrow("expirationDaysForInactivatedActivities")));
		systemParameters.setExhibitionWayTask(cursor.getInt(cursor.getColumnIndexOrThrow("exhibitionWayTask")));
		systemParameters.setOrdinationWayTask(cursor.getInt(cursor.getColumnIndexOrThrow("ordinationWayTask")));
		systemParameters.setShowFilterPeopleAnaliticalQuery(cursor.getInt(cursor.getColumnIndexOrThrow("showFilterPeopleAnaliticalQuery")) == 1 ? true : false);
		systemParameters.setTimeOutGps(cursor.getInt(cursor.getColumnIndexOrThrow("timeOutGps")));
		// defaultItemId is one of the three long columns, so it is read with getLong rather than
		// getInt.
		systemParameters.setDefaultItemId(cursor.getLong(cursor.getColumnIndexOrThrow("defaultItemId")));
		
		// Permission flags use the same rule as the other booleans (only 1 means true). On the
		// write side they come from the getters canEditLocation, canCreateLocation and
		// canCreateTask, not from is-prefixed getters.
		systemParameters.setCanEditLocation(cursor.getInt(cursor.getColumnIndexOrThrow("canEditLocation")) == 1 ? true : false);
		systemParameters.setCanCreateLocation(cursor.getInt(cursor.getColumnIndexOrThrow("canCreateLocation")) == 1 ? true : false);
		systemParameters.setCanCreateTask(cursor.getInt(cursor.getColumnIndexOrThrow("canCreateTask")) == 1 ? true : false);
		
		// The column urlLogoImage holds the property UrlLogo1, while the second logo uses a column
		// named after its property, urlLogo2. Both names must be kept exactly as they are in the
		// reader and the writer.
		systemParameters.setUrlLogo1(cursor.getString(cursor.getColumnIndexOrThrow("urlLogoImage")));
		systemParameters.setSyncModeTaskBeginHistorical(cursor.getInt(cursor.getColumnIndexOrThrow("syncModeTaskBeginHistorical")));
		systemParameters.setImageSize(cursor.getInt(cursor.getColumnIndexOrThrow("imageSize")));
		systemParameters.setAutomaticSyncPeriod(cursor.getInt(cursor.getColumnIndexOrThrow("automaticSyncPeriod")));
		systemParameters.setUrlLogo2(cursor.getString(cursor.getColumnIndexOrThrow("urlLogo2")));
		
		systemParameters.setGpsRetryAfterFinishActivityTimeInSeconds(cursor.getInt(cursor.getColumnIndexOrThrow("gpsRetryAfterFinishActivityTimeInSeconds")));
		systemParameters.setShowRoutesButton(cursor.getInt(cursor.getColumnIndexOrThrow("showRoutesButton")) == 1 ? true : false);
		systemParameters.setPhotoSyncInBackground(cursor.getInt(cursor.getColumnIndexOrThrow("photoSyncInBackground")) == 1 ? true : false);
		// The column photoPartMaxSize holds the property MediaPartMaxSize. The column name and the
		// property name differ, and the writer uses the same pairing.
		systemParameters.setMediaPartMaxSize(cursor.getInt(cursor.getColumnIndexOrThrow("photoPartMaxSize")));
		systemParameters.setDataCompressionEnable(cursor.getInt(cursor.getColumnIndexOrThrow("dataCompressionEnable")) == 1 ? true : false);
		systemParameters.setUrlEmptyMedia(cursor.getString(cursor.getColumnIndexOrThrow("urlEmptyMedia")));
		// greatestTaskId is read with getLong, like id and defaultItemId.
		systemParameters.setGreatestTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("greatestTaskId")));
		systemParameters.setMustDownloadLogo1(cursor.getInt(cursor.getColumnIndexOrThrow("mustDownloadLogo1")) == 1 ? true : false);
		systemParameters.setMustDownloadLogo2(cursor.getInt(cursor.getColumnIndexOrThrow("mustDownloadLogo2")) == 1 ? true : false);
		systemParameters.setMustDownloadBackgroundImage(cursor.getInt(cursor.getColumnIndexOrThrow("mustDownloadBackgroundImage")) == 1 ? true : false);
		systemParameters.setUrlToDownloadBarcodeScannerAPK(cursor.getString(cursor.getColumnIndexOrThrow("urlToDownloadBarcodeScannerAPK")));
		systemParameters.setLimitListItems(cursor.getInt(cursor.getColumnIndexOrThrow("limitListItems")));
		// The column photoMaxSize holds the property PhotoSectionFieldMaxSize. The document and
		// video equivalents further down use columns with the same names as their properties.
		systemParameters.setPhotoSectionFieldMaxSize(cursor.getInt(cursor.getColumnIndexOrThrow("photoMaxSize")));
		systemParameters.setMaxPercentageExternalStorageUsage(cursor.getInt(cursor.getColumnIndexOrThrow("maxPercentageExternalStorageUsage")));
		systemParameters.setMustExecuteTaskByPriority(cursor.getInt(cursor.getColumnIndexOrThrow("mustExecuteTaskByPriority")) == 1 ? true : false);
		systemParameters.setShowAlertForNewTasks(cursor.getInt(cursor.getColumnIndexOrThrow("showAlertForNewTasks")) == 1 ? true : false);
		systemParameters.setImageQuality(cursor.getInt(cursor.getColumnIndexOrThrow("imageQuality")));
		systemParameters.setTaskListGroupingField(cursor.getString(cursor.getColumnIndexOrThrow("taskListGroupingField")));
		systemParameters.setShowQueriesButton(cursor.getInt(cursor.getColumnIndexOrThrow("showQueriesButton")) == 1 ? true : false );
		systemParameters.setBarcodeScannerModeTaskSearch(cursor.getInt(cursor.getColumnIndexOrThrow("barcodeScannerModeTaskSearch")));
		systemParameters.setBarcodeScannerModeItemSearch(cursor.getInt(cursor.getColumnIndexOrThrow("barcodeScannerModeItemSearch")));
		// The column showActivityType feeds the property GroupsTasksByActivityType. This is a
		// different column from groupingActivityTaskByActivityType, which is read later into its
		// own property.
		systemParameters.setGroupsTasksByActivityType(cursor.getInt(cursor.getColumnIndexOrThrow("showActivityType")) == 1 ? true : false );
		
		// The column key createSytemLog is spelled exactly as the table defines it, and the writer
		// uses the identical string. If the spelling changes on one side only, either
		// getColumnIndexOrThrow fails here or the write names a column the table does not have.
		systemParameters.setCreateSystemLog(cursor.getInt(cursor.getColumnIndexOrThrow("createSytemLog")) == 1 ? true : false );
		// The limits for the system log, photo backups and the operation log are stored as ints.
		// They are read independently of their enabling flags.
		systemParameters.setSystemLogLimit(cursor.getInt(cursor.getColumnIndexOrThrow("systemLogLimit")));
		systemParameters.setBackupPhotosLimit(cursor.getInt(cursor.getColumnIndexOrThrow("backupPhotosLimit")));
		systemParameters.setCreateOperationLog(cursor.getInt(cursor.getColumnIndexOrThrow("createOperationLog")) == 1 ? true : false );
		systemParameters.setOperationLogLimit(cursor.getInt(cursor.getColumnIndexOrThrow("operationLogLimit")));
		systemParameters.setShowDashboards(cursor.getInt(cursor.getColumnIndexOrThrow("showDashboards")) == 1 ? true : false );
		systemParameters.setSecureConnection(cursor.getInt(cursor.getColumnIndexOrThrow("secureConnection")) == 1 ? true : false );
		
		// The geo-position address is a fourth url/port/complement set, held apart from url1..url3
		// and from urlGeoPosition above, which is a single string column of its own.
		systemParameters.setGeoPositionUrl(cursor.getString(cursor.getColumnIndexOrThrow("geoPositionUrl")));
		// Unlike port1..port3 and servletPort, this port is stored and read as a string, so no
		// numeric conversion happens here.
		systemParameters.setGeoPositionPort(cursor.getString(cursor.getColumnIndexOrThrow("geoPositionPort")));
		systemParameters.setGeoPositionComplement(cursor.getString(cursor.getColumnIndexOrThrow("geoPositionComplement")));
		systemParameters.setLocale(cursor.getString(cursor.getColumnIndexOrThrow("locale")));
		
		systemParameters.setUrlItemImageDefault(cursor.getString(cursor.getColumnIndexOrThrow("urlItemImageDefault")));
		systemParameters.setUrlSubgroupImageDefault(cursor.getString(cursor.getColumnIndexOrThrow("urlSubgroupImageDefault")));
		// The column urlItemGroupImageDefault holds the property UrlMasterGroupImageDefault. The
		// writer maps it back the same way, so the column name and the property name must not be
		// aligned on one side only.
		systemParameters.setUrlMasterGroupImageDefault(cursor.getString(cursor.getColumnIndexOrThrow("urlItemGroupImageDefault")));
		systemParameters.setUrlLocationImageDefault(cursor.getString(cursor.getColumnIndexOrThrow("urlLocationImageDefault")));
		systemParameters.setUrlActivityImageDefault(cursor.getString(cursor.getColumnIndexOrThrow("urlActivityImageDefault")));
		systemParameters.setUrlSectionImageDefault(cursor.getString(cursor.getColumnIndexOrThrow("urlSectionImageDefault")));
		systemParameters.setUrlActivityTypeImageDefault(cursor.getString(cursor.getColumnIndexOrThrow("urlActivityTypeImageDefault")));
		systemParameters.setUrlToDownloadUmovPrinterApk(cursor.getString(cursor.getColumnIndexOrThrow("urlToDownloadUmovPrinterApk")));
		
		// The list view types for items and tasks (typeViewListItems, typeViewListTasks) stay raw
		// ints, while viewTypeTaskOnListOrGrid below is converted to an enum type.
		systemParameters.setTypeViewListItems(cursor.getInt(cursor.getColumnIndexOrThrow("typeViewListItems")));
		systemParameters.setShowEndDateInCreateTask(cursor.getInt(cursor.getColumnIndexOrThrow("showEndDateInCreateTask")) == 1 ? true : false );
		systemParameters.setAutomaticDateTimeSettings(cursor.getInt(cursor.getColumnIndexOrThrow("automaticDateTimeSettings")) == 1 ? true : false );
		// The stored integer is converted to a GPSProviderType by parseByIdentifier, and the
		// writer stores getIdentifier() of the same property. A saved value comes back as the
		// original only if parseByIdentifier maps each identifier to the value it came from. What
		// happens for an integer that has no match is decided inside GPSProviderType.
		systemParameters.setGpsProviderType(GPSProviderType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("gpsProviderType"))));
		systemParameters.setLoadItensBatchSize(cursor.getInt(cursor.getColumnIndexOrThrow("loadItensBatchSize")));
		systemParameters.setShowPendingHistoricalsToDelete(cursor.getInt(cursor.getColumnIndexOrThrow("showPendingHistoricalsToDelete")) == 1 ? true : false );
		systemParameters.setUsesSmallSizeForIconDownloads(cursor.getInt(cursor.getColumnIndexOrThrow("usesSmallSizeForIconDownloads")) == 1 ? true : false );
		systemParameters.setTypeViewListTasks(cursor.getInt(cursor.getColumnIndexOrThrow("typeViewListTasks")));
		systemParameters.setLimitListTasks(cursor.getInt(cursor.getColumnIndexOrThrow("limitListTasks")));
		systemParameters.setImageLoaderThreadPoolSize(cursor.getInt(cursor.getColumnIndexOrThrow("imageLoaderThreadPoolSize")));
		systemParameters.setImageMemoryCacheSize(cursor.getInt(cursor.getColumnIndexOrThrow("imageMemoryCacheSize")));
		systemParameters.setImageDownloadMode(cursor.getInt(cursor.getColumnIndexOrThrow("imageDownloadMode")));
		// Uses the same identifier round trip as gpsProviderType, here through
		// ViewTaskOnListOrGridType.
		systemParameters.setViewTypeTaskOnListOrGrid(ViewTaskOnListOrGridType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("viewTypeTaskOnListOrGrid"))));
		
		systemParameters.setUrlToDownloadScanAPK(cursor.getString(cursor.getColumnIndexOrThrow("urlToDownloadScanAPK")));
		systemParameters.setDontExecuteSimultaneousTask(cursor.getInt(cursor.getColumnIndexOrThrow("dontExecuteSimultaneousTask")) == 1 ? true : false);
		// The four task exhibition fields are separate string columns, read in order 1 to 4 with
		// no shared storage.
		systemParameters.setTaskExhibitionField1(cursor.getString(cursor.getColumnIndexOrThrow("taskExhibitionField1")));
		systemParameters.setTaskExhibitionField2(cursor.getString(cursor.getColumnIndexOrThrow("taskExhibitionField2")));
		systemParameters.setTaskExhibitionField3(cursor.getString(cursor.getColumnIndexOrThrow("taskExhibitionField3")));
		systemParameters.setTaskExhibitionField4(cursor.getString(cursor.getColumnIndexOrThrow("taskExhibitionField4")));
		systemParameters.setMaxRecordTimeForActivityTaskInMinutes(cursor.getInt(cursor.getColumnIndexOrThrow("maxRecordTimeForActivityTaskInMinutes")));
		systemParameters.setConvertKilometersToMiles(cursor.getInt(cursor.getColumnIndexOrThrow("convertKilometersToMiles")) == 1 ? true : false);
		systemParameters.setEnablePushNotification(cursor.getInt(cursor.getColumnIndexOrThrow("enablePushNotification")) == 1 ? true : false);
		systemParameters.setUrlMapImageDefault(cursor.getString(cursor.getColumnIndexOrThrow("urlMapImageDefault")));
		systemParameters.setUrlLocationDataImageDefault(cursor.getString(cursor.getColumnIndexOrThrow("urlLocationDataImageDefault")));
		systemParameters.setUrlToDownloadSendSMSServiceApk(cursor.getString(cursor.getColumnIndexOrThrow("urlToDownloadSendSMSServiceApk")));
		systemParameters.setApplicationDescription(cursor.getString(cursor.getColumnIndexOrThrow("applicationDescription")));
		systemParameters.setValidateUserDisponibility(cursor.getInt(cursor.getColumnIndexOrThrow("validateUserDisponibility")) == 1 ? true : false);
		// The column viewTaskType holds the property ViewTaskTypeLR. It is converted by
		// TaskViewType.parseByIdentifier, one of the three types imported from the larepublica
		// model package along with TasksExhibitionType and ActivityTaskViewType.
		systemParameters.setViewTaskTypeLR(TaskViewType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("viewTaskType"))));
		systemParameters.setTaskExhibitionType(TasksExhibitionType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("taskExhibitionType"))));
		// Despite its name, disableSearchTasks is read as an int into SearchTasksMode, not tested
		// with == 1. A stored 2 therefore stays 2 instead of becoming true or false.
		systemParameters.setSearchTasksMode(cursor.getInt(cursor.getColumnIndexOrThrow("disableSearchTasks")));
		systemParameters.setPaymentApiUrl(cursor.getString(cursor.getColumnIndexOrThrow("paymentApiUrl")));
		systemParameters.setPaymentWebUrl(cursor.getString(cursor.getColumnIndexOrThrow("paymentWebUrl")));
		systemParameters.setOrderByTasksForDesc(cursor.getInt(cursor.getColumnIndexOrThrow("orderByTasksForDesc")) == 1 ? true : false);
		// ActivityTaskViewType is the fifth and last setting here converted through
		// parseByIdentifier. The writer stores getIdentifier() for each of these five.
		systemParameters.setActivityTaskViewType(ActivityTaskViewType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("activityTaskViewType"))));
		systemParameters.setAvailableSpaceInSdCard(cursor.getInt(cursor.getColumnIndexOrThrow("availableSpaceInSdCard")));
		systemParameters.setWebRouterUrl(cursor.getString(cursor.getColumnIndexOrThrow("webRouterUrl")));
		systemParameters.setManagementPanelUrl(cursor.getString(cursor.getColumnIndexOrThrow("managementPanelUrl")));
		systemParameters.setShowWebRouter(cursor.getInt(cursor.getColumnIndexOrThrow("showWebRouter")) == 1 ? true : false);
		systemParameters.setAllowsManualRouting(cursor.getInt(cursor.getColumnIndexOrThrow("allowsManualRouting")) == 1 ? true : false);
		systemParameters.setAllowsGoogleRouting(cursor.getInt(cursor.getColumnIndexOrThrow("allowsGoogleRouting")) == 1 ? true : false);
		systemParameters.setDocumentSectionFieldMaxSize(cursor.getInt(cursor.getColumnIndexOrThrow("documentSectionFieldMaxSize")));
		systemParameters.setVideoSectionFieldMaxSize(cursor.getInt(cursor.getColumnIndexOrThrow("videoSectionFieldMaxSize")));
		systemParameters.setUrlToDownloadUMovMeLabelPrinter(cursor.getString(cursor.getColumnIndexOrThrow("urlToDownloadUMovMeLabelPrinter")));
		systemParameters.setMandatorySyncOnFirstDayOperation(cursor.getInt(cursor.getColumnIndexOrThrow("mandatorySyncOnFirstDayOperation")) == 1 ? true : false);
		// The column name lastGecoordinatesTimeToLiveInMinutes differs in spelling from the
		// property LastGeoCoordinatesTimeToLiveInMinutes. The column string is what the table uses
		// and must stay identical in the writer.
		systemParameters.setLastGeoCoordinatesTimeToLiveInMinutes(cursor.getInt(cursor.getColumnIndexOrThrow("lastGecoordinatesTimeToLiveInMinutes")));
		// GPS tracking settings: the time and distance intervals keep "Tracking" in their column
		// names, but the next three columns drop it while their properties keep it.
		systemParameters.setGpsTrackingTimeInterval(cursor.getInt(cursor.getColumnIndexOrThrow("gpsTrackingTimeInterval")));
		systemParameters.setGpsTrackingDistanceInterval(cursor.getInt(cursor.getColumnIndexOrThrow("gpsTrackingDistanceInterval")));
		systemParameters.setGpsTrackingMinimalDistanceBetweenTwoCoordinates(cursor.getInt(cursor.getColumnIndexOrThrow("gpsMinimalDistanceBetweenTwoCoordinates")));
		systemParameters.setGpsTrackingMinimalCoordinatePrecision(cursor.getInt(cursor.getColumnIndexOrThrow("gpsMinimalCoordinatePrecision")));
		// The column gpsCaptureAccuracy holds the tracking accuracy. The accuracy for execution is
		// a separate column, gpsExecutionNativeCaptureAccuracy, read further down.
		systemParameters.setGpsTrackingCaptureAccuracy(cursor.getInt(cursor.getColumnIndexOrThrow("gpsCaptureAccuracy")));
		systemParameters.setBackupPhotosInPublicDirectory(cursor.getInt(cursor.getColumnIndexOrThrow("backupPhotosInPublicDirectory")) == 1 ? true : false);
		systemParameters.setUrlBaseFromHistoricals(cursor.getString(cursor.getColumnIndexOrThrow("urlBaseFromHistoricals")));
		systemParameters.setShowMapOptionInTask(cursor.getInt(cursor.getColumnIndexOrThrow("showMapOptionInTask")) == 1 ? true : false);
		systemParameters.setShowAnaliticalQueryOptionInTask(cursor.getInt(cursor.getColumnIndexOrThrow("showAnaliticalQueryOptionInTask")) == 1 ? true : false);
		// Eleven download-after-extraction flags follow, one column each for a combination of
		// default or custom image and entity. Each column has the same name as its property, and
		// only a stored 1 enables the flag.
		systemParameters.setDownloadAfterExtractionDefaultImageTask(cursor.getInt(cursor.getColumnIndexOrThrow("downloadAfterExtractionDefaultImageTask")) == 1 ? true : false);
		systemParameters.setDownloadAfterExtractionCustomImageTask(cursor.getInt(cursor.getColumnIndexOrThrow("downloadAfterExtractionCustomImageTask")) == 1 ? true : false);
		systemParameters.setDownloadAfterExtractionDefaultImageLocation(cursor.getInt(cursor.getColumnIndexOrThrow("downloadAfterExtractionDefaultImageLocation")) == 1 ? true : false);
		systemParameters.setDownloadAfterExtractionCustomImageLocation(cursor.getInt(cursor.getColumnIndexOrThrow("downloadAfterExtractionCustomImageLocation")) == 1 ? true : false);
		systemParameters.setDownloadAfterExtractionDefaultImageItem(cursor.getInt(cursor.getColumnIndexOrThrow("downloadAfterExtractionDefaultImageItem")) == 1 ? true : false);
		systemParameters.setDownloadAfterExtractionCustomImageItem(cursor.getInt(cursor.getColumnIndexOrThrow("downloadAfterExtractionCustomImageItem")) == 1 ? true : false);
		systemParameters.setDownloadAfterExtractionCustomImageAgent(cursor.getInt(cursor.getColumnIndexOrThrow("downloadAfterExtractionCustomImageAgent")) == 1 ? true : false);
		systemParameters.setDownloadAfterExtractionDefaultImageActivityTask(cursor.getInt(cursor.getColumnIndexOrThrow("downloadAfterExtractionDefaultImageActivityTask")) == 1 ? true : false);
		systemParameters.setDownloadAfterExtractionDefaultImageSection(cursor.getInt(cursor.getColumnIndexOrThrow("downloadAfterExtractionDefaultImageSection")) == 1 ? true : false);
		systemParameters.setDownloadAfterExtractionDefaultImageItemGroup(cursor.getInt(cursor.getColumnIndexOrThrow("downloadAfterExtractionDefaultImageItemGroup")) == 1 ? true : false);
		systemParameters.setDownloadAfterExtractionDefaultImageMasterGroup(cursor.getInt(cursor.getColumnIndexOrThrow("downloadAfterExtractionDefaultImageMasterGroup")) == 1 ? true : false);
		systemParameters.setDisableShowInitialDateWhenCreateNewTask(cursor.getInt(cursor.getColumnIndexOrThrow("disableShowInitialDateWhenCreateNewTask")) == 1 ? true : false);
		// authenticationTypes is a single int column; any combining or decoding of its value
		// happens outside this method.
		systemParameters.setAuthenticationTypes(cursor.getInt(cursor.getColumnIndexOrThrow("authenticationTypes")));
		systemParameters.setUrlBusiness(cursor.getString(cursor.getColumnIndexOrThrow("urlBusiness")));
		systemParameters.setOnlyDoAutomaticSyncWhenAgentIsActiveToWork(cursor.getInt(cursor.getColumnIndexOrThrow("onlyDoAutomaticSyncWhenAgentIsActiveToWork")) == 1 ? true : false);
		systemParameters.setOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork(cursor.getInt(cursor.getColumnIndexOrThrow("onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork")) == 1 ? true : false);
		systemParameters.setShowAlertIconOnTaskWithSomeExecution(cursor.getInt(cursor.getColumnIndexOrThrow("showAlertIconOnTaskWithSomeExecution")) == 1 ? true : false);
		systemParameters.setShowFirstTaskOnlyData(cursor.getInt(cursor.getColumnIndexOrThrow("showFirstTaskOnlyData")) == 1 ? true : false);
		systemParameters.setGpsTrackingUsesGooglePlayService(cursor.getInt(cursor.getColumnIndexOrThrow("gpsTrackingUsesGooglePlayService")) == 1 ? true : false);
		systemParameters.setGpsExecutionUsesGooglePlayService(cursor.getInt(cursor.getColumnIndexOrThrow("gpsExecutionUsesGooglePlayService")) == 1 ? true : false);
		// GPS execution settings keep "Execution" in their column names. The accuracy column also
		// contains "Native", which its property name does not.
		systemParameters.setGpsExecutionMinimalCoordinatePrecision(cursor.getInt(cursor.getColumnIndexOrThrow("gpsExecutionMinimalCoordinatePrecision")));
		systemParameters.setGpsExecutionCaptureAccuracy(cursor.getInt(cursor.getColumnIndexOrThrow("gpsExecutionNativeCaptureAccuracy")));
		// The routing-by-radius flag and the radius value are read independently; a radius is
		// loaded even when the flag is 0.
		systemParameters.setShouldDoRoutingWithRadius(cursor.getInt(cursor.getColumnIndexOrThrow("shouldDoRoutingWithRadius")) == 1 ? true : false);
		systemParameters.setRadiusKmForRouting(cursor.getInt(cursor.getColumnIndexOrThrow("radiusKmForRouting")));
		systemParameters.setRoutingOfFormType(cursor.getInt(cursor.getColumnIndexOrThrow("routingOfFormType")));
		// The column minimalVersionSupported holds the property MinimalVersion as a string; no
		// parsing or comparison happens here.
		systemParameters.setMinimalVersion(cursor.getString(cursor.getColumnIndexOrThrow("minimalVersionSupported")));
		systemParameters.setGroupingActivityTaskByActivityType(cursor.getInt(cursor.getColumnIndexOrThrow("groupingActivityTaskByActivityType")) == 1 ? true : false);
		systemParameters.setUpdateTaskDateTimeOnRouting(cursor.getInt(cursor.getColumnIndexOrThrow("updateTaskDateTimeOnRouting")) == 1 ? true : false);
		systemParameters.setRoutingMachineUrl(cursor.getString(cursor.getColumnIndexOrThrow("routingMachineUrl")));
		systemParameters.setEnableLockWithRoot(cursor.getInt(cursor.getColumnIndexOrThrow("enableLockWithRoot")) == 1 ? true : false);
		systemParameters.setShowCounterGroupedTasks(cursor.getInt(cursor.getColumnIndexOrThrow("showCounterGroupedTasks")) == 1 ? true : false);
		systemParameters.setMustDenyClearUser(cursor.getInt(cursor.getColumnIndexOrThrow("mustDenyClearUser")) == 1 ? true : false);
		systemParameters.setMandatoryUpdateVersion(cursor.getInt(cursor.getColumnIndexOrThrow("mandatoryUpdateVersion")) == 1 ? true : false);
		systemParameters.setNewVersionUrl(cursor.getString(cursor.getColumnIndexOrThrow("newVersionUrl")));
		// The three background send intervals (default, after the first sync communication error
		// and after the second) are separate int columns read without relating them to each other.
		systemParameters.setMaxNumberOfActivityHistoricalForTaskExecution(cursor.getInt(cursor.getColumnIndexOrThrow("maxNumberOfActivityHistoricalForTaskExecution")));
		systemParameters.setSendBackgroundDataDefaultInterval(cursor.getInt(cursor.getColumnIndexOrThrow("sendBackgroundDataDefaultInterval")));
		systemParameters.setSendBackgroundDataIntervalAfterFirstSyncCommunicationError(cursor.getInt(cursor.getColumnIndexOrThrow("sendBackgroundDataIntervalAfterFirstSyncCommunicationError")));
		systemParameters.setSendBackgroundDataIntervalAfterSecondSyncCommunicationError(cursor.getInt(cursor.getColumnIndexOrThrow("sendBackgroundDataIntervalAfterSecondSyncCommunicationError")));

		// Returns the filled object. The cursor is neither moved nor closed here, so the caller
		// keeps responsibility for both.
		return systemParameters;
	}

	/**
	 * Copies each persisted property into the caller's ContentValues, using the same column names
	 * that readFromCursor reads. The method changes the ContentValues it is given instead of
	 * returning a new one. Whether those values feed an insert or an update is decided by the
	 * caller.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(SystemParameters systemParameters, ContentValues values) {
		// The id is written only when it is not 0. For example, an id of 5 adds "id"=5, while an
		// id of 0 adds no id key at all, so the row's id then depends on the table definition.
		if (systemParameters.getId()!=0) values.put("id", systemParameters.getId());
		// Strings are put as they are, with no trimming or defaulting, so a value read by
		// readFromCursor and saved again keeps its text unchanged.
		values.put("url1", systemParameters.getUrl1());
		values.put("url2", systemParameters.getUrl2());
		values.put("url3", systemParameters.getUrl3());
		// Ports are put as ints, matching the getInt reads in readFromCursor. geoPositionPort
		// further down is put as a string.
		values.put("port1", systemParameters.getPort1());
		values.put("port2", systemParameters.getPort2());
		values.put("port3", systemParameters.getPort3());
		values.put("complement1", systemParameters.getComplement1());
		values.put("complement2", systemParameters.getComplement2());
		values.put("complement3", systemParameters.getComplement3());
		
		// Booleans are put as Boolean values, which Android's SQLite layer stores as 1 or 0. A
		// saved true therefore reads back as 1 and passes the == 1 test in readFromCursor. The
		// column showsTaskDetailsScreen is paired with isShowHeaderDataLocationAndTask, as on the
		// read side.
		values.put("showsTaskDetailsScreen", systemParameters.isShowHeaderDataLocationAndTask());
		values.put("currentUrlIndex", systemParameters.getCurrentUrlIndex());
		values.put("sizePackageSync", systemParameters.getSizePackageSync());
		
		values.put("serverType", systemParameters.getServerType());
		values.put("incompleteExtraction", systemParameters.isIncompleteExtraction());
		values.put("urlServlet", systemParameters.getUrlServlet());
		values.put("servletPort", systemParameters.getServletPort());
		
		values.put("enableTimeOutConnection", systemParameters.isEnableTimeOutConnection());
		values.put("timeTimeOutConnection", systemParameters.getTimeTimeOutConnection());
		
		values.put("servletComplement",systemParameters.getServletComplement());
		values.put("urlGeoPosition", systemParameters.getUrlGeoPosition());
		
		values.put("alternativeIdLocationOnlineQuery", systemParameters.getAlternativeIdLocationOnlineQuery());
		
		values.put("activitiesSourceForNewTasks", systemParameters.getActivitiesSourceForNewTasks());
		values.put("transactionControlCompleteHistorical", systemParameters.getTransactionControlCompleteHistorical());
		values.put("expirationDaysForInactivatedActivities", systemParameters.getExpirationDaysForInactivatedActivities());
		values.put("exhibitionWayTask", systemParameters.getExhibitionWayTask());
		values.put("ordinationWayTask", systemParameters.getOrdinationWayTask());
		values.put("showFilterPeopleAnaliticalQuery", systemParameters.isShowFilterPeopleAnaliticalQuery());
		values.put("timeOutGps", systemParameters.getTimeOutGps());
		// defaultItemId is put as a long, matching its getLong read.
		values.put("defaultItemId", systemParameters.getDefaultItemId());
		
		// These three flags use can-prefixed getters; the values stored are still 1 or 0.
		values.put("canEditLocation", systemParameters.canEditLocation());
		values.put("canCreateLocation", systemParameters.canCreateLocation());
		values.put("canCreateTask", systemParameters.canCreateTask());
		
		// Stores getUrlLogo1 under the column urlLogoImage, mirroring the read side.
		values.put("urlLogoImage", systemParameters.getUrlLogo1());
		values.put("syncModeTaskBeginHistorical", systemParameters.getSyncModeTaskBeginHistorical());
		values.put("imageSize", systemParameters.getImageSize());
		values.put("automaticSyncPeriod", systemParameters.getAutomaticSyncPeriod());
		values.put("urlLogo2", systemParameters.getUrlLogo2());
		
		values.put("gpsRetryAfterFinishActivityTimeInSeconds", systemParameters.getGpsRetryAfterFinishActivityTimeInSeconds());
		// The column showRoutesButton is filled from mustShowRoutesButton, paired with
		// setShowRoutesButton in the reader.
		values.put("showRoutesButton", systemParameters.mustShowRoutesButton());
		values.put("photoSyncInBackground", systemParameters.isPhotoSyncInBackground());
		// Stores getMediaPartMaxSize under the column photoPartMaxSize, as in the reader.
		values.put("photoPartMaxSize", systemParameters.getMediaPartMaxSize());
		values.put("dataCompressionEnable", systemParameters.isDataCompressionEnable());
		values.put("urlEmptyMedia", systemParameters.getUrlEmptyMedia());
		values.put("greatestTaskId", systemParameters.getGreatestTaskId());
		values.put("mustDownloadLogo1", systemParameters.mustDownloadLogo1());
		values.put("mustDownloadLogo2", systemParameters.mustDownloadLogo2());
		values.put("mustDownloadBackgroundImage", systemParameters.isMustDownloadBackgroundImage());
		values.put("urlToDownloadBarcodeScannerAPK", systemParameters.getUrlToDownloadBarcodeScannerAPK());
		values.put("limitListItems", systemParameters.getLimitListItems());
		// Stores getPhotoSectionFieldMaxSize under the column photoMaxSize, the same pairing used
		// when reading.
		values.put("photoMaxSize", systemParameters.getPhotoSectionFieldMaxSize());
		values.put("maxPercentageExternalStorageUsage", systemParameters.getMaxPercentageExternalStorageUsage());
		values.put("mustExecuteTaskByPriority", systemParameters.isMustExecuteTaskByPriority());
		values.put("showAlertForNewTasks", systemParameters.isShowAlertForNewTasks());
		values.put("imageQuality", systemParameters.getImageQuality());
		values.put("taskListGroupingField", systemParameters.getTaskListGroupingField());
		values.put("showQueriesButton", systemParameters.isShowQueriesButton());
		values.put("barcodeScannerModeTaskSearch", systemParameters.getBarcodeScannerModeTaskSearch());
		values.put("barcodeScannerModeItemSearch", systemParameters.getBarcodeScannerModeItemSearch());
		// The column showActivityType receives isGroupsTasksByActivityType, mirroring the reader.
		values.put("showActivityType", systemParameters.isGroupsTasksByActivityType());
		
		// Uses the exact column string createSytemLog that the reader expects.
		values.put("createSytemLog", systemParameters.isCreateSystemLog());
		values.put("systemLogLimit", systemParameters.getSystemLogLimit());
		values.put("backupPhotosLimit", systemParameters.getBackupPhotosLimit());
		values.put("createOperationLog", systemParameters.isCreateOperationLog());
		values.put("operationLogLimit", systemParameters.getOperationLogLimit());
		values.put("showDashboards", systemParameters.isShowDashboards());
		values.put("secureConnection", systemParameters.isSecureConnection());
		
		values.put("geoPositionUrl", systemParameters.getGeoPositionUrl());
		// The geo-position port is put as a string, matching its getString read.
		values.put("geoPositionPort", systemParameters.getGeoPositionPort());
		values.put("geoPositionComplement", systemParameters.getGeoPositionComplement());
		values.put("locale", systemParameters.getLocale());
		
		values.put("urlItemImageDefault", systemParameters.getUrlItemImageDefault());
		values.put("urlSubgroupImageDefault", systemParameters.getUrlSubgroupImageDefault());
		// Stores getUrlMasterGroupImageDefault under the column urlItemGroupImageDefault, as
		// paired in readFromCursor.
		values.put("urlItemGroupImageDefault", systemParameters.getUrlMasterGroupImageDefault());
		values.put("urlLocationImageDefault", systemParameters.getUrlLocationImageDefault());
		values.put("urlActivityImageDefault", systemParameters.getUrlActivityImageDefault());
		values.put("urlSectionImageDefault", systemParameters.getUrlSectionImageDefault());
		values.put("urlActivityTypeImageDefault", systemParameters.getUrlActivityTypeImageDefault());
		values.put("urlToDownloadUmovPrinterApk", systemParameters.getUrlToDownloadUmovPrinterApk());
		
		values.put("typeViewListItems", systemParameters.getTypeViewListItems());
		values.put("showEndDateInCreateTask", systemParameters.isShowEndDateInCreateTask());
		values.put("automaticDateTimeSettings", systemParameters.isAutomaticDateTimeSettings());
		// Stores the provider type's integer identifier, which readFromCursor turns back through
		// parseByIdentifier. The getter's result is dereferenced, so the property must be non-null
		// when saving, or a NullPointerException is thrown here.
		values.put("gpsProviderType", systemParameters.getGpsProviderType().getIdentifier());
		values.put("loadItensBatchSize", systemParameters.getLoadItensBatchSize());
		values.put("showPendingHistoricalsToDelete", systemParameters.isShowPendingHistoricalsToDelete());
		values.put("usesSmallSizeForIconDownloads", systemParameters.isUsesSmallSizeForIconDownloads());
		values.put("typeViewListTasks", systemParameters.getTypeViewListTasks());
		values.put("limitListTasks", systemParameters.getLimitListTasks());
		values.put("imageLoaderThreadPoolSize", systemParameters.getImageLoaderThreadPoolSize());
		values.put("imageMemoryCacheSize", systemParameters.getImageMemoryCacheSize());
		values.put("imageDownloadMode", systemParameters.getImageDownloadMode());
		// Same identifier storage and non-null requirement as gpsProviderType.
		values.put("viewTypeTaskOnListOrGrid", systemParameters.getViewTypeTaskOnListOrGrid().getIdentifier());
		
		values.put("urlToDownloadScanAPK", systemParameters.getUrlToDownloadScanAPK());
		values.put("dontExecuteSimultaneousTask", systemParameters.isDontExecuteSimultaneousTask());
		values.put("taskExhibitionField1", systemParameters.getTaskExhibitionField1());
		values.put("taskExhibitionField2", systemParameters.getTaskExhibitionField2());
		values.put("taskExhibitionField3", systemParameters.getTaskExhibitionField3());
		values.put("taskExhibitionField4", systemParameters.getTaskExhibitionField4());
		values.put("maxRecordTimeForActivityTaskInMinutes", systemParameters.getMaxRecordTimeForActivityTaskInMinutes());
		values.put("convertKilometersToMiles", systemParameters.isConvertKilometersToMiles());
		values.put("enablePushNotification", systemParameters.isEnablePushNotification());
		values.put("urlMapImageDefault", systemParameters.getUrlMapImageDefault());
		values.put("urlLocationDataImageDefault", systemParameters.getUrlLocationDataImageDefault());
		values.put("urlToDownloadSendSMSServiceApk", systemParameters.getUrlToDownloadSendSMSServiceApk());
		values.put("applicationDescription", systemParameters.getApplicationDescription());
		values.put("validateUserDisponibility", systemParameters.isValidateUserDisponibility());
		// The column viewTaskType receives getViewTaskTypeLR().getIdentifier(). The same non-null
		// requirement applies to this property and to the two identifier writes that follow.
		values.put("viewTaskType", systemParameters.getViewTaskTypeLR().getIdentifier());
		values.put("taskExhibitionType", systemParameters.getTaskExhibitionType().getIdentifier());
		// The column disableSearchTasks receives the int from getSearchTasksMode, not a Boolean.
		// Any mode number is stored unchanged, matching the plain getInt read.
		values.put("disableSearchTasks", systemParameters.getSearchTasksMode());
		values.put("paymentApiUrl", systemParameters.getPaymentApiUrl());
		values.put("paymentWebUrl", systemParameters.getPaymentWebUrl());
		values.put("orderByTasksForDesc", systemParameters.isOrderByTasksForDesc());
		// ActivityTaskViewType is the last of the five identifier-based writes; it also requires a
		// non-null value.
		values.put("activityTaskViewType", systemParameters.getActivityTaskViewType().getIdentifier());
		values.put("availableSpaceInSdCard", systemParameters.getAvailableSpaceInSdCard());
		values.put("webRouterUrl", systemParameters.getWebRouterUrl());
		values.put("managementPanelUrl", systemParameters.getManagementPanelUrl());
		values.put("showWebRouter", systemParameters.isShowWebRouter());
		values.put("allowsManualRouting", systemParameters.isAllowsManualRouting());
		values.put("allowsGoogleRouting", systemParameters.isAllowsGoogleRouting());
		values.put("documentSectionFieldMaxSize", systemParameters.getDocumentSectionFieldMaxSize());
		values.put("videoSectionFieldMaxSize", systemParameters.getVideoSectionFieldMaxSize());
		values.put("urlToDownloadUMovMeLabelPrinter", systemParameters.getUrlToDownloadUMovMeLabelPrinter());
		values.put("mandatorySyncOnFirstDayOperation", systemParameters.isMandatorySyncOnFirstDayOperation());
		// Keeps the column spelling lastGecoordinatesTimeToLiveInMinutes that readFromCursor
		// reads.
		values.put("lastGecoordinatesTimeToLiveInMinutes", systemParameters.getLastGeoCoordinatesTimeToLiveInMinutes());
		values.put("gpsTrackingTimeInterval", systemParameters.getGpsTrackingTimeInterval());
		values.put("gpsTrackingDistanceInterval", systemParameters.getGpsTrackingDistanceInterval());
		// The tracking getters map to columns without "Tracking" in their names, exactly as in the
		// reader.
		values.put("gpsMinimalDistanceBetweenTwoCoordinates", systemParameters.getGpsTrackingMinimalDistanceBetweenTwoCoordinates());
		values.put("gpsMinimalCoordinatePrecision", systemParameters.getGpsTrackingMinimalCoordinatePrecision());
		values.put("gpsCaptureAccuracy", systemParameters.getGpsTrackingCaptureAccuracy());
		values.put("backupPhotosInPublicDirectory", systemParameters.isBackupPhotosInPublicDirectory());
		values.put("urlBaseFromHistoricals", systemParameters.getUrlBaseFromHistoricals());
		values.put("showMapOptionInTask", systemParameters.isShowMapOptionInTask());
		values.put("showAnaliticalQueryOptionInTask", systemParameters.isShowAnaliticalQueryOptionInTask());
		values.put("downloadAfterExtractionDefaultImageTask", systemParameters.isDownloadAfterExtractionDefaultImageTask());
		values.put("downloadAfterExtractionCustomImageTask", systemParameters.isDownloadAfterExtractionCustomImageTask());
		values.put("downloadAfterExtractionDefaultImageLocation", systemParameters.isDownloadAfterExtractionDefaultImageLocation());
		values.put("downloadAfterExtractionCustomImageLocation", systemParameters.isDownloadAfterExtractionCustomImageLocation());
		values.put("downloadAfterExtractionDefaultImageItem", systemParameters.isDownloadAfterExtractionDefaultImageItem());
		values.put("downloadAfterExtractionCustomImageItem", systemParameters.isDownloadAfterExtractionCustomImageItem());
		values.put("downloadAfterExtractionCustomImageAgent", systemParameters.isDownloadAfterExtractionCustomImageAgent());
		values.put("downloadAfterExtractionDefaultImageActivityTask", systemParameters.isDownloadAfterExtractionDefaultImageActivityTask());
		values.put("downloadAfterExtractionDefaultImageSection", systemParameters.isDownloadAfterExtractionDefaultImageSection());
		values.put("downloadAfterExtractionDefaultImageItemGroup", systemParameters.isDownloadAfterExtractionDefaultImageItemGroup());
		values.put("downloadAfterExtractionDefaultImageMasterGroup", systemParameters.isDownloadAfterExtractionDefaultImageMasterGroup());
		values.put("disableShowInitialDateWhenCreateNewTask", systemParameters.isDisableShowInitialDateWhenCreateNewTask());
		values.put("authenticationTypes", systemParameters.getAuthenticationTypes());
		values.put("urlBusiness", systemParameters.getUrlBusiness());
		values.put("onlyDoAutomaticSyncWhenAgentIsActiveToWork", systemParameters.isOnlyDoAutomaticSyncWhenAgentIsActiveToWork());
		values.put("onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork", systemParameters.isOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork());
		values.put("showAlertIconOnTaskWithSomeExecution", systemParameters.isShowAlertIconOnTaskWithSomeExecution());
		values.put("showFirstTaskOnlyData", systemParameters.isShowFirstTaskOnlyData());
		values.put("gpsTrackingUsesGooglePlayService", systemParameters.isGpsTrackingUsesGooglePlayService());
		values.put("gpsExecutionUsesGooglePlayService", systemParameters.isGpsExecutionUsesGooglePlayService());
		values.put("gpsExecutionMinimalCoordinatePrecision", systemParameters.getGpsExecutionMinimalCoordinatePrecision());
		// Stores getGpsExecutionCaptureAccuracy under the column
		// gpsExecutionNativeCaptureAccuracy, mirroring the read side.
		values.put("gpsExecutionNativeCaptureAccuracy", systemParameters.getGpsExecutionCaptureAccuracy());
		values.put("shouldDoRoutingWithRadius", systemParameters.isShouldDoRoutingWithRadius());
		values.put("radiusKmForRouting", systemParameters.getRadiusKmForRouting());
		values.put("routingOfFormType", systemParameters.getRoutingOfFormType());
		// Stores getMinimalVersion under the column minimalVersionSupported.
		values.put("minimalVersionSupported", systemParameters.getMinimalVersion());
		values.put("groupingActivityTaskByActivityType", systemParameters.isGroupingActivityTaskByActivityType());
		values.put("updateTaskDateTimeOnRouting", systemParameters.isUpdateTaskDateTimeOnRouting());
		values.put("routingMachineUrl", systemParameters.getRoutingMachineUrl());
		values.put("enableLockWithRoot", systemParameters.isEnableLockWithRoot());
		values.put("showCounterGroupedTasks", systemParameters.isShowCounterGroupedTasks());
		values.put("mustDenyClearUser", systemParameters.isMustDenyClearUser());
		values.put("mandatoryUpdateVersion", systemParameters.isMandatoryUpdateVersion());
		values.put("newVersionUrl", systemParameters.getNewVersionUrl());
		values.put("maxNumberOfActivityHistoricalForTaskExecution", systemParameters.getMaxNumberOfActivityHistoricalForTaskExecution());
		values.put("sendBackgroundDataDefaultInterval", systemParameters.getSendBackgroundDataDefaultInterval());
		values.put("sendBackgroundDataIntervalAfterFirstSyncCommunicationError", systemParameters.getSendBackgroundDataIntervalAfterFirstSyncCommunicationError());
		// This is the last column written. Once the method returns, the caller's ContentValues
		// holds every column that readFromCursor reads, plus id when it is not 0.
		values.put("sendBackgroundDataIntervalAfterSecondSyncCommunicationError", systemParameters.getSendBackgroundDataIntervalAfterSecondSyncCommunicationError());
	}

}
