/*
 * Carries the requested schedule from the section to SchedulingService.executeScheduling, which
 * turns each part into a query parameter of the scheduling page. Dates and hours are kept as text,
 * exactly as they go into the URL. A null start hour, end date or end hour is left out of the URL.
 * originTaskId is 0 when never set.
 */
package com.cyvavik.umovandroid.service.structuralfunction.scheduling;

/**
 * The new schedule asked by the "create task for scheduling" section: its start date (the one
 * part it must have), start hour, end date and hour, and the task it comes from.
 */
public class SchedulingModel {

    private String initialDate;
    private String initialHour;
    private String finalDate;
    private String finalHour;
    private long originTaskId;

    public String getInitialDate() {
        return initialDate;
    }

    public void setInitialDate(String initialDate) {
        this.initialDate = initialDate;
    }

    public String getInitialHour() {
        return initialHour;
    }

    public void setInitialHour(String initialHour) {
        this.initialHour = initialHour;
    }

    public String getFinalDate() {
        return finalDate;
    }

    public void setFinalDate(String finalDate) {
        this.finalDate = finalDate;
    }

    public String getFinalHour() {
        return finalHour;
    }

    public void setFinalHour(String finalHour) {
        this.finalHour = finalHour;
    }

    public long getOriginTaskId() {
        return originTaskId;
    }

    public void setOriginTaskId(long originTaskId) {
        this.originTaskId = originTaskId;
    }
}
