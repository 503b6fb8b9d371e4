/*
 * Immutable pair fixed in the constructor and only read afterwards; nothing checks either value,
 * so either may be null.
 */
package com.cyvavik.umovandroid.model.eca;

import com.cyvavik.umovandroid.view.lib.TTActivityBase;

/**
 * Where an event runs: the screen that waits for it and the input its actions are called with.
 */
public class EcaContext {

	private final TTActivityBase activityBase;
	private final String input;

	public EcaContext(TTActivityBase activityBase, String input) {
		this.activityBase = activityBase;
		this.input = input;
	}

	public TTActivityBase getActivityBase() {
		return activityBase;
	}

	public String getInput() {
		return input;
	}
}
