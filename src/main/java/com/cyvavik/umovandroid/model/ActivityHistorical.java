/*
 * Mostly a bean holding an execution's stored values and device-side flags, plus two comma-joined
 * text fields that helper methods edit. Each helper parses the current text with split into an
 * ordered, duplicate-free set of trimmed entries, changes the set, and joins it back. Each write
 * therefore normalizes the text: blank entries and repeats vanish and first-insertion order is
 * kept. Sections are compared as Long ids, item groups as the exact strings that itemGroupEntry
 * builds.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One execution of an activity task on a task. The completed sections are kept as their ids
 * joined by commas, and the completed item groups as "sectionId:masterGroupId:itemGroupId"
 * entries joined by commas.
 */
public class ActivityHistorical extends BaseEntity implements AutoIncrementIndex, Cloneable {
	private long taskId;
	private long activityId;
	private String dateAndTimeStart;
	private String dateAndTimeFinish;
	private String identifier;
	private boolean changeStatusToReturnedFromField;
	private long syncCounter;
	/**
	 * Comma-joined decimal section ids such as "3,7". The setter stores any text as given, while
	 * the add and remove helpers rewrite it normalized.
	 */
	private String completedSectionsIdsList;
	private boolean taskUsingInternalId;
	private String activityTaskDescription;
	private String activityTaskAlternativeId;
	/**
	 * Entries such as "3:0:12,3:0:15", compared only as whole strings.
	 */
	private String completedItemGroupsList;
	// State on the device, not stored: GPS capture retries after finishing, and the mark of the
	// completed historicals list.
	private int gpsRetryCount;
	private boolean selectedToBeDeleted;
	private boolean waitingForMandatorySync;
	private String locationDescription;
	private boolean backgroundExecution;
	private boolean requestHistoricalApproval;
	private boolean hasAudioByActivityTask;
	private long downloadedActivityHistoricalId;
	private int mediaHistoricalCount;
	private long originHistoricalId;
	private boolean activityTaskHasFinalized;
	/**
	 * Stored and read back as given; no method here parses it.
	 */
	private String activitiesTaskIdsHiddenByValidationExpression;
	private boolean blockActivityTaskExecutionEdit;
	private boolean completed;

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getDateAndTimeStart() {
		return dateAndTimeStart;
	}

	public void setDateAndTimeStart(String dateAndTimeStart) {
		this.dateAndTimeStart = dateAndTimeStart;
	}

	public String getDateAndTimeFinish() {
		return dateAndTimeFinish;
	}

