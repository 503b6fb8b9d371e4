/*
 * Gives expressions access to custom entity entries. A static current entry is shared across all
 * instances, and column values are looked up by entity name and field value through the entry
 * service. Both services are obtained from a ServiceProvider built over the context.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.ServiceProvider;

import java.util.List;

public class CustomEntityEntryManipulator {

	/**
	 * Static, so a value set through any path changes what every instance's getCurrent returns
	 * until it is set again.
	 */
	private static CustomEntityEntry currentCustomEntityEntry;

	private CustomEntityEntryService customEntityEntryService;
	private Context context;
	private TaskExecutionManager taskExecutionManager;
	private CustomFieldValueService customFieldValueService;

	public CustomEntityEntryManipulator(Context context, TaskExecutionManager taskExecutionManager) {
		customEntityEntryService = new ServiceProvider(context)
				.getService(CustomEntityEntryService.class);
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
		customFieldValueService = new ServiceProvider(context).getService(CustomFieldValueService.class);
	}

	public static CustomEntityEntry getCurrentCustomEntityEntry() {
		return currentCustomEntityEntry;
	}

	public static void setCurrentCustomEntityEntry(CustomEntityEntry currentCustomEntityEntry) {
		CustomEntityEntryManipulator.currentCustomEntityEntry = currentCustomEntityEntry;
	}

	public CustomEntityEntry getCurrent(){
		return getCurrentCustomEntityEntry();
	}

	/**
	 * Passes all four arguments unchanged to the entry service and returns its list.
	 */
	public List<String> getValueOfFieldOfEntry(String customEntityName, String parameter, String value, String columnReturn){
		return customEntityEntryService.retrieveByCustomEntityIdAndValueOfField(customEntityName, parameter, value, columnReturn);
	}

}
