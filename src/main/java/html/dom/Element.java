/*
 * Named, prefixed node whose attributes are readable as a set, by name, or as several maps.
 */
package html.dom;

import java.util.List;
import java.util.Map;

public interface Element extends Node, Attributed {
    String name();

    String getPrefix();

    Attributes getAttributeSet();

    String getAttribute(String name);

    List<Map<String, String>> getAttributeMaps();

    void addAttributes(Map<String, String> attrs);
}
