/*
 * Manages relationship records that link a task id to an activity-task id, each with executed and
 * finalized flags. Most methods pass straight through to TaskActivityTaskRelationshipDAO. The ones
 * with their own logic turn records into id lists or sets, evaluate show-activity validation
 * expressions to decide whether a pending activity still counts, flag tasks that have some
 * executed activity for an alert icon, and move relationships onto a recreated task. Task id
 * changes are handed to the DAO one pair at a time, in list order.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskActivityTaskRelationshipDAO;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskActivityTaskRelationshipService extends CrudService<TaskActivityTaskRelationship> {

    /**
     * Cast from the DAO given to super, so the typed queries below can be called. It can be
     * assigned only after super has stored that DAO.
     */
    private final TaskActivityTaskRelationshipDAO relationshipDao;

    public TaskActivityTaskRelationshipService(Context context) {
        super(new TaskActivityTaskRelationshipDAO(context));
        relationshipDao = (TaskActivityTaskRelationshipDAO) getDAO();
    }

    /**
     * Keeps the input order and any duplicate activity ids. The list is presized to the input
     * size.
     */
    private List<Long> convertToActivitiesIdsList(List<TaskActivityTaskRelationship> taskActivityTaskRelationshipList) {
        List<Long> ids = new ArrayList<>(taskActivityTaskRelationshipList.size());
        for (TaskActivityTaskRelationship relationship : taskActivityTaskRelationshipList) {
            ids.add(relationship.getActivityTaskId());
        }
        return ids;
    }

    /**
     * Duplicate activity ids collapse. Example: relationships for activities 5, 7 and 5 give {5,
     * 7}.
     */
    private Set<Long> convertToActivitiesIdsSet(List<TaskActivityTaskRelationship> taskActivityTaskRelationshipList) {
        Set<Long> ids = new HashSet<>(taskActivityTaskRelationshipList.size());
        for (TaskActivityTaskRelationship relationship : taskActivityTaskRelationshipList) {
            ids.add(relationship.getActivityTaskId());
        }
        return ids;
    }

    /**
     * Each change pair goes to the DAO separately, in the order of the list.
     */
    public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
        for (TaskIdChange taskIdChange : taskIdChanges) {
            relationshipDao.changeTaskId(taskIdChange.getCurrentId(), taskIdChange.getNewId());
        }

    }

    public DataResult<TaskActivityTaskRelationship> delete(Set<Long> activityTaskIdSet) {
        return relationshipDao.delete(activityTaskIdSet);
    }

    public DataResult<TaskActivityTaskRelationship> deleteByTaskId(long taskId) {
        return relationshipDao.deleteByTaskId(taskId);
    }

    public int getExecutedActivitiesCountOnTask(long taskId) {
        return relationshipDao.getExecutedActivitiesCountOnTask(taskId);
    }

    public int getNotFinalizedActivitiesCountOnTask(long taskId) {
        return relationshipDao.getNotFinalizedActivitiesCountOnTask(taskId);
    }

    /**
     * An activity counts as available when a relationship exists for the task and activity with
     * executed equal to false.
     */
    public boolean isActivityAvailableToExecuteOnTask(ActivityTask activityTask, Task task) {
        long activityTaskId = activityTask.getId();
        long taskId = task.getId();
        boolean executed = false;
        return relationshipDao.isThereSomeRelationship(activityTaskId, taskId, executed);
    }

    /**
     * A task and activity with no relationship is treated as not executed.
     */
    public boolean isActivityExecutedOnTask(ActivityTask activityTask, Task task) {
        TaskActivityTaskRelationship relationship = this.retrieveByTaskAndActivity(task, activityTask);
        if (relationship == null) {
            return false;
        } else {
            return relationship.isExecuted();
        }
    }

    public boolean isThereSomeExecutedActivity(long taskId) {
        return relationshipDao.isThereSomeExecutedActivity(taskId);
    }

    /**
     * Loads the not-finalized relationships, fetches their activities by id, and runs the
     * show-activity validation expressions for each one. It returns true at the first activity
     * whose flow is anything other than 6. With no pending relationships, or when every activity
     * yields flow 6, it returns false.
     */
    public boolean isThereSomeNotFinalizedActivityOnTask(Task task, TaskExecutionManager taskExecutionManager) {
        DataResult<TaskActivityTaskRelationship> result = relationshipDao.getNotFinalizedActivitiesOnTask(task.getId());
        List<TaskActivityTaskRelationship> notFinalizedActivitiesOnTask = result.getQueryResult();
        if (notFinalizedActivitiesOnTask.size() > 0) {
            List<Long> activityTaskIds = new ArrayList<>();
            for (TaskActivityTaskRelationship relationship : notFinalizedActivitiesOnTask) {
                activityTaskIds.add(relationship.getActivityTaskId());
            }
            ActivityTaskService activityTaskService = new ActivityTaskService(getContext());
            DataResult<ActivityTask> activityTasksResult = activityTaskService.retrieveByIds(activityTaskIds);
            List<ActivityTask> notFinalizedActivities = activityTasksResult.getQueryResult();
            for (ActivityTask activityTask : notFinalizedActivities) {
                // The activity is set as the current one before evaluation so the expressions can
                // see it. It is cleared right afterwards, so later evaluations do not pick up a
                // stale activity.
                taskExecutionManager.setCurrentActivityTaskForExpression(activityTask);
                ExpressionsFlow flow = taskExecutionManager.getExpressionsController().executeShowActivitiesValidationExpressions(activityTask.getId(), taskExecutionManager);
                taskExecutionManager.setCurrentActivityTaskForExpression(null);
                // Flow 6 hides the activity, so it does not count as pending
                if (flow.getFlow() != 6) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the first match or null. Callers treat null as there being no link.
     */
    public TaskActivityTaskRelationship retrieveByTaskAndActivity(Task task, ActivityTask activityTask) {
        DataResult<TaskActivityTaskRelationship> dataResult = relationshipDao.retrieveByTaskIdAndActivityId(task.getId(), activityTask.getId());
        if (dataResult.getQueryResult().size() > 0) {
            return dataResult.getQueryResult().get(0);
        }
        return null;
    }

    public DataResult<TaskActivityTaskRelationship> retrieveByTaskId(long taskId) {
        return relationshipDao.retrieveByTaskId(taskId);
    }

    public Set<Long> retrieveExecutedActivitiesIdsRelatedToTask(Task task) {
        DataResult<TaskActivityTaskRelationship> dataResult = relationshipDao.retrieveExecutedByTaskId(task.getId());
        return convertToActivitiesIdsSet(dataResult.getQueryResult());
    }

    public List<Long> retrieveNonFinalizedActivitiesIdsRelatedToTask(Task task) {
        DataResult<TaskActivityTaskRelationship> dataResult = this.retrieveNonFinalizedByTaskId(task.getId());
        return convertToActivitiesIdsList(dataResult.getQueryResult());
    }

    public DataResult<TaskActivityTaskRelationship> retrieveNonFinalizedByTaskId(long taskId) {
        return relationshipDao.retrieveNonFinalizedByTaskId(taskId);
    }

    public DataResult<TaskActivityTaskRelationship> retrieveNotFinalizedAndNotExecutedByTaskIdRemovingRecordsWithActivitiesIdsOnList(long taskId, List<Long> activitiesToExcludeIds) {
        return relationshipDao.retrieveNotFinalizedAndNotExecutedByTaskIdRemovingRecordsWithActivitiesIdsOnList(taskId, activitiesToExcludeIds);
    }

    public List<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTask(Task task) {
        return relationshipDao.retrieveSomeExecutedActivityOnAnotherTask(task.getId()).getQueryResult();
    }

    public List<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTaskByActivityType(Task task) {
        DataResult<TaskActivityTaskRelationship> result = relationshipDao.retrieveSomeExecutedActivityOnAnotherTaskByActivityType(task.getId(), task.getActivityTypeId());
        return result.getQueryResult();
    }

    /**
     * Does nothing unless the system parameter for the alert icon is on. A null relationships list
     * means all records are loaded. For each task, the first executed relationship with the same
     * task id sets the flag and ends that task's scan. The flag is never set to false, so a task
     * already flagged stays flagged. The cost is tasks times relationships.
     */
    public void setSomeActivityTaskAsExecutedOnTask(List<Task> tasks, List<TaskActivityTaskRelationship> relationships) {
        SystemParametersService systemParametersService = new SystemParametersService(getContext());
        boolean show = systemParametersService.getSystemParameters().isShowAlertIconOnTaskWithSomeExecution();
        if (!show) {
            return;
        }
        if (relationships == null) {
            relationships = this.retrieveAll().getQueryResult();
        }
        boolean executed;
        for (Task task : tasks) {
            for (TaskActivityTaskRelationship relationship : relationships) {
                if (relationship.getTaskId() == task.getId()) {
                    executed = relationship.isExecuted();
                    if (executed) {
                        task.setHasSomeActivityTaskExecuted(true);
                        break;
                    }
                }
            }
        }
    }

    public boolean taskHasSomeExecution(long taskId) {
        return relationshipDao.taskHasSomeExecution(taskId);
    }

    /**
     * Moves every relationship of the previous task onto the recreated task id. False is passed as
     * the finalized status for both the non-executed and the executed activities.
     */
    public void transferRelationshipsToRecreatedTask(Task previousTask, Task recreatedTask) {
        long previousTaskId = previousTask.getId();
        long recreatedTaskId = recreatedTask.getId();
        boolean nonExecutedActivityTaskFinalizedStatus = false;
        boolean executedActivityTaskFinalizedStatus = false;
        relationshipDao.updateTaskIdAndFlagsByTaskId(previousTaskId, recreatedTaskId, nonExecutedActivityTaskFinalizedStatus, executedActivityTaskFinalizedStatus);
    }

    /**
     * Sets the executed flag for one task and activity pair, as the DAO defines it.
     */
    public DataResult<TaskActivityTaskRelationship> updateToExecuted(long taskId, long activityTaskId, boolean executed) {
        return relationshipDao.updateToExecuted(taskId, activityTaskId, executed);
    }

    /**
     * The flag is passed as finalized here, unlike executed in updateToExecuted.
     */
    public DataResult<TaskActivityTaskRelationship> updateToExecutedAndFinalized(long taskId, long activityTaskId, boolean finalized) {
        return relationshipDao.updateToExecutedAndFinalized(taskId, activityTaskId, finalized);
    }

}
