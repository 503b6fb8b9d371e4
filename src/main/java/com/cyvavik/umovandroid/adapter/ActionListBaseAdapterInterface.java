/*
 * Lets a list adapter shown in a dialog be given that dialog, so it can dismiss it.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Dialog;

/**
 * A list adapter shown by ActionExecuter in a dialog, told of that dialog so it can close it.
 */
public interface ActionListBaseAdapterInterface {

	void setDialogContainer(Dialog dialog);
}
