/*
 * Id 2 is the value that configured events are matched on when EcaManager runs this moment.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

/**
 * After an activity of a task is started.
 */
public class EcaPlatformEventAfterStartActivity extends EcaPlatformEvent {

	public static final int ID = 2;

	public EcaPlatformEventAfterStartActivity(EcaFlowBehavior ecaFlowBehavior) {
		super(ID, ecaFlowBehavior);
	}
}
