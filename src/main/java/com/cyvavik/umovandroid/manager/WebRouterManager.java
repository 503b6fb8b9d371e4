/*
 * Keeps the two filters in a lazily created, process-wide singleton. getInstance and clear are
 * synchronized on the class so creation and reset do not race, while the flag accessors are not
 * synchronized. After clear, the next getInstance makes a new instance with both filters off.
 */
package com.cyvavik.umovandroid.manager;

/**
 * Remembers, for the task list, the filter that the last routing set: tasks routed by radius or
 * tasks up to the current date. Cleared when the list or the data is reset.
 */
public class WebRouterManager {

    private static WebRouterManager instance;

    private boolean filterTasksByRadiusRoute;
    private boolean filterTasksByCurrentDate;

    public static synchronized WebRouterManager getInstance() {
        if (instance == null)
            instance = new WebRouterManager();
        return instance;
    }

    public static synchronized void clear() {
        // Code still holding the old reference keeps its flags; only later getInstance calls see
        // the reset.
        instance = null;
    }

    public boolean isFilterTasksByRadiusRoute() {
        return filterTasksByRadiusRoute;
    }

    public void setFilterTasksByRadiusRoute(boolean filterTasksByRadiusRoute) {
        this.filterTasksByRadiusRoute = filterTasksByRadiusRoute;
    }

    public boolean isFilterTasksByCurrentDate() {
        return filterTasksByCurrentDate;
    }

    public void setFilterTasksByCurrentDate(boolean filterTasksByCurrentDate) {
        this.filterTasksByCurrentDate = filterTasksByCurrentDate;
    }

    /** Either routing filter is on: the task list shows only the routed tasks. */
    public boolean isFilterTaskRoutingByRadiusOrCurrentDate() {
        // For example, radius false and date true gives true.
        return filterTasksByRadiusRoute || filterTasksByCurrentDate;
    }
}
