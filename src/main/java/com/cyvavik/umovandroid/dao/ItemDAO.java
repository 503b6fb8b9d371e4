/*
 * Builds item queries as SQL text. Most methods combine optional criteria with the null-tolerant
 * helpers, turn them into a section query through sectionQuery, and then run it with doQueryBySQL
 * or count it with getRecordsCountBySQL. Queries may select only some columns, so readFromCursor
 * reads just the columns present. The search uses criterionsForSearchItems, which must be set
 * before searchByAttributesFilteredByItemsTask is called.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.customcriteria.CustomSelectCriteriaItemFactory;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperandFieldType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.SearchItemsSettings;
import com.cyvavik.umovandroid.model.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Items (ITEM). The queries of a section's items are built by CustomSelectCriteriaItemFactory,
 * narrowed to the items of the task or of its location when the section filters items that way.
 */
public class ItemDAO extends DAO<Item> {

	/**
	 * Starts empty, so until setCriterionsForSearchItems is called the search matches on
	 * description only.
	 */
	private List<SearchItemsSettings> criterionsForSearchItems = new ArrayList<>();

	public ItemDAO(Context context) {
		super("ITEM", context);
	}

	/**
	 * Items on the task or on its location; null when the section doesn't filter items by them.
	 */
	static Criteria itemsOfTaskOrLocation(Section section, long taskId, long locationId) {
		// Callers pass the result straight to and or ofGroup, which accept null.
		if (!section.isTypeFilterItemsByTaskAndLocation()) {
			return null;
		}
		// The two subqueries are joined by OR, so an item linked to the task alone, to the
		// location alone, or to both passes once.
		return new Criteria(new Criteria("I.id", "IN", "SELECT itemId FROM TASKITEM WHERE taskId = " + taskId)
				.or(new Criteria("I.id", "IN", "SELECT itemId FROM LOCATIONITEM WHERE locationId = " + locationId)));
	}

	private static Criteria and(Criteria criteria, Criteria other) {
		// Joins two criteria with AND while treating null as "no condition": null and X gives X, X
		// and null gives X, and both null gives null.
		return criteria == null ? other : other == null ? criteria : criteria.and(other);
	}

	private static Criteria ofGroup(Criteria criteria, ItemGroup itemGroup) {
		// Without a group the criteria pass through unchanged; with one, I.groupId must equal its
		// id.
		return itemGroup == null ? criteria : and(criteria, new Criteria("I.groupId", itemGroup.getId()));
	}

	private String sectionQuery(Section section, String[] columns, Criteria criteria, boolean skipOrderBy,
								boolean skipValidationFilter, long locationId, List<Long> itemIdsCache) {
		// Fixes the factory's remaining flags (true, false, false). The tag search, the
		// additional-info query and ItemGroupDAO call the factory directly because they need other
		// values there.
		return CustomSelectCriteriaItemFactory.getInstance(getContext(), section, columns, criteria, skipOrderBy, true,
				false, skipValidationFilter, locationId, false, itemIdsCache).toString();
	}

	private String countQuery(Section section, Criteria criteria, long locationId) {
		// Wraps the section query, which selects only I.id and skips ordering, and counts its
		// rows. The validation filter still applies, so a section with three items, one of them
		// filtered out, counts 2.
		return "select count(*) from (" + sectionQuery(section, new String[]{"I.id"}, criteria, true, false, locationId, null) + ")";
	}

	/**
	 * One row per group: the count of items, groupId and masterGroupId. The caller closes it.
	 */
	private Cursor countByGroup(Section section, long taskId, long locationId, String groupColumn) {
		String query = sectionQuery(section, new String[]{"I.id", "I.groupId", "I.masterGroupId"},
				itemsOfTaskOrLocation(section, taskId, locationId), true, false, locationId, null);
		// The non-grouping id column is a bare column in SQLite, so its value comes from one row
		// of each group.
		return getCursorFromSQL("select count(id), groupId, masterGroupId from (" + query + ") group by " + groupColumn);
	}

	public Cursor countItemsFromItemGroup(Section section, long taskId, long locationId) {
		return countByGroup(section, taskId, locationId, "groupId");
	}

	public Cursor countItemFromMasterGroup(Section section, long taskId, long locationId) {
		return countByGroup(section, taskId, locationId, "masterGroupId");
	}

