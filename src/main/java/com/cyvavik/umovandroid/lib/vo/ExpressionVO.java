/*
 * Plain holder shared by subclasses, whose only behaviour is clone. Every field declared here is a
 * primitive or a String, so for these fields the shallow copy made by Object.clone shares nothing
 * that can be changed.
 */
package com.cyvavik.umovandroid.lib.vo;

/**
 * What validation and value expressions share: the object they belong to (objectType 1 activity,
 * 2 section, 3 field, with its id), the moment they run at, the expression text and the token
 * that separates its parts.
 */
public abstract class ExpressionVO implements Cloneable {

	private long id;
	private int objectType;
	private long objectId;
	private int moment;
	private String expression;
	/**
	 * Starts as "~" for every instance, so expressions use it unless a setter replaces it.
	 */
	private String expressionSeparatorToken = "~";
	private int ordination;

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Never reached for this class or its subclasses, because the class implements
			// Cloneable; wrapping the exception keeps clone free of a checked exception.
			throw new IllegalStateException(e);
		}
	}

	public String getExpression() {
		return expression;
	}

	public String getExpressionSeparatorToken() {
		return expressionSeparatorToken;
	}

	public long getId() {
		return id;
	}

	public int getMoment() {
		return moment;
	}

	public long getObjectId() {
		return objectId;
	}

	public int getObjectType() {
		return objectType;
	}

	public int getOrdination() {
		return ordination;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setExpressionSeparatorToken(String expressionSeparatorToken) {
		this.expressionSeparatorToken = expressionSeparatorToken;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMoment(int moment) {
		this.moment = moment;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public void setOrdination(int ordination) {
		this.ordination = ordination;
	}
}
