/*
 * Thin service over ValueExpressionDAO that forwards deletes, lookups and existence checks on
 * value expressions, using the same DAO instance that CrudService holds. Only the linear distance
 * check is built here, on top of the per-activity count.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ValueExpressionDAO;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class ValueExpressionService extends CrudService<ValueExpressionVO> {

	private final ValueExpressionDAO dao;
	
	public ValueExpressionService(Context context) {
		super(new ValueExpressionDAO(context));
		// The cast holds because the constructor always passes a ValueExpressionDAO to the
		// superclass.
		this.dao = (ValueExpressionDAO) this.getDAO();
	}
	
	public int countValueExpressionsFromActivity(long activityId, String otherOperandCode) {
		return this.dao.countValueExpressionsFromActivity(activityId, otherOperandCode);
	}
	
	public DataResult<ValueExpressionVO> deleteByActivityId(long activityId) {
		return dao.deleteByActivityId(activityId);
	}
	
	public DataResult<ValueExpressionVO> deleteByFieldId(long sectionFieldId) {
		return dao.deleteByFieldId(sectionFieldId);
	}
	
	public DataResult<ValueExpressionVO> deleteBySectionId(long sectionId) {
		return dao.deleteBySectionId(sectionId);
	}
	
	/**
	 * True when the activity has at least one value expression whose other operand code is
	 * "$M{LINEAR_DISTANCE}". The ternary boxes to Boolean, which is then unboxed to the boolean
	 * return type.
	 */
	public boolean existsLinearDistanceValueExpression(long activityId) {
		return (this.countValueExpressionsFromActivity(activityId, "$M{LINEAR_DISTANCE}") > 0 ? Boolean.TRUE : Boolean.FALSE);
	}

	public boolean hasCheckoutDistanceOperand() {
		return dao.hasCheckoutDistanceOperand();
	}

	public DataResult<ValueExpressionVO> retrieveValueExpressionBySectionField(long sectionFieldId){
		return dao.retrieveValueExpressionBySectionField(sectionFieldId);
	}
	
	public boolean thereAreFieldOperandsThatRequireGeocoordinates(List<Long> fieldIds){
		return dao.thereAreFieldOperandsThatRequireGeoCoordinates(fieldIds);
	}
	
	public boolean thereIsValueExpressionByField(long fieldId){
		return dao.thereIsValueExpressionByField(fieldId);
	}
	
	public boolean thereIsValueExpressionsForSection(Section section){
		return dao.thereIsValueExpressionsForSection(section);
	}
}
