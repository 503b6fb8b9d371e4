/*
 * Reads and writes the ITEMMIX rows that place items in a mix at a given ordination, and adds two
 * ways of counting. A raw SQL query joins ITEMMIX with ITEM and returns a Cursor that counts the
 * items of one mix per group or per master group. A Criteria count checks whether one item already
 * belongs to a mix.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ItemMix;

public class ItemMixDAO extends DAO<ItemMix>{
	public ItemMixDAO(Context context) {
		super("ITEMMIX", context);
	}
	
	/**
	 * Builds the count query with mixId appended as a number. For mixId 7 and countByMasterGroup
	 * true, the text ends with "where itemMix.mixId = 7 group by item.masterGroupId". That gives
	 * one row per master group, with the count in column 0.
	 */
	private String getCountItemMixSQL(long mixId, boolean countByMasterGroup){
		StringBuilder query = new StringBuilder();
		query.append("select count(itemMix.itemId), ");
		query.append(" item.groupId, ");
		query.append(" item.masterGroupId ");
		query.append("from ITEMMIX as itemMix ");
		query.append("inner join ITEM item ");
		query.append("on item.id = itemMix.itemId ");
		query.append("where itemMix.mixId = ");
		query.append(mixId);
		if(countByMasterGroup){
			query.append(" group by item.masterGroupId ");
		}else{
			query.append(" group by item.groupId ");
		}
		
		return query.toString();
	}
	
	public Cursor countFromItemGroup(long mixId){
		return this.getCursorFromSQL(getCountItemMixSQL(mixId, false));
	}
	
	public Cursor countFromMasterGroup(long mixId){
		return this.getCursorFromSQL(getCountItemMixSQL(mixId, true));
	}

	/**
	 * True as soon as one or more rows pair this mix with this item, so duplicate pairs still
	 * yield true.
	 */
	public boolean itemContainsInItemMix(long mixId, long itemId) {
		Criteria criteria = new Criteria("mixId", mixId).and("itemId", itemId);
		
		long numberOfItems = getRecordsCount(criteria);
		
		return numberOfItems > 0;
	}

	@Override
	protected ItemMix readFromCursor(Cursor cursor) {
		ItemMix itemMix = new ItemMix();
		itemMix.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("mixId")));
		itemMix.setItemId(cursor.getLong(cursor.getColumnIndexOrThrow("itemId")));
		itemMix.setOrdination(cursor.getInt(cursor.getColumnIndexOrThrow("ordination")));
		itemMix.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		return itemMix;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ItemMix object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ItemMix itemMix, ContentValues contentValues) {
		contentValues.put("mixId", itemMix.getMixId());
		contentValues.put("itemId", itemMix.getItemId());
		contentValues.put("ordination", itemMix.getOrdination());		
		// The id is written even when it is 0, unlike the InfoHistorical and Location mappings,
		// which skip an id of 0.
		contentValues.put("id", itemMix.getId());		
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Rows come back ordered by ordination, so a mix's items keep their assigned sequence.
		return new String[] { "ordination" };
	}
}
