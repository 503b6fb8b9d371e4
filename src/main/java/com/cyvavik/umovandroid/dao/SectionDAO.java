/*
 * Maps the SECTION table to Section objects and back, one column per property, and offers lookups
 * by a list of ids or by activity. readFromCursor and setContentValuesToCreateOrUpdate must stay
 * column-for-column symmetric, and several columns carry names that differ from the property they
 * feed. Flags are written as Java booleans and read back as integers compared with 1, while mode
 * and type columns stay plain integers. The override hooks give exhibitionOrder as the order
 * column, id as the row identity, and true for retrieving all rows without pagination.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.larepublica.ItemExhibitionType;

import java.util.List;

public class SectionDAO extends DAO<Section> {

    public SectionDAO(Context context)
    {
        super("SECTION", context);
    }

    @Override
    public DataResult<Section> retrieveByIds(List<Long> listIdsSections) {
        // Builds a single IN criterion over the id column from the whole list; SQL IN tests
        // membership, so repeated ids in the list match each row once, and the list's order does
        // not set the order of the result.
        return retrieve(new Criteria("id", "IN", listIdsSections));
    }

    public DataResult<Section> retrieveSectionsFromActivityId(long id) {
        // Returns the sections whose activityId equals the argument; no other filter is applied.
        return retrieve(new Criteria("activityId", id));
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // Sections are ordered by exhibitionOrder rather than by id, so two sections sharing an
        // exhibitionOrder have no relative order fixed by this column alone.
        return new String[]{"exhibitionOrder"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(Section entity) {
        // The row identity used for comparing an entity with its stored row is the id column
        // alone.
        return new Criteria("id", entity.getId());
    }

    @Override
    protected Section readFromCursor(Cursor cursor) {

        Section entity = new Section();

        // Each value is fetched by column name through getColumnIndexOrThrow, which throws
        // IllegalArgumentException when the column is absent, so a renamed or dropped column fails
        // here at read time.
        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        entity.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        entity.setActivityId(cursor.getLong(cursor.getColumnIndexOrThrow("activityId")));
        // mandatory is kept as the raw integer, unlike the flags below that are reduced with == 1.
        entity.setMandatory(cursor.getInt(cursor.getColumnIndexOrThrow("mandatory")));
        entity.setItemCompletionMode(cursor.getInt(cursor.getColumnIndexOrThrow("itemCompletionMode")));
        entity.setPreviousSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("previousSectionId")));
        entity.setItemSearchMode(cursor.getInt(cursor.getColumnIndexOrThrow("itemSearchMode")));
        entity.setExhibitionOrder(cursor.getInt(cursor.getColumnIndexOrThrow("exhibitionOrder")));
        entity.setAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("alternativeId")));
        // Column and property names part ways here: mustFilterItems feeds setTypeFilterItems and
        // useCollectedItemsList feeds setCollectedItemsMode, so renaming one side means changing
        // this line and its twin in setContentValuesToCreateOrUpdate together.
        entity.setTypeFilterItems(cursor.getInt(cursor.getColumnIndexOrThrow("mustFilterItems")));
        entity.setCollectedItemsMode(cursor.getInt(cursor.getColumnIndexOrThrow("useCollectedItemsList")));
        // Flags are decoded as equal to 1, so a stored 0 or any integer other than 1 reads back as
        // false.
        entity.setQuizMode(cursor.getInt(cursor.getColumnIndexOrThrow("quizMode")) == 1);
        entity.setNumberFieldsQuiz(cursor.getInt(cursor.getColumnIndexOrThrow("numberFieldsQuiz")));
        entity.setTypeLinkItems(cursor.getInt(cursor.getColumnIndexOrThrow("typeLinkItems")));
        // The executeItemOnlyBySearch column is kept as an integer mode through
        // setModeExecuteItem, not reduced to a flag.
        entity.setModeExecuteItem(cursor.getInt(cursor.getColumnIndexOrThrow("executeItemOnlyBySearch")));
        entity.setMustCleanSearchCriteriaAfterItemNotLocalized(cursor.getInt(cursor.getColumnIndexOrThrow("mustCleanSearchCriteriaAfterItemNotLocalized")) == 1);
        // The acceleratedImplementationOfItems column is the storage for the mustGoToNextItem
        // property.
        entity.setMustGoToNextItem(cursor.getInt(cursor.getColumnIndexOrThrow("acceleratedImplementationOfItems")) == 1);
        entity.setUrlIconDownload(cursor.getString(cursor.getColumnIndexOrThrow("urlIconDownload")));
        entity.setConsultationSection(cursor.getInt(cursor.getColumnIndexOrThrow("consultationSection")) == 1);
        // soundAudibleAlertItems is read as an integer for setPlayBeepOnItemsSearchMode, not
        // compared with 1.
        entity.setPlayBeepOnItemsSearchMode(cursor.getInt(cursor.getColumnIndexOrThrow("soundAudibleAlertItems")));
        entity.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("mixId")));
        entity.setRemoveItemGroupsThroughItemValidationExpressions(cursor.getInt(cursor.getColumnIndexOrThrow("removeItemGroupsThroughItemValidationExpressions")) == 1);
        entity.setFocusOnFirstEditableField(cursor.getInt(cursor.getColumnIndexOrThrow("focusOnFirstEditableField")) == 1);
        entity.setItemGrouping(cursor.getInt(cursor.getColumnIndexOrThrow("itemGrouping")));
        entity.setAllowDuplicateItems(cursor.getInt(cursor.getColumnIndexOrThrow("allowDuplicateItems")) == 1);
        entity.setActivityFinisher(cursor.getInt(cursor.getColumnIndexOrThrow("activityFinisher")) == 1);
        entity.setShowSingleItem(cursor.getInt(cursor.getColumnIndexOrThrow("showSingleItem")) == 1);
        entity.setGoForwardAfterCompleted(cursor.getInt(cursor.getColumnIndexOrThrow("goForwardAfterCompleted")) == 1);
        entity.setSectionStructuralFunction(cursor.getInt(cursor.getColumnIndexOrThrow("sectionStructuralFunction")) == 1);
        entity.setSectionStructuralFunctionType(cursor.getString(cursor.getColumnIndexOrThrow("sectionStructuralFunctionType")));
        entity.setMustExecuteAutomatically(cursor.getInt(cursor.getColumnIndexOrThrow("mustExecuteAutomatically")) == 1);
        // The stored integer becomes an ItemExhibitionType through parseByIdentifier; saving
        // writes getIdentifier(), so the two must agree for the value to round-trip.
        entity.setItemExhibitionType(ItemExhibitionType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("itemExhibitionType"))));
        entity.setCanChangeExibitionType(cursor.getInt(cursor.getColumnIndexOrThrow("isCanChangeExibitionType")) == 1);
        entity.setCanAlternateItemsOnFieldsScreen(cursor.getInt(cursor.getColumnIndexOrThrow("canAlternateItemsOnFieldsScreen")) == 1);
        entity.setItemsOrderType(cursor.getInt(cursor.getColumnIndexOrThrow("itemsOrderType")));
        entity.setFinalizationSectionIcon(cursor.getInt(cursor.getColumnIndexOrThrow("finalizationSectionIcon")));
        entity.setGroupAndSubgroupCheckCompletionMode(cursor.getInt(cursor.getColumnIndexOrThrow("groupAndSubgroupCheckCompletionMode")));
        // The additionalItemsSearchValue column feeds the additionalItemsSearch property.
        entity.setAdditionalItemsSearch(cursor.getInt(cursor.getColumnIndexOrThrow("additionalItemsSearchValue")));

        entity.setEnableItemIdsCacheWhenHasValidationExpressionItemsFilter(cursor.getInt(cursor.getColumnIndexOrThrow("enableItemIdsCacheWhenHasValidationExpressionItemsFilter")) == 1);
        entity.setExecuteItemOnSearchResultWithOnlyOneElement(cursor.getInt(cursor.getColumnIndexOrThrow("executeItemOnSearchResultWithOnlyOneElement")) == 1);

        // Decoded like the other flags; the ternary yields exactly the result of the comparison.
        entity.setShowItemIcon(cursor.getInt(cursor.getColumnIndexOrThrow("showItemIcon")) == 1 ? true : false);

        return entity;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(Section entity, ContentValues values) {
        // id is put from the entity, so it must already hold the section's id when the section is
        // saved.
        values.put("id", entity.getId());
        values.put("description", entity.getDescription());
        values.put("activityId", entity.getActivityId());
        values.put("mandatory", entity.getMandatory());
        values.put("itemCompletionMode", entity.getItemCompletionMode());
        values.put("previousSectionId", entity.getPreviousSectionId());
        values.put("itemSearchMode", entity.getItemSearchMode());
        values.put("exhibitionOrder", entity.getExhibitionOrder());
        values.put("alternativeId", entity.getAlternativeId());
        values.put("mustFilterItems", entity.getTypeFilterItems());
        values.put("useCollectedItemsList", entity.getCollectedItemsMode());
        // Boolean properties are put as Boolean values, which SQLite stores as 1 or 0, so the == 1
        // test in readFromCursor reads true back as true.
        values.put("quizMode", entity.isQuizMode());
        values.put("numberFieldsQuiz", entity.getNumberFieldsQuiz());
        values.put("typeLinkItems", entity.getTypeLinkItems());
        values.put("executeItemOnlyBySearch", entity.getModeExecuteItem());
        values.put("mustCleanSearchCriteriaAfterItemNotLocalized", entity.isMustCleanSearchCriteriaAfterItemNotLocalized());
        values.put("acceleratedImplementationOfItems", entity.isMustGoToNextItem());
        values.put("urlIconDownload", entity.getUrlIconDownload());
        values.put("consultationSection", entity.isConsultationSection());
        values.put("soundAudibleAlertItems", entity.getPlayBeepOnItemsSearchMode());
        values.put("mixId", entity.getMixId());
        values.put("removeItemGroupsThroughItemValidationExpressions", entity.isRemoveItemGroupsThroughItemValidationExpressions());
        values.put("focusOnFirstEditableField", entity.isFocusOnFirstEditableField());
        values.put("itemGrouping", entity.getItemGrouping());
        values.put("allowDuplicateItems", entity.isAllowDuplicateItems());

        values.put("activityFinisher", entity.isActivityFinisher());
        values.put("showSingleItem", entity.isShowSingleItem());

        // Getter names do not always follow the is/get pattern: goForwardAfterCompleted is written
        // from mustGoForwardAfterCompleted().
        values.put("goForwardAfterCompleted", entity.mustGoForwardAfterCompleted());
        values.put("sectionStructuralFunction", entity.isSectionStructuralFunction());
        values.put("sectionStructuralFunctionType", entity.getSectionStructuralFunctionType());
        values.put("mustExecuteAutomatically", entity.isMustExecuteAutomatically());
        // getItemExhibitionType() must be non-null here, because its identifier is read directly.
        values.put("itemExhibitionType", entity.getItemExhibitionType().getIdentifier());
        values.put("isCanChangeExibitionType", entity.isCanChangeExibitionType());
        values.put("canAlternateItemsOnFieldsScreen", entity.isCanAlternateItemsOnFieldsScreen());
        values.put("itemsOrderType", entity.getItemsOrderType());
        values.put("finalizationSectionIcon", entity.getFinalizationSectionIcon());
        values.put("groupAndSubgroupCheckCompletionMode", entity.getGroupAndSubgroupCheckCompletionMode());
        values.put("additionalItemsSearchValue", entity.getAdditionalItemsSearch());

        values.put("enableItemIdsCacheWhenHasValidationExpressionItemsFilter", entity.isEnableItemIdsCacheWhenHasValidationExpressionItemsFilter());
        values.put("executeItemOnSearchResultWithOnlyOneElement", entity.isExecuteItemOnSearchResultWithOnlyOneElement());

        values.put("showItemIcon", entity.isShowItemIcon());
    }

    @Override
    protected boolean isRetrieveAllWithoutPagination() {
        // Answers the base DAO's pagination hook with true for sections.
        return true;
    }
}
