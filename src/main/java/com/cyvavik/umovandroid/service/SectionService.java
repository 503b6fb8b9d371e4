/*
 * Drives sections during task execution. It loads and filters an activity task's sections, works
 * out which item mix a section uses, runs section value and validation expressions over the
 * section's items, and decides completion and navigation between sections. Most methods read
 * shared execution state through TaskExecutionManager, either passed in or taken from its
 * singleton. Changes are stored through ActivityHistoricalService and the field-historical
 * services. Section completion is kept as completed section ids on the current ActivityHistorical,
 * added by manageSectionStatus and removed by cancelSection or onItemIncompleted.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowSections;
import com.cyvavik.umovandroid.component.input.BarcodeScanner;
import com.cyvavik.umovandroid.component.input.EmbeddedBarcodeScanner;
import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CustomEntityMultipleFilterFunctionOperand;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityLocationMix;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SectionFieldAnswersOnListItems;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.hidebyexpressionvalidation.ActivityTasksAndSectionsHiddenByValidationExpression;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.service.retroalimentation.RetroalimentationService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Extends the generic CRUD service with section queries and flow decisions; the DAO handed to the
 * parent is the same one kept here as a SectionDAO.
 */
public class SectionService extends CrudService<Section>{

	/**
	 * Typed view of the DAO built in the constructor, cast from getDAO so that section-only
	 * queries such as retrieveSectionsFromActivityId and retrieveAllIds can be called.
	 */
	private final SectionDAO sectionDao;
	/**
	 * Snapshot of the toggles taken at construction; a toggle changed later is not seen by an
	 * existing instance, so code that needs current values must build a new service.
	 */
	private final FeatureToggle featureToggle;

	/**
	 * The cast in the constructor holds because the parent receives the SectionDAO created on the
	 * first line.
	 */
	public SectionService(Context context) {
		super(new SectionDAO(context));
		this.sectionDao = (SectionDAO) getDAO();
        this.featureToggle = new FeatureToggleService(context).getFeatureToggle();
    }


	/**
	 * Maps a section's link-items type to the entity whose structural custom field holds the mix:
	 * 4 gives LOCATION, 6 gives PERSON, and every other value, including 0, falls back to
	 * LOCATION_TYPE.
	 */
	private CustomFieldEntityType getCustomFieldEntityType(int linkEntityType) {
		CustomFieldEntityType entityType = null;

		if (linkEntityType == 4) {
			entityType = CustomFieldEntityType.LOCATION;
		} else if (linkEntityType == 6) {
			entityType = CustomFieldEntityType.PERSON;
		} else {
			entityType = CustomFieldEntityType.LOCATION_TYPE;
		}

		return entityType;
	}

	/**
	 * Returns the first section in list order whose exhibition order is greater than the current
	 * one, optionally only among sections with mandatory equal to 1. The result is the immediate
	 * successor only when the list is sorted by exhibition order; with orders 1, 2, 3, current 1,
	 * mandatory-only and section 2 optional, section 3 is returned. Null when no section
	 * qualifies.
	 */
	private Section getNextSection(Section currentSection, boolean mandatorySectionsOnly, List<Section> sections) {
		Section nextSection = null;

		for (Section otherSection : sections) {
			if (otherSection.getExhibitionOrder() > currentSection.getExhibitionOrder()
					&& (!mandatorySectionsOnly || otherSection.getMandatory() == 1)) {
				nextSection = otherSection;
				break;
			}
		}
		return nextSection;
	}

	/**
	 * Null and single-element lists both count as not more than one.
	 */
	private boolean hasMoreThanOneSectionToShow(List<Section> sectionsToShow) {
		return (sectionsToShow != null && sectionsToShow.size() > 1);
	}

	/**
	 * Reads the mix linked to the pair of the current activity task and the current task's
	 * location, both taken from the TaskExecutionManager singleton, and copies the first row's mix
	 * id onto the section. An empty result or a mix id of 0 sets a failure message instead and
	 * leaves the section's mix id untouched.
	 */
	private void loadMixFromRelationshipBetweenActivityTaskAndLocation(Section section, GeneralStatusMessageAndData messageAndData) {
		long locationCentralId = TaskExecutionManager.getInstance().getCurrentTask().getLocation().getCentralId();
		long activityTaskId = TaskExecutionManager.getInstance().getCurrentActivityTask().getId();

		ActivityLocationMixService locationMixService = new ActivityLocationMixService(getContext());

		DataResult<ActivityLocationMix> dataResult = locationMixService.retrieveByActivityTaskIdAndLocationId(activityTaskId, locationCentralId);

		List<ActivityLocationMix> locationMixes = dataResult.getQueryResult();

		// Only the first row is used; further rows for the same pair are ignored.
		if (locationMixes.isEmpty() || locationMixes.get(0).getMixId() == 0) {
			messageAndData.setMessage(getContext().getResources().getString(R.string.withoutItemsMixRelationshipBetweenActivityTaskAndLocation));
			messageAndData.setOk(false);
		} else {
			section.setMixId(locationMixes.get(0).getMixId());
			messageAndData.setOk(true);
		}
	}

	/**
	 * The mix id is already on the section here, so this only checks it: 0 is reported as an
	 * invalid mix, and any other value is accepted as is.
	 */
	private void loadMixFromSection(Section section, GeneralStatusMessageAndData messageAndData) {
		if (section.getMixId() == 0) {
			messageAndData.setMessage(getContext().getResources().getString(R.string.section_with_invalid_itemmix));
			messageAndData.setOk(false);
		} else {
			messageAndData.setOk(true);
		}
	}

