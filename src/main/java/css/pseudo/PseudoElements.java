/*
 * Builds and recognizes the "pseudo-element::" names used for PseudoElement nodes.
 */
package css.pseudo;

import html.dom.Element;

public class PseudoElements {

  public static String toPseudoElementName(String elementName) {
    return "pseudo-element" + "::" + elementName;
  }

  public static boolean isRealElement(Element el) {
    // Null is not real, and any name with the prefix counts as a pseudo-element.
    return el != null && !(el instanceof PseudoElement || el.name().startsWith("pseudo-element::"));
  }

}
