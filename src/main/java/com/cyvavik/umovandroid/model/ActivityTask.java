/*
 * Holds the configuration of one activity task under BaseEntity's id, plus a few flags for the
 * execution under way on the device. Most fields are switches, strings and integer codes stored
 * exactly as set. The boolean helpers turn the integer codes for communication, execution, data
 * sharing, side-menu use and working journey into yes-or-no questions, so a caller need not
 * compare numbers itself. Template tasks are told apart by activityTaskTemplate together with
 * activityTaskTemplateType, matched against ActivityTaskStructuralFunctionType constants through
 * one private method. clone gives a shallow field-by-field copy, so execution flags can be changed
 * on the copy alone.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

/**
 * Implements Cloneable itself because BaseEntity does not, and Object.clone in clone below needs
 * that marker on the runtime class.
 */
public class ActivityTask extends BaseEntity implements Cloneable {
	private String description;
	private int exhibitionOrder;
	private int confirmClosure;
	private boolean mandatory;
	private boolean exclusive;
	/**
	 * Integer code read by isExecutionTypeKeepOnTaskMode (0) and
	 * isExecutionTypeByValidationExpression (3); the codes for finishing the task or the activity
	 * have no helper in this class.
	 */
	private int executionType;
	/**
	 * Only code 2 is interpreted here, by isCommunicationTypeEqualsDontSyncAfterFinish; every
	 * other value, including the 0 of a new task, makes that check false.
	 */
	private int communicationType;
	private boolean loopExecution;
	/**
	 * Stored as given, like photosMaxCount and takePhotos; this class never relates the three, so
	 * any limit check is up to the caller.
	 */
	private int photosMinCount;
	private int photosMaxCount;
	private String photoTips;
	private boolean takePhotos;
	/**
	 * Stored independently of inactivationTime; nothing here sets one from the other.
	 */
	private boolean activated;
	private long inactivationTime;
	private long previousActivityId;
	private String alternativeId;
	private boolean accelerated;
	private boolean showGpsNotCapturedConfirmationMessage;
	private boolean gpsMandatory;
	private boolean captureGps;
	private long activityTypeId;
	/**
	 * Integer code behind the share-data helpers below; a new task holds 0 and so shows no share
	 * button.
	 */
	private int shareDataType;
	private boolean canSuspendExecution;
	private String urlIconDownload;
	private boolean showCodeForCancellation;
	/**
	 * An object field, so null on a new task; the getter returns it as stored, and callers have to
	 * cope with null.
	 */
	private AncestorActivitiesValidationMode ancestorActivityValidationType;
	/**
	 * Tested before activityTaskTemplateType in isStructuralFunction, so a type string on a
	 * non-template task is ignored.
	 */
	private boolean activityTaskTemplate;
	private String activityTaskTemplateType;
	private boolean recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit;
	/**
	 * Kept apart from ancestorActivityValidationType and set independently of it; like that field,
	 * it is null until set.
	 */
	private AncestorActivitiesValidationMode obstructiveAncestorActivityValidationType;
	private String retroalimentation;
	private boolean showCancelMessageOnExit;
	private boolean showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection;
	/**
	 * Also drives showMessageOfFinalizeTask, so setting a non-empty string here is what makes that
	 * check true.
	 */
	private String messageOfFinalizeTask;
	private boolean considerWorkingJourney;
	private boolean negativeExecution;
	/**
	 * Integer code read by the working-journey helpers; considerWorkingJourney is a separate flag
	 * that those helpers never consult.
	 */
	private int workingJourneyControl;
	private boolean sideMenu;
	/**
	 * Integer code for the two side-menu checks; 0, or any value other than 1 and 2, makes both of
	 * them false.
	 */
	private int sideMenuOptionExecution;
	private String sideMenuMandatoryFirstExecutionMessage;
	private boolean showExecutionsOnDashboard;
	/**
	 * Stored and returned only; no helper in this class reads it.
	 */
	private int batchExecutionType;
	// State of the execution on the device, not stored.
	private boolean incompleted;
	private boolean consultation;
	private boolean finalizedFromActivityFinisherSection;
	private String staticImageDefault;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getExhibitionOrder() {
		return exhibitionOrder;
	}

	public void setExhibitionOrder(int exhibitionOrder) {
		this.exhibitionOrder = exhibitionOrder;
	}

