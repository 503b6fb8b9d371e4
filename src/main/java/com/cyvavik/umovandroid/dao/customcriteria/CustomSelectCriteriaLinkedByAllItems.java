/*
 * Builds an item query that is not limited to section links: every ITEM row is a candidate, and
 * the section and location only scope the ADDITIONALITEMINFO join. The constructor appends the
 * result to the inherited builder. Where the WHERE keyword goes depends on two inputs, criteria
 * and skipOrderByClause, since the filter, the criteria and the order each need a different
 * joiner.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class CustomSelectCriteriaLinkedByAllItems extends CustomSelectCriteriaItem {
	
	public CustomSelectCriteriaLinkedByAllItems(Context context, Section section, String[] columns, Criteria criteria,
                                                boolean skipOrderByClause, boolean columnMandatory, boolean groupingBySubGroupOrDefaultGroup,
                                                boolean skipValidationFilter, long locationId, boolean innerJoinAdditionalItemInfo, List<Long> itemCacheIds) {
		super(context, section, skipValidationFilter, itemCacheIds);
		this.getSql().append(this.getBaseSQLStatementBySectionLinkedByAllItems(section, columns, criteria,
				skipOrderByClause, columnMandatory, groupingBySubGroupOrDefaultGroup, locationId, innerJoinAdditionalItemInfo));
	}
	
	protected String getBaseSQLStatementBySectionLinkedByAllItems(Section section, String columns[], 
                                                                  Criteria criteria, boolean skipOrderByClause, boolean columnMandatory,
                                                                  boolean itemGroupingBySubgroupOrGroupOnly, long locationId, boolean innerJoinAdditionalItemInfo) {

        // A null section is passed, so when no columns are given a requested mandatory column is
        // always the constant 0 and no SI alias is needed.
        String base = getStartSQLStatement(columns, null, columnMandatory);

		String orderByClause = "";
		base += this.addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(itemGroupingBySubgroupOrGroupOnly);
		base += "from ITEM I ";
        base += this.addInnerOrLeftJoinWithAdditionalItemInfo(section.getId(), locationId, innerJoinAdditionalItemInfo);
		base += "left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 "; //If use of custom field
		base += this.addInnerJoinWithItemGroupAndLeftJoinMasterGroup(itemGroupingBySubgroupOrGroupOnly);
		
		if (criteria == null) {
			// With no criteria and no order, the text ends with "where " or with a filter followed
			// by "AND ". It is therefore not valid SQL until a condition is appended to the
			// builder after construction.
			if (skipOrderByClause) {
				base += "where ";
				
				if (this.thereIsValidationExpressionOnShowItems()) {
					base += this.createValueStatementWithExpression();
					base += "AND ";
				} else if (this.thereIsItemCacheIds()) {
                    base += this.createItemCacheIdsStatement();
                    base += "AND ";
                }
				
			} else {
			    // Here WHERE is written only when a filter exists; with neither filter the query
			    // has no WHERE and goes straight to the order clause.
			    if (this.thereIsValidationExpressionOnShowItems()) {
			    	base += "where ";
			    	base += this.createValueStatementWithExpression();
				} else if (this.thereIsItemCacheIds()) {
                    base += "where ";
                    base += this.createItemCacheIdsStatement();
                }
			    
				// Grouping is passed as false, so the empty grouped string is never used.
				orderByClause = this.addClauseOrderByInQuery(section, false, "", "order by I.description collate LOCALIZED ", TaskExecutionManager.getInstance());
				base += orderByClause;
			}
		} else {
			base += "where ";

            // The filter comes first and ends with AND, so the criteria below complete the
            // condition.
            if (this.thereIsValidationExpressionOnShowItems()) {
                base += this.createValueStatementWithExpression();
                base += "AND ";
            } else if (this.thereIsItemCacheIds()) {
                base += this.createItemCacheIdsStatement();
                base += "AND ";
            }
			
			base += criteria.toString()+" ";
			
			final String orderByWithGrouping, orderByWithoutGrouping;
			
			// Both prefixes are joined to the description sort in the call below; the leading
			// space of the ungrouped one only adds whitespace. The order clause is added here
			// whatever skipOrderByClause says.
			orderByWithGrouping = "order by I.masterGroupId, I.groupId, ";
			orderByWithoutGrouping = " order by ";
			orderByClause = this.addClauseOrderByInQuery(section, itemGroupingBySubgroupOrGroupOnly, orderByWithGrouping+"I.description collate LOCALIZED ",
					 									 orderByWithoutGrouping+"I.description collate LOCALIZED ", 
					                                     TaskExecutionManager.getInstance());
			base += orderByClause;
		}
			
		return base;
	}
}
