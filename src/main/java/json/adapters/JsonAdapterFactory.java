/*
 * An AdapterFactory keeping the ObjectConstructors passed in; ReflectiveAdapterFactory takes an
 * instance of it.
 */
package json.adapters;

import json.core.AdapterFactory;
import json.support.ObjectConstructors;

public final class JsonAdapterFactory implements AdapterFactory {

  private final ObjectConstructors constructor;

  public JsonAdapterFactory(ObjectConstructors constructor) {
    this.constructor = constructor;
  }
}