	public int countItemsToList(Section section, ItemGroup itemGroup, long taskId, long locationId) {
		// Counts what retrieveItemsToList would list for the same group, task and location,
		// without paging.
		return getRecordsCountBySQL(countQuery(section, ofGroup(itemsOfTaskOrLocation(section, taskId, locationId), itemGroup), locationId));
	}

	public int countItensFromSectionWithOrWithoutMixAndGroupFilteredByItemsTask(Section section, ItemGroup itemGroup, long taskId, long locationId) {
		// Gives the same result as countItemsToList.
		return countItemsToList(section, itemGroup, taskId, locationId);
	}

	public HashMap<Long, Item> getItemsByIds(List<Long> itemsIds) {
		HashMap<Long, Item> items = new HashMap<>();
		// Ids with no row are simply missing from the map, and a repeated id produces one entry.
		for (Item item : retrieve(new Criteria("id", "IN", itemsIds)).getQueryResult()) {
			items.put(item.getId(), item);
		}
		return items;
	}

	/**
	 * Items of the section with a field historical of the activity historical still without a value.
	 */
	public DataResult<Item> getItemsWithSomeIncompletedFieldHistoricalByActivityHistoricalAndSection(long activityHistoricalId, Section section, long locationId) {
		// A field historical counts as incomplete when its value is NULL or an empty string; one
		// such field is enough to include the item.
		Criteria incomplete = new Criteria("I.id", "IN", "SELECT itemId FROM FIELDHISTORICAL WHERE activityHistoricalId = "
				+ activityHistoricalId + " AND sectionId = " + section.getId() + " AND (value IS NULL OR value = '')");
		// Ordering is kept, and the validation filter is skipped.
		return doQueryBySQL(sectionQuery(section, null, incomplete, false, true, locationId, null));
	}

	public DataResult<Item> retrieveAllItemsFromSection(Section section) {
		// Uses no criteria and location 0, and skips the validation filter, so it returns every
		// item the section itself yields.
		return doQueryBySQL(sectionQuery(section, null, null, false, true, 0, null));
	}

	public List<Long> retrieveAllItemsIdsFromSectionWithoutFilterByGroupAndValidationExpressions(Section section, long taskId, long locationId) {
		List<Long> ids = new ArrayList<>();
		// Selects only I.id, so each Item read back carries just its id. Ordering and the
		// validation filter are both skipped.
		for (Item item : doQueryBySQL(sectionQuery(section, new String[]{"I.id"}, itemsOfTaskOrLocation(section, taskId, locationId),
				true, true, locationId, null)).getQueryResult()) {
			ids.add(item.getId());
		}
		return ids;
	}

	public DataResult<Item> retrieveByIdAndSection(long itemId, Section section, long locationId) {
		// Returns the item only if the section's query also yields it; otherwise the result is
		// empty.
		return doQueryBySQL(sectionQuery(section, null, new Criteria("I.id", itemId), true, true, locationId, null));
	}

	public DataResult<Item> retrieveByIdsAndSectionId(List<Long> ids, Section section, long locationId) {
		// Same as retrieveByIdAndSection for a list of ids, but here ordering is kept.
		return doQueryBySQL(sectionQuery(section, null, new Criteria("I.id", "IN", ids), false, true, locationId, null));
	}

	public DataResult<Item> retrieveByItemsTagsAndSectionId(Set<String> tags, Section section, long locationId, long taskId) {
		// The tag criteria is rendered as text inside the subquery, so an item matching any of the
		// tags is included.
		Criteria tagged = new Criteria("I.id", "IN", "SELECT itemId FROM ITEMSTAGS WHERE " + new Criteria("tag", "IN", tags));
		// Goes to the factory directly because it needs a different flag set than sectionQuery
		// supplies.
		return doQueryBySQL(CustomSelectCriteriaItemFactory.getInstance(getContext(), section, null,
				and(tagged, itemsOfTaskOrLocation(section, taskId, locationId)), false, true, true, false, locationId, false, null).toString());
	}

	public DataResult<Item> retrieveItemByIdFromSectionFilteredByItemsTask(long itemId, Section section, long taskId, long locationId) {
		// The id must pass the task/location filter too, when the section uses that filter.
		return doQueryBySQL(sectionQuery(section, null, and(new Criteria("I.id", itemId), itemsOfTaskOrLocation(section, taskId, locationId)),
				true, true, locationId, null));
	}

