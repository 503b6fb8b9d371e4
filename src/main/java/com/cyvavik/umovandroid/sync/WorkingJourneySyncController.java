/*
 * Sends the working-journey records returned by the ready-to-be-sent service to the daily-resume
 * endpoint when the working-journey toggle is on. It deletes each record the server accepted or
 * marked unprocessable. sendData loads workingJourneys, getDataAsJson serializes them for connect
 * in the parent class, and transferData maps each result id back to a task id and date.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.umovandroid.model.BusinessResponseProcessResult;
import com.cyvavik.umovandroid.model.WorkingJourney;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.WorkingJourneyReadyToBeSentService;

import java.util.List;

import com.google.gson.Gson;

public class WorkingJourneySyncController extends BusinessCommunicationSyncController {

    private List<WorkingJourney> workingJourneys;

    public WorkingJourneySyncController(Context context) {
        super(context);
    }

    /**
     * splitKey splits the result id into the task central id at index 0 and the date at index 1. A
     * parse failure or any other exception stops processing of the remaining results.
     */
    private void transferData(WorkingJourneyReadyToBeSentService workingJourneyReadyToBeSentService) {
        try {
            String[] idWithTaskCentralIdAndDate;
            List<BusinessResponseProcessResult> responseProcessResultList = connect();
            if (responseProcessResultList != null) {
                for (BusinessResponseProcessResult businessResponseProcessResult : responseProcessResultList) {
                    idWithTaskCentralIdAndDate = splitKey(businessResponseProcessResult.getId());
                    if (businessResponseProcessResult.isSuccess() || isUnprocessableRecord(businessResponseProcessResult)) {
                        workingJourneyReadyToBeSentService.deleteByTaskAndDate(Long.parseLong(idWithTaskCentralIdAndDate[0]), idWithTaskCentralIdAndDate[1]);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getDataAsJson() {
        return new Gson().toJson(workingJourneys);
    }

    @Override
    public String getUrlServicePath() {
        return "/task/computeDailyResume";
    }

    public void sendData() {
        if (new FeatureToggleService(getContext()).getFeatureToggle().isEnableWorkingJourney()) {
            WorkingJourneyReadyToBeSentService workingJourneyReadyToBeSentService = new WorkingJourneyReadyToBeSentService(getContext());
            workingJourneys = workingJourneyReadyToBeSentService.retrieveWithTaskWithCentralIdLimit10().getQueryResult();
            // Nothing is sent when the batch is empty, so connect is never called with an empty
            // list.
            if (workingJourneys.size() > 0) {
                transferData(workingJourneyReadyToBeSentService);
            }
        }
    }

}
