/*
 * Holds one numeric featureId and a long list of boolean switches, each read by a getter and
 * written by a setter. Every accessor touches exactly one field, so flags never affect each other,
 * the order of setter calls does not matter, and the last call for a flag wins. No constructor or
 * field initializer is declared, so a new instance has every boolean false and featureId 0 until
 * setters run. Two getters, for messaging and for list-expression legacy mode, return the negation
 * of the stored value, so both read true on a fresh instance.
 */
package com.cyvavik.umovandroid.model;

/**
 * Flags that switch behaviours of the App or its interface on or off.
 */
public class FeatureToggle {

	/**
	 * No field here has an initializer, so this flag and every boolean below start false. A caller
	 * that reads a getter before its setter has run gets false, except from the two inverted
	 * getters, which then report true.
	 */
	private boolean showLogoffButtonInSettingsMenu;
	private boolean enableTaskObsAsDescriptionOnBatchExecutionList;
	private boolean enableSaveAndRestoreAndroidContext;
	private boolean enableHideRouterMenu;
	/**
	 * Read through mustUseEmbeddedCamera instead of an is-prefixed getter, and written through
	 * setUseEmbeddedCamera, so a search for an isUseEmbeddedCamera method finds nothing.
	 */
	private boolean useEmbeddedCamera;
	private boolean enableAddPriorityBeforeObservationOnTask;
	private boolean enableValidationExpressionOnShowItemsBySql;
	private boolean enableSectionFieldsExtraValidation;
	private boolean disableCropFromDrawField;
	private boolean disableGeoCoordinateExpirationFromLinearDistanceValidation;
	private boolean useCoordinatesBeforeAddressOnShowMap;
	private boolean disableCycleCalculationByMobile;
	private boolean enableValidationExpressionOnShowListByCustomEntityBySql;
	private boolean enableBarcodeScannerAsBarcodeReader;
	private boolean enableFinalizeActivityTaskOnFieldsScreenMenuItem;
	private boolean hideHeaderWithActivityTypeDescriptionOnTasksScreen;
	private boolean disableCountItemsWhenGroupingMasterAndItemGroup;
	private boolean disableAddDdiWhenSendingWhatsapp;
	private boolean enableDownloadOriginalEntityImages;
	private boolean enableDeleteFieldHistoricalWithoutSectionItemRelationship;
	private boolean disableMultimediaUrlSectionFieldAsFullScreenMode;
	/**
	 * Written through setEnableBlockInsertOnCustomEntityEntryOnSameAlternativeIdentifier, whose
	 * name adds an Enable prefix that this field does not have.
	 */
	private boolean blockInsertOnCustomEntityEntryOnSameAlternativeIdentifier;
	private boolean disableDateFormatOnConcatenationExpressionValue;
	private boolean enableClearDataBufferFromListDataSourceOnItemsList;
	private boolean enableLoadManagementPanelByWebview;
	private boolean enableTranscoderAsVideoCompressor;
	private boolean useReadBarcodeWithBarcodeTypeEAN13;
	private boolean enableForceDismissDialogFromActionShowFieldsOnFieldsScreen;
	private boolean checkIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction;
	private boolean disableDeleteTasksAlreadyFinalized;
	private boolean enableRemoveDuplicateDataOnCustomEntityListField;
	private boolean showDailyResumeOnSideMenu;
	private boolean enableWorkingJourney;
	private boolean mustOpenBarcodeReaderWhenComponentHasManualAndReaderMode;
	private boolean allowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem;
	private boolean ignoreMandatorySendingWhatsAppMessageWhenAppNotInstalled;
	private boolean enableContainsLegacyMode;
	private boolean shareExecutionDataAsPDFFile;
	private boolean mustRetryGetGeocoordinatesWithAnotherProvider;
	/**
	 * Its getter and setter spell the prefix Uses where this field says use, so search for the
	 * accessors by that spelling rather than by the field name.
	 */
	private boolean useMddanishansariHtmlToPdfConvertorFrameworkForShareResumeAsPdfFile;
	private boolean enableSyncGpsUsingLoginRoute;
	private boolean enableSyncPhotoUsingLoginRoute;
	private boolean enableOldResizePhotosStrategy;
	private boolean enableFastestIntervalOnGooglePlayServicesGpsTracking;
	private boolean disableCounterFooterOnGridSectionField;
	private boolean ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation;
	/**
	 * The only non-boolean value in the class. It is a long that stays 0 until setFeatureId runs,
	 * and it is stored with no check on sign or range.
	 */
	private long featureId;
	private boolean enableValidatePreviousSectionAllItemsFilledWhenMandatory;
	private boolean useDateTimeFinishTaskOnTaskExceededTime;
	private boolean enableQuickModeOfCreateViews;
	private boolean enableTimeStampCameraFreeAppAsDefaultCameraApp;
	private boolean disableHighQualityAudioRecording;
	private boolean hideSettingsMenu;
	private boolean enableOptimizedDistanceAndTimeCaptureOnWorkingJourney;
	private boolean hideAppStatusMenu;
	private boolean enablePhotoEditor;
	private boolean showItemsWithLimitedHeightOnMobileCommerceMode;
	private boolean enableControlOverOnAndOffZebraBarcodeReader;
	private boolean disableBlockActivityTaskExecutionEdit;
	/**
	 * Stored exactly as passed to setLegacyModeOnListExpressions, but
	 * isLegacyModeOnListExpressions returns its negation, so the field and that getter always hold
	 * opposite values.
	 */
	private boolean legacyModeOnListExpressions;
	private boolean enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;
	/**
	 * Stored exactly as passed to setEnableMessaging, but isEnableMessaging returns its negation,
	 * so the default false here reads as true through the getter.
	 */
	private boolean enableMessaging;
	/**
	 * Set and read through a setter and getter whose names do not contain SpecialRules, so
	 * searching on the field name alone will not reach its accessors.
	 */
	private boolean enableSpecialRules;
	private boolean enableBlockTaskExecutionByActivityType;
	private boolean enableKeyboardImeActionNextOnSectionFields;
	private boolean enableSearchItemsEverWithoutConsiderMasterGroupAndGroup;
	private boolean enableAutomaticFowardAfterBarcodeReader;
	private boolean enableLogoOnActivityTasks;
	private boolean disableResetVerbasAndDataOnChangeVersion;
	private boolean enableSoftTransitionOnImages;
	private boolean enableOpenSignatureFieldOnLandscapeMode;
	private boolean showMediaSyncStatusOnTasksScreen;
	private boolean disableDataCheckIntegrityAfterSync;
	private boolean enableTaskCreationAccordingToTheAgent;
	private boolean enableDeleteMediaFromMediaGalleryAfterPhotoTaken;
	private boolean enableChoiceImageViewer;
	/**
	 * Kept separate from disableDistanceRecalculateThroughManhattanMode below. Setting either
	 * field leaves the other unchanged, and both can be true at once.
	 */
	private boolean enableDistanceCalculationThroughManhattanMode;
	private boolean hideSyncMenu;
	private boolean enableGetOnlyOneRecordOnCustomEntityOperand;
	private boolean hideTrashIconFromFieldsScreen;
	private boolean enableOpenCameraThroughStartActivityForResult;
	private boolean enableEmptyForegroundService;
	/**
	 * The leading get is part of this flag's name. Its accessors are
	 * isGetExecutionRadiusFieldsFromLocation and setGetExecutionRadiusFieldsFromLocation, not
	 * getExecutionRadiusFieldsFromLocation.
	 */
	private boolean getExecutionRadiusFieldsFromLocation;
	private boolean enableLoadAndCaptureBigImages;
	private boolean enableImageManagerForExternalCameraAppWithUri;
	private boolean forceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser;
	private boolean disableWaitForAccurateLocationOnGooglePlayServicesTracking;
	private boolean dontAllowExitFromFieldsScreenWhileHasGpsOnGoing;
	/**
	 * Independent of ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation above. Each has its
	 * own setter, and changing one does not change the other.
	 */
	private boolean ignoreTrackingGpsPrecisionOnExecutionRadius;
	private boolean useQRDroidAppToReadQRCode;
	private boolean enableGpsTrackingIntervalLessThanMinimalValue;
	private boolean disableValidationOfDeleteOrInsertSectionWithDependSection;
	private boolean disableDistanceRecalculateThroughManhattanMode;
	/**
	 * Independent of enableLoadManagementPanelByWebview. The class links no flags, so turning this
	 * off leaves the other as it was.
	 */
	private boolean enableManagementPanel;
	private boolean enableOpenAnalyticalQueryResultOnWebview;
	private boolean enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection;
	private boolean showThumbnailImageWithMoreQuality;
	private boolean enableASyncOnStat24;

