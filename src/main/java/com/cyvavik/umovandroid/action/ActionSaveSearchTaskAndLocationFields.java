/*
 * Saves the search criteria list through SearchTaskAndLocationFieldsService and closes its dialog,
 * but only when at least one field is selected. Otherwise it sets a message and leaves the dialog
 * open.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;

import java.util.List;

public class ActionSaveSearchTaskAndLocationFields extends LinkedAction {

    private List<SearchTaskAndLocationField> searchTaskAndLocationFields;
    private Dialog dialog;
    /**
     * Field initializers run after super(activity), so getActivity() already returns the activity
     * here.
     */
    private SearchTaskAndLocationFieldsService searchTaskAndLocationFieldsService = new SearchTaskAndLocationFieldsService(getActivity());

    public ActionSaveSearchTaskAndLocationFields(Activity activity, List<SearchTaskAndLocationField> searchTaskAndLocationFields, Dialog dialog) {
        super(activity);
        this.searchTaskAndLocationFields = searchTaskAndLocationFields;
        this.dialog = dialog;
    }

    /**
     * Stops at the first selected field; an empty list returns false, so saving is refused as if
     * nothing were chosen.
     */
    private boolean checkAtLeastOneFieldWasSelected() {
        boolean selected = false;
        for (SearchTaskAndLocationField field : searchTaskAndLocationFields) {
            if (field.isSelected()) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    @Override
    public void doAction() {
        if (checkAtLeastOneFieldWasSelected()) {
            // The whole list is passed, selected and unselected fields alike.
            searchTaskAndLocationFieldsService.saveSelectedSearchTaskAndLocationFields(searchTaskAndLocationFields);

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Dismissal is queued on the UI thread only after saving has returned.
                    dialog.dismiss();
                }
            });
        } else {
            getResult().setMessage(getActivity().getString(R.string.atLeastOneCriteriaMustBeSelectedMessage));
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