	public DataResult<Item> retrieveItemGroupId() {
		// Each returned Item stands for one distinct group and carries nothing but its group id.
		return doQueryBySQL("select distinct groupId from ITEM", true);
	}

	/**
	 * Items answered in the activity historical.
	 */
	public DataResult<Item> retrieveItemsForRunSectionValueExpressionsDarcyPacheco1(long activityHistoricalId) {
		// Not narrowed by section, and IN collapses repeats, so an item with several field
		// historicals appears once.
		return retrieve(new Criteria("id", "IN", "SELECT itemId FROM FIELDHISTORICAL WHERE activityHistoricalId = " + activityHistoricalId));
	}

	/**
	 * Items on the task.
	 */
	public DataResult<Item> retrieveItemsForRunSectionValueExpressionsDarcyPacheco2(long taskId) {
		// Items linked through LOCATIONITEM are not included, and no section filtering is applied.
		return retrieve(new Criteria("id", "IN", "SELECT itemId FROM TASKITEM WHERE taskId = " + taskId));
	}

	public DataResult<Item> retrieveItemsFromSectionFilteredByItemsTask(Section section, long taskId, long locationId) {
		// Ordering is kept and the validation filter is skipped, so the rows match what the
		// section query yields for the task.
		return doQueryBySQL(sectionQuery(section, null, itemsOfTaskOrLocation(section, taskId, locationId), false, true, locationId, null));
	}

	public DataResult<Item> retrieveItemsFromSectionFilteredByItemsTaskForRunSectionValueExpressions(Section section, long taskId, int offset, int limit, long locationId) {
		// Same query as retrieveItemsFromSectionFilteredByItemsTask, returned one page at a time
		// through offset and limit.
		return doQueryBySQL(sectionQuery(section, null, itemsOfTaskOrLocation(section, taskId, locationId), false, true, locationId, null), offset, limit);
	}

	/**
	 * With fieldsUsed, only the item's id, description, groups and those fields are read.
	 */
	public DataResult<Item> retrieveItemsToList(Section section, ItemGroup itemGroup, long taskId, Integer offSet, Integer batchSizeToLoadItems,
												Set<ItemOperandFieldType> fieldsUsed, long locationId, List<Long> cachedItemIds) {
		String[] columns = null;
		// With a null or empty set the query selects no explicit columns, leaving the column
		// choice to the factory.
		if (fieldsUsed != null && !fieldsUsed.isEmpty()) {
			List<String> list = new ArrayList<>();
			list.add("I.id");
			list.add("I.description");
			list.add("I.groupId");
			list.add("I.masterGroupId");
			for (ItemOperandFieldType field : fieldsUsed) {
				String column = "I." + field.getDatabaseTableColumn();
				// Skips fields with no column, custom fields and repeats. For example, a set with
				// alternativeId and a custom field adds only I.alternativeId after the four fixed
				// columns.
				if (!field.getDatabaseTableColumn().isEmpty() && field != ItemOperandFieldType.CUSTOMFIELD && !list.contains(column)) {
					list.add(column);
				}
			}
			columns = list.toArray(new String[0]);
		}
		// Unlike the other retrievals, this keeps the validation filter. The cached ids go to the
		// factory as itemIdsCache.
		return doQueryBySQL(sectionQuery(section, columns, ofGroup(itemsOfTaskOrLocation(section, taskId, locationId), itemGroup),
				false, false, locationId, cachedItemIds), offSet, batchSizeToLoadItems);
	}

	public DataResult<Item> retrieveWithoutFieldHistoricals(List<Long> itemsIds, Section section, long taskId, long locationId) {
		// Returns the section's items outside the given list, still narrowed by task and location.
		return doQueryBySQL(sectionQuery(section, null, and(new Criteria("I.id", "NOT IN", itemsIds), itemsOfTaskOrLocation(section, taskId, locationId)),
				false, true, locationId, null));
	}

	public DataResult<Item> retrieveMandatoryItemsFromSectionFilteredByItemsTask(Section section, long taskId, long locationId) {
		// The outer filter reads the mandatory column, so the inner query must select it; passing
		// null columns does that here.
		return doQueryBySQL("select * from (" + sectionQuery(section, null, itemsOfTaskOrLocation(section, taskId, locationId), false, true, locationId, null)
				+ ") where mandatory = 1");
	}

