// Stands in for the bundled JSON mapper's value adapter base class (Gson's TypeAdapter, renamed).
package json.core;

public abstract class ValueAdapter<T> {
}
