package com.cyvavik.umovandroid.lib.expressions.operand;

/**
 * Natureza: Classe auxiliar
 * Objetivo: Contem o ID de um item e o seu valor.
 */
public class ItemIdAndValue {

	/**
	 * Defaults to 0 until set. BooleanCalculator pairs items only by equal ids.
	 */
	private long itemId;
	private String value;
	
	
	public long getItemId() {
		return itemId;
	}
	
	public String getValue() {
		return value;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
}