	public DataResult<Item> retrieveOnlyItemsWithAdditionalInfo(Section section, long locationId) {
		// Called with its own flag set, including the last one as true, and with no criteria.
		return doQueryBySQL(CustomSelectCriteriaItemFactory.getInstance(getContext(), section, null, null, false, true, false, true,
				locationId, true, null).toString());
	}

	/**
	 * A page of the items whose description or alternative id, or a custom field marked for
	 * consultation, contains the search text; by the search settings given before, else by
	 * description.
	 */
	public DataResult<Item> searchByAttributesFilteredByItemsTask(String search, Section section, MasterGroup masterGroup, ItemGroup itemGroup,
																  Integer offSet, int limit, long taskId, long locationId) {
		// Group, master group and search clauses are all ANDed onto the task/location filter.
		Criteria criteria = ofGroup(itemsOfTaskOrLocation(section, taskId, locationId), itemGroup);
		if (masterGroup != null) {
			criteria = and(criteria, new Criteria("I.masterGroupId", masterGroup.getId()));
		}
		List<String> args = new ArrayList<>();
		Criteria searched = new Criteria();
		for (SearchItemsSettings settings : criterionsForSearchItems) {
			// Settings not marked for consultation add neither a clause nor an argument.
			if (!settings.getToConsult()) {
				continue;
			}
			if (settings.isCustomField()) {
				searched.or(new Criteria("CFV.customFieldId = ? AND CFV.externalValue LIKE ?"));
				// Each clause adds its arguments in the same order as its placeholders, which
				// keeps the args list aligned with the question marks.
				args.add(settings.getRecordId());
				args.add("%" + search + "%");
			} else if (settings.getRecordId().equals(SearchItemsSettings.Companion.getALTERNATIVE_ID_RECORD_ID())
					|| settings.getRecordId().equals(SearchItemsSettings.Companion.getDESCRIPTION_RECORD_ID())) {
				// Any record id other than description or alternative id adds nothing, which keeps
				// unknown names out of the SQL.
				searched.or(new Criteria("I." + settings.getRecordId() + " LIKE ?"));
				args.add("%" + search + "%");
			}
		}
		// An empty args list means no setting matched, so the search falls back to the description
		// alone.
		if (args.isEmpty()) {
			searched = new Criteria("I.description LIKE ?");
			args.add("%" + search + "%");
		}
		String sql = sectionQuery(section, null, and(criteria, new Criteria(searched)), false, false, locationId, null)
				+ " LIMIT " + limit + " OFFSET " + (offSet == null ? 0 : offSet);
		return retrieve(sql, args.toArray(new String[0]));
	}

	public void setCriterionsForSearchItems(List<SearchItemsSettings> criterionsForSearchItems) {
		// Null is replaced by an empty list, which falls back to the description search. A
		// non-null list is kept as given, not copied.
		this.criterionsForSearchItems = criterionsForSearchItems == null ? new ArrayList<SearchItemsSettings>() : criterionsForSearchItems;
	}

	public boolean thereAreNotItemsOnSection(Section section) {
		// Uses no criteria and location 0, so items linked only to a task or location are still
		// counted.
		return getRecordsCountBySQL(countQuery(section, null, 0)) == 0;
	}

