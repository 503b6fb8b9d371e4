/*
 * Loads the items of a section for a task and decides which are shown by running the section's
 * item-hiding validation expressions. Depending on a feature toggle and on the shape of the single
 * hiding expression, the filter is either treated as already applied in the SQL query or run item
 * by item inside one database transaction. During that per-item run, hidden items without answers
 * are cancelled. Items reach callers in three ways: batches sent to an ItemsLoadListener
 * (optionally on a worker thread), a collected DataResult, or a paged keyword search. Per-group
 * lists of visible item ids are kept in the TaskExecutionManager so later loads of the same group
 * can skip the filter. The rest are thin DAO delegations and helpers that set the icons and texts
 * of an item list row.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.dao.ItemDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CustomEntityMultipleFilterFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperandFieldType;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.listener.ItemsLoadListener;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SearchItemsSettings;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Service for Item built on CrudService with an ItemDAO. The instance holds a one-section cache of
 * search criteria, so a single instance used for several sections reloads them on each section
 * change.
 */
public class ItemService extends CrudService<Item> {

	/**
	 * Same object that was handed to super, kept with its concrete type so ItemDAO-only queries
	 * can be called without casting each time.
	 */
	private ItemDAO itemDAO;

	/**
	 * Filled on the first call for a section and then returned for later calls on this instance
	 * with the same section id.
	 */
	private List<SearchItemsSettings> criterionsForSearchItemsCache;
	/**
	 * Section id the cached criteria belong to; it starts at 0, but the null cache list forces the
	 * first load whatever the id is.
	 */
	private long criterionsForSearchItemsCacheSectionId;
	/**
	 * Read once in the constructor and returned by getFeatureToggle; the overload of
	 * shouldUseValidationExpressionFilterOnSQL that takes an expression reads a fresh toggle from
	 * the service provider instead of this field.
	 */
	private final FeatureToggle featureToggle;
	private final SearchItemsSettingsService searchItemsSettingsService;

	public ItemService(Context context) {
		super(new ItemDAO(context));
		// The cast holds because the DAO passed to super on the line above is an ItemDAO.
		this.itemDAO = (ItemDAO) getDAO();
		featureToggle = new FeatureToggleService(context).getFeatureToggle();
		searchItemsSettingsService = new SearchItemsSettingsService(getContext());
	}

	/**
	 * Appends the ids of the given items to the list kept for the group in the manager's map,
	 * creating the list on first use; does nothing when the cache is inactive. Ids are appended
	 * without a duplicate check, so the same item loaded twice appears twice. Example: group 7
	 * holds [1, 2], batch ids [3] gives [1, 2, 3].
	 */
	private void addItemsIdsOnCache(boolean isItemIdsCacheActive, TaskExecutionManager taskExecutionManager, ItemGroup itemGroup, List<Item> itemsList) {
		if(isItemIdsCacheActive){

			List<Long> itemsIds = new ArrayList<Long>(itemsList.size());
			for (Item item: itemsList) {
				itemsIds.add(item.getId());
			}

			// The map belongs to the TaskExecutionManager and is changed in place, so a later
			// retrieveItemsForList for the same group during the same execution finds these ids.
			HashMap<Long, List<Long>> itemIdsCacheByItemGroup = taskExecutionManager.getItemIdsCacheByItemGroup();
			if(itemIdsCacheByItemGroup.containsKey(itemGroup.getId())){
				itemIdsCacheByItemGroup.get(itemGroup.getId()).addAll(itemsIds);
			}else{
				// The new list itself is stored, so later batches extend it through addAll above.
				itemIdsCacheByItemGroup.put(itemGroup.getId(), itemsIds);
			}
		}
	}

	/**
	 * Turns a collected result into its final form: an empty list becomes not ok with the noItems
	 * message; otherwise the message stays blank below the configured limit and becomes the limit
	 * message once the size reaches it. Example: limit 100 with 99 items gives an empty message,
	 * 100 items gives the itensLimit message.
	 */
	private void configureDataResultByQueryResult(DataResult<Item> itensDataResult) {
		if (itensDataResult.getQueryResult().isEmpty()) {
			itensDataResult.setOk(false);
			itensDataResult.setMessage(LanguageService.getValue(
					getContext(), "message.noItems"));
		}else{
			int limitListItems = new SystemParametersService(getContext()).getSystemParameters().getLimitListItems();
			itensDataResult.setMessage(
					itensDataResult.getQueryResult().size() < limitListItems ? "" : 
						LanguageService.getValue(getContext(), "message.itensLimit", limitListItems));
		}
	}

	/**
	 * Pages through DAO search results and runs the validation filter in search mode on each page,
	 * collecting at most consideredPageSize visible items. A failed DAO call is returned as is.
	 * The loop ends on an empty page or on a page shorter than the page size, which means the DAO
	 * has no more rows.
	 */
	private DataResult<Item> doSearch(String keywords, Task task, Section section, MasterGroup masterGroup, ItemGroup itemGroup, int consideredPageSize, TaskExecutionManager taskExecutionManager
			) {

		// Null keywords search with an empty string; surrounding whitespace is removed so it does
		// not become part of the match.
		String search = keywords == null ? "" : keywords.trim();
		List<Item> itensList = new ArrayList<Item>();
		int page = 0;
		// The DAO keeps the criteria as its own state, so they are set once before any page query
		// uses them.
		itemDAO.setCriterionsForSearchItems(getCriterionsForSearchItems(section.getId()));
		while (true) {
			// The first page sends a null offset; later pages skip whole pages, e.g. page 2 with
			// size 50 gives offset 100.
			Integer offSet = page == 0 ? null : page * consideredPageSize;
			DataResult<Item> dataResult =  itemDAO.searchByAttributesFilteredByItemsTask(search, section, masterGroup, itemGroup, offSet, consideredPageSize, task.getId(), task.getLocationId());
			if (!dataResult.isOk()) {
				return dataResult;
			}
			List<Item> itensQueryResult = dataResult.getQueryResult();
			// Example with size 50: page 0 returns 50 rows and the filter keeps 30, giving 30
			// collected; page 1 returns 20 rows and keeps 10, giving 40, and the short page then
			// ends the loop.
			if (!itensQueryResult.isEmpty()) {
				List<Item> returnList = filterByValidationExpression(itensQueryResult, section, taskExecutionManager, true);
				for (Item item : returnList) {
					if (itensList.size() != consideredPageSize) {
						itensList.add(item);
					} else {
						break;
					}
				}
				page++;
			} else {
				break;
			}
			if (itensQueryResult.size() != consideredPageSize) {
				break;
			}
		}
		// An empty outcome is still ok=true with a null list and the itemNotFound message, unlike
		// configureDataResultByQueryResult, which marks an empty result as not ok.
		if (itensList.isEmpty()) {
			return new DataResult<Item>(true, LanguageService.getValue(getContext(), "message.itemNotFound"), null);
		} else {
			// searchItems passes this same limit as the page size, so the list reaches the limit
			// only when it is full and the limit message is shown.
			int itemsTotalLimit = getServiceProvider().getService(SystemParametersService.class)
					.getSystemParameters().getLimitListItems();
			String messageToReturn = itensList.size() < itemsTotalLimit ? "" : LanguageService
					.getValue(getContext(), "message.itensLimit", itemsTotalLimit);
			return new DataResult<Item>(true, messageToReturn, itensList);
		}
	}

