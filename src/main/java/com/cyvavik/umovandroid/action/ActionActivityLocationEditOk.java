/*
 * Validates and saves an edited location, then either closes the screen or synchronizes a
 * brand-new location with the server. doAction checks mandatory standard and custom fields and
 * copies their values into the shared Location object. An existing location is then updated
 * locally and copied into the current task; a new one is left to a foreground sync. Both kinds get
 * a historical record. When the sync ends, onSyncEnd runs onSyncEndFlow, which either finishes and
 * shows the task list or moves on to confirming a task for the new location.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationDataHistorical;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationDataHistoricalService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.NewLocationService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

import java.util.List;

public class ActionActivityLocationEditOk extends LinkedAction implements SyncListener {

	private final Location location;
	private final DataResult<LocationField> locationFields;
	private final List<CustomFieldValue> customFieldValues;
	private final List<CustomField> customFields;

	private final boolean createTaskForLocation;

	private final CustomFieldValueService customFieldValueService;
	private final LocationFieldService locationFieldService;
	private final TaskService taskService;

	public ActionActivityLocationEditOk(Activity activity, Location location, DataResult<LocationField> locationData, List<CustomFieldValue> customFieldValues, boolean createTaskForLocation,
			List<CustomField> customFields) {
		super(activity, true);

		this.location = location;
		this.locationFields = locationData;
		this.customFieldValues = customFieldValues;
		this.createTaskForLocation = createTaskForLocation;

		customFieldValueService = new CustomFieldValueService(activity);
		locationFieldService = new LocationFieldService(getActivity());
		taskService = new TaskService(getActivity());
		this.customFields = customFields;
	}

	private boolean isNewLocation() {
		// A central id of 0 marks a location the server does not know yet; such locations skip the
		// local update and are synchronized instead.
		return location.getCentralId() == 0;
	}
	
	/**
	 * Every field is checked rather than stopping at the first failure, and
	 * setMessageMandatoryFields is called once per empty mandatory field; a value of only
	 * whitespace counts as empty.
	 */
	private boolean validateMandatoryFields() {
		boolean fieldsOK = true;
		
		for (LocationField locationField : locationFields.getQueryResult()) {
			if(locationField.isMandatory() && locationField.getValue().trim().length() == 0) {
				setMessageMandatoryFields(locationField.getLabel());
				fieldsOK = false;
			}
		}
		
		return fieldsOK;
	}
	
	/**
	 * Definitions are paired with values by matching the central id to getCustomFieldId, so a
	 * value with no matching definition in customFields is never checked; cost grows as fields
	 * times values.
	 */
	private boolean validateMandatoryCustomFields(){
		boolean fieldsOK = true;
		
		for (CustomField customField : customFields ) {
			for (CustomFieldValue customFieldValue : customFieldValues) {
				if( customField.getCentralId() == customFieldValue.getCustomFieldId() &&
					customField.isMandatory() &&
					customFieldValue.getInternalValue().trim().length() == 0)
				{
					setMessageMandatoryFields(customField.getDescription());
					fieldsOK = false;
				}
			}
		}
		return fieldsOK; 
	}
	
	@Override
	public void doAction() {
		boolean fieldsOK = validateMandatoryFields();
		// With an empty value list the custom check is skipped entirely, so a mandatory custom
		// field that has no value object at all does not block saving.
		if(!customFieldValues.isEmpty()){
			fieldsOK &= validateMandatoryCustomFields();
		}
		
		if(fieldsOK) {
			// Populating must come first because saving, the historical record and the
			// current-task update all read the same Location object.
			updateLocationWithFieldsValues();
			
			if (!isNewLocation()) {
				saveLocation();
			}
			
			// Written for both new and existing locations, after any local update.
			saveLocationEditionHistorical();
			
			// Existing locations close the screen at once; new ones wait for onSyncEnd to decide
			// what comes next.
			if(isNewLocation()) {
				synchronize();
			} else {
				getResult().setFinishActivity(true);
			}
		}
	}

	private void saveLocationEditionHistorical() {
		LocationDataHistorical locationDataHistorical = new LocationDataHistorical();

		locationDataHistorical.setCreateTaskToNewLocation(createTaskForLocation);
		locationDataHistorical.setLocation(location);
		// Custom values are stored as a single JSON string built by the service.
		locationDataHistorical.setCustomFieldsJson(customFieldValueService.convertValuesToJson(customFieldValues));

		LocationDataHistoricalService locationDataHistoricalService = new LocationDataHistoricalService(getActivity());
		locationDataHistoricalService.createOrUpdate(locationDataHistorical);
	}

	private void saveLocation() {
		new LocationService(getActivity()).update(location);

		updateCurrentTaskLocation();
	}

	private void updateLocationWithFieldsValues() {
		locationFieldService.populateLocationValuesWithFieldsValues(locationFields.getQueryResult(), location);
		customFieldValueService.convertCustomFieldValuesToLocalCustomFields(customFieldValues, location);
	}

	private void setMessageMandatoryFields(String fieldLabel) {
		// Builds the translated prefix, a colon and a line break, then the label, e.g.
		// "<message>:\nName".
		getResult().setMessage(LanguageService.getValue(getActivity(), "messages.emptyRequiredFieldErrorFollowingField") + ":\n" + fieldLabel);
	}
	
	private void synchronize() {
		// The controller is stored on the action result rather than run here, and reports back to
		// this object through the SyncListener callbacks.
		ForegroundSyncController controller = new ForegroundSyncController(getActivity(), getProcessingDialog(), 2, this);
		getResult().setSync(controller);
	}

	@Override
	public void onSyncBegin() {
	}

	@Override
	public void onSyncEnd(final boolean success, final SyncResult syncResult, boolean runAsAction) {
		// Inside the anonymous LinkedAction, getResult() resolves to that new action's own result,
		// so the flow writes there; in the Runnable branch it writes to this action's result.
		if (runAsAction) {
			new LinkedAction(getActivity(), true) {
				@Override
				public void doAction() {
					onSyncEndFlow(success, syncResult, getResult());
				}

				@Override
				public void saveStateForRestore() {
				}

				@Override
				public void undoAction() {
				}
			}.execute();
		} else {
			runAndCheckResult(new Runnable() {
				@Override
				public void run() {
					onSyncEndFlow(success, syncResult, getResult());
				}
			});
		}
	}

	private void onSyncEndFlow(boolean success, SyncResult syncResult, ActionResult actionResult) {
		// On a failed sync or a status that is not OK nothing is set here, so the screen stays
		// open.
		if (success && syncResult.isStatusOk()) {
			NewLocationService newLocationService = new NewLocationService();
			long newLocationCentralId = newLocationService.getNewLocationCentralId();

			// Example: createTaskForLocation is true but the service returns id 0, so the flow
			// still finishes and shows the task list.
			if (!createTaskForLocation || newLocationCentralId == 0) {
				actionResult.setFinishActivity(true);

				actionResult.setNextAction(new ActionShowTasks(getActivity()));
			} else {
				// Carries the new server id and description so the next action can offer a task
				// for this location without finishing this screen.
				LocationQueryResult locationQueryResult = new LocationQueryResult();
				locationQueryResult.setLocationId(newLocationCentralId);
				locationQueryResult.setLocationDetails(newLocationService.getNewLocationDescription());

				actionResult.setNextAction(new ActionConfirmAddNewTask(getActivity(), locationQueryResult, true, null, false));
			}
		}
	}

	private void updateCurrentTaskLocation() {
		// Only a current task whose location has the same central id is touched; the copied id,
		// description and address let the task reflect the edit.
		final Task task = TaskExecutionManager.getInstance().getCurrentTask();

		if (task != null) {
			Location taskLocation = task.getLocation();
			if (taskLocation != null) {
				if (taskLocation.getCentralId() == location.getCentralId()) {
					task.setLocation(location);
					task.setLocationAlternativeId(location.getAlternativeId());
					task.setLocationDescription(location.getDescription());
					task.setLocationAddress(location.getFormattedAddressToShowAtTaskList());

					taskService.updateTaskDescriptionAndOrdination(task, true);
				}
			}
		}
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}

	@Override
	public String getDataOnlineQuery() {
		return null;
	}

	@Override
	public ActionBehavior getActionBehavior() {
		return null;
	}
}