	/**
	 * Accessors follow in alphabetical order of method name, with getters first and setters after.
	 * Each accessor is a single return or assignment with no side effects, and this one returns 0
	 * on an instance whose id was never set.
	 */
	public long getFeatureId() {
		return featureId;
	}

	public boolean isAllowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem() {
		return allowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem;
	}

	public boolean isCheckIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction() {
		return checkIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction;
	}

	public boolean isDisableAddDdiWhenSendingWhatsapp() {
		return disableAddDdiWhenSendingWhatsapp;
	}

	public boolean isDisableBlockActivityTaskExecutionEdit() {
		return disableBlockActivityTaskExecutionEdit;
	}

	public boolean isDisableCountItemsWhenGroupingMasterAndItemGroup() {
		return disableCountItemsWhenGroupingMasterAndItemGroup;
	}

	public boolean isDisableCounterFooterOnGridSectionField() {
		return disableCounterFooterOnGridSectionField;
	}

	public boolean isDisableCropFromDrawField() {
		return disableCropFromDrawField;
	}

	public boolean isDisableCycleCalculationByMobile() {
		return disableCycleCalculationByMobile;
	}

	public boolean isDisableDataCheckIntegrityAfterSync() {
		return disableDataCheckIntegrityAfterSync;
	}

	public boolean isDisableDateFormatOnConcatenationExpressionValue() {
		return disableDateFormatOnConcatenationExpressionValue;
	}

	public boolean isDisableDeleteTasksAlreadyFinalized() {
		return disableDeleteTasksAlreadyFinalized;
	}

	public boolean isDisableDistanceRecalculateThroughManhattanMode() {
		return disableDistanceRecalculateThroughManhattanMode;
	}

	public boolean isDisableGeoCoordinateExpirationFromLinearDistanceValidation() {
		return disableGeoCoordinateExpirationFromLinearDistanceValidation;
	}

	public boolean isDisableHighQualityAudioRecording() {
		return disableHighQualityAudioRecording;
	}

	public boolean isDisableMultimediaUrlSectionFieldAsFullScreenMode() {
		return disableMultimediaUrlSectionFieldAsFullScreenMode;
	}

	public boolean isDisableResetVerbasAndDataOnChangeVersion() {
		return disableResetVerbasAndDataOnChangeVersion;
	}

	public boolean isDisableValidationOfDeleteOrInsertSectionWithDependSection() {
		return disableValidationOfDeleteOrInsertSectionWithDependSection;
	}

	public boolean isDisableWaitForAccurateLocationOnGooglePlayServicesTracking() {
		return disableWaitForAccurateLocationOnGooglePlayServicesTracking;
	}

	public boolean isEnableASyncOnStat24() {
		return enableASyncOnStat24;
	}

	public boolean isEnableAddPriorityBeforeObservationOnTask() {
		return enableAddPriorityBeforeObservationOnTask;
	}

