/*
 * Builds an edit form for one location from intent extras and hands the edited data to
 * ActionActivityLocationEditOk. onCreateBusiness turns each location field and each shown custom
 * field into a component, adds its view to the container and records it in one of two maps. On
 * confirm, doCreateOrUpdate first writes the component answers back into the same LocationField
 * objects. It then builds one CustomFieldValue per custom-field component and passes both, with
 * the location and the create-task choice, to the action. The maps and the two DataResult fields
 * are only filled in onCreateBusiness, so saving depends on creation having run first.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityLocationEditOk;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTDateNew;
import com.cyvavik.umovandroid.component.TTLogic;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.TTTimeNew;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationFieldValue;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ActivityLocationEditNew extends TTActionBarActivity implements View.OnClickListener {

	// extra to pass on intent for loading activity:
	// contains the location being edited
	public static final String ID_EXTRA_LOCATION = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION";
	// extra to pass on intent for loading activity:
	// contains a collection of fields for locations
	public static final String ID_EXTRA_LOCATION_FIELDS = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_FIELDS";
	/**
	 * Extra holding an ArrayList of CustomFieldValue with the location's existing values, used to
	 * prefill the custom-field components.
	 */
	public static final String ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES";
	// extra to say if this is a new Location
	public static final String ID_EXTRA_NEW_LOCATION = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_NEW_LOCATION";
	public static final String ID_EXTRA_CAN_CREATE_NEW_TASK = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_CAN_CREATE_NEW_TASK";
	// extra to pass on intent for loading activity:
	// contains a collection of custom fields
	public static final String ID_EXTRA_LOCATION_CUSTOM_FIELDS = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS";


	/**
	 * Keyed by the LocationField objects taken from locationFields, so updateLocationFieldsValues
	 * can look components up with the same instances.
	 */
	private HashMap<LocationField, TTComponent> componentsByLocationFields;
	/**
	 * Keyed by custom field central id; each entry becomes exactly one CustomFieldValue on save,
	 * so fields that were skipped or have an unknown type produce no value.
	 */
	private HashMap<Long, TTComponent> componentsByCustomFields;
	/**
	 * Assigned only when a location field with id 0 is present; while it is null, isCreateTask
	 * returns true.
	 */
	private TTLogic chooseCreateNewTask;
	private Location location;
	private boolean isNewLocation;

	/**
	 * Taken from the intent in addLocationFields. On save its LocationField objects are changed in
	 * place and the whole result is passed on to the action.
	 */
	private DataResult<LocationField> locationFields;
	private DataResult<CustomField> customFieldsData;


	/**
	 * The maps are created here so they exist before onCreateBusiness starts filling them.
	 */
	public ActivityLocationEditNew(){
		componentsByLocationFields = new HashMap<>();
		componentsByCustomFields = new HashMap<>();


	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {

		setContentView(R.layout.activity_location_edit_new);

		LinearLayout activityLocationEditContainer = findViewById(R.id.activity_location_edit_new_container);
		// Unchecked casts; the caller must supply this extra, because addLocationCustomFields and
		// doCreateOrUpdate both call getQueryResult on it.
		customFieldsData = (DataResult<CustomField>)getIntent().getSerializableExtra(ID_EXTRA_LOCATION_CUSTOM_FIELDS);
		location = (Location)getIntent().getSerializableExtra(ID_EXTRA_LOCATION);
		// A new location also shows non-editable custom fields and can prefill current date or
		// time.
		isNewLocation = getIntent().getBooleanExtra(ID_EXTRA_NEW_LOCATION, false); //by default set to false.
		setBackAction(LanguageService.getValue(this, "general.data"), new ActionBack(this));

		// Location fields are added before custom fields, so they appear first in the container.
		addLocationFields(activityLocationEditContainer);
		addLocationCustomFields(activityLocationEditContainer);

		// Hides the in-layout OK button container and shows the floating button with a check icon
		// instead.
		manageOkButton();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_activity_location_edit, menu);
		return true;
	}

	@Override
	public synchronized boolean onOptionsItemSelected(MenuItem item) {


		// Only the OK item starts a save; every item is reported as handled by returning true.
		super.onOptionsItemSelected(item);

		int id = item.getItemId();
		if (id == R.id.menu_activity_location_edit_ok) {
			doCreateOrUpdate();
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu OK item is hidden every time the menu is prepared, leaving confirmation to the
		// floating button.
		MenuItem okButton = menu.findItem(R.id.menu_activity_location_edit_ok);
		okButton.setVisible(false);
		return true;
	}

	private void manageOkButton(){
		LinearLayout containerButton = findViewById(R.id.component_button_ok_container);
		LinearLayout fab = findViewById(R.id.fabs);
		containerButton.setVisibility(View.GONE);
		fab.setVisibility(View.VISIBLE);
		configureFloatingActionButtonOnView(R.id.confirmEditLocation, "icon_check");
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Both the description and the icon of the OK button start the same save.
		if (i == R.id.component_button_ok_description || i == R.id.component_button_ok_icon) {
			doCreateOrUpdate(v);
		}
	}

	private void doCreateOrUpdate(){
		doCreateOrUpdate(null);
	}

	/**
	 * Field values must be copied back before the action is built, because the action gets the
	 * same locationFields object.
	 */
	public void doCreateOrUpdate(View v) {
		updateLocationFieldsValues();
		List<CustomFieldValue> fieldsValues = createCustomFieldValuesForComponents();
		List<CustomField> customFields = customFieldsData.getQueryResult();

		(new ActionActivityLocationEditOk(this, location, locationFields, fieldsValues, isCreateTask(), customFields)).execute();
	}

	/**
	 * Examples: no logic component gives true; a null or empty answer gives false; "true" gives
	 * true; "false" or any other text gives false.
	 */
	private boolean isCreateTask() {
		if(chooseCreateNewTask == null){
			return true;
		}else{
			String answer = this.chooseCreateNewTask.getAnswer();

			if(TextUtils.isEmpty(answer)){
				return false;
			}else{
				return answer.equals("true");
			}
		}
	}

	// binds the fields form location
	private void addLocationFields(LinearLayout activityLocationEditContainer) {
		TTComponent component;

		locationFields = (DataResult<LocationField>) getIntent().getSerializableExtra(ID_EXTRA_LOCATION_FIELDS);
		// A field with id 0 becomes a logic component, a field without a values list becomes a
		// text box, and a field with a list becomes a single-choice list.
		for (LocationField locationField : locationFields.getQueryResult()) {
			// a field with id 0 chooses whether a new task is created
			if (locationField.getFieldId() == 0) {
				component = createAndAddLogicComponent(locationField);
			}
			else {

				if (locationField.getValuesList() == null) {
					component = createAndAddEditText(locationField.getLabel(), locationField.getValue(), locationField.getMaxLength(), locationField.isNumeric(), locationField.isShowOnEdit());
				}
				else {
					component = createAndAddComboBox(locationField, locationField.isShowOnEdit());
				}

			}

			View componentView = component.createView(getActivity(), false);
			addViewToContainer(activityLocationEditContainer, componentView);
			componentsByLocationFields.put(locationField, component);
		}

	}

	// binds the fields and values of a location
	private void addLocationCustomFields(LinearLayout activityLocationEditContainer) {
		TTComponent component;
		CustomFieldValueService service = new CustomFieldValueService(this);

		ArrayList<CustomFieldValue> customFieldValues = (ArrayList<CustomFieldValue>) getIntent().getSerializableExtra(ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES);
		for (CustomField customField : customFieldsData.getQueryResult()) {
			// For an existing location, non-editable custom fields get no component at all; for a
			// new location they are shown, with their editable flag passed on.
			if (!isNewLocation && customField.isEditable() == false) {
				continue;
			}
			// try to get a existing value for this Location
			boolean isText = customField.getType().equals("A");
			boolean isNumber = customField.getType().equals("N");
			boolean isDate = customField.getType().equals("D");
			boolean isTime = customField.getType().equals("T");
			String value = service.findExternalValueByCustomField(customFieldValues, customField);
			if(isText || isNumber){
				component = createAndAddEditText(customField.getDescription(), value, customField.getSize(), isNumber, customField.isEditable());
			}else if(isDate){
				component = createAndAddDate(customField, value);
			}else if(isTime){
				component = createAndAddTime(customField, value);
			}else{
				component = null;
			}

			if(component != null){
				View componentView = component.createView(getActivity(), false);
				addViewToContainer(activityLocationEditContainer, componentView);
				componentsByCustomFields.put(customField.getCentralId(), component);
			}
		}

	}

	private void addViewToContainer(LinearLayout activityLocationEditContainer, View component) {
		// Inserting at childCount - 1 keeps the container's last child at the end. With one child
		// already there, the first field goes to index 0 and the next to index 1, so fields keep
		// their order.
		activityLocationEditContainer.addView(component, activityLocationEditContainer.getChildCount() - 1);
	}

	// creates a TTTextBoxNew component
	private TTTextBoxNew createAndAddEditText(String label, String value, int maxLength, boolean isNumeric, boolean isEditable) {
		TTTextBoxNew locationEditText;
		// Uses the same "N" and "A" codes as the custom field types.
		String type = isNumeric ? "N" : "A";

		locationEditText = new TTTextBoxNew(label, isEditable, maxLength, type, null);
		locationEditText.setAnswerWithoutSectionField(value);

		return locationEditText;
	}

	// creates a TTUniqueListNew component to select a value
	private TTUniqueListNew createAndAddComboBox(LocationField locationField, boolean isEditable) {

		List<LocationFieldValue> valuesList = locationField.getValuesList();
		List<SimpleModel> simpleValuesList = new ArrayList<>();

		if (valuesList != null) {
			int id = -1;
			for (LocationFieldValue item : valuesList) {
				id++;
				SimpleModel simpleModel = new SimpleModel(String.valueOf(id), item.getValueDescription(), "");
				simpleValuesList.add(simpleModel);
			}
		}

		TTUniqueListNew locationUniqueList = new TTUniqueListNew(locationField.getLabel(), getActivity(), simpleValuesList, null, isEditable, false);
		// Preselects the entry at the field's stored index, passing that value's toString as its
		// text.
		locationUniqueList.setAnswerWithoutSectionField(locationField.getValueSelectedIndex(), locationField.getValuesList().get(locationField.getValueSelectedIndex()).toString());
		return locationUniqueList;

	}

	// creates the Logic component to choose if will create a new task after editing the location
	private TTLogic createAndAddLogicComponent(LocationField locationField) {
		chooseCreateNewTask = new TTLogic(locationField.getLabel(), TaskExecutionManager.getInstance());
		chooseCreateNewTask.setEditable(locationField.isShowOnEdit());
		chooseCreateNewTask.setAnswer("false");
		return chooseCreateNewTask;
	}

	private TTTimeNew createAndAddTime(CustomField customField, String value){
		TTTimeNew ttTime = new TTTimeNew(customField.getDescription(), customField.isEditable(), this, null);
		// Only a new location whose field has the CURRENT_TIME function gets the current time; in
		// every other case the stored text is converted to a date.
		if(isNewLocation && customField.getFunction() == CustomFieldFunctionType.CURRENT_TIME){
			ttTime.setAnswerWithoutSectionField(new Date());
		}else{
			ttTime.setAnswerWithoutSectionField(new SectionFieldValuesConverter().convertFormatedTextToDate(value, false, true));
		}


		return ttTime;
	}
	private TTDateNew createAndAddDate(CustomField customField, String value){
		TTDateNew ttDate = new TTDateNew(customField.getDescription(), customField.isEditable(), this, null);

		// Same rule as createAndAddTime, but with CURRENT_DATE and the date flags for the
		// converter.
		if(isNewLocation && customField.getFunction() == CustomFieldFunctionType.CURRENT_DATE){
			ttDate.setAnswerWithoutSectionField(new Date());
		}else{
			ttDate.setAnswerWithoutSectionField(new SectionFieldValuesConverter().convertFormatedTextToDate(value, true, false));
		}


		return ttDate;
	}

	private List<CustomFieldValue> createCustomFieldValuesForComponents(){

		List<CustomFieldValue> customFieldsValues = new ArrayList<>();

		// HashMap iteration order is unspecified, so the value list need not follow the on-screen
		// order.
		Set<Long> customFieldKeys = componentsByCustomFields.keySet();
		for(Long customFieldCentralId : customFieldKeys){
			TTComponent component = componentsByCustomFields.get(customFieldCentralId);
			CustomFieldValue customFieldValue = new CustomFieldValue();
			customFieldValue.setCustomFieldId(customFieldCentralId);
			setInternalAndExternalValue(component, customFieldValue);
			customFieldsValues.add(customFieldValue);
		}
		return customFieldsValues;
	}

	private void setInternalAndExternalValue(TTComponent component, CustomFieldValue customFieldValue){
		String answer = component.getAnswer();
		// The component answer is used unchanged as both internal and external value.
		customFieldValue.setInternalValue(answer);
		customFieldValue.setExternalValue(answer);
	}

	/**
	 * Only text box and single-choice answers are written back; the id 0 logic field is read
	 * through isCreateTask instead. Any exception, such as parseInt failing on a non-numeric
	 * answer, is printed and ends the loop, leaving later fields unchanged while the save still
	 * goes ahead.
	 */
	private void updateLocationFieldsValues() {
		try {
			for (LocationField field : locationFields.getQueryResult()) {
				TTComponent component = componentsByLocationFields.get(field);
				if (component instanceof TTTextBoxNew) {
					field.setValue(component.getAnswer());
				}
				else if (component instanceof TTUniqueListNew) {
					field.setValueSelectedIndex(Integer.parseInt(component.getAnswer()));
				}

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
