// Stands in for the bundled JSON mapper's field accessor (Gson's ReflectionAccessor, renamed).
package json.core;

public class FieldAccessor {
}
