/*
 * Built with a null flow behavior, so getEcaFlowBehavior returns null for this event.
 */
package com.cyvavik.umovandroid.eca.event;

/**
 * When a field that has a connector changes: its failures show no dialog and it always goes on.
 */
public class EcaByFieldPlatformEvent extends EcaPlatformEvent {

	public static final int ID = 101;

	public EcaByFieldPlatformEvent() {
		super(ID, null);
	}
}
