/*
 * Builds the token tree in one pass: the constructor walks the split text while holding a current
 * group. At each "(" it steps down into a new GROUP node, and at ")" it steps back to that group's
 * parent. Every other token is hung under the current group as an OPERATOR or OPERAND node. The
 * query methods then walk the finished tree depth first from root, so their lists come back in the
 * order the tokens appear in the text.
 */
package com.cyvavik.umovandroid.lib.expressions.tree;

import com.cyvavik.umovandroid.lib.vo.ExpressionVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits an expression on its separator token ("~") and nests the tokens between "(" and ")" in
 * groups under a root group, e.g. "$F{1}~eq~2~and~(~$F{3}~gr~4~)".
 */
public class ExpressionTree {

	/**
	 * Matched exactly and case-sensitively; any token not listed, such as "EQ" or "$F{1}", becomes
	 * an operand.
	 */
	private static final List<String> OPERATORS = Arrays.asList("eq", "neq", "gr", "greq", "le", "leeq", "contains",
			"and", "or", "+", "-", "*", "/");

	/**
	 * Has no text and no parent, and is never reported by the query methods, which start at its
	 * children.
	 */
	private final ExpressionTreeNode root = new ExpressionTreeNode("", ExpressionTreeNodeType.GROUP, null);

	public ExpressionTree(ExpressionVO expression) {
		String text = expression.getExpression() == null ? "" : expression.getExpression();
		String separator = expression.getExpressionSeparatorToken() == null ? "~" : expression.getExpressionSeparatorToken();
		ExpressionTreeNode group = root;
		// Pattern.quote makes the separator literal, so a separator such as "|" or "+" splits as
		// plain text rather than as a regex.
		for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
			String token = part.trim();
			// Empty tokens, from doubled, leading or trailing separators, are dropped.
			if (token.length() == 0)
				continue;
			if (token.equals("(")) {
				group = new ExpressionTreeNode("", ExpressionTreeNodeType.GROUP, group);
			} else if (token.equals(")")) {
				// an unmatched ")" is ignored
				if (group.getParent() != null)
					group = group.getParent();
			} else {
				new ExpressionTreeNode(token, OPERATORS.contains(token) ? ExpressionTreeNodeType.OPERATOR : ExpressionTreeNodeType.OPERAND, group);
			}
		}
	}

	private static void collect(ExpressionTreeNode node, ExpressionTreeNodeType type, List<ExpressionTreeNode> found) {
		for (ExpressionTreeNode child : node.getChildren()) {
			if (child.getType() == type)
				found.add(child);
			collect(child, type, found);
		}
	}

	public ExpressionTreeIterator createIterator() {
		return new ExpressionTreeIterator(root);
	}

	public List<ExpressionTreeNode> getAllOperandNodes() {
		List<ExpressionTreeNode> found = new ArrayList<ExpressionTreeNode>();
		collect(root, ExpressionTreeNodeType.OPERAND, found);
		return found;
	}

	public List<ExpressionTreeNode> getAllOperatorNodes() {
		List<ExpressionTreeNode> found = new ArrayList<ExpressionTreeNode>();
		collect(root, ExpressionTreeNodeType.OPERATOR, found);
		return found;
	}

	public ExpressionTreeNode getRoot() {
		return root;
	}

	/**
	 * Any "(" counts, even "(~)" with nothing inside; a lone ")" creates no group.
	 */
	public boolean hasParentheses() {
		List<ExpressionTreeNode> groups = new ArrayList<ExpressionTreeNode>();
		collect(root, ExpressionTreeNodeType.GROUP, groups);
		return !groups.isEmpty();
	}
}
