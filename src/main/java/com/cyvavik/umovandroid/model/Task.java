/*
 * Holds one task's data: schedule strings, location details, prepared search columns, ten custom
 * fields, chat settings and many flags. Nearly all of it is kept by plain getters and setters with
 * no checks. A few members compute their result instead of returning a field. getObservation may
 * put the priority in front of the observation when a global feature toggle is on, and isFake
 * tests the inherited id. compareTo orders tasks by their ordination text using a Brazilian
 * Portuguese collator. The list-dialog overrides supply a fixed drawable and the icon URL, and
 * clone returns a copy made by the superclass.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import com.cyvavik.umovandroid.UMovApplication;

import java.text.Collator;
import java.util.Locale;

/**
 * compareTo looks only at ordination, so two tasks with the same ordination compare as 0 even when
 * their ids and other fields differ.
 */
public class Task extends BaseEntity implements Comparable<Task>, Listable, Cloneable {

    /**
     * String fields given "" here make their getters return an empty string, not null, until a
     * setter stores null. Fields left without an initialiser, such as the location text fields and
     * the chat strings, start as null.
     */
    private String description = "";
    /**
     * Sort key read by compareTo, where it is compared as text and never parsed as a number.
     */
    private String ordination = "";
    /**
     * Dates, times and tolerance minutes are all kept as strings. Nothing in this class parses or
     * validates them, so their format is whatever the setter was given.
     */
    private String dateAndTime = "";
    private String minutesOfToleranceBeforeDateTime = "";
    private String minutesOfToleranceAfterDateTime = "";
    private String observation = "";
    /**
     * Location data is held in two forms: the id and text fields, and the Location object stored
     * by setLocation. No setter here keeps the two in step.
     */
    private long locationId;
    private String locationAlternativeId;
    private String locationDescription;
    private String locationAddress;
    private Location location;
    private boolean onlyHeader;
    private long acceleratedActivityTaskId;
    private boolean allActivitiesConfiguredToKeepOnMobile;
    private String urlIconDownload;
    private boolean validateDateTime;
    /**
     * The searchable columns are stored and returned exactly as set. Nothing in this class fills
     * or normalises them, so the caller must supply the prepared text.
     */
    private String searchableColumnWithoutAccentsAndCedilla = "";
    private String startDateAndTime = "";
    private String searchableLocationAlternativeIdColumn = "";
    private String searchableLocationDescriptionColumn = "";
    private String searchableLocationAddressColumn = "";
    private String searchableObservationColumn = "";
    private String geoCoordinateFromLocation;
    private String locationCorporateName;
    private String searchableLocationCorporateNameColumn = "";
    private String searchableAlternativeIdColumn = "";
    private String expectedEndingDateAndTime = "";
    private String alternativeId = "";
    private long activityTypeId;
    /**
     * Read by getObservation. Only values above 0 add the prefix, so the default 0 and any
     * negative value leave the observation as stored.
     */
    private int priority;
    private boolean hasMandatoryActivity;
    private long taskTypeId;
    private String groupingField;

    /**
     * grouping and groupingField both start as null, unlike the empty-string defaults above.
     */
    private String grouping;
    /**
     * Read through hasBeginExecutionHistorical and written through setHasBeginExecutionHistorical,
     * so the accessor names differ from the field name.
     */
    private boolean beginExecutionHistorical;
    private boolean hasSomeActivityTaskExecuted;
    private boolean firstTaskAvailable;
    private boolean taskRoutingByRadiusOrCurrentDate;
    private String taskToken;
    private boolean usingInternalId;
    private boolean mustAutomaticStart;
    private boolean showTaskDataWhenShowFirstTaskOnlyDataIsTrue = false;

    /**
     * checkinStartTime starts as null, while the two end tolerances below start as empty strings.
     */
    private String checkinStartTime;
    private String minutesOfToleranceBeforeEnd = "";
    private String minutesOfToleranceAfterEnd = "";

