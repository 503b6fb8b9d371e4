/*
 * Builds the item query for a section whose items are linked one by one through SECTIONITEM,
 * appending it to the inherited SQL builder in the constructor so the statement is ready as soon
 * as the object exists. The WHERE keeps rows where the item belongs to the section, then adds the
 * optional criteria, the validation or cached-id filter, and the order clause.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class CustomSelectCriteriaItemLinkedByItems extends CustomSelectCriteriaItem {
	
	public CustomSelectCriteriaItemLinkedByItems(Context context, Section section, String[] columns, Criteria criteria,
								                 boolean skipOrderByClause, boolean columnMandatory, boolean groupingBySubGroupOrDefaultGroup,
								                 boolean skipValidationFilter, long locationId, boolean innerJoinAdditionalItemInfo, List<Long> itemIdsCache) {
		super(context, section, skipValidationFilter, itemIdsCache);
		this.getSql().append(this.getBaseSQLStatementBySectionLinkedByItems(section, columns, criteria, 
				skipOrderByClause, columnMandatory, groupingBySubGroupOrDefaultGroup, locationId, innerJoinAdditionalItemInfo));
	}
	
	protected String getBaseSQLStatementBySectionLinkedByItems(Section section, String columns[], 
			Criteria criteria, boolean skipOrderByClause, boolean columnMandatory, boolean itemGroupingBySubgroupOrGroupOnly,
            long locationId, boolean innerJoinAdditionalItemInfo) {

        String base = getStartSQLStatement(columns, section, columnMandatory);
		String orderByClause = "";

		base += this.addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(itemGroupingBySubgroupOrGroupOnly);
		// The comma join with SECTIONITEM is restricted by the WHERE below. SI is also the alias
		// that a SI.mandatory column from getStartSQLStatement reads.
		base += "from ITEM I, SECTIONITEM SI "; //If Section Items
        base += this.addInnerOrLeftJoinWithAdditionalItemInfo(section.getId(), locationId, innerJoinAdditionalItemInfo);
		base += "left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 "; //If use of custom field
		base += this.addInnerJoinWithItemGroupAndLeftJoinMasterGroup(itemGroupingBySubgroupOrGroupOnly);
		base += "where I.id = SI.itemId AND SI.sectionId = "+section.getId()+" "+this.addCriteria(criteria)+" ";
		
		//Expressao baseada no campo: 
		if (this.thereIsValidationExpressionOnShowItems()) {
			base += "AND ";
			base += this.createValueStatementWithExpression();
		} else if (this.thereIsItemCacheIds()) {
		    base += "AND ";
		    base += this.createItemCacheIdsStatement();
        }
		
		if(!skipOrderByClause) {
            final String orderByWithGrouping, orderByWithoutGrouping;

            // Manual ordering sorts by SI.ordination before description; with grouping, master
            // group and group come first so items of one group stay together.
            if (section.itemsOrderedByManualInputOnSection()) {
				orderByWithGrouping = "order by I.masterGroupId, I.groupId, SI.ordination, I.description collate LOCALIZED ";
				orderByWithoutGrouping = 		  "order by SI.ordination, I.description collate LOCALIZED ";
			} else {
				orderByWithGrouping = "order by I.masterGroupId, I.groupId, I.description collate LOCALIZED ";
				orderByWithoutGrouping =		  "order by I.description collate LOCALIZED ";
			}

			// addClauseOrderByInQuery may replace both choices with an order by the ids from the
			// validation expression.
			orderByClause = this.addClauseOrderByInQuery(section, itemGroupingBySubgroupOrGroupOnly, 
					orderByWithGrouping, orderByWithoutGrouping, TaskExecutionManager.getInstance());
			
			base += orderByClause;
		}
		
		return base;
	}
}
