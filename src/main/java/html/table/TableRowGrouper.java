/*
 * Table rule that rebuilds a table's children into section order and row elements. apply splits
 * the children into three groups: sections (any tag other than TD or TH), positioned cells keyed
 * by row then column, and other TD/TH orphans. It then moves the sections back in a fixed order:
 * other sections first, then THead, then a new body element, then TFoot. Finally it fills the body
 * with one TR per row.
 */
package html.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import layout.TableCellElement;
import layout.TableElement;

class TableRowGrouper implements TableRule {
  @Override
  public boolean apply(ParseContext ctx, TreeNode node) {
    List<TreeNode> kids = ctx.getChildren(node);
    // TreeMaps keep rows ascending by row index and cells by column. Cells at (1,2), (0,0) and
    // (1,0) give row 0 with (0,0), and row 1 with (1,0) then (1,2). A second cell at the same row
    // and column replaces the first in the map.
    Map<Integer, TreeMap<Integer, TreeNode>> rows = new TreeMap<>();
    List<TreeNode> orphans = new ArrayList<>();
    List<TreeNode> headerSections = new ArrayList<>();
    for (TreeNode kid : kids) {
      String name = kid.getContent().getTag().getName();
      if (!"TD".equals(name) && !"TH".equals(name)) {
        headerSections.add(kid);
      } else if (kid.getContent() instanceof TableCellElement) {
        TableCellElement cell = (TableCellElement) kid.getContent();
        int rowIdx = cell.getRow();
        int colIdx = cell.getColumn();
        TreeMap<Integer, TreeNode> rowMap = rows.get(rowIdx);
        if (rowMap == null) {
          rowMap = new TreeMap<>();
          rows.put(rowIdx, rowMap);
        }
        rowMap.put(colIdx, kid);
      } else {
        orphans.add(kid);
      }
    }
    // A TableElement gets the TBody name only when a header or footer exists and is not skipped.
    // Any other node always gets it; otherwise the body element is created with a null name.
    boolean needWrapper = false;
    if (node.getContent() instanceof TableElement) {
      TableElement table = (TableElement) node.getContent();
      needWrapper = table.getHeader() != null && !table.isHeaderSkipped() ||
          table.getFooter() != null && !table.isFooterSkipped();
    } else {
      needWrapper = true;
    }
    HtmlElement body = new HtmlElement(needWrapper ? "TBody" : null);
    // Move sections other than THead and TFoot back into the table first
    for (TreeNode hs : headerSections) {
      String name = hs.getContent().getTag().getName();
      if ("THead".equals(name) || "TFoot".equals(name)) {
        continue;
      }
      ctx.moveNode(hs, node);
    }
    for (TreeNode hs : headerSections) {
      String name = hs.getContent().getTag().getName();
      if ("THead".equals(name)) {
        ctx.moveNode(hs, node);
      }
    }
    // Insert body element
    List<TreeNode> body2 = Collections.singletonList(ParseContext.createNode(body));
    ctx.addChildren(node, body2, -1);
    // Append TFoot sections after body
    for (TreeNode hs : headerSections) {
      String name = hs.getContent().getTag().getName();
      if ("TFoot".equals(name)) {
        ctx.moveNode(hs, node);
      }
    }
    for (TreeMap<Integer, TreeNode> rowMap : rows.values()) {
      HtmlElement trEl = new HtmlElement("TR");
      TreeNode trNode = ParseContext.createNode(trEl);
      for (TreeNode cell : rowMap.values()) {
        ctx.moveNode(cell, trNode);
      }
      // Orphan cells are appended only to the first row, after its positioned cells, and then the
      // list is nulled. With no positioned cells at all, they are never moved.
      if (orphans != null) {
        for (TreeNode cell : orphans) {
          ctx.moveNode(cell, trNode);
        }
        orphans = null;
      }
      ctx.addChildElements(body, Collections.singletonList(trEl), -1);
    }
    return true;
  }
}
