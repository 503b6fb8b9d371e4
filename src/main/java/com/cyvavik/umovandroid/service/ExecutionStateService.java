/*
 * Keeps one ExecutionState record that marks which task, activity, section, subgroup, item and
 * activity historical were left incomplete. The record is cached in a static field shared by all
 * instances. getExecutionState loads it on first use: it creates a new record when the table is
 * empty and otherwise takes the first stored one. Each setter or clearer edits that cached object
 * and writes it back through update. releaseExecutionState drops the cache, so the next read loads
 * from storage again.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ExecutionStateDAO;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

/**
 * Class responsible to control the execution state 
 */
public class ExecutionStateService extends CrudService<ExecutionState> {
	
	private static ExecutionState cachedExecutionState;
	
	public ExecutionStateService(Context ctx){
        super(new ExecutionStateDAO(ctx));
    }
	
	/**
	 * Zero means no incomplete item, so the flag is raised only for a stored positive id equal to
	 * the given item's id.
	 */
	private void checkIfItemWasAlreadyIncompleteBeforeCurrentExecution(ExecutionState executionState, Item item){
		if(executionState.getIncompleteItemId() > 0 && executionState.getIncompleteItemId() == item.getId()){
			FieldsPagesManager.getInstance().setItemWasAlreadyIncompleteBeforeCurrentExecution(true);
		}
	}

	public static synchronized void releaseExecutionState(){
		cachedExecutionState = null;
	}
	
	/**
	 * Zeroes all six incomplete ids and persists them in one update.
	 */
	public void clearIncompleteActivityInformation(){
		ExecutionState executionState = getExecutionState();
		
		executionState.setIncompleteItemTaskId(0);
		executionState.setIncompleteItemActivityId(0);
		executionState.setIncompleteItemSectionId(0);
		executionState.setIncompleteItemSubgroupId(0);
		executionState.setIncompleteItemId(0);
		executionState.setIncompleteActivityHistoricalId(0);
		
		saveExecutionState(executionState);
	}
	
	public void clearIncompleteSectionSubgroupAndItemInformation(){
		ExecutionState executionState = getExecutionState();
		
		// This call reads the activity and task ids, which this method keeps; only the section,
		// subgroup and item ids are zeroed.
		new SuspendedActivityAndTaskService(getContext()).removeIncompletedSectionItemGroupAndItem(executionState.getIncompleteItemActivityId(), executionState.getIncompleteItemTaskId());
		
		executionState.setIncompleteItemSectionId(0);
		executionState.setIncompleteItemSubgroupId(0);
		executionState.setIncompleteItemId(0);
		
		saveExecutionState(executionState);
	}
	
	/**
	 * Persists a new, default-valued state through create and returns that same object.
	 */
	public ExecutionState createExecuteState(){
		ExecutionState executionState = new ExecutionState();
		
		create(executionState);
		
		return executionState;
	}
	
	/**
	 * Synchronized on the class, like releaseExecutionState, so concurrent first calls from
	 * different instances don't each load or create the record.
	 */
	public ExecutionState getExecutionState(){
		synchronized(ExecutionStateService.class){
			if(cachedExecutionState == null){
				loadExecutionState();
			}
			
			return cachedExecutionState;
		}
	}
	
	public void loadExecutionState(){
		if(cachedExecutionState == null){
			// With no stored record a new one is created; with several stored records, the first
			// returned is used.
			if(getRecordsCount() == 0){
				cachedExecutionState = createExecuteState();
			}
			else{
				cachedExecutionState = (ExecutionState)retrieveAll().getQueryResult().get(0);
			}
		}
	}
	
	/**
	 * Writes over the stored record; nothing is created here, so the record must already exist.
	 */
	public void saveExecutionState(ExecutionState executionState){
		update(executionState);
	}
	
	public void setSectionItemGroupAndItemAsIncomplete(ActivityTask activityTask, Section section,ItemGroup itemGroup, Item item, ActivityHistorical activityHistorical){
		// Consultation activities are never recorded as incomplete.
		if(!activityTask.isConsultation()){
			ExecutionState executionState = getExecutionState();
			
			// Must run before the item id is overwritten, since it compares against the item
			// stored by an earlier execution.
			checkIfItemWasAlreadyIncompleteBeforeCurrentExecution(executionState, item);
			
			executionState.setIncompleteItemSectionId(section.getId());
			executionState.setIncompleteItemSubgroupId(itemGroup.getId());
			executionState.setIncompleteItemId(item.getId());
			executionState.setIncompleteActivityHistoricalId(activityHistorical.getId());

			saveExecutionState(executionState);
		}
	}
	
	/**
	 * Stores only task, activity and activity historical ids; the section, subgroup and item ids
	 * keep their values.
	 */
	public void setTaskAndActivityAsIncomplete(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical){
		if(!activityTask.isConsultation()){
			ExecutionState executionState = getExecutionState();
			
			executionState.setIncompleteItemTaskId(task.getId());
			executionState.setIncompleteItemActivityId(activityTask.getId());
			executionState.setIncompleteActivityHistoricalId(activityHistorical.getId());
	
			saveExecutionState(executionState);
		}
	}
}
