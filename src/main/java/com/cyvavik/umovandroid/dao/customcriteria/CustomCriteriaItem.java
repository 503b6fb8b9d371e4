/*
 * Base for building an item SELECT statement as text in a shared StringBuilder: subclass
 * constructors call this constructor and then append the whole statement to getSql(). It supplies
 * the pieces each variant assembles in order: the select list from getStartSQLStatement, optional
 * group columns with their matching joins, the ADDITIONALITEMINFO join, an extra filter, and the
 * order by clause. The extra filter is either the section's show-items validation expression or an
 * IN list of cached item ids, never both, because thereIsValidationExpressionOnShowItems returns
 * false whenever cached ids exist. The validation expression is looked up once in the constructor
 * and reused by both the filter and the ordering.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomSelectCriteriaItemClauseOrderByModel;
import com.cyvavik.umovandroid.model.FilterOperatorInModel;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.util.SqlTextFormatter;

import java.util.List;

public abstract class CustomCriteriaItem {
	private Context context;
	private Section section;
	/**
	 * Starts empty; subclass constructors append the finished statement, and getSql hands out this
	 * same builder, so changes made through it alter the statement.
	 */
	private StringBuilder sql;
	private boolean skipValidationFilter;
	/**
	 * Show-items validation expression for this section, fetched once at construction and passed
	 * to both the WHERE fragment and the id-order clause.
	 */
	private ValidationExpressionVO validationExpression;
	private ValidationExpressionWhenShowItemsCriteria validationExpressionCriteria;
    private ItemService itemService;
    /**
     * Ids that, when non-empty, replace the validation expression as the filter; null and empty
     * are treated alike.
     */
    private List<Long> itemCacheIds;
	
	
	/**
	 * section must be non-null, since its id is read here to load the validation expression.
	 */
	public CustomCriteriaItem(Context context, Section section, boolean skipValidationFilter, List<Long> itemCacheIds) {
		super();
		this.context = context;
		this.section = section;
		this.sql = new StringBuilder();
		this.skipValidationFilter = skipValidationFilter;
        this.validationExpression = ExpressionsController.getInstance(context).getValidationExpressionsOnShowItems(section.getId());
		this.validationExpressionCriteria = new ValidationExpressionWhenShowItemsCriteria(context);
		this.itemService = new ItemService(this.context);
        this.itemCacheIds = itemCacheIds;
	}

	/**
	 * The inner join keeps only items whose groupId matches an ITEMGROUP row, while the left join
	 * to MASTERGROUP keeps items with no matching master group, giving them a null
	 * masterGroupDescription.
	 */
	private String getInnerJoinWithItemGroupAndLeftJoinMasterGroupStatement() {
		return "inner join ITEMGROUP IG ON I.groupId = IG.id "+
	     	    "left join MASTERGROUP MG ON I.masterGroupId = MG.id ";
		}
	
	/**
	 * Indica se a ordenação será por agrupamento ou não.
	 */
    public String addClauseOrderByInQuery(Section section, boolean itemGroupingBySubgroupOrGroupOnly, 
    										 String orderByWithGrouping, String orderByWithoutGrouping,
    										 TaskExecutionManager taskExecutionManager) {
        String orderByClause = "";
        CustomSelectCriteriaItemClauseOrderByModel model = this.createCustomSelectCriteriaItemClauseOrderByModel(section, itemGroupingBySubgroupOrGroupOnly, orderByWithGrouping, orderByWithoutGrouping);

		// The order is taken from the received ids only when the section orders by the ids of a
		// contains expression and that expression is actually used as a filter. An empty result
		// from that path falls back to the ungrouped order even when grouping was requested.
		if (model.getSection().itemsOrderedByIdsFromContainsExpression() &&
				this.thereIsValidationExpressionOnShowItems()) {
			String clause = addOrderByReceivedIdsOrder(this.validationExpression, taskExecutionManager);
			return clause.isEmpty() ? model.getOrderByWithoutGrouping() : clause;
		} else if (model.isItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags()) {
			orderByClause = model.getOrderByWithGrouping();
		} else {
			orderByClause = model.getOrderByWithoutGrouping();
		}
		
		return orderByClause;
    }

    /**
     * Prefixes AND so the result can follow an existing WHERE condition; null criteria add
     * nothing.
     */
    protected String addCriteria(Criteria criteria) {
    	return criteria != null ? "AND " + criteria.toString() + " " : "";
    }
    
    /**
     * The IG and MG aliases exist only if addInnerJoinWithItemGroupAndLeftJoinMasterGroup was
     * called with the same flag, so callers pass one flag to both.
     */
    protected String addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(boolean itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags) {
		String clause = "";
		if (itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags) {
			clause += ", IG.description as itemGroupDescription, MG.description as masterGroupDescription ";
		}
		return clause;
	}
	
	protected String addInnerJoinWithItemGroupAndLeftJoinMasterGroup(boolean itemGroupingBySubgroupOrGroupOnly) {
		return itemGroupingBySubgroupOrGroupOnly ? this.getInnerJoinWithItemGroupAndLeftJoinMasterGroupStatement() : ""; 	
	}
	
	/**
	 * With innerJoin, items lacking an AII row for this section and location are dropped;
	 * otherwise they remain with a null additionalInfo. Every statement needs this join because
	 * getStartSQLStatement always selects AII.info. Example: sectionId 5 and locationId 9 give
	 * "... and AII.sectionId = 5 and AII.locationId = 9 ".
	 */
	protected String addInnerOrLeftJoinWithAdditionalItemInfo(long sectionId, long locationId, boolean innerJoin) {
		if (innerJoin) {
            return "inner join ADDITIONALITEMINFO AII on I.id == AII.itemId " + "and AII.sectionId = " + sectionId + " and AII.locationId = " + locationId + " ";
        } else {
            return "left join ADDITIONALITEMINFO AII on I.id == AII.itemId " + "and AII.sectionId = " + sectionId + " and AII.locationId = " + locationId + " ";
        }
	}
	
	/**
	 * Adiciona a clausula order by responsavel por ordenar de acordo com os ids que
	 * foram recebidos na expressao.
	 *
	 * @param expression
	 * @param taskExecutionManager task execution manager
	 * @return String com a clausula ordenada por id, vazio caso não seja possivel ordenar
	 */
	protected String addOrderByReceivedIdsOrder(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager) {
		// Returns empty when the criteria helper yields no FilterOperatorInModel, which
		// addClauseOrderByInQuery treats as a signal to use the plain order.
		String clause = "";
		FilterOperatorInModel filterOperatorInModel = this.validationExpressionCriteria.getFilterOperatorInModel(expression, taskExecutionManager);
		if (filterOperatorInModel != null) {
			clause = SqlTextFormatter.INSTANCE.formatSqlToOrderByReceivedIdsOrder(filterOperatorInModel.getFilter(), filterOperatorInModel.getIds());
		}
		return clause;
	}

	/**
	 * Cria um modelo com os dados de ordenacao
	 * @return {@link CustomSelectCriteriaItemClauseOrderByModel}
	 */
	protected CustomSelectCriteriaItemClauseOrderByModel createCustomSelectCriteriaItemClauseOrderByModel(
			Section section, boolean itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags, 
			String orderByWithGrouping, String orderByWithoutGrouping) {
		CustomSelectCriteriaItemClauseOrderByModel model = new CustomSelectCriteriaItemClauseOrderByModel();
		model.setSection(section);
		model.setItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags);
		model.setOrderByWithGrouping(orderByWithGrouping);
		model.setOrderByWithoutGrouping(orderByWithoutGrouping);
		return model;
	}

    /**
     * The trailing space keeps the fragment apart from the "AND " or order clause that callers
     * append next.
     */
    protected String createItemCacheIdsStatement() {
        final Criteria itemCacheIdsCriteria = new Criteria("I.id", "IN", this.itemCacheIds);
        return itemCacheIdsCriteria.toString() + " ";
    }

	public String createValueStatementWithExpression(){
		return this.validationExpressionCriteria.createValueStatementWithExpression(
                this.validationExpression, TaskExecutionManager.getInstance(), this.section);
	}

	public StringBuilder getSql() {
		return sql;
	}

    /**
     * Always ends with the AII.info column, so the caller must add the AII join. With no columns,
     * SI.mandatory is selected only when returnMandatory is set and a non-null section has
     * typeLinkItems 0, which needs the SI alias in the FROM clause. A null section or another link
     * type gets a constant 0 instead.
     */
    protected String getStartSQLStatement(String columns[], Section section, boolean returnMandatory) {
        if (columns == null || columns.length == 0) {
            String simpleSelectOnItem = "SELECT DISTINCT I.*, AII.info as additionalInfo ";
            if (section != null && section.getTypeLinkItems() == 0) {
                if (returnMandatory) {
                    simpleSelectOnItem = "SELECT DISTINCT I.*, SI.mandatory as mandatory, AII.info as additionalInfo ";
                }
            } else {
                if (returnMandatory) {
                    simpleSelectOnItem = "SELECT DISTINCT I.*, 0 as mandatory, AII.info as additionalInfo ";
                }
            }
            return simpleSelectOnItem;
        }

        String base = "SELECT DISTINCT ";
        boolean withSectionItem = false;
        // Each column is followed by ", ", and SI.mandatory (matched ignoring case) gets the alias
        // mandatory; the last two characters are cut off later. Example: {"I.id", "SI.mandatory"}
        // gives "SELECT DISTINCT I.id, SI.mandatory as mandatory,AII.info as additionalInfo ".
        for (String c : columns) {
            if (c.equalsIgnoreCase("SI.mandatory")) {
                base += c + " ";
                base += "as mandatory, ";
                withSectionItem = true;
            } else {
                base += c + ", ";
            }
        }
        if (withSectionItem) {
            base = base.substring(0, base.length() - 2);
        } else if (returnMandatory) {
            base += "0 as mandatory ";
        } else {
            base = base.substring(0, base.length() - 2);
        }
        base += ",AII.info as additionalInfo ";
        return base;
    }

	protected boolean thereIsItemCacheIds() {
        return this.itemCacheIds != null && this.itemCacheIds.size() > 0;
    }

	/**
	 * Indica se há expressão de validação no sql: quando não há ids de itens em cache, o filtro de validação
	 * não está desativado e o serviço de itens indica que deve-se usar a expressão de validação no filtro
	 * @return
	 */
	protected boolean thereIsValidationExpressionOnShowItems() {
	    // Cached ids win: when any are present the validation filter is off, so the subclasses'
	    // if/else-if chains add at most one of the two filters.
	    if (this.thereIsItemCacheIds()) {
	        return false;
        } else {
            return !this.skipValidationFilter && this.itemService.shouldUseValidationExpressionFilterOnSQL(validationExpression, TaskExecutionManager.getInstance());
        }
    }
}
