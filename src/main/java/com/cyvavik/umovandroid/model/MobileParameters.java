/*
 * Stores device-side settings: keyboard layouts and type, search options, field arrangement, the
 * draw field dash size and the last sync date and time. It also records whether the user logged
 * out and whether the next login must be online. It is a plain record read and written through
 * accessors, sharing AutoIncrementIndex with MediaHistorical and MessageHistorical.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

/**
 * Integer settings are stored as given, with no range checked here; only callers interpret the
 * codes.
 */
public class MobileParameters extends BaseEntity implements AutoIncrementIndex {
    private int sizeDashTypeOfDrawField;
    private int optionSearchItems;
    private String tasksKeyboardLayout;
    private String itemsKeyboardLayout;
    private boolean arrangeFieldsOrientationHorizontal;
    /**
     * Kept as a String, so no date format is enforced here, and it stays null until set.
     */
    private String lastSyncDateAndTime;
    private boolean userLoggedOut;
    private boolean nextLoginNeedsToBeOnline;
    private int keyboardType;
    private int additionalSearchTypeByItems;
    private int additionalSearchType;

    /**
     * Sets the defaults explicitly: horizontal arrangement off, not logged out, keyboard type 0,
     * search type 0 and search type by items 1, the only nonzero default. Fields left out here
     * take Java defaults: sizeDashTypeOfDrawField and optionSearchItems are 0,
     * nextLoginNeedsToBeOnline is false, and the keyboard layouts and last sync time are null.
     */
    public MobileParameters() {
        this.arrangeFieldsOrientationHorizontal = false;
        this.userLoggedOut = false;
        this.keyboardType = 0;
        this.additionalSearchTypeByItems = 1;
        this.additionalSearchType = 0;
    }

    public int getAdditionalSearchType() {
        return additionalSearchType;
    }

    public int getAdditionalSearchTypeByItems() {
        return this.additionalSearchTypeByItems;
    }

    public String getItemsKeyboardLayout() {
        return itemsKeyboardLayout;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public String getLastSyncDateAndTime() {
        return lastSyncDateAndTime;
    }

    public int getOptionSearchItems() {
        return optionSearchItems;
    }

    public int getSizeDashTypeOfDrawField() {
        return this.sizeDashTypeOfDrawField;
    }

    public String getTasksKeyboardLayout() {
        return tasksKeyboardLayout;
    }

    public boolean isArrangeFieldsOrientationHorizontal() {
        return this.arrangeFieldsOrientationHorizontal;
    }

    public boolean isNextLoginNeedsToBeOnline() {
        return nextLoginNeedsToBeOnline;
    }

    public boolean isUserLoggedOut() {
        return userLoggedOut;
    }

    public void setAdditionalSearchType(int additionalSearchType) {
        this.additionalSearchType = additionalSearchType;
    }

    public void setAdditionalSearchTypeByItems(int additionalSearchTypeByItems) {
        this.additionalSearchTypeByItems = additionalSearchTypeByItems;
    }

    public void setArrangeFieldsOrientationHorizontal(boolean arrangeFieldsOrientationHorizontal) {
        this.arrangeFieldsOrientationHorizontal = arrangeFieldsOrientationHorizontal;
    }

    public void setItemsKeyboardLayout(String itemsKeyboardLayout) {
        this.itemsKeyboardLayout = itemsKeyboardLayout;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    public void setLastSyncDateAndTime(String lastSyncDateAndTime) {
        this.lastSyncDateAndTime = lastSyncDateAndTime;
    }

    public void setNextLoginNeedsToBeOnline(boolean nextLoginNeedsToBeOnline) {
        this.nextLoginNeedsToBeOnline = nextLoginNeedsToBeOnline;
    }

    public void setOptionSearchItems(int optionSearchItems) {
        this.optionSearchItems = optionSearchItems;
    }

    public void setSizeDashTypeOfDrawField(int sizeDashTypeOfDrawField) {
        this.sizeDashTypeOfDrawField = sizeDashTypeOfDrawField;
    }

    public void setTasksKeyboardLayout(String tasksKeyboardLayout) {
        this.tasksKeyboardLayout = tasksKeyboardLayout;
    }

    public void setUserLoggedOut(boolean userLoggedOut) {
        this.userLoggedOut = userLoggedOut;
    }
}
