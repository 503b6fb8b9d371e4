/*
 * Shows multi-valued custom fields. With exactly one field, its detail screen opens with the field
 * as an extra. With any other count, a list of options titled from LanguageService is shown, one
 * per field. Each option holds a new ActionViewCustomField over a one-element list, so choosing it
 * takes the single-field path.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityCustomFieldDetailNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the values of a multi-valued custom field. With several fields the user first picks one
 * from a list of their descriptions.
 */
public class ActionViewCustomField extends ActionBehavior {

    private final List<CustomFieldImpl> customFields;

    public ActionViewCustomField(Activity activity, List<CustomFieldImpl> customFields) {
        super(activity, false);
        this.customFields = customFields;
    }

    @Override
    public void run() {
        // Only a size of exactly one opens the detail screen; an empty list falls to the else
        // branch and shows an empty option list.
        if (customFields.size() == 1) {
            Intent intent = new Intent(getActivity(), ActivityCustomFieldDetailNew.class);
            // CustomFieldImpl is passed as an intent extra, so it must fit an extra type such as
            // Serializable or Parcelable.
            intent.putExtra("customField", customFields.get(0));
            getResult().setIntent(intent);
        } else {
            List<SimpleOptionModel> options = new ArrayList<>();
            for (CustomFieldImpl customField : customFields) {
                SimpleOptionModel option = new SimpleOptionModel();
                option.setResourceImageId(-10);
                option.setDescription(customField.getDescription());
                // Collections.singletonList makes the nested action see size 1, so choosing the
                // option opens that field's detail screen.
                option.setAction(new ActionViewCustomField(getActivity(), Collections.singletonList(customField)));
                options.add(option);
            }
            getResult().setSimpleOptionAdapter(new SimpleOptionAdapter(getActivity(), options),
                    LanguageService.getValue(getActivity(), "queries.customFields"), true);
        }
    }
}