	public boolean thereIsOnlyOneItemOnSection(Section section) {
		// Counts with the same query as thereAreNotItemsOnSection; true only for exactly one row.
		return getRecordsCountBySQL(countQuery(section, null, 0)) == 1;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Item item) {
		return new Criteria("id", item.getId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Hands description to the base DAO as its order-by column.
		return new String[]{"description"};
	}

	/**
	 * Reads the columns the query selected: a list may select only some of them.
	 */
	@Override
	protected Item readFromCursor(Cursor cursor) {
		Item item = new Item();
		if (isColumnOnCursor(cursor, "id")) item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		if (isColumnOnCursor(cursor, "description")) item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		if (isColumnOnCursor(cursor, "groupId")) item.setItemGroupId(cursor.getLong(cursor.getColumnIndexOrThrow("groupId")));
		if (isColumnOnCursor(cursor, "masterGroupId")) item.setMasterGroupId(cursor.getLong(cursor.getColumnIndexOrThrow("masterGroupId")));
		if (isColumnOnCursor(cursor, "tags")) item.setTags(cursor.getString(cursor.getColumnIndexOrThrow("tags")));
		if (isColumnOnCursor(cursor, "dateTimeOnInsertOrUpdateItem")) item.setDateTimeOnInsertOrUpdateItem(cursor.getLong(cursor.getColumnIndexOrThrow("dateTimeOnInsertOrUpdateItem")));
		if (isColumnOnCursor(cursor, "urlIconDownload")) item.setUrlIconDownload(cursor.getString(cursor.getColumnIndexOrThrow("urlIconDownload")));
		if (isColumnOnCursor(cursor, "alternativeId")) item.setAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("alternativeId")));
		// Only the value 1 reads as mandatory; any other value reads as not mandatory.
		if (isColumnOnCursor(cursor, "mandatory")) item.setMandatory(cursor.getInt(cursor.getColumnIndexOrThrow("mandatory")) == 1);
		if (isColumnOnCursor(cursor, "additionalInfo")) item.setAdditionalInfo(cursor.getString(cursor.getColumnIndexOrThrow("additionalInfo")));
		if (isColumnOnCursor(cursor, "itemGroupDescription")) item.setItemGroupDescription(cursor.getString(cursor.getColumnIndexOrThrow("itemGroupDescription")));
		if (isColumnOnCursor(cursor, "masterGroupDescription")) item.setMasterGroupDescription(cursor.getString(cursor.getColumnIndexOrThrow("masterGroupDescription")));
		if (isColumnOnCursor(cursor, "customField1")) item.setCustomField1(cursor.getString(cursor.getColumnIndexOrThrow("customField1")));
		if (isColumnOnCursor(cursor, "customField2")) item.setCustomField2(cursor.getString(cursor.getColumnIndexOrThrow("customField2")));
		if (isColumnOnCursor(cursor, "customField3")) item.setCustomField3(cursor.getString(cursor.getColumnIndexOrThrow("customField3")));
		if (isColumnOnCursor(cursor, "customField4")) item.setCustomField4(cursor.getString(cursor.getColumnIndexOrThrow("customField4")));
		if (isColumnOnCursor(cursor, "customField5")) item.setCustomField5(cursor.getString(cursor.getColumnIndexOrThrow("customField5")));
		if (isColumnOnCursor(cursor, "customField6")) item.setCustomField6(cursor.getString(cursor.getColumnIndexOrThrow("customField6")));
		if (isColumnOnCursor(cursor, "customField7")) item.setCustomField7(cursor.getString(cursor.getColumnIndexOrThrow("customField7")));
		if (isColumnOnCursor(cursor, "customField8")) item.setCustomField8(cursor.getString(cursor.getColumnIndexOrThrow("customField8")));
		if (isColumnOnCursor(cursor, "customField9")) item.setCustomField9(cursor.getString(cursor.getColumnIndexOrThrow("customField9")));
		if (isColumnOnCursor(cursor, "customField10")) item.setCustomField10(cursor.getString(cursor.getColumnIndexOrThrow("customField10")));
		return item;
	}

	/**
	 * retrieveItemGroupId selects only the group id.
	 */
	@Override
	protected Item readSimplifiedFromCursor(Cursor cursor) {
		Item item = new Item();
		// Reads groupId unconditionally, so it only suits queries that select that column.
		item.setItemGroupId(cursor.getLong(cursor.getColumnIndexOrThrow("groupId")));
		return item;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Item item, ContentValues values) {
		// mandatory, additionalInfo and the two group descriptions, which readFromCursor accepts,
		// are not written here.
		values.put("id", item.getId());
		values.put("description", item.getDescription());
		values.put("groupId", item.getItemGroupId());
		values.put("masterGroupId", item.getMasterGroupId());
		values.put("tags", item.getTags());
		values.put("dateTimeOnInsertOrUpdateItem", item.getDateTimeOnInsertOrUpdateItem());
		values.put("urlIconDownload", item.getUrlIconDownload());
		values.put("alternativeId", item.getAlternativeId());
		values.put("customField1", item.getCustomField1());
		values.put("customField2", item.getCustomField2());
		values.put("customField3", item.getCustomField3());
		values.put("customField4", item.getCustomField4());
		values.put("customField5", item.getCustomField5());
		values.put("customField6", item.getCustomField6());
		values.put("customField7", item.getCustomField7());
		values.put("customField8", item.getCustomField8());
		values.put("customField9", item.getCustomField9());
		values.put("customField10", item.getCustomField10());
	}
}
