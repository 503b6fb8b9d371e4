/*
 * Node subtype that exposes its content as a text string.
 */
package html.dom;

public interface TextNode extends Node {
    String getText();
}
