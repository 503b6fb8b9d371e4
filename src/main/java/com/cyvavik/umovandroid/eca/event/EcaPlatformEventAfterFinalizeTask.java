/*
 * Binds platform event id 4 to the given flow behavior; EcaManager looks up the configured events
 * by this id.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

/**
 * After an activity is finalized and its task with it.
 */
public class EcaPlatformEventAfterFinalizeTask extends EcaPlatformEvent {

	public static final int ID = 4;

	public EcaPlatformEventAfterFinalizeTask(EcaFlowBehavior ecaFlowBehavior) {
		super(ID, ecaFlowBehavior);
	}
}
