/*
 * Looks up entries of a custom entity using up to three "field eq operand" filters and returns one
 * matching value as a string. Each clause is split into a field and an operand expression, and the
 * operand is parsed and evaluated through OperandParser. For list fields tied to a custom entity,
 * the first list item's object id is used. The filter is then handed to CustomEntityEntryService.
 * With several matches under one feature-toggled section rule, a static map keyed by field and
 * current item makes repeated evaluations walk through the matches in order. Otherwise the first
 * match is taken, optionally mapped to the entry's alternative id.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.CustomEntityMultipleFilter;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.FeatureToggleService;

import java.util.HashMap;
import java.util.List;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("CUSTOMENTITY_MULTIPLE_FILTER")
public class CustomEntityMultipleFilterFunctionOperand extends Operand {

    /**
     * Shared by every instance and kept across evaluations: maps "fieldIdToBeReturned_itemId" to
     * the last index handed out, until clearDarcyPachecoFieldItemAndIndex empties it.
     */
    private static final HashMap<String, Integer> darcyPachecoFieldItemAndIndex = new HashMap<String, Integer>();

    /**
     * Formula arguments by position: entity id, field to return, then three optional where
     * clauses, each of the form field + "eq" + operand.
     */
    @FormulaOperandArg(1)
    private String customEntityId;

    @FormulaOperandArg(2)
    private String fieldIdToBeReturned;

    @FormulaOperandArg(3)
    private String whereClause1;

    @FormulaOperandArg(4)
    private String whereClause2;

    @FormulaOperandArg(5)
    private String whereClause3;

    @Override
    public ExpressionValue calculateValue() {

        OperandParser operandParser = new OperandParser(getContext(), getTaskExecutionManager());
        CustomFieldService customFieldService = new CustomFieldService(getContext());

        // Empty clauses give an empty field and operand, so unused filter slots become "" rather
        // than null.
        String whereClauseField1 = getWhereClauseField(whereClause1);
        String whereClauseField2 = getWhereClauseField(whereClause2);
        String whereClauseField3 = getWhereClauseField(whereClause3);

        // Each operand is evaluated separately. The relationship check decides whether a list
        // value is reduced to its first item's object id.
        String whereClauseOperandValue1 = getValue(operandParser, getWhereClauseOperand(whereClause1), isCustomFieldWhereClauseIsListAndHasRelationshipWithCustomEntity(customFieldService, whereClauseField1));
        String whereClauseOperandValue2 = getValue(operandParser, getWhereClauseOperand(whereClause2), isCustomFieldWhereClauseIsListAndHasRelationshipWithCustomEntity(customFieldService, whereClauseField2));
        String whereClauseOperandValue3 = getValue(operandParser, getWhereClauseOperand(whereClause3), isCustomFieldWhereClauseIsListAndHasRelationshipWithCustomEntity(customFieldService, whereClauseField3));

        CustomEntityMultipleFilter customEntityMultipleFilter = new CustomEntityMultipleFilter();
        customEntityMultipleFilter.setCustomEntityId(customEntityId);
        customEntityMultipleFilter.setFieldIdToBeReturned(fieldIdToBeReturned);

        customEntityMultipleFilter.setWhereClauseField1(whereClauseField1);
        customEntityMultipleFilter.setWhereClauseField2(whereClauseField2);
        customEntityMultipleFilter.setWhereClauseField3(whereClauseField3);

        customEntityMultipleFilter.setWhereClauseValue1(whereClauseOperandValue1);
        customEntityMultipleFilter.setWhereClauseValue2(whereClauseOperandValue2);
        customEntityMultipleFilter.setWhereClauseValue3(whereClauseOperandValue3);

        // The toggle is read once here and consulted in both the multi-match branch and the
        // alternative-id branch below.
        FeatureToggle featureToggle = new FeatureToggleService(getContext()).getFeatureToggle();

        CustomEntityEntryService customEntityEntryService = new CustomEntityEntryService(getContext());
        List<String> customEntityEntryList = customEntityEntryService.getCustomFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity(customEntityMultipleFilter);
        String customEntityEntryId = "";
        // No match returns an empty ExpressionValue at the end of the method.
        if (customEntityEntryList.size() > 0) {
            // The step-through only applies when all four conditions hold: more than one match,
            // the toggle rule on, the current section's alternative id equal to a fixed literal
            // (case ignored), and duplicate items allowed in that section. Otherwise the first
            // match wins.
            if (customEntityEntryList.size() > 1 &&
                featureToggle.isEnableDarcyPachecoRules() &&
                getTaskExecutionManager().getCurrentSection().getAlternativeId().equalsIgnoreCase("EXAMPLECLIENT1") &&
                getTaskExecutionManager().getCurrentSection().isAllowDuplicateItems()) {

                    customEntityEntryId = getDarcyPachecoValue(customEntityEntryList);
            } else {
                customEntityEntryId = customEntityEntryList.get(0);
            }

            // Short-circuit order matters: fieldIdToBeReturned is parsed as a long only when an id
            // was found and the toggle is on. The found value is then treated as an entry id and
            // replaced by that entry's alternative id, or "" if no entry has that id.
            if (!TextUtils.isEmpty(customEntityEntryId) &&
                    featureToggle.isCheckIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction() &&
                    customFieldService.isCustomFieldWithCustomEntityRelationship(Long.parseLong(fieldIdToBeReturned))) {

                CustomEntityEntry customEntityEntry = new CustomEntityEntryService(getContext()).retrieveById(Long.parseLong(customEntityEntryId));
                if (customEntityEntry == null) {
                    return new ExpressionValue("");
                }
                return new ExpressionValue(customEntityEntry.getAlternativeId());

            } else {
                return new ExpressionValue(customEntityEntryId);
            }

        }
        return new ExpressionValue("");
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    @Override
    public String getOperandDescription() {
        return "CUSTOMENTITY_MULTIPLE_FILTER";
    }

    /**
     * Returns the text before the first "eq": "456eq789" gives "456". A non-empty clause without
     * "eq" makes indexOf return -1, and substring throws.
     */
    private String getWhereClauseField(String whereClause) {

        if (TextUtils.isEmpty(whereClause)) {
            return "";
        }

        int indexOfSeparator = whereClause.indexOf("eq");
        String field = whereClause.substring(0, indexOfSeparator);
        return field;
    }

    /**
     * Returns the text after the first "eq", skipping its two characters: "456eq789" gives "789".
     */
    private String getWhereClauseOperand(String whereClause) {

        if (TextUtils.isEmpty(whereClause)) {
            return "";
        }

        int indexOfSeparator = whereClause.indexOf("eq");
        String operand = whereClause.substring(indexOfSeparator + 2);

        return operand;
    }

    private String getValue(OperandParser operandParser, String operandValue, boolean isCustomFieldWhereClauseIsListAndHasRelationshipWithCustomEntity) {

        if (TextUtils.isEmpty(operandValue)) {
            return "";
        }

        // The operand text is a formula of its own. It is parsed against the same owner expression
        // and evaluated now, so its value is fixed before the query runs.
        Operand operand = operandParser.parseOperand(operandValue, getOwnerExpression());

        ExpressionValue expressionValue = operand.getValue();

        // For a list field related to a custom entity, the first item's object id is preferred. An
        // empty list or an empty id falls back to the plain string form.
        if (isCustomFieldWhereClauseIsListAndHasRelationshipWithCustomEntity) {
            List<SimpleModel> valueList = expressionValue.toList();
            if (valueList.size() > 0) {
                String alternativeId = valueList.get(0).getObjectId();

                if (!TextUtils.isEmpty(alternativeId)) {
                    return alternativeId;
                }
            }
        }

        return expressionValue.toString();
    }

    /**
     * Answers true only for a numeric central field id whose field exists, has type "L" and a
     * positive custom entity id. The built-in names alternativeId and description, and empty
     * fields, skip the lookup; any other non-numeric name makes parseLong throw.
     */
    private boolean isCustomFieldWhereClauseIsListAndHasRelationshipWithCustomEntity(CustomFieldService customFieldService, String whereClauseField) {

        if (TextUtils.isEmpty(whereClauseField)) {
            return false;
        }

        if (whereClauseField.equals("alternativeId") || whereClauseField.equals("description")) {
            return false;
        }

        CustomField customField = customFieldService.retrieveByCentralId(Long.parseLong(whereClauseField));

        if (customField != null && customField.getType().equals("L") && customField.getCustomEntityId() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Retorna, a cada chamada para o mesmo campo e o mesmo item, o proximo valor da lista,
     * na ordem em que foi recebida. Quando a lista acaba, retorna vazio.
     */
    private String getDarcyPachecoValue(List<String> customEntityEntryList) {
        // Without a current item no key can be built, so "" is returned and the map is left
        // untouched.
        BaseEntity currentImplementedEntity = getTaskExecutionManager().getCurrentItemForExpression();

        if (currentImplementedEntity == null) {
            return "";
        }

        // Example key: field "77" on item id 5 gives "77_5", so each field/item pair advances
        // independently.
        String key = fieldIdToBeReturned + "_" + currentImplementedEntity.getId();

        int index;
        // The first call for a key stores and uses 0. Each later call increments and stores,
        // giving 1, 2 and so on.
        if (darcyPachecoFieldItemAndIndex.containsKey(key)) {
            index = darcyPachecoFieldItemAndIndex.get(key);
            index++;
            darcyPachecoFieldItemAndIndex.put(key, index);
        } else {
            index = 0;
            darcyPachecoFieldItemAndIndex.put(key, index);
        }

        // With three matches, calls four and onward return "", while the stored index keeps
        // growing until the map is cleared.
        if (index < customEntityEntryList.size()) {
            return customEntityEntryList.get(index);
        }

        return "";
    }

    /**
     * Resets the step-through for every field and item at once, so the next evaluation of each
     * pair starts again at the first match.
     */
    public static void clearDarcyPachecoFieldItemAndIndex() {
        darcyPachecoFieldItemAndIndex.clear();
    }

}
