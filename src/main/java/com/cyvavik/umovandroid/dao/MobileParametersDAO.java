/*
 * Maps the MobileParameters object to the MOBILEPARAMETERS table through the generic DAO base,
 * matching rows by id and adding no queries of its own. readFromCursor and
 * setContentValuesToCreateOrUpdate cover the same twelve columns, id included. A new column
 * therefore needs an entry in both methods and must exist in the table, or getColumnIndexOrThrow
 * will throw on read. Flag columns are written as Booleans and read back by comparing the stored
 * integer with 1, while the other values stay strings or ints.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.MobileParameters;

public class MobileParametersDAO extends DAO<MobileParameters> {

    public MobileParametersDAO(Context context) {
        super("MOBILEPARAMETERS", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(MobileParameters mobileParameters) {
        return new Criteria("id", mobileParameters.getId());
    }

    /**
     * Every column is required: getColumnIndexOrThrow throws IllegalArgumentException if the
     * cursor lacks any one of them.
     */
    @Override
    protected MobileParameters readFromCursor(Cursor c) {
        MobileParameters mobileParameters = new MobileParameters();

        mobileParameters.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        mobileParameters.setTasksKeyboardLayout(c.getString(c.getColumnIndexOrThrow("tasksKeyboardLayout")));
        mobileParameters.setItemsKeyboardLayout(c.getString(c.getColumnIndexOrThrow("itemsKeyboardLayout")));
        // Stored flags read as true only when the integer is exactly 1; SQLite keeps the Booleans
        // written below as 1 or 0.
        mobileParameters.setArrangeFieldsOrientationHorizontal(c.getInt(c.getColumnIndexOrThrow("arrangeFieldsOrientationHorizontal")) == 1);
		mobileParameters.setUserLoggedOut(c.getInt(c.getColumnIndexOrThrow("userLoggedOut")) == 1);
		mobileParameters.setKeyboardType(c.getInt(c.getColumnIndexOrThrow("keyboardType")));
		mobileParameters.setAdditionalSearchType(c.getInt(c.getColumnIndexOrThrow("additionalSearchType")));
        mobileParameters.setNextLoginNeedsToBeOnline(c.getInt(c.getColumnIndexOrThrow("nextLoginNeedsToBeOnline")) == 1);
        mobileParameters.setOptionSearchItems(c.getInt(c.getColumnIndexOrThrow("optionSearchItems")));
        mobileParameters.setSizeDashTypeOfDrawField(c.getInt(c.getColumnIndexOrThrow("sizeDashTypeOfDrawField")));
		// The last sync date and time is kept as a plain string, with no parsing or validation
		// here.
		mobileParameters.setLastSyncDateAndTime(c.getString(c.getColumnIndexOrThrow("lastSyncDateAndTime")));
		mobileParameters.setAdditionalSearchTypeByItems(c.getInt(c.getColumnIndexOrThrow("additionalSearchTypeByItems")));
        return mobileParameters;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(MobileParameters mobileParameters, ContentValues values) {
        // A zero id is left out of the values, so the id column is not written for it; a non-zero
        // id is written as is.
        if(mobileParameters.getId() != 0){
            values.put("id", mobileParameters.getId());
        }
        values.put("tasksKeyboardLayout", mobileParameters.getTasksKeyboardLayout());
        values.put("itemsKeyboardLayout", mobileParameters.getItemsKeyboardLayout());
        values.put("arrangeFieldsOrientationHorizontal", mobileParameters.isArrangeFieldsOrientationHorizontal());
		values.put("userLoggedOut", mobileParameters.isUserLoggedOut());
		values.put("keyboardType", mobileParameters.getKeyboardType());
		values.put("additionalSearchType", mobileParameters.getAdditionalSearchType());
        values.put("nextLoginNeedsToBeOnline", mobileParameters.isNextLoginNeedsToBeOnline());
        values.put("optionSearchItems", mobileParameters.getOptionSearchItems());
        values.put("sizeDashTypeOfDrawField", mobileParameters.getSizeDashTypeOfDrawField());
		values.put("lastSyncDateAndTime", mobileParameters.getLastSyncDateAndTime());
		values.put("additionalSearchTypeByItems", mobileParameters.getAdditionalSearchTypeByItems());
    }

}
