/*
 * An AdapterFactory that holds the ObjectConstructors given at construction and declares no other
 * members.
 */
package json.adapters;

import json.core.AdapterFactory;
import json.support.ObjectConstructors;

public final class InstanceCreatorFactory implements AdapterFactory {

  private final ObjectConstructors constructor;

  public InstanceCreatorFactory(ObjectConstructors constructor) {
    this.constructor = constructor;
  }
}
