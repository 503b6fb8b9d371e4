/*
 * Read-only key and value pair, the element type Attributes iterates over.
 */
package html.dom;

public interface Attribute {
  String getKey();

  String getValue();
}
