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
 * Service over the task execution records (begin and end of a task's execution) waiting to be
 * sent.
 */
public class TaskExecutionHistoricalReadyToBeSentService extends CrudService<TaskExecutionHistorical> {

    private final TaskExecutionHistoricalReadyToBeSentDAO readyToBeSentDao;

    public TaskExecutionHistoricalReadyToBeSentService(Context context) {
        super(new TaskExecutionHistoricalReadyToBeSentDAO(context));
        this.readyToBeSentDao = (TaskExecutionHistoricalReadyToBeSentDAO) getDAO();
    }

    public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
        for (TaskIdChange taskIdChange : taskIdChanges) {
            readyToBeSentDao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId());
        }
    }

    /**
     * The end record of a task's execution (type 1), stamped with the current time and sync
     * counter, as TaskExecutionHistoricalService stamps the begin record.
     */
    public TaskExecutionHistorical createExecutionEndHistorical(long taskId, long activityHistoricalId, boolean isBackgroundExecution) {
        TaskExecutionHistorical executionHistorical = new TaskExecutionHistorical();
        executionHistorical.setTaskId(taskId);
        executionHistorical.setActivityHistoricalId(activityHistoricalId);
        executionHistorical.setBackgroundExecution(isBackgroundExecution);
        executionHistorical.setHistoricalType(1);
        executionHistorical.setDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
        executionHistorical.setSyncCounter(SyncCounterAndVerbasService.getInstance().getSyncCounter());
        create(executionHistorical);
        return executionHistorical;
    }

    public DataResult<TaskExecutionHistorical> deleteByTaskId(long taskId) {
        return readyToBeSentDao.deleteByTaskId(taskId);
    }

    public DataResult<TaskExecutionHistorical> deleteSentHistoricals(List<Long> ids) {
        return readyToBeSentDao.deleteSentHistoricals(ids);
    }
}
