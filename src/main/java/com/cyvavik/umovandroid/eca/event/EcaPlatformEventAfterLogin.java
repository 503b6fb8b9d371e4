/*
 * Fixes the platform event id at 1 and passes the caller's flow behavior through unchanged.
 */
package com.cyvavik.umovandroid.eca.event;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

/**
 * After the worker logs in.
 */
public class EcaPlatformEventAfterLogin extends EcaPlatformEvent {

	public static final int ID = 1;

	public EcaPlatformEventAfterLogin(EcaFlowBehavior ecaFlowBehavior) {
		super(ID, ecaFlowBehavior);
	}
}
