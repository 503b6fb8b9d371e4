/*
 * Applies a keyboard layout choice for the tasks or the items search view. It stores the choice
 * through MobileParametersService and, when an EditText is given, refreshes that field's input
 * type from the service.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.widget.EditText;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.type.KeyboardLayoutType;
import com.cyvavik.umovandroid.type.KeyboardViewToConfigure;

public class ActionKeyboardLayout extends ActionBehavior {

    private static final long serialVersionUID = -83289676987747294L;

    private final KeyboardViewToConfigure keyboardViewToConfigure;
    private final KeyboardLayoutType keyboardLayoutType;
    /**
     * May be null, in which case only the stored layout changes and no field is updated.
     */
    private final EditText editText;

    public ActionKeyboardLayout(Activity activity, KeyboardViewToConfigure keyboardViewToConfigure,
                                KeyboardLayoutType keyboardLayoutType, EditText editText) {
        super(activity, false);
        this.keyboardViewToConfigure = keyboardViewToConfigure;
        this.keyboardLayoutType = keyboardLayoutType;
        this.editText = editText;
    }

    @Override
    public void run() {
        MobileParametersService mobileParametersService = new MobileParametersService(getActivity());
        
        // The layout is stored first, so the input type read later inside the posted runnable is
        // taken from the service after this update.
        mobileParametersService.configureKeyboardLayout(this.keyboardViewToConfigure,
                this.keyboardLayoutType);
        
        if (editText != null) {
            // post queues the change on the view's UI thread, where setInputType must run.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    // Any KeyboardViewToConfigure value other than TASKS or ITEMS leaves the
                    // field's input type unchanged.
                    if (KeyboardViewToConfigure.TASKS.equals(keyboardViewToConfigure)) {
                        editText.setInputType(mobileParametersService.getTasksSearchInputType());
                    } else if (KeyboardViewToConfigure.ITEMS.equals(keyboardViewToConfigure)) {
                        editText.setInputType(mobileParametersService.getItemsSearchInputType());
                    }
                }
            });
        }
        
    }
    
}
