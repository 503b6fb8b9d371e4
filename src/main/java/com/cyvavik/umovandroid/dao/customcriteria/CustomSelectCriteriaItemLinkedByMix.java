/*
 * Builds the item query for a section whose items come from a mix, joining ITEM to ITEMMIX and
 * keeping rows whose mixId is the section's. The constructor appends the statement to the
 * inherited builder. Criteria change the shape of the tail: without them the order ignores
 * grouping and can be skipped, and with them the criteria are ANDed in and an order clause is
 * always added.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class CustomSelectCriteriaItemLinkedByMix extends CustomSelectCriteriaItem {

	public CustomSelectCriteriaItemLinkedByMix(Context context, Section section, String[] columns, Criteria criteria,
								               boolean skipOrderByClause, boolean columnMandatory, boolean groupingBySubGroupOrDefaultGroup,
								               boolean skipValidationFilter, long locationId, boolean innerJoinAdditionalItemInfo, List<Long> itemIdsCache) {
		super(context, section, skipValidationFilter, itemIdsCache);
		this.getSql().append(this.getBaseSQLStatementBySectionWithMix(section, columns, criteria, 
				skipOrderByClause, columnMandatory, groupingBySubGroupOrDefaultGroup, locationId, innerJoinAdditionalItemInfo));
	}
	
	protected String getBaseSQLStatementBySectionWithMix(Section section, String[] columns, 
			Criteria criteria, boolean skipOrderByClause, boolean columnMandatory, 
			boolean itemGroupingBySubgroupOrGroupOnly, long locationId, boolean innerJoinAdditionalItemInfo) {
		
		String base = getStartSQLStatement(columns, section, columnMandatory);
		String orderByClause = "";
		base += this.addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(itemGroupingBySubgroupOrGroupOnly);
		base += "from ITEM I inner join ITEMMIX IM on IM.itemId = I.id ";
		base += this.addInnerJoinWithItemGroupAndLeftJoinMasterGroup(itemGroupingBySubgroupOrGroupOnly);
        base += this.addInnerOrLeftJoinWithAdditionalItemInfo(section.getId(), locationId, innerJoinAdditionalItemInfo);
		base += "left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 "; //If use of custom field
		// The mixId condition opens the WHERE, so the filter below and the criteria later join it
		// with AND.
		base += "where IM.mixId = "+section.getMixId()+" ";
		
		if (this.thereIsValidationExpressionOnShowItems()) {
			base += "AND ";
			base += this.createValueStatementWithExpression();
		} else if (this.thereIsItemCacheIds()) {
		    base += "AND ";
		    base += this.createItemCacheIdsStatement();
        }
		
		// Without criteria, grouping is passed as false, so the empty grouped order is never
		// chosen and items sort by mix ordination or description only. Group columns and joins may
		// still have been added above.
		if(criteria == null) {
			if(!skipOrderByClause) {
				if(section.itemsOrderedByInputOnMix()) {
					orderByClause = this.addClauseOrderByInQuery(section, false, "", 
															     "order by IM.ordination, I.description collate LOCALIZED ", 
															     TaskExecutionManager.getInstance());
					base += orderByClause;
				} else {
					orderByClause = this.addClauseOrderByInQuery(section, false, "", 
															     "order by I.description collate LOCALIZED ", 
															     TaskExecutionManager.getInstance());
					base += orderByClause;
				}
			}
			
		} else {
			// Parentheses keep any OR inside the criteria from widening past the mixId and filter
			// conditions.
			base += "AND ("+criteria.toString()+") ";
			// This branch adds the order clause whatever skipOrderByClause says.
			final String orderByWithGrouping, orderByWithoutGrouping;
			
			// Input order on the mix sorts by IM.ordination ahead of description, and after master
			// group and group when grouping.
			if(section.itemsOrderedByInputOnMix()) {
				orderByWithGrouping = "order by I.masterGroupId, I.groupId, IM.ordination, I.description collate LOCALIZED ";
				orderByWithoutGrouping =                      "order by IM.ordination, I.description collate LOCALIZED ";
			} else {
				orderByWithGrouping = "order by I.masterGroupId, I.groupId, I.description collate LOCALIZED ";
				orderByWithoutGrouping =                      "order by I.description collate LOCALIZED ";
			}
			
			orderByClause = this.addClauseOrderByInQuery(section, itemGroupingBySubgroupOrGroupOnly, 
														 orderByWithGrouping, orderByWithoutGrouping,
														 TaskExecutionManager.getInstance());
			
			base += orderByClause;
		}
				
		return base;
	}
}
