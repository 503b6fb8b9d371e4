/*
 * Contract for objects whose attributes are replaced or read as a string map.
 */
package html.dom;

import java.util.Map;

public interface Attributed {
    void setAttributes(Map<String, String> attrs);

    Map<String, String> getAttributes();
}
