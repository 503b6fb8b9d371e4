/*
 * loadData first turns each configured column into a header name, then asks
 * CustomEntityEntryService for the entity's entries and passes each one to addElements, which
 * subclasses override. The grid cells and the order value of each row come from getEntryValue,
 * which takes the first description the service returns for an identifier. Column names become
 * localized strings for the three built-in keys, a custom field's description for a numeric id,
 * and otherwise the raw text.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.ActivityListContentElement;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomFieldService;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a custom entity as rows: identifier, description and entry id. The columns
 * (custom field ids, "description", "alternativeId" or "id") are the ones shown for each row;
 * more than one shows the list as a grid.
 */
public class CustomEntityListDataSource extends ListDataSource {

	protected final Context context;
	protected final CustomEntityEntryService customEntityEntryService;
	private final long customEntityId;
	private final List<String> columns;

	public CustomEntityListDataSource(Context context, long customEntityId, List<String> columns) {
		this.context = context;
		// The service is created once per data source and shared with subclasses through the
		// protected field.
		this.customEntityEntryService = new CustomEntityEntryService(context);
		this.customEntityId = customEntityId;
		this.columns = columns;
	}

	@Override
	protected ActivityListContent loadData() {
		ActivityListContent content = new ActivityListContent();
		for (String column : columns) {
			// Headers are added in column order, so header i matches columnValues index i of every
			// row.
			content.getFieldsNamesToShow().add(getColumnName(column));
		}
		for (CustomEntityEntry entry : customEntityEntryService.retrieveByCustomEntityId(customEntityId).getQueryResult()) {
			addElements(content, entry);
		}
		return content;
	}

	/**
	 * Adds the rows that one entry gives: here the entry itself.
	 */
	protected void addElements(ActivityListContent content, CustomEntityEntry entry) {
		// The description serves both as the shown text and as the external value. The entry id,
		// as decimal text, becomes the object id.
		ActivityListContentElement element = new ActivityListContentElement(entry.getAlternativeId(), entry.getDescription(), String.valueOf(entry.getId()), entry.getDescription());
		// With no columns, columnValues stays null, and toListableObject then uses the external
		// value as the row's single column.
		if (!columns.isEmpty()) {
			List<String> columnValues = new ArrayList<>(columns.size());
			for (String column : columns) {
				columnValues.add(getEntryValue(column, entry));
			}
			element.setColumnValues(columnValues);
		}
		// The order column may name any identifier, even one not among the columns. When it is
		// null or empty, orderColumnValue stays null and the row is ordered by its description.
		if (getOrderColumn() != null && !getOrderColumn().isEmpty()) {
			element.setOrderColumnValue(getEntryValue(getOrderColumn(), entry));
		}
		content.getElements().add(element);
	}

	protected String getEntryValue(String fieldIdentifier, CustomEntityEntry entry) {
		List<SimpleModel> values = customEntityEntryService.getEntryValueToFieldIdentifier(fieldIdentifier, entry);
		// Only the first model counts. A missing value or a null description becomes "", so grid
		// cells are never null.
		String value = values.isEmpty() ? null : values.get(0).getDescription();
		return value != null ? value : "";
	}

	private String getColumnName(String column) {
		if (column.equals("description")) {
			return context.getString(R.string.list_data_source_column_description);
		} else if (column.equals("alternativeId")) {
			return context.getString(R.string.list_data_source_column_alternative_id);
		} else if (column.equals("id")) {
			return context.getString(R.string.list_data_source_column_id);
		}
		try {
			// A numeric column such as "12" is looked up as a custom field, and if no field is
			// found the text is shown as it is. A non-numeric column such as "abc" throws
			// NumberFormatException and is also shown as it is.
			CustomField customField = new CustomFieldService(context).retrieveByCentralId(Long.parseLong(column));
			return customField != null ? customField.getDescription() : column;
		} catch (NumberFormatException e) {
			return column;
		}
	}

	@Override
	public boolean mustShowListAsGrid() {
		// One column, or none, gives a plain list; two or more give a grid.
		return columns.size() > 1;
	}

	@Override
	public long getCustomEntityId() {
		return customEntityId;
	}
}