	/**
	 * Converts each combined key of item id and grouping id into its item id. Keys for the same
	 * item with different grouping ids yield the same id more than once.
	 */
	private List<Long> getItemsIds(List<String> unitRolesIds) {
		List<Long> itemsIds = new ArrayList<Long>();
		for (String id : unitRolesIds) {
			itemsIds.add(Long.valueOf(FieldHistoricalService.getItemIdForKeyItemIdAndGroupingDuplicateItemId(id)));
		}
		return itemsIds;
	}

	/**
	 * Se a expressão de validação possuir algum operando CustomEntityMultipleFilterFunctionOperand,
	 * não podemos fazer o filtro por SQL
	 */
	private boolean hasCustomEntityMultipleFilterFunctionOperand(ValidationExpressionVO expressionVO, TaskExecutionManager taskExecutionManager){
		// Each operand token of the expression tree is parsed with the current execution context;
		// the scan stops at the first operand of that function type.
		OperandParser operandParser = new OperandParser(getContext(), taskExecutionManager);
		ExpressionTree expressionTree = new ExpressionTree(expressionVO);
		List<ExpressionTreeNode> operandNodes = expressionTree.getAllOperandNodes();
		for (ExpressionTreeNode operandNode : operandNodes) {
			Object operand = operandParser.parseOperand(operandNode.getToken(), expressionVO);
			if(operand instanceof CustomEntityMultipleFilterFunctionOperand){
				return true;
			}
		}
		return false;
	}

	/**
	 * Busca os itens no banco em lotes, filtrando-os pelas expressões de validação
	 */
	private void loadItemsFromDatabase(final ItemsLoadListener itemsLoadListener, final Section section, final ItemGroup itemGroup, Task task,
			int batchSizeToLoadItems, int limitListItems, TaskExecutionManager taskExecutionManager, Set<ItemOperandFieldType> itemFieldsUsedByValidationExpressions, boolean isItemIdsCacheActive, List<Long> cachedItemIds) {

		// The counters count visible items after filtering, not rows read. Example with batch 50
		// and limit 100: batches keeping 40, 45 and 20 give 40, 85 and 105, and the loop stops at
		// 105, so the listener can receive more items than the limit because the last batch is not
		// trimmed. An empty batch also ends the loop.
		int offset = 0, totalItemsAlreadyLoaded = 0;
		do {
			// The location comes from the manager's current task on every pass, not from the task
			// argument, and is 0 when there is no current task.
			long currentLocationId = taskExecutionManager.getCurrentTask() == null ? 0 : taskExecutionManager.getCurrentTask().getLocationId();
			// Offset 0 is sent as null so the first query starts from the beginning of the
			// section.
			DataResult<Item> itemsDataResult = retrieveItemsToList(section, itemGroup, task.getId(), (offset == 0 ? null : offset), batchSizeToLoadItems, itemFieldsUsedByValidationExpressions, currentLocationId, cachedItemIds);

			// The cached ids were stored after filtering, so this branch does not run the
			// validation expressions again and does not add to the cache.
			if(cachedItemIds != null && cachedItemIds.size() > 0){ // Se há ids de itens em cache, carrega os resultados e já termina a listagem
				itemsLoadListener.onItemsLoaded(itemsDataResult.getQueryResult());
				break;
			}

			if (itemsDataResult.getQueryResult().isEmpty()) {
				break;
			} 

			// Filtering here may cancel hidden items as a side effect; see
			// filterByValidationExpression.
			List<Item> itemsToLoad = filterByValidationExpression(itemsDataResult.getQueryResult(), section, taskExecutionManager, false);
			itemsLoadListener.onItemsLoaded(itemsToLoad);
			totalItemsAlreadyLoaded += itemsToLoad.size();
			offset += batchSizeToLoadItems;

			// Only items that passed the filter enter the cache, so a later load served from the
			// cache returns the same visible set.
			addItemsIdsOnCache(isItemIdsCacheActive, taskExecutionManager, itemGroup, itemsToLoad);

		} while (totalItemsAlreadyLoaded < limitListItems); // Executa a consulta até atingir o limite de itens.
	}

	/**
	 * Se não houver grupo, o cache de ids não estiver habilitado na seção ou não existirem expressões de validação de filtro dos itens, retorna false
	 *
	 */
	private boolean mustUseItemCacheIds(Section section, List<ValidationExpressionVO> validationExpressionsThatHideItemsOfSection, ItemGroup itemGroup) {
		return itemGroup != null && section.isEnableItemIdsCacheWhenHasValidationExpressionItemsFilter() && validationExpressionsThatHideItemsOfSection != null && validationExpressionsThatHideItemsOfSection.size()> 0;
	}

