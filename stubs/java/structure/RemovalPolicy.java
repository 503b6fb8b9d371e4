// Stands in for the HTML-to-PDF library's keeper of structure elements that wait for their content (structure.RemovalPolicy).
package structure;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class RemovalPolicy {

    private final Set<Object> waiting = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Points the writer at the element if it waits; says whether it did. */
    public boolean moveTo(ElementWriter writer, Object element) {
        if (!waiting.contains(element)) {
            return false;
        }
        writer.moveTo(element);
        return true;
    }

    public void release(Object element) {
        waiting.remove(element);
    }
}
