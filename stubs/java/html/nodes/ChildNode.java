// Stands in for the HTML-to-PDF library's base of tree nodes under a parent (html.nodes.ChildNode): children and a string map of attributes.
package html.nodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import html.dom.Attributed;
import html.dom.Node;

public abstract class ChildNode implements Node, Attributed {

    private final Node parent;
    private final List<Node> children = new ArrayList<>();
    private Map<String, String> attributes;

    protected ChildNode(Node parent) {
        this.parent = parent;
    }

    @Override
    public Node getParent() {
        return parent;
    }

    @Override
    public List<Node> getChildren() {
        return children;
    }

    @Override
    public void appendChild(Node child) {
        children.add(child);
    }

    @Override
    public void setAttributes(Map<String, String> attrs) {
        attributes = attrs;
    }

    @Override
    public Map<String, String> getAttributes() {
        return attributes;
    }
}