	public boolean isEnableAutomaticFowardAfterBarcodeReader() {
		return enableAutomaticFowardAfterBarcodeReader;
	}

	public boolean isEnableBarcodeScannerAsBarcodeReader() {
		return enableBarcodeScannerAsBarcodeReader;
	}

	public boolean isEnableBlockTaskExecutionByActivityType() {
		return enableBlockTaskExecutionByActivityType;
	}

	public boolean isEnableChoiceImageViewer() {
		return enableChoiceImageViewer;
	}

	public boolean isEnableClearDataBufferFromListDataSourceOnItemsList() {
		return enableClearDataBufferFromListDataSourceOnItemsList;
	}

	public boolean isEnableContainsLegacyMode() {
		return enableContainsLegacyMode;
	}

	public boolean isEnableControlOverOnAndOffZebraBarcodeReader() {
		return enableControlOverOnAndOffZebraBarcodeReader;
	}

	/**
	 * Reads enableSpecialRules. Because this getter's name differs from the field's, renaming the
	 * field does not rename the getter or its setter.
	 */
	public boolean isEnableDarcyPachecoRules() {
		return enableSpecialRules;
	}

	public boolean isEnableDeleteFieldHistoricalWithoutSectionItemRelationship() {
		return enableDeleteFieldHistoricalWithoutSectionItemRelationship;
	}

	public boolean isEnableDeleteMediaFromMediaGalleryAfterPhotoTaken() {
		return enableDeleteMediaFromMediaGalleryAfterPhotoTaken;
	}

	public boolean isEnableDistanceCalculationThroughManhattanMode() {
		return enableDistanceCalculationThroughManhattanMode;
	}

	public boolean isEnableDownloadOriginalEntityImages() {
		return enableDownloadOriginalEntityImages;
	}

	public boolean isEnableEmptyForegroundService() {
		return enableEmptyForegroundService;
	}

	public boolean isEnableFastestIntervalOnGooglePlayServicesGpsTracking() {
		return enableFastestIntervalOnGooglePlayServicesGpsTracking;
	}

	public boolean isEnableFinalizeActivityTaskOnFieldsScreenMenuItem() {
		return enableFinalizeActivityTaskOnFieldsScreenMenuItem;
	}

	public boolean isEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen() {
		return enableForceDismissDialogFromActionShowFieldsOnFieldsScreen;
	}

	public boolean isEnableGetOnlyOneRecordOnCustomEntityOperand() {
		return enableGetOnlyOneRecordOnCustomEntityOperand;
	}

	public boolean isEnableGpsTrackingIntervalLessThanMinimalValue() {
		return enableGpsTrackingIntervalLessThanMinimalValue;
	}

	public boolean isEnableHideRouterMenu() {
		return enableHideRouterMenu;
	}

	public boolean isEnableImageManagerForExternalCameraAppWithUri() {
		return enableImageManagerForExternalCameraAppWithUri;
	}

	public boolean isEnableKeyboardImeActionNextOnSectionFields() {
		return enableKeyboardImeActionNextOnSectionFields;
	}

	public boolean isEnableLoadAndCaptureBigImages() {
		return enableLoadAndCaptureBigImages;
	}

	public boolean isEnableLoadManagementPanelByWebview() {
		return enableLoadManagementPanelByWebview;
	}

	public boolean isEnableLogoOnActivityTasks() {
		return enableLogoOnActivityTasks;
	}

	public boolean isEnableManagementPanel() {
		return enableManagementPanel;
	}

	// The stored flag is read inverted.
	public boolean isEnableMessaging() {
		// Worked example: on a new instance enableMessaging is false, so this returns true. After
		// setEnableMessaging(true) it returns false, and after setEnableMessaging(false) it
		// returns true again.
		return !enableMessaging;
	}

	public boolean isEnableOldResizePhotosStrategy() {
		return enableOldResizePhotosStrategy;
	}

	public boolean isEnableOpenAnalyticalQueryResultOnWebview() {
		return enableOpenAnalyticalQueryResultOnWebview;
	}

	public boolean isEnableOpenCameraThroughStartActivityForResult() {
		return enableOpenCameraThroughStartActivityForResult;
	}

	public boolean isEnableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection() {
		return enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection;
	}

	public boolean isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps() {
		return enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;
	}

	public boolean isEnableOpenSignatureFieldOnLandscapeMode() {
		return enableOpenSignatureFieldOnLandscapeMode;
	}

	public boolean isEnableOptimizedDistanceAndTimeCaptureOnWorkingJourney() {
		return enableOptimizedDistanceAndTimeCaptureOnWorkingJourney;
	}

	public boolean isEnablePhotoEditor() {
		return enablePhotoEditor;
	}

	public boolean isEnableQuickModeOfCreateViews() {
		return enableQuickModeOfCreateViews;
	}

	public boolean isEnableRemoveDuplicateDataOnCustomEntityListField() {
		return enableRemoveDuplicateDataOnCustomEntityListField;
	}

	public boolean isEnableSaveAndRestoreAndroidContext() {
		return enableSaveAndRestoreAndroidContext;
	}

	public boolean isEnableSearchItemsEverWithoutConsiderMasterGroupAndGroup() {
		return enableSearchItemsEverWithoutConsiderMasterGroupAndGroup;
	}

	public boolean isEnableSectionFieldsExtraValidation() {
		return enableSectionFieldsExtraValidation;
	}

	public boolean isEnableSoftTransitionOnImages() {
		return enableSoftTransitionOnImages;
	}

	public boolean isEnableSyncGpsUsingLoginRoute() {
		return enableSyncGpsUsingLoginRoute;
	}

	public boolean isEnableSyncPhotoUsingLoginRoute() {
		return enableSyncPhotoUsingLoginRoute;
	}

	public boolean isEnableTaskCreationAccordingToTheAgent() {
		return enableTaskCreationAccordingToTheAgent;
	}