    /**
     * Ten custom fields, each starting as an empty string. This class gives them no meaning and
     * never reads them itself.
     */
    private String customField1 = "";
    private String customField2 = "";
    private String customField3 = "";
    private String customField4 = "";
    private String customField5 = "";
    private String customField6 = "";
    private String customField7 = "";
    private String customField8 = "";
    private String customField9 = "";
    private String customField10 = "";

    // Information for recreate tasks
    private boolean recreateTaskAfterFinish;

    /**
     * enableChat and hasChatMessageNotRead default to false, and the chat strings below default to
     * null.
     */
    private boolean enableChat;
    private String chatToken;
    private boolean hasChatMessageNotRead;
    private String chatUser;
    private String chatGroupChannel;
    private boolean mustShowWhatsAppActivityTaskIcon;

    public long getAcceleratedActivityTaskId() {
        return acceleratedActivityTaskId;
    }

    public long getActivityTypeId() {
        return activityTypeId;
    }

    public String getAlternativeId() {
        return alternativeId;
    }

    public String getChatGroupChannel() {
        return chatGroupChannel;
    }

    public String getChatToken() {
        return chatToken;
    }

    public String getChatUser() {
        return chatUser;
    }

    public String getCheckinStartTime() {
        return checkinStartTime;
    }

    public String getCustomField1() {
        return customField1;
    }

    public String getCustomField10() {
        return customField10;
    }

    public String getCustomField2() {
        return customField2;
    }

    public String getCustomField3() {
        return customField3;
    }

    public String getCustomField4() {
        return customField4;
    }

    public String getCustomField5() {
        return customField5;
    }

    public String getCustomField6() {
        return customField6;
    }

    public String getCustomField7() {
        return customField7;
    }

    public String getCustomField8() {
        return customField8;
    }

