/*
 * One work time interval of an agent: a sequence number, the agent id, a date with initial and
 * final hours, a type, a description, a traveled distance and a time without execution. Dates,
 * hours and that time are kept as text as set; nothing here parses them or checks that the final
 * hour follows the initial one.
 */
package com.cyvavik.umovandroid.model;

public class TimeWorkIntervals {
	private int sequence;
	private long agentId;
	private String date;
	private String initialHour;
	private String finalHour;
	private String type;
	private String description;
	/**
	 * A double that defaults to 0.0; this class does not fix its unit.
	 */
	private double traveledDistance;
	private String timeWithoutExecution;

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public long getAgentId() {
		return agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getInitialHour() {
		return initialHour;
	}

	public void setInitialHour(String initialHour) {
		this.initialHour = initialHour;
	}

	public String getFinalHour() {
		return finalHour;
	}

	public void setFinalHour(String finalHour) {
		this.finalHour = finalHour;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getTraveledDistance() {
		return traveledDistance;
	}

	public void setTraveledDistance(double traveledDistance) {
		this.traveledDistance = traveledDistance;
	}

	public String getTimeWithoutExecution() {
		return timeWithoutExecution;
	}

	public void setTimeWithoutExecution(String timeWithoutExecution) {
		this.timeWithoutExecution = timeWithoutExecution;
	}
}
