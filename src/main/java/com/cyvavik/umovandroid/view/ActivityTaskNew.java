/*
 * Shows the current task's details as read-only rows in two containers, one for task fields plus
 * task custom fields and one for location fields plus location custom fields. onCreateBusiness
 * takes the task from TaskExecutionManager and both custom field lists from Intent extras. It then
 * collects the list-typed ("L") fields from both lists, sets up the edit button and fills the task
 * container before the location container. Every row is a TTTextBoxNew view built by
 * getViewToShowValue, and each container stays hidden until addViewToContainer adds its first row.
 * The options menu shows the custom field item only when at least one "L" field was found.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionEditLocation;
import com.cyvavik.umovandroid.action.ActionShowAnalyticalQuery;
import com.cyvavik.umovandroid.action.ActionShowGeoCoordinatesOrAddressOnMap;
import com.cyvavik.umovandroid.action.ActionViewCustomField;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.TaskFieldService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class shows the data of the current {@link Task} in two containers:
 * the first one shows the {@link TaskField}s and the task's {@link CustomFieldImpl}s,
 * the second one shows the {@link LocationField}s and the {@link CustomFieldImpl}s of the current {@link Task}'s location.
 * The {@link CustomFieldImpl}s of the task and of the location are passed to this activity by Intent using the constants:
 * {@link ActivityTaskNew#ID_EXTRA_TASK_CUSTOM_FIELDS_AND_VALUES} and
 * {@link ActivityTaskNew#ID_EXTRA_LOCATION_CUSTOM_FIELDS_AND_VALUES}.
 * @see ActivityTaskNew#onCreateBusiness(Bundle)
 * @see ActivityTaskNew#onCreateOptionsMenu(Menu)
 * @see ActivityTaskNew#onOptionsItemSelected(MenuItem)
 * @see ActivityTaskNew#addTaskFields()
 * @see ActivityTaskNew#addLocationFields()
 * @see ActivityTaskNew#ID_EXTRA_TASK_CUSTOM_FIELDS_AND_VALUES
 * @see ActivityTaskNew#ID_EXTRA_LOCATION_CUSTOM_FIELDS_AND_VALUES
 * @see ActivityTaskNew#showCustomFields(List, LinearLayout)
 * @see CustomFieldImpl
 * @see TaskField
 * @see LocationField
 */
public class ActivityTaskNew extends TTActionBarActivity {

    /**
     * The Task.
     */
    private Task currentTask;

    /**
     * Deserialized from the Intent extra in onCreateBusiness; both lists must be present, because
     * addAll and the for-each loops throw NullPointerException on a null list.
     */
    private List<CustomFieldImpl> customFieldsTaskAllowedToView;
    private List<CustomFieldImpl> customFieldsLocationAllowedToView;
    /**
     * The "L"-typed fields of both lists, task ones first; it drives the visibility of the custom
     * field menu item and is passed to ActionViewCustomField.
     */
    private List<CustomFieldImpl> multiValuedCustomFields;

    /**
     * Keys of Intent extras that each carry a serializable List of CustomFieldImpl, read once in
     * onCreateBusiness.
     */
    public static final String ID_EXTRA_TASK_CUSTOM_FIELDS_AND_VALUES = "com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromTask";

    public static final String ID_EXTRA_LOCATION_CUSTOM_FIELDS_AND_VALUES = "com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromLocation";

