/*
 * Sends stored work-interval records to the journey-schedules endpoint when the working-journey
 * toggle is on, then cleans up local records according to per-record server results. sendData
 * loads the batch into workIntervals, which getDataAsJson serializes for connect in the parent
 * class. Each result id is split into a date and a sequence to find the matching local records.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.BusinessResponseProcessResult;
import com.cyvavik.umovandroid.model.TimeWorkIntervals;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.TimeWorkIntervalsService;

import java.util.List;

import com.google.gson.Gson;

public class TimeWorkIntervalsSyncController extends BusinessCommunicationSyncController {

    /**
     * Batch loaded by sendData. Both the JSON payload and the deletion matching use it, so it must
     * be set before transferData runs.
     */
    private List<TimeWorkIntervals> workIntervals;

    public TimeWorkIntervalsSyncController(Context context) {
        super(context);
    }

    /**
     * Server ids are split by splitKey, with index 1 taken as the date and index 2 as the
     * sequence. Any exception, including a non-numeric sequence, skips the remaining results and
     * is only printed.
     */
    private void transferData(String todayAsIsoFormatString, TimeWorkIntervalsService timeWorkIntervalsService) {
        try {
            String[] idWithSequenceAndDate;
            List<BusinessResponseProcessResult> responseProcessResultList = connect();
            if (responseProcessResultList != null) {
                for (BusinessResponseProcessResult businessResponseProcessResult : responseProcessResultList) {
                    idWithSequenceAndDate = splitKey(businessResponseProcessResult.getId());
                    String date = idWithSequenceAndDate[1];
                    String sequence = idWithSequenceAndDate[2];
                    if (businessResponseProcessResult.isSuccess()) {
                        deleteSentRecordsWithInitialAndFinalHoursFilledOrNotToday(timeWorkIntervalsService, Integer.parseInt(sequence), date, todayAsIsoFormatString);
                    } else if (isUnprocessableRecord(businessResponseProcessResult)) {
                        timeWorkIntervalsService.deleteBySequence(Integer.parseInt(sequence));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A successfully sent interval is kept only if it is for today and still lacks its initial or
     * final hour, so it can be sent again once complete. Example: today's record with only an
     * initial hour stays, while a record from an earlier day is deleted whatever its hours.
     */
    public void deleteSentRecordsWithInitialAndFinalHoursFilledOrNotToday(TimeWorkIntervalsService timeWorkIntervalsService, int sequenceFromServer, String dateFromServer, String todayAsIsoFormatString) {
        for (TimeWorkIntervals entry : workIntervals) {
            if (entry.getSequence() == sequenceFromServer && entry.getDate().equals(dateFromServer)) {
                if ((!TextUtils.isEmpty(entry.getInitialHour()) && !TextUtils.isEmpty(entry.getFinalHour())) || !dateFromServer.equals(todayAsIsoFormatString)) {
                    timeWorkIntervalsService.delete(entry);
                }
            }
        }
    }

    @Override
    public String getDataAsJson() {
        return new Gson().toJson(workIntervals);
    }

    @Override
    public String getUrlServicePath() {
        return "/agent/computeJourneySchedules";
    }

    public void sendData() {
        if (new FeatureToggleService(getContext()).getFeatureToggle().isEnableWorkingJourney()) {
            String todayAsIsoFormatString = new DateFormatter().parseTodayAsISOFormat();
            TimeWorkIntervalsService timeWorkIntervalsService = new TimeWorkIntervalsService(getContext());
            workIntervals = timeWorkIntervalsService.retrieveAllLimit10().getQueryResult();
            if (workIntervals.size() > 0) {
                transferData(todayAsIsoFormatString, timeWorkIntervalsService);
            }
        }
    }

}
