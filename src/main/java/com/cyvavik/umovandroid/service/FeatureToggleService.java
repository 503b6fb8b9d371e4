/*
 * Builds one shared FeatureToggle object from the feature records stored through FeatureToggleDAO
 * and hands it to callers. getFeatureToggle creates the object on first use, reads every stored
 * record with retrieveAll and lets loadFeatureToggle switch on one flag for each recognised
 * feature id; later calls return that same object. The object lives in a static field guarded by
 * the class lock, so all instances of the service share it. releaseFeatureToggle clears it so the
 * next getFeatureToggle rebuilds it from storage. retrieveAllFeatureIds goes straight to the DAO
 * and does not touch the cached object.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.dao.FeatureToggleDAO;
import com.cyvavik.umovandroid.model.FeatureToggle;

import java.util.HashSet;

/**
 * Inherits generic CRUD operations from CrudService, bound to a FeatureToggleDAO; what this class
 * adds is the cache and the mapping from feature id to flag.
 */
public class FeatureToggleService extends CrudService<FeatureToggle> {

    /**
     * Single cached result shared by every FeatureToggleService instance and every thread; null
     * means it has not been built yet or was released. It is read and written only inside blocks
     * synchronized on FeatureToggleService.class, including in loadFeatureToggle, which is reached
     * only from inside getFeatureToggle's lock.
     */
    private static FeatureToggle cachedFeatureToggle;
    /**
     * Typed view of the same DAO handed to the superclass, kept so DAO-specific calls such as
     * retrieveAllIds need no cast at each use.
     */
    private final FeatureToggleDAO featureToggleDao;

    /**
     * Convenience constructor that takes the application-wide context from UMovApplication, for
     * use where no Context is at hand; it depends on UMovApplication.getInstance() returning a
     * usable instance at call time.
     */
    public FeatureToggleService() {
        this(UMovApplication.getInstance().getApplicationContext());
    }

    public FeatureToggleService(Context context) {
        // The cast on the next line holds only because the superclass is given a FeatureToggleDAO
        // here, and it relies on getDAO() returning that same object.
        super(new FeatureToggleDAO(context));
        this.featureToggleDao = (FeatureToggleDAO) getDAO();
    }

    /**
     * Returns the cached toggle object, building it on the first call or the first call after
     * releaseFeatureToggle. The new FeatureToggle is stored in the static field before the loop
     * because loadFeatureToggle writes through that field instead of receiving the object; then
     * every stored record is applied in turn. Callers receive the same instance until the next
     * release, so a change one caller makes to it is seen by all.
     */
    public FeatureToggle getFeatureToggle() {
        // The lock is on the class object, not on this, because the cache is static: two different
        // service instances racing here would otherwise both see null and build separate objects.
        synchronized (FeatureToggleService.class) {
        if (FeatureToggleService.cachedFeatureToggle == null) {
            // If retrieveAll yields no records, the cache still ends up non-null, holding a
            // freshly constructed FeatureToggle, so storage is not queried again until
            // releaseFeatureToggle is called.
            FeatureToggleService.cachedFeatureToggle = new FeatureToggle();
            // Example: stored records with feature ids 1002 and 1060 lead to
            // setEnableMessaging(true) and setEnableWorkingJourney(true), and every other flag
            // keeps the value FeatureToggle's constructor gave it.
            for (FeatureToggle featureToggle : this.retrieveAll().getQueryResult())
                this.loadFeatureToggle(featureToggle);
        }
        // The return sits inside the synchronized block, so a concurrent releaseFeatureToggle
        // cannot null the field between the build and this read.
        return FeatureToggleService.cachedFeatureToggle;
        }
    }

    /**
     * Drops the cached object so that the next getFeatureToggle call reloads from storage; without
     * this call after the stored records change, getFeatureToggle keeps returning the old flags.
     * References already handed out are not updated and keep their old values.
     */
    public void releaseFeatureToggle() {
        synchronized (FeatureToggleService.class) {
            FeatureToggleService.cachedFeatureToggle = null;
        }
    }

    /**
     * Reads the stored values of the featureId column straight from the DAO on every call,
     * whatever the cache holds; because the result is a HashSet, an id stored more than once
     * appears once.
     */
    public HashSet<Long> retrieveAllFeatureIds() {
        return this.featureToggleDao.retrieveAllIds("featureId");
    }

