// Stands in for the HTML-to-PDF library's structure context of a session (structure.StructureContext).
package structure;

public class StructureContext {

    private final RemovalPolicy removalPolicy = new RemovalPolicy();

    public RemovalPolicy getRemovalPolicy() {
        return removalPolicy;
    }
}
