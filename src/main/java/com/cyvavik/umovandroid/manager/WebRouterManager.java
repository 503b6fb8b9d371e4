package com.cyvavik.umovandroid.manager;

/**
 * The task list filters that routing on the web router turned on: tasks routed by radius, or up
 * to the current date. clear turns both off.
 */
public class WebRouterManager {

	private static WebRouterManager instance;

	private boolean filterTasksByRadiusRoute;
	private boolean filterTasksByCurrentDate;

	public static WebRouterManager getInstance() {
		if (instance == null) {
			instance = new WebRouterManager();
		}
		return instance;
	}

	public static void clear() {
		instance = null;
	}

	public boolean isFilterTaskRoutingByRadiusOrCurrentDate() {
		return filterTasksByRadiusRoute || filterTasksByCurrentDate;
	}

	public boolean isFilterTasksByCurrentDate() {
		return filterTasksByCurrentDate;
	}

	public void setFilterTasksByCurrentDate(boolean filterTasksByCurrentDate) {
		this.filterTasksByCurrentDate = filterTasksByCurrentDate;
	}

	public boolean isFilterTasksByRadiusRoute() {
		return filterTasksByRadiusRoute;
	}

	public void setFilterTasksByRadiusRoute(boolean filterTasksByRadiusRoute) {
		this.filterTasksByRadiusRoute = filterTasksByRadiusRoute;
	}
}
