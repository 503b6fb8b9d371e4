/*
 * Computes the remainder of one formula operand divided by another, for the MOD function, and
 * returns it as text. calculateValue reads the decimal value of each operand and treats a null
 * decimal as zero. A zero divisor turns into an empty string rather than an arithmetic error. Both
 * operand fields must be set, through the argument annotations or the setters, before evaluation,
 * because calculateValue dereferences both without a check.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

@FormulaOperandFirstArgFilter("MOD")
@FormulaOperandToken("M")
public class ModuleFunctionOperand extends Operand {

    @FormulaOperandArg(1)
    private Operand operandOne;

    @FormulaOperandArg(2)
    private Operand operandTwo;

    @Override
    public ExpressionValue calculateValue() {

        // A missing decimal counts as 0. So MOD with an empty first operand and a divisor of 3
        // yields "0", while an empty divisor takes the zero-divisor branch below.
        BigDecimal resultValue = operandOne.getValue().toDecimal() != null ? operandOne.getValue().toDecimal() : new BigDecimal("0");
        BigDecimal operandTwoValue = operandTwo.getValue().toDecimal() != null ? operandTwo.getValue().toDecimal() : new BigDecimal("0");

        // Fix result if operand two is zero.
        if (operandTwoValue.signum() == 0)
            resultValue = null;
        else {

            try {
                // The remainder keeps the sign of the dividend: 7.5 and 2 give "1.5", and -7 and 3
                // give "-1".
                resultValue = resultValue.remainder(operandTwoValue, MathContext.UNLIMITED);
            } catch (Exception e) {
                // If the unlimited-precision call throws, the remainder is recomputed with
                // 34-digit DECIMAL128 precision.
                resultValue = resultValue.remainder(operandTwoValue, MathContext.DECIMAL128);
            }
        }

        // A null result, from a divisor whose value is zero, becomes an empty string.
        return new ExpressionValue(resultValue != null ? String.valueOf(resultValue) : "");
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.module", null);
    }

    public Operand getOperandOne() {
        return operandOne;
    }

    public Operand getOperandTwo() {
        return operandTwo;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        // Returns null rather than an empty list, so callers must handle null for this operand.
        return null;
    }

    public void setOperandOne(Operand operandOne) {
        this.operandOne = operandOne;
    }

    public void setOperandTwo(Operand operandTwo) {
        this.operandTwo = operandTwo;
    }
}
