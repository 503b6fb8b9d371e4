// Stands in for the HTML-to-PDF library's table (layout.TableElement): its header and footer and whether they are skipped.
package layout;

import html.table.NodeData;

public interface TableElement extends NodeData {

    TableElement getHeader();

    boolean isHeaderSkipped();

    TableElement getFooter();

    boolean isFooterSkipped();
}
