// Stands in for the HTML-to-PDF library's content of a structure tree node (html.table.NodeData): its tag.
package html.table;

import structure.Tag2;

public interface NodeData {

    Tag2 getTag();
}
