/*
 * Stores cycle execution historicals that are ready to be sent, deletes them by task and activity,
 * and rewrites their task ids when tasks receive new ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityTaskCycleExecutionHistoricalReadyToBeSentDAO;
import com.cyvavik.umovandroid.model.ActivityTaskCycleExecutionHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.Iterator;
import java.util.List;

public class ActivityTaskCycleExecutionHistoricalReadyToBeSentService extends CrudService<ActivityTaskCycleExecutionHistorical> {
	
	private final ActivityTaskCycleExecutionHistoricalReadyToBeSentDAO readyToBeSentDao;

	public ActivityTaskCycleExecutionHistoricalReadyToBeSentService(Context context) {
		super(new ActivityTaskCycleExecutionHistoricalReadyToBeSentDAO(context));
		readyToBeSentDao = (ActivityTaskCycleExecutionHistoricalReadyToBeSentDAO) getDAO();
	}
	
	/**
	 * Only rows returned by retrieveDuplicatedTaskWithoutCentralIdYet are considered. For each id
	 * change, every one of those rows whose task id equals the current id triggers
	 * updateTaskId(current, new). If several rows match, the same update is issued once per row.
	 * An empty result skips the whole loop.
	 */
	public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
		List<ActivityTaskCycleExecutionHistorical> result = readyToBeSentDao.retrieveDuplicatedTaskWithoutCentralIdYet().getQueryResult();
		if (result.size() > 0) {
			Iterator<TaskIdChange> taskIdChangesIterator = taskIdChanges.iterator();
			
			while (taskIdChangesIterator.hasNext()) {
				TaskIdChange taskIdChange = (TaskIdChange) taskIdChangesIterator.next();
				Iterator<ActivityTaskCycleExecutionHistorical> iterator = result.iterator();
				while (iterator.hasNext()) {
					ActivityTaskCycleExecutionHistorical tempItem = (ActivityTaskCycleExecutionHistorical) iterator.next();
					if (tempItem.getTaskId() == taskIdChange.getCurrentId()) {
						readyToBeSentDao.updateTaskId(taskIdChange.getCurrentId(), taskIdChange.getNewId());
					}
				}
			}
		}
	}
	
	public DataResult<ActivityTaskCycleExecutionHistorical> deleteByTaskAndActivityTask(long taskId, long activityTaskId) {
		return readyToBeSentDao.deleteByTaskAndActivityTask(taskId, activityTaskId);
	}
	
	/**
	 * Passes straight through to the DAO query for rows whose task already has a central id.
	 */
	public DataResult<ActivityTaskCycleExecutionHistorical> retrieveWithTaskWithCentralId () {
		return readyToBeSentDao.retrieveWithTaskWithCentralId();
	}

}
