/*
 * Keeps one MobileParameters record in a static field shared by all instances, loading the first
 * stored row or creating and saving an empty one on first use. configureKeyboardLayout stores the
 * target view and layout on the instance and persists only when the stored layout for that view
 * actually changes. The other setters and getters read the static field without loading it, so
 * loadMobileParameters or getMobileParameters must have run first in the process.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.InputType;

import com.cyvavik.umovandroid.dao.MobileParametersDAO;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.type.DashTypeOfDrawFieldType;
import com.cyvavik.umovandroid.type.KeyboardLayoutType;
import com.cyvavik.umovandroid.type.KeyboardViewToConfigure;

public class MobileParametersService extends CrudService<MobileParameters> {

    /**
     * Static, so it is loaded once per process and shared; it stays null until
     * loadMobileParameters runs.
     */
    private static MobileParameters mobileParameters;
    private KeyboardViewToConfigure keyboardViewToConfigure;
    private KeyboardLayoutType keyboardLayoutType;

    public MobileParametersService(Context context) {
        super(new MobileParametersDAO(context));
    }

    private MobileParameters createMobileParameters() {
        MobileParameters mobileParameters = new MobileParameters();
        create(mobileParameters);
        return mobileParameters;
    }

    /**
     * The tasks check is tried first, so at most one layout field changes per call; returns
     * whether a field was changed so the caller knows to persist.
     */
    private boolean modifyKeyboardLayout() {
        if (verifyTasksKeyboardLayout()) {
            mobileParameters.setTasksKeyboardLayout(keyboardLayoutType.getType());
            return true;

        } else if (verifyKeyboardLayoutForItems()) {
            mobileParameters.setItemsKeyboardLayout(keyboardLayoutType.getType());
            return true;
        }

        return false;
    }

    private void setKeyboardLayoutType(KeyboardLayoutType keyboardLayoutType) {
        this.keyboardLayoutType = keyboardLayoutType;
    }

    private void setKeyboardViewToConfigure(KeyboardViewToConfigure keyboardViewToConfigure) {
        this.keyboardViewToConfigure = keyboardViewToConfigure;
    }

    /**
     * True only when both inputs are set, the view is ITEMS and the stored items layout is null or
     * differs. Example: stored value equal to the new type gives false, so no update is written.
     */
    private boolean verifyKeyboardLayoutForItems() {
        return keyboardViewToConfigure != null && keyboardLayoutType != null
                && keyboardViewToConfigure.equals(KeyboardViewToConfigure.ITEMS)
                && (mobileParameters.getItemsKeyboardLayout() == null
                || !mobileParameters.getItemsKeyboardLayout().equals(keyboardLayoutType.getType()));
    }

    private boolean verifyTasksKeyboardLayout() {
        return keyboardViewToConfigure != null && keyboardLayoutType != null
                && keyboardViewToConfigure.equals(KeyboardViewToConfigure.TASKS)
                && (mobileParameters.getTasksKeyboardLayout() == null
                || !mobileParameters.getTasksKeyboardLayout().equals(keyboardLayoutType.getType()));
    }

    public void configureKeyboardLayout(KeyboardViewToConfigure keyboardViewToConfigure, KeyboardLayoutType keyboardLayoutType) {
        setKeyboardViewToConfigure(keyboardViewToConfigure);
        setKeyboardLayoutType(keyboardLayoutType);

        if (modifyKeyboardLayout()) {
            update(mobileParameters);
        }
    }

    public void forceNextLoginOnline(boolean force) {
        mobileParameters.setNextLoginNeedsToBeOnline(force);
        update(mobileParameters);
    }

    /**
     * Numeric input only when the stored items layout equals NUMERIC's type; null or any other
     * value gives text input.
     */
    public int getItemsSearchInputType() {
        return KeyboardLayoutType.NUMERIC.getType().equals(mobileParameters.getItemsKeyboardLayout()) ?
                InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
    }

    public MobileParameters getMobileParameters() {
        loadMobileParameters();
        return mobileParameters;
    }

    public int getTasksSearchInputType() {
        return KeyboardLayoutType.NUMERIC.getType().equals(mobileParameters.getTasksKeyboardLayout()) ?
                InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
    }

    /**
     * Runs only while the static field is null: with no stored rows it creates and saves a blank
     * record, otherwise it takes the first row returned. The following modifyKeyboardLayout result
     * is not saved here.
     */
    public void loadMobileParameters() {
        if (mobileParameters == null) {
            if (getRecordsCount() == 0) {
                mobileParameters = createMobileParameters();
            } else {
                mobileParameters = (MobileParameters) retrieveAll().getQueryResult().get(0);
            }
            modifyKeyboardLayout();
        }
    }

    public void updateUserLoggedOut(boolean checked) {
        mobileParameters.setUserLoggedOut(checked);
        // Every call also resets the dash draw field size to MEDIUM, whatever the checked value.
        mobileParameters.setSizeDashTypeOfDrawField(DashTypeOfDrawFieldType.MEDIUM.getType());
        update(mobileParameters);
    }
}
