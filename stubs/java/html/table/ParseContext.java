// Stands in for the HTML-to-PDF library's structure tree that the table rules rework (html.table.ParseContext): nodes, their parents and children.
package html.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import document.ParserSession;
import properties.AttributeHolder;

class ParseContext {

    /** The property under which an element keeps its tree node. */
    private static final int NODE_PROPERTY = 109;

    private final ParserSession session;
    private final Map<TreeNode, List<TreeNode>> children = new IdentityHashMap<>();
    private final Map<TreeNode, TreeNode> parents = new IdentityHashMap<>();

    ParseContext(ParserSession session) {
        this.session = session;
    }

    static TreeNode createNode(NodeData content) {
        TreeNode node = new TreeNode(content, false);
        if (content instanceof AttributeHolder) {
            ((AttributeHolder) content).setProperty(NODE_PROPERTY, node);
        }
        return node;
    }

    ParserSession getSession() {
        return session;
    }

    /** A copy: the caller may move the children while it walks them. */
    List<TreeNode> getChildren(TreeNode node) {
        List<TreeNode> kids = children.get(node);
        return kids == null ? new ArrayList<>() : new ArrayList<>(kids);
    }

    /** Appends the nodes (index -1) or inserts them at index, taking them from their parents. */
    void addChildren(TreeNode parent, List<TreeNode> nodes, int index) {
        List<TreeNode> kids = children.computeIfAbsent(parent, k -> new ArrayList<>());
        int at = index < 0 ? kids.size() : index;
        for (TreeNode node : nodes) {
            detach(node);
            kids.add(at++, node);
            parents.put(node, parent);
        }
    }

    void addChildElements(NodeData parent, List<? extends NodeData> elements, int index) {
        List<TreeNode> nodes = new ArrayList<>();
        for (NodeData element : elements) {
            nodes.add(nodeOf(element));
        }
        addChildren(nodeOf(parent), nodes, index);
    }

    void moveNode(TreeNode node, TreeNode newParent) {
        addChildren(newParent, Collections.singletonList(node), -1);
    }

    /** Puts the nodes where the node stands under its parent; the node leaves the tree. */
    void replaceNode(TreeNode node, List<TreeNode> nodes) {
        TreeNode parent = parents.get(node);
        if (parent == null) {
            return;
        }
        int index = children.get(parent).indexOf(node);
        detach(node);
        addChildren(parent, nodes, index);
    }

    private void detach(TreeNode node) {
        TreeNode parent = parents.remove(node);
        if (parent != null) {
            children.get(parent).remove(node);
        }
    }

    private static TreeNode nodeOf(NodeData content) {
        if (content instanceof AttributeHolder) {
            Object node = ((AttributeHolder) content).getProperty(NODE_PROPERTY);
            if (node instanceof TreeNode) {
                return (TreeNode) node;
            }
        }
        return createNode(content);
    }
}