	/**
	 * Returns false at the first visible item with no historical in the section; a section whose
	 * visible list is empty yields true. A new FieldHistoricalService is built for each item
	 * checked.
	 */
	public boolean allItemsWereExecuted(Task task, Section section, TaskExecutionManager taskExecutionManager) {
		List<Item> items = retrieveItemsFromSectionFilteredByItemsTaskAndValidationExpressions(section, task, taskExecutionManager).getQueryResult();
		for (Item item : items) {
			if (!new FieldHistoricalService(getContext()).hasSomeHistoricalFromSectionAndItem(section.getId(),
					item.getId(), taskExecutionManager)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The batch size is capped by the list limit. Example: configured batch 200 with limit 150
	 * gives 150; batch 50 with limit 150 gives 50.
	 */
	public int calculateBatchSizeToLoadItems(int limitListItems) {

		int batchSizeToLoadItems = getServiceProvider().getService(SystemParametersService.class).
				getSystemParameters().getLoadItensBatchSize();
			
        return batchSizeToLoadItems <= limitListItems ? batchSizeToLoadItems : limitListItems;
	}

	/**
	 * Remove os históricos de campo e retroalimentações do item
	 * @param item item a ser removido
	 * @param taskExecutionManager gerenciador de execução
	 */
	public void cancelItem(Item item, TaskExecutionManager taskExecutionManager, Section section) {

		// The activity historical of the current execution scopes the delete, so answers given to
		// the item in other activities are kept.
		BaseEntity activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getContext());

		boolean result = fieldHistoricalService.deleteByItemSectionAndActivityHistorical(item.getId(), section.getId(), activityHistorical.getId(), item.getGroupingDuplicateItemId()).isOk();
		// Removing the current historicals and rolling back retroalimentation happen only after
		// the stored delete succeeds; a failed delete leaves all three untouched.
		if (result){

			fieldHistoricalService.removeCurrentFieldHistoricalsFromSectionAndItem(section, item, taskExecutionManager);

			RetroalimentationRollbackService retroalimentationRollbackService = new RetroalimentationRollbackService(getContext());
			retroalimentationRollbackService.doRollbackOnCancelItem(activityHistorical.getId(), section.getId(), item.getId(), item.getGroupingDuplicateItemId());
		}

	}

	/**
	 * Limpa a informação de item incompleto quando a tarefa, a seção ou o item não existem mais
	 */
	public void clearPendingItemAsIncompleteIfRelationshipDoesNotAlreadyExists(){

		// An incomplete item id of 0 means no incomplete item is recorded, so there is nothing to
		// check.
		ExecutionStateService executionStateService = getServiceProvider().getService(ExecutionStateService.class);
		ExecutionState executionState = executionStateService.getExecutionState();

		if(executionState.getIncompleteItemId() == 0){
			return;
		}

		TaskService taskService = getServiceProvider().getService(TaskService.class);
		// retrieveById takes an int, so the stored long ids are narrowed before the lookup.
		Task incompleteTask = taskService.retrieveById((int) executionState.getIncompleteItemTaskId());
		if(incompleteTask == null){
			executionStateService.clearIncompleteActivityInformation();
			return;
		}

		SectionService sectionService = getServiceProvider().getService(SectionService.class);
		Section incompleteSection = sectionService.retrieveById((int) executionState.getIncompleteItemSectionId());
		if(incompleteSection == null){
			executionStateService.clearIncompleteActivityInformation();
			return;
		}

		// The item must still belong to the section for this task and the task's location; when it
		// does, the incomplete information is kept.
		Item item = retrieveItemByIdFromSectionFilteredByItemsTask((int) executionState.getIncompleteItemId(), incompleteSection, incompleteTask);

		if(item == null){ // O Item não existe mais na tarefa
			executionStateService.clearIncompleteActivityInformation();
			return;
		}
	}

	/**
	 * The Cursor from the DAO is handed to the caller, which must close it; the same holds for
	 * countItemsFromMasterGroup.
	 */
	public Cursor countItemsFromItemGroup(Section section, long exhibitionOrderField, long gruopId) {
		return itemDAO.countItemsFromItemGroup(section, exhibitionOrderField, gruopId);
	}

	public Cursor countItemsFromMasterGroup(Section section, long masterGroupId, long itemGroupId) {
		return itemDAO.countItemFromMasterGroup(section, masterGroupId, itemGroupId);
	}

	public int countItemsToList(Task task, Section section, ItemGroup itemGroup) {
		return itemDAO.countItemsToList(section, itemGroup, task.getId(), task.getLocationId());
	}

	public int countItensFromSectionWithOrWithoutMixAndGroupFilteredByItemsTask(
			Section section, ItemGroup itemGroup, long taskId, long locationId) {
		return itemDAO.countItensFromSectionWithOrWithoutMixAndGroupFilteredByItemsTask(section, itemGroup, taskId, locationId);
	}

	/**
	 * The search type comes from the mobile parameters; the keywords are stored as given and
	 * trimmed only later, in doSearch.
	 */
	public ItemQuery createItemQueryForSearch(String word) {
		MobileParameters mobileParameters = new MobileParametersService(
				getContext()).getMobileParameters();
		ItemQuery query = new ItemQuery();
		query.setQueryType(mobileParameters.getOptionSearchItems());
		query.setSearchKeywords(word);
		return query;
	}

	/**
	 * The item is made current for the expression engine only for this evaluation. The finally
	 * block clears it even if an expression throws, so later expressions never see a stale item. A
	 * flow of 4 hides the item; any other flow shows it.
	 */
	protected boolean executeValidationExpression (Item item, Section section, TaskExecutionManager taskExecutionManager) {
		try {
			taskExecutionManager.setCurrentItemForExpression(item);
			// O fluxo 4 indica que o item não deve ser exibido
			boolean shouldShowItem = taskExecutionManager.getExpressionsController().executeShowItemsValidationExpressions(section.getId(), taskExecutionManager).getFlow() != 4;
			return shouldShowItem;
		} finally {
			taskExecutionManager.clearCurrentItemForExpression();
		}
	}

	public List<Item> filterByValidationExpression(List<Item> itemsList, Section section, TaskExecutionManager taskExecutionManager, boolean forSearchItems) {

		// In search mode, sections whose expressions do not apply to item search get the list back
		// unfiltered.
		if (forSearchItems && ExpressionsController.getInstance(getContext()).thereIsValidationExpressionsOnShowItemsUnlessOnSearchItems(section.getId())) {
			return itemsList;
		}

		// With a single SQL-compatible expression and the toggle on, the list is returned as
		// received and nothing is cancelled.
		if (shouldUseValidationExpressionFilterOnSQL(section, taskExecutionManager))
			return itemsList; // O filtro já é feito na consulta SQL

		List<Item> itemsWithoutAnswer = new ArrayList<Item>();
		try {
			// The cancellations of the whole pass share one transaction. setTransactionSuccessful
			// is reached only when the loop finishes without an exception, and the finally block
			// always ends the transaction.
			DataBaseManager.getInstance(getContext()).beginDatabaseTransaction();

			FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getContext());

			for (Item item : itemsList) {

				// Caso a atividade em uso não esteja mais em execução, o filtro deve parar.
				if (!taskExecutionManager.isActivityTaskStillRunning()) {
					break;
				}
				

				boolean showItem = executeValidationExpression(item, section, taskExecutionManager);
				if (showItem) {
					item.doLikeSimplifiedObject();
					itemsWithoutAnswer.add(item);
				} else {
					// With this setting a hidden item the user already answered in the current
					// activity stays in the list; without answers it is cancelled.
					if (ExpressionsController.getInstance(
							getContext()).thereIsValidationExpressionsOnShowItemsUnlessOnSearchItems(section.getId()))
						{

					// Se o usuário já preencheu o item nesta atividade, mesmo que ele esteja
					// sendo ocultado, o item continua sendo mostrado
							boolean hasFieldHistoricalForItemAndUserInActivity = fieldHistoricalService
									.thereAreFieldHistoricalsByActivityHistoricalSectionAndItem(
										taskExecutionManager.getCurrentActivityHistorical().getId(),
										taskExecutionManager.getCurrentSection().getId(),
										item.getId());
							if (hasFieldHistoricalForItemAndUserInActivity) {
								item.doLikeSimplifiedObject();
								itemsWithoutAnswer.add(item);
							} else {
								// não há histórico do item, então ele pode ser removido
								cancelItem(item, taskExecutionManager, section);
							}
					} else {
						// Otherwise every hidden item is cancelled, which deletes its answers in
						// the current activity.
						cancelItem(item, taskExecutionManager, section);
					}
				}
			}
			DataBaseManager.getInstance(getContext()).setTransactionSuccessful();
		} finally {
			DataBaseManager.getInstance(getContext()).endDataBaseTransaction();
		}

		System.gc();

		// Holds the shown items plus hidden items kept for their answers, in the input order.
		return itemsWithoutAnswer;
	}

	/**
	 * Milliseconds since the epoch for the current time.
	 */
	public long generateTimeStamp() {

		Date date = new Date();
		return date.getTime();
	}

	/**
	 * Single-entry cache keyed by section id. Example: calls for sections 5, 5, 8, 5 load the
	 * criteria three times, because switching sections replaces the cached list.
	 */
	public List<SearchItemsSettings> getCriterionsForSearchItems(long sectionId) {
		if (criterionsForSearchItemsCache == null || criterionsForSearchItemsCacheSectionId != sectionId) {
			criterionsForSearchItemsCache = searchItemsSettingsService.getCriterionsBySectionIdAndToConsultTrue(sectionId);
			criterionsForSearchItemsCacheSectionId = sectionId;
		}
		return criterionsForSearchItemsCache;
	}

	public FeatureToggle getFeatureToggle(){
		return featureToggle;
	}

	/**
	 * Copies the map values into a new list and sorts it by ascending exhibition order.
	 * Collections.sort is stable, so entries with equal order keep the map's iteration order.
	 */
	public List<FieldHistorical> getFilledFieldsSortedByDisplayOnFieldsScreen(
			Map<Long, FieldHistorical> fieldsHistoricals) {

		ArrayList<FieldHistorical> fieldHistoricals = new ArrayList<FieldHistorical>(
				fieldsHistoricals.values());
		Collections.sort(fieldHistoricals, new Comparator<FieldHistorical>() {

			public int compare(FieldHistorical fieldHistoricalInicial,
					FieldHistorical fieldHistoricalFinal) {
				return Integer.valueOf(fieldHistoricalInicial.getExhibitionOrderField()).compareTo(
						fieldHistoricalFinal.getExhibitionOrderField());
			}
		});
		return fieldHistoricals;
	}

	/**
	 * Retrieve Items by Ids of Items and Ids of GroupingDuplicatedItem
	 */
	public HashMap<Long, Item> getItemsByIds(List<ItemIdAndGroupingDuplicatedItem> itemsIdAndGroupingDuplicatedItemIdList) {
		// Grouping ids are dropped and each item id is sent once. Example: pairs (10, 1), (10, 2),
		// (11, 1) query ids [10, 11]. The contains check on a list makes this quadratic in the
		// input size.
		List<Long> itemsIds = new ArrayList<Long>();
		for (ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItemId : itemsIdAndGroupingDuplicatedItemIdList) {
			long itemId = itemIdAndGroupingDuplicatedItemId.getItemId();
			if (itemsIds.contains(itemId) == false) {
				itemsIds.add(itemId);
			}
		}
		return itemDAO.getItemsByIds(itemsIds);
	}

	public List<String> getItemsIdsByItemsWithFieldHistoricals(
			Section section, TaskExecutionManager taskExecutionManager) {

		// Keys of the map are combined item id and grouping id strings, which getItemsIds later
		// splits.
		Map<String, Map<Long, FieldHistorical>> fieldHistoricalsMap = FieldHistoricalService
				.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);

		List<String> keys = new ArrayList<>();
		// A null map yields an empty list, so this method never returns null.
		if(fieldHistoricalsMap != null){
			keys.addAll(fieldHistoricalsMap.keySet());
		}
		return keys;

	}
    
