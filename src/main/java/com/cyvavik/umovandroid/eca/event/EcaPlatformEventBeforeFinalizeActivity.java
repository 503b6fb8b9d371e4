/*
 * Carries id 3 and the flow behavior to resume after its actions; events are looked up by this id.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

/**
 * Before an activity is finalized: its actions may stop the finalization.
 */
public class EcaPlatformEventBeforeFinalizeActivity extends EcaPlatformEvent {

	public static final int ID = 3;

	public EcaPlatformEventBeforeFinalizeActivity(EcaFlowBehavior ecaFlowBehavior) {
		super(ID, ecaFlowBehavior);
	}
}