	/**
	 * Finds the structural item-mix custom field for the entity type derived from the section,
	 * takes its first value for the current execution and parses that value as the mix id. Four
	 * cases set ok to false, each with its own message: no field, no value, an unparsable value,
	 * or a parsed value of 0. Example: internal value "42" sets mix id 42; "abc" or null throws
	 * NumberFormatException and reports the mix as not found; "0" reports an invalid field value.
	 */
	private void loadMixFromStructuralCustomField(Section section, GeneralStatusMessageAndData messageAndData) {

		CustomFieldService customFieldService = new CustomFieldService(getContext());

		DataResult<CustomField> customFieldResult = customFieldService.retrieveStructuralAndStructuralItemMixFunction(getCustomFieldEntityType(section.getTypeLinkItems()));

		if (customFieldResult.getQueryResult().isEmpty()) {
			messageAndData.setMessage(getContext().getResources().getString(R.string.structural_custom_field_not_localized));
			messageAndData.setOk(false);
			return;
		} else {

			CustomField customField = customFieldResult.getQueryResult().get(0);

			CustomFieldValueService customFieldValueService = new CustomFieldValueService(getContext());

			DataResult<CustomFieldValue> customFieldValueResult = customFieldValueService.retrieveByCustomField(customField, TaskExecutionManager.getInstance());

			if (customFieldValueResult.getQueryResult().isEmpty()) {
				messageAndData.setMessage(LanguageService.getValue(getContext(), "items.mixNotFound"));
				messageAndData.setOk(false);
				return;
			}

			long mixId = 0;

			// Any exception from parsing, not only a number-format error, becomes the not-found
			// message, so the caller still gets a status instead of an exception.
			try {
				mixId =  Long.parseLong( customFieldValueResult.getQueryResult().get(0).getInternalValue());
			} catch (Exception e) {
				e.printStackTrace();
				messageAndData.setMessage(LanguageService.getValue(getContext(), "items.mixNotFound"));
				messageAndData.setOk(false);
				return;
			}

			if (mixId == 0) {
				messageAndData.setMessage(getContext().getResources().getString(R.string.structural_custom_field_with_invalid_value));
				messageAndData.setOk(false);
			} else {
				section.setMixId(mixId);
				messageAndData.setOk(true);
			}

			return;
		}
	}

	/**
	 * Picks the scanner implementation. The external BarcodeScanner is used when the toggle asks
	 * for it or when UMovUtils.versionIsMinorThanAndroid7 returns true; otherwise the embedded
	 * scanner is used. Both get the same type filter, passed to read in one case and to the
	 * constructor in the other.
	 */
	private void readByCodeType(Activity activityControllerOfReading, int barcodeTypeSearchFilter){
        if (featureToggle.isEnableBarcodeScannerAsBarcodeReader() || UMovUtils.versionIsMinorThanAndroid7()){
            BarcodeScanner barcodeScanner = new BarcodeScanner(activityControllerOfReading);
            barcodeScanner.read(barcodeTypeSearchFilter);
        } else {
            EmbeddedBarcodeScanner embeddedBarcodeScanner = new EmbeddedBarcodeScanner(activityControllerOfReading,barcodeTypeSearchFilter);
            embeddedBarcodeScanner.read();

        }
    }

	
	/**
	 * Maps the mobile parameter to a scanner filter: 2, 3 and 4 are passed through and any other
	 * value becomes 1.
	 */
	private void readCodeByUserDefined(Activity activityControllerOfReading, MobileParameters mobileParameters) {

		switch (mobileParameters.getAdditionalSearchTypeByItems()) {
			case 2:
                readByCodeType(activityControllerOfReading,2);
				break;
			case 3:
                readByCodeType(activityControllerOfReading,3);
				break;
			case 4:
				readByCodeType(activityControllerOfReading,4);
				break;
			default:
				readByCodeType(activityControllerOfReading,1);
				break;
		}

	}

	/**
	 * Only the one-item check is made here, delegated to ItemService; whether the section must
	 * fill all items is not tested.
	 */
	private boolean sectionMustFillAllItemsAndItHasOnlyOneItem(Section section) {

		return  new ItemService(getContext()).thereIsOnlyOneItemOnSection(section);
	}

    /**
     * Tells whether the section's in-memory field historicals hold any entry for an item other
     * than the given one. Keys combine item id and grouping-duplicate id, so the same item under
     * another duplicate grouping counts as another item. A null map, meaning nothing is in memory,
     * gives false.
     */
    private boolean thereIsHistoricalsFromAnotherItem(Section section, Item item, TaskExecutionManager taskExecutionManager) {

	    boolean thereIsHistoricalsFromAnotherItem = false;

        Map<String, Map<Long, FieldHistorical>> itemIdAndGroupingDuplicateItemIdFieldHistoricalsMap =
                FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);

        if (itemIdAndGroupingDuplicateItemIdFieldHistoricalsMap != null) {
            for(String itemKey: itemIdAndGroupingDuplicateItemIdFieldHistoricalsMap.keySet()){
                // This key is the same on every pass; only the map keys change between iterations.
                String itemKeyOfTheIncompletedItem =
                        FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(item.getId(),item.getGroupingDuplicateItemId());
                if (!itemKey.equals(itemKeyOfTheIncompletedItem)){
                    thereIsHistoricalsFromAnotherItem = true;
                    break;
                }
            }
        } else {
            thereIsHistoricalsFromAnotherItem = false;
        }