    public List<Item> getItemsWithSomeIncompletedFieldHistoricalByActivityHistoricalAndSection(
        long currentActivityHistoricalId, Section section, long locationId) {
        return itemDAO.getItemsWithSomeIncompletedFieldHistoricalByActivityHistoricalAndSection(currentActivityHistoricalId, section, locationId).getQueryResult();
    }

	/**
	 * Retorna Itens que não possuem FieldHistoricals
	 */
	public DataResult<Item> getNotCollectedItems(Section section, TaskExecutionManager taskExecutionManager) {

		// The starting value is replaced on both branches below; every path returns a result built
		// from a DAO query.
		DataResult<Item> itemsDataResult = new DataResult<Item>(true, null, null);

		List<String> itemsIdAndGroupingDuplicatedItemIdWithFieldHistoricals = getItemsIdsByItemsWithFieldHistoricals(section, taskExecutionManager);

		// When some items already have answers, those ids are excluded in the query; otherwise
		// every item of the section for the current task is a candidate. Both lists then go
		// through the validation filter, which may cancel hidden items.
		if (itemsIdAndGroupingDuplicatedItemIdWithFieldHistoricals != null && itemsIdAndGroupingDuplicatedItemIdWithFieldHistoricals.isEmpty() == false) {
			// Task and location come from the manager's current task, so a current task must be
			// set before calling.
			DataResult<Item> notCollectedItemsDataResult = retrieveItemsWithoutFieldHistoricals(getItemsIds(itemsIdAndGroupingDuplicatedItemIdWithFieldHistoricals), section, taskExecutionManager.getCurrentTask().getId(), taskExecutionManager.getCurrentTask().getLocationId());
			List<Item> notCollectedItens = filterByValidationExpression(notCollectedItemsDataResult.getQueryResult(), section, taskExecutionManager, false);
			itemsDataResult = new DataResult<Item>(notCollectedItemsDataResult.isOk(), "", notCollectedItens);
		} else {
			DataResult<Item> allItemsDataResult = retrieveItemsFromSectionFilteredByItemsTask(section, taskExecutionManager.getCurrentTask().getId(), taskExecutionManager.getCurrentTask().getLocationId());
			List<Item> notCollectedItens = filterByValidationExpression(allItemsDataResult.getQueryResult(), section, taskExecutionManager, false);
			itemsDataResult = new DataResult<Item>(allItemsDataResult.isOk(), "", notCollectedItens);
		}

		return itemsDataResult;
	}

