/*
 * Subclasses call bind with alternating names and values to build one ordered map per record.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the binders that turn the app's records into the objects of a connector's input
 * context: named values, in order, that the context serializes as JSON objects.
 */
public class GenericEcaBinder {

	/**
	 * Pairs entries i and i+1, so bind("id", 5L, "description", "x") gives {id=5, description=x};
	 * an odd count throws ArrayIndexOutOfBoundsException at the last name, and a repeated name
	 * keeps its first position but takes the later value.
	 */
	protected static Map<String, Object> bind(Object... namesAndValues) {
		Map<String, Object> binder = new LinkedHashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			binder.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return binder;
	}
}