	public boolean isEnableTaskObsAsDescriptionOnBatchExecutionList() {
		return enableTaskObsAsDescriptionOnBatchExecutionList;
	}

	public boolean isEnableTimeStampCameraFreeAppAsDefaultCameraApp() {
		return enableTimeStampCameraFreeAppAsDefaultCameraApp;
	}

	public boolean isEnableTranscoderAsVideoCompressor() {
		return enableTranscoderAsVideoCompressor;
	}

	public boolean isEnableValidatePreviousSectionAllItemsFilledWhenMandatory() {
		return enableValidatePreviousSectionAllItemsFilledWhenMandatory;
	}

	public boolean isEnableValidationExpressionOnShowItemsBySql() {
		return enableValidationExpressionOnShowItemsBySql;
	}

	public boolean isEnableValidationExpressionOnShowListByCustomEntityBySql() {
		return enableValidationExpressionOnShowListByCustomEntityBySql;
	}

	public boolean isEnableWorkingJourney() {
		return enableWorkingJourney;
	}

	public boolean isForceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser() {
		return forceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser;
	}

	/**
	 * Returns the flag whose own name begins with get. The is prefix is added in front of that
	 * name, giving isGet.
	 */
	public boolean isGetExecutionRadiusFieldsFromLocation() {
		return getExecutionRadiusFieldsFromLocation;
	}

	public boolean isHideAppStatusMenu() {
		return hideAppStatusMenu;
	}

	public boolean isHideHeaderWithActivityTypeDescriptionOnTasksScreen() {
		return hideHeaderWithActivityTypeDescriptionOnTasksScreen;
	}

	public boolean isHideSettingsMenu() {
		return hideSettingsMenu;
	}

	public boolean isHideSyncMenu() {
		return hideSyncMenu;
	}

	public boolean isHideTrashIconFromFieldsScreen() {
		return hideTrashIconFromFieldsScreen;
	}

	public boolean isIgnoreMandatorySendingWhatsAppMessageWhenAppNotInstalled() {
		return ignoreMandatorySendingWhatsAppMessageWhenAppNotInstalled;
	}

	public boolean isIgnoreTrackingGpsPrecisionOnExecutionRadius() {
		return ignoreTrackingGpsPrecisionOnExecutionRadius;
	}

	public boolean isIgnoreTrackingGpsPrecisionOnTraveledDistanceCalculation() {
		return ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation;
	}

	// The stored flag is read inverted.
	public boolean isLegacyModeOnListExpressions() {
		// Worked example: with the field at its default false, this returns true. After
		// setLegacyModeOnListExpressions(true) it returns false, and passing false again restores
		// true.
		return !legacyModeOnListExpressions;
	}

	public boolean isMustOpenBarcodeReaderWhenComponentHasManualAndReaderMode() {
		return mustOpenBarcodeReaderWhenComponentHasManualAndReaderMode;
	}

	public boolean isMustRetryGetGeocoordinatesWithAnotherProvider() {
		return mustRetryGetGeocoordinatesWithAnotherProvider;
	}

	public boolean isShareExecutionDataAsPDFFile() {
		return shareExecutionDataAsPDFFile;
	}

	public boolean isShowDailyResumeOnSideMenu() {
		return showDailyResumeOnSideMenu;
	}

	public boolean isShowItemsWithLimitedHeightOnMobileCommerceMode() {
		return showItemsWithLimitedHeightOnMobileCommerceMode;
	}

	public boolean isShowLogoffButtonInSettingsMenu() {
		return showLogoffButtonInSettingsMenu;
	}

	public boolean isShowMediaSyncStatusOnTasksScreen() {
		return showMediaSyncStatusOnTasksScreen;
	}

	public boolean isShowThumbnailImageWithMoreQuality() {
		return showThumbnailImageWithMoreQuality;
	}

	public boolean isUseCoordinatesBeforeAddressOnShowMap() {
		return useCoordinatesBeforeAddressOnShowMap;
	}

	public boolean isUseDateTimeFinishTaskOnTaskExceededTime() {
		return useDateTimeFinishTaskOnTaskExceededTime;
	}

	public boolean isUseQRDroidAppToReadQRCode() {
		return useQRDroidAppToReadQRCode;
	}

	public boolean isUseReadBarcodeWithBarcodeTypeEAN13() {
		return useReadBarcodeWithBarcodeTypeEAN13;
	}

	/**
	 * Reads the field whose name begins with use, although this getter and its setter both say
	 * Uses.
	 */
	public boolean isUsesMddanishansariHtmlToPdfConvertorFrameworkForShareResumeAsPdfFile() {
		return useMddanishansariHtmlToPdfConvertorFrameworkForShareResumeAsPdfFile;
	}

	/**
	 * The one getter without an is prefix. It returns useEmbeddedCamera unchanged, which is false
	 * until setUseEmbeddedCamera(true) is called.
	 */
	public boolean mustUseEmbeddedCamera() {
		return useEmbeddedCamera;
	}

	/**
	 * Setters start here. Each one stores its argument unchanged into one field, with no
	 * validation, no return value and no effect on any other flag, so any order of calls gives the
	 * same final state.
	 */
	public void setAllowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem(
			boolean allowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem) {
		this.allowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem = allowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem;
	}

	public void setCheckIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction(
			boolean checkIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction) {
		this.checkIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction = checkIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction;
	}

	public void setDisableAddDdiWhenSendingWhatsapp(
			boolean disableAddDdiWhenSendingWhatsapp) {
		this.disableAddDdiWhenSendingWhatsapp = disableAddDdiWhenSendingWhatsapp;
	}

	public void setDisableBlockActivityTaskExecutionEdit(
			boolean disableBlockActivityTaskExecutionEdit) {
		this.disableBlockActivityTaskExecutionEdit = disableBlockActivityTaskExecutionEdit;
	}