	public boolean isSectionAndItemIncompleted(Item item, ExecutionState executionState, Section section) {
		// True only when both the section id and the item id match the incomplete item recorded in
		// the execution state.
		return executionState.getIncompleteItemSectionId() == section.getId()
				&& executionState.getIncompleteItemId() == item.getId();
	}

	public HashSet<Long> retrieveAllIds() {
		return itemDAO.retrieveAllIds("id");
	}

	public DataResult<Item> retrieveAllItemsFromSection(Section section) {
		return itemDAO.retrieveAllItemsFromSection(section);
	}

	public List<Long> retrieveAllItemsIdsFromSectionWithoutFilterByGroupAndValidationExpressions(Section section, long lastCentralApiSync, long currentTaskLocationId) {
		return itemDAO.retrieveAllItemsIdsFromSectionWithoutFilterByGroupAndValidationExpressions(section, lastCentralApiSync, currentTaskLocationId);
	}

	public DataResult<Item> retrieveByIdAndSection(long itemId, Section section, long omitItemsNowrThan) {
		return itemDAO.retrieveByIdAndSection(itemId, section, omitItemsNowrThan);
	}

	public DataResult<Item> retrieveByIdsAndSectionId(List<Long> ids, Section section, long notNewerThan) {
		return itemDAO.retrieveByIdsAndSectionId(ids, section, notNewerThan);
	}

	public DataResult<Item> retrieveByItemsTagsAndSectionId(Set<String> selectedItemTagsToBeConsidered,
			Section section, Task task, TaskExecutionManager taskExecutionManager) {
		List<Item> list = itemDAO.retrieveByItemsTagsAndSectionId(selectedItemTagsToBeConsidered, section, task.getLocationId(), task.getId())
				.getQueryResult();
		// The list returned by the SQL query is used as is when the filter is done in SQL; both
		// branches report ok=true whatever the DAO reported.
		if (shouldUseValidationExpressionFilterOnSQL(section, taskExecutionManager)) {
			return new DataResult<Item>(true, "", list);
		} else {
			// This branch filters with the TaskExecutionManager singleton rather than the manager
			// given as argument.
			return new DataResult<Item>(true, "", filterByValidationExpression(list, section, TaskExecutionManager.getInstance(), false));
		}
	}

	public DataResult<Item> retrieveFieldHistoricalItemsBySection(Section section, Location location, TaskExecutionManager taskExecutionManager) {

		DataResult<Item> dataResult = new DataResult<Item>(true, null, null);

		List<String> itemsIdsByItemsWithFieldHistoricals = getItemsIdsByItemsWithFieldHistoricals(section, taskExecutionManager);

		// With no answered items the result is ok with a null list and no message.
		if (itemsIdsByItemsWithFieldHistoricals == null || itemsIdsByItemsWithFieldHistoricals.isEmpty()) {
			return dataResult;
		}

		// The location's central id fills the third argument of retrieveByIdsAndSectionId.
		return retrieveByIdsAndSectionId(getItemsIds(itemsIdsByItemsWithFieldHistoricals), section, location.getCentralId());
	}

	public DataResult<Item> retrieveItemByIdFromSectionFilteredByItemsTask(long itemId, Section section, long taskId, long locationId) {
		return itemDAO.retrieveItemByIdFromSectionFilteredByItemsTask(itemId, section, taskId, locationId);
	}

	/**
	 * One group id per returned row, in DAO order, with no duplicate removal.
	 */
	public List<Long> retrieveItemGroupId() {
		List<Long> listResult = new ArrayList<Long>();
		DataResult<Item> dataResult = itemDAO.retrieveItemGroupId();
		for (Item temp : dataResult.getQueryResult()) {
			listResult.add(temp.getItemGroupId());
		}
		return listResult;
	}

	public DataResult<Item> retrieveItemsForList(Section section, ItemGroup itemGroup, Task task, int batchSizeToLoadItems, TaskExecutionManager taskExecutionManager, boolean forRunSectionValueExpression) {
		// The one value fills both of the next two arguments, which the target overload passes on
		// as batch size and limit, so loading stops once at least that many visible items are
		// collected.
		return retrieveItemsForList(section, itemGroup, task, batchSizeToLoadItems, batchSizeToLoadItems, taskExecutionManager, forRunSectionValueExpression);
	}

	public DataResult<Item> retrieveItemsForRunSectionValueExpressionsDarcyPacheco1(long itemGroupId) {
		return itemDAO.retrieveItemsForRunSectionValueExpressionsDarcyPacheco1(itemGroupId);
	}

	public DataResult<Item> retrieveItemsForRunSectionValueExpressionsDarcyPacheco2(long systemUserId) {
		return itemDAO.retrieveItemsForRunSectionValueExpressionsDarcyPacheco2(systemUserId);
	}

	public DataResult<Item> retrieveItemsFromSectionFilteredByItemsTask(Section section, long taskId, long locationId) {
		return itemDAO.retrieveItemsFromSectionFilteredByItemsTask(section, taskId, locationId);
	}

