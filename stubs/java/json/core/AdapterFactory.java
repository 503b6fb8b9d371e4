// Stands in for the bundled JSON mapper's adapter factory type (Gson's TypeAdapterFactory, renamed).
package json.core;

public interface AdapterFactory {
}
