/*
 * Base class for retrievers that read attributes of task-related entities. It holds the context,
 * the execution manager, system parameters and custom field services for subclasses. Each subclass
 * names an entity type, and getCustomFields loads that type's custom field definitions into a
 * table keyed by central id.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.Hashtable;
import java.util.List;

/**
 * This class encapsulates features common for retrieving information for some
 * entities.
 * 
 */
public abstract class DefaultEntitiesAttributeRetriever {
	private final Context context;
	private final TaskExecutionManager taskExecutionManager;
	private final SystemParameters systemParameters;
	private final CustomFieldService customFieldService;
	private final CustomFieldValueService customFieldValueService;

	public DefaultEntitiesAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
		SystemParametersService systemParametersService = new SystemParametersService(context);
		// The parameters are read once here; getSystemParameters returns this snapshot, so later
		// changes are not seen by an existing instance.
		systemParameters = systemParametersService.getSystemParameters();
		customFieldService = new CustomFieldService(context);
		customFieldValueService = new CustomFieldValueService(context);
	}

	public Context getContext() {
		return context;
	}

	abstract public CustomFieldEntityType getCustomFieldEntityType();

	public CustomFieldValueService getCustomFieldValueService() {
		return customFieldValueService;
	}

	/**
	 * Each entity type maps to its own service query, and any other type gives no fields, leaving
	 * the table empty. Keys are the central id as text, so 42 becomes "42". A later field with the
	 * same id replaces an earlier one.
	 */
	public Hashtable getCustomFields() {
		Hashtable map = new Hashtable();
		List<CustomField> customFields = null;
		switch (getCustomFieldEntityType()) {
		case PERSON:
			customFields = customFieldService.retrieveAgentCustomFields().getQueryResult();
			break;
		case TASK:
			customFields = customFieldService.retrieveTaskCustomFields().getQueryResult();
			break;
		case LOCATION:
			customFields = customFieldService.retrieveLocalCustomFields().getQueryResult();
			break;
		case ITEM:
			customFields = customFieldService.retrieveItemCustomFields().getQueryResult();
			break;
		case TASK_ITEM:
			customFields = customFieldService.retrieveTaskItemCustomFields().getQueryResult();
			break;
		case LOCATION_ITEM:
			customFields = customFieldService.retrieveLocationItemCustomFields().getQueryResult();
			break;
		default:
			customFields = null;
			break;
		}
		
		if(customFields != null) {
			for(CustomField customField : customFields) {
				map.put(String.valueOf(customField.getCentralId()), customField);
			}
		}
		return map;
	}

	public SystemParameters getSystemParameters() {
		return systemParameters;
	}

	public TaskExecutionManager getTaskExecutionManager() {
		return taskExecutionManager;
	}
	
}
