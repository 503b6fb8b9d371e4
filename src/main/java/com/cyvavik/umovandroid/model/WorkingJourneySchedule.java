/*
 * Holds the hours for one weekday of a journey schedule. A day can have up to three start and
 * finish pairs, all kept as plain strings. The class has only getters and setters. Numeric fields
 * default to zero and the time strings default to null.
 */
package com.cyvavik.umovandroid.model;

public class WorkingJourneySchedule
{
	private long id;
	/**
	 * A second long id kept apart from id; the two are read and written on their own, and nothing
	 * here links them.
	 */
	private long workingJourneyScheduleId;
	private int dayOfWeek;
	/**
	 * Pair 1 of 3. Nothing here checks that a start comes before its finish, and unused pairs stay
	 * null.
	 */
	private String startTime1;
	private String finishTime1;
	private String startTime2;
	private String finishTime2;
	private String startTime3;
	private String finishTime3;

	public long getId()
	{
		return this.id;
	}

	public long getWorkingJourneyScheduleId()
	{
		return this.workingJourneyScheduleId;
	}

	public int getDayOfWeek()
	{
		return this.dayOfWeek;
	}

	public String getStartTime1()
	{
		return this.startTime1;
	}

	public String getFinishTime1()
	{
		return this.finishTime1;
	}

	public String getStartTime2()
	{
		return this.startTime2;
	}

	public String getFinishTime2()
	{
		return this.finishTime2;
	}

	public String getStartTime3()
	{
		return this.startTime3;
	}

	public String getFinishTime3()
	{
		return this.finishTime3;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setWorkingJourneyScheduleId(long workingJourneyScheduleId)
	{
		this.workingJourneyScheduleId = workingJourneyScheduleId;
	}

	public void setDayOfWeek(int dayOfWeek)
	{
		this.dayOfWeek = dayOfWeek;
	}

	public void setStartTime1(String startTime1)
	{
		this.startTime1 = startTime1;
	}

	public void setFinishTime1(String finishTime1)
	{
		this.finishTime1 = finishTime1;
	}

	public void setStartTime2(String startTime2)
	{
		this.startTime2 = startTime2;
	}

	public void setFinishTime2(String finishTime2)
	{
		this.finishTime2 = finishTime2;
	}

	public void setStartTime3(String startTime3)
	{
		this.startTime3 = startTime3;
	}

	public void setFinishTime3(String finishTime3)
	{
		this.finishTime3 = finishTime3;
	}
	
}
