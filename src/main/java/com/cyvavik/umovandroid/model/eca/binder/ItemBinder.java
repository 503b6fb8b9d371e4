/*
 * Builds an ordered three-entry map with the keys id, alternativeId and description, in that
 * order.
 */
package com.cyvavik.umovandroid.model.eca.binder;

/**
 * The item of an answer, as a connector receives it.
 */
public class ItemBinder extends GenericEcaBinder {

	public static Object createBinder(long id, String alternativeId, String description) {
		return bind("id", id, "alternativeId", alternativeId, "description", description);
	}
}
