/*
 * Sends locally stored task work-cycle historicals to the business service and removes the local
 * rows the server has accepted. sendData loads the pending list into the historicalList field and
 * only then calls transferData. The inherited connect builds its request body from that same field
 * through getDataAsJson, so the field must be filled before connecting.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityTaskCycleExecutionHistorical;
import com.cyvavik.umovandroid.model.BusinessResponseProcessResult;
import com.cyvavik.umovandroid.service.ActivityTaskCycleExecutionHistoricalReadyToBeSentService;

import java.util.List;

import json.JsonMapper;

public class ActivityTaskCycleExecutionSyncController extends BusinessCommunicationSyncController {

    /**
     * Set by sendData and read by getDataAsJson during connect; it is null until sendData runs.
     */
    private List<ActivityTaskCycleExecutionHistorical> historicalList;

    public ActivityTaskCycleExecutionSyncController(Context context) {
        super(context);
    }

    private void transferData(ActivityTaskCycleExecutionHistoricalReadyToBeSentService activityTaskCycleExecutionHistoricalReadyToBeSentService) {
        try{

            List<BusinessResponseProcessResult> processResultList = connect();

            if (processResultList != null) {
                for (BusinessResponseProcessResult result : processResultList) {

                    // Each result id holds two underscore-separated numbers: "12_34", for example,
                    // yields task 12 and activity task 34 for the delete below.
                    String[] keys = splitKey(result.getId());

                    // Rows are deleted on success and also on a 422 rejection, so records the
                    // server cannot process are not resent; other failures keep the row for a
                    // later attempt.
                    if (!result.isSuccess() && !isUnprocessableRecord(result)) {
                        continue;
                    }

                    activityTaskCycleExecutionHistoricalReadyToBeSentService.deleteByTaskAndActivityTask(Long.parseLong(keys[0]), Long.parseLong(keys[1]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrlServicePath() {
        return "/task/computeWorkCycle";
    }

    @Override
    public String getDataAsJson() {
        return new JsonMapper().toJson(historicalList);
    }

    public void sendData() {

        ActivityTaskCycleExecutionHistoricalReadyToBeSentService activityTaskCycleExecutionHistoricalReadyToBeSentService = new ActivityTaskCycleExecutionHistoricalReadyToBeSentService(getContext());

        historicalList = activityTaskCycleExecutionHistoricalReadyToBeSentService.retrieveWithTaskWithCentralId().getQueryResult();

        // Nothing is sent when no row is ready.
        if (historicalList.size() > 0) {
            transferData(activityTaskCycleExecutionHistoricalReadyToBeSentService);
        }

    }
}
