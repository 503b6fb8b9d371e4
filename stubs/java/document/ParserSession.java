// Stands in for the HTML-to-PDF library's document session (document.ParserSession): its structure context.
package document;

import structure.StructureContext;

public class ParserSession {

    private final StructureContext structureContext = new StructureContext();

    public StructureContext getStructureContext() {
        return structureContext;
    }
}
