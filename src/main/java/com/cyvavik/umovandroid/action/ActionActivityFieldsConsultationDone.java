/*
 * Delegates everything to ActionActivityFieldsBackAndCancelItem; the fixed MODE_DELETE_DATA is the
 * only choice made here.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Item;

/**
 * The OK button of a consultation section: nothing is kept, the item is left as the back button
 * leaves it on a consultation.
 */
public class ActionActivityFieldsConsultationDone extends ActionActivityFieldsBackAndCancelItem {

    public ActionActivityFieldsConsultationDone(Activity activity, Item item) {
        super(activity, item, MODE_DELETE_DATA);
    }
}
