package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

public class ActivityTask extends BaseEntity {
	private String description;
	private int exhibitionOrder;
	private int confirmClosure;
	private boolean mandatory;
	private boolean exclusive;
	private int executionType;
	private int communicationType;
	private boolean loopExecution;
	private int photosMinCount;
	private int photosMaxCount;
	private String photoTips;
	private boolean takePhotos;
	private boolean activated;
	private long inactivationTime;
	private long previousActivityId;
	private String alternativeId;
	private boolean accelerated;
	private boolean showGpsNotCapturedConfirmationMessage;
	private boolean gpsMandatory;
	private boolean captureGps;
	private long activityTypeId;
	private int shareDataType;
	private boolean canSuspendExecution;
	private String urlIconDownload;
	private boolean showCodeForCancellation;
	private AncestorActivitiesValidationMode ancestorActivityValidationType;
	private boolean activityTaskTemplate;
	private String activityTaskTemplateType;
	private boolean recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit;
	private AncestorActivitiesValidationMode obstructiveAncestorActivityValidationType;
	private String retroalimentation;
	private boolean showCancelMessageOnExit;
	private boolean showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection;
	private String messageOfFinalizeTask;
	private boolean considerWorkingJourney;
	private boolean negativeExecution;
	private int workingJourneyControl;
	private boolean sideMenu;
	private int sideMenuOptionExecution;
	private String sideMenuMandatoryFirstExecutionMessage;
	private boolean showExecutionsOnDashboard;
	private int batchExecutionType;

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
}
