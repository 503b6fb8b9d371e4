/*
 * The contract between the ECA runner and the screen flow: doActionFlow resumes the flow with a
 * result and a flag, and getAction exposes a LinkedAction.
 */
package com.cyvavik.umovandroid.eca.business;

import com.cyvavik.umovandroid.action.LinkedAction;

import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;

/**
 * The step of the app's flow that waits for an ECA event: it goes on once the event's actions
 * have run (result is the last action's result, null when nothing ran).
 */
public interface EcaFlowBehavior {

	void doActionFlow(Result result, boolean flag);

	LinkedAction getAction();
}
