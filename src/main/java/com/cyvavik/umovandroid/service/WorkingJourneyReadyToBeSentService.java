/*
 * Manages working journeys queued to be sent, through WorkingJourneyReadyToBeSentDAO. It moves a
 * batch into the queue within one database transaction, deletes by task and date, reads a limited
 * batch, and rewrites task ids after tasks receive new ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.WorkingJourneyReadyToBeSentDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.model.WorkingJourney;

import java.util.List;

public class WorkingJourneyReadyToBeSentService extends CrudService<WorkingJourney> {

	private final WorkingJourneyReadyToBeSentDAO dao;
	
	public WorkingJourneyReadyToBeSentService(Context context) {
		super(new WorkingJourneyReadyToBeSentDAO(context));
		this.dao = (WorkingJourneyReadyToBeSentDAO)this.getDAO();
	}
	
	/**
	 * For each id change, calls updateTaskId once for every journey returned by
	 * retrieveDuplicatedTaskWithoutCentralIdYet whose task id equals the change's current id. When
	 * that query returns no journeys, nothing is updated.
	 */
	public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
		DataResult<WorkingJourney> workingJourneysWithoutCentralId = this.dao.retrieveDuplicatedTaskWithoutCentralIdYet();
		List<WorkingJourney> workingJourneyList = workingJourneysWithoutCentralId.getQueryResult();
		
		if (workingJourneyList.size() > 0) {
			for (TaskIdChange taskIdChange : taskIdChanges) {
				for (WorkingJourney workingJourney : workingJourneyList) {
					if (workingJourney.getTaskId() == taskIdChange.getCurrentId()) {
						this.dao.updateTaskId(taskIdChange.getCurrentId(), taskIdChange.getNewId());
					}
				}
			}
		}
	}
	
	/**
	 * The delete is given a WorkingJourney carrying only the task id and the date.
	 */
	public void deleteByTaskAndDate(long taskId, String date) {
		WorkingJourney workingJourney = new WorkingJourney();
		workingJourney.setTaskId(taskId);
		workingJourney.setDate(date);
		
		this.dao.delete(workingJourney);
	}
	
	/**
	 * Creates every journey inside one transaction. On the first failed create it returns false
	 * before setTransactionSuccessful, and the finally block still ends the transaction without it
	 * being marked successful. Returns true once all creates succeed, including for an empty list.
	 */
	public boolean moveWorkingJourneysToReadyToBeSent(List<WorkingJourney> workingJourneyList) {
		DataBaseManager dbManager = DataBaseManager.getInstance(this.getContext());
		
		try {
			dbManager.beginDatabaseTransaction();
			
			for (WorkingJourney workingJourney : workingJourneyList) {
				DataResult<WorkingJourney> result = this.dao.create(workingJourney);
				
				if (!result.isOk()) {
					return false;
				}
			}
			
			dbManager.setTransactionSuccessful();
		}
		finally {
			dbManager.endDataBaseTransaction();
		}
		
		return true;
	}
	
	public DataResult<WorkingJourney> retrieveWithTaskWithCentralIdLimit10() {
		return dao.retrieveWithTaskWithCentralIdLimit10();
	}
	
}
