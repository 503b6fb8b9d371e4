// Stands in for the HTML-to-PDF library's rule applied to a table's structure node (html.table.TableRule); false defers the node.
package html.table;

interface TableRule {

    boolean apply(ParseContext ctx, TreeNode node);
}
