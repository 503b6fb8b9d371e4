package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Objetos que representa um objeto que contem campos customizados. Campos que podem 
 * ser criados dinâmicamente
 * 
 */
public class CustomFieldObject extends BaseEntity{
	
	
	/** Cada um dos campos customizáveis associados */ 
	@XStreamOmitField 
	protected List<CustomFieldImpl> customFields;
	
	/** Cada um dos campos customizáveis associados, indexados por nome */
	@XStreamOmitField 
	protected Hashtable<String, CustomFieldImpl> customFieldsByName;
	
	/**
	 * Defaults to "", so setting "" again does not clear the custom fields.
	 */
	@XStreamOmitField 
	protected String customFieldsUniqueField = "";		
	
	
	
	public CustomFieldObject(){
		super();
		// Both collections exist from construction, so they are never null on a new instance.
		this.initializeCustomFields();
	}
	
	/** Garante que os campos customizáveis estão zerados */
	private void initializeCustomFields()
	{
		customFieldsByName = new Hashtable<String, CustomFieldImpl>(0);
		customFields = new ArrayList<CustomFieldImpl>();
	}
	
	/**
	 * @return the customFieldsUniqueField
	 */
	public String getCustomFieldsUniqueField() {
		return customFieldsUniqueField;
	}
	
	/**
	 * Reinicia os campos customizáveis, caso o valor passado não seja o mesmo que o atual
	 * @param customFieldsUniqueField the customFieldsUniqueField to set
	 */
	public void setCustomFieldsUniqueField(String customFieldsUniqueField) {
		// TextUtils.equals treats two nulls as equal. Passing the current value keeps the fields;
		// any other value, including null when the current value is "", discards them all.
		if (!TextUtils.equals(this.customFieldsUniqueField, customFieldsUniqueField)){
			this.customFieldsUniqueField = customFieldsUniqueField;
			initializeCustomFields();
		}
	}
	
	
}
