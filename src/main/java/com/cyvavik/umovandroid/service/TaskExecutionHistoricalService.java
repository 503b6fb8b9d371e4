/*
 * Writes task execution history rows and moves completed rows into a separate ready-to-be-sent
 * store. Begin rows get historical type 0, the current timestamp and the sync counter from the
 * SyncCounterAndVerbasService singleton. Task id replacements go to the DAO one pair at a time, in
 * list order.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskExecutionHistoricalDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionHistorical;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.Date;
import java.util.List;

public class TaskExecutionHistoricalService extends CrudService<TaskExecutionHistorical> {

    private final TaskExecutionHistoricalDAO historicalDao;

    public TaskExecutionHistoricalService(Context context) {
        super(new TaskExecutionHistoricalDAO(context));
        historicalDao = (TaskExecutionHistoricalDAO) getDAO();
    }

    public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
        for (TaskIdChange taskIdChange : taskIdChanges) {
            historicalDao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId());
        }
    }

    /**
     * Returns the same object that was passed to create.
     */
    public TaskExecutionHistorical createExecutionBeginHistorical(long taskId, boolean isBackgroundExecution) {
        TaskExecutionHistorical executionHistorical = new TaskExecutionHistorical();
        executionHistorical.setTaskId(taskId);
        executionHistorical.setBackgroundExecution(isBackgroundExecution);
        executionHistorical.setHistoricalType(0);
        DateFormatter dateFormatter = new DateFormatter();
        executionHistorical.setDateAndTime(dateFormatter.convertDateAndTimeToStringInternalFormat(new Date()));
        executionHistorical.setSyncCounter(SyncCounterAndVerbasService.getInstance().getSyncCounter());
        create(executionHistorical);
        return executionHistorical;
    }

    /**
     * Tasks that already report a begin historical are skipped, so a task does not get a second
     * begin row from this batch.
     */
    public void createTaskBatchExecutionBeginHistoricals(List<Task> tasks) {
        for (Task task : tasks) {
            if (!task.hasBeginExecutionHistorical()) {
                createExecutionBeginHistorical(task.getId(), false);
            }
        }

    }

    public DataResult<TaskExecutionHistorical> deleteBeginExecutionHistoricalByTaskId(long taskId) {
        return historicalDao.deleteBeginExecutionHistoricalByTaskId(taskId);
    }

    public DataResult<TaskExecutionHistorical> deleteByActivityHistoricalId(long activityHistoricalId) {
        return historicalDao.deleteByActivityHistoricalId(activityHistoricalId);
    }

    /**
     * Each completed row is deleted here, then its id is set to 0 and it is created in the
     * ready-to-be-sent store. The id carried over from this table is therefore not reused in the
     * other store.
     */
    public void moveCompletedToReadyToBeSentStructure() {
        List<TaskExecutionHistorical> completedHistoricals = historicalDao.retrieveCompletedHistoricals().getQueryResult();
        if (completedHistoricals.size() > 0) {
            CrudService readyToBeSentCrudService = new TaskExecutionHistoricalReadyToBeSentService(getContext());
            for (TaskExecutionHistorical historical : completedHistoricals) {
                delete(historical);
                historical.setId(0L);
                readyToBeSentCrudService.create(historical);
            }
        }
    }

    public DataResult<TaskExecutionHistorical> retrieveBeginHistoricalByTaskId(long taskId) {
        return historicalDao.retrieveBeginHistoricalByTaskId(taskId);
    }

    public DataResult<TaskExecutionHistorical> retrieveByTaskId(long taskId) {
        return historicalDao.retrieveByTaskId(taskId);
    }

}
