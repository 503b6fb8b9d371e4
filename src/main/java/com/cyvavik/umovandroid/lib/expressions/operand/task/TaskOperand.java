package com.cyvavik.umovandroid.lib.expressions.operand.task;

import com.cyvavik.umovandroid.expressions.TaskAttributeRetriever;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.List;

/**
 * Operand for the formula token "T": argument 0 names an attribute of the current task (see
 * TaskAttributeRetriever), with an optional substring suffix, e.g. "$T{description}".
 */
@FormulaOperandToken("T")
public class TaskOperand extends Operand {

    @FormulaOperandArg(0)
    private String attributeName;

    @Override
    public ExpressionValue calculateValue() {
        String[] attributeNameAndSubstringTokens = getAttributeIdStartAndEndSubstringIndexes(attributeName);
        ExpressionValue value = new TaskAttributeRetriever(getContext(), getTaskExecutionManager())
                .getCurrentTaskAttribute(attributeNameAndSubstringTokens[0]);
        label = value.getFieldDescription();
        doSubstringOnValue(value, attributeNameAndSubstringTokens);
        return value;
    }

    @Override
    public String getOperandDescription() {
        if (label == null) getValue();
        return label;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }
}
