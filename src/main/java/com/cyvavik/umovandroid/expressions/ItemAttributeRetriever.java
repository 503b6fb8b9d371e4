/*
 * Supplies expression operands about the item currently being evaluated in a task execution. The
 * item comes from the TaskExecutionManager's current item for expression, and getCurrentItem
 * rejects both a missing item and the system's default item. getCurrentItemFieldValue maps fixed
 * identifiers (custom fields 1 to 10, description, alternative id, icon) to item getters. It
 * treats any other identifier as a custom field central id, stored against the item, its task-item
 * link or its location-item link. getItemsIdsAndValuesFromItems sets each item from the field
 * history as current in turn, evaluates one field for it, and then clears the current item.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.ItemIdAndValue;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperandFieldType;
import com.cyvavik.umovandroid.lib.expressions.operand.item.NoCurrentItemException;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationItemService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskItemService;

import java.util.ArrayList;
import java.util.List;

public class ItemAttributeRetriever extends DefaultEntitiesAttributeRetriever {

	/**
	 * Starts as ITEM, is returned by getCustomFieldEntityType and can be replaced through
	 * setCustomFieldEntityType.
	 */
	private CustomFieldEntityType customFieldEntityType = CustomFieldEntityType.ITEM;
	private final CustomFieldService customFieldService;
	private final LocationItemService locationItemService;
	private final TaskItemService taskItemService;

	public ItemAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
		super(context, taskExecutionManager);
		customFieldService = new CustomFieldService(context);
		taskItemService = new TaskItemService(context);
		locationItemService = new LocationItemService(context);
	}

	/**
	 * ATENÇÃO!!! Ao tentar recuperar ou mexer em qualquer coisa deste item, caso ele seja o item padrão do ativo, não é possível fazer nada utilizando-se o
	 * item atual.
	 *
	 * @return O item atual do App ou sua execução
	 * @throws NoCurrentItemException
	 */
	private Item getCurrentItem() throws NoCurrentItemException {

		Item currentItem = getTaskExecutionManager().getCurrentItemForExpression();

		boolean itemIsNull = (currentItem == null);
		// The default item id is read from system parameters on every call; an item whose id
		// equals it is treated as if there were no current item.
		boolean itemIsDefaultItem = (!itemIsNull)
				&& currentItem.getId() == new SystemParametersService(getContext()).getSystemParameters().getDefaultItemId();

		if (itemIsNull || itemIsDefaultItem) {
			throw new NoCurrentItemException();
		}

		return currentItem;
	}

	private ExpressionValue getExpressionValueByCustomEntityOrFromDatabase(long customFieldId, long objectIdFromDatabase) {

		CustomFieldValueService customFieldValueService = getCustomFieldValueService();
		// First tries to resolve the field as a list related to a custom entity; only if that
		// comes back blank does it read the value stored for the given object id.
		ExpressionValue expressionValue = customFieldValueService.getExpressionValueFromCustomFieldListRelationshipWithCustomEntity(
				String.valueOf(customFieldId), getTaskExecutionManager());

		if (expressionValue.isBlankValue()) {
			expressionValue = customFieldValueService.getExpressionValueFromDatabase(objectIdFromDatabase, customFieldId);
		}

		return expressionValue;
	}

	private ExpressionValue getExpressionValueFromCustomFields(String customFieldCentralId, Item item) {

		// Throws NumberFormatException for a non-numeric identifier; this is reached only after
		// every fixed identifier failed to match, so an unknown non-numeric identifier propagates
		// out of getCurrentItemFieldValue.
		long customFieldId = Long.parseLong(customFieldCentralId);

		boolean isCustomFieldFromItem = isCustomFieldFromItem(customFieldId);

		if (isCustomFieldFromItem) {
			// Item-level custom fields are stored against the item's own id.
			return getExpressionValueByCustomEntityOrFromDatabase(customFieldId, item.getId());
		} else {

			// Stays 0 when the field belongs to none of item, task-item or location-item, so the
			// stored-value read then uses object id 0.
			long objectIdFromDatabase = 0;

			boolean isCustomFieldFromTaskItem = isCustomFieldFromTaskItem(customFieldId);
			if (isCustomFieldFromTaskItem) {
				// Task-item fields are stored under the id of the row linking the current task to
				// this item, so a current task must be set.
				objectIdFromDatabase = taskItemService.getIdByTaskAndItem(getTaskExecutionManager().getCurrentTask().getId(), item.getId());
			} else {

				boolean isCustomFieldFromLocationItem = isCustomFieldFromLocationItem(customFieldId);
				if (isCustomFieldFromLocationItem) {
					// Location-item fields are stored under the link between the current task's
					// location and this item.
					objectIdFromDatabase = locationItemService.getIdByLocationAndItem(getTaskExecutionManager().getCurrentTask().getLocationId(), item.getId());
				}
			}

			return getExpressionValueByCustomEntityOrFromDatabase(customFieldId, objectIdFromDatabase);
		}
	}

	public String getCurrentItemDescription() throws NoCurrentItemException {

		Item currentItem = getCurrentItem();

		if (currentItem == null) {
			throw new NoCurrentItemException();
		}

		return currentItem.getDescription();
	}

	public ExpressionValue getCurrentItemFieldValue(String itemFieldIdentifier) throws NoCurrentItemException {

		Item currentItem = getCurrentItem();

		// The label key is "item.customField" followed by the identifier; it is built for every
		// call but used only by the numbered custom field branches.
		String itemCustomIdentifier = LanguageService.getValue(getContext(), "item.customField" + itemFieldIdentifier);

		if (itemFieldIdentifier.equals(ItemOperandFieldType.CUSTOM_FIELD1.getIdentifier())) {
			return new ExpressionValue(itemCustomIdentifier, currentItem.getCustomField1());
		} else if (itemFieldIdentifier.equals(ItemOperandFieldType.CUSTOM_FIELD2.getIdentifier())) {
			return new ExpressionValue(itemCustomIdentifier, currentItem.getCustomField2());
		} else if (itemFieldIdentifier.equals(ItemOperandFieldType.CUSTOM_FIELD3.getIdentifier())) {
			return new ExpressionValue(itemCustomIdentifier, currentItem.getCustomField3());
		} else if (itemFieldIdentifier.equals(ItemOperandFieldType.CUSTOM_FIELD4.getIdentifier())) {
			return new ExpressionValue(itemCustomIdentifier, currentItem.getCustomField4());
		} else if (itemFieldIdentifier.equals(ItemOperandFieldType.CUSTOM_FIELD5.getIdentifier())) {
			return new ExpressionValue(itemCustomIdentifier, currentItem.getCustomField5());
		} else if (itemFieldIdentifier.equals(ItemOperandFieldType.CUSTOM_FIELD6.getIdentifier())) {
			return new ExpressionValue(itemCustomIdentifier, currentItem.getCustomField6());
		} else if (itemFieldIdentifier.equals(ItemOperandFieldType.CUSTOM_FIELD7.getIdentifier())) {
			return new ExpressionValue(itemCustomIdentifier, currentItem.getCustomField7());
		} else if (itemFieldIdentifier.equals(ItemOperandFieldType.CUSTOM_FIELD8.getIdentifier())) {
			return new ExpressionValue(itemCustomIdentifier, currentItem.getCustomField8());
		} else if (itemFieldIdentifier.equals(ItemOperandFieldType.CUSTOM_FIELD9.getIdentifier())) {
			return new ExpressionValue(itemCustomIdentifier, currentItem.getCustomField9());
		} else if (itemFieldIdentifier.equals(ItemOperandFieldType.CUSTOM_FIELD10.getIdentifier())) {
			return new ExpressionValue(itemCustomIdentifier, currentItem.getCustomField10());
		} else if (itemFieldIdentifier.equals(ItemOperandFieldType.DESCRIPTION.getIdentifier())) {
			return new ExpressionValue(LanguageService.getValue(getContext(), "item.description"), currentItem.getDescription());
		} else if (itemFieldIdentifier.equals(ItemOperandFieldType.ALTERNATIVEID.getIdentifier())) {
			return new ExpressionValue(LanguageService.getValue(getContext(), "item.alternativeId"), currentItem.getAlternativeId());
		} else if (itemFieldIdentifier.equals("icon")) {
			// An icon with an empty URL gives a blank value; otherwise the URL is wrapped in a
			// SimpleModel with no label.
			if(TextUtils.isEmpty(currentItem.getUrlIconDownload())) return new ExpressionValue("");
			return new ExpressionValue(new SimpleModel(currentItem.getUrlIconDownload()));
		} else {
			// Any identifier not matched above is taken as a custom field central id.
			return getExpressionValueFromCustomFields(itemFieldIdentifier, currentItem);
		}
	}

	@Override
	public CustomFieldEntityType getCustomFieldEntityType() {
		return customFieldEntityType;
	}

	public ExpressionValue getItemsIdsAndValuesFromItems(String itemFieldIdentifier) {

		ExpressionValue expressionValue = new ExpressionValue("");

		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getContext());
		// Collects the ids of the items recorded in field history for the current activity
		// historical, then loads all of them in a single query.
		List<ItemIdAndGroupingDuplicatedItem> itensIdAndGroups = fieldHistoricalService.retrieveDistinctItemsAndGroupingDuplicateItemsByActivityHistorical(
				getTaskExecutionManager().getCurrentActivityHistorical().getId());

		List<Long> itensIdList = new ArrayList<Long>(itensIdAndGroups.size());
		for (ItemIdAndGroupingDuplicatedItem itemIdAndGroup : itensIdAndGroups) {
			itensIdList.add(itemIdAndGroup.getItemId());
		}

		ItemService itemService = new ItemService(getContext());
		DataResult<Item> itemResult = itemService.retrieveByIds(itensIdList);

		List<ItemIdAndValue> itemIdAndValueList = new ArrayList<ItemIdAndValue>();
		for (Item item : itemResult.getQueryResult()) {
			// Each item is made current so that getCurrentItemFieldValue reads it. An item equal
			// to the default item throws NoCurrentItemException, which is printed and skipped, so
			// that item gets no entry in the list.
			getTaskExecutionManager().setCurrentItemForExpression(item);
			try {
				ItemIdAndValue itemIdAndValue = new ItemIdAndValue();
				itemIdAndValue.setItemId(item.getId());
				itemIdAndValue.setValue(getCurrentItemFieldValue(itemFieldIdentifier).toString());
				itemIdAndValueList.add(itemIdAndValue);
			} catch (NoCurrentItemException e) {
				e.printStackTrace();
			}
		}

		// Clears the current item so later expressions do not see the last item processed; an
		// exception other than NoCurrentItemException leaves the loop before this reset.
		getTaskExecutionManager().setCurrentItemForExpression(null);
		// The result is a blank value carrying the id/value pairs; an empty history gives an empty
		// list.
		expressionValue.setItemIdAndValueList(itemIdAndValueList);
		return expressionValue;
	}

	/**
	 * This check and the two below each ask CustomFieldService whether the field's central id
	 * belongs to one entity type.
	 */
	public boolean isCustomFieldFromItem(long customFieldId) {
		return customFieldService.isCustomFieldFromEntityType(customFieldId, CustomFieldEntityType.ITEM);
	}

	public boolean isCustomFieldFromLocationItem(long customFieldId) {
		return customFieldService.isCustomFieldFromEntityType(customFieldId, CustomFieldEntityType.LOCATION_ITEM);
	}

	public boolean isCustomFieldFromTaskItem(long customFieldId) {
		return customFieldService.isCustomFieldFromEntityType(customFieldId, CustomFieldEntityType.TASK_ITEM);
	}

	public void setCustomFieldEntityType(CustomFieldEntityType customFieldEntityType) {
		this.customFieldEntityType = customFieldEntityType;
	}
}
