/*
 * Picks a data source by the prefix of the list data text and parses the rest: the entity id, then
 * an optional comma list of columns for "CE:" or the field identifier for "CF:". Null text and
 * text without a prefix go to FixedListDataSource.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes the data source that a field's list data names:
 * "CE:entidade[:coluna,coluna...]" the entries of a custom entity,
 * "CF:entidade:campo" the values of a custom field of that entity,
 * anything else a list written in the field (see FixedListDataSource).
 */
public class ListDataSourceFactory {

	private static final String CUSTOM_ENTITY_PREFIX = "CE:";
	private static final String ENTITY_CUSTOM_FIELD_PREFIX = "CF:";

	private final Context context;

	public ListDataSourceFactory(Context context, TaskExecutionManager taskExecutionManager) {
		this.context = context;
	}

	public ListDataSource createDataSource(String listData, long fieldId) {
		if (listData != null && listData.startsWith(CUSTOM_ENTITY_PREFIX)) {
			// The split stops at two parts, so later colons stay in the rest. "CE:7:description,
			// 12" gives entity 7 with columns ["description", "12"], and "CE:7" gives no columns.
			String[] parts = listData.substring(CUSTOM_ENTITY_PREFIX.length()).split(":", 2);
			List<String> columns = new ArrayList<>();
			if (parts.length > 1 && !parts[1].trim().isEmpty()) {
				for (String column : Arrays.asList(parts[1].split(","))) {
					columns.add(column.trim());
				}
			}
			// A non-numeric entity id throws NumberFormatException to the caller.
			return new CustomEntityListDataSource(context, Long.parseLong(parts[0].trim()), columns);
		}
		if (listData != null && listData.startsWith(ENTITY_CUSTOM_FIELD_PREFIX)) {
			String[] parts = listData.substring(ENTITY_CUSTOM_FIELD_PREFIX.length()).split(":", 2);
			// The text must have both parts. "CF:7:abc" gives entity 7 and field "abc", while
			// without the second colon parts[1] does not exist and indexing it throws.
			return new EntityCustomFieldListDataSource(context, Long.parseLong(parts[0].trim()), parts[1].trim());
		}
		return new FixedListDataSource(listData);
	}
}
