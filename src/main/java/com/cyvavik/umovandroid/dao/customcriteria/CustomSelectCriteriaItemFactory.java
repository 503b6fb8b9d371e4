/*
 * Chooses which item query builder to construct by testing the section's link type in a fixed
 * order: items, then item groups, then mix, with a builder over all items as the fallback. Every
 * builder receives the same arguments unchanged, so callers always get a CustomSelectCriteriaItem
 * whose text is its query.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

/**
 * Picks the item query builder for the way the section links its items: by items, by item
 * groups, by mix, or else all items.
 */
public class CustomSelectCriteriaItemFactory {

	public static CustomSelectCriteriaItem getInstance(Context context, Section section, String[] columns, Criteria criteria,
													   boolean skipOrderByClause, boolean columnMandatory, boolean groupingBySubGroupOrDefaultGroup,
													   boolean skipValidationFilter, long locationId, boolean innerJoinAdditionalItemInfo, List<Long> itemIdsCache) {
		// The checks run in this order, so if a section reported more than one link type, the
		// earlier check decides the builder.
		if (section.isTypeLinkItemsByItems()) {
			return new CustomSelectCriteriaItemLinkedByItems(context, section, columns, criteria, skipOrderByClause, columnMandatory,
					groupingBySubGroupOrDefaultGroup, skipValidationFilter, locationId, innerJoinAdditionalItemInfo, itemIdsCache);
		}
		if (section.isTypeLinkItemsByItemGroups()) {
			return new CustomSelectCriteriaItemLinkedBySubgroup(context, section, columns, criteria, skipOrderByClause, columnMandatory,
					groupingBySubGroupOrDefaultGroup, skipValidationFilter, locationId, innerJoinAdditionalItemInfo, itemIdsCache);
		}
		if (section.isTypeLinkItemsByMix()) {
			return new CustomSelectCriteriaItemLinkedByMix(context, section, columns, criteria, skipOrderByClause, columnMandatory,
					groupingBySubGroupOrDefaultGroup, skipValidationFilter, locationId, innerJoinAdditionalItemInfo, itemIdsCache);
		}
		// Reached whenever none of the three link checks holds, so this method never returns null.
		return new CustomSelectCriteriaLinkedByAllItems(context, section, columns, criteria, skipOrderByClause, columnMandatory,
				groupingBySubGroupOrDefaultGroup, skipValidationFilter, locationId, innerJoinAdditionalItemInfo, itemIdsCache);
	}
}
