/*
 * An immutable pair of a numeric id and a flow behavior to resume. EcaManager uses the id to look
 * up the configured events, and each subclass fixes the id as a constant.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

/**
 * A moment of the app at which the server's ECA events run, by the id the server gives it, with
 * the flow step that goes on afterwards.
 */
public abstract class EcaPlatformEvent {

	private final int id;
	private final EcaFlowBehavior ecaFlowBehavior;

	protected EcaPlatformEvent(int id, EcaFlowBehavior ecaFlowBehavior) {
		this.id = id;
		this.ecaFlowBehavior = ecaFlowBehavior;
	}

	public EcaFlowBehavior getEcaFlowBehavior() {
		return ecaFlowBehavior;
	}

	public int getId() {
		return id;
	}
}
