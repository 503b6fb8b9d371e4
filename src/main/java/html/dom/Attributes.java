/*
 * Iterable attribute collection with lookup and assignment by attribute name.
 */
package html.dom;

public interface Attributes extends Iterable<Attribute> {
  String getAttribute(String name);

  void setAttribute(String name, String value);
}
