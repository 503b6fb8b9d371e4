/*
 * Keeps the history rows for activity executions on tasks (ActivityHistorical) through
 * ActivityHistoricalDAO, on top of the create, update, delete and retrieve methods of CrudService.
 * A new row gets an identifier built from the agent's central id, the task id and the current time
 * in milliseconds, plus details copied from the task and the activity. Deleting a row also removes
 * its field, media, geo-position and info historicals, and the whole loop can optionally run
 * inside one database transaction. Other services come from getServiceProvider() or are built with
 * getContext(). Some methods change TaskExecutionManager's current historical and then save it.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityHistoricalDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.model.hidebyexpressionvalidation.ActivityTasksAndSectionsHiddenByValidationExpression;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class ActivityHistoricalService extends CrudService<ActivityHistorical> {
	
	/**
	 * Cast once from getDAO(), so it is the same DAO that CrudService uses, now typed so the
	 * DAO-specific queries can be called.
	 */
	private final ActivityHistoricalDAO historicalDao;
	
	public ActivityHistoricalService(Context context) {
		super(new ActivityHistoricalDAO(context));
		historicalDao = (ActivityHistoricalDAO) getDAO();
	}
	
	/**
	 * Joins the three values with underscores. For example, agent 12 and task 345 at millisecond
	 * 1000 give "12_345_1000". Two calls for the same agent and task within the same millisecond
	 * produce the same identifier.
	 */
	private String createIdentifier(long centralIdAgent, long taskId) {
		StringBuilder identifier = new StringBuilder();
		identifier.append(centralIdAgent).append("_").append(taskId).append("_").append(System.currentTimeMillis());
		return identifier.toString();
	}
	
	/**
	 * The flag is set only when the communication type is 3 and cleared for any other value, so it
	 * is always written explicitly and never left at an earlier value.
	 */
	private void setWaitingForMandatorySync(ActivityTask activityTask, ActivityHistorical historical) {
		if (activityTask.getCommunicationType() == 3) {
			historical.setWaitingForMandatorySync(true);
		} else {
			historical.setWaitingForMandatorySync(false);
		}
	}
	
	/**
	 * Returns true when activityId is not among the ids of non-finalized activities related to the
	 * task. An empty list therefore also returns true.
	 */
	private boolean taskDoesNotHasRelationshipWithActivity(Task task, long activityId) {
		TaskActivityTaskRelationshipService taskRelationshipService = 
			getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
		
		List<Long> ids = taskRelationshipService.retrieveNonFinalizedActivitiesIdsRelatedToTask(task);
		for (long relationshipActivityId : ids) {
			if (relationshipActivityId == activityId) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The block flag is saved before the manager receives the object, so the manager holds the
	 * same instance that was stored.
	 */
	public void blockExecutionFromActivityHistorical(ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
		activityHistorical.setBlockActivityTaskExecutionEdit(true);
		update(activityHistorical);
		
		taskExecutionManager.setCurrentActivityHistorical(activityHistorical);
	}
	
	/**
	 * Id changes are applied to the DAO one by one in list order. An empty list does nothing.
	 */
	public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
		for (TaskIdChange taskIdChange : taskIdChanges) {
			historicalDao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId());
		}
	}
	
	/**
	 * Checks every stored historical against its task. If the task exists and is still related to
	 * this historical's activity, field historicals are checked and pending items are cleaned up.
	 * Otherwise the historical and its children are deleted. If the task lookup itself fails, the
	 * historical is left as it is.
	 */
	public void checkHistoricalsIntegrity() {
		List<ActivityHistorical> historicals = retrieveAll().getQueryResult();
		for (ActivityHistorical historical : historicals) {
			
			TaskService taskService = getServiceProvider().getService(TaskService.class); 
			Task taskFilter = new Task();
			taskFilter.setId(historical.getTaskId());
			DataResult<Task> taskResult = taskService.retrieve(taskFilter);
			
			if (taskResult.isOk()) {
				List<Task> tasks = taskResult.getQueryResult();
				// The isEmpty test runs first, so tasks.get(0) is only reached when at least one
				// task was found.
				if (!tasks.isEmpty() && !taskDoesNotHasRelationshipWithActivity(tasks.get(0), historical.getActivityId())) {
					getServiceProvider().getService(FieldHistoricalService.class).checkFieldHistoricalsIntegrity(historical, tasks.get(0));
					getServiceProvider().getService(ItemService.class).clearPendingItemAsIncompleteIfRelationshipDoesNotAlreadyExists();
				} else {
					deleteActivityHistoricalAndChildren(historical);
				}
			}
		}		
	}
	
	/**
	 * Makes one copy of the source historical per task. Each copy gets id 0 so that create inserts
	 * a new row, a fresh identifier, a link back through originHistoricalId, and the task's id and
	 * location. Each created copy is appended to the caller's list. The current agent is looked up
	 * only once, before the loop.
	 */
	public void copyTasksBatchExecution(ActivityHistorical activityHistorical, List<Task> tasks, List<ActivityHistorical> copiedHistoricals) {
		AgentService agentService = new AgentService(getContext());
		Agent agent = agentService.getCurrentAgent();
		
		for (Task task : tasks) {
			// The source is re-read on every pass because each copy is changed and kept in the
			// list. Reusing one instance would make every list entry the same object.
			ActivityHistorical copiedHistorical = retrieveById(activityHistorical.getId());
			
			copiedHistorical.setId(0);
			copiedHistorical.setIdentifier(createIdentifier(agent.getCentralId(), task.getId()));
			copiedHistorical.setOriginHistoricalId(activityHistorical.getId());
			copiedHistorical.setTaskId(task.getId());
			copiedHistorical.setLocationDescription(task.getLocationDescription());
			
			create(copiedHistorical);
			copiedHistoricals.add(copiedHistorical);
		}
	}
	
	/**
	 * Defaults to foreground execution by passing backgroundExecution as false.
	 */
	public DataResult<ActivityHistorical> createHistorical(Task task, ActivityTask activityTask) {
		return createHistorical(task, activityTask, false);
	}
	
	/**
	 * Deletes the row and its children without a transaction of its own. It then clears the stored
	 * incomplete-activity state and deletes the begin-execution historical for the row's task.
	 */
	public void deleteActivityHistoricalAndChildren(ActivityHistorical activityHistorical) {
		List<ActivityHistorical> activityHistoricals = Arrays.asList(activityHistorical);
		deleteHistoricalsAndChildren(activityHistoricals, false);
		
		ExecutionStateService executionStateService = new ExecutionStateService(getContext());
		executionStateService.clearIncompleteActivityInformation();
		
		TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService(getContext());
		taskExecutionHistoricalService.deleteBeginExecutionHistoricalByTaskId(activityHistorical.getTaskId());
	}

	/**
	 * For each historical, deletes the row and then its field, media, geo-position and info
	 * children by its id. With useTransaction, the transaction is marked successful only after the
	 * loop has completed, and the finally block ends it on both success and failure. Without it, a
	 * failure partway returns a failed result after the earlier historicals have already been
	 * processed.
	 */
	public DataResult<ActivityHistorical> deleteHistoricalsAndChildren(List<ActivityHistorical> activityHistoricals, boolean useTransaction) {
		FieldHistoricalService fieldHistoricalService = getServiceProvider().getService(FieldHistoricalService.class);
		MediaHistoricalService mediaHistoricalService = getServiceProvider().getService(MediaHistoricalService.class);
		GeoPositionHistoricalService geoPositionHistoricalService = getServiceProvider().getService(GeoPositionHistoricalService.class);
		InfoHistoricalService infoHistoricalService = getServiceProvider().getService(InfoHistoricalService.class);
		
		DataBaseManager db = DataBaseManager.getInstance(getContext());
		
		try {
			if (useTransaction) {
				db.beginDatabaseTransaction();
			}
			for (ActivityHistorical historical : activityHistoricals) {
				delete(historical);
				fieldHistoricalService.deleteByActivityHistorical(historical.getId());
				mediaHistoricalService.deleteByActivityHistorical(historical);
				geoPositionHistoricalService.cancelAndDeleteGeoCoordinatesFromActivity(historical);
				infoHistoricalService.deleteByActivityHistoricalId(historical.getId());
			}
			if (useTransaction) {
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			// The exception is swallowed, so the caller only sees isOk() false, with an empty
			// message and no data.
			return new DataResult<ActivityHistorical>(false, "", null);
		} finally {
			if (useTransaction) {
				db.endDataBaseTransaction();
			}
		}
		return new DataResult<ActivityHistorical>(true, "", null);
	}
	
	/**
	 * Deletes every historical of the given activity, together with its children, in one
	 * transaction.
	 */
	public DataResult<ActivityHistorical> deleteHistoricalsAndChildrenByActivity(ActivityTask activityTask) {
		DataResult<ActivityHistorical> result = historicalDao.retrieveByActivityId(activityTask.getId());
		List<ActivityHistorical> activityHistoricals = result.getQueryResult();
		
		return deleteHistoricalsAndChildren(activityHistoricals, true);
	}
	
	public DataResult<ActivityHistorical> deleteHistoricalsAndChildrenByTask(Task task, boolean useTransaction) {
		DataResult<ActivityHistorical> result = historicalDao.retrieveByTask(task.getId());
		List<ActivityHistorical> activityHistoricals = result.getQueryResult();
		return deleteHistoricalsAndChildren(activityHistoricals, useTransaction);
	}
	
	/**
	 * Deletes, in one transaction, the historicals of this task whose activity is no longer among
	 * the task's non-finalized related activities.
	 */
	public DataResult<ActivityHistorical> deleteHistoricalsAndChildrenOfActivitiesNotRelated(Task task) {
		TaskActivityTaskRelationshipService relationshipService = 
			getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
		
		List<Long> activitiesIds = relationshipService.retrieveNonFinalizedActivitiesIdsRelatedToTask(task);
		
		DataResult<ActivityHistorical> result = historicalDao.retrieveByTaskIdAndActivityIdNotIn(task.getId(), activitiesIds);
		List<ActivityHistorical> activityHistoricals = result.getQueryResult();
		
		return deleteHistoricalsAndChildren(activityHistoricals, true);
	}
		
	/**
	 * True as soon as one historical for this task and activity has the edit block set. If there
	 * are no rows, the result is false.
	 */
	public boolean isExistsActivityHistoricalBlocked(long taskId, long activityId) {
		DataResult<ActivityHistorical> result = retrieveByTaskAndActivityTask(taskId, activityId);
		List<ActivityHistorical> historicals = result.getQueryResult();
		for (ActivityHistorical historical : historicals) {
			if (historical.isBlockActivityTaskExecutionEdit()) {
				return true;
			}
		}
		return false;
	}
	 
	/**
	 * Works on the manager's current historical: removes the section id and its completed item
	 * groups, then saves.
	 */
	public void removeCompletedSectionFromActivityHistorical(Section section, TaskExecutionManager taskExecutionManager) {
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		activityHistorical.removeCompletedSectionId(section.getId());
		activityHistorical.removeCompletedItemGroups(section.getId());
		update(activityHistorical);
	}
    
	public DataResult<ActivityHistorical> retrieveByTask(long taskId) {
		return historicalDao.retrieveByTask(taskId);
	}
	
	public DataResult<ActivityHistorical> retrieveByTaskAndActivityTask(long taskId, long activityId) {
		return historicalDao.retrieveByTaskAndActivityTask(taskId, activityId);
	}
	 
	/**
	 * The value is reset to "" first, so when nothing is hidden the stored list is cleared.
	 * Otherwise the ids are joined with commas, e.g. {4, 9} becomes "4,9", in the Set's iteration
	 * order. The counter adds a comma only between elements, never after the last one.
	 */
	public void saveHiddenActivitiesTaskInActivityHistorical(ActivityHistorical activityHistorical) {
		activityHistorical.setActivitiesTaskIdsHiddenByValidationExpression("");
		Set<Long> activities = ActivityTasksAndSectionsHiddenByValidationExpression.getInstance().getActivityTasksHiddenByValidationExpression();
		
		if (activities.size() > 0) {
			int i = 0;
			StringBuilder builder = new StringBuilder();
			
			for (Long activityId : activities) {
				builder.append(activityId);
				if (++i < activities.size()) {
					builder.append(',');
				}
			}
			activityHistorical.setActivitiesTaskIdsHiddenByValidationExpression(builder.toString());
		}
		update(activityHistorical);
	}
    	
	public boolean thereAreActivityHistoricals() {
    	// True only when the DAO reports at least one stored row.
    	return (historicalDao.getRecordsCount() > 0);
    }
	
	public boolean thereAreIncompletedHistoricals(Task task) {
		return historicalDao.thereAreIncompletedHistoricals(task);
	}
	
	/**
	 * Fills a new row from the task, the activity, the current date and time in the internal
	 * string format, and the agent-based identifier, and sets the sync flag from the communication
	 * type. On success, the result is replaced by one whose query result is a one-element list
	 * holding this historical, so callers can read it. On failure, create's result is returned
	 * unchanged.
	 */
	public DataResult<ActivityHistorical> createHistorical(Task task, ActivityTask activityTask, boolean backgroundExecution) {
		ActivityHistorical historical = new ActivityHistorical();
		
		historical.setTaskId(task.getId());
		historical.setTaskUsingInternalId(task.isUsingInternalId());
		
		DateFormatter formatter = new DateFormatter();
		String presentDate = formatter.convertDateAndTimeToStringInternalFormat(Calendar.getInstance().getTime());
		historical.setDateAndTimeStart(presentDate);
		
		historical.setActivityId(activityTask.getId());

		AgentService agentService = new AgentService(getContext());
		Agent agent = agentService.getCurrentAgent();
		historical.setIdentifier(createIdentifier(agent.getCentralId(), task.getId()));

		historical.setActivityTaskDescription(activityTask.getDescription());
		historical.setActivityTaskAlternativeId(activityTask.getAlternativeId());
		
		historical.setLocationDescription(task.getLocationDescription());
		historical.setBackgroundExecution(backgroundExecution);
		historical.setHasAudioByActivityTask(activityTask.isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit());

		setWaitingForMandatorySync(activityTask, historical);

		DataResult<ActivityHistorical> result = create(historical);

		if (result.isOk()) {
			List<ActivityHistorical> activityHistoricals = Arrays.asList(historical);
			result = new DataResult<ActivityHistorical>(true, "", activityHistoricals);
		}
		return result;
	}
    
	@Override
	public DataResult<ActivityHistorical> update(ActivityHistorical historical) {
		return historicalDao.update(historical);
	}

}
