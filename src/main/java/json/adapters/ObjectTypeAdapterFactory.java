/*
 * A generic ValueAdapter for Object whose FACTORY declares no members of its own.
 */
package json.adapters;

import json.core.AdapterFactory;
import json.core.ValueAdapter;

public final class ObjectTypeAdapterFactory<E> extends ValueAdapter<Object> {

  public static final AdapterFactory FACTORY = new AdapterFactory() {};
}
