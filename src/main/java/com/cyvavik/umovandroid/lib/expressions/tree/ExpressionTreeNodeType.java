/*
 * ExpressionTreeNode.isLeaf counts every type except GROUP as a leaf.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

/**
 * An operand token, an operator token, or a parenthesised group (the root is a group too).
 */
public enum ExpressionTreeNodeType {
	OPERAND,
	OPERATOR,
	GROUP
}
