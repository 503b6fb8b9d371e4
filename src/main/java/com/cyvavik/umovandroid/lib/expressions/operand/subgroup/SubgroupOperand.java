/*
 * Formula operand for token "S". It returns the description or alternativeId of the current item's
 * item group, picked by the field argument, which may carry a substring suffix. It stops at the
 * item group and does not go on to the master group the way the "G" operand does. A missing item
 * or group gives an empty value, and evaluation fills label for getOperandDescription.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.subgroup;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.service.ItemGroupService;

import java.util.List;

@FormulaOperandToken("S")
public class SubgroupOperand extends Operand {

    private static final String ALTERNATIVE_IDENTIFIER_FIELD = "alternativeId";
    private static final String DESCRIPTION_FIELD = "description";

    @FormulaOperandArg(0)
    private String fieldId;

    @Override
    public ExpressionValue calculateValue() {
        // check for a substring in the end of the fieldId identifier
        String[] fieldIdAndSubstringTokens = getAttributeIdStartAndEndSubstringIndexes(getFieldId());

        // With no current item, no group lookup is done and the value is empty.
        final Item item = getTaskExecutionManager().getCurrentItemForExpression();
        ExpressionValue expressionValue;
        if (item == null) {
            expressionValue = new ExpressionValue("");
        } else {
            // The group is looked up by the item's group id; a null result gives an empty value.
            final ItemGroup itemTagGroup = new ItemGroupService(getContext()).retrieveById(item.getItemGroupId());
            if (itemTagGroup == null) {
                expressionValue = new ExpressionValue("");
            } else {

                // This switches on the split token, and unknown field names
                // give an empty value.
                switch (fieldIdAndSubstringTokens[0]) {
                    case DESCRIPTION_FIELD:
                        expressionValue = new ExpressionValue(itemTagGroup.getDescription());
                        break;

                    case ALTERNATIVE_IDENTIFIER_FIELD:
                        expressionValue = new ExpressionValue(itemTagGroup.getAlternativeId());
                        break;

                    default:
                        expressionValue = new ExpressionValue("");
                        break;
                }
            }
        }

        // A description made only of whitespace is skipped by the trim check, so the label is then
        // just the field description.
        label = expressionValue.getFieldDescription();
        if (expressionValue.getDescription() != null &&
                expressionValue.getDescription().trim().length() > 0) {
            label += " (" + expressionValue.getDescription() + ")";
        }

        // The substring suffix is applied after label is built, so label comes from the value
        // before the call.
        doSubstringOnValue(expressionValue, fieldIdAndSubstringTokens);

        return expressionValue;
    }

    public String getFieldId() {
        return fieldId;
    }

    @Override
    public String getOperandDescription() {
        // Calls getValue to fill label when no evaluation has happened yet.
        if (label == null) {
            getValue();
        }

        return label;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        // Null means this operand names no field ids.
        return null;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
}
