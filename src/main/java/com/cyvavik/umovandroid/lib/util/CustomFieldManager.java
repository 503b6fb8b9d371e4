/*
 * Resolves a custom field reference for formula evaluation. The field definition is looked up in
 * the caller's table, and the stored value for the record is then read through
 * CustomFieldValueService using the field's central id.
 */
package com.cyvavik.umovandroid.lib.util;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.CustomFieldValueService;

import java.util.Hashtable;

/**
 * Reads custom field values that formulas name.
 */
public class CustomFieldManager {

	/**
	 * A reference written as an operand ("$C{...}", "$I{...}") rather than a field id.
	 */
	public static boolean isEntityCustomField(String value) {
		// Only the leading "$" is checked; empty or null text gives false.
		return value != null && value.startsWith("$");
	}

	/**
	 * The value of the custom field customFieldId (a key of customFields) of the record whose id
	 * is recordId, the answer of the relationship field. An unknown custom field gives "".
	 */
	public ExpressionValue getCustomFieldValueWithRelationshipFromDatabase(Hashtable customFields, String customFieldId, String recordId, TaskExecutionManager taskExecutionManager) {
		CustomField customField = (CustomField) customFields.get(customFieldId);
		if (customField == null)
			return new ExpressionValue("");
		CustomFieldValueService customFieldValueService = new CustomFieldValueService(UMovApplication.getInstance());
		// recordId is trimmed before parsing, so surrounding spaces are allowed; text that is not
		// a whole number throws NumberFormatException, and a null recordId throws
		// NullPointerException.
		return customFieldValueService.getExpressionValueFromDatabase(Long.parseLong(recordId.trim()), customField.getCentralId());
	}
}
