/*
 * Formula operand for token "I". It reads an attribute of the current item, either a built-in item
 * field or a custom field, and can read the custom field through a relationship field id.
 * calculateValue reads the value directly through ItemAttributeRetriever, returns item ids and
 * values for a finish-activity comparison, or resolves a relationship through CustomFieldManager.
 * It then builds label and applies any substring suffix. A missing current item gives an invalid
 * value and a message label. The retriever is created lazily or injected through its setter.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.item;

import com.cyvavik.umovandroid.expressions.ItemAttributeRetriever;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.util.CustomFieldManager;
import com.cyvavik.umovandroid.lib.util.StringUtils;

import java.util.Arrays;
import java.util.List;

@FormulaOperandToken("I")
public class ItemOperand extends Operand {

    /**
     * First argument; it may end with a substring suffix, and token 0 of the split is the bare
     * field name.
     */
    @FormulaOperandArg(0)
    private String attributeName;

    /**
     * Second argument; null means a direct read, and a value starting with "$" is not parsed as a
     * field id.
     */
    @FormulaOperandArg(1)
    private String fieldIdForRelationship;

    /**
     * Shared by the whole calculation; the entity type set on it in the relationship branch
     * affects what getCustomFields returns afterward.
     */
    private ItemAttributeRetriever itemAttributeRetriever;

    @Override
    public ExpressionValue calculateValue() {

        final ItemOperandField itemField = getItemField();
        // Starts empty, so a relationship lookup that throws still returns an empty value instead
        // of null.
        ExpressionValue expressionValue = new ExpressionValue("");

        // check for substring in the end of the itemField identifier
        final String[] attributeNameAndSubstringTokens = getAttributeIdStartAndEndSubstringIndexes(attributeName);

        ItemAttributeRetriever itemAttributeRetriever = getItemAttributeRetriever();

        try {
            if (this.getFieldIdForRelationship() == null) {

                // This early return skips building the label and applying the substring.
                if (isOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands()) {
                    return itemAttributeRetriever.getItemsIdsAndValuesFromItems(itemField.getIdentifier());
                }

                expressionValue = itemAttributeRetriever.getCurrentItemFieldValue(itemField.getIdentifier());

            } else {
                try {
                    // An empty alias yields a value built from null plus the alias, and no
                    // custom-field lookup is done.
                    String fieldIdRelationshipAlias = super.getAnswerFieldIdRelationship(this.fieldIdForRelationship);
                    if (StringUtils.isEmpty(fieldIdRelationshipAlias)) {
                        expressionValue = new ExpressionValue(null, fieldIdRelationshipAlias);
                    } else {
                        // The identifier must be numeric here; a non-numeric one throws, the catch
                        // below handles it, and the empty value is kept.
                        long currentItemAttributeType = Long.parseLong(itemField.getIdentifier());

                        // The entity type must be set before getCustomFields is read below; if
                        // none of the three checks match, the retriever keeps whatever type it had
                        // before.
                        if (itemAttributeRetriever.isCustomFieldFromItem(currentItemAttributeType)) {
                            itemAttributeRetriever.setCustomFieldEntityType(CustomFieldEntityType.ITEM);
                        } else if (itemAttributeRetriever.isCustomFieldFromTaskItem(currentItemAttributeType)) {
                            itemAttributeRetriever.setCustomFieldEntityType(CustomFieldEntityType.TASK_ITEM);
                        } else if (itemAttributeRetriever.isCustomFieldFromLocationItem(currentItemAttributeType)) {
                            itemAttributeRetriever.setCustomFieldEntityType(CustomFieldEntityType.LOCATION_ITEM);
                        }

                        CustomFieldManager customFieldManager = new CustomFieldManager();

                        expressionValue = customFieldManager.getCustomFieldValueWithRelationshipFromDatabase(
                                itemAttributeRetriever.getCustomFields(), itemField.getIdentifier(),
                                fieldIdRelationshipAlias, getTaskExecutionManager());
                    }
                } catch (Exception e) {
                    // Exceptions here are only printed, and the value stays as it was before the
                    // failing step.
                    e.printStackTrace();
                }
            }

            // set field description
            label = itemAttributeRetriever.getCurrentItemDescription() + " - " + expressionValue.getFieldDescription();
            // Unlike the group operands, there is no trim, so a description made only of
            // whitespace is still added in parentheses.
            if (expressionValue.getDescription() != null &&
                    expressionValue.getDescription().length() > 0) {
                label += " (" + expressionValue.getDescription() + ")";
            }
        } catch (NoCurrentItemException e) {
            // Both the label and the invalid value are set, so callers see the "no current item"
            // message instead of a field name.
            label = getMessage("expr.itemOperand.noCurrent", null);
            expressionValue = ExpressionValue.createInvalidValue();
        }

        // do substring on field value, if any
        doSubstringOnValue(expressionValue, attributeNameAndSubstringTokens);

        return expressionValue;
    }

    @Override
    public boolean canBeConvertedToSQLClause(boolean useDateFormat) {
        // we can't do it if there is a substring on the field
        boolean hasSubstring = getAttributeIdStartAndEndSubstringIndexes(attributeName) != null;

        // we can't do it if there is a field id for relationship
        boolean hasFieldIdForRelationship = fieldIdForRelationship != null && !fieldIdForRelationship.isEmpty();

        // Conversion to SQL is allowed only when there is neither a substring suffix nor a
        // relationship field id.
        return !hasSubstring && !hasFieldIdForRelationship;
    }

    @Override
    public String convertToSQLClause(boolean useDateFormat) {
        // Returns an empty string whatever the value of useDateFormat.
        return "";
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getFieldIdForRelationship() {
        return fieldIdForRelationship;
    }

    public ItemAttributeRetriever getItemAttributeRetriever() {
        // Created on first use, with the current context and task execution manager, unless a
        // retriever was injected through the setter.
        if (itemAttributeRetriever == null) {
            itemAttributeRetriever = new ItemAttributeRetriever(getContext(), getTaskExecutionManager());
        }
        return itemAttributeRetriever;
    }

    public ItemOperandField getItemField() {
        // check for substring in the end of the attributeName identifier
        String[] attributeNameAndSubstringTokens = getAttributeIdStartAndEndSubstringIndexes(attributeName);
        // The bare attribute name, with any substring suffix removed.
        String field = attributeNameAndSubstringTokens[0];

        // The first enum constant whose identifier equals the name wins; any other name, for
        // example "123", becomes a CUSTOMFIELD with that name as its identifier.
        for (ItemOperandFieldType fieldType : ItemOperandFieldType.values()) {
            if (fieldType.getIdentifier().equals(field)) {
                return new ItemOperandField(fieldType, field);
            }
        }

        return new ItemOperandField(ItemOperandFieldType.CUSTOMFIELD, field);
    }

    @Override
    public String getOperandDescription() {
        // Same lazy fill as in the group operands: getValue is called when no label exists yet.
        if (label == null) {
            getValue();
        }

        return label;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        // For example, "42" gives [42], while null or "$x" gives null; any other non-numeric value
        // makes Long.parseLong throw.
        if (getFieldIdForRelationship() == null || getFieldIdForRelationship().startsWith("$")) {
            return null;    // field id for relationship is not set or starts with "$"
        }

        return Arrays.asList(Long.parseLong(getFieldIdForRelationship()));
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setFieldIdForRelationship(String fieldIdForRelationship) {
        this.fieldIdForRelationship = fieldIdForRelationship;
    }

    public void setItemAttributeRetriever(ItemAttributeRetriever itemAttributeRetriever) {
        this.itemAttributeRetriever = itemAttributeRetriever;
    }
}
