package com.cyvavik.umovandroid.lib.expressions.operand.field;

/**
 * Essa exception é lançada por métodos que manipulam campos, como
 * {@link com.cyvavik.umovandroid.expressions.ActivityFieldManipulator}, e contém o código de identificação do erro
 * que quem manipulou o campo gerou.
 * 
 */
public class FieldManipulationException extends Exception {
	/**
	 * Error codes carried in errorId. Callers compare getErrorId() against these constants, so
	 * their values must stay distinct.
	 */
	public static final int MANY_ITEMS_BUT_NO_CURRENT_ITEM = 1;
	public static final int UNKNOWN_FIELD = 2;
	public static final int FIELD_VALUE_GREATER_THAN_MAXIMUM_SIZE = 3;
	public static final int FIELD_VALUE_LESS_THAN_MINIMUM_SIZE = 4;
	
	private final int errorId;
	
	/**
	 * 
	 * @param errorId Erro identificado por essa constance
	 */
	public FieldManipulationException(int errorId) {
		this.errorId = errorId;
	}
	
	/**
	 * 
	 * @return erro identificado por essa constance
	 */
	public int getErrorId() {
		return errorId;
	}
}
