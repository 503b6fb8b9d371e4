/*
 * Represents a pseudo-element as a DOM element node with no attributes: reads answer null or
 * empty, and writes throw UnsupportedOperationException. Its name() returns the qualified form
 * built by PseudoElements, which is the prefix that PseudoElements.isRealElement looks for.
 */
package css.pseudo;

import html.dom.Attribute;
import html.dom.Attributes;
import html.dom.Element;
import html.dom.ElementNode;
import html.dom.Node;

import html.nodes.ChildNode;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Element standing for a pseudo-element; it carries no attributes.
 */
public class PseudoElement extends ChildNode implements Element, ElementNode {
  private String elementName;
  private String qualifiedName;

  public PseudoElement(Node parent, String elementName) {
    super(parent);
    this.elementName = elementName;
    // Computed once here, so name() always returns the prefixed form; for example "before" becomes
    // "pseudo-element::before".
    this.qualifiedName = PseudoElements.toPseudoElementName(elementName);
  }

  @Override
  public void addAttributes(Map<String, String> map) {
    throw new UnsupportedOperationException();
  }

  @Override
  public List<Map<String, String>> getAttributeMaps() {
    // Returns null rather than an empty list, so callers must check for null.
    return null;
  }

  @Override
  public String getAttribute(String name) {
    return null;
  }

  @Override
  public Attributes getAttributeSet() {
    // A new empty set on each call; its iterator yields nothing and its setAttribute throws.
    return new EmptyAttributes();
  }

  @Override
  public String getPrefix() {
    return null;
  }

  public String getElementName() {
    return elementName;
  }

  @Override
  public String name() {
    return qualifiedName;
  }

  private static class EmptyAttributes implements Attributes {
    @Override
    public String getAttribute(String name) {
      return null;
    }

    @Override
    public Iterator<Attribute> iterator() {
      return Collections.emptyIterator();
    }

    @Override
    public void setAttribute(String name, String value) {
      throw new UnsupportedOperationException();
    }
  }
}
