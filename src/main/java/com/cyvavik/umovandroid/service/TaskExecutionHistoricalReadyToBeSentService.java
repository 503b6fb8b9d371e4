/*
 * Builds begin and end task execution records stamped with the current time and sync counter and
 * stores them in the send queue. It also maintains that queue: task ids are rewritten to central
 * ids, sent records are deleted by id, and a begin record held by TaskExecutionHistoricalService
 * is moved here.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskExecutionHistoricalReadyToBeSentDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskExecutionHistorical;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.Date;
import java.util.List;

/**
 * Service for the begin and end of task executions waiting to be sent to the server.
 */
public class TaskExecutionHistoricalReadyToBeSentService extends CrudService<TaskExecutionHistorical> {

    private final TaskExecutionHistoricalReadyToBeSentDAO historicalDao;

    public TaskExecutionHistoricalReadyToBeSentService(Context context) {
        super(new TaskExecutionHistoricalReadyToBeSentDAO(context));
        historicalDao = (TaskExecutionHistoricalReadyToBeSentDAO) getDAO();
    }

    public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
        for (TaskIdChange taskIdChange : taskIdChanges) {
            // Changes are applied one by one in list order, each replacing a current task id by
            // its new one in the queued records.
            historicalDao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId());
        }
    }

    /**
     * A begin record (type 0) put straight into the queue to be sent.
     */
    public TaskExecutionHistorical createExecutionBeginHistoricalToSendImediately(long taskId, boolean isBackgroundExecution) {
        TaskExecutionHistorical executionHistorical = newExecutionHistorical(taskId, 0, isBackgroundExecution);
        create(executionHistorical);
        return executionHistorical;
    }

    /**
     * An end record (type 1) of the execution finished by the given activity historical.
     */
    public void createExecutionEndHistorical(long taskId, long activityHistoricalId, Boolean isBackgroundExecution) {
        // isBackgroundExecution is unboxed here, so a null Boolean throws NullPointerException
        // before anything is stored.
        TaskExecutionHistorical executionHistorical = newExecutionHistorical(taskId, 1, isBackgroundExecution);
        executionHistorical.setActivityHistoricalId(activityHistoricalId);
        create(executionHistorical);
    }

    /**
     * The stored begin record leaves its own table and is queued under a new id.
     */
    public void moveBeginHistoricalToReadyToBeSent(TaskExecutionHistorical beginHistorical) {
        // The delete must run before the id is reset, since it uses the record's stored id;
        // setting the id to 0 then lets create store it as a new row.
        new TaskExecutionHistoricalService(getContext()).delete(beginHistorical);
        beginHistorical.setId(0L);
        create(beginHistorical);
    }

    public DataResult<TaskExecutionHistorical> deleteByTaskId(long taskId) {
        return historicalDao.deleteByTaskId(taskId);
    }

    public DataResult<TaskExecutionHistorical> deleteSentHistoricals(List<Long> historicalIds) {
        return historicalDao.deleteSentHistoricals(historicalIds);
    }

    private TaskExecutionHistorical newExecutionHistorical(long taskId, int historicalType, boolean isBackgroundExecution) {
        TaskExecutionHistorical executionHistorical = new TaskExecutionHistorical();
        executionHistorical.setTaskId(taskId);
        executionHistorical.setBackgroundExecution(isBackgroundExecution);
        executionHistorical.setHistoricalType(historicalType);
        // Time and sync counter are taken when the record is built, not when it is sent.
        executionHistorical.setDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
        executionHistorical.setSyncCounter(SyncCounterAndVerbasService.getInstance().getSyncCounter());
        return executionHistorical;
    }
}
