// Stands in for the bundled JSON mapper's constructor lookup (Gson's ConstructorConstructor, renamed).
package json.support;

public class ObjectConstructors {
}