	public void setDisableCountItemsWhenGroupingMasterAndItemGroup(
			boolean disableCountItemsWhenGroupingMasterAndItemGroup) {
		this.disableCountItemsWhenGroupingMasterAndItemGroup = disableCountItemsWhenGroupingMasterAndItemGroup;
	}

	public void setDisableCounterFooterOnGridSectionField(
			boolean disableCounterFooterOnGridSectionField) {
		this.disableCounterFooterOnGridSectionField = disableCounterFooterOnGridSectionField;
	}

	public void setDisableCropFromDrawField(boolean disableCropFromDrawField) {
		this.disableCropFromDrawField = disableCropFromDrawField;
	}

	public void setDisableCycleCalculationByMobile(
			boolean disableCycleCalculationByMobile) {
		this.disableCycleCalculationByMobile = disableCycleCalculationByMobile;
	}

	public void setDisableDataCheckIntegrityAfterSync(
			boolean disableDataCheckIntegrityAfterSync) {
		this.disableDataCheckIntegrityAfterSync = disableDataCheckIntegrityAfterSync;
	}

	public void setDisableDateFormatOnConcatenationExpressionValue(
			boolean disableDateFormatOnConcatenationExpressionValue) {
		this.disableDateFormatOnConcatenationExpressionValue = disableDateFormatOnConcatenationExpressionValue;
	}

	public void setDisableDeleteTasksAlreadyFinalized(
			boolean disableDeleteTasksAlreadyFinalized) {
		this.disableDeleteTasksAlreadyFinalized = disableDeleteTasksAlreadyFinalized;
	}

	public void setDisableDistanceRecalculateThroughManhattanMode(
			boolean disableDistanceRecalculateThroughManhattanMode) {
		this.disableDistanceRecalculateThroughManhattanMode = disableDistanceRecalculateThroughManhattanMode;
	}

	public void setDisableGeoCoordinateExpirationFromLinearDistanceValidation(
			boolean disableGeoCoordinateExpirationFromLinearDistanceValidation) {
		this.disableGeoCoordinateExpirationFromLinearDistanceValidation = disableGeoCoordinateExpirationFromLinearDistanceValidation;
	}

	public void setDisableHighQualityAudioRecording(
			boolean disableHighQualityAudioRecording) {
		this.disableHighQualityAudioRecording = disableHighQualityAudioRecording;
	}

	public void setDisableMultimediaUrlSectionFieldAsFullScreenMode(
			boolean disableMultimediaUrlSectionFieldAsFullScreenMode) {
		this.disableMultimediaUrlSectionFieldAsFullScreenMode = disableMultimediaUrlSectionFieldAsFullScreenMode;
	}

	public void setDisableResetVerbasAndDataOnChangeVersion(
			boolean disableResetVerbasAndDataOnChangeVersion) {
		this.disableResetVerbasAndDataOnChangeVersion = disableResetVerbasAndDataOnChangeVersion;
	}

	public void setDisableValidationOfDeleteOrInsertSectionWithDependSection(
			boolean disableValidationOfDeleteOrInsertSectionWithDependSection) {
		this.disableValidationOfDeleteOrInsertSectionWithDependSection = disableValidationOfDeleteOrInsertSectionWithDependSection;
	}

	public void setDisableWaitForAccurateLocationOnGooglePlayServicesTracking(
			boolean disableWaitForAccurateLocationOnGooglePlayServicesTracking) {
		this.disableWaitForAccurateLocationOnGooglePlayServicesTracking = disableWaitForAccurateLocationOnGooglePlayServicesTracking;
	}

	public void setDontAllowExitFromFieldsScreenWhileHasGpsOnGoing(
			boolean dontAllowExitFromFieldsScreenWhileHasGpsOnGoing) {
		this.dontAllowExitFromFieldsScreenWhileHasGpsOnGoing = dontAllowExitFromFieldsScreenWhileHasGpsOnGoing;
	}

	public void setEnableASyncOnStat24(boolean enableASyncOnStat24) {
		this.enableASyncOnStat24 = enableASyncOnStat24;
	}

	public void setEnableAddPriorityBeforeObservationOnTask(
			boolean enableAddPriorityBeforeObservationOnTask) {
		this.enableAddPriorityBeforeObservationOnTask = enableAddPriorityBeforeObservationOnTask;
	}

	public void setEnableAutomaticFowardAfterBarcodeReader(
			boolean enableAutomaticFowardAfterBarcodeReader) {
		this.enableAutomaticFowardAfterBarcodeReader = enableAutomaticFowardAfterBarcodeReader;
	}

	public void setEnableBarcodeScannerAsBarcodeReader(
			boolean enableBarcodeScannerAsBarcodeReader) {
		this.enableBarcodeScannerAsBarcodeReader = enableBarcodeScannerAsBarcodeReader;
	}

	/**
	 * Stores into blockInsertOnCustomEntityEntryOnSameAlternativeIdentifier. The Enable in this
	 * setter's name is not part of the field name.
	 */
	public void setEnableBlockInsertOnCustomEntityEntryOnSameAlternativeIdentifier(
			boolean blockInsertOnCustomEntityEntryOnSameAlternativeIdentifier) {
		this.blockInsertOnCustomEntityEntryOnSameAlternativeIdentifier = blockInsertOnCustomEntityEntryOnSameAlternativeIdentifier;
	}

	public void setEnableBlockTaskExecutionByActivityType(
			boolean enableBlockTaskExecutionByActivityType) {
		this.enableBlockTaskExecutionByActivityType = enableBlockTaskExecutionByActivityType;
	}

	public void setEnableChoiceImageViewer(boolean enableChoiceImageViewer) {
		this.enableChoiceImageViewer = enableChoiceImageViewer;
	}

	public void setEnableClearDataBufferFromListDataSourceOnItemsList(
			boolean enableClearDataBufferFromListDataSourceOnItemsList) {
		this.enableClearDataBufferFromListDataSourceOnItemsList = enableClearDataBufferFromListDataSourceOnItemsList;
	}

