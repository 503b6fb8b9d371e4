/*
 * Records the agent's working day as numbered intervals whenever an activity that controls the
 * journey is finalized. A caller first loads the task's travelled distance with
 * loadSumOfDistancesFromTask and then calls manageTimeWorkIntervals. That method reads the hours
 * and descriptions answered in the activity's structural-function fields, falling back to the
 * current time, and then either creates a new interval or closes the newest open one of that type.
 * The next sequence number and the open rest's hour, description and maximum rest time live in
 * AppRuntime, so they outlive this service instance. The shared distance field is added to every
 * interval created or closed.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.TimeWorkIntervalsDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.TimeWorkIntervals;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.Date;
import java.util.List;

/**
 * Service for the intervals of the agent's working day (the journey and its rests), opened and
 * closed by the activities that control the journey and sent to the server.
 */
public class TimeWorkIntervalsService extends CrudService<TimeWorkIntervals> {

    /** Interval types: the journey ("J") and a rest ("P", parada). */
    private static final String JOURNEY = "J";
    private static final String REST = "P";
    /** Working journey controls that open an interval (2 and 4 close them). */
    private static final int START_JOURNEY = 1;
    private static final int START_REST = 3;

    private final TimeWorkIntervalsDAO timeWorkIntervalsDao;
    /** Distance travelled in the task of the activity being finalized, in kilometres. */
    private double sumOfDistancesFromTask;

    public TimeWorkIntervalsService(Context context) {
        super(new TimeWorkIntervalsDAO(context));
        timeWorkIntervalsDao = (TimeWorkIntervalsDAO) super.getDAO();
    }

    public void deleteBySequence(int sequence) {
        timeWorkIntervalsDao.deleteBySequence(sequence);
    }

    public DataResult<TimeWorkIntervals> retrieveAllLimit10() {
        return timeWorkIntervalsDao.retrieveAllLimit10();
    }

    /**
     * Must run before manageTimeWorkIntervals for the same task, since openInterval and
     * closeInterval read this field; otherwise they use whatever an earlier load left, or 0 on a
     * fresh instance.
     */
    public void loadSumOfDistancesFromTask(long taskId) {
        sumOfDistancesFromTask = getServiceProvider().getService(GeoPositionHistoricalService.class).getSumOfDistancesFromTask(taskId);
    }

    /**
     * The finalized activity opens or closes the journey or a rest: opening takes a new sequence,
     * closing fills the final hour of the interval opened last of that type.
     */
    public void manageTimeWorkIntervals(TaskExecutionManager taskExecutionManager) {
        ActivityTask activityTask = taskExecutionManager.getCurrentActivityTask();
        // Nothing is recorded unless the working-journey feature toggle is on and the finalized
        // activity is flagged as a journey control.
        if (!getServiceProvider().getService(FeatureToggleService.class).getFeatureToggle().isEnableWorkingJourney()
                || !activityTask.isTimeWorkIntervalsJourneyControl())
            return;

        AppRuntime appRuntime = new AppRuntime(getContext());
        DateFormatter dateFormatter = new DateFormatter();
        // The current time without seconds is the default hour whenever the activity has no
        // answered start or finish field.
        String now = dateFormatter.parseDateToOnlyTimeWithoutSecondsISOFormat(new Date());
        // Validation expressions are not applied, so the fields of every section of the activity
        // are searched for the structural functions below.
        List<Section> sections = getServiceProvider().getService(SectionService.class)
                .retrieveSectionsFromActivityWithoutConsiderValidationExpressions(activityTask.getId()).getQueryResult();
        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();

        // Controls 1 and 3 open an interval; otherwise the finish-rest and finish-journey flags
        // decide the close, and an activity matching none of these changes nothing.
        if (activityTask.getWorkingJourneyControl() == START_JOURNEY) {
            String initialHour = getValue(sections, activityHistorical, FieldStructuralFunctionsType.TIME_INTERVALS_START_JOURNEY_TIME, now);
            openInterval(appRuntime, JOURNEY, initialHour, getValue(sections, activityHistorical, FieldStructuralFunctionsType.TIME_INTERVALS_JOURNEY_DESCRIPTION, ""));
        } else if (activityTask.getWorkingJourneyControl() == START_REST) {
            String initialHour = getValue(sections, activityHistorical, FieldStructuralFunctionsType.TIME_INTERVALS_START_REST_TIME, now);
            String description = getValue(sections, activityHistorical, FieldStructuralFunctionsType.TIME_INTERVALS_REST_DESCRIPTION, "");
            openInterval(appRuntime, REST, initialHour, description);
            // The open rest's details are also kept in AppRuntime; closing a rest resets all three
            // to empty strings.
            appRuntime.setStartRestTimeWorkIntervalsInitialHour(initialHour);
            appRuntime.setStartRestTimeWorkIntervalsDescription(description);
            appRuntime.setStartRestTimeWorkIntervalsMaxRestTime(getValue(sections, activityHistorical, FieldStructuralFunctionsType.TIME_INTERVALS_MAX_REST_TIME, ""));
        } else if (activityTask.isWorkingJourneyFinishRest()) {
            closeInterval(REST, getValue(sections, activityHistorical, FieldStructuralFunctionsType.TIME_INTERVALS_FINISH_REST_TIME, now));
            appRuntime.setStartRestTimeWorkIntervalsInitialHour("");
            appRuntime.setStartRestTimeWorkIntervalsDescription("");
            appRuntime.setStartRestTimeWorkIntervalsMaxRestTime("");
        } else if (activityTask.isWorkingJourneyFinishJourney()) {
            closeInterval(JOURNEY, getValue(sections, activityHistorical, FieldStructuralFunctionsType.TIME_INTERVALS_FINISH_JOURNEY_TIME, now));
        }
    }

