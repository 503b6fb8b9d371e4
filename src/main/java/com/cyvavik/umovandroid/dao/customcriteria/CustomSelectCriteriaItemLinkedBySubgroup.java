/*
 * Builds the item query for a section linked to item groups: an item is selected when its groupId
 * appears in SECTIONITEMGROUP for the section. The constructor appends the result to the inherited
 * builder, after which the statement is complete. Parts are added in the same order as in the
 * item-linked variant, with a single description-based ordering.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class CustomSelectCriteriaItemLinkedBySubgroup extends CustomSelectCriteriaItem {

	public CustomSelectCriteriaItemLinkedBySubgroup(Context context, Section section, String[] columns, Criteria criteria,
                                                    boolean skipOrderByClause, boolean columnMandatory, boolean groupingBySubGroupOrDefaultGroup,
                                                    boolean skipValidationFilter, long locationId, boolean innerJoinAdditionalItemInfo, List<Long> itemCacheIds) {
		super(context, section, skipValidationFilter, itemCacheIds);
		this.getSql().append(this.getBaseSQLStatementBySectionLinkedBySubgroup(section, columns, criteria, 
				skipOrderByClause, columnMandatory, groupingBySubGroupOrDefaultGroup, locationId, innerJoinAdditionalItemInfo));
	}
	
	protected String getBaseSQLStatementBySectionLinkedBySubgroup(Section section, String[] columns, 
                                                                  Criteria criteria, boolean skipOrderByClause, boolean columnMandatory,
                                                                  boolean itemGroupingBySubgroupOrGroupOnly, long locationId, boolean innerJoinAdditionalItemInfo) {
		
		String base = getStartSQLStatement(columns, section, columnMandatory);
		
		base += this.addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(itemGroupingBySubgroupOrGroupOnly);
		// The comma join is narrowed by the WHERE, which matches each item's groupId to the groups
		// linked to this section.
		base += "from ITEM I, SECTIONITEMGROUP SIG ";
        base += this.addInnerOrLeftJoinWithAdditionalItemInfo(section.getId(), locationId, innerJoinAdditionalItemInfo);
		base += "left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 "; //If use of custom field
        base += this.addInnerJoinWithItemGroupAndLeftJoinMasterGroup(itemGroupingBySubgroupOrGroupOnly);
		base += "where I.groupId = SIG.itemGroupId AND SIG.sectionId = "+section.getId()+" "+this.addCriteria(criteria)+" ";
  		
		//Expressao baseada no campo:
		if (this.thereIsValidationExpressionOnShowItems()) {
			base += "AND ";
			base += this.createValueStatementWithExpression();
		} else if (this.thereIsItemCacheIds()) {
		    base += "AND ";
		    base += this.createItemCacheIdsStatement();
        }
		
		// There is no manual-order variant here. With grouping, master group and group precede
		// description, and the contains-expression id order may override both.
		if(!skipOrderByClause) {
            final String orderByWithGrouping, orderByWithoutGrouping;
			orderByWithGrouping = "order by I.masterGroupId, I.groupId, I.description collate LOCALIZED ";
			orderByWithoutGrouping =          "order by I.description collate LOCALIZED ";
			
			base += this.addClauseOrderByInQuery(section, itemGroupingBySubgroupOrGroupOnly, 
								   orderByWithGrouping, orderByWithoutGrouping,
								   TaskExecutionManager.getInstance());
		}	
		
		return base;
	}
}