    public static final String ID_EXTRA_CAN_EXECUTE_TASK = "com.cyvavik.umovandroid.view.ActivityTaskNew.canExecuteTask";

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_new);

        setBackAction(LanguageService.getValue(this, "general.data"), new ActionBack(this));

        // The task must already be set on the manager: both fill methods and the menu actions
        // dereference it and its location.
        currentTask = TaskExecutionManager.getInstance().getCurrentTask();

        customFieldsTaskAllowedToView = (List<CustomFieldImpl>) getIntent().getSerializableExtra(ID_EXTRA_TASK_CUSTOM_FIELDS_AND_VALUES);

        customFieldsLocationAllowedToView = (List<CustomFieldImpl>) getIntent().getSerializableExtra(ID_EXTRA_LOCATION_CUSTOM_FIELDS_AND_VALUES);

        // Must run after both extras are read, since it merges the two lists.
        multiValuedCustomFields = getAllMultiValuedCustomFields();

        configureFABEditData();

        // Task rows are filled first, then location rows; each method clears its own container, so
        // calling them again does not duplicate rows.
        addTaskFields();

        addLocationFields();
    }

    /**
     * The button row is shown only when the system parameters allow editing the location;
     * otherwise it is GONE and takes no space.
     */
    private void configureFABEditData() {
        LinearLayout linearLayoutFAB = (LinearLayout) findViewById(R.id.fabs);
        if (systemParametersService.getSystemParameters().canEditLocation()) {
            linearLayoutFAB.setVisibility(View.VISIBLE);
            configureFloatingActionButtonOnView(R.id.editLocation, "icon_edit");
            getFloatingActionButton().setOnClickListener(getOnClickEditLocationButton());
        } else {
            linearLayoutFAB.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_task_new, menu);
        return true;
    }

    /**
     * Runs each time the menu is prepared, so icons, themed titles and visibility are set again
     * from the current parameters and the multi-valued list.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem showAnalyticalQuery = menu.findItem(R.id.menu_activity_task_new_analitical_query);
        showAnalyticalQuery.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_search"));
        showAnalyticalQuery.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "task.action.analiticalQuery")));
        showAnalyticalQuery.setVisible(systemParametersService.getSystemParameters().isShowQueriesButton());

        MenuItem showCustomFieldsItem = menu.findItem(R.id.menu_activity_task_new_show_custom_fields);
        showCustomFieldsItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_collected_items"));
        showCustomFieldsItem.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "task.action.viewCustomField")));
        // Visible only when at least one task or location custom field has type "L".
        showCustomFieldsItem.setVisible(multiValuedCustomFields.isEmpty() ? false : true);

        return true;
    }

    /**
     * When the navigation drawer is shown, the drawer toggle handles the item first. Otherwise
     * super is called, its result is ignored and the id is dispatched here. The method returns
     * true for any item, including ids it does not know.
     */
    @Override
    public synchronized boolean onOptionsItemSelected(MenuItem item) {
        if (isShowNavigationDrawer()) {
            if (getActionBarDrawerToggle().onOptionsItemSelected(item)) {
                return true;
            }
        }
        super.onOptionsItemSelected(item);

        int itemId = item.getItemId();
        if (itemId == R.id.menu_activity_task_new_show_custom_fields) {
            new ActionViewCustomField(this, multiValuedCustomFields).execute();
        } else if (itemId == R.id.menu_activity_task_new_analitical_query) {
            new ActionShowAnalyticalQuery(this, currentTask.getLocation()).execute();
        }
        return true;
    }

    /**
     * Merges the task list and then the location list and keeps fields whose type is "L". For
     * example, task types [A, L] and location types [L, D] give two entries, in that order.
     */
    private List<CustomFieldImpl> getAllMultiValuedCustomFields() {
        List<CustomFieldImpl> multiValuedCustomFields = new ArrayList<>();
        List<CustomFieldImpl> listAllCustomFields = new ArrayList<>();
        listAllCustomFields.addAll(customFieldsTaskAllowedToView);
        listAllCustomFields.addAll(customFieldsLocationAllowedToView);
        for (CustomFieldImpl customField : listAllCustomFields) {
            // The type must be non-null, because equals is called on it.
            if (customField.getType().equals("L"))
                multiValuedCustomFields.add(customField);
        }
        return multiValuedCustomFields;
    }

    /**
     * Hides and trims the task container, then adds one row for each task field with a non-empty
     * value and appends the task custom fields. The field id is passed as 0, so task rows never
     * get email links.
     */
    private void addTaskFields() {
        LinearLayout taskContainer = (LinearLayout) findViewById(R.id.activity_task_new_task_container);
        TextView taskContainerDescription = (TextView) findViewById(R.id.activity_task_new_task_container_description);
        taskContainerDescription.setText(LanguageService.getValue(this, "screen.task.header.task"));

        clearContainer(taskContainer);

        List<TaskField> taskFields = new TaskFieldService(this).retrieveTaskFieldsToShow(currentTask).getQueryResult();
        for (TaskField taskField : taskFields) {
            if (!TextUtils.isEmpty(taskField.getValue())) {
                addViewToContainer(taskContainer, getViewToShowValue(taskField.getLabel(), taskField.getValue(), 0));
            }
        }
        showCustomFields(customFieldsTaskAllowedToView, taskContainer);
    }


    /**
     * Works like addTaskFields but for the task's location. The real field id is passed, so id 15
     * gets email links and id 5 gets a map button.
     */
    private void addLocationFields() {
        LinearLayout locationContainer = (LinearLayout) findViewById(R.id.activity_task_new_location_container);
        TextView locationContainerDescription = (TextView) findViewById(R.id.activity_task_new_location_container_description);
        locationContainerDescription.setText(LanguageService.getValue(this, "screen.task.header.location"));

        clearContainer(locationContainer);

        List<LocationField> locationFields = new LocationFieldService(this).retrieveLocationFieldsToShow(currentTask.getLocation()).getQueryResult();
        for (LocationField locationField : locationFields) {
            // Fields with an empty or null value description get no row, so they do not reveal the
            // container.
            if (!TextUtils.isEmpty(locationField.getValueDescription())) {
                View viewToShowValue = getViewToShowValue(locationField.getLabel(), locationField.getValueDescription(), locationField.getFieldId());

                // On the street field, the header's tip button is reused as a map shortcut. Its
                // background is cleared and it opens the task's coordinates or address on a map.
                if (isStreetField(locationField)) {
                    View headerView = viewToShowValue.findViewById(R.id.components_header);
                    ImageButton imageTipOpenMap = (ImageButton) headerView.findViewById(R.id.tip);
                    imageTipOpenMap.setVisibility(View.VISIBLE);
                    imageTipOpenMap.setBackground(null);
                    imageTipOpenMap.setImageResource(R.drawable.location_map_gray);
                    imageTipOpenMap.setOnClickListener(new ActionShowGeoCoordinatesOrAddressOnMap(this, currentTask));
                }

                addViewToContainer(locationContainer, viewToShowValue);
            }
        }

        showCustomFields(customFieldsLocationAllowedToView, locationContainer);
    }

    /**
     * clearContainer hides the container, so it becomes visible only once a row is added. A
     * container with no values stays GONE.
     */
    private void addViewToContainer(LinearLayout containerView, View viewToAdd) {
        containerView.addView(viewToAdd);
        if (containerView.getVisibility() == View.GONE)
            containerView.setVisibility(View.VISIBLE);
    }

    // Hides the container and removes every child except the first two.
    private void clearContainer(LinearLayout container) {
        // A null container is ignored. Children are removed from the last index so the indexes
        // still to be removed do not shift.
        if (container != null) {
            container.setVisibility(View.GONE);
            while (container.getChildCount() > 2) {
                container.removeViewAt(container.getChildCount() - 1);
            }
        }
    }

    /**
     * A location field counts as the street only when its field id is 5.
     */
    private boolean isStreetField(LocationField locationField) {
        return locationField.getFieldId() == 5;
    }

    /**
     * Adds a view for each custom field with a value that can be shown to the given container.
     */
    private void showCustomFields(List<CustomFieldImpl> customFields, LinearLayout containerView) {
        // "D" and "T" values are parsed from the DB string format and shown as a localized date or
        // time. A value that fails to parse gives null and is skipped. "L" values are joined one
        // per line and shown as plain text type "A". Any other type needs mustShowOnViewContainer
        // and a non-empty value.
        DateFormatter dateFormatter = new DateFormatter();
        for (CustomFieldImpl customField : customFields) {
            if (customField.getType().equals("D")) {
                Date date = dateFormatter.convertStringDBFormatToDate(getCustomFieldValue(customField));
                if (date != null)
                    addViewToContainer(containerView, getViewToShowValue(customField.getType(), customField.getDescription().toUpperCase(), dateFormatter.convertDateToStringLocalizedFormat(date), 0));
            } else if (customField.getType().equals("T")) {
                Date date = dateFormatter.convertStringDBFormatToDate(getCustomFieldValue(customField));
                if (date != null)
                    addViewToContainer(containerView, getViewToShowValue(customField.getType(), customField.getDescription().toUpperCase(), dateFormatter.convertTimeToStringLocalizedFormat(date), 0));
            } else if (customField.getType().equals("L")) {
                // Each value is followed by a newline, so values ["x", "y"] give "x\ny\n". An
                // empty values list gives "" and no row.
                StringBuilder sb = new StringBuilder();
                for (Object value : customField.getValues()) {
                    sb.append(value.toString());
                    sb.append('\n');
                }
                if (!TextUtils.isEmpty(sb.toString()))
                    addViewToContainer(containerView, getViewToShowValue("A", customField.getDescription().toUpperCase(), sb.toString(), 0));
            } else if (mustShowOnViewContainer(customField)) {
                if (!TextUtils.isEmpty(getCustomFieldValue(customField)))
                    addViewToContainer(containerView, getViewToShowValue(customField.getType(), customField.getDescription().toUpperCase(), getCustomFieldValue(customField), 0));
            }
        }
    }

    /**
     * Lists the types accepted by the final branch of showCustomFields; a field of any other type
     * gets no row.
     */
    private boolean mustShowOnViewContainer(CustomFieldImpl customField) {
        return customField.getType().equals("A") ||
                customField.getType().equals("N") ||
                customField.getType().equals("T") ||
                customField.getType().equals("L");
    }

    /**
     * Renders the value as plain text type "A".
     */
    private View getViewToShowValue(String description, String value, int fieldId) {
        return getViewToShowValue("A", description, value, fieldId);
    }

    /**
     * The text box is sized to the value's length, so value must be non-null. The text box is
     * non-editable.
     */
    private View getViewToShowValue(String componentType, String description, String value, int fieldId) {
        TTTextBoxNew component = new TTTextBoxNew(description, false, value.length(), componentType, null);
        component.setAnswerWithoutSectionField(value);
        View componentView = component.createView(this, false);

        // For the email field, the underline background is removed and the text box is enabled so
        // that Linkify can make addresses clickable.
        if (isFieldEmail(fieldId)) {
            componentView.findViewById(R.id.uMovComponentsContainerWithBottomLine).setBackground(null);
            componentView.findViewById(R.id.ttTextBoxEditTextNew).setEnabled(true);
            Linkify.addLinks((EditText) componentView.findViewById(R.id.ttTextBoxEditTextNew), Linkify.EMAIL_ADDRESSES);
        }

        return componentView;
    }

    /**
     * Takes the first element of the values list when it is non-empty, otherwise the single value.
     * For example, values ["a", "b"] give "a". The first element must be a String, or the cast
     * throws ClassCastException.
     */
    private String getCustomFieldValue(CustomFieldImpl customField) {
        return customField.getValues().isEmpty() ? customField.getValue() : (String) customField.getValues().get(0);
    }

    /**
     * Opens the offline location editor for the current task's location.
     */
    private View.OnClickListener getOnClickEditLocationButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionEditLocation.createActionForEditLocationOffline(ActivityTaskNew.this.getActivity(), ActivityTaskNew.this.currentTask.getLocation()).executeSafety();
            }
        };
    }

    /**
     * Field id 15 marks the location field that gets email links.
     */
    private boolean isFieldEmail(int fieldId) {
        return (15 == fieldId);
    }
}
