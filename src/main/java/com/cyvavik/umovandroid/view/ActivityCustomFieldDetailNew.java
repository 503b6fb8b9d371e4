/*
 * Shows one custom field's description above a list of its values, taking the field from the
 * "customField" serializable intent extra. A field with an empty values list is shown as a single
 * row holding its single value.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.adapter.CustomFieldValuesAdapter;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.Arrays;
import java.util.List;

public class ActivityCustomFieldDetailNew extends TTActionBarActivity {

    /**
     * Returns the values list when it has entries, otherwise wraps getValue() in a one-element
     * list; for example no values and value "A" gives ["A"]. The wrapped list from Arrays.asList
     * has a fixed size.
     */
    private List<String> generateResultFromCustomFields(CustomFieldImpl pCustomField){
        if (pCustomField.getValues().isEmpty()) {
            return Arrays.asList(pCustomField.getValue());
        } else {
            return pCustomField.getValues();
        }
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_custom_field_detail);
        setBackAction(new ActionBack(this));

        // The caller must supply this extra as a CustomFieldImpl; a missing extra gives null and
        // fails at the next line.
        CustomFieldImpl customField = (CustomFieldImpl) getIntent().getSerializableExtra("customField");

        TextView customFieldDetailDescription = (TextView) findViewById(R.id.customFieldDetailDescription);
        customFieldDetailDescription.setText(customField.getDescription());

        CustomFieldValuesAdapter adapter = new CustomFieldValuesAdapter(this, generateResultFromCustomFields(customField));

        ListView listViewCustomFieldValues = (ListView) findViewById(R.id.listViewCustomFieldValues);
        listViewCustomFieldValues.setAdapter(adapter);
    }
}
