/*
 * An AdapterFactory that gathers the collaborators for reflective adaptation: object constructors,
 * a field accessor, exclusion rules and a JsonAdapterFactory, all fixed at construction.
 */
package json.adapters;

import json.core.AdapterFactory;
import json.core.FieldAccessor;
import json.reflect.InstanceAllocator;
import json.support.ExclusionRules;
import json.support.ObjectConstructors;

public final class ReflectiveAdapterFactory implements AdapterFactory {
  /**
   * Taken from InstanceAllocator.instance() when this factory is created, not passed in by the
   * caller.
   */
  private final InstanceAllocator allocator = InstanceAllocator.instance();
  private final ObjectConstructors constructor;
  private final FieldAccessor accessor;
  private final ExclusionRules excluder;
  private final JsonAdapterFactory jsonAdapterFactory;

  public ReflectiveAdapterFactory(ObjectConstructors constructor, FieldAccessor accessor, ExclusionRules excluder,
      JsonAdapterFactory jsonAdapterFactory) {
    this.constructor = constructor;
    this.accessor = accessor;
    this.excluder = excluder;
    this.jsonAdapterFactory = jsonAdapterFactory;
  }

}
