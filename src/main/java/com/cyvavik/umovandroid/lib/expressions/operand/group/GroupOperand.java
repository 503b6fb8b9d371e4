/*
 * Formula operand for token "G". It follows the current item to its item group and then to that
 * group's master group, and returns the master group's description or alternativeId as chosen by
 * the field argument. A missing item, group or master group gives an empty value. Evaluation also
 * fills label, which getOperandDescription returns.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.group;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.MasterGroupService;

import java.util.List;

@FormulaOperandToken("G")
public class GroupOperand extends Operand {

    private static final String ALTERNATIVE_IDENTIFIER_FIELD = "alternativeId";
    private static final String DESCRIPTION_FIELD = "description";

    /**
     * First formula argument; it may carry a substring suffix, which is split off into token 0
     * before the switch.
     */
    @FormulaOperandArg(0)
    private String fieldId;

    @Override
    public ExpressionValue calculateValue() {

        // check for substring in the end of the fieldId identifier
        String[] fieldIdAndSubstringTokens = getAttributeIdStartAndEndSubstringIndexes(getFieldId());

        // With no current item, the lookup chain stops at once with an empty value.
        final Item item = getTaskExecutionManager().getCurrentItemForExpression();
        ExpressionValue expressionValue;
        if (item == null) {
            expressionValue = new ExpressionValue("");
        } else {
            // Each step (item group, then master group) is looked up by id, and a null result at
            // either step ends with an empty value.
            final ItemGroup itemGroup = new ItemGroupService(getContext()).retrieveById(item.getItemGroupId());
            if (itemGroup == null) {
                expressionValue = new ExpressionValue("");
            } else {
                final MasterGroup masterGroup = new MasterGroupService(getContext()).retrieveById(itemGroup.getMasterGroupId());
                if (masterGroup == null) {
                    expressionValue = new ExpressionValue("");
                } else {

                    // This matches the first token split off above, and any
                    // name other than the two constants gives an empty value.
                    switch (fieldIdAndSubstringTokens[0]) {
                        case DESCRIPTION_FIELD:
                            expressionValue = new ExpressionValue(masterGroup.getDescription());
                            break;

                        case ALTERNATIVE_IDENTIFIER_FIELD:
                            expressionValue = new ExpressionValue(masterGroup.getAlternativeId());
                            break;

                        default:
                            expressionValue = new ExpressionValue("");
                            break;
                    }
                }
            }
        }

        // A description made only of whitespace is skipped by the trim check, so no empty
        // parentheses are appended.
        label = expressionValue.getFieldDescription();
        if (expressionValue.getDescription() != null &&
                expressionValue.getDescription().trim().length() > 0) {
            label += " (" + expressionValue.getDescription() + ")";
        }

        // The substring is applied only after label is built, so label comes from the value as
        // computed before this call.
        doSubstringOnValue(expressionValue, fieldIdAndSubstringTokens);

        return expressionValue;
    }

    public String getFieldId() {
        return fieldId;
    }

    @Override
    public String getOperandDescription() {
        // A null label means no evaluation has happened yet, so getValue is called to fill it
        // before it is returned.
        if (label == null) {
            getValue();
        }

        return label;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        // Returns null rather than an empty list, since this operand names no form field ids.
        return null;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
}
