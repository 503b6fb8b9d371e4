// Stands in for the HTML-to-PDF library's pointer into a session's structure tree (structure.ElementWriter): the structure element it is at.
package structure;

import document.ParserSession;

public class ElementWriter {

    private final ParserSession session;
    private Object current;

    public ElementWriter(ParserSession session) {
        this.session = session;
    }

    void moveTo(Object element) {
        current = element;
    }

    /** Takes the structure element it is at out of the tree. */
    public void removeCurrent() {
        if (current == null) {
            throw new IllegalStateException("No current structure element to remove");
        }
        current = null;
    }
}
