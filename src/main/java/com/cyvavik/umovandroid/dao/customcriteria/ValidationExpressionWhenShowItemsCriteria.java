/*
 * Converts a show-items validation expression into SQL on item data through
 * ExpressionToSqlConverter and offers two views of the result. createValueStatementWithExpression
 * joins every converted part into one condition. getFilterOperatorInModel instead recognises the
 * single "field in (...)" form and unpacks it. Each call runs the conversion again, so either
 * method can be used on its own.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.ExpressionToSqlConverter;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FilterOperatorInModel;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.type.ExpressionToSqlDynamicDataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the section's show-items validation expression into a condition on the item query.
 */
public class ValidationExpressionWhenShowItemsCriteria {
	/**
	 * Group 1 is the first non-space token before IN. Group 2 is everything between the first "("
	 * and the last ")", because .* is greedy. For example, " item.id in ('3', 4) " gives item.id
	 * and '3', 4. Matching ignores case.
	 */
	private static final Pattern IN_CLAUSE = Pattern.compile("^\\s*(\\S+)\\s+in\\s*\\((.*)\\)\\s*$", Pattern.CASE_INSENSITIVE);

	private final Context context;

	public ValidationExpressionWhenShowItemsCriteria(Context context) {
		this.context = context;
	}

	private List<String> convert(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager) {
		return new ExpressionToSqlConverter(context, taskExecutionManager)
				.convertExpressionToSQLWhereClause(expression, ExpressionToSqlDynamicDataType.ITEM);
	}

	/**
	 * The converted comparisons in parentheses, so their or-s stay inside.
	 */
	public String createValueStatementWithExpression(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager, Section section) {
		StringBuilder statement = new StringBuilder("(");
		// Parts are appended with nothing between them, so any connector between two comparisons
		// must already be in the converted text.
		for (String part : convert(expression, taskExecutionManager)) {
			statement.append(part);
		}
		return statement.append(") ").toString();
	}

	/**
	 * Null unless the expression is one "field in (ids)" comparison; then its field and ids, in
	 * the expression's order.
	 */
	public FilterOperatorInModel getFilterOperatorInModel(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager) {
		List<String> parts = convert(expression, taskExecutionManager);
		if (parts.size() != 1) {
			return null;
		}
		Matcher matcher = IN_CLAUSE.matcher(parts.get(0));
		if (!matcher.matches()) {
			return null;
		}
		List<String> ids = new ArrayList<>();
		// Blank entries, such as those from ",," or a trailing comma, are dropped, and single
		// quotes are removed, so '3' and 3 both become 3.
		for (String id : Arrays.asList(matcher.group(2).split(","))) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim().replace("'", ""));
			}
		}
		FilterOperatorInModel model = new FilterOperatorInModel();
		model.setFilter(matcher.group(1));
		model.setIds(ids);
		return model;
	}
}
