/*
 * Node subtype that exposes its content as a data string.
 */
package html.dom;

public interface DataNode extends Node {
    String getData();
}