	public void setDateAndTimeFinish(String dateAndTimeFinish) {
		this.dateAndTimeFinish = dateAndTimeFinish;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public boolean isChangeStatusToReturnedFromField() {
		return changeStatusToReturnedFromField;
	}

	public void setChangeStatusToReturnedFromField(boolean changeStatusToReturnedFromField) {
		this.changeStatusToReturnedFromField = changeStatusToReturnedFromField;
	}

	public long getSyncCounter() {
		return syncCounter;
	}

	public void setSyncCounter(long syncCounter) {
		this.syncCounter = syncCounter;
	}

	/**
	 * Returns the raw text, which is null until set and "" after the last id is removed.
	 */
	public String getCompletedSectionsIdsAsString() {
		return completedSectionsIdsList;
	}

	public void setCompletedSectionsIdsList(String completedSectionsIdsList) {
		this.completedSectionsIdsList = completedSectionsIdsList;
	}

	public boolean isTaskUsingInternalId() {
		return taskUsingInternalId;
	}

	public void setTaskUsingInternalId(boolean taskUsingInternalId) {
		this.taskUsingInternalId = taskUsingInternalId;
	}

	public String getActivityTaskDescription() {
		return activityTaskDescription;
	}

	public void setActivityTaskDescription(String activityTaskDescription) {
		this.activityTaskDescription = activityTaskDescription;
	}

	public String getActivityTaskAlternativeId() {
		return activityTaskAlternativeId;
	}

	public void setActivityTaskAlternativeId(String activityTaskAlternativeId) {
		this.activityTaskAlternativeId = activityTaskAlternativeId;
	}

	public String getCompletedItemGroupsList() {
		return completedItemGroupsList;
	}

	public void setCompletedItemGroupsList(String completedItemGroupsList) {
		this.completedItemGroupsList = completedItemGroupsList;
	}

	public boolean isWaitingForMandatorySync() {
		return waitingForMandatorySync;
	}

	public void setWaitingForMandatorySync(boolean waitingForMandatorySync) {
		this.waitingForMandatorySync = waitingForMandatorySync;
	}

	public String getLocationDescription() {
		return locationDescription;
	}

	public void setLocationDescription(String locationDescription) {
		this.locationDescription = locationDescription;
	}

	public boolean isBackgroundExecution() {
		return backgroundExecution;
	}

	public void setBackgroundExecution(boolean backgroundExecution) {
		this.backgroundExecution = backgroundExecution;
	}

	public boolean isRequestHistoricalApproval() {
		return requestHistoricalApproval;
	}

	public void setRequestHistoricalApproval(boolean requestHistoricalApproval) {
		this.requestHistoricalApproval = requestHistoricalApproval;
	}

	public boolean isHasAudioByActivityTask() {
		return hasAudioByActivityTask;
	}

	public void setHasAudioByActivityTask(boolean hasAudioByActivityTask) {
		this.hasAudioByActivityTask = hasAudioByActivityTask;
	}

	public long getDownloadedActivityHistoricalId() {
		return downloadedActivityHistoricalId;
	}

	public void setDownloadedActivityHistoricalId(long downloadedActivityHistoricalId) {
		this.downloadedActivityHistoricalId = downloadedActivityHistoricalId;
	}

	public int getMediaHistoricalCount() {
		return mediaHistoricalCount;
	}

	public void setMediaHistoricalCount(int mediaHistoricalCount) {
		this.mediaHistoricalCount = mediaHistoricalCount;
	}

	public long getOriginHistoricalId() {
		return originHistoricalId;
	}

	public void setOriginHistoricalId(long originHistoricalId) {
		this.originHistoricalId = originHistoricalId;
	}

	public boolean isActivityTaskHasFinalized() {
		return activityTaskHasFinalized;
	}

	public void setActivityTaskHasFinalized(boolean activityTaskHasFinalized) {
		this.activityTaskHasFinalized = activityTaskHasFinalized;
	}

	public String getActivitiesTaskIdsHiddenByValidationExpression() {
		return activitiesTaskIdsHiddenByValidationExpression;
	}

	public void setActivitiesTaskIdsHiddenByValidationExpression(String activitiesTaskIdsHiddenByValidationExpression) {
		this.activitiesTaskIdsHiddenByValidationExpression = activitiesTaskIdsHiddenByValidationExpression;
	}

	public boolean isBlockActivityTaskExecutionEdit() {
		return blockActivityTaskExecutionEdit;
	}

	public void setBlockActivityTaskExecutionEdit(boolean blockActivityTaskExecutionEdit) {
		this.blockActivityTaskExecutionEdit = blockActivityTaskExecutionEdit;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	private static Set<String> split(String list) {
		Set<String> entries = new LinkedHashSet<>();
		if (list != null) {
			// Splitting "3, ,7,3" gives {"3", "7"}, in that order.
			for (String entry : list.split(",")) {
				if (!entry.trim().isEmpty()) {
					entries.add(entry.trim());
				}
			}
		}
		return entries;
	}

	/**
	 * A null itemGroupId is concatenated as "null", giving "3:0:null". The add methods take a long
	 * and never write such an entry, so containsCompletedItemGroup with null returns false.
	 */
	private static String itemGroupEntry(long sectionId, long masterGroupId, Long itemGroupId) {
		return sectionId + ":" + masterGroupId + ":" + itemGroupId;
	}

	/**
	 * Returns a new unordered set on each call, so changing it does not change the stored text.
	 */
	public HashSet<Long> getCompletedSectionsIdsAsList() {
		HashSet<Long> ids = new HashSet<>();
		for (String entry : split(completedSectionsIdsList)) {
			// Long.valueOf throws NumberFormatException if the setter stored a non-numeric entry
			// such as "a".
			ids.add(Long.valueOf(entry));
		}
		return ids;
	}

	public boolean containsCompletedSectionId(long sectionId) {
		// Parses the whole list on every call.
		return getCompletedSectionsIdsAsList().contains(sectionId);
	}

	public void addCompletedSectionId(long sectionId) {
		Set<String> entries = split(completedSectionsIdsList);
		// Adding an id that is already present keeps the list, so "3,7" plus 7 stays "3,7", while
		// plus 9 gives "3,7,9".
		entries.add(String.valueOf(sectionId));
		// Joining an empty set gives "", not null; both read back as no completed sections.
		completedSectionsIdsList = String.join(",", entries);
	}

	public void removeCompletedSectionId(long sectionId) {
		Set<String> entries = split(completedSectionsIdsList);
		// Removal matches the decimal text, so an entry "07" stored through the setter is not
		// removed by 7, although getCompletedSectionsIdsAsList reads it as 7.
		entries.remove(String.valueOf(sectionId));
		completedSectionsIdsList = String.join(",", entries);
	}

	public boolean containsCompletedItemGroup(long sectionId, long masterGroupId, Long itemGroupId) {
		// The match is exact text, so the three ids must be written the same way that
		// itemGroupEntry writes them.
		return split(completedItemGroupsList).contains(itemGroupEntry(sectionId, masterGroupId, itemGroupId));
	}

	public void addCompletedItemGroup(long sectionId, long masterGroupId, long itemGroupId) {
		Set<String> entries = split(completedItemGroupsList);
		entries.add(itemGroupEntry(sectionId, masterGroupId, itemGroupId));
		completedItemGroupsList = String.join(",", entries);
	}

	public void removeCompletedItemGroup(long sectionId, long masterGroupId, long itemGroupId) {
		Set<String> entries = split(completedItemGroupsList);
		entries.remove(itemGroupEntry(sectionId, masterGroupId, itemGroupId));
		completedItemGroupsList = String.join(",", entries);
	}

	/**
	 * Drops every completed item group of the section.
	 */
	public void removeCompletedItemGroups(long sectionId) {
		Set<String> entries = split(completedItemGroupsList);
		// The prefix includes the colon, so section 3 does not drop entries of section 31.
		// "3:0:12,31:0:4" becomes "31:0:4".
		entries.removeIf(entry -> entry.startsWith(sectionId + ":"));
		completedItemGroupsList = String.join(",", entries);
	}

	public int getGpsRetryCount() {
		return gpsRetryCount;
	}

	public void setGpsRetryCount(int gpsRetryCount) {
		this.gpsRetryCount = gpsRetryCount;
	}

	public boolean isSelectedToBeDeleted() {
		return selectedToBeDeleted;
	}

	public void setSelectedToBeDeleted(boolean selectedToBeDeleted) {
		this.selectedToBeDeleted = selectedToBeDeleted;
	}

	@Override
	public ActivityHistorical clone() throws CloneNotSupportedException {
		// Object.clone copies the fields one by one. The fields declared here are primitives or
		// Strings, so the copy shares nothing mutable with the original through them.
		return (ActivityHistorical) super.clone();
	}
}
