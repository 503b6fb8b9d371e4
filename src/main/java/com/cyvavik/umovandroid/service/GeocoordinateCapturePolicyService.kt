/*
 * Decides whether a geocoordinate should be captured now, based on stored capture policies and the
 * current day and minute. mustCaptureGeocoordinate is the entry point. If any policy records
 * exist, it loads the policies for today's weekday through the DAO. It then asks
 * isGeocoordinateCapturePolicyIsAmongTheValid whether any of them covers the current clock time.
 * That check compares each policy's start and end Dates against a "now" normalised to 1970-01-01
 * with seconds cleared.
 */
package com.cyvavik.umovandroid.service

import android.content.Context

import com.cyvavik.umovandroid.dao.GeocoordinateCapturePolicyDAO
import com.cyvavik.umovandroid.model.DataResult
import com.cyvavik.umovandroid.model.GeocoordinateCapturePolicy

import java.util.Calendar
import java.util.Date

class GeocoordinateCapturePolicyService(context: Context) :
    CrudService<GeocoordinateCapturePolicy>(GeocoordinateCapturePolicyDAO(context)) {

    private val geocoordinateCapturePolicyDAO: GeocoordinateCapturePolicyDAO = dao as GeocoordinateCapturePolicyDAO

    /**
     * Keeps the current local hour and minute but moves the date to 1970-01-01 and zeroes seconds
     * and milliseconds, so equality checks match at minute granularity only. For example,
     * 14:37:52.123 on any day becomes 1970-01-01 14:37:00.000.
     */
    private fun getCurrentDateWithOnlyHourAndMinute(): Date {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, 1970)
        calendar.set(Calendar.MONTH, Calendar.JANUARY)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and that raw number is what the
     * DAO query receives.
     */
    private fun getCurrentDayOfWeekPolicies(): DataResult<GeocoordinateCapturePolicy> {
        val currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        return geocoordinateCapturePolicyDAO.getCurrentDayOfWeekPolicies(currentDayOfWeek)
    }

    /**
     * Returns true at the first policy whose window contains the current minute, and false for an
     * empty list. The normalised time is recomputed for each element.
     */
    fun isGeocoordinateCapturePolicyIsAmongTheValid(
        currentDayOfWeekPolicies: List<GeocoordinateCapturePolicy>,
    ): Boolean {
        currentDayOfWeekPolicies.forEach {
            if (mustCaptureGeocoordinateByGeocoordinateCapturePolicy(
                    getCurrentDateWithOnlyHourAndMinute(),
                    it
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Starts from true, so when getRecordsCount() returns 0 (no policies configured at all),
     * capture is always required. With records present, the result is true only if today's list is
     * non-empty and one entry matches; otherwise it is false.
     */
    fun mustCaptureGeocoordinate(): Boolean {
        var mustCaptureGeocoordinate = true
        val dataResultGeocoordinateCapturePolicies = getCurrentDayOfWeekPolicies()
        val geocoordinateCapturePolicies = dataResultGeocoordinateCapturePolicies.queryResult
        val recordCount = getRecordsCount()
        if (recordCount != 0) {
            if (geocoordinateCapturePolicies.isNotEmpty()) {
                if (isGeocoordinateCapturePolicyIsAmongTheValid(geocoordinateCapturePolicies)) {
                    return mustCaptureGeocoordinate
                }
            }

            mustCaptureGeocoordinate = false

        }

        return mustCaptureGeocoordinate
    }

    /**
     * The window is inclusive at both ends. With start 08:00 and end 12:00, the times 08:00, 10:15
     * and 12:00 give true, while 12:01 gives false. If start is later than end, the before/after
     * pair can never both hold, so only the two exact endpoints match.
     */
    fun mustCaptureGeocoordinateByGeocoordinateCapturePolicy(
        currentDateWithOnlyHourAndMinute: Date,
        geocoordinateCapturePolicy: GeocoordinateCapturePolicy,
    ): Boolean {
        val startTimeAsDate = geocoordinateCapturePolicy.getStartTimeAsDate()
        val endTimeAsDate = geocoordinateCapturePolicy.getEndTimeAsDate()
        return startTimeAsDate == currentDateWithOnlyHourAndMinute
                ||
                endTimeAsDate == currentDateWithOnlyHourAndMinute
                ||
                (
                        startTimeAsDate.before(currentDateWithOnlyHourAndMinute)
                                &&
                                endTimeAsDate.after(currentDateWithOnlyHourAndMinute)
                        )
    }

}
