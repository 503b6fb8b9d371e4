/*
 * Pairs an SQL clause with a flag saying whether the operand came from a custom field of a custom
 * entity. toString returns the clause unchanged, so the object can be concatenated straight into
 * query text.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

/**
 * One operand of an expression converted to SQL; its text is the clause.
 */
public class SqlStatement {
	private final boolean fromCustomFieldFromCustomEntity;
	private final String clause;

	/**
	 * The third argument is passed as false by every caller and changes nothing.
	 */
	public SqlStatement(boolean fromCustomFieldFromCustomEntity, String clause, boolean reserved) {
		this.fromCustomFieldFromCustomEntity = fromCustomFieldFromCustomEntity;
		this.clause = clause;
	}

	public boolean isFromCustomFieldFromCustomEntity() {
		return fromCustomFieldFromCustomEntity;
	}

	@Override
	public String toString() {
		return clause;
	}
}
