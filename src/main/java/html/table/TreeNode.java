/*
 * Mutable wrapper pairing NodeData content with per-node flags. removed and processed only ever
 * change from false to true, and the constructor's flags argument becomes selfClosing.
 */
package html.table;

public final class TreeNode {
  private NodeData content;
  private boolean removed;
  private boolean processed;
  private String label;
  private boolean selfClosing;

  TreeNode(NodeData content, boolean flags) {
    this.content = content;
    selfClosing = flags;
  }

  public NodeData getContent() {
    return content;
  }

  String getLabel() {
    return label;
  }

  boolean isProcessed() {
    return processed;
  }

  boolean isSelfClosing() {
    return selfClosing;
  }

  boolean isRemoved() {
    return removed;
  }

  void markProcessed() {
    processed = true;
  }

  void markRemoved() {
    removed = true;
  }

  void setLabel(String v) {
    label = v;
  }
}
