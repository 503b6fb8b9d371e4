/*
 * Maps each SECTION record onto a Section and saves it with SectionService, which getService also
 * returns. The 41 getters run in column order and each consumes one column, so one missing or
 * misplaced column shifts every field after it. A record with too few columns fails in next() with
 * EntityExtractorException. Flags are read as 1/0 and codes as integers.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.larepublica.ItemExhibitionType;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.SectionService;

/**
 * The SECTION records: the sections (pages) of each activity.
 * Its 41 columns come in the order of the table's columns (id, description, activityId, ...); each record creates
 * or updates its row by id.
 */
public class SectionExtractor extends EntityExtractor {

    private final SectionService sectionService;

    public SectionExtractor(Context context) {
        this.sectionService = new SectionService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        Section section = new Section();
        section.setId(recordData.getNextLong());
        section.setDescription(recordData.getNextString());
        section.setActivityId(recordData.getNextLong());
        // Mandatory is read with getNextInt, so it must be numeric; values other than 0 and 1 are
        // not rejected here.
        section.setMandatory(recordData.getNextInt());
        section.setItemCompletionMode(recordData.getNextInt());
        // Read with the getNextLong that has no default, so an empty previous-section column
        // throws rather than becoming 0; the same holds for activityId and mixId.
        section.setPreviousSectionId(recordData.getNextLong());
        section.setItemSearchMode(recordData.getNextInt());
        section.setExhibitionOrder(recordData.getNextInt());
        section.setAlternativeId(recordData.getNextString());
        section.setTypeFilterItems(recordData.getNextInt());
        section.setCollectedItemsMode(recordData.getNextInt());
        section.setQuizMode(recordData.getNextBooleanAs1Or0());
        section.setNumberFieldsQuiz(recordData.getNextInt());
        section.setTypeLinkItems(recordData.getNextInt());
        section.setModeExecuteItem(recordData.getNextInt());
        // Flags use getNextBooleanAs1Or0, where only a trimmed "1" is true, so an empty column
        // silently reads as false instead of failing.
        section.setMustCleanSearchCriteriaAfterItemNotLocalized(recordData.getNextBooleanAs1Or0());
        section.setMustGoToNextItem(recordData.getNextBooleanAs1Or0());
        section.setUrlIconDownload(recordData.getNextString());
        section.setConsultationSection(recordData.getNextBooleanAs1Or0());
        section.setPlayBeepOnItemsSearchMode(recordData.getNextInt());
        section.setMixId(recordData.getNextLong());
        section.setRemoveItemGroupsThroughItemValidationExpressions(recordData.getNextBooleanAs1Or0());
        section.setFocusOnFirstEditableField(recordData.getNextBooleanAs1Or0());
        section.setItemGrouping(recordData.getNextInt());
        section.setAllowDuplicateItems(recordData.getNextBooleanAs1Or0());
        section.setActivityFinisher(recordData.getNextBooleanAs1Or0());
        section.setShowSingleItem(recordData.getNextBooleanAs1Or0());
        section.setGoForwardAfterCompleted(recordData.getNextBooleanAs1Or0());
        section.setSectionStructuralFunction(recordData.getNextBooleanAs1Or0());
        section.setSectionStructuralFunctionType(recordData.getNextString());
        section.setMustExecuteAutomatically(recordData.getNextBooleanAs1Or0());
        // The column is parsed as an integer first, so a non-numeric value fails in RecordData
        // before parseByIdentifier sees it.
        section.setItemExhibitionType(ItemExhibitionType.parseByIdentifier(recordData.getNextInt()));
        section.setCanChangeExibitionType(recordData.getNextBooleanAs1Or0());
        section.setCanAlternateItemsOnFieldsScreen(recordData.getNextBooleanAs1Or0());
        section.setItemsOrderType(recordData.getNextInt());
        section.setFinalizationSectionIcon(recordData.getNextInt());
        section.setGroupAndSubgroupCheckCompletionMode(recordData.getNextInt());
        section.setAdditionalItemsSearch(recordData.getNextInt());
        section.setEnableItemIdsCacheWhenHasValidationExpressionItemsFilter(recordData.getNextBooleanAs1Or0());
        section.setExecuteItemOnSearchResultWithOnlyOneElement(recordData.getNextBooleanAs1Or0());
        section.setShowItemIcon(recordData.getNextBooleanAs1Or0());
        // Nothing is saved until every column has parsed; a bad column throws out of extractRecord
        // before createOrUpdate, leaving the stored row unchanged.
        sectionService.createOrUpdate(section);
    }

    @Override
    public CrudService getService() {
        return sectionService;
    }

}