    public String getCustomField9() {
        return customField9;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the same task icon resource for every task, whatever its fields hold.
     */
    @Override
    public int getDrawableResourceId() {
        return com.cyvavik.pesquiseja.R.drawable.icon_task;
    }

    public String getExpectedEndingDateAndTime() {
        return expectedEndingDateAndTime;
    }

    public String getGeoCoordinateFromLocation() {
        return geoCoordinateFromLocation;
    }

    public String getGrouping() {
        return grouping;
    }

    public String getGroupingField() {
        return groupingField;
    }

    public Location getLocation() {
        return location;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getLocationAlternativeId() {
        return locationAlternativeId;
    }

    public String getLocationCorporateName() {
        return locationCorporateName;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public long getLocationId() {
        return locationId;
    }

    public String getMinutesOfToleranceAfterDateTime() {
        return minutesOfToleranceAfterDateTime;
    }

    public String getMinutesOfToleranceAfterEnd() {
        return minutesOfToleranceAfterEnd;
    }

    public String getMinutesOfToleranceBeforeDateTime() {
        return minutesOfToleranceBeforeDateTime;
    }

    public String getMinutesOfToleranceBeforeEnd() {
        return minutesOfToleranceBeforeEnd;
    }

    /**
     * Returns the observation, with the priority put in front when all of these hold: the feature
     * toggle object exists, its priority-before-observation flag is on, the observation is neither
     * null nor empty, priority is above 0, and the text does not already contain " - ". For
     * example, priority 3 and observation "Check meter" give "3 - Check meter". A null toggle,
     * priority 0, an empty observation, or a text such as "A - B" returns the stored value
     * unchanged.
     */
    public String getObservation() {
        // The toggle is fetched twice. The first null check keeps the second call from running
        // when no toggle is set.
        if (UMovApplication.getInstance().getFeatureToggle() != null
                && UMovApplication.getInstance().getFeatureToggle().isEnableAddPriorityBeforeObservationOnTask()
                && !TextUtils.isEmpty(observation) && priority > 0 && !observation.contains(" - ")) {
            // Concatenation writes the int in decimal, so priority 12 with "Visit" gives "12 -
            // Visit".
            return priority + " - " + observation;
        } else {
            return observation;
        }
    }

    public String getOrdination() {
        return ordination;
    }

    public int getPriority() {
        return priority;
    }

    public String getSearchableAlternativeIdColumn() {
        return searchableAlternativeIdColumn;
    }

    public String getSearchableColumnWithoutAccentsAndCedilla() {
        return searchableColumnWithoutAccentsAndCedilla;
    }

    public String getSearchableLocationAddressColumn() {
        return searchableLocationAddressColumn;
    }

    public String getSearchableLocationAlternativeIdColumn() {
        return searchableLocationAlternativeIdColumn;
    }

    public String getSearchableLocationCorporateNameColumn() {
        return searchableLocationCorporateNameColumn;
    }

    public String getSearchableLocationDescriptionColumn() {
        return searchableLocationDescriptionColumn;
    }

    public String getSearchableObservationColumn() {
        return searchableObservationColumn;
    }

    public String getStartDateAndTime() {
        return startDateAndTime;
    }

    public String getTaskToken() {
        return taskToken;
    }

    public long getTaskTypeId() {
        return taskTypeId;
    }

    public String getUrlIconDownload() {
        return urlIconDownload;
    }

    /**
     * Same value as getUrlIconDownload, so it is null until setUrlIconDownload has stored a URL.
     */
    @Override
    public String getUrlIconDownloadForAlertDialogList() {
        return getUrlIconDownload();
    }

    /**
     * @return the validateDateTime
     */
    public boolean getValidateDateTime() {
        return validateDateTime;
    }

    public boolean hasBeginExecutionHistorical() {
        return beginExecutionHistorical;
    }

    public boolean isAllActivitiesConfiguredToKeepOnMobile() {
        return allActivitiesConfiguredToKeepOnMobile;
    }

    public boolean isEnableChat() {
        return enableChat;
    }

    /**
     * True exactly when the inherited id is 0, whatever the task's other fields hold.
     */
    public boolean isFake() {
        return getId() == 0;
    }

    public boolean isFirstTaskAvailable() {
        return firstTaskAvailable;
    }

    public boolean isHasChatMessageNotRead() {
        return hasChatMessageNotRead;
    }

    public boolean isHasMandatoryActivity() {
        return hasMandatoryActivity;
    }

    public boolean isHasSomeActivityTaskExecuted() {
        return hasSomeActivityTaskExecuted;
    }

    public boolean isMustAutomaticStart() {
        return mustAutomaticStart;
    }

    public boolean isMustShowWhatsAppActivityTaskIcon() {
        return mustShowWhatsAppActivityTaskIcon;
    }

    public boolean isOnlyHeader() {
        return onlyHeader;
    }

    public boolean isShowTaskDataWhenShowFirstTaskOnlyDataIsTrue() {
        return showTaskDataWhenShowFirstTaskOnlyDataIsTrue;
    }

    public boolean isUsingInternalId() {
        return usingInternalId;
    }

    /**
     * Returns true for every task, like mustReturnIconThroughGetDrawableResourceId below. Neither
     * result depends on the task's fields.
     */
    @Override
    public boolean mustLoadIconByRecordOnAlertDialogList() {
        return true;
    }

    public boolean mustRecreateTaskAfterFinish() {
        return recreateTaskAfterFinish;
    }

    @Override
    public boolean mustReturnIconThroughGetDrawableResourceId() {
        return true;
    }

    public void setAcceleratedActivityTaskId(long acceleratedActivityTaskId) {
        this.acceleratedActivityTaskId = acceleratedActivityTaskId;
    }

    public void setActivityTypeId(long activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public void setAllActivitiesConfiguredToKeepOnMobile(boolean allActivitiesConfiguredToKeepOnMobile) {
        this.allActivitiesConfiguredToKeepOnMobile = allActivitiesConfiguredToKeepOnMobile;
    }

    public void setAlternativeId(String alternativeId) {
        this.alternativeId = alternativeId;
    }

    public void setChatGroupChannel(String chatGroupChannel) {
        this.chatGroupChannel = chatGroupChannel;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public void setChatUser(String chatUser) {
        this.chatUser = chatUser;
    }

    public void setCheckinStartTime(String checkinStartTime) {
        this.checkinStartTime = checkinStartTime;
    }

    public void setCustomField1(String customField1) {
        this.customField1 = customField1;
    }

    public void setCustomField10(String customField10) {
        this.customField10 = customField10;
    }

    public void setCustomField2(String customField2) {
        this.customField2 = customField2;
    }

    public void setCustomField3(String customField3) {
        this.customField3 = customField3;
    }

    public void setCustomField4(String customField4) {
        this.customField4 = customField4;
    }

    public void setCustomField5(String customField5) {
        this.customField5 = customField5;
    }

    public void setCustomField6(String customField6) {
        this.customField6 = customField6;
    }

    public void setCustomField7(String customField7) {
        this.customField7 = customField7;
    }

    public void setCustomField8(String customField8) {
        this.customField8 = customField8;
    }

    public void setCustomField9(String customField9) {
        this.customField9 = customField9;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnableChat(boolean enableChat) {
        this.enableChat = enableChat;
    }

    public void setExpectedEndingDateAndTime(String expectedEndingDateAndTime) {
        this.expectedEndingDateAndTime = expectedEndingDateAndTime;
    }

    public void setFirstTaskAvailable(boolean firstTaskAvailable) {
        this.firstTaskAvailable = firstTaskAvailable;
    }

    public void setGeoCoordinateFromLocation(String geoCoordinateFromLocation) {
        this.geoCoordinateFromLocation = geoCoordinateFromLocation;
    }

    public void setGrouping(String grouping) {
        this.grouping = grouping;
    }

    public void setGroupingField(String groupingField) {
        this.groupingField = groupingField;
    }

    public void setHasBeginExecutionHistorical(boolean beginExecutionHistorical) {
        this.beginExecutionHistorical = beginExecutionHistorical;
    }

    public void setHasChatMessageNotRead(boolean hasChatMessageNotRead) {
        this.hasChatMessageNotRead = hasChatMessageNotRead;
    }

    public void setHasMandatoryActivity(boolean hasMandatoryActivity) {
        this.hasMandatoryActivity = hasMandatoryActivity;
    }

    public void setHasSomeActivityTaskExecuted(boolean hasSomeActivityTaskExecuted) {
        this.hasSomeActivityTaskExecuted = hasSomeActivityTaskExecuted;
    }

    /**
     * Replaces only the Location reference. locationId and the location text fields keep whatever
     * was set before.
     */
    public void setLocation(Location localizacao) {
        this.location = localizacao;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationAlternativeId(String locationAlternativeId) {
        this.locationAlternativeId = locationAlternativeId;
    }

    public void setLocationCorporateName(String locationCorporateName) {
        this.locationCorporateName = locationCorporateName;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public void setMinutesOfToleranceAfterDateTime(String minutesOfToleranceAfterDateTime) {
        this.minutesOfToleranceAfterDateTime = minutesOfToleranceAfterDateTime;
    }

    public void setMinutesOfToleranceAfterEnd(String minutesOfToleranceAfterEnd) {
        this.minutesOfToleranceAfterEnd = minutesOfToleranceAfterEnd;
    }

    public void setMinutesOfToleranceBeforeDateTime(String minutesOfToleranceBeforeDateTime) {
        this.minutesOfToleranceBeforeDateTime = minutesOfToleranceBeforeDateTime;
    }

    public void setMinutesOfToleranceBeforeEnd(String minutesOfToleranceBeforeEnd) {
        this.minutesOfToleranceBeforeEnd = minutesOfToleranceBeforeEnd;
    }

    public void setMustAutomaticStart(boolean mustAutomaticStart) {
        this.mustAutomaticStart = mustAutomaticStart;
    }

    public void setMustShowWhatsAppActivityTaskIcon(boolean mustShowWhatsAppActivityTaskIcon) {
        this.mustShowWhatsAppActivityTaskIcon = mustShowWhatsAppActivityTaskIcon;
    }

    /**
     * Stores the raw text. The priority prefix is added later, when getObservation reads the
     * value.
     */
    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setOnlyHeader(boolean onlyHeader) {
        this.onlyHeader = onlyHeader;
    }

    public void setOrdination(String ordination) {
        this.ordination = ordination;
    }

    /**
     * Changing priority changes the result of the next getObservation call without touching the
     * stored observation.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRecreateTaskAfterFinish(boolean recreateTaskAfterFinish) {
        this.recreateTaskAfterFinish = recreateTaskAfterFinish;
    }

    public void setSearchableAlternativeIdColumn(String searchableAlternativeIdColumn) {
        this.searchableAlternativeIdColumn = searchableAlternativeIdColumn;
    }

    public void setSearchableColumnWithoutAccentsAndCedilla(String searchableColumnWithoutAccentsAndCedilla) {
        this.searchableColumnWithoutAccentsAndCedilla = searchableColumnWithoutAccentsAndCedilla;
    }

    public void setSearchableLocationAddressColumn(String searchableLocationAddressColumn) {
        this.searchableLocationAddressColumn = searchableLocationAddressColumn;
    }

    public void setSearchableLocationAlternativeIdColumn(String searchableLocationAlternativeIdColumn) {
        this.searchableLocationAlternativeIdColumn = searchableLocationAlternativeIdColumn;
    }

    public void setSearchableLocationCorporateNameColumn(String searchableLocationCorporateNameColumn) {
        this.searchableLocationCorporateNameColumn = searchableLocationCorporateNameColumn;
    }

    public void setSearchableLocationDescriptionColumn(String searchableLocationDescriptionColumn) {
        this.searchableLocationDescriptionColumn = searchableLocationDescriptionColumn;
    }

    public void setSearchableObservationColumn(String searchableObservationColumn) {
        this.searchableObservationColumn = searchableObservationColumn;
    }

    public void setShowTaskDataWhenShowFirstTaskOnlyDataIsTrue(boolean showTaskDataWhenShowFirstTaskOnlyDataIsTrue) {
        this.showTaskDataWhenShowFirstTaskOnlyDataIsTrue = showTaskDataWhenShowFirstTaskOnlyDataIsTrue;
    }

    public void setStartDateAndTime(String startDateAndTime) {
        this.startDateAndTime = startDateAndTime;
    }

    public void setTaskRoutingByRadiusOrCurrentDate(boolean taskRoutingByRadiusOrCurrentDate) {
        this.taskRoutingByRadiusOrCurrentDate = taskRoutingByRadiusOrCurrentDate;
    }

    public void setTaskToken(String taskToken) {
        this.taskToken = taskToken;
    }

    public void setTaskTypeId(long taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public void setUrlIconDownload(String urlIconDownload) {
        this.urlIconDownload = urlIconDownload;
    }

    public void setUsingInternalId(boolean usingInternalId) {
        this.usingInternalId = usingInternalId;
    }

    public void setValidateDateTime(boolean validateDateTime) {
        this.validateDateTime = validateDateTime;
    }

    /**
     * Returns the description, which is "" by default and null only if setDescription(null) was
     * called. Any code that turns a task into text through toString shows this value.
     */
    @Override
    public String toString() {
        return this.getDescription();
    }

    /**
     * Delegates to the superclass clone and casts the result. The checked
     * CloneNotSupportedException stays in the signature, so callers must catch or declare it.
     */
    @Override
    public Task clone() throws CloneNotSupportedException {
        return (Task) super.clone();
    }

    /**
     * Orders tasks by their ordination strings using a Brazilian Portuguese collator. The order
     * follows that locale's text rules instead of raw character codes, so an accented letter sorts
     * beside its base letter. Because the values are compared as text, "10" sorts before "9",
     * while "09" sorts before "10".
     */
    @Override
    public int compareTo(Task other) {
        String thisOrd = this.getOrdination();

        String otherOrd = other.getOrdination();

        // A new Collator is obtained on every comparison. It uses the default strength, where case
        // and accent differences only break ties after the base letters are equal.
        return Collator.getInstance(new Locale("pt", "BR")).compare(thisOrd, otherOrd);
    }
}