	public DataResult<Item> retrieveItemsFromSectionFilteredByItemsTaskAndValidationExpressions(Section section,
			Task task, TaskExecutionManager taskExecutionManager) {
		DataResult<Item> result = retrieveItemsFromSectionFilteredByItemsTask(section, task);
		// A not-ok result, including the noItems result built for an empty section, is returned
		// unchanged without filtering.
		if (result.isOk()) {
			List<Item> list = filterByValidationExpression(result.getQueryResult(), section, taskExecutionManager, false);
			return new DataResult<Item>(true, "", list);
		}
		return result;
	}

	public DataResult<Item> retrieveItemsFromSectionFilteredByItemsTaskForRunSectionValueExpressions(Section section, Task task, int offset, int limit) {
		return itemDAO.retrieveItemsFromSectionFilteredByItemsTaskForRunSectionValueExpressions(section, task.getId(), offset, limit, task.getLocationId());
	}

	public DataResult<Item> retrieveItemsToList(Section section,
			ItemGroup itemGroup, long taskId, Integer offSet,
			Integer batchSizeToLoadItems, Set<ItemOperandFieldType> fieldsUsed, long locationId, List<Long> cachedItemIds) {
		return itemDAO.retrieveItemsToList(section, itemGroup, taskId, offSet,
				batchSizeToLoadItems, fieldsUsed, locationId, cachedItemIds);

	}

	public DataResult<Item> retrieveItemsWithoutFieldHistoricals(
			List<Long> itensId, Section section, long taskId, long locationId) {

		return itemDAO.retrieveWithoutFieldHistoricals(itensId, section, taskId, locationId);
	}

	public DataResult<Item> retrieveMandatoryItemsFromSectionFilteredByItemsTask(Section section, long taskId, long locationId) {
		return itemDAO.retrieveMandatoryItemsFromSectionFilteredByItemsTask(section, taskId, locationId);
	}

	public DataResult<Item> retrieveOnlyItemsWithAdditionalInfo(Section section, long locationId, TaskExecutionManager taskExecutionManager) {
		List<Item> list = itemDAO.retrieveOnlyItemsWithAdditionalInfo(section, locationId).getQueryResult();
		// Same branching as retrieveByItemsTagsAndSectionId: the SQL branch returns the raw list,
		// the other filters with the singleton manager.
		boolean shouldUseValidationExpressionFilterOnSQL = shouldUseValidationExpressionFilterOnSQL(section, taskExecutionManager);
		if (shouldUseValidationExpressionFilterOnSQL) {
			return new DataResult<Item>(true, "", list);
		} else {
			return new DataResult<Item>(true, "", filterByValidationExpression(list, section, TaskExecutionManager.getInstance(), false));
		}
	}

	public DataResult<Item> searchItems(ItemQuery itemQuery, Task task, Section section, MasterGroup masterGroup, ItemGroup itemGroup, TaskExecutionManager taskExecutionManager) {

		// The total limit doubles as the page size of doSearch, bounding the search result.
		int itemsTotalLimit = getServiceProvider().getService(SystemParametersService.class)
				.getSystemParameters().getLimitListItems();

		// With this toggle on, master group and group are dropped and the search covers the whole
		// section.
		boolean enableSearchItemsEverWithoutConsiderMasterGroupAndGroup = getFeatureToggle().isEnableSearchItemsEverWithoutConsiderMasterGroupAndGroup();

		return doSearch(itemQuery.getSearchKeywords(), task, section, 
            enableSearchItemsEverWithoutConsiderMasterGroupAndGroup?null:masterGroup,
            enableSearchItemsEverWithoutConsiderMasterGroupAndGroup?null:itemGroup, itemsTotalLimit, taskExecutionManager);

	}

	public void setActionIconForItemsAdapter(ImageView icon, Item item, ExecutionState executionState,
			Section section, boolean isIdPositionExpression, boolean showAddRemoveItem, boolean thereIsItem, boolean gone, boolean isNegativeValidationExpressions) {

		// Visibility is decided first; the branches below may only hide the icon or change its
		// image, so an image set here can stay on a GONE icon.
		icon.setVisibility((isSectionAndItemIncompleted(item, executionState, section) || isIdPositionExpression) ? View.VISIBLE : View.GONE);
		// With duplicates allowed the icon shows the add image unless add and remove are shown
		// elsewhere, in which case it is hidden.
		if (section.isAllowDuplicateItems()) {
			if (showAddRemoveItem) {
				icon.setVisibility(View.GONE);
			} else {
				icon.setImageResource(R.drawable.icon_add_black);
			}
		}

		else {
			if (showAddRemoveItem) {
				// Items already present or mandatory cannot be removed, so the icon is hidden for
				// them.
				if (thereIsItem || item.isMandatory()) {
					icon.setVisibility(View.GONE);
				}
				else {
					icon.setImageResource(R.drawable.icon_remove_gray);
				}
			}
			else {
				icon.setImageResource(R.drawable.icon_remove_gray);
			}
		}
		// Turning GONE into INVISIBLE keeps the icon's space in the row layout, so rows stay
		// aligned.
		if (icon.getVisibility() == View.GONE && gone && !isNegativeValidationExpressions) {
			icon.setVisibility(View.INVISIBLE);
		}
	}

	public void setImageItemStatusForItemsAdapter(ImageView statusItemIcon, Item item, ExecutionState executionState,
			Section section, boolean isVisisbleThisHistorical, boolean setIncompleteVisibility) {

		// Priority: incomplete item alert, then completed, then mandatory or forced incomplete; an
		// item matching none hides the icon.
		statusItemIcon.setVisibility(View.VISIBLE);
		if (isSectionAndItemIncompleted(item, executionState, section)) {
			statusItemIcon.setImageResource(R.drawable.icon_alert);
		}
		else if (isVisisbleThisHistorical) {
			statusItemIcon.setImageResource(R.drawable.icon_completed);
		}
		else {
			if (item.isMandatory() || setIncompleteVisibility) {
				statusItemIcon.setImageResource(R.drawable.icon_mandatory);
			}
			else {
				statusItemIcon.setVisibility(View.GONE);

			}
		}
	}

