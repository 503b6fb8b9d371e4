/*
 * An AdapterFactory holding ObjectConstructors and a nullSafe flag, both fixed at construction;
 * the flag is package-visible.
 */
package json.adapters;

import json.core.AdapterFactory;
import json.support.ObjectConstructors;

public final class NullableAdapterFactory implements AdapterFactory {

  private final ObjectConstructors constructor;
  final boolean nullSafe;

  public NullableAdapterFactory(ObjectConstructors constructor, boolean nullSafe) {
    this.constructor = constructor;
    this.nullSafe = nullSafe;
  }
}
