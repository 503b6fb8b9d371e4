/*
 * Reads and updates the rows that link a task to its activity tasks, each with executed,
 * finalized, keep-on-mobile, mandatory and cycle flags. Simple lookups, deletes and updates go
 * through the inherited Criteria-based retrieve, delete and update calls. Counts and cross-task
 * searches are built as raw SQL strings with the ids concatenated in, and run through
 * getRecordsCountBySQL or doQueryBySQL. readFromCursor and setContentValuesToCreateOrUpdate are
 * the two halves of the row mapping, so a new column must be added to both.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;

import java.util.List;
import java.util.Set;

public class TaskActivityTaskRelationshipDAO extends DAO<TaskActivityTaskRelationship> {

	public TaskActivityTaskRelationshipDAO(Context context) {
		super("TASKACTIVITYTASKRELATIONSHIP", context);
	}

	/**
	 * Returns a WHERE fragment that starts with " and " and refers to the alias TAR, so it only
	 * works when appended to a query that aliases this table as TAR. For example, type 7 yields "
	 * and TAR.activityTaskId IN (select AT.id from ActivityTask AT where AT.activityTypeId = 7)".
	 */
	public String addJoinWithActivityTaskVerifyExecutionSimultaneousByActivityType(long iActivityTypeId) {
		String strWhere = " and TAR.activityTaskId IN (select AT.id from ActivityTask AT where AT.activityTypeId = " +iActivityTypeId+ ")";
		return strWhere;
	}

	/**
	 * Moves every row of the old task id onto the new id in one update, keeping all flags as they
	 * were, and returns nothing.
	 */
	public void changeTaskId(long oldIdToReplace, long newId) {
		ContentValues cv = new ContentValues();
		cv.put("taskId", newId);

		update(cv, new Criteria("taskId", oldIdToReplace));
	}
	
	/**
	 * Deletes by primary key with an IN criterion built from the whole set.
	 */
	public DataResult<TaskActivityTaskRelationship> delete(Set<Long> listOfId){	
		return delete(new Criteria("id", "in", listOfId));
	}
	
	public DataResult<TaskActivityTaskRelationship> deleteByTaskId(long taskId){
		return delete(new Criteria("taskId", taskId));
	}

	/**
	 * Counts only rows whose executed column holds exactly 1, so a task with no links gives 0.
	 */
	public int getExecutedActivitiesCountOnTask(long taskId) {
		StringBuilder sql = new StringBuilder();

		sql.append("select count(*) ");
		sql.append("from TaskActivityTaskRelationship ");
		sql.append("where taskId = "+taskId+" ");
		sql.append("and executed = 1");

		return getRecordsCountBySQL(sql.toString());
	}
	
	/**
	 * Counts rows with finalized exactly 0, which is the same filter
	 * getNotFinalizedActivitiesOnTask uses to return the rows themselves.
	 */
	public int getNotFinalizedActivitiesCountOnTask(long taskId) {
		StringBuilder sql = new StringBuilder();

		sql.append("select count(*) ");
		sql.append("from TaskActivityTaskRelationship ");
		sql.append("where taskId = "+taskId+" ");
		sql.append("and finalized = 0");

		return getRecordsCountBySQL(sql.toString());
	}
	
	public DataResult<TaskActivityTaskRelationship> getNotFinalizedActivitiesOnTask(long taskId){
		
		String sql = "select * from TaskActivityTaskRelationship where taskId = " + taskId + " and finalized = 0";
		return doQueryBySQL(sql);
	}
	
	/**
	 * Results are sorted by task and then by activity task.
	 */
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{"taskId", "activityTaskId"};
	}

	/**
	 * Reports whether the task has any executed link, without the keep-on-mobile filter that
	 * taskHasSomeExecution applies.
	 */
	public boolean isThereSomeExecutedActivity(long taskId) {
		String sql = "select count(*) from TaskActivityTaskRelationship where executed = 1" + " and taskId = " + taskId;

		int count = getRecordsCountBySQL(sql);

		return (count > 0);
	}

	/**
	 * The boolean is turned into the literal 1 or 0 before it goes into the SQL, and the result is
	 * true as soon as the count is above zero.
	 */
	public boolean isThereSomeRelationship(long activityTaskId, long taskId, boolean executed) {
		
		String strExecuted;
		if(executed)
			strExecuted = "1";
		else
			strExecuted = "0";
			
		String sql = 
			"select count(*) " +
			"from TaskActivityTaskRelationship " +
			"where taskId = " + taskId + " " +
			"and activityTaskId = " + activityTaskId + " " +
			"and finalized = " + strExecuted + " " +
			"limit 1";
		
		return getRecordsCountBySQL(sql) > 0;
	}

	public DataResult<TaskActivityTaskRelationship> retrieveByTaskId(long taskId){
		return retrieve(new Criteria("taskId", taskId));
	}

	public DataResult<TaskActivityTaskRelationship> retrieveByTaskIdAndActivityId(long iTaskId, long iActivityTaskId){
		return retrieve(new Criteria("taskId", iTaskId).and("activityTaskId", iActivityTaskId));
	}

	public DataResult<TaskActivityTaskRelationship> retrieveExecutedByTaskId(long taskId) {
		return retrieve(new Criteria("taskId", taskId).and("executed", Boolean.TRUE));
	}
	
	/**
	 * Matches any finalized value other than 1, unlike the finalized = 0 filter of the raw-SQL
	 * methods.
	 */
	public DataResult<TaskActivityTaskRelationship> retrieveNonFinalizedByTaskId(long taskId) {
		return retrieve(new Criteria("taskId", taskId).and("finalized", "<>", 1));
	}
	
	/**
	 * Chains four criteria: same task, not finalized, not executed, and an activity task id
	 * outside the given list.
	 */
	public DataResult<TaskActivityTaskRelationship> retrieveNotFinalizedAndNotExecutedByTaskIdRemovingRecordsWithActivitiesIdsOnList(long taskId, List<Long> listOfActivityTaskIdsToRemove){
		return retrieve(
				new Criteria("taskId", taskId).and("finalized", Boolean.FALSE).
				and("executed", Boolean.FALSE).
				and("activityTaskId", "not in", listOfActivityTaskIdsToRemove));
	}

	/**
	 * "taskId not in(x)" with a single value selects every task except x, and only executed links
	 * not kept on the mobile qualify.
	 */
	public DataResult<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTask(long taskId) {
			String sql = "select * from TaskActivityTaskRelationship where executed = 1" + " and activityTaskKeepOnMobile = 0" + " and taskId not in(" + taskId + ")";

		return doQueryBySQL(sql);
	}

	/**
	 * Uses the TAR alias so that the fragment from
	 * addJoinWithActivityTaskVerifyExecutionSimultaneousByActivityType can be appended, which
	 * limits the matches to activity tasks of the given type.
	 */
	public DataResult<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTaskByActivityType(long taskId, long iActivityTypeId) {
		
		String sql = "select * from TaskActivityTaskRelationship TAR where TAR.executed = 1" + " and activityTaskKeepOnMobile = 0" + " and TAR.taskId <> " + taskId +
		addJoinWithActivityTaskVerifyExecutionSimultaneousByActivityType(iActivityTypeId);
		
		return doQueryBySQL(sql);
	}

	/**
	 * Unlike isThereSomeExecutedActivity, links with activityTaskKeepOnMobile set are not counted
	 * here.
	 */
	public boolean taskHasSomeExecution(long taskId) {
		String sql = "select count(*) from TaskActivityTaskRelationship where executed = 1" + " and activityTaskKeepOnMobile = 0" + " and taskId = " + taskId;
		long count = getRecordsCountBySQL(sql);

		return (count > 0);
	}
	
	/**
	 * Every row of the old task gets the new task id and the same two flags, whatever their
	 * earlier values were.
	 */
	public void updateTaskIdAndFlagsByTaskId(long oldTaskId, long newTaskId, boolean executed, boolean finalized) {
		ContentValues cv = new ContentValues();
		
		cv.put("taskId", newTaskId);
		cv.put("executed", executed);
		cv.put("finalized", finalized);

		update(cv, new Criteria("taskId", oldTaskId));
	}

	/**
	 * Sets executed and the keep-on-mobile flag on the single task and activity pair and leaves
	 * finalized as it was.
	 */
	public DataResult<TaskActivityTaskRelationship> updateToExecuted(long taskId, long activityId, boolean keepOnMobile) {
		
		ContentValues cv = new ContentValues();
		cv.put("executed", Boolean.TRUE);
		cv.put("activityTaskKeepOnMobile", keepOnMobile);

		return update(cv, new Criteria("taskId", taskId).and(new Criteria("activityTaskId", activityId)));
	}
	
	/**
	 * Like updateToExecuted, but it also marks the link finalized in the same update.
	 */
	public DataResult<TaskActivityTaskRelationship> updateToExecutedAndFinalized(long taskId, long activityId, boolean keepOnMobile) {
		
		ContentValues cv = new ContentValues();
		cv.put("executed", Boolean.TRUE);
		cv.put("finalized", Boolean.TRUE);
		cv.put("activityTaskKeepOnMobile", keepOnMobile);
		
		return update(cv, new Criteria("taskId", taskId).and(new Criteria("activityTaskId", activityId)));
	}
	

	/**
	 * Rows for an object are matched on id alone.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskActivityTaskRelationship object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected TaskActivityTaskRelationship readFromCursor(Cursor c) {
		TaskActivityTaskRelationship tastActivityTaskRelationship = new TaskActivityTaskRelationship();
		tastActivityTaskRelationship.setId(c.getLong(c.getColumnIndexOrThrow("id")));
		tastActivityTaskRelationship.setTaskId(c.getLong(c.getColumnIndexOrThrow("taskId")));
		tastActivityTaskRelationship.setActivityTaskId(c.getLong(c.getColumnIndexOrThrow("activityTaskId")));
		// Flags are read as integers, and only the value 1 maps to true.
		tastActivityTaskRelationship.setExecuted(c.getInt(c.getColumnIndexOrThrow("executed")) == 1);
		tastActivityTaskRelationship.setFinalized(c.getInt(c.getColumnIndexOrThrow("finalized")) == 1);
		tastActivityTaskRelationship.setMandatoryActivityTaskOnTaskRelationship(c.getInt(c.getColumnIndexOrThrow("mandatoryActivityTaskOnTaskRelationship")) == 1);
		tastActivityTaskRelationship.setActivityTaskKeepOnMobile(c.getInt(c.getColumnIndexOrThrow("activityTaskKeepOnMobile")) == 1);
		tastActivityTaskRelationship.setHasCycle(c.getInt(c.getColumnIndexOrThrow("hasCycle")) == 1);

		return tastActivityTaskRelationship;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TaskActivityTaskRelationship object, ContentValues cv) {
		// The id is always written here, including 0, unlike the historical DAOs, which leave out
		// a zero id.
		cv.put("id", object.getId());
		cv.put("taskId", object.getTaskId());
		cv.put("activityTaskId", object.getActivityTaskId());
		cv.put("executed", object.isExecuted());
		cv.put("finalized", object.isFinalized());
		cv.put("mandatoryActivityTaskOnTaskRelationship", object.isMandatoryActivityTaskOnTaskRelationship());
		cv.put("activityTaskKeepOnMobile", object.isActivityTaskKeepOnMobile());
		cv.put("hasCycle", object.isHasCycle());
	}

}
