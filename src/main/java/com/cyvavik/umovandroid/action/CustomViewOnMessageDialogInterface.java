/*
 * Declares one method that supplies a View for a caller to show.
 */
package com.cyvavik.umovandroid.action;

import android.view.View;

public interface CustomViewOnMessageDialogInterface {

    View getCustomView();

}
