/*
 * Holds the configuration of one section of an activity: how its items are linked, filtered,
 * grouped, ordered, searched and executed, plus display and completion flags. Most settings are
 * plain ints or booleans written by setters and read back through getters. The is and must
 * predicates turn the int codes and the structural-function string into yes/no answers. Only
 * isComplete reaches outside the object, asking the TaskExecutionManager singleton whether the
 * current activity record lists this section's id as completed. The clone override returns a
 * Section-typed copy from the superclass clone.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.larepublica.ItemExhibitionType;
import com.cyvavik.umovandroid.type.ItemsOrderType;
import com.cyvavik.umovandroid.type.SectionStructuralFunctionsType;

public class Section extends BaseEntity implements Cloneable {

    private boolean mustCleanSearchCriteriaAfterItemNotLocalized;
    private boolean mustGoToNextItem;
    private String urlIconDownload;
    private boolean consultationSection;
    private int playBeepOnItemsSearchMode;
    /**
     * Zero or a negative value means the section has no mix, because hasMixId tests mixId > 0.
     */
    private long mixId;
    private boolean removeItemGroupsThroughItemValidationExpressions;
    private int itemGrouping;
    private boolean usesDefaultItem;
    /**
     * Starts null, and nothing here ties it to usesDefaultItem, so callers have to check both.
     */
    private Item defaultItem;
    private boolean allowDuplicateItems;
    private boolean focusOnFirstEditableField;
    private boolean activityFinisher;
    private boolean activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted;

    /**
     * The last master group and item group chosen in this section both start null and change only
     * through their setters.
     */
    private MasterGroup lastMasterGroupSelected;

    private ItemGroup lastItemGroupSelected;

    private boolean showSingleItem;
    private boolean showSomeFieldsPage;
    private boolean goForwardAfterCompleted;

    private boolean sectionStructuralFunction;
    /**
     * The structural-function predicates compare this string with SectionStructuralFunctionsType
     * identifiers, so null or an unknown string makes all of them false.
     */
    private String sectionStructuralFunctionType;
    private boolean mustExecuteAutomatically;

    private boolean canChangeExibitionType;
    private boolean canAlternateItemsOnFieldsScreen;
    private String description;
    private long activityId;
    /**
     * An int code rather than a boolean, and no method in this class interprets it.
     */
    private int mandatory;
    private int itemCompletionMode;
    /**
     * Zero or a negative value means there is no previous section, as tested by
     * hasPreviousSection.
     */
    private long previousSectionId;
    private int itemSearchMode;
    private int exhibitionOrder;
    private String alternativeId;
    private int collectedItemsMode;
    private boolean quizMode;
    /**
     * Boxed, so unlike the int settings it can be null when no quiz field count was given.
     */
    private Integer numberFieldsQuiz;
    private int typeFilterItems;
    private int typeLinkItems;
    /**
     * Read by the isExecuteItem predicates: 1, 2 and 3 each select one mode, and any other value,
     * including the default 0, selects none of them.
     */
    private int modeExecuteItem;
    /**
     * Codes 1 and 2 each enable one group/subgroup completion check, 3 enables both, and any other
     * value enables neither.
     */
    private int groupAndSubgroupCheckCompletionMode;
    private ItemExhibitionType itemExhibitionType;

    /**
     * Matched against ItemsOrderType codes by the itemsOrdered predicates.
     */
    private int itemsOrderType;
    private int finalizationSectionIcon;
    private int additionalItemsSearch;

    private boolean enableItemIdsCacheWhenHasValidationExpressionItemsFilter;
    private boolean executeItemOnSearchResultWithOnlyOneElement;
    private boolean showItemIcon;

    /**
     * The strings start empty and the exhibition type starts as LIST, so toString, toHtml and
     * display code get usable values before any setter runs; the int codes start at 0.
     */
    public Section() {
        this.description = "";
        this.alternativeId = "";
        this.itemExhibitionType = ItemExhibitionType.LIST;
    }

    public long getActivityId() {
        return activityId;
    }

    public int getAdditionalItemsSearch() {
        return additionalItemsSearch;
    }

    public String getAlternativeId() {
        return alternativeId;
    }

    public int getCollectedItemsMode() {
        return collectedItemsMode;
    }

    public Item getDefaultItem() {
        return defaultItem;
    }

    public String getDescription() {
        return description;
    }

    public int getExhibitionOrder() {
        return exhibitionOrder;
    }

    public int getFinalizationSectionIcon() {
        return finalizationSectionIcon;
    }

    public int getGroupAndSubgroupCheckCompletionMode() {
        return groupAndSubgroupCheckCompletionMode;
    }

    public int getItemCompletionMode() {
        return itemCompletionMode;
    }

    public ItemExhibitionType getItemExhibitionType() {
        return itemExhibitionType;
    }

    public int getItemGrouping() {
        return itemGrouping;
    }

    public int getItemSearchMode() {
        return itemSearchMode;
    }

    public int getItemsOrderType() {
        return itemsOrderType;
    }

    public ItemGroup getLastItemGroupSelected() {
        return lastItemGroupSelected;
    }

    public MasterGroup getLastMasterGroupSelected() {
        return lastMasterGroupSelected;
    }

    public int getMandatory() {
        return mandatory;
    }

    public long getMixId() {
        return mixId;
    }

    public int getModeExecuteItem() {
        return modeExecuteItem;
    }

    public Integer getNumberFieldsQuiz() {
        return numberFieldsQuiz;
    }

    public int getPlayBeepOnItemsSearchMode() {
        return playBeepOnItemsSearchMode;
    }

    public long getPreviousSectionId() {
        return previousSectionId;
    }

    public String getSectionStructuralFunctionType() {
        return sectionStructuralFunctionType;
    }

    public int getTypeFilterItems() {
        return typeFilterItems;
    }

    public int getTypeLinkItems() {
        return typeLinkItems;
    }

    public String getUrlIconDownload() {
        return urlIconDownload;
    }

    /**
     * For example, mixId 0 (the default) gives false and 15 gives true.
     */
    public boolean hasMixId() {
        return mixId > 0;
    }

    public boolean hasPreviousSection() {
        return previousSectionId > 0;
    }

    public boolean isActivityFinisher() {
        return activityFinisher;
    }

    public boolean isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted() {
        return activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted;
    }

    public boolean isAllowDuplicateItems() {
        return allowDuplicateItems;
    }

    public boolean isCanAlternateItemsOnFieldsScreen() {
        return canAlternateItemsOnFieldsScreen;
    }

    public boolean isCanChangeExibitionType() {
        return canChangeExibitionType;
    }

    /**
     * Completion is not stored on the section but looked up on every call by this entity's id in
     * the current activity's historical record, so the answer changes as execution proceeds.
     */
    public boolean isComplete() {
        boolean result = false;
        // The singleton is asked twice, and this null check returns false instead of throwing when
        // no activity historical is current.
        if (TaskExecutionManager.getInstance().getCurrentActivityHistorical() != null) {
            result = TaskExecutionManager.getInstance().getCurrentActivityHistorical().containsCompletedSectionId(getId());
        }
        return result;
    }

    public boolean isConsultationSection() {
        return consultationSection;
    }

    public boolean isCreateTaskForSchedulingStructuralFunction() {
        // Calling equals on the constant's identifier means a null type simply yields false
        // instead of throwing.
        return SectionStructuralFunctionsType.CREATE_TASK_FOR_SCHEDULING.getIdentifier().equals(getSectionStructuralFunctionType());
    }

    public boolean isEnableItemIdsCacheWhenHasValidationExpressionItemsFilter() {
        return enableItemIdsCacheWhenHasValidationExpressionItemsFilter;
    }

    public boolean isExecuteItemByBarcodeFocus() {
        // mode 3: execute item by barcode focus
        return 3 == getModeExecuteItem();
    }

    public boolean isExecuteItemBySearchOrSelectWithFocus() {
        // mode 2: execute item by search or selection with focus
        return 2 == getModeExecuteItem();
    }

    public boolean isExecuteItemOnSearchResultWithOnlyOneElement() {
        return executeItemOnSearchResultWithOnlyOneElement;
    }

    public boolean isExecuteItemOnlyBySearch() {
        // mode 1: execute item only by search
        return 1 == getModeExecuteItem();
    }

    public boolean isFocusOnFirstEditableField() {
        return focusOnFirstEditableField;
    }

    public boolean isHidden() {
        // A search-items section is hidden even when activityFinisher is false, and the
        // sectionStructuralFunction flag plays no part in this decision.
        return isActivityFinisher() || isSearchItemsStructuralFunction();
    }

    public boolean isItemCompletionModeAllType() {
        // Only code 2 counts; 0, 1 and any other value return false.
        return getItemCompletionMode() == 2;
    }

    public boolean isItemGroupingByGroupAndSubgroup() {
        // The two grouping checks never agree: code 2 is group and subgroup, 1 is subgroup only,
        // and the default 0 matches neither.
        return 2 == getItemGrouping();
    }

    public boolean isItemGroupingByOnlySubgroup() {
        return 1 == getItemGrouping();
    }

    public boolean isMustCleanSearchCriteriaAfterItemNotLocalized() {
        return mustCleanSearchCriteriaAfterItemNotLocalized;
    }

    public boolean isMustExecuteAutomatically() {
        return mustExecuteAutomatically;
    }

    public boolean isMustGoToNextItem() {
        return mustGoToNextItem;
    }

    public boolean isPaymentStructuralFunction() {
        return SectionStructuralFunctionsType.PAYMENT_STRUCTURAL_FUNCTION.getIdentifier()
                .equals(getSectionStructuralFunctionType());
    }

    public boolean isQuizMode() {
        return quizMode;
    }

    public boolean isRemoveItemGroupsThroughItemValidationExpressions() {
        return removeItemGroupsThroughItemValidationExpressions;
    }

    public boolean isSearchItemsStructuralFunction() {
        return SectionStructuralFunctionsType.SEARCH_ITEMS_STRUCTURAL_FUNCTION.getIdentifier()
                .equals(getSectionStructuralFunctionType());
    }

    public boolean isSectionStructuralFunction() {
        return sectionStructuralFunction;
    }

    public boolean isShowItemIcon() {
        return showItemIcon;
    }

    public boolean isShowSingleItem() {
        return showSingleItem;
    }

    public boolean isShowSomeFieldsPage() {
        return showSomeFieldsPage;
    }

    /**
     * Returns true if the filter selected for section, is by task and location.
     *
     * @return true if the filter selected for section, is by task and location.
     */
    public boolean isTypeFilterItemsByTaskAndLocation() {
        // The default 0 means this filter is not selected.
        return getTypeFilterItems() == 1;
    }

    public boolean isTypeLinkItemsByItemGroups() {
        return getTypeLinkItems() == 1;
    }

    public boolean isTypeLinkItemsByItems() {
        // The default typeLinkItems of 0 means a newly built Section reports true here.
        return getTypeLinkItems() == 0;
    }

    /**
     * Together with the two checks above, value 2 matches none of the link predicates, since 0 is
     * items, 1 is item groups and 3 to 7 are mix.
     */
    public boolean isTypeLinkItemsByMix() {
        // link types 3 to 7 all link items through a mix
        return getTypeLinkItems() == 3 ||
                getTypeLinkItems() == 4 ||
                getTypeLinkItems() == 5 ||
                getTypeLinkItems() == 6 ||
                getTypeLinkItems() == 7;
    }

    public boolean isUsesDefaultItem() {
        return usesDefaultItem;
    }

    /**
     * If itemsOrderType equals no ItemsOrderType code, all three of these order predicates return
     * false.
     */
    public boolean itemsOrderedByIdsFromContainsExpression() {
        return getItemsOrderType() == ItemsOrderType.ORDER_BY_RECEIVED_ID_ORDER.getType();
    }

    public boolean itemsOrderedByInputOnMix() {
        return getItemsOrderType() == ItemsOrderType.ORDER_BY_ITEMS_ON_MIX.getType();
    }

    public boolean itemsOrderedByManualInputOnSection() {
        return getItemsOrderType() == ItemsOrderType.ORDER_BY_ITEMS_ADDED_MANUALLY_ON_SECTION.getType();
    }

    /**
     * Code 1 turns on only this check, and any value other than 1 or 3 leaves it off.
     */
    public boolean mustCheckGroupAndSubgroupWhenAllItemsHasFilled() {
        // mode 3 checks both when all items and when at least one item are filled
        return groupAndSubgroupCheckCompletionMode == 1 ||
                groupAndSubgroupCheckCompletionMode == 3;
    }

    /**
     * Code 2 turns on only this check, while code 3 makes both this and the all-filled check
     * return true.
     */
    public boolean mustCheckGroupAndSubgroupWhenAtLeastOneItemHasFilled() {
        return groupAndSubgroupCheckCompletionMode == 2 ||
                groupAndSubgroupCheckCompletionMode == 3;
    }

    public boolean mustGoForwardAfterCompleted() {
        return goForwardAfterCompleted;
    }

    public void setActivityFinisher(boolean activityFinisher) {
        this.activityFinisher = activityFinisher;
    }

    public void setActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(boolean activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted) {
        this.activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted = activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setAdditionalItemsSearch(int additionalItemsSearch) {
        this.additionalItemsSearch = additionalItemsSearch;
    }

    public void setAllowDuplicateItems(boolean allowDuplicateItems) {
        this.allowDuplicateItems = allowDuplicateItems;
    }

    public void setAlternativeId(String alternativeId) {
        this.alternativeId = alternativeId;
    }

    public void setCanAlternateItemsOnFieldsScreen(boolean canAlternateItemsOnFieldsScreen) {
        this.canAlternateItemsOnFieldsScreen = canAlternateItemsOnFieldsScreen;
    }

    public void setCanChangeExibitionType(boolean canChangeExibitionType) {
        this.canChangeExibitionType = canChangeExibitionType;
    }

    public void setCollectedItemsMode(int collectedItemsMode) {
        this.collectedItemsMode = collectedItemsMode;
    }

    public void setConsultationSection(boolean consultationSection) {
        this.consultationSection = consultationSection;
    }

    public void setDefaultItem(Item defaultItem) {
        this.defaultItem = defaultItem;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnableItemIdsCacheWhenHasValidationExpressionItemsFilter(boolean enableItemIdsCacheWhenHasValidationExpressionItemsFilter) {
        this.enableItemIdsCacheWhenHasValidationExpressionItemsFilter = enableItemIdsCacheWhenHasValidationExpressionItemsFilter;
    }

    public void setExecuteItemOnSearchResultWithOnlyOneElement(boolean executeItemOnSearchResultWithOnlyOneElement) {
        this.executeItemOnSearchResultWithOnlyOneElement = executeItemOnSearchResultWithOnlyOneElement;
    }

    public void setExhibitionOrder(int exhibitionOrder) {
        this.exhibitionOrder = exhibitionOrder;
    }

    public void setFinalizationSectionIcon(int finalizationSectionIcon) {
        this.finalizationSectionIcon = finalizationSectionIcon;
    }

    public void setFocusOnFirstEditableField(boolean focusOnFirstEditableField) {
        this.focusOnFirstEditableField = focusOnFirstEditableField;
    }

    public void setGoForwardAfterCompleted(boolean goForwardAfterCompleted) {
        this.goForwardAfterCompleted = goForwardAfterCompleted;
    }

    public void setGroupAndSubgroupCheckCompletionMode(int groupAndSubgroupCheckCompletionMode) {
        this.groupAndSubgroupCheckCompletionMode = groupAndSubgroupCheckCompletionMode;
    }

    public void setItemCompletionMode(int itemCompletionMode) {
        this.itemCompletionMode = itemCompletionMode;
    }

    public void setItemExhibitionType(ItemExhibitionType itemExhibitionType) {
        this.itemExhibitionType = itemExhibitionType;
    }

    public void setItemGrouping(int itemGrouping) {
        this.itemGrouping = itemGrouping;
    }

    public void setItemSearchMode(int itemSearchMode) {
        this.itemSearchMode = itemSearchMode;
    }

    public void setItemsOrderType(int itemsOrderType) {
        this.itemsOrderType = itemsOrderType;
    }

    public void setLastItemGroupSelected(ItemGroup lastItemGroupSelected) {
        this.lastItemGroupSelected = lastItemGroupSelected;
    }

    public void setLastMasterGroupSelected(MasterGroup lastMasterGroupSelected) {
        this.lastMasterGroupSelected = lastMasterGroupSelected;
    }

    public void setMandatory(int mandatory) {
        this.mandatory = mandatory;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public void setModeExecuteItem(int modeExecuteItem) {
        this.modeExecuteItem = modeExecuteItem;
    }

    public void setMustCleanSearchCriteriaAfterItemNotLocalized(boolean mustCleanSearchCriteriaAfterItemNotLocalized) {
        this.mustCleanSearchCriteriaAfterItemNotLocalized = mustCleanSearchCriteriaAfterItemNotLocalized;
    }

    public void setMustExecuteAutomatically(boolean mustExecuteAutomatically) {
        this.mustExecuteAutomatically = mustExecuteAutomatically;
    }

    public void setMustGoToNextItem(boolean mustGoToNextItem) {
        this.mustGoToNextItem = mustGoToNextItem;
    }

    public void setNumberFieldsQuiz(Integer numberFieldsQuiz) {
        this.numberFieldsQuiz = numberFieldsQuiz;
    }

    public void setPlayBeepOnItemsSearchMode(int playBeepOnItemsSearchMode) {
        this.playBeepOnItemsSearchMode = playBeepOnItemsSearchMode;
    }

    public void setPreviousSectionId(long previousSectionId) {
        this.previousSectionId = previousSectionId;
    }

    public void setQuizMode(boolean quizMode) {
        this.quizMode = quizMode;
    }

    public void setRemoveItemGroupsThroughItemValidationExpressions(boolean removeItemGroupsThroughItemValidationExpressions) {
        this.removeItemGroupsThroughItemValidationExpressions = removeItemGroupsThroughItemValidationExpressions;
    }

    public void setSectionStructuralFunction(boolean sectionStructuralFunction) {
        this.sectionStructuralFunction = sectionStructuralFunction;
    }

    public void setSectionStructuralFunctionType(String sectionStructuralFunctionType) {
        this.sectionStructuralFunctionType = sectionStructuralFunctionType;
    }

    public void setShowItemIcon(boolean showItemIcon) {
        this.showItemIcon = showItemIcon;
    }

    public void setShowSingleItem(boolean showSingleItem) {
        this.showSingleItem = showSingleItem;
    }

    public void setShowSomeFieldsPage(boolean showSomeFieldsPage) {
        this.showSomeFieldsPage = showSomeFieldsPage;
    }

    public void setTypeFilterItems(int typeFilterItems) {
        this.typeFilterItems = typeFilterItems;
    }

    public void setTypeLinkItems(int typeLinkItems) {
        this.typeLinkItems = typeLinkItems;
    }

    public void setUrlIconDownload(String urlIconDownload) {
        this.urlIconDownload = urlIconDownload;
    }

    public void setUsesDefaultItem(boolean usesDefaultItem) {
        this.usesDefaultItem = usesDefaultItem;
    }

    /**
     * Builds a centered h1 holding the description followed by a horizontal rule; with the default
     * empty description it yields an empty heading and the rule.
     */
    public String toHtml() {
        StringBuilder html = new StringBuilder();
        html.append("<center><h1>");
        html.append(this.getDescription());
        html.append("</h1></center>");
        html.append("<hr>");

        return html.toString();
    }

    @Override
    public String toString() {
        // Text displays of the object show the description, which is empty for a new Section.
        return getDescription();
    }

    @Override
    public Section clone() throws CloneNotSupportedException {
        return (Section) super.clone();
    }
}