	public void setItemDescriptionOnItemsAdapter(TextView textView, Item item, ExecutionState executionState,
			Section section, FieldHistoricalService fieldHistoricalService, TaskExecutionManager taskExecutionManager) {

		// The typeface style is reset in both branches because list rows are reused and would
		// otherwise keep the bold of an earlier item.
		if (isSectionAndItemIncompleted(item, executionState, section)) {
			textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
		}
		else {
			textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
		}

		// For duplicable items the row shows how many historicals exist. Example: 3 gives "name
		// (3)", 0 gives just the name.
		if (section.isAllowDuplicateItems()) {

			int totalItem = fieldHistoricalService.countHistoricalFromSectionAndItem(section.getId(), item.getId(),
					taskExecutionManager);

			if (totalItem == 0) {
				textView.setText(item.toString());
			} else {
				textView.setText(item + " (" + totalItem + ")");
			}
		}
		else {
			textView.setText(item.toString());
		}
	}

	public void setItemFieldHistoricalsOnItemsAdapter(TextView viewTextFieldHistoricals, Item item, Section section,
			boolean exhibitionExpressionIsTrue, Map<String, Map<Long, FieldHistorical>> fieldHistoricalsMap,
			FieldHistoricalService fieldHistoricalService) {

		if (exhibitionExpressionIsTrue) {
			Map<Long, FieldHistorical> fieldHistoricalByField = fieldHistoricalsMap.get(
					FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(item.getId(), item.getGroupingDuplicateItemId()));
			// Rows stay hidden for duplicable items, where one item has several answer sets, and
			// when no answers exist for this item and grouping.
			if (fieldHistoricalByField == null || fieldHistoricalByField.size() <= 0 ||
					section.isAllowDuplicateItems()) {
				viewTextFieldHistoricals.setVisibility(View.GONE);
			}
			else {
				StringBuilder historicalStringsBuilder = new StringBuilder();
				List<FieldHistorical> fieldHistoricalOrdenedByDisplayOnFieldsScreen = getFilledFieldsSortedByDisplayOnFieldsScreen(fieldHistoricalByField);
				// Only fields flagged to show in the items list are added, each as "description
				// answer - ".
				for (FieldHistorical fieldHistorical : fieldHistoricalOrdenedByDisplayOnFieldsScreen) {
					if (fieldHistorical.isFieldShowAtItemsList()) {
						historicalStringsBuilder.append(fieldHistorical.getFieldDescription());
						historicalStringsBuilder.append(" ");
						historicalStringsBuilder.append(fieldHistoricalService.getFormattedAnswer(fieldHistorical, getContext()));
						historicalStringsBuilder.append(" - ");
					}
				}
				if (historicalStringsBuilder.length() > 0) {
					// Cuts at the last separator, so two fields give "Qty 3 - Price 5 " from "Qty
					// 3 - Price 5 - ". The final separator is always the last dash, even when an
					// answer contains one.
					viewTextFieldHistoricals.setText(historicalStringsBuilder.substring(0, historicalStringsBuilder.lastIndexOf("-")));
					viewTextFieldHistoricals.setVisibility(View.VISIBLE);
				} else {
					viewTextFieldHistoricals.setVisibility(View.GONE);
				}
			}
		}
		else {
			viewTextFieldHistoricals.setVisibility(View.GONE);
		}
	}

	public boolean shouldUseValidationExpressionFilterOnSQL(Section section, TaskExecutionManager taskExecutionManager) {
		ValidationExpressionService validationExpressionService = getServiceProvider().getService(ValidationExpressionService.class);
		DataResult<ValidationExpressionVO> result = validationExpressionService.retrieveExpressionsThatHideItemsOfSection(section.getId());

		List<ValidationExpressionVO> list = result.getQueryResult();
		// The SQL path is only considered when the section has exactly one hiding expression.
		if (list == null || list.size() != 1)
			return false; // EMPTY ou várias

		ValidationExpressionVO expressionVO = list.get(0);
		return shouldUseValidationExpressionFilterOnSQL(expressionVO, taskExecutionManager);
	}

