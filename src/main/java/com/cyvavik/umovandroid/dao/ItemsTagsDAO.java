/*
 * Stores item-tag pairs in ITEMSTAGS, where a row is identified by its itemId and tag together.
 * Besides the standard DAO hooks, a simplified reader fills only the tag. That reader fits a
 * distinct-tag query, which collects every tag used by the items of a section through a nested
 * item select built by CustomSelectCriteriaItemFactory.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.customcriteria.CustomCriteriaItem;
import com.cyvavik.umovandroid.dao.customcriteria.CustomSelectCriteriaItemFactory;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.Section;

public class ItemsTagsDAO extends DAO<ItemTag>{

	public ItemsTagsDAO(Context context) {
		super("ITEMSTAGS", context);
	}

	@Override
	protected ItemTag readFromCursor(Cursor cursor) {
		ItemTag itemTag = new ItemTag();
		itemTag.setItemId(cursor.getLong(cursor.getColumnIndexOrThrow("itemId")));
		itemTag.setTag(cursor.getString(cursor.getColumnIndexOrThrow("tag")));
		
		return itemTag;
	}
	
	@Override
	protected ItemTag readSimplifiedFromCursor(Cursor cursor) {
		ItemTag itemTag = new ItemTag();
		itemTag.setTag(cursor.getString(cursor.getColumnIndexOrThrow("tag")));
		return itemTag;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ItemTag object) {
		// Both parts are needed, because one item can hold many tags and one tag can sit on many
		// items.
		return new Criteria("itemId", object.getItemId()).and(new Criteria("tag", object.getTag()));
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ItemTag object, ContentValues contentValues) {
		contentValues.put("itemId", object.getItemId());
		contentValues.put("tag", object.getTag());
	}
	
	@Override
	protected String[] getOrderByCollumnNames() {
		// Results are sorted by tag first and then by itemId, so all items sharing a tag come
		// together.
		return new String[]{"tag", "itemId"};
	}
	
	/**
	 * Busca todas as tags dos itens da secao desejada.
	 */
	public DataResult<ItemTag> retrieveItemsTagsFromSectionItems(Section section){
		// The factory builds the select for the section's items and projects only I.id, so its
		// result can feed an IN list.
		CustomCriteriaItem criteria = CustomSelectCriteriaItemFactory.getInstance(getContext(), section, new String[] {"I.id"}, null, false, false, false, false, 0L, false, null); 
		String querystring = "select distinct tag from " + this.getTableName() + " where itemId in (";
		// Wrapping the select as "select id from(...)" yields a list of ids. The outer query then
		// returns each tag once, sorted, as in "select distinct tag from ITEMSTAGS where itemId in
		// (select id from(...)) order by tag".
		querystring += "select id from(" + criteria.toString() + ")) order by tag";
		return this.doQueryBySQL(querystring, true);
	}
	
	public DataResult<ItemTag> deleteByItemId(long itemId){
		return delete(new Criteria("itemId", itemId));
	}
	
	/**
	 * Retorna a quantidade de registros do item com a tag informada.
	 * @param itemId id do item
	 * @param tag texto da tag
	 */
	public long countByItemIdAndTag(long itemId, String tag){
		// Counts the rows holding exactly this item and tag, so 0 means the pair is not stored
		// yet.
		return getRecordsCount(new Criteria("itemId", itemId).and("tag", tag));
	}
}