    private void openInterval(AppRuntime appRuntime, String type, String initialHour, String description) {
        // The sequence continues from the one kept in AppRuntime: if it holds 5, this interval
        // gets 6, and 6 is written back only after create returns.
        int sequence = appRuntime.getTimeWorkIntervalsSequence() + 1;
        String today = new DateFormatter().parseTodayAsISOFormat();
        TimeWorkIntervals timeWorkIntervals = new TimeWorkIntervals();
        timeWorkIntervals.setSequence(sequence);
        timeWorkIntervals.setAgentId(getServiceProvider().getService(AgentService.class).getCurrentAgent().getId());
        timeWorkIntervals.setDate(today);
        timeWorkIntervals.setType(type);
        timeWorkIntervals.setInitialHour(initialHour);
        timeWorkIntervals.setDescription(description);
        // The interval starts with the distance loaded for the task whose activity opened it.
        timeWorkIntervals.setTraveledDistance(sumOfDistancesFromTask);
        create(timeWorkIntervals);
        appRuntime.setTimeWorkIntervalsSequence(sequence);
        appRuntime.setTimeWorkDate(today);
    }

    private void closeInterval(String type, String finalHour) {
        // Scans every stored interval and keeps the open one (empty final hour) of the given type
        // with the highest sequence; with open journeys 2 and 7, journey 7 is closed.
        TimeWorkIntervals lastOpen = null;
        for (TimeWorkIntervals timeWorkIntervals : retrieveAll().getQueryResult()) {
            if (type.equals(timeWorkIntervals.getType()) && TextUtils.isEmpty(timeWorkIntervals.getFinalHour())
                    && (lastOpen == null || timeWorkIntervals.getSequence() > lastOpen.getSequence()))
                lastOpen = timeWorkIntervals;
        }
        // With no open interval of that type, the close is ignored and nothing is written.
        if (lastOpen != null) {
            lastOpen.setFinalHour(finalHour);
            // The closing task's distance is added to the distance stored at opening, so the
            // interval carries both totals.
            lastOpen.setTraveledDistance(lastOpen.getTraveledDistance() + sumOfDistancesFromTask);
            update(lastOpen);
        }
    }

    /**
     * Finds the field with the structural function among the sections and returns its saved answer
     * for this execution; a missing field, a null historical, or a missing or empty answer all
     * yield the default.
     */
    private String getValue(List<Section> sections, ActivityHistorical activityHistorical, FieldStructuralFunctionsType type, String defaultValue) {
        Field field = getServiceProvider().getService(FieldService.class).retrieveStructuralFunctionField(sections, type);
        if (field == null || activityHistorical == null)
            return defaultValue;
        FieldHistorical fieldHistorical = getServiceProvider().getService(FieldHistoricalService.class)
                .retrieveByActivityHistoricalAndField(activityHistorical.getId(), field.getId()).getFirstElementFromQueryResult();
        return fieldHistorical == null || TextUtils.isEmpty(fieldHistorical.getValue()) ? defaultValue : fieldHistorical.getValue();
    }
}