	public int getConfirmClosure() {
		return confirmClosure;
	}

	public void setConfirmClosure(int confirmClosure) {
		this.confirmClosure = confirmClosure;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isExclusive() {
		return exclusive;
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

	public int getExecutionType() {
		return executionType;
	}

	public void setExecutionType(int executionType) {
		this.executionType = executionType;
	}

	public int getCommunicationType() {
		return communicationType;
	}

	public void setCommunicationType(int communicationType) {
		this.communicationType = communicationType;
	}

	/**
	 * Communication type 2 finalizes offline: the activity is not synchronized when it ends.
	 */
	public boolean isCommunicationTypeEqualsDontSyncAfterFinish() {
		return communicationType == 2;
	}

	public boolean isLoopExecution() {
		return loopExecution;
	}

	public void setLoopExecution(boolean loopExecution) {
		this.loopExecution = loopExecution;
	}

	public int getPhotosMinCount() {
		return photosMinCount;
	}

	public void setPhotosMinCount(int photosMinCount) {
		this.photosMinCount = photosMinCount;
	}

	public int getPhotosMaxCount() {
		return photosMaxCount;
	}

	public void setPhotosMaxCount(int photosMaxCount) {
		this.photosMaxCount = photosMaxCount;
	}

	public String getPhotoTips() {
		return photoTips;
	}

	public void setPhotoTips(String photoTips) {
		this.photoTips = photoTips;
	}

	public boolean isTakePhotos() {
		return takePhotos;
	}

	public void setTakePhotos(boolean takePhotos) {
		this.takePhotos = takePhotos;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public long getInactivationTime() {
		return inactivationTime;
	}

	public void setInactivationTime(long inactivationTime) {
		this.inactivationTime = inactivationTime;
	}

	public long getPreviousActivityId() {
		return previousActivityId;
	}

	public void setPreviousActivityId(long previousActivityId) {
		this.previousActivityId = previousActivityId;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public boolean isAccelerated() {
		return accelerated;
	}

	public void setAccelerated(boolean accelerated) {
		this.accelerated = accelerated;
	}

	public boolean getShowGpsNotCapturedConfirmationMessage() {
		return showGpsNotCapturedConfirmationMessage;
	}

	public void setShowGpsNotCapturedConfirmationMessage(boolean showGpsNotCapturedConfirmationMessage) {
		this.showGpsNotCapturedConfirmationMessage = showGpsNotCapturedConfirmationMessage;
	}

	public boolean isGpsMandatory() {
		return gpsMandatory;
	}

	public void setGpsMandatory(boolean gpsMandatory) {
		this.gpsMandatory = gpsMandatory;
	}

	public boolean isCaptureGps() {
		return captureGps;
	}

	public void setCaptureGps(boolean captureGps) {
		this.captureGps = captureGps;
	}

	public long getActivityTypeId() {
		return activityTypeId;
	}

	public void setActivityTypeId(long activityTypeId) {
		this.activityTypeId = activityTypeId;
	}

	public int getShareDataType() {
		return shareDataType;
	}

	public void setShareDataType(int shareDataType) {
		this.shareDataType = shareDataType;
	}

	public boolean canSuspendExecution() {
		return canSuspendExecution;
	}

	public void setCanSuspendExecution(boolean canSuspendExecution) {
		this.canSuspendExecution = canSuspendExecution;
	}

	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public void setUrlIconDownload(String urlIconDownload) {
		this.urlIconDownload = urlIconDownload;
	}

	public boolean isShowCodeForCancellation() {
		return showCodeForCancellation;
	}

	public void setShowCodeForCancellation(boolean showCodeForCancellation) {
		this.showCodeForCancellation = showCodeForCancellation;
	}

	public AncestorActivitiesValidationMode getAncestorActivityValidationType() {
		return ancestorActivityValidationType;
	}

	public void setAncestorActivityValidationType(AncestorActivitiesValidationMode ancestorActivityValidationType) {
		this.ancestorActivityValidationType = ancestorActivityValidationType;
	}

	public boolean isActivityTaskTemplate() {
		return activityTaskTemplate;
	}

	public void setActivityTaskTemplate(boolean activityTaskTemplate) {
		this.activityTaskTemplate = activityTaskTemplate;
	}

	public String getActivityTaskTemplateType() {
		return activityTaskTemplateType;
	}

	public void setActivityTaskTemplateType(String activityTaskTemplateType) {
		this.activityTaskTemplateType = activityTaskTemplateType;
	}

	public boolean isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit() {
		return recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit;
	}

	public void setRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit(boolean recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit) {
		this.recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit = recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit;
	}

	public AncestorActivitiesValidationMode getObstructiveAncestorActivityValidationType() {
		return obstructiveAncestorActivityValidationType;
	}

	public void setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode obstructiveAncestorActivityValidationType) {
		this.obstructiveAncestorActivityValidationType = obstructiveAncestorActivityValidationType;
	}

	public String getRetroalimentation() {
		return retroalimentation;
	}

	public void setRetroalimentation(String retroalimentation) {
		this.retroalimentation = retroalimentation;
	}

	public boolean isShowCancelMessageOnExit() {
		return showCancelMessageOnExit;
	}

	public void setShowCancelMessageOnExit(boolean showCancelMessageOnExit) {
		this.showCancelMessageOnExit = showCancelMessageOnExit;
	}

	public boolean isShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection() {
		return showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection;
	}

	public void setShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection(boolean showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection) {
		this.showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection = showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection;
	}

	public String getMessageOfFinalizeTask() {
		return messageOfFinalizeTask;
	}

	public void setMessageOfFinalizeTask(String messageOfFinalizeTask) {
		this.messageOfFinalizeTask = messageOfFinalizeTask;
	}

	public boolean isConsiderWorkingJourney() {
		return considerWorkingJourney;
	}

	public void setConsiderWorkingJourney(boolean considerWorkingJourney) {
		this.considerWorkingJourney = considerWorkingJourney;
	}

	public boolean isNegativeExecution() {
		return negativeExecution;
	}

	public void setNegativeExecution(boolean negativeExecution) {
		this.negativeExecution = negativeExecution;
	}

	public int getWorkingJourneyControl() {
		return workingJourneyControl;
	}

	public void setWorkingJourneyControl(int workingJourneyControl) {
		this.workingJourneyControl = workingJourneyControl;
	}

	public boolean isSideMenu() {
		return sideMenu;
	}

	public void setSideMenu(boolean sideMenu) {
		this.sideMenu = sideMenu;
	}

	public int getSideMenuOptionExecution() {
		return sideMenuOptionExecution;
	}

	public void setSideMenuOptionExecution(int sideMenuOptionExecution) {
		this.sideMenuOptionExecution = sideMenuOptionExecution;
	}

	public String getSideMenuMandatoryFirstExecutionMessage() {
		return sideMenuMandatoryFirstExecutionMessage;
	}

	public void setSideMenuMandatoryFirstExecutionMessage(String sideMenuMandatoryFirstExecutionMessage) {
		this.sideMenuMandatoryFirstExecutionMessage = sideMenuMandatoryFirstExecutionMessage;
	}

	public boolean isShowExecutionsOnDashboard() {
		return showExecutionsOnDashboard;
	}

	public void setShowExecutionsOnDashboard(boolean showExecutionsOnDashboard) {
		this.showExecutionsOnDashboard = showExecutionsOnDashboard;
	}

	public int getBatchExecutionType() {
		return batchExecutionType;
	}

	public void setBatchExecutionType(int batchExecutionType) {
		this.batchExecutionType = batchExecutionType;
	}

	/**
	 * The template activity of the given structural function.
	 */
	private boolean isStructuralFunction(ActivityTaskStructuralFunctionType type) {
		// A non-template task gives false whatever its type string. A template task needs its
		// activityTaskTemplateType to equal the constant's type exactly, and a null type string on
		// the task gives false, because equals returns false for null.
		return activityTaskTemplate && type.getType().equals(activityTaskTemplateType);
	}

	/**
	 * Each of these five wrappers passes one fixed constant to isStructuralFunction; a further
	 * structural function would need its own constant and its own wrapper in the same form.
	 */
	public boolean isCreationLocationStructuralFunction() {
		return isStructuralFunction(ActivityTaskStructuralFunctionType.CREATION_LOCAL);
	}

	public boolean isPrintDPLStructuralFunction() {
		return isStructuralFunction(ActivityTaskStructuralFunctionType.PRINT_DPL);
	}

	public boolean isProfileStructuralFunction() {
		return isStructuralFunction(ActivityTaskStructuralFunctionType.PROFILE);
	}

	public boolean isSendSmsStructuralFunction() {
		return isStructuralFunction(ActivityTaskStructuralFunctionType.SEND_SMS);
	}

	public boolean isStartJourneyStructuralFunction() {
		return isStructuralFunction(ActivityTaskStructuralFunctionType.START_JOURNEY);
	}

	/**
	 * Execution types: 0 keeps the task, 1 finishes the task, 2 finishes the activity, 3 lets
	 * the validation expression decide.
	 */
	public boolean isExecutionTypeKeepOnTaskMode() {
		// A new task has executionType 0, so it reports keep-on-task mode until a code is set.
		return executionType == 0;
	}

	public boolean isExecutionTypeByValidationExpression() {
		return executionType == 3;
	}

	/**
	 * Share data types: 1 with other apps, 2 with the app's companion apps, 3 by a public link; 0 shares
	 * nothing.
	 */
	public boolean isShareDataWithOtherApps() {
		// Codes 1 and 2 exclude each other and exclude 0, so under a single code at most one of
		// these two checks is true.
		return shareDataType == 1;
	}

	public boolean isShareDataWithUMovApps() {
		return shareDataType == 2;
	}

	/**
	 * True for any non-zero code, unknown ones included; with code 3 the button shows even though
	 * both isShareData checks above are false.
	 */
	public boolean mustShowShareDataButton() {
		return shareDataType != 0;
	}

	/**
	 * Side menu executions: 1 mandatory as the first execution, 2 mandatory on the first action
	 * of each day.
	 */
	public boolean isSideMenuMandatoryAsFirstExecution() {
		return sideMenuOptionExecution == 1;
	}

	public boolean isSideMenuMandatoryExecutionOnFirstActionOnDay() {
		return sideMenuOptionExecution == 2;
	}

	/**
	 * Working journey control: 0 none, 1 starts the journey, 2 finishes it, 3 starts a rest, 4
	 * finishes it.
	 */
	public boolean isTimeWorkIntervalsJourneyControl() {
		// True for every non-zero code: each of the four checks below implies it, and a code
		// outside 1-4, say 7, passes here while all four are false.
		return workingJourneyControl != 0;
	}

	/**
	 * Each of these four matches one code exactly, so at most one of them is true for a given
	 * task.
	 */
	public boolean isWorkingJourneyStartJourney() {
		return workingJourneyControl == 1;
	}

	public boolean isWorkingJourneyFinishJourney() {
		return workingJourneyControl == 2;
	}

	public boolean isWorkingJourneyStartRest() {
		return workingJourneyControl == 3;
	}

	public boolean isWorkingJourneyFinishRest() {
		return workingJourneyControl == 4;
	}

	/**
	 * TextUtils.isEmpty is true for null and for a zero-length string, so a message of only spaces
	 * still counts as one to show.
	 */
	public boolean showMessageOfFinalizeTask() {
		return !TextUtils.isEmpty(messageOfFinalizeTask);
	}

	public boolean isIncompleted() {
		return incompleted;
	}

	public void setIncompleted(boolean incompleted) {
		this.incompleted = incompleted;
	}

	public boolean isConsultation() {
		return consultation;
	}

	public void setConsultation(boolean consultation) {
		this.consultation = consultation;
	}

	public boolean isFinalizedFromActivityFinisherSection() {
		return finalizedFromActivityFinisherSection;
	}

	public void setFinalizedFromActivityFinisherSection(boolean finalizedFromActivityFinisherSection) {
		this.finalizedFromActivityFinisherSection = finalizedFromActivityFinisherSection;
	}

	public String getStaticImageDefault() {
		return staticImageDefault;
	}

	public void setStaticImageDefault(String staticImageDefault) {
		this.staticImageDefault = staticImageDefault;
	}

	/**
	 * Object.clone copies every field, BaseEntity's id included, without calling any setter; the
	 * String and AncestorActivitiesValidationMode fields are shared references, not new objects.
	 * Changing a primitive flag such as incompleted on the copy leaves the original as it was. The
	 * checked CloneNotSupportedException can't arise here because the class implements Cloneable,
	 * but the signature still makes callers handle it.
	 */
	@Override
	public ActivityTask clone() throws CloneNotSupportedException {
		return (ActivityTask) super.clone();
	}
}
