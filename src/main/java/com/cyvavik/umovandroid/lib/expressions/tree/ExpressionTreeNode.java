/*
 * Builds the tree while nodes are created: each node is linked to its parent in the constructor
 * and adds itself to the end of that parent's child list, so children keep their creation order.
 * ExpressionTreeIterator walks the tree through getChildren, getParent and getNextSibling.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One token of an expression, or a group (token "") holding the tokens between a pair of
 * parentheses.
 */
public class ExpressionTreeNode {

	private final String token;
	private final ExpressionTreeNodeType type;
	private final ExpressionTreeNode parent;
	private final List<ExpressionTreeNode> children = new ArrayList<ExpressionTreeNode>();

	public ExpressionTreeNode(String token, ExpressionTreeNodeType type, ExpressionTreeNode parent) {
		this.token = token;
		this.type = type;
		this.parent = parent;
		if (parent != null)
			parent.children.add(this);
	}

	public List<ExpressionTreeNode> getChildren() {
		return children;
	}

	public ExpressionTreeNode getParent() {
		return parent;
	}

	public String getToken() {
		return token;
	}

	public ExpressionTreeNodeType getType() {
		return type;
	}

	public boolean isLeaf() {
		return type != ExpressionTreeNodeType.GROUP;
	}

	/**
	 * The sibling after this node, or null when it is the last one (or the root).
	 */
	public ExpressionTreeNode getNextSibling() {
		if (parent == null)
			return null;
		// indexOf uses equals, which is identity here, and scans the list on each call.
		int index = parent.children.indexOf(this);
		return index + 1 < parent.children.size() ? parent.children.get(index + 1) : null;
	}
}
