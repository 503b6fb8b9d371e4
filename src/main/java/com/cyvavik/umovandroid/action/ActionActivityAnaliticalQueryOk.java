/*
 * Checks a start and end date and, if the range is valid, runs a foreground sync that asks for an
 * analytical query; otherwise it shows a localized date error. The constructor only stores the
 * inputs, and all the work happens in run(). run() calls isValidDateComparation() first and builds
 * the sync only on success. The anonymous SyncListener has empty sync begin and end handlers and
 * returns null for the action behavior. Its one real job is to hand getData()'s encoded string to
 * the controller through getDataOnlineQuery().
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

import java.util.Calendar;
import java.util.Date;

public class ActionActivityAnaliticalQueryOk extends ActionBehavior {
    private final Date startDate;
    private final Date endDate;
    private final EnabledActivity activityTask;
    private final int filter;
    private final String localeId;
    private final String observation;
    private final DateFormatter dateFormatter = new DateFormatter();

    public ActionActivityAnaliticalQueryOk(Activity activity, boolean actionDependsOnConnectivity,
                                           Date startDate, Date endDate, EnabledActivity activityTask,
                                           int filter, String localeId, String observation) {
        super(activity, actionDependsOnConnectivity);
        this.startDate = startDate;
        this.endDate = endDate;
        this.activityTask = activityTask;
        this.filter = filter;
        this.localeId = localeId;
        this.observation = observation;
    }

    /**
     * Returns true when the end date is on or after the start date. For example, equal timestamps
     * pass through equals(), and an end date one day before the start fails. Any exception, such
     * as one from a null date reaching Calendar.setTime, is swallowed and leaves the result false,
     * so the caller shows the date error message.
     */
    private boolean isValidDateComparation() {
        boolean isValidDateComparation = false;
        try {
            Calendar startDateCalendar = Calendar.getInstance();
            startDateCalendar.setTime(startDate);
            Calendar endDateCalendar = Calendar.getInstance();
            endDateCalendar.setTime(endDate);
            isValidDateComparation = endDateCalendar.after(startDateCalendar) || endDateCalendar.equals(startDateCalendar);
        } catch (Exception ignored) {
        }
        return isValidDateComparation;
    }

    @Override
    public void run() {
        if (isValidDateComparation()) {
            // The listener is built inline so that getDataOnlineQuery can read this action's
            // fields through getData() when the controller asks for the query.
            ForegroundSyncController syncController = new ForegroundSyncController(getActivity(),
                    getProcessingDialog(), 10, new SyncListener() {

                @Override
                public void onSyncEnd(boolean result, SyncResult syncResult, boolean idleTimeExceeded) {
                }

                @Override
                public void onSyncBegin() {

                }

                @Override
                public ActionBehavior getActionBehavior() {
                    return null;
                }

                @Override
                public String getDataOnlineQuery() {
                    return getData();
                }

            });
            syncController.sync();
        } else {
            showMessage(LanguageService.getValue(getActivity(), "message.startDateForbiddenFinishDate"));
        }
    }

    /**
     * Encodes the query as "30=" followed by start, end, task id, locale, filter and observation,
     * each separated by "@", with dates in the formatter's internal format. A null activityTask
     * leaves an empty slot, giving two "@" in a row after the end date.
     */
    private String getData() {
        return "30=" + dateFormatter.convertDateToStringInternalFormat(startDate) + "@" +
                dateFormatter.convertDateToStringInternalFormat(endDate) + "@" + (activityTask != null ? activityTask.getId() : "")
                + "@" + localeId + "@" + filter + "@" + observation;
    }
}
