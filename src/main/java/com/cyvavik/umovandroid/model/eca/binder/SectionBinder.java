/*
 * Uses the same three keys as ItemBinder but puts description before alternativeId, and the
 * parameters follow that order.
 */
package com.cyvavik.umovandroid.model.eca.binder;

/**
 * The section of an answer, as a connector receives it.
 */
public class SectionBinder extends GenericEcaBinder {

	public static Object createBinder(long id, String description, String alternativeId) {
		return bind("id", id, "description", description, "alternativeId", alternativeId);
	}
}