	public void startLoadOfItemsForList(final ItemsLoadListener itemsLoadListener, final Section section, final ItemGroup itemGroup,
			final Task task, final TaskExecutionManager taskExecutionManager) {
		final boolean forRunSectionValueExpression = false;
		// The listener callbacks run on this worker thread, not on the Android main thread. An
		// exception is printed and dropped, so onItemsLoadFinished may then never be called.
		new Thread(new Runnable() {
			public void run() {
				try {
					int limitListItems = getServiceProvider().getService(SystemParametersService.class)
								.getSystemParameters().getLimitListItems();
					int batchSizeToLoadItens = calculateBatchSizeToLoadItems(limitListItems);

					retrieveItemsForList(itemsLoadListener, section, itemGroup, task,
							batchSizeToLoadItens, limitListItems, taskExecutionManager, forRunSectionValueExpression);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public boolean thereAreNotItemsOnSection(Section section) {
		return itemDAO.thereAreNotItemsOnSection(section);
	}

	public boolean thereIsOnlyOneItemOnSection(Section section) {
		return itemDAO.thereIsOnlyOneItemOnSection(section);
	}

	/**
	 * Get one Item filtered by Item's task
	 */
	public Item retrieveItemByIdFromSectionFilteredByItemsTask(long itemId, Section section, Task task) {
		DataResult<Item> itemDataResult = retrieveItemByIdFromSectionFilteredByItemsTask(itemId, section, task.getId(), task.getLocationId());
		// Returns the first row only when the query succeeded and found something; null otherwise.
		if (itemDataResult.isOk()) {
			if (!itemDataResult.getQueryResult().isEmpty()) {
				return itemDataResult.getQueryResult().get(0);
			}
		}
		return null;
	}

	/**
	 * The parameter named offSet is passed on as the batch size and batchSizeToLoadItems as the
	 * limit of the listener overload. Loading runs on the caller's thread, so begin and finish
	 * need no handling here.
	 */
	public DataResult<Item> retrieveItemsForList(Section section,
			ItemGroup itemGroup, Task task, int offSet, int batchSizeToLoadItems, TaskExecutionManager taskExecutionManager, boolean forRunSectionValueExpression) {

		final DataResult<Item> itemsDataResult = new DataResult<Item>(true, null, null);
		retrieveItemsForList(new ItemsLoadListener() {
			public void onItemsLoadBegin() { // n vai usar isso aqui e sem problema
			}
			public void onItemsLoadFinished() { // n vai usar isso aqui e sem problema
			}
			public void onItemsLoaded(List<Item> itemsLoaded) {
				itemsDataResult.getQueryResult().addAll(itemsLoaded);
			}
		}, section, itemGroup, task,
			offSet, batchSizeToLoadItems, taskExecutionManager, forRunSectionValueExpression);
		// Sets ok to false with the noItems message when nothing was collected, or the limit
		// message when the limit was reached.
		configureDataResultByQueryResult(itemsDataResult);
		return itemsDataResult;
	}

	/**
	 * Carrega os itens de uma seção, filtrando pela tarefa e pelo location ID da tarefa
	 */
	public DataResult<Item> retrieveItemsFromSectionFilteredByItemsTask(Section section, Task task) {
		DataResult<Item> itemsDataResult = retrieveItemsFromSectionFilteredByItemsTask(section, task.getId(), task.getLocationId());
		if (itemsDataResult.isOk() &&
				itemsDataResult.getQueryResult().isEmpty()) { // Não encontrou itens
			itemsDataResult = new DataResult<Item>(false,
					LanguageService.getValue(getContext(), "message.noItems"), null);
		}
		return itemsDataResult;
	}

	public DataResult<Item> retrieveMandatoryItemsFromSectionFilteredByItemsTask(Section section, Task task, TaskExecutionManager taskExecutionManager) {
		DataResult<Item> itemsDataResult = retrieveMandatoryItemsFromSectionFilteredByItemsTask(section, task.getId(), task.getLocationId());

		ExecutionStateService executionStateService = getServiceProvider().getService(ExecutionStateService.class);
		ExecutionState executionState = executionStateService.getExecutionState();
		long incompleteItemId = executionState.getIncompleteItemId();

		// Empty or failed results are returned unchanged, without the incomplete item check.
		if (itemsDataResult.isOk() &&
				!itemsDataResult.getQueryResult().isEmpty()) { // encontrou itens

			List<Item> itemsWithoutAnswer =
					filterByValidationExpression(itemsDataResult.getQueryResult(), section, taskExecutionManager, false);

			List<Item> filteredItems = new ArrayList<Item>();
			FieldHistoricalService fieldHistoricalService = null;
			// The service is created only when duplicates are allowed, the only branch that uses
			// it.
			if (section.isAllowDuplicateItems()) {
				fieldHistoricalService = new FieldHistoricalService(getContext());
			}

			for (Item item : itemsWithoutAnswer) {

				if (section.isAllowDuplicateItems()) {
					// For duplicable items any answer in the section counts, whatever the
					// grouping, so the item is pending only while it has none.
					boolean hasFieldHistoricals = fieldHistoricalService.hasFieldHistoricalsForSectionAndItemId(section, item.getId());
					if (!hasFieldHistoricals) {
						filteredItems.add(item);
					}
				} else {
					// Se ele possuir histórico e não for o item incompleto, então não é considerado como pendente
					if (!FieldHistoricalService.hasFieldHistoricalsForSectionAndItemAndGroupingDuplicateItem(section, item.getId(), item.getGroupingDuplicateItemId(), taskExecutionManager)
							|| item.getId() == incompleteItemId) {
						filteredItems.add(item);
					}
				}
			}
			return new DataResult<Item>(true, "", filteredItems);
		}
		return itemsDataResult;
	}

	public boolean shouldUseValidationExpressionFilterOnSQL(ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager) {
		FeatureToggleService featureToggleService = getServiceProvider().getService(FeatureToggleService.class);
		FeatureToggle featureToggle = featureToggleService.getFeatureToggle();
		// The checks run in this order and stop at the first false, so the costlier operand
		// parsing happens only when the toggle is on and the expression has no parentheses.
		return featureToggle.isEnableValidationExpressionOnShowItemsBySql() &&
				validationExpressionVO != null &&
				!new ExpressionTree(validationExpressionVO).hasParentheses() &&
				!hasCustomEntityMultipleFilterFunctionOperand(validationExpressionVO, taskExecutionManager);
	}

	public void retrieveItemsForList(final ItemsLoadListener itemsLoadListener, final Section section, final ItemGroup itemGroup,
			final Task task, int batchSizeToLoadItems, int limitListItems, TaskExecutionManager taskExecutionManager, boolean forRunSectionValueExpression) {

		// Order of calls: begin, read the hiding expressions, choose the cache, load the batches,
		// finish.
		itemsLoadListener.onItemsLoadBegin();
		ValidationExpressionService validationExpressionService = new ValidationExpressionService(getContext());
		List<ValidationExpressionVO> validationExpressionsThatHideItemsOfSection =
				validationExpressionService.retrieveExpressionsThatHideItemsOfSection(section.getId()).getQueryResult();

		// Obtém os campos de item utilizados nas expressões de validação que
		// filtram/ocultam itens da seção
		Set<ItemOperandFieldType> itemFieldsUsedByValidationExpressions =
				validationExpressionService.getItemFieldsUsedByValidationExpressions(
						validationExpressionsThatHideItemsOfSection);
	
		// Carrega a lista de ids do cache de itens do grupo, caso o cache deva ser usado e já exista
		List<Long> cachedItemIds = null;
		boolean isItemIdsCacheActive = false;
		// Runs of section value expressions never read or fill the id cache.
		if (!forRunSectionValueExpression) {
			isItemIdsCacheActive = mustUseItemCacheIds(section, validationExpressionsThatHideItemsOfSection, itemGroup);
			if (isItemIdsCacheActive) {
				HashMap<Long, List<Long>> itemIdsCacheByItemGroup = taskExecutionManager.getItemIdsCacheByItemGroup();
				// With the cache active but no entry yet, cachedItemIds stays null, so the loader
				// filters normally and fills the cache for the next load.
				if (itemIdsCacheByItemGroup.containsKey(itemGroup.getId())) {
					cachedItemIds = itemIdsCacheByItemGroup.get(itemGroup.getId());
				}
			}
		}

		loadItemsFromDatabase(itemsLoadListener, section, itemGroup, task, 
				batchSizeToLoadItems, limitListItems, taskExecutionManager, itemFieldsUsedByValidationExpressions,
				isItemIdsCacheActive, cachedItemIds);

		itemsLoadListener.onItemsLoadFinished();
	}
}
