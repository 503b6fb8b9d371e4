/*
 * Holds a literal string as a formula operand. calculateValue passes the literal to the inherited
 * getAttributeIdStartAndEndSubstringIndexes, builds the value from element 0 of the returned array
 * and then applies doSubstringOnValue with the whole array, and its description is that value's
 * description.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.constantOperand;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.List;

@FormulaOperandToken("")
public class ConstantOperand extends Operand {

    @FormulaOperandArg(0)
    private String value;

    public ConstantOperand() {
        super();
    }

    public ConstantOperand(String value) {
        super();

        setValue(value);
    }

    @Override
    public ExpressionValue calculateValue() {
        // Element 0 becomes the value text, and the full array is handed on so the substring step
        // can use the remaining elements.
        String[] substringIndexes = getAttributeIdStartAndEndSubstringIndexes(this.value);
        ExpressionValue value = new ExpressionValue(substringIndexes[0]);

        doSubstringOnValue(value, substringIndexes);

        return value;
    }

    @Override
    public String getOperandDescription() {
        return getValue().getDescription();
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
