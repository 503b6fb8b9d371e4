/*
 * Table rule that flattens TBody, THead and TFoot children into their table. When apply meets a
 * node whose own tag is THead or TFoot, it defers that node and returns false. When apply later
 * runs on the parent, each such section child is replaced by its own children and released through
 * the session's RemovalPolicy. A child that had been deferred is also marked removed.
 */
package html.table;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import structure.ElementWriter;
import structure.RemovalPolicy;
import structure.Tag2;

import document.ParserSession;

class TableHeaderMover implements TableRule {
  private Set<TreeNode> deferredHeaders = new HashSet<>();

  private void relocateNode(TreeNode node, ParseContext ctx) {
    ctx.replaceNode(node, ctx.getChildren(node));
    ParserSession sess = ctx.getSession();
    RemovalPolicy removalPolicy = sess.getStructureContext().getRemovalPolicy();
    ElementWriter writer = new ElementWriter(sess);
    if (removalPolicy.moveTo(writer, node)) {
      removalPolicy.release(node);
      writer.removeCurrent();
    }
    // remove returns true only for nodes that apply deferred, so a TBody child is never marked
    // removed here.
    if (deferredHeaders.remove(node)) {
      node.markRemoved();
    }
  }

  @Override
  public boolean apply(ParseContext ctx, TreeNode node) {
    if (node.getContent() != null) {
      Tag2 tag = node.getContent().getTag();
      String name = tag.getName();
      if ("THead".equals(name) || "TFoot".equals(name)) {
        deferredHeaders.add(node);
        return false;
      }
    }
    List<TreeNode> kids = ctx.getChildren(node);
    for (TreeNode kid : kids) {
      String name = kid.getContent().getTag().getName();
      if ("TBody".equals(name) || "THead".equals(name) || "TFoot".equals(name)) {
        relocateNode(kid, ctx);
      }
    }
    return true;
  }
}