    /**
     * Maps one stored record onto the cached object by comparing its feature id with fixed numeric
     * ids, each tied to one setter. The checks are separate if statements, not an else-if chain,
     * so their order carries no meaning (1004 sits between 1022 and 1024 with no effect) and every
     * record is tested against all of them. An id with no matching check is ignored. Flags are
     * only ever set to true here, never false, so a feature absent from storage keeps
     * FeatureToggle's default, and a duplicate record just sets the same flag again.
     */
    private void loadFeatureToggle(FeatureToggle featureToggle) {
        if (featureToggle.getFeatureId() == 83L)
            FeatureToggleService.cachedFeatureToggle.setDisableBlockActivityTaskExecutionEdit(true);
        if (featureToggle.getFeatureId() == 997L)
            FeatureToggleService.cachedFeatureToggle.setLegacyModeOnListExpressions(true);
        if (featureToggle.getFeatureId() == 1002L)
            FeatureToggleService.cachedFeatureToggle.setEnableMessaging(true);
        if (featureToggle.getFeatureId() == 1010L)
            FeatureToggleService.cachedFeatureToggle.setEnableBlockTaskExecutionByActivityType(true);
        if (featureToggle.getFeatureId() == 1011L)
            FeatureToggleService.cachedFeatureToggle.setEnableSearchItemsEverWithoutConsiderMasterGroupAndGroup(true);
        if (featureToggle.getFeatureId() == 1014L)
            FeatureToggleService.cachedFeatureToggle.setEnableLogoOnActivityTasks(true);
        if (featureToggle.getFeatureId() == 1015L)
            FeatureToggleService.cachedFeatureToggle.setEnableSoftTransitionOnImages(true);
        if (featureToggle.getFeatureId() == 1017L)
            FeatureToggleService.cachedFeatureToggle.setEnableTaskCreationAccordingToTheAgent(true);
        if (featureToggle.getFeatureId() == 1018L)
            FeatureToggleService.cachedFeatureToggle.setShowMediaSyncStatusOnTasksScreen(true);
        if (featureToggle.getFeatureId() == 1019L)
            FeatureToggleService.cachedFeatureToggle.setEnableChoiceImageViewer(true);
        if (featureToggle.getFeatureId() == 1021L)
            FeatureToggleService.cachedFeatureToggle.setHideSyncMenu(true);
        if (featureToggle.getFeatureId() == 1022L)
            FeatureToggleService.cachedFeatureToggle.setHideTrashIconFromFieldsScreen(true);
        if (featureToggle.getFeatureId() == 1004L)
            FeatureToggleService.cachedFeatureToggle.setEnableEmptyForegroundService(true);
        if (featureToggle.getFeatureId() == 1024L)
            FeatureToggleService.cachedFeatureToggle.setEnableLoadAndCaptureBigImages(true);
        if (featureToggle.getFeatureId() == 1025L)
            FeatureToggleService.cachedFeatureToggle.setForceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser(true);
        if (featureToggle.getFeatureId() == 1026L)
            FeatureToggleService.cachedFeatureToggle.setDontAllowExitFromFieldsScreenWhileHasGpsOnGoing(true);
        if (featureToggle.getFeatureId() == 1027L)
            FeatureToggleService.cachedFeatureToggle.setUseQRDroidAppToReadQRCode(true);
        if (featureToggle.getFeatureId() == 1028L)
            FeatureToggleService.cachedFeatureToggle.setDisableValidationOfDeleteOrInsertSectionWithDependSection(true);
        if (featureToggle.getFeatureId() == 1031L)
            FeatureToggleService.cachedFeatureToggle.setEnableManagementPanel(true);
        if (featureToggle.getFeatureId() == 1032L)
            FeatureToggleService.cachedFeatureToggle.setShowThumbnailImageWithMoreQuality(true);
        if (featureToggle.getFeatureId() == 1033L)
            FeatureToggleService.cachedFeatureToggle.setShowLogoffButtonInSettingsMenu(true);
        if (featureToggle.getFeatureId() == 1034L)
            FeatureToggleService.cachedFeatureToggle.setEnableSaveAndRestoreAndroidContext(true);
        if (featureToggle.getFeatureId() == 1035L)
            FeatureToggleService.cachedFeatureToggle.setUseEmbeddedCamera(true);
        if (featureToggle.getFeatureId() == 1036L)
            FeatureToggleService.cachedFeatureToggle.setEnableValidationExpressionOnShowItemsBySql(true);
        if (featureToggle.getFeatureId() == 1037L)
            FeatureToggleService.cachedFeatureToggle.setShowItemsWithLimitedHeightOnMobileCommerceMode(true);
        if (featureToggle.getFeatureId() == 1038L)
            FeatureToggleService.cachedFeatureToggle.setDisableCropFromDrawField(true);
        if (featureToggle.getFeatureId() == 1040L)
            FeatureToggleService.cachedFeatureToggle.setUseCoordinatesBeforeAddressOnShowMap(true);
        if (featureToggle.getFeatureId() == 1041L)
            FeatureToggleService.cachedFeatureToggle.setEnableValidationExpressionOnShowListByCustomEntityBySql(true);
        if (featureToggle.getFeatureId() == 1042L)
            FeatureToggleService.cachedFeatureToggle.setEnableFinalizeActivityTaskOnFieldsScreenMenuItem(true);
        if (featureToggle.getFeatureId() == 1044L)
            FeatureToggleService.cachedFeatureToggle.setDisableCountItemsWhenGroupingMasterAndItemGroup(true);
        if (featureToggle.getFeatureId() == 1048L)
            FeatureToggleService.cachedFeatureToggle.setEnableDownloadOriginalEntityImages(true);
        if (featureToggle.getFeatureId() == 1050L)
            FeatureToggleService.cachedFeatureToggle.setDisableMultimediaUrlSectionFieldAsFullScreenMode(true);
        if (featureToggle.getFeatureId() == 1051L)
            FeatureToggleService.cachedFeatureToggle.setDisableDateFormatOnConcatenationExpressionValue(true);
        if (featureToggle.getFeatureId() == 1052L)
            FeatureToggleService.cachedFeatureToggle.setHideSettingsMenu(true);
        if (featureToggle.getFeatureId() == 1053L)
            FeatureToggleService.cachedFeatureToggle.setHideAppStatusMenu(true);
        if (featureToggle.getFeatureId() == 1054L)
            FeatureToggleService.cachedFeatureToggle.setEnableLoadManagementPanelByWebview(true);
        if (featureToggle.getFeatureId() == 1056L)
            FeatureToggleService.cachedFeatureToggle.setUseReadBarcodeWithBarcodeTypeEAN13(true);
        if (featureToggle.getFeatureId() == 1057L)
            FeatureToggleService.cachedFeatureToggle.setCheckIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction(true);
        if (featureToggle.getFeatureId() == 1059L)
            FeatureToggleService.cachedFeatureToggle.setEnableRemoveDuplicateDataOnCustomEntityListField(true);
        if (featureToggle.getFeatureId() == 1060L)
            FeatureToggleService.cachedFeatureToggle.setEnableWorkingJourney(true);
        if (featureToggle.getFeatureId() == 1063L)
            FeatureToggleService.cachedFeatureToggle.setAllowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem(true);
        if (featureToggle.getFeatureId() == 1064L)
            FeatureToggleService.cachedFeatureToggle.setEnableContainsLegacyMode(true);
        if (featureToggle.getFeatureId() == 1065L)
            FeatureToggleService.cachedFeatureToggle.setMustRetryGetGeocoordinatesWithAnotherProvider(true);
        if (featureToggle.getFeatureId() == 1066L)
            FeatureToggleService.cachedFeatureToggle.setEnableSyncGpsUsingLoginRoute(true);
        if (featureToggle.getFeatureId() == 1067L)
            FeatureToggleService.cachedFeatureToggle.setEnableSyncPhotoUsingLoginRoute(true);
        if (featureToggle.getFeatureId() == 1069L)
            FeatureToggleService.cachedFeatureToggle.setEnableOldResizePhotosStrategy(true);
        if (featureToggle.getFeatureId() == 1070L)
            FeatureToggleService.cachedFeatureToggle.setEnableFastestIntervalOnGooglePlayServicesGpsTracking(true);
        if (featureToggle.getFeatureId() == 1072L)
            FeatureToggleService.cachedFeatureToggle.setDisableCounterFooterOnGridSectionField(true);
        if (featureToggle.getFeatureId() == 1074L)
            FeatureToggleService.cachedFeatureToggle.setIgnoreTrackingGpsPrecisionOnTraveledDistanceCalculation(true);
        if (featureToggle.getFeatureId() == 1075L)
            FeatureToggleService.cachedFeatureToggle.setEnableValidatePreviousSectionAllItemsFilledWhenMandatory(true);
        if (featureToggle.getFeatureId() == 1077L)
            FeatureToggleService.cachedFeatureToggle.setEnableQuickModeOfCreateViews(true);
        if (featureToggle.getFeatureId() == 1078L)
            FeatureToggleService.cachedFeatureToggle.setDisableHighQualityAudioRecording(true);
        if (featureToggle.getFeatureId() == 1079L)
            FeatureToggleService.cachedFeatureToggle.setEnableOptimizedDistanceAndTimeCaptureOnWorkingJourney(true);
        if (featureToggle.getFeatureId() == 1080L)
            FeatureToggleService.cachedFeatureToggle.setEnablePhotoEditor(true);
        if (featureToggle.getFeatureId() == 1082L)
            FeatureToggleService.cachedFeatureToggle.setEnableControlOverOnAndOffZebraBarcodeReader(true);
        if (featureToggle.getFeatureId() == 1083L)
            FeatureToggleService.cachedFeatureToggle.setEnableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection(true);
        if (featureToggle.getFeatureId() == 1084L)
            FeatureToggleService.cachedFeatureToggle.setEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps(true);
        if (featureToggle.getFeatureId() == 1086L)
            FeatureToggleService.cachedFeatureToggle.setEnableDarcyPachecoRules(true);
        if (featureToggle.getFeatureId() == 1087L)
            FeatureToggleService.cachedFeatureToggle.setEnableKeyboardImeActionNextOnSectionFields(true);
        if (featureToggle.getFeatureId() == 1089L)
            FeatureToggleService.cachedFeatureToggle.setEnableAutomaticFowardAfterBarcodeReader(true);
        if (featureToggle.getFeatureId() == 1092L)
            FeatureToggleService.cachedFeatureToggle.setDisableResetVerbasAndDataOnChangeVersion(true);
        if (featureToggle.getFeatureId() == 1093L)
            FeatureToggleService.cachedFeatureToggle.setEnableOpenSignatureFieldOnLandscapeMode(true);
        if (featureToggle.getFeatureId() == 1094L)
            FeatureToggleService.cachedFeatureToggle.setDisableDataCheckIntegrityAfterSync(true);
        if (featureToggle.getFeatureId() == 1095L)
            FeatureToggleService.cachedFeatureToggle.setEnableTimeStampCameraFreeAppAsDefaultCameraApp(true);
        if (featureToggle.getFeatureId() == 1096L)
            FeatureToggleService.cachedFeatureToggle.setEnableDeleteMediaFromMediaGalleryAfterPhotoTaken(true);
        if (featureToggle.getFeatureId() == 1097L)
            FeatureToggleService.cachedFeatureToggle.setEnableDistanceCalculationThroughManhattanMode(true);
        if (featureToggle.getFeatureId() == 1098L)
            FeatureToggleService.cachedFeatureToggle.setEnableGetOnlyOneRecordOnCustomEntityOperand(true);
        if (featureToggle.getFeatureId() == 1100L)
            FeatureToggleService.cachedFeatureToggle.setEnableOpenCameraThroughStartActivityForResult(true);
        if (featureToggle.getFeatureId() == 1101L)
            FeatureToggleService.cachedFeatureToggle.setGetExecutionRadiusFieldsFromLocation(true);
        if (featureToggle.getFeatureId() == 1103L)
            FeatureToggleService.cachedFeatureToggle.setEnableImageManagerForExternalCameraAppWithUri(true);
        if (featureToggle.getFeatureId() == 1104L)
            FeatureToggleService.cachedFeatureToggle.setDisableWaitForAccurateLocationOnGooglePlayServicesTracking(true);
        if (featureToggle.getFeatureId() == 1105L)
            FeatureToggleService.cachedFeatureToggle.setIgnoreTrackingGpsPrecisionOnExecutionRadius(true);
        if (featureToggle.getFeatureId() == 1106L)
            FeatureToggleService.cachedFeatureToggle.setEnableGpsTrackingIntervalLessThanMinimalValue(true);
        if (featureToggle.getFeatureId() == 1107L)
            FeatureToggleService.cachedFeatureToggle.setDisableDistanceRecalculateThroughManhattanMode(true);
        if (featureToggle.getFeatureId() == 1108L)
            FeatureToggleService.cachedFeatureToggle.setEnableOpenAnalyticalQueryResultOnWebview(true);
        if (featureToggle.getFeatureId() == 1109L)
            FeatureToggleService.cachedFeatureToggle.setEnableASyncOnStat24(true);
        if (featureToggle.getFeatureId() == 1113L)
            FeatureToggleService.cachedFeatureToggle.setEnableTaskObsAsDescriptionOnBatchExecutionList(true);
        if (featureToggle.getFeatureId() == 1114L)
            FeatureToggleService.cachedFeatureToggle.setEnableHideRouterMenu(true);
        if (featureToggle.getFeatureId() == 1116L)
            FeatureToggleService.cachedFeatureToggle.setEnableAddPriorityBeforeObservationOnTask(true);
        if (featureToggle.getFeatureId() == 1117L)
            FeatureToggleService.cachedFeatureToggle.setEnableSectionFieldsExtraValidation(true);
        if (featureToggle.getFeatureId() == 1118L)
            FeatureToggleService.cachedFeatureToggle.setUseDateTimeFinishTaskOnTaskExceededTime(true);
        if (featureToggle.getFeatureId() == 1121L)
            FeatureToggleService.cachedFeatureToggle.setDisableGeoCoordinateExpirationFromLinearDistanceValidation(true);
        if (featureToggle.getFeatureId() == 1123L)
            FeatureToggleService.cachedFeatureToggle.setDisableCycleCalculationByMobile(true);
        if (featureToggle.getFeatureId() == 1124L)
            FeatureToggleService.cachedFeatureToggle.setEnableBarcodeScannerAsBarcodeReader(true);
        if (featureToggle.getFeatureId() == 1125L)
            FeatureToggleService.cachedFeatureToggle.setHideHeaderWithActivityTypeDescriptionOnTasksScreen(true);
        if (featureToggle.getFeatureId() == 1126L)
            FeatureToggleService.cachedFeatureToggle.setDisableAddDdiWhenSendingWhatsapp(true);
        if (featureToggle.getFeatureId() == 1127L)
            FeatureToggleService.cachedFeatureToggle.setEnableDeleteFieldHistoricalWithoutSectionItemRelationship(true);
        if (featureToggle.getFeatureId() == 1129L)
            FeatureToggleService.cachedFeatureToggle.setEnableBlockInsertOnCustomEntityEntryOnSameAlternativeIdentifier(true);
        if (featureToggle.getFeatureId() == 1130L)
            FeatureToggleService.cachedFeatureToggle.setEnableClearDataBufferFromListDataSourceOnItemsList(true);
        if (featureToggle.getFeatureId() == 1131L)
            FeatureToggleService.cachedFeatureToggle.setEnableTranscoderAsVideoCompressor(true);
        if (featureToggle.getFeatureId() == 1132L)
            FeatureToggleService.cachedFeatureToggle.setEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen(true);
        if (featureToggle.getFeatureId() == 1133L)
            FeatureToggleService.cachedFeatureToggle.setDisableDeleteTasksAlreadyFinalized(true);
        if (featureToggle.getFeatureId() == 1134L)
            FeatureToggleService.cachedFeatureToggle.setShowDailyResumeOnSideMenu(true);
        if (featureToggle.getFeatureId() == 1135L)
            FeatureToggleService.cachedFeatureToggle.setMustOpenBarcodeReaderWhenComponentHasManualAndReaderMode(true);
        if (featureToggle.getFeatureId() == 1136L)
            FeatureToggleService.cachedFeatureToggle.setIgnoreMandatorySendingWhatsAppMessageWhenAppNotInstalled(true);
        if (featureToggle.getFeatureId() == 1137L)
            FeatureToggleService.cachedFeatureToggle.setShareExecutionDataAsPDFFile(true);
        // To add a feature, add the setter on FeatureToggle and another check in this method; the
        // new flag takes effect on the next build, after releaseFeatureToggle or when the class is
        // first loaded.
        if (featureToggle.getFeatureId() == 1138L)
            FeatureToggleService.cachedFeatureToggle.setUsesMddanishansariHtmlToPdfConvertorFrameworkForShareResumeAsPdfFile(true);
    }
}
