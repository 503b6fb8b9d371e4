/*
 * Reads attributes of the location attached to the task being evaluated, for use as expression
 * operands. getCurrentLocationAttribute prefers the grouping task set for expressions and falls
 * back to the current task. It matches the field name against named location properties, the
 * numbered slots "1" to "10", "icon", "geoCoordinate" and "id". Any other name is resolved through
 * CustomFieldValueService using the location's central id. Labels come from LanguageService keys
 * built by getFieldDescription, which uses isCadastreField to tell named properties from numbered
 * ones.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.LanguageService;

public class LocationAttributeRetriever extends DefaultEntitiesAttributeRetriever {

	public LocationAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
		super(context, taskExecutionManager);
	}

	/**
	 * Named fields use the key "local." + field (for example "local.city"), and numeric ones use
	 * "local.customField" + field (for example "local.customField3").
	 */
	private String getFieldDescription(String field) {
		return isCadastreField(field) ? LanguageService.getValue(getContext(), "local." + field) : LanguageService.getValue(getContext(), "local.customField"
				+ field);
	}

	public ExpressionValue getCurrentLocationAttribute(String locationField) {
		// The grouping task set for expressions wins when present; the plain current task is only
		// a fallback.
		Task currentTask = getTaskExecutionManager().getCurrentTaskOnSameGroupingForExpression();
		if (currentTask == null) {
			currentTask = getTaskExecutionManager().getCurrentTask();
		}
		if (currentTask != null) {
			Location currentLocation = currentTask.getLocation();
			if (currentLocation != null) {
				// Field names are compared exactly and case-sensitively, so "City" would not match
				// "city" and falls through to the custom field lookup at the end.
				if (locationField.equals("alternativeId")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getAlternativeId());
				} else if (locationField.equals("description")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getDescription());
				} else if (locationField.equals("corporateName")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCorporateName());
				} else if (locationField.equals("streetType")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getStreetType());
				} else if (locationField.equals("street")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getStreet());
				} else if (locationField.equals("addressNumber")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getStreetNumber());
				} else if (locationField.equals("streetComplement")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getStreetComplement());
				} else if (locationField.equals("zipCode")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getZipCode());
				} else if (locationField.equals("ddiCellphone")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getDdiCellphone());
				} else if (locationField.equals("dddCellphone")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getDddCellphone());
				} else if (locationField.equals("cellphoneNumber")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getNumberCellphone());
				} else if (locationField.equals("ddiPhone")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getDdiPhone());
				} else if (locationField.equals("dddPhone")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getDddPhone());
				} else if (locationField.equals("phoneNumber")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getNumberPhone());
				} else if (locationField.equals("email")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getEmail());
				} else if (locationField.equals("neighborhood")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getNeighborhood());
				} else if (locationField.equals("city")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCity());
				} else if (locationField.equals("state")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getState());
				} else if (locationField.equals("country")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCountry());
				} else if (locationField.equals("obs")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getObservation());
				} else if (locationField.equals("1")) {
					// Numbered slots are matched by their text, so "1" to "10" map to
					// getCustomField1 to getCustomField10, while "11" or "01" fall through to the
					// custom field service.
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCustomField1());
				} else if (locationField.equals("2")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCustomField2());
				} else if (locationField.equals("3")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCustomField3());
				} else if (locationField.equals("4")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCustomField4());
				} else if (locationField.equals("5")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCustomField5());
				} else if (locationField.equals("6")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCustomField6());
				} else if (locationField.equals("7")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCustomField7());
				} else if (locationField.equals("8")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCustomField8());
				} else if (locationField.equals("9")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCustomField9());
				} else if (locationField.equals("10")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getCustomField10());
				} else if (locationField.equals("icon")) {
					// An empty icon URL gives a blank value; otherwise the URL is wrapped in a
					// SimpleModel with no label.
					if(TextUtils.isEmpty(currentLocation.getUrlIconDownload())) return new ExpressionValue("");
					return new ExpressionValue(new SimpleModel(currentLocation.getUrlIconDownload()));
				} else if (locationField.equals("geoCoordinate")) {
					return new ExpressionValue(getFieldDescription(locationField), currentLocation.getGeoCoordinate());
				} else if (locationField.equals("id")) {
					// The label comes from an app string resource instead of LanguageService, and
					// the value is the location's central id as text.
					return new ExpressionValue(getContext().getResources().getString(R.string.locationId), String.valueOf(currentLocation.getCentralId()));
				} else {
					CustomFieldValueService customFieldValueService = getCustomFieldValueService();
					// Every unmatched name, named or numeric, is looked up as a custom field value
					// of the location by its central id, with the field name passed as given.
					ExpressionValue expressionValue = customFieldValueService.retrieveExpressionValue(currentLocation.getCentralId(), locationField, null,
							getTaskExecutionManager(), false, false);
					return expressionValue;
				}
			}
		}
		// With no task, or a task without a location, the result is an empty value with a null
		// label.
		return new ExpressionValue(null, "");
	}

	public String getCurrentLocationDescription() {
		// Unlike getCurrentLocationAttribute, this reads only the plain current task and has no
		// null checks, so a current task with a location must exist.
		return getTaskExecutionManager().getCurrentTask().getLocation().getDescription();
	}

	@Override
	public CustomFieldEntityType getCustomFieldEntityType() {
		return CustomFieldEntityType.LOCATION;
	}

	/**
	 * A field counts as a cadastre field when it does not parse as a long: "city" gives true and
	 * "7" gives false. Any parse failure, including null input, also gives true.
	 */
	public boolean isCadastreField(String locationField) {
		try {
			Long.parseLong(locationField);
			return false;
		} catch (Throwable t) {
			return true;
		}
	}

	/**
	 * Checks only the plain current task, not the grouping task that getCurrentLocationAttribute
	 * consults first.
	 */
	public boolean thereIsCurrentTask() {
		return getTaskExecutionManager().getCurrentTask() != null;
	}

}