	public void setEnableContainsLegacyMode(boolean enableContainsLegacyMode) {
		this.enableContainsLegacyMode = enableContainsLegacyMode;
	}

	public void setEnableControlOverOnAndOffZebraBarcodeReader(
			boolean enableControlOverOnAndOffZebraBarcodeReader) {
		this.enableControlOverOnAndOffZebraBarcodeReader = enableControlOverOnAndOffZebraBarcodeReader;
	}

	/**
	 * Stores into enableSpecialRules, the same field that the getter of matching name above reads
	 * back unchanged.
	 */
	public void setEnableDarcyPachecoRules(boolean enableSpecialRules) {
		this.enableSpecialRules = enableSpecialRules;
	}

	public void setEnableDeleteFieldHistoricalWithoutSectionItemRelationship(
			boolean enableDeleteFieldHistoricalWithoutSectionItemRelationship) {
		this.enableDeleteFieldHistoricalWithoutSectionItemRelationship = enableDeleteFieldHistoricalWithoutSectionItemRelationship;
	}

	public void setEnableDeleteMediaFromMediaGalleryAfterPhotoTaken(
			boolean enableDeleteMediaFromMediaGalleryAfterPhotoTaken) {
		this.enableDeleteMediaFromMediaGalleryAfterPhotoTaken = enableDeleteMediaFromMediaGalleryAfterPhotoTaken;
	}

	public void setEnableDistanceCalculationThroughManhattanMode(
			boolean enableDistanceCalculationThroughManhattanMode) {
		this.enableDistanceCalculationThroughManhattanMode = enableDistanceCalculationThroughManhattanMode;
	}

	public void setEnableDownloadOriginalEntityImages(
			boolean enableDownloadOriginalEntityImages) {
		this.enableDownloadOriginalEntityImages = enableDownloadOriginalEntityImages;
	}

	public void setEnableEmptyForegroundService(
			boolean enableEmptyForegroundService) {
		this.enableEmptyForegroundService = enableEmptyForegroundService;
	}

	public void setEnableFastestIntervalOnGooglePlayServicesGpsTracking(
			boolean enableFastestIntervalOnGooglePlayServicesGpsTracking) {
		this.enableFastestIntervalOnGooglePlayServicesGpsTracking = enableFastestIntervalOnGooglePlayServicesGpsTracking;
	}

	public void setEnableFinalizeActivityTaskOnFieldsScreenMenuItem(
			boolean enableFinalizeActivityTaskOnFieldsScreenMenuItem) {
		this.enableFinalizeActivityTaskOnFieldsScreenMenuItem = enableFinalizeActivityTaskOnFieldsScreenMenuItem;
	}

	public void setEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen(
			boolean enableForceDismissDialogFromActionShowFieldsOnFieldsScreen) {
		this.enableForceDismissDialogFromActionShowFieldsOnFieldsScreen = enableForceDismissDialogFromActionShowFieldsOnFieldsScreen;
	}

	public void setEnableGetOnlyOneRecordOnCustomEntityOperand(
			boolean enableGetOnlyOneRecordOnCustomEntityOperand) {
		this.enableGetOnlyOneRecordOnCustomEntityOperand = enableGetOnlyOneRecordOnCustomEntityOperand;
	}

	public void setEnableGpsTrackingIntervalLessThanMinimalValue(
			boolean enableGpsTrackingIntervalLessThanMinimalValue) {
		this.enableGpsTrackingIntervalLessThanMinimalValue = enableGpsTrackingIntervalLessThanMinimalValue;
	}

	public void setEnableHideRouterMenu(boolean enableHideRouterMenu) {
		this.enableHideRouterMenu = enableHideRouterMenu;
	}

	public void setEnableImageManagerForExternalCameraAppWithUri(
			boolean enableImageManagerForExternalCameraAppWithUri) {
		this.enableImageManagerForExternalCameraAppWithUri = enableImageManagerForExternalCameraAppWithUri;
	}

	public void setEnableKeyboardImeActionNextOnSectionFields(
			boolean enableKeyboardImeActionNextOnSectionFields) {
		this.enableKeyboardImeActionNextOnSectionFields = enableKeyboardImeActionNextOnSectionFields;
	}

	public void setEnableLoadAndCaptureBigImages(
			boolean enableLoadAndCaptureBigImages) {
		this.enableLoadAndCaptureBigImages = enableLoadAndCaptureBigImages;
	}

	public void setEnableLoadManagementPanelByWebview(
			boolean enableLoadManagementPanelByWebview) {
		this.enableLoadManagementPanelByWebview = enableLoadManagementPanelByWebview;
	}

	public void setEnableLogoOnActivityTasks(boolean enableLogoOnActivityTasks) {
		this.enableLogoOnActivityTasks = enableLogoOnActivityTasks;
	}

	public void setEnableManagementPanel(boolean enableManagementPanel) {
		this.enableManagementPanel = enableManagementPanel;
	}

	/**
	 * Stores the raw value, and only isEnableMessaging inverts it. A caller that wants that getter
	 * to report true must therefore pass false here.
	 */
	public void setEnableMessaging(boolean enableMessaging) {
		this.enableMessaging = enableMessaging;
	}

	public void setEnableOldResizePhotosStrategy(
			boolean enableOldResizePhotosStrategy) {
		this.enableOldResizePhotosStrategy = enableOldResizePhotosStrategy;
	}

	public void setEnableOpenAnalyticalQueryResultOnWebview(
			boolean enableOpenAnalyticalQueryResultOnWebview) {
		this.enableOpenAnalyticalQueryResultOnWebview = enableOpenAnalyticalQueryResultOnWebview;
	}

