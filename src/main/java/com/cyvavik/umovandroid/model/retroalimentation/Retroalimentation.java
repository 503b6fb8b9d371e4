/*
 * Read-only holder: no method assigns its three fields, so they read as null, 0 and 0 unless
 * filled from outside.
 */
package com.cyvavik.umovandroid.model.retroalimentation;

/**
 * A retroalimentation of an activity: the entity it updates, that entity's id, and when it runs
 * (2: on the current item).
 */
public class Retroalimentation {
	private String entity;
	private long entityId;
	private int executionMoment;

	public String getEntity() {
		return entity;
	}

	public long getEntityId() {
		return entityId;
	}

	public int getExecutionMoment() {
		return executionMoment;
	}
}
