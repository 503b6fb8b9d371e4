/*
 * Carries id 5 with the caller's flow behavior; like the other subclasses, it only fixes the id.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

/**
 * When the data of a data-check activity is shared.
 */
public class EcaPlatformEventOnShareDataOfDataCheckActivity extends EcaPlatformEvent {

	public static final int ID = 5;

	public EcaPlatformEventOnShareDataOfDataCheckActivity(EcaFlowBehavior ecaFlowBehavior) {
		super(ID, ecaFlowBehavior);
	}
}
