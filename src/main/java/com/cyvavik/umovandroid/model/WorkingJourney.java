/*
 * Mutable record of one working journey, keyed by a date string and a task id. It holds execution
 * timestamps, time totals, distances, client and agent ids, activity ids and nonconformity texts.
 * It has no logic: each getter returns its field and each setter overwrites it. Before any setter
 * runs, duration fields hold ZERO_HOUR, text fields hold empty strings and the two lists are null.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

public class WorkingJourney
{
	private String date = "";
	private long taskId;
	private String dateHourFirstExecution = "";
	private String dateHourLastExecution = "";
	/**
	 * Duration fields start at ZERO_HOUR even though it is declared further down; this works
	 * because static constants are set before any instance is built.
	 */
	private String totalTaskTime = ZERO_HOUR;
	private String totalWorkedTime = ZERO_HOUR;
	private String totalNotWorkedTime = ZERO_HOUR;
	private String totalTimeWithoutExecution = ZERO_HOUR;
	/**
	 * Empty by default, like the other text fields, so reading it before a setter runs gives ""
	 * rather than null.
	 */
	private String negativeExecution = "";
	private String locationCoordinate = "";
	private long clientId;
	private String expectedTaskTime = ZERO_HOUR;
	private long agentId;
	private int totalExecutedActivities;
	/**
	 * Unlike the text fields, both lists start null and stay null until their setters run, so
	 * callers must check before iterating.
	 */
	private List<Long> activitiesIds;
	private List<String> nonconformities;
	/**
	 * The only field whose boolean default is true; every other boolean or number starts at false
	 * or zero.
	 */
	private boolean byPassWorkCycleExecution = true;
	private double totalTraveledDistance;
	private double expectedTraveledDistance;	
	/**
	 * Marked transient, so Java serialization and any serializer that honors the modifier skip it;
	 * after such a round trip it reads false.
	 */
	private transient boolean fromDuplicatedTaskWithoutCentralIdYet;
	
	/**
	 * The hh:mm:ss zero value that every duration field starts with.
	 */
	public static final String ZERO_HOUR = "00:00:00";
		
	public String getDateHourFirstExecution()
	{
		return this.dateHourFirstExecution;
	}

	public String getDateHourLastExecution()
	{
		return this.dateHourLastExecution;
	}

	public String getLocationCoordinate()
	{
		return this.locationCoordinate;
	}

	public long getClientId()
	{
		return this.clientId;
	}

	public long getAgentId()
	{
		return this.agentId;
	}

	public int getTotalExecutedActivities()
	{
		return this.totalExecutedActivities;
	}

	public String getExpectedTaskTime()
	{
		return this.expectedTaskTime;
	}

	public void setDateHourFirstExecution(String dateHourFirstExecution)
	{
		this.dateHourFirstExecution = dateHourFirstExecution;
	}

	public void setDateHourLastExecution(String dateHourLastExecution)
	{
		this.dateHourLastExecution = dateHourLastExecution;
	}

	public void setLocationCoordinate(String locationCoordinate)
	{
		this.locationCoordinate = locationCoordinate;
	}

	public void setClientId(long clientId)
	{
		this.clientId = clientId;
	}

	public void setAgentId(long agentId)
	{
		this.agentId = agentId;
	}

	public void setTotalExecutedActivities(int totalExecutedActivities)
	{
		this.totalExecutedActivities = totalExecutedActivities;
	}

	public void setExpectedTaskTime(String expectedTaskTime)
	{
		this.expectedTaskTime = expectedTaskTime;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<Long> getActivitiesIds()
	{
		return this.activitiesIds;
	}

	public void setActivitiesIds(List<Long> activitiesIds)
	{
		this.activitiesIds = activitiesIds;
	}

	/**
	 * Same as the activity ids: returns the stored list, or null when none was set.
	 */
	public List<String> getNonconformities()
	{
		return this.nonconformities;
	}

	public void setNonconformities(List<String> nonconformities)
	{
		this.nonconformities = nonconformities;
	}

	public boolean isByPassWorkCycleExecution()
	{
		return this.byPassWorkCycleExecution;
	}

	public void setByPassWorkCycleExecution(boolean byPassWorkCycleExecution)
	{
		this.byPassWorkCycleExecution = byPassWorkCycleExecution;
	}

	public String getDate()
	{
		return this.date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public long getTaskId()
	{
		return this.taskId;
	}

	public void setTaskId(long taskId)
	{
		this.taskId = taskId;
	}
	
	public String getTotalTaskTime()
	{
		return this.totalTaskTime;
	}

	public void setTotalTaskTime(String totalTaskTime)
	{
		this.totalTaskTime = totalTaskTime;
	}

	public String getTotalWorkedTime()
	{
		return this.totalWorkedTime;
	}

	public void setTotalWorkedTime(String totalWorkedTime)
	{
		this.totalWorkedTime = totalWorkedTime;
	}

	public String getTotalNotWorkedTime()
	{
		return this.totalNotWorkedTime;
	}

	public void setTotalNotWorkedTime(String totalNotWorkedTime)
	{
		this.totalNotWorkedTime = totalNotWorkedTime;
	}

	public String getTotalTimeWithoutExecution()
	{
		return this.totalTimeWithoutExecution;
	}

	public void setTotalTimeWithoutExecution(String totalTimeWithoutExecution)
	{
		this.totalTimeWithoutExecution = totalTimeWithoutExecution;
	}
	
	public double getTotalTraveledDistance() {
		return totalTraveledDistance;
	}

	public void setTotalTraveledDistance(double totalTraveledDistance) {
		this.totalTraveledDistance = totalTraveledDistance;
	}

	public double getExpectedTraveledDistance()
	{
		return expectedTraveledDistance;
	}

	public void setExpectedTraveledDistance(double expectedTraveledDistance)
	{
		this.expectedTraveledDistance = expectedTraveledDistance;
	}

	public boolean isFromDuplicatedTaskWithoutCentralIdYet()
	{
		return fromDuplicatedTaskWithoutCentralIdYet;
	}

	public void setFromDuplicatedTaskWithoutCentralIdYet(boolean isfromDuplicatedTaskWithoutCentralIdYet)
	{
		this.fromDuplicatedTaskWithoutCentralIdYet = isfromDuplicatedTaskWithoutCentralIdYet;
	}

	public String getNegativeExecution()
	{
		return negativeExecution;
	}

	public void setNegativeExecution(String negativeExecution)
	{
		this.negativeExecution = negativeExecution;
	}
	
}