        return thereIsHistoricalsFromAnotherItem;
    }

    /**
     * Deletes the stored field historicals for this section under the current activity historical.
     * The in-memory copies are cleared only if that delete succeeded, so memory is not emptied for
     * rows that are still stored. The delete result is returned unchanged.
     */
    public DataResult<FieldHistorical> cancelCurrentSectionHistoricals(Section section, TaskExecutionManager taskExecutionManager) {

		DataResult<FieldHistorical> dataResult;

		FieldHistoricalService fieldHistoricalService = getServiceProvider().getService(FieldHistoricalService.class);

		dataResult = fieldHistoricalService.deleteByActivityHistoricalAndSection(taskExecutionManager.getCurrentActivityHistorical().getId(), section.getId());

		if (dataResult.isOk()) {
			fieldHistoricalService.removeCurrentFieldHistoricalsFromSection(section, taskExecutionManager);
		}

		return dataResult;
	}

	/**
	 * Undoes a section in four steps: remove its field historicals, drop its id from the completed
	 * sections of the activity historical, clear the saved incomplete section, subgroup and item
	 * state, and roll back retroalimentations for the section. The later steps run whatever the
	 * first step's result.
	 */
	public void cancelSection(Section section, TaskExecutionManager taskExecutionManager) {

		cancelCurrentSectionHistoricals(section, taskExecutionManager);

		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());

		activityHistoricalService.removeCompletedSectionFromActivityHistorical(section, taskExecutionManager);

		ExecutionStateService executionStateService = new ExecutionStateService(getContext());

		//clear incomplete section, subgroup and item information
		executionStateService.clearIncompleteSectionSubgroupAndItemInformation();

		RetroalimentationRollbackService retroalimentationRollbackService = new RetroalimentationRollbackService(getContext());

		retroalimentationRollbackService.doRollbackOnCancelSection(taskExecutionManager.getCurrentActivityHistorical().getId(), section.getId());

	}

	/**
	 * When the section uses a default item, attaches an Item carrying only the default item id
	 * from the system parameters, with its other fields left at their defaults. A section that
	 * does not qualify is left unchanged, including any earlier default-item flag.
	 */
	public void checkSectionUsingDefaultItem(Section section) {
		if (sectionUsesDefaultItem(section)) {
			SystemParametersService systemParametersService = getServiceProvider().getService(SystemParametersService.class);
			Item defaultItem = new Item();
			defaultItem.setId(systemParametersService.getSystemParameters().getDefaultItemId());
			section.setUsesDefaultItem(true);
			section.setDefaultItem(defaultItem);
		}
	}

	/**
	 * Runs value expressions only if the section has any, choosing the per-item path or the
	 * default-item path, and then rechecks section completion. Validation expressions then run and
	 * their flow is merged in, unless the value flow is 3, in which case that flow is returned
	 * without running validation. With no value expressions, the starting flow of 1 is merged with
	 * the validation flow.
	 */
	public ExpressionsFlow executeExpressionsForSection(Section section, Task task, ActivityHistorical activityHistorical
			, TaskExecutionManager taskExecutionManager) {

		// Starting flow of 1 with an empty message, used as the base for merging.
		ExpressionsFlow expressionsFlow = new ExpressionsFlow((byte) 1, "");

		if (thereIsValueExpressionsForSection(section)) {
			if (!section.isUsesDefaultItem()) {
				expressionsFlow = executeValueExpressionsFromSection(section, task, taskExecutionManager);
			} else {
				expressionsFlow = executeValueExpressionsForDefaultItemOfSection(section, taskExecutionManager);
			}
			// Completion is rechecked only on this path, after the value expressions have run.
			manageSectionStatus(task, section, activityHistorical, taskExecutionManager);
		}

		return (expressionsFlow.getFlow() != 3) ? ExpressionsFlow.mergeExpressionsFlow(expressionsFlow, executeValidationExpressionsForSection(section, taskExecutionManager)) : expressionsFlow;

	}

	public ExpressionsFlow executeValidationExpressionsForSection(Section section, TaskExecutionManager taskExecutionManager) {
		return taskExecutionManager.getExpressionsController().executePreSectionValidationExpressions(section.getId(), taskExecutionManager);
	}

	/**
	 * With a default item there is no loop over items: the pre-section value expressions run once
	 * for the section.
	 */
	public ExpressionsFlow executeValueExpressionsForDefaultItemOfSection(Section section, TaskExecutionManager taskExecutionManager) {
		return taskExecutionManager.getExpressionsController().executePreSectionValueExpressions(section.getId(), taskExecutionManager);
	}

	/**
	 * Runs the pre-section value expressions item by item inside one database transaction, then
	 * asks ItemGroupService to check completion of every item group touched. With the
	 * special-rules toggle on and a matching alternative id, items come from one of two
	 * special-rule queries; otherwise they come from pages of the section's items filtered by the
	 * task. The transaction is marked successful only after the group check returns; on an
	 * exception it is ended without that mark. The current expression item is cleared in every
	 * case.
	 */
	public ExpressionsFlow executeValueExpressionsFromSection(Section section, Task task, TaskExecutionManager taskExecutionManager) {
		ItemService itemService = getServiceProvider().getService(ItemService.class);
		// Gathers the item group and master group of every processed item across all pages, so
		// group completion is checked once at the end instead of once per chunk.
		HashSet<ItemGroup> itemGroupsofExecutionAlreadyMadeToVerificationAsCompleted = new HashSet<ItemGroup>();
		ExpressionsFlow expressionsFlow = new ExpressionsFlow((byte) 1, "");

		try {

			DataBaseManager.getInstance(getContext()).beginDatabaseTransaction();

			// The alternative id is compared ignoring case. SPECIALRULES1 selects items by
			// activity historical and SPECIALRULES2 by task, and each is loaded in one query with
			// no paging.
			if (featureToggle.isEnableDarcyPachecoRules() && section.getAlternativeId().equalsIgnoreCase("SPECIALRULES1")) {
                DataResult<Item> items = itemService.retrieveItemsForRunSectionValueExpressionsDarcyPacheco1(taskExecutionManager.getCurrentActivityHistorical().getId());
                expressionsFlow = executeValueExpressionsFromSectionByItemsChunck(items.getQueryResult(), expressionsFlow, section, itemGroupsofExecutionAlreadyMadeToVerificationAsCompleted, taskExecutionManager);
			} else if (featureToggle.isEnableDarcyPachecoRules() && section.getAlternativeId().equalsIgnoreCase("SPECIALRULES2")){

                DataResult<Item> items = itemService.retrieveItemsForRunSectionValueExpressionsDarcyPacheco2(task.getId());
                expressionsFlow = executeValueExpressionsFromSectionByItemsChunck(items.getQueryResult(), expressionsFlow, section, itemGroupsofExecutionAlreadyMadeToVerificationAsCompleted, taskExecutionManager);

            } else {
				// Pages hold 500 items: page 0 starts at offset 0 and page 2 at offset 1000. The
				// loop stops at the first empty page or as soon as a chunk ends with flow 3, so
				// later pages are never fetched.
				int pageIndex = 0;
				int itemsTaskCountToFetch = 500;

				while (true) {
					DataResult<Item> dataResult = itemService.retrieveItemsFromSectionFilteredByItemsTaskForRunSectionValueExpressions(section, task,
							pageIndex * itemsTaskCountToFetch, itemsTaskCountToFetch);

					List<Item> pageResultItems = dataResult.getQueryResult();
					if (pageResultItems.isEmpty()) {
						break;
					}

					// The flow from earlier pages is passed in and merged further, so a flow or
					// message from page 0 carries through to the end.
					expressionsFlow = executeValueExpressionsFromSectionByItemsChunck(pageResultItems, expressionsFlow, section, itemGroupsofExecutionAlreadyMadeToVerificationAsCompleted,
							taskExecutionManager);

					if (expressionsFlow.getFlow() == 3) {
						break;
					}

					pageIndex++;
				}
			}

			// Runs even when the loop stopped on flow 3, and covers the groups processed up to
			// that point.
			verifyItemGroupsAndMasterGroupsAsCompleted(taskExecutionManager.getCurrentTask(), getContext(), taskExecutionManager.getCurrentActivityHistorical(), section, itemGroupsofExecutionAlreadyMadeToVerificationAsCompleted,
					taskExecutionManager);

			DataBaseManager.getInstance(getContext()).setTransactionSuccessful();

		} finally {
			// Cleared in finally so that a failure partway through an item does not leave that
			// item set as the expression context for later code.
			taskExecutionManager.clearCurrentItemForExpression();
			DataBaseManager.getInstance(getContext()).endDataBaseTransaction();
		}

		return expressionsFlow;
	}

	/**
	 * For each item: optionally assigns a fresh duplicate grouping id, sets the item as the
	 * expression item, merges in the flow of the pre-section value expressions and records its
	 * item group. It then runs retroalimentations with the value 2, unless the flow has become 3,
	 * which stops the loop. The static special-rule field state in
	 * CustomEntityMultipleFilterFunctionOperand is cleared before and after the chunk when the
	 * special-rules toggle, SPECIALRULES1 and duplicate items all apply.
	 */
	public ExpressionsFlow executeValueExpressionsFromSectionByItemsChunck(List<Item> items, ExpressionsFlow expressionsFlow, Section section, Set<ItemGroup> itemGroupsofExecutionAlreadyMadeToVerificationAsCompleted, TaskExecutionManager taskExecutionManager) {

		boolean isDuplicateItemsSpecialRule = featureToggle.isEnableDarcyPachecoRules()
                && section.getAlternativeId().equalsIgnoreCase("SPECIALRULES1")
                && section.isAllowDuplicateItems();

        if (isDuplicateItemsSpecialRule){
		    CustomEntityMultipleFilterFunctionOperand.clearDarcyPachecoFieldItemAndIndex();
        }

		// Duplicate handling below is decided by the execution's current section, not by the
		// section parameter used for the expressions.
		Section currentSection = taskExecutionManager.getCurrentSection();

		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getContext());

		RetroalimentationService retroalimentationService = new RetroalimentationService(getContext());
		// Marks this retroalimentation run as coming from section value expressions; one service
		// instance serves every item in the chunk.
		retroalimentationService.setRunningFromSectionValueExpressions(true);

		for (Item item : items) {

			if (currentSection.isAllowDuplicateItems()) {

                // In a completed section that allows duplicates, items that already have a field
                // historical in this section are skipped, so a rerun does not add another copy.
                if (currentSection.isComplete() &&
                        fieldHistoricalService.thereIsFieldHistoricalFromItemBySection(currentSection.getId(), item.getId(), taskExecutionManager)) {
                    continue;
                } else {
                    // Each remaining item gets a new grouping id from the high 64 bits of a random
                    // UUID with the sign bit cleared, so the id is never negative; for example,
                    // bits 0x8000000000000005 become 5.
                    item.setGroupingDuplicateItemId(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);

                }

            }

			taskExecutionManager.setCurrentItemForExpression(item);

			expressionsFlow = ExpressionsFlow.mergeExpressionsFlow(expressionsFlow, taskExecutionManager.getExpressionsController().executePreSectionValueExpressions(section.getId(), taskExecutionManager));

			ItemGroup itemGroup = new ItemGroup(item.getItemGroupId());
			itemGroup.setMasterGroupId(item.getMasterGroupId());
			// The group is recorded before the flow check, so the item that stops the loop is
			// still included in the later group check.
			itemGroupsofExecutionAlreadyMadeToVerificationAsCompleted.add(itemGroup);

			// On flow 3 the item context is cleared here as well, because the break skips the
			// clear at the end of the loop body.
			if (expressionsFlow.getFlow() == 3) {
				taskExecutionManager.clearCurrentItemForExpression();
				break;

			} else {
				retroalimentationService.executeRetroalimentations(taskExecutionManager.getCurrentActivityTask(), taskExecutionManager.getCurrentActivityHistorical(), 2, taskExecutionManager);
			}

			taskExecutionManager.clearCurrentItemForExpression();

		}

        if (isDuplicateItemsSpecialRule){
            CustomEntityMultipleFilterFunctionOperand.clearDarcyPachecoFieldItemAndIndex();
        }

		return expressionsFlow;

	}

	/**
	 * Builds a message naming every completed section in the current execution whose previous
	 * section is the one being cancelled. Each name is quoted and followed by a comma and a space,
	 * and the names sit between three localized parts.
	 */
	public String getMessageForCompletedDependentSection(Section sectionOnCancelling){

		StringBuilder message = new StringBuilder(getContext().getString(R.string.dependentSectionPart1))
			.append(" \"").append(sectionOnCancelling.getDescription()).append("\" ").append(getContext().getString(R.string.dependentSectionPart2)).append(" ");

		for (Section currentSection : TaskExecutionManager.getInstance().getCurrentSections()) {
			if (currentSection.getId() != sectionOnCancelling.getId() &&
					currentSection.getPreviousSectionId() == sectionOnCancelling.getId()){
				if (currentSection.isComplete()){
					message.append("\"" + currentSection.getDescription() + "\"");
					message.append(", ");
				}
			}
		}

		// Drops the last two characters, which are the ", " after the final name when a name was
		// appended.
		message.delete(message.length()-2, message.length());
		message.append(". ");
		message.append(getContext().getString(R.string.dependentSectionPart3));

		return message.toString();

	}

	/**
	 * Mandatory here means mandatory equal to 1; getNextSection describes how list order decides
	 * the result.
	 */
	public Section getNextMandatorySection(Section currentSection, List<Section> sections) {

		return getNextSection(currentSection, true, sections);
	}

	/**
	 * Returns the first section in list order that has the automatic-execution flag, or null.
	 */
	public Section getSectionMustExecuteAutomatically(List<Section> sections) {

		Section sectionToExecute = null;

		for (Section section : sections) {
			if (section.isMustExecuteAutomatically()) {
				sectionToExecute = section;
				break;
			}
		}

		return sectionToExecute;
	}

	/**
	 * Looks the section up by id in the current sections and returns the one right after it in
	 * that list; the last section, or an id not in the list, gives null. Example: for ids 10, 20,
	 * 30 and current 20 it returns 30, and for current 30 it returns null.
	 */
	public Section getSectionToBeExecutedAfterSection(Section currentSection, TaskExecutionManager taskExecutionManager) {
		for (int i = 0; i < taskExecutionManager.getCurrentSections().size(); i++) {
			if (currentSection.getId() == (taskExecutionManager.getCurrentSections()).get(i).getId()) {
				i++;

				if (i < taskExecutionManager.getCurrentSections().size()) {
					return  taskExecutionManager.getCurrentSections().get(i);

				} else {
					break;
				}
			}
		}

		return null;

	}

	/**
	 * Always returns a new list, empty for a null input, so callers can check its size without a
	 * null check.
	 */
	public List<Section> getVisibleSections(List<Section> sections) {

		List<Section> notHiddenSections = new ArrayList<Section>();

		if (sections != null) {
			for (Section section: sections) {
				if (!section.isHidden()) {
					notHiddenSections.add(section);
				}
			}
		}

		return notHiddenSections;
	}

	/**
	 * Shows the sections list even when it holds a single entry, and runs the action on the
	 * calling thread.
	 */
	public void gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(Activity activity) {
		ActionShowSections actionShowSections = new ActionShowSections(activity);
		actionShowSections.setShowSectionsListWithOnlyOneRegister(true);
		actionShowSections.executeOnCurrentThread();
	}

	/**
	 * True only when the query for the section's mandatory items, filtered by the task, succeeds
	 * and returns no items; a failed query gives false.
	 */
	public boolean hasAllMandatoryItemsWithFieldsFilled(Section section, Task task, TaskExecutionManager taskExecutionManager) {

		DataResult<Item> dataResult = new ItemService(getContext()).retrieveMandatoryItemsFromSectionFilteredByItemsTask(section, task, taskExecutionManager);

		return dataResult.isOk() && dataResult.getQueryResult().isEmpty();

	}

	/**
	 * Returns true when three things hold: the dependent-section check is not turned off by the
	 * toggle, the given section is complete, and another current section that names it as its
	 * previous section is also complete. Sections are compared by id, and the given section itself
	 * is excluded even if it names itself as previous.
	 */
	public boolean hasCompletedPredecessorSection(Section sectionOnCancelling) {

		if (!featureToggle.isDisableValidationOfDeleteOrInsertSectionWithDependSection()){
			if (sectionOnCancelling.isComplete()) {
				for (Section currentSection : TaskExecutionManager.getInstance().getCurrentSections()) {
					if (currentSection.getId() != sectionOnCancelling.getId() &&
							currentSection.getPreviousSectionId() == sectionOnCancelling.getId()) {
						if (currentSection.isComplete()) {
							return true;
						}
					}

				}
			}
		}
		return false;
	}

	public boolean hasCreateTaskForSchedulingStructuralFunction(List<Section> sections) {
		boolean hasCreateTaskForSchedulingSection = false;

		if (sections != null && !sections.isEmpty()) {
			for (Section section : sections) {
				if (section.isCreateTaskForSchedulingStructuralFunction()) {
					hasCreateTaskForSchedulingSection = true;
					break;
				}
			}
		}

		return hasCreateTaskForSchedulingSection;
	}


	/**
	 * True if any non-null entry in the map of pending per-item answers reports a changed editable
	 * answer; an empty map, or one holding only unchanged entries, gives false.
	 */
	public boolean hasPendingEditions() {
		if (!TaskExecutionManager.getInstance().getEditableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId().isEmpty()) {
			for (SectionFieldAnswersOnListItems sectionFieldAnswersOnListItems
					: TaskExecutionManager.getInstance().getEditableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId().values()) {
				if (sectionFieldAnswersOnListItems != null && sectionFieldAnswersOnListItems.editableFieldsAnswerWasChanged()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * True only when the section has a previous section and the in-memory lookup of that previous
	 * section's field historicals returns null; a section without a previous section always gives
	 * false.
	 */
	public boolean hasPredecessorSection(Section currentSection, TaskExecutionManager taskExecutionManager) {
		boolean hasPredecessorSectionWithSectionCompleted = false;

		if (currentSection.hasPreviousSection()){
			Map<String, Map<Long, FieldHistorical>> previousSectionFieldHistoricalsInMemory
					= FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(currentSection.getPreviousSectionId(), taskExecutionManager);

			hasPredecessorSectionWithSectionCompleted = (previousSectionFieldHistoricalsInMemory == null);
		}

		return hasPredecessorSectionWithSectionCompleted;

	}

	/**
	 * True when an activity-finishing section is reached while another visible section with
	 * mandatory equal to 1 is still incomplete; a section that does not finish the activity always
	 * gives false.
	 */
	public boolean isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(Section currentSection, List<Section> visibleSections) {

		if (currentSection.isActivityFinisher()) {
			for (Section section : visibleSections) {
				if (section.getId() != currentSection.getId() &&
						section.getMandatory() == 1 && !section.isComplete()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Chooses where the section's mix id comes from, by link type: 3 checks the id already on the
	 * section, 7 reads the activity-task and location relationship, and any other value reads a
	 * structural custom field. Sections not linked by mix get mix id 0 and succeed. The returned
	 * status carries ok and, on failure, a message; the section is changed only on success or in
	 * the non-mix case.
	 */
	public GeneralStatusMessageAndData loadItemMix(Section currentSection) {

		GeneralStatusMessageAndData messageAndData = new GeneralStatusMessageAndData();

		if (currentSection.isTypeLinkItemsByMix()) {
			switch (currentSection.getTypeLinkItems()) {
				case 3:
					loadMixFromSection(currentSection, messageAndData);
					break;
				case 7:
					loadMixFromRelationshipBetweenActivityTaskAndLocation(currentSection, messageAndData);
					break;
				default:
					loadMixFromStructuralCustomField(currentSection, messageAndData);
			}
		} else {
			currentSection.setMixId(0);
			messageAndData.setOk(true);
		}

		return messageAndData;
	}

	/**
	 * Marks the section complete on the activity historical when its completion mode is met. Mode
	 * 1 needs at least one stored field historical for this section and activity historical, and
	 * mode 2 needs all items executed. Mode 0 needs stored historicals and
	 * hasAllMandatoryItemsWithFieldsFilled to return true. Any other mode, or an unmet condition,
	 * leaves completion as it was; this method never removes a completed mark.
	 */
	public void manageSectionStatus(Task task, Section section, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager){
		boolean completed = false;
		ItemService itemService = new ItemService(getContext());
		SectionService sectionService = new SectionService(getContext());
		FieldHistoricalDAO fieldHistoricalDAO = new FieldHistoricalDAO(getContext());

		switch (section.getItemCompletionMode()) {
			case 1:
				if (fieldHistoricalDAO.getRecordsCountBySectionAndActivityHistorical(section.getId(), activityHistorical.getId()) > 0){
					completed = true;
				}
				break;
			case 2:
				completed = itemService.allItemsWereExecuted(task, section, taskExecutionManager);
				break;
			// Mode 0 is the last case, so it needs no break: there is no later case to fall into.
			case 0:
				if (fieldHistoricalDAO.getRecordsCountBySectionAndActivityHistorical(section.getId(), activityHistorical.getId()) != 0){
					if (sectionService.hasAllMandatoryItemsWithFieldsFilled(section, task, taskExecutionManager)) {
						completed = true;
					}
				}
		}

		if (completed){
			updateCompletedSectionOnActivityHistorical(activityHistorical, section);

		}

	}

	/**
	 * With exactly one visible section, returns false for a consultation section and otherwise
	 * follows the activity task's flag for showing the sections screen. With zero or several
	 * visible sections it returns true.
	 */
	public boolean mustBackToSectionsAndConference() {
		List<Section> sectionsFiltered = getVisibleSections(TaskExecutionManager.getInstance().getCurrentSections());

		if (sectionsFiltered.size() == 1) {
			if (sectionsFiltered.get(0).isConsultationSection()) {
				return false;
			} else if (TaskExecutionManager.getInstance().getCurrentActivityTask().isShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection()) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Offers the search section to run first when the current section's item mode is 1 or 2 and
	 * the search section is neither the current nor the next section. Success carries a
	 * one-element list; every other case returns a not-ok result with an empty message and a null
	 * list. Example: current id 5, next id 8 and search id 8 give not ok.
	 */
	public DataResult<Section> mustExecuteSearchSectionBeforeNextSection(Section currentSection, Section nextSection, ActivityTask activityTask) {
		DataResult<Section> dataResultVolatileSearchSection = new DataResult<>(false, "", null);

		if (currentSection.getModeExecuteItem() == 2 ||
				currentSection.getModeExecuteItem() == 1) {
			Section searchSection = retrieveSearchSection(activityTask);
			if (searchSection != null) {

				boolean isSearchSameAsCurrentSection = searchSection.getId() == currentSection.getId() ? true : false;
				boolean isSearchSameAsNextSection = nextSection != null && searchSection.getId() == nextSection.getId() ? true : false;

				if (!isSearchSameAsCurrentSection && !isSearchSameAsNextSection) {
					// Arrays.asList returns a fixed-size list, so callers cannot add to it.
					List<Section> volatileSearchSection = Arrays.asList(searchSection);
					dataResultVolatileSearchSection = new DataResult<Section>(true, "", volatileSearchSection);
				}
			}
		}

		return dataResultVolatileSearchSection;

	}

	/**
	 * Decides whether filling an item should finish the activity. The result is false when the
	 * activity task shows the sections screen for a single section, or when more than one section
	 * is to be shown.
	 */
	public boolean mustFinalizeActivityAfterFillAnItemOnSection(TaskExecutionManager taskExecutionManager, List<Section> sectionsToShow) {

		if (taskExecutionManager.getCurrentActivityTask().isShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection()) {
			return false;
		} else if (hasMoreThanOneSectionToShow(sectionsToShow)) {
			return false;
		} else {
			Section section = taskExecutionManager.getCurrentSection();

			boolean mustGoToNextSectionOrFinalizeActivityAfterFillAnItemOnSection =
					mustGoToNextSectionOrFinalizeActivityAfterFillAnItemOnSection(section);

			Section sectionToBeExecutedAfterSection = getSectionToBeExecutedAfterSection(section, taskExecutionManager);

			boolean executingIntoAnActivityWithThisCase = taskExecutionManager.isUsingSectionList() || taskExecutionManager.isUsingSomeItemStructure();

			boolean itemCompletionModeDefinedByTheSystem =section.getItemCompletionMode() == 1;

			// Because && binds tighter than ||, this reads as (forward flag and no following
			// section) or (neither a section list nor an item structure in use) or (completion
			// mode 1 and no section list in use). Example: with a section list in use, mode 1 and
			// a following section present, all three parts are false, so the result is false.
			return mustGoToNextSectionOrFinalizeActivityAfterFillAnItemOnSection
					&& sectionToBeExecutedAfterSection == null
					|| !executingIntoAnActivityWithThisCase
					|| itemCompletionModeDefinedByTheSystem
					&& !taskExecutionManager.isUsingSectionList();
		}
	}

	/**
	 * This also calls retrieveSearchSection, which reruns show-section validation expressions and
	 * rebuilds the hidden-sections registry.
	 */
	public boolean mustFocusSearchTextFieldWhenStartSection(Section currentSection, ActivityTask activityTask) {

		return (currentSection.isExecuteItemBySearchOrSelectWithFocus() || currentSection.isExecuteItemOnlyBySearch()) &&
				retrieveSearchSection(activityTask) == null;
	}

	public boolean mustGoToNextSectionAfterFillAnItemOnSection(Section section, TaskExecutionManager taskExecutionManager) {

		return mustGoToNextSectionOrFinalizeActivityAfterFillAnItemOnSection(section) &&
				getSectionToBeExecutedAfterSection(section, taskExecutionManager) != null;
	}

	public boolean mustGoToNextSectionAfterFinalizeSection(Section section, TaskExecutionManager taskExecutionManager) {
		return section.mustGoForwardAfterCompleted() && getSectionToBeExecutedAfterSection(section, taskExecutionManager) != null;
	}

	/**
	 * Starts from the section's go-forward-after-completed flag. When the flag is set, it is kept
	 * only if the section uses a default item, has completion mode 1, or holds exactly one item
	 * according to ItemService. The item query runs only when the first two checks fail. Example:
	 * flag set, no default item, mode 0 and two items give false.
	 */
	public boolean mustGoToNextSectionOrFinalizeActivityAfterFillAnItemOnSection(Section section){

		boolean mustGoToNextSectionOrFinalizeActivity = section.mustGoForwardAfterCompleted();

		if (mustGoToNextSectionOrFinalizeActivity) {
			boolean sectionUsesDefaultItem = section.isUsesDefaultItem();
			boolean sectionUsesItemCompletionModeOne = section.getItemCompletionMode() == 1;

			mustGoToNextSectionOrFinalizeActivity = sectionUsesDefaultItem || sectionUsesItemCompletionModeOne ||
					sectionMustFillAllItemsAndItHasOnlyOneItem(section);
		}

		return mustGoToNextSectionOrFinalizeActivity;
	}

	/**
	 * Drops the section from the activity historical's completed sections, following the rule
	 * below, and stores the updated historical; nothing changes if the section was not marked
	 * complete.
	 */
	public void onItemIncompleted(Item item, TaskExecutionManager taskExecutionManager, Section section){
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());

        // The check uses the execution's in-memory historical, the same object
        // updateCompletedSectionOnActivityHistorical changes.
        boolean activityHistoricalHasCurrentSectionAsCompleted = activityHistorical.containsCompletedSectionId(section.getId());

        // the section stays completed only when its mode is none of 0, 1 and 2, or when it is mode 0 and the
        // incompleted item is not mandatory while other items still have historicals
        if (activityHistoricalHasCurrentSectionAsCompleted
                && !(section.getItemCompletionMode() != 2
                        && section.getItemCompletionMode() != 1
                        && (section.getItemCompletionMode() != 0
                                || !item.isMandatory() && thereIsHistoricalsFromAnotherItem(section, item, taskExecutionManager)))) {
            activityHistorical.removeCompletedSectionId(section.getId());
            activityHistoricalService.update(activityHistorical);
        }
	}

	/**
	 * Starts a barcode read when the section executes items by barcode focus, and returns whether
	 * a read was started. Search type 0 defers to the mobile parameters; 2, 3 and 4 are passed
	 * through; any other value reads with filter 1.
	 */
	public boolean readBarcodeWhenExecuteItemBarcodeFocus(Activity activity, Section section) {
		if (section.isExecuteItemByBarcodeFocus()) {

			switch (section.getAdditionalItemsSearch()) {
				case 0:

					MobileParametersService mobileParametersService = new MobileParametersService(activity);
            		readCodeByUserDefined(activity,mobileParametersService.getMobileParameters());

					break;
				case 2:
                        readByCodeType(activity,2);
					break;
				case 3:
                    readByCodeType(activity,3);
					break;
				case 4:
                    readByCodeType(activity,4);
					break;
                default:
                    readByCodeType(activity,1);
                    break;
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Passes the id column name to the DAO.
	 */
	public HashSet<Long> retrieveAllIds(){
		return sectionDao.retrieveAllIds("id");
	}

	@Override
	public DataResult<Section> retrieveByIds(List<Long> sectionsIds) {
		return sectionDao.retrieveByIds(sectionsIds);
	}

	/**
	 * Returns the first section that is both a section structural function and an item-search
	 * structural function, or null. The lookup goes through retrieveSectionsFromActivity with the
	 * TaskExecutionManager singleton. Each call therefore reruns show-section validation
	 * expressions, changes the current expression section and rebuilds the hidden-sections
	 * registry. A section hidden by those expressions is never returned.
	 */
	public Section retrieveSearchSection(ActivityTask activityTask) {

		Section searchSection = null;

		DataResult<Section> dataResult = retrieveSectionsFromActivity(activityTask, TaskExecutionManager.getInstance());

		List<Section> sections = dataResult.getQueryResult();

		for (Section section : sections) {
			if (section.isSectionStructuralFunction() && section.isSearchItemsStructuralFunction()) {
				searchSection = section;
				break;
			}
		}

		return searchSection;
	}

	/**
	 * Loads the activity task's sections and keeps only those whose show-section validation
	 * expressions do not give flow 7. Each hidden section is recorded in the shared
	 * hidden-sections registry, which is cleared first so that it reflects this call only. Each
	 * section is set as the current expression section while its expressions run, and that is
	 * reset to null afterwards.
	 */
	public DataResult<Section> retrieveSectionsFromActivity(ActivityTask activityTask, TaskExecutionManager taskExecutionManager) {

		ActivityTasksAndSectionsHiddenByValidationExpression.getInstance().clearSectionsHiddenByValidationExpression();

		DataResult<Section> dataResult;
		dataResult = retrieveSectionsFromActivityWithoutConsiderValidationExpressions(activityTask.getId());

		DataResult<Section> dataResultTotal = retrieveSectionsFromActivityWithoutConsiderValidationExpressions(activityTask.getId());

		List<Section> listSections = dataResultTotal.getQueryResult();

		if (listSections.isEmpty()) {

			return dataResult;

		} else {
			List<Section> listSectionsFiltradas = new ArrayList<Section>();

			for (Section section : listSections) {
				taskExecutionManager.setCurrentSectionForExpression(section);

				ExpressionsFlow expressionsFlow = taskExecutionManager.getExpressionsController().executeShowSectionsValidationExpressions(section.getId(), taskExecutionManager);
				taskExecutionManager.setCurrentSectionForExpression(null);

				if (expressionsFlow.getFlow() == 7) {
					ActivityTasksAndSectionsHiddenByValidationExpression.getInstance().addSectionHiddenByValidationExpression(section);
					continue;
				} else {
					listSectionsFiltradas.add(section);
				}
			}

			// The filtered result is always ok, even when every section was hidden and the list is
			// empty.
			DataResult<Section> dataResultFiltrada = new DataResult<Section>(true,"",listSectionsFiltradas);
			return dataResultFiltrada;
		}

	}

	/**
	 * Wraps the DAO lookup: a failed lookup is returned as is, and a successful lookup with no
	 * sections becomes a not-ok result with a localized message and a null list.
	 */
	public DataResult<Section> retrieveSectionsFromActivityWithoutConsiderValidationExpressions(long activityTaskId) {

		DataResult<Section> dataResult;

		dataResult = sectionDao.retrieveSectionsFromActivityId(activityTaskId);

		if (!dataResult.isOk()) {
			return dataResult;
		}

		if (dataResult.getQueryResult().isEmpty()) {
			String errorMessage = LanguageService.getValue(getContext(), "message.noSectionForSelectedActivity");
			dataResult = new DataResult<Section>(false, errorMessage, null);
		}

		return dataResult;
	}

	/**
	 * True when the section has field historicals in memory but is not among the completed
	 * sections of the current activity historical.
	 */
	public boolean sectionHasFieldHistoricalsAndIsIncompleted(Section section, TaskExecutionManager taskExecutionManager) {
		boolean sectionHasFieldHistoricalAndIsNotCompleted = thereAreFieldsHistoricalsFromSection(section, taskExecutionManager);
		boolean sectionContainsOnContainsCompletedSectionId = taskExecutionManager.getCurrentActivityHistorical().
				containsCompletedSectionId(section.getId());

		return sectionHasFieldHistoricalAndIsNotCompleted && !sectionContainsOnContainsCompletedSectionId;
	}

	/**
	 * A section uses the default item only when its link type is 0 and ItemService finds no items
	 * on it; the item query runs for every section, whatever its link type.
	 */
	public boolean sectionUsesDefaultItem(Section section) {

		ItemService itemService = getServiceProvider().getService(ItemService.class);
		boolean thereAreNotItemsOnSection = itemService.thereAreNotItemsOnSection(section);
		return section.getTypeLinkItems() == 0
			&& thereAreNotItemsOnSection;
	}

	/**
	 * Any non-null map counts as having historicals, even one with no entries.
	 */
	public boolean thereAreFieldsHistoricalsFromSection(Section section, TaskExecutionManager taskExecutionManager) {
		Map<String, Map<Long, FieldHistorical>> sectionFieldHistoricalsInMemory
				= FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);

		return sectionFieldHistoricalsInMemory != null;

	}

	/**
	 * Counts visible sections the same way as getVisibleSections, so a null list gives false.
	 */
	public boolean thereAreMoreThanOneVisibleSection(List<Section> sections) {
		return getVisibleSections(sections).size() > 1;
	}

	/**
	 * A null or empty list gives false; the search stops at the first payment section.
	 */
	public boolean thereIsPaymentSection(List<Section> sections) {

		boolean paymentSectionFound = false;

		if (sections != null) {
			for (Section section : sections) {
				if (section.isPaymentStructuralFunction()) {
					paymentSectionFound = true;
					break;
				}
			}
		}

		return paymentSectionFound;
	}

	public boolean thereIsValueExpressionsForSection(Section section) {
		return new ValueExpressionService(getContext()).thereIsValueExpressionsForSection(section);
	}

	/**
	 * Changes the passed historical in memory first and then stores it, so both the caller's
	 * object and the stored row carry the new id.
	 */
	public void updateCompletedSectionOnActivityHistorical(ActivityHistorical activityHistorical, Section section) {
		activityHistorical.addCompletedSectionId(section.getId());
		new ActivityHistoricalService(getContext()).update(activityHistorical);
	}

	/**
	 * Uses the context passed in, not this service's own context, to build the ItemGroupService.
	 */
	protected void verifyItemGroupsAndMasterGroupsAsCompleted(Task task, Context context, ActivityHistorical activityHistorical, Section section, Set<ItemGroup> itemGroupsofExecutionAlreadyMadeToVerificationAsCompleted, TaskExecutionManager taskExecutionManager) {
		ItemGroupService itemGroupService = new ItemGroupService(context);
		itemGroupService.verifyItemGroupIsCompleted(task, activityHistorical, section, itemGroupsofExecutionAlreadyMadeToVerificationAsCompleted, taskExecutionManager);

	}

	/**
	 * Succeeds when no section is a payment section. Otherwise PaymentService checks the mandatory
	 * payment structural fields, and a missing field gives ok false with a fixed message that is
	 * not localized.
	 */
	public GeneralStatusMessageAndData verifyPaymentStructuralFunction(List<Section> sections) {

		GeneralStatusMessageAndData messageAndData = new GeneralStatusMessageAndData();

		if (thereIsPaymentSection(sections)) {
			PaymentService paymentService = new PaymentService(getContext(), sections);

			if (paymentService.verifyMandatoryPaymentSectionFields()) {
				messageAndData.setOk(true);
			} else {
				messageAndData.setOk(false);
				messageAndData.setMessage("Não foram encontrados os campos estruturais obrigatórios para a seção de pagamento.");
			}

		} else {
			messageAndData.setOk(true);
		}

		return messageAndData;
	}


}