	public void setEnableOpenCameraThroughStartActivityForResult(
			boolean enableOpenCameraThroughStartActivityForResult) {
		this.enableOpenCameraThroughStartActivityForResult = enableOpenCameraThroughStartActivityForResult;

	}

	public void setEnableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection(
			boolean enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection) {
		this.enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection = enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection;
	}

	public void setEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps(
			boolean enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps) {
		this.enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps = enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;

	}

	public void setEnableOpenSignatureFieldOnLandscapeMode(
			boolean enableOpenSignatureFieldOnLandscapeMode) {
		this.enableOpenSignatureFieldOnLandscapeMode = enableOpenSignatureFieldOnLandscapeMode;

	}

	public void setEnableOptimizedDistanceAndTimeCaptureOnWorkingJourney(
			boolean enableOptimizedDistanceAndTimeCaptureOnWorkingJourney) {
		this.enableOptimizedDistanceAndTimeCaptureOnWorkingJourney = enableOptimizedDistanceAndTimeCaptureOnWorkingJourney;
	}

	public void setEnablePhotoEditor(boolean enablePhotoEditor) {
		this.enablePhotoEditor = enablePhotoEditor;
	}

	public void setEnableQuickModeOfCreateViews(
			boolean enableQuickModeOfCreateViews) {
		this.enableQuickModeOfCreateViews = enableQuickModeOfCreateViews;
	}

	public void setEnableRemoveDuplicateDataOnCustomEntityListField(
			boolean enableRemoveDuplicateDataOnCustomEntityListField) {
		this.enableRemoveDuplicateDataOnCustomEntityListField = enableRemoveDuplicateDataOnCustomEntityListField;
	}

	public void setEnableSaveAndRestoreAndroidContext(
			boolean enableSaveAndRestoreAndroidContext) {
		this.enableSaveAndRestoreAndroidContext = enableSaveAndRestoreAndroidContext;
	}

	public void setEnableSearchItemsEverWithoutConsiderMasterGroupAndGroup(
			boolean enableSearchItemsEverWithoutConsiderMasterGroupAndGroup) {
		this.enableSearchItemsEverWithoutConsiderMasterGroupAndGroup = enableSearchItemsEverWithoutConsiderMasterGroupAndGroup;
	}

	public void setEnableSectionFieldsExtraValidation(
			boolean enableSectionFieldsExtraValidation) {
		this.enableSectionFieldsExtraValidation = enableSectionFieldsExtraValidation;
	}

	public void setEnableSoftTransitionOnImages(
			boolean enableSoftTransitionOnImages) {
		this.enableSoftTransitionOnImages = enableSoftTransitionOnImages;
	}

	public void setEnableSyncGpsUsingLoginRoute(
			boolean enableSyncGpsUsingLoginRoute) {
		this.enableSyncGpsUsingLoginRoute = enableSyncGpsUsingLoginRoute;
	}

	public void setEnableSyncPhotoUsingLoginRoute(
			boolean enableSyncPhotoUsingLoginRoute) {
		this.enableSyncPhotoUsingLoginRoute = enableSyncPhotoUsingLoginRoute;
	}

	public void setEnableTaskCreationAccordingToTheAgent(
			boolean enableTaskCreationAccordingToTheAgent) {
		this.enableTaskCreationAccordingToTheAgent = enableTaskCreationAccordingToTheAgent;
	}

	public void setEnableTaskObsAsDescriptionOnBatchExecutionList(
			boolean enableTaskObsAsDescriptionOnBatchExecutionList) {
		this.enableTaskObsAsDescriptionOnBatchExecutionList = enableTaskObsAsDescriptionOnBatchExecutionList;
	}

	public void setEnableTimeStampCameraFreeAppAsDefaultCameraApp(
			boolean enableTimeStampCameraFreeAppAsDefaultCameraApp) {
		this.enableTimeStampCameraFreeAppAsDefaultCameraApp = enableTimeStampCameraFreeAppAsDefaultCameraApp;
	}

	public void setEnableTranscoderAsVideoCompressor(
			boolean enableTranscoderAsVideoCompressor) {
		this.enableTranscoderAsVideoCompressor = enableTranscoderAsVideoCompressor;
	}

	public void setEnableValidatePreviousSectionAllItemsFilledWhenMandatory(
			boolean enableValidatePreviousSectionAllItemsFilledWhenMandatory) {
		this.enableValidatePreviousSectionAllItemsFilledWhenMandatory = enableValidatePreviousSectionAllItemsFilledWhenMandatory;
	}

	public void setEnableValidationExpressionOnShowItemsBySql(
			boolean enableValidationExpressionOnShowItemsBySql) {
		this.enableValidationExpressionOnShowItemsBySql = enableValidationExpressionOnShowItemsBySql;
	}

	public void setEnableValidationExpressionOnShowListByCustomEntityBySql(
			boolean enableValidationExpressionOnShowListByCustomEntityBySql) {
		this.enableValidationExpressionOnShowListByCustomEntityBySql = enableValidationExpressionOnShowListByCustomEntityBySql;
	}

	public void setEnableWorkingJourney(boolean enableWorkingJourney) {
		this.enableWorkingJourney = enableWorkingJourney;
	}

	/**
	 * Accepts any long, including 0 and negative values, and replaces the previous id.
	 */
	public void setFeatureId(long featureId) {
		this.featureId = featureId;
	}

	public void setForceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser(
			boolean forceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser) {
		this.forceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser = forceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser;
	}

	/**
	 * The parameter and field both start with get. This is a setter for that flag, not a getter.
	 */
	public void setGetExecutionRadiusFieldsFromLocation(
			boolean getExecutionRadiusFieldsFromLocation) {
		this.getExecutionRadiusFieldsFromLocation = getExecutionRadiusFieldsFromLocation;
	}

	public void setHideAppStatusMenu(boolean hideAppStatusMenu) {
		this.hideAppStatusMenu = hideAppStatusMenu;
	}

