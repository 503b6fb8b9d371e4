// Stands in for the HTML-to-PDF library's table cell (layout.TableCellElement): its row and column.
package layout;

import html.table.NodeData;

public interface TableCellElement extends NodeData {

    int getRow();

    int getColumn();
}
