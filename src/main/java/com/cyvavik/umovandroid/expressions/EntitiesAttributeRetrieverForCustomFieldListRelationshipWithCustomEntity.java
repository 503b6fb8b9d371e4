/*
 * Turns a list-type custom field, given its central id as text, into the custom entity entries its
 * stored values point to, as one ExpressionValue. getValue parses the id, loads the field and
 * checks that it is of type "L" with a positive custom entity id. It then loads the field's
 * values, reads each internal value as an entry id, and looks that entry up. getExpressionValue
 * turns the collected entries into SimpleModel rows. A parse failure, missing field, wrong type,
 * unusable value set or failed entry lookup all return an ExpressionValue built from an empty
 * string instead of throwing.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EntitiesAttributeRetrieverForCustomFieldListRelationshipWithCustomEntity {

	private final CustomFieldService customFieldService;
	private final CustomFieldValueService customFieldValueService;
	private final CustomEntityEntryService customEntityEntryService;
	private final TaskExecutionManager taskExecutionManager;

	public EntitiesAttributeRetrieverForCustomFieldListRelationshipWithCustomEntity(Context context, TaskExecutionManager taskExecutionManager) {
		customFieldService = new CustomFieldService(context);
		customFieldValueService = new CustomFieldValueService(context);
		customEntityEntryService = new CustomEntityEntryService(context);
		this.taskExecutionManager = taskExecutionManager;
	}

	/**
	 * Builds one SimpleModel per entry, in list order, from its alternative id, description and
	 * numeric id as text, and flags the result as coming from a custom entity; an empty list gives
	 * an ExpressionValue over an empty Vector.
	 */
	private ExpressionValue getExpressionValue(List<CustomEntityEntry> customEntityEntries) {
		Vector<SimpleModel> customEntriesModel = new Vector<SimpleModel>();
		for (CustomEntityEntry customEntry : customEntityEntries) {
			customEntriesModel.add(new SimpleModel(customEntry.getAlternativeId(), customEntry.getDescription(), String.valueOf(customEntry.getId())));
		}
		ExpressionValue expressionValue = new ExpressionValue(customEntriesModel);
		expressionValue.setValueFromCustomEntity(true);
		return expressionValue;
	}

	/**
	 * Retorna um ExpressionValue contendo o valor da expressão através do código do campo customizado.
	 *
	 * @param customFieldCentralId Código do campo customizado para ser recuperado o valor
	 * @return <b>ExpressionValue</b> com os valores do <i>CustomEntityEntries</i> relacionadas ao campo customizado
	 */
	public ExpressionValue getValue(String customFieldCentralId) {

		long customFieldId;
		try {
			// For example "42" gives 42, while "abc", "" or null throw, and any exception here
			// ends in the blank result.
			customFieldId = Long.parseLong(customFieldCentralId);
		} catch (Exception e) {
			return new ExpressionValue("");
		}

		CustomField customField = customFieldService.retrieveByCentralId(customFieldId);
		if (customField == null) {
			return new ExpressionValue("");
		}

		// Only list fields ("L") linked to a custom entity (id above zero) can be resolved into
		// entries.
		if (!customField.getType().equals("L") || customField.getCustomEntityId() <= 0) {
			return new ExpressionValue("");
		}

		DataResult<CustomFieldValue> dataResult = customFieldValueService.retrieveByCustomField(customField, taskExecutionManager);
		// When the lookup does not report a usable, non-empty result, control falls through to the
		// blank result at the end.
		if (dataResult.isOkAndNotEmpty()) {

			List<CustomEntityEntry> customEntityEntryList = new ArrayList<CustomEntityEntry>();
			for (CustomFieldValue customFieldValue : dataResult.getQueryResult()) {
				try {
					// Each stored value must hold a numeric entry id, and the lookup must return
					// at least one row, or get(0) throws. One bad value discards the whole list
					// and returns blank rather than a partial result.
					long customEntryEntryId = Long.parseLong(customFieldValue.getInternalValue());
					CustomEntityEntry customEntityEntrySearch = new CustomEntityEntry();
					customEntityEntrySearch.setId(customEntryEntryId);
					DataResult<CustomEntityEntry> customEntityEntryResult = customEntityEntryService.retrieve(customEntityEntrySearch);
					CustomEntityEntry customEntityEntry = customEntityEntryResult.getQueryResult().get(0);
					customEntityEntryList.add(customEntityEntry);
				} catch (Exception e) {
					return new ExpressionValue("");
				}
			}

			ExpressionValue expressionValue = getExpressionValue(customEntityEntryList);
			// Adds the list-field flag on top of the custom-entity flag already set by
			// getExpressionValue.
			expressionValue.setDataCameFromListField(true);
			return expressionValue;

		}
		return new ExpressionValue("");
	}

}
