/*
 * Reads, writes, hides and shows activity fields for the expression engine, turning answers into
 * ExpressionValue objects. Fields are resolved only from the execution manager's current activity
 * fields. A value comes from the field's live component when one is loaded; otherwise it comes
 * from a stored FieldHistorical row, chosen by the current item, the section's default item, or a
 * section that allows only one filled item. Writes go to the component or, without one, through a
 * newly made component into the field history. The currentSection field caches the last section
 * loaded by id and is shared by these lookup paths.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.ItemIdAndValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityFieldManipulator {
	/**
	 * When true, reads use the formatted list elements with answer instead of the plain answer,
	 * and multiple-list fields keep that string form instead of becoming list-only values.
	 */
	private boolean mustReturnFormattedListElementsWithAnswerAsValue;
	private final SystemParametersService systemParametersService;
	private final FieldHistoricalService fieldHistoricalService;
	private final Context context;
	private final SectionService sectionService;
	private final TaskExecutionManager taskExecutionManager;
	private final FeatureToggleService featureToggleService;
	/**
	 * Last section fetched through sectionService. getSectionFromField reuses it only when its id
	 * matches the field's section, and it is never cleared.
	 */
	private Section currentSection;

	/**
	 * Each instance creates its own service objects over the given context; the feature toggle
	 * service takes no context.
	 */
	public ActivityFieldManipulator(Context context, TaskExecutionManager taskExecutionManager) {
		systemParametersService = new SystemParametersService(context);
		fieldHistoricalService = new FieldHistoricalService(context);
		this.context = context;
		sectionService = new SectionService(context);
		this.taskExecutionManager = taskExecutionManager;
		featureToggleService = new FeatureToggleService();
	}

	/**
	 * Multiple-list fields with the formatted flag off become list-only values, in whichever list
	 * mode the feature toggle selects, and a null list becomes empty. All other cases get a string
	 * value plus any non-empty list.
	 */
	private ExpressionValue createExpressionValueFromField(String stringValue, List<SimpleModel> listValue, Field field) {
		if (!isMultipleListField(field)) {
			return createExpressionValueWithValues(stringValue, listValue);
		}
		if (!isMustReturnFormattedListElementsWithAnswerAsValue()) {
			if (listValue == null) {
				listValue = new ArrayList<>();
			}
			return new ExpressionValue(listValue, featureToggleService.getFeatureToggle().isLegacyModeOnListExpressions());
		}
		return createExpressionValueWithValues(stringValue, listValue);
	}

	/**
	 * With a row and lastValueSettedByValueExpression set, the value is parsed from the row's
	 * stored JSON and keeps the management-panel-download mark. Otherwise the row's formatted or
	 * plain answer is used together with its list. With no row, an empty value of the field's kind
	 * is built: for example, an empty list value for a multiple list when the flag is off.
	 */
	private ExpressionValue createExpressionValueFromFieldHistorical(FieldHistorical fieldHistorical, Field field,
			boolean lastValueSettedByValueExpression) {
		ExpressionValue value;

		if (fieldHistorical != null) {
			if (lastValueSettedByValueExpression) {
				value = ExpressionValue.createFromJsonString(fieldHistorical.getLastValueSettedByValueExpressions());
				if (fieldHistorical.isDataFromManagementPanelDownload()) {
					value.setDataFromManagementPanelDownload(true);
				}

			} else {
				if (isMustReturnFormattedListElementsWithAnswerAsValue()) {
					value = createExpressionValueFromField(fieldHistorical.getFormattedListElementsWithAnswer(), fieldHistorical.getListValue(), field);

				} else {
					value = createExpressionValueFromField(fieldHistorical.getValue(), fieldHistorical.getListValue(), field);

				}

			}
		} else {
			value = createExpressionValueFromField("", new ArrayList<SimpleModel>(), field);
		}

		return value;
	}

	/**
	 * A null or empty string becomes "". The list is attached only when it has at least one
	 * element.
	 */
	private ExpressionValue createExpressionValueWithValues(String stringValue, List<SimpleModel> listValue) {
		ExpressionValue fieldValue = new ExpressionValue(TextUtils.isEmpty(stringValue) ? "" : stringValue);

		if (listValue != null && !listValue.isEmpty()) {
			fieldValue.setListValue(listValue);
		}

		return fieldValue;
	}

	/**
	 * True only with a current expression item, a current section, and the field belonging to that
	 * section.
	 */
	private boolean fieldIsOnCurrentSectionAndHasCurrentItem(Field field) {
		Item currentItem = getCurrentItem();
		Section currentSection = taskExecutionManager.getCurrentSection();
		return currentItem != null && currentSection != null && field.getSectionId() == currentSection.getId();

	}

	private ActivityHistorical getCurrentActivityHistorical() {
		return taskExecutionManager.getCurrentActivityHistorical();
	}

	private Item getCurrentItem() {
		return taskExecutionManager.getCurrentItemForExpression();
	}

	/**
	 * Gives the stored value of a field from a section other than the current one, but only when
	 * that section allows a single filled item and a row exists for the current activity history.
	 * Every other case returns null, so getFieldValue falls back to the item lookup.
	 */
	private ExpressionValue getExpressionValueWhenFieldIsFromAnotherSectionAndSectionAllowsJustFillOnlyOneItem(Field field, boolean lastValueSettedByValueExpression) {
		BaseEntity taskCurrentSection = taskExecutionManager.getCurrentSection();
		boolean fieldIsFromAnotherSection = !(taskCurrentSection != null && field.getSectionId() == taskCurrentSection.getId());
		if (fieldIsFromAnotherSection) {
			// The section is loaded only when nothing is cached; a cached section is used as it
			// is.
			if (currentSection == null) {
				currentSection = sectionService.retrieveById(field.getSectionId());
			}
			// Item completion mode 1: only one item may be filled in the section.
			if (currentSection != null && currentSection.getItemCompletionMode() == 1) {
				ActivityHistorical activityHistorical = getCurrentActivityHistorical();
				if (activityHistorical != null) {
					FieldHistorical fieldHistorical = fieldHistoricalService.retrieveAnyFieldHistoricalByActivityHistoricalIdAndSectionFieldId(activityHistorical.getId(), field.getId());
					if (fieldHistorical != null) {
						return createExpressionValueFromFieldHistorical(fieldHistorical, field, lastValueSettedByValueExpression);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Needs a current item; compares the row's item id with that item's id.
	 */
	private boolean isFieldHistoricalFromCurrentItem(FieldHistorical fieldHistorical) {
		Item currentItem = getCurrentItem();
		return currentItem != null && fieldHistorical.getItemId() == currentItem.getId();
	}

	/**
	 * Type L with list type M marks a multiple-selection list.
	 */
	private boolean isMultipleListField(Field field) {
		return field.getFieldType().equals("L") && field.getListType().equals("M");
	}

	/**
	 * Copies the insert/update timestamp from any history row of this item in the field's section
	 * under the current activity history. The item is left unchanged when the field or the row is
	 * missing.
	 */
	private void setDateTimeOnInsertOrUpdateItemOnItem(Item item, long fieldId) {
		FieldService fieldService = new FieldService(context);
		Field field = fieldService.retrieveById(fieldId);
		if (field != null) {
			long itemId = item.getId();
			long sectionId = field.getSectionId();
			long activityHistoricalId = taskExecutionManager.getCurrentActivityHistorical().getId();
			FieldHistorical fieldHistorical = fieldHistoricalService.retrieveAnyFieldHistoricalByActivityHistoricalSectionAndItem(activityHistoricalId, sectionId, itemId);
			if (fieldHistorical != null) {
				item.setDateTimeOnInsertOrUpdateItem(fieldHistorical.getDateTimeOnInsertOrUpdateItem());
			}

		}
	}

	private void setValueToFieldAndItem(ExpressionValue value, Field field, Item item) throws FieldManipulationException {
		// N and A values are length-checked before saving; N values are first reformatted to the
		// field's decimal places.
		if (field.getFieldType().equalsIgnoreCase("N") || field.getFieldType().equalsIgnoreCase("A")) {
			int fieldSize = field.getFieldSize();
			if (field.hasDecimalSize()) {
				// Adds room for the decimals plus one separator: a size of 5 with 2 decimals
				// allows 8 characters, as in 12345.67.
				fieldSize += (field.getDecimalSize() + 1);
			}
			if (field.getFieldType().equalsIgnoreCase("N")) {
				NumberFormatter formatter = new NumberFormatter(value.toString());
				ExpressionValue formatedValue = new ExpressionValue(formatter.toString(field.getDecimalSize(), true));
				value = formatedValue;
			}
			if (value != null && value.toString().length() > fieldSize) {
				// Code 3 is raised here for a value longer than the field allows.
				throw new FieldManipulationException(3);
			}
		}
		// With no live component, a new one is built for the field so the history service can save
		// the value through it for the given item and section. If the factory returns null,
		// nothing is saved.
		TTComponent newComponentToInsertValue = ComponentsFactory.getInstance().makeComponent(field, context, taskExecutionManager);
		if (newComponentToInsertValue != null) {
			newComponentToInsertValue.setExpressionValue(value);
			fieldHistoricalService.saveFieldHistoricalToCurrentActivity(newComponentToInsertValue,
					item, getSectionFromField(newComponentToInsertValue.getField()), taskExecutionManager);
		}
	}

	/**
	 * Sorts the list in place by item description and then by last modification.
	 */
	private void sortHistoricalsByItemDescriptionAndHistoricalId(List<FieldHistorical> fieldHistoricals) {
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(context);
		fieldHistoricalService.sortByItemDescriptionAndLastModification(fieldHistoricals);
	}

	/**
	 * Collects every value of the field across the section's items. The live component's answer
	 * comes first, then one value per stored row, sorted by item description and last
	 * modification. When a component exists, rows for the current item are skipped because the
	 * component already gives that value. An unknown field id is caught, leaving the list empty.
	 */
	public List<ExpressionValue> getAllValuesFromFieldId(long fieldId) {
		List<ExpressionValue> result = new ArrayList<ExpressionValue>();
		try {
			Field field = loadField(fieldId);
			TTComponent component = getComponent(fieldId);
			if (component != null) {
				result.add(createExpressionValueFromField(component.getAnswer(), component.getAnswerListValue(), field));
			}

			List<FieldHistorical> allFieldHistoricalsForField = new ArrayList<FieldHistorical>();
			// Each inner map is looked up by field id; null inner maps and missing rows are
			// skipped.
			Map<String, Map<Long, FieldHistorical>> currentFieldHistoricalsFromSection = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(field.getSectionId(), taskExecutionManager);

			if (currentFieldHistoricalsFromSection != null) {

				for (Map<Long, FieldHistorical> historical : currentFieldHistoricalsFromSection.values()) {
					if (historical != null) {
						FieldHistorical fieldHistorical = historical.get(fieldId);
						if (fieldHistorical != null) {

							if (component == null || !isFieldHistoricalFromCurrentItem(fieldHistorical)) {
								allFieldHistoricalsForField.add(fieldHistorical);
							}

						}
					}
				}

			}
			sortHistoricalsByItemDescriptionAndHistoricalId(allFieldHistoricalsForField);

			for (FieldHistorical fieldHistorical : allFieldHistoricalsForField) {
				result.add(createExpressionValueFromFieldHistorical(fieldHistorical, field, false));
			}
		} catch (FieldManipulationException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Linear search of the loaded components by section-field id; returns null when none matches
	 * or no components are loaded.
	 */
	public TTComponent getComponent(long fieldId) {
		List<TTComponent> currentComponents = taskExecutionManager.getCurrentComponents();
		if (currentComponents != null) {
			for (TTComponent component : currentComponents) {
				if (component.getSectionField().getId() == fieldId) {
					return component;
				}
			}
		}
		return null;
	}

	/**
	 * Retrieve how many elements are selected in a selected multilist.
	 */
	public int getCountSelectedListElements(long fieldId) {

		int selectedElements = 0;

		try {
			Field field = loadField(fieldId);

			if (isMultipleListField(field)) {

				// Only multiple lists are counted, using the size of the current list value. Any
				// exception, such as an unknown field id, leaves the count at 0.
				selectedElements = getFieldValue(fieldId, false).toList().size();

			}

		} catch (Exception exception) {
			// Ignored: no selected elements are counted.
		}

		return selectedElements;
	}

	public String getFieldDescription(long fieldId) throws FieldManipulationException {
		return loadField(fieldId).getDescription();
	}

	/**
	 * Resolves the value in this order: the live component; the current item's row when the field
	 * is in the current section; the default item's row when the field's section uses one; the row
	 * from a single-item section; the current item's row; and finally "" when there is no current
	 * item. lastValueSettedByValueExpression selects the JSON of the last expression-set value
	 * instead of the answer.
	 */
	public ExpressionValue getFieldValue(long fieldId, boolean lastValueSettedByValueExpression) throws FieldManipulationException {
		Field field = loadField(fieldId);
		ExpressionValue fieldValue;
		TTComponent component = getComponent(fieldId);

		if (component != null) {
			if (lastValueSettedByValueExpression) {
				fieldValue = ExpressionValue.createFromJsonString(component.getLastValueSettedByValueExpressions());
				if (component.isDataFromManagementPanelDownload()) {
					fieldValue.setDataFromManagementPanelDownload(true);
				}

			} else {
				if (isMustReturnFormattedListElementsWithAnswerAsValue()) {
					fieldValue = createExpressionValueFromField(component.getFormattedListElementsWithAnswer(), component.getAnswerListValue(), field);

				} else {
					fieldValue = createExpressionValueFromField(component.getAnswer(), component.getAnswerListValue(), field);

				}
			}
		} else {
			if (fieldIsOnCurrentSectionAndHasCurrentItem(field)) {
				// Only this lookup passes the current item's grouping-duplicate id; the other
				// lookups pass 0.
				FieldHistorical fieldHistorical = fieldHistoricalService.
						retrieveCurrentFieldHistorical(field.getSectionId(), getCurrentItem().getId(),
								field.getId(), getCurrentItem().getGroupingDuplicateItemId(), taskExecutionManager);
				fieldValue = createExpressionValueFromFieldHistorical(fieldHistorical, field, lastValueSettedByValueExpression);
			} else {
				Section fieldSection = getSectionFromField(field);
				if (fieldSection.isUsesDefaultItem()) {
					FieldHistorical fieldHistorical = fieldHistoricalService.
							retrieveCurrentFieldHistorical(field.getSectionId(),
									systemParametersService.getSystemParameters().getDefaultItemId(), fieldId, 0L, taskExecutionManager);
					fieldValue = createExpressionValueFromFieldHistorical(fieldHistorical, field, lastValueSettedByValueExpression);
				} else {
					fieldValue = getExpressionValueWhenFieldIsFromAnotherSectionAndSectionAllowsJustFillOnlyOneItem(field, lastValueSettedByValueExpression);
					if (fieldValue == null) {
						if (getCurrentItem() == null) {
							fieldValue = new ExpressionValue("");
						} else {
							FieldHistorical fieldHistorical = fieldHistoricalService.
									retrieveCurrentFieldHistorical(field.getSectionId(), getCurrentItem().getId(),
											fieldId, 0L, taskExecutionManager);
							fieldValue = createExpressionValueFromFieldHistorical(fieldHistorical, field, lastValueSettedByValueExpression);
						}
					}
				}

			}
		}
		/*
		 * Important flag to indicate to the expression engine that the data
		 * comes from a ListField.
		 */
		fieldValue.setDataCameFromListField(field.getFieldType().equals("L"));

		return fieldValue;
	}

	/**
	 * Pairs the item id with the raw stored value for every history row of the field under the
	 * current activity history, attached to an ExpressionValue whose string is "". If the field
	 * fails to load, the error is only printed and the list-field mark stays unset.
	 */
	public ExpressionValue getItemsIdsAndValuesFromFieldHistorical(long fieldId) {
		Field field = null;
		try {
			field = loadField(fieldId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ActivityHistorical currentActivityHistorical = getCurrentActivityHistorical();

		List<FieldHistorical> allFieldHistoricalsForField = fieldHistoricalService
				.retrieveByActivityHistoricalAndField(currentActivityHistorical.getId(), fieldId).getQueryResult();

		List<ItemIdAndValue> listItemIdAndValue = new ArrayList<ItemIdAndValue>();

		for (FieldHistorical fieldHistorical : allFieldHistoricalsForField) {
			ItemIdAndValue details = new ItemIdAndValue();
			details.setItemId(fieldHistorical.getItemId());
			details.setValue(fieldHistorical.getValue());
			listItemIdAndValue.add(details);
		}

		ExpressionValue value = new ExpressionValue("");
		value.setItemIdAndValueList(listItemIdAndValue);
		if (field != null) {
			value.setDataCameFromListField(field.getFieldType().equals("L"));
		}
		return value;
	}

	/**
	 * Prefers the task's current section, then the cached section when the ids match. Otherwise it
	 * loads and caches the section, and when that section uses a default item it attaches a new
	 * Item holding only the default item id from system parameters.
	 */
	public Section getSectionFromField(Field field) {
		if (taskExecutionManager.getCurrentSection() != null
				&& taskExecutionManager.getCurrentSection().getId() == field.getSectionId()) {

			return taskExecutionManager.getCurrentSection();
		}
		if (currentSection != null && currentSection.getId() == field.getSectionId()) {
			return currentSection;
		}

		currentSection = sectionService.retrieveById(field.getSectionId());
		if (sectionService.sectionUsesDefaultItem(currentSection)) {
			Item defaultItem = new Item();
			defaultItem.setId(systemParametersService.getSystemParameters().getDefaultItemId());
			currentSection.setUsesDefaultItem(true);
			currentSection.setDefaultItem(defaultItem);
		}
		return currentSection;
	}

	/**
	 * Hides the view and sets the expression mark, which showField or
	 * resetFieldHiddenByExpressions later clear. Fields without a component are ignored.
	 */
	public void hideField(long fieldId) {
		TTComponent component = getComponent(fieldId);
		if (component != null) {
			component.setVisible(false);
			component.hideView();
			component.setHiddenByExpressions(true);
		}
	}

	/**
	 * Returns whether the field's component must be shown; false when the
	 * field has no component.
	 */
	public boolean isFieldVisibleForValidations(long fieldId) {
		// Without a component, the field counts as not visible.
		TTComponent component = getComponent(fieldId);
		if (component != null) {
			return component.mustShow();
		}
		return false;
	}

	public boolean isMustReturnFormattedListElementsWithAnswerAsValue() {
		return mustReturnFormattedListElementsWithAnswerAsValue;
	}

	/**
	 * Searches only the current activity's fields. An unknown id, or no loaded fields, raises code
	 * 2.
	 */
	public Field loadField(long fieldId) throws FieldManipulationException {
		List<Field> currentActivityFields = taskExecutionManager.getCurrentActivityFields();
		if (currentActivityFields != null) {
			for (Field field : currentActivityFields) {
				if (field.getId() == fieldId) {
					return field;
				}
			}
		}

		throw new FieldManipulationException(2);
	}

	/**
	 * Clears only the expression mark; visibility and the view are left as they are.
	 */
	public void resetFieldHiddenByExpressions(long fieldId) {
		TTComponent component = getComponent(fieldId);
		if (component != null) {
			component.setHiddenByExpressions(false);
		}
	}

	public void setMustReturnFormattedListElementsWithAnswerAsValue(boolean mustReturnFormattedListElementsWithAnswerAsValue) {
		this.mustReturnFormattedListElementsWithAnswerAsValue = mustReturnFormattedListElementsWithAnswerAsValue;
	}

	/**
	 * A live component takes the value directly. Without one, the value is saved to history under
	 * the current item or the section's default item. A field with neither raises code 1, because
	 * there is no item to store it under.
	 */
	public void setValueToField(long fieldId, ExpressionValue value) throws FieldManipulationException {
		Field field = loadField(fieldId);
		TTComponent component = getComponent(fieldId);
		if (component != null) {
			component.setExpressionValue(value);
		} else {
			if (fieldIsOnCurrentSectionAndHasCurrentItem(field)) {
				setValueToFieldAndItem(value, field, getCurrentItem());
			} else {
				Section section = getSectionFromField(field);
				if (section.isUsesDefaultItem()) {
					Item defaultItem = getSectionFromField(field).getDefaultItem();
					// A default item built by getSectionFromField starts with timestamp 0, so the
					// timestamp is first copied from stored history.
					if (defaultItem.getDateTimeOnInsertOrUpdateItem() == 0) {
						setDateTimeOnInsertOrUpdateItemOnItem(defaultItem, fieldId);
					}
					setValueToFieldAndItem(value, field, defaultItem);
				} else {
					throw new FieldManipulationException(1);
				}
			}
		}
	}

	public void showField(long fieldId) {
		TTComponent component = getComponent(fieldId);
		// Only fields whose section-field is configured visible can be shown; others are left
		// untouched.
		if (component != null && component.getSectionField().isVisible()) {
			/*
			 * The flag Visible indicates the real visibility of the field.
			 */
			component.setVisible(true);
			/*
			 * The hidden by expressions flag indicates that the field is hidden
			 * by other field, so even with the visible flag set to true the
			 * field will be shown only when the flag hiddenByExpressions is set
			 * to false.
			 */

			/*
			 * The section can be collapsed, in this case even this field being
			 * visible, must not show.
			 */
			if (component.mustShow()) {
				component.showView();
			}

			component.setHiddenByExpressions(false);
		}
	}

}
