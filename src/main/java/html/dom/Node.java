/*
 * Tree node contract: parent link, ordered child list and appending children.
 */
package html.dom;

import java.util.List;

public interface Node {
    Node getParent();

    List<Node> getChildren();

    void appendChild(Node child);
}
