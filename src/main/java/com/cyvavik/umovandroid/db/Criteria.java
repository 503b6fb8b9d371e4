package com.cyvavik.umovandroid.db;

import java.util.Collection;

/**
 * A WHERE clause built by chaining conditions. and/or change this criteria and return it, so a
 * chain and a later call on the same object add to one clause. A nested criteria is put in
 * parentheses. toString gives the clause, or "" when no condition was added.
 */
public class Criteria {
	private final StringBuilder clause = new StringBuilder();

	public Criteria() {
	}

	public Criteria(String condition) {
		clause.append(condition);
	}

	public Criteria(Criteria criteria) {
		clause.append('(').append(criteria).append(')');
	}

	public Criteria(String field, Object value) {
		clause.append(condition(field, value));
	}

	public Criteria(String field, String operator, Object value) {
		clause.append(condition(field, operator, value));
	}

	public Criteria and(String condition) {
		return append(" AND ", condition);
	}

	public Criteria and(Criteria criteria) {
		return append(" AND ", "(" + criteria + ")");
	}

	public Criteria and(String field, Object value) {
		return append(" AND ", condition(field, value));
	}

	public Criteria and(String field, String operator, Object value) {
		return append(" AND ", condition(field, operator, value));
	}

	public Criteria or(Criteria criteria) {
		return append(" OR ", "(" + criteria + ")");
	}

	public Criteria or(String field, Object value) {
		return append(" OR ", condition(field, value));
	}

	@Override
	public String toString() {
		return clause.toString();
	}

	private Criteria append(String connector, String condition) {
		if (clause.length() > 0) {
			clause.append(connector);
		}
		clause.append(condition);
		return this;
	}

	private static String condition(String field, Object value) {
		if (value == null) {
			return field + " IS NULL";
		}
		return condition(field, "=", value);
	}

	/**
	 * A collection or an array becomes a list in parentheses, (1,2,3); a string given to IN or NOT IN is taken
	 * as the list's body, "1,2,3".
	 */
	private static String condition(String field, String operator, Object value) {
		String trimmedOperator = operator.trim().toUpperCase();
		if (trimmedOperator.endsWith("IN")) {
			StringBuilder list = new StringBuilder("(");
			if (value instanceof Object[]) {
				value = java.util.Arrays.asList((Object[]) value);
			}
			if (value instanceof Collection) {
				for (Object item : (Collection<?>) value) {
					if (list.length() > 1) {
						list.append(',');
					}
					list.append(format(item));
				}
			} else {
				list.append(value);
			}
			return field + " " + operator + " " + list.append(')');
		}
		return field + " " + operator + " " + format(value);
	}

	private static String format(Object value) {
		if (value == null) {
			return "NULL";
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof Number) {
			return value.toString();
		}
		return "'" + value.toString().replace("'", "''") + "'";
	}
}
