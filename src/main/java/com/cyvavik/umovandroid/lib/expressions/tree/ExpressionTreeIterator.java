/*
 * Keeps one cursor node over a tree of ExpressionTreeNode objects and moves it by asking that node
 * for its children, parent or next sibling, so the cursor is the iterator's only state. Once the
 * cursor becomes null, after goDown on a leaf or an empty group, every later move leaves it null
 * and the sibling moves report failure.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

/**
 * Walks an expression tree starting at its root group: goDown enters a group, goUp leaves it,
 * and the sibling moves stay on the same level.
 */
public class ExpressionTreeIterator {

	private ExpressionTreeNode current;

	public ExpressionTreeIterator(ExpressionTreeNode root) {
		this.current = root;
	}

	public ExpressionTreeNode get() {
		return current;
	}

	/**
	 * Enters the current group; an empty group or a leaf leaves nothing current.
	 */
	public void goDown() {
		if (current != null)
			current = current.getChildren().isEmpty() ? null : current.getChildren().get(0);
	}

	/**
	 * At the root, whose parent is null, the cursor stays on the root.
	 */
	public void goUp() {
		if (current != null && current.getParent() != null)
			current = current.getParent();
	}

	/**
	 * Moves to the next sibling; at the last one it stays there and returns false.
	 */
	public boolean goToNextSibling() {
		ExpressionTreeNode sibling = current == null ? null : current.getNextSibling();
		if (sibling == null)
			return false;
		current = sibling;
		return true;
	}

	/**
	 * Moves to the next sibling and returns it, or returns null (staying put) at the last one.
	 */
	public ExpressionTreeNode next() {
		return goToNextSibling() ? current : null;
	}

	/**
	 * Like next, but past the last sibling it returns a blank token, which the SQL converter reads
	 * as a comparison it cannot convert.
	 */
	public ExpressionTreeNode nextSibling() {
		ExpressionTreeNode sibling = next();
		return sibling != null ? sibling : new ExpressionTreeNode("", ExpressionTreeNodeType.OPERAND, null);
	}
}