	public void setHideHeaderWithActivityTypeDescriptionOnTasksScreen(
			boolean hideHeaderWithActivityTypeDescriptionOnTasksScreen) {
		this.hideHeaderWithActivityTypeDescriptionOnTasksScreen = hideHeaderWithActivityTypeDescriptionOnTasksScreen;
	}

	public void setHideSettingsMenu(boolean hideSettingsMenu) {
		this.hideSettingsMenu = hideSettingsMenu;
	}

	public void setHideSyncMenu(boolean hideSyncMenu) {
		this.hideSyncMenu = hideSyncMenu;
	}

	public void setHideTrashIconFromFieldsScreen(
			boolean hideTrashIconFromFieldsScreen) {
		this.hideTrashIconFromFieldsScreen = hideTrashIconFromFieldsScreen;
	}

	public void setIgnoreMandatorySendingWhatsAppMessageWhenAppNotInstalled(
			boolean ignoreMandatorySendingWhatsAppMessageWhenAppNotInstalled) {
		this.ignoreMandatorySendingWhatsAppMessageWhenAppNotInstalled = ignoreMandatorySendingWhatsAppMessageWhenAppNotInstalled;
	}

	public void setIgnoreTrackingGpsPrecisionOnExecutionRadius(
			boolean ignoreTrackingGpsPrecisionOnExecutionRadius) {
		this.ignoreTrackingGpsPrecisionOnExecutionRadius = ignoreTrackingGpsPrecisionOnExecutionRadius;
	}

	public void setIgnoreTrackingGpsPrecisionOnTraveledDistanceCalculation(
			boolean ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation) {
		this.ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation = ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation;
	}

	public void setLegacyModeOnListExpressions(
			boolean legacyModeOnListExpressions) {
		// Stores the raw value, and isLegacyModeOnListExpressions negates it. Passing true here
		// makes that getter return false.
		this.legacyModeOnListExpressions = legacyModeOnListExpressions;
	}

	public void setMustOpenBarcodeReaderWhenComponentHasManualAndReaderMode(
			boolean mustOpenBarcodeReaderWhenComponentHasManualAndReaderMode) {
		this.mustOpenBarcodeReaderWhenComponentHasManualAndReaderMode = mustOpenBarcodeReaderWhenComponentHasManualAndReaderMode;

	}

	public void setMustRetryGetGeocoordinatesWithAnotherProvider(
			boolean mustRetryGetGeocoordinatesWithAnotherProvider) {
		this.mustRetryGetGeocoordinatesWithAnotherProvider = mustRetryGetGeocoordinatesWithAnotherProvider;
	}

	public void setShareExecutionDataAsPDFFile(
			boolean shareExecutionDataAsPDFFile) {
		this.shareExecutionDataAsPDFFile = shareExecutionDataAsPDFFile;
	}

	public void setShowDailyResumeOnSideMenu(boolean showDailyResumeOnSideMenu) {
		this.showDailyResumeOnSideMenu = showDailyResumeOnSideMenu;
	}

	public void setShowItemsWithLimitedHeightOnMobileCommerceMode(
			boolean showItemsWithLimitedHeightOnMobileCommerceMode) {
		this.showItemsWithLimitedHeightOnMobileCommerceMode = showItemsWithLimitedHeightOnMobileCommerceMode;
	}

	public void setShowLogoffButtonInSettingsMenu(
			boolean showLogoffButtonInSettingsMenu) {
		this.showLogoffButtonInSettingsMenu = showLogoffButtonInSettingsMenu;
	}

	public void setShowMediaSyncStatusOnTasksScreen(
			boolean showMediaSyncStatusOnTasksScreen) {
		this.showMediaSyncStatusOnTasksScreen = showMediaSyncStatusOnTasksScreen;
	}

	public void setShowThumbnailImageWithMoreQuality(
			boolean showThumbnailImageWithMoreQuality) {
		this.showThumbnailImageWithMoreQuality = showThumbnailImageWithMoreQuality;
	}

	public void setUseCoordinatesBeforeAddressOnShowMap(
			boolean useCoordinatesBeforeAddressOnShowMap) {
		this.useCoordinatesBeforeAddressOnShowMap = useCoordinatesBeforeAddressOnShowMap;
	}

	public void setUseDateTimeFinishTaskOnTaskExceededTime(
			boolean useDateTimeFinishTaskOnTaskExceededTime) {
		this.useDateTimeFinishTaskOnTaskExceededTime = useDateTimeFinishTaskOnTaskExceededTime;
	}

	/**
	 * Paired with mustUseEmbeddedCamera, not with an is-prefixed getter, so the value written here
	 * is read back only through that method.
	 */
	public void setUseEmbeddedCamera(boolean useEmbeddedCamera) {
		this.useEmbeddedCamera = useEmbeddedCamera;
	}

	public void setUseQRDroidAppToReadQRCode(boolean useQRDroidAppToReadQRCode) {
		this.useQRDroidAppToReadQRCode = useQRDroidAppToReadQRCode;

	}

	public void setUseReadBarcodeWithBarcodeTypeEAN13(
			boolean useReadBarcodeWithBarcodeTypeEAN13) {
		this.useReadBarcodeWithBarcodeTypeEAN13 = useReadBarcodeWithBarcodeTypeEAN13;
	}

	/**
	 * Writes the use-prefixed field even though this setter's name says Uses. The matching getter
	 * reads the same field unchanged.
	 */
	public void setUsesMddanishansariHtmlToPdfConvertorFrameworkForShareResumeAsPdfFile(
			boolean useMddanishansariHtmlToPdfConvertorFrameworkForShareResumeAsPdfFile) {
		this.useMddanishansariHtmlToPdfConvertorFrameworkForShareResumeAsPdfFile = useMddanishansariHtmlToPdfConvertorFrameworkForShareResumeAsPdfFile;
	}
}
