/*
 * Drives the formula engine through its two parsers: ValueExpressionParser for arithmetic results
 * and ValidationExpressionParser for boolean ones, each fed a '~'-separated formula and the
 * TaskExecutionManager singleton. The tests pin down precedence, with multiplication before
 * addition and comparisons joined left to right; they also check that malformed formulas come back
 * invalid instead of throwing. The rest covers the $M{...} functions, the CPF and CNPJ check-digit
 * helpers, min and max input conversion, and turning flat comparisons into SQL where-clause
 * pieces.
 */
package com.cyvavik.umovandroid.lib.expressions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CNPJFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CPFFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.SectionFieldMaxFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.SectionFieldMinFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.parser.ValidationExpressionParser;
import com.cyvavik.umovandroid.lib.expressions.parser.ValueExpressionParser;
import com.cyvavik.umovandroid.lib.expressions.result.ArithmeticalResult;
import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.type.ExpressionToSqlDynamicDataType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** The formula engine through its parsers: precedence, a malformed formula, the function groups, the SQL form. */
@RunWith(RobolectricTestRunner.class)
public class FormulaEngineTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Each call makes a fresh parser; the second argument to parseExpression is null here.
     */
    private ArithmeticalResult value(String formula) {
        ValueExpressionVO expression = new ValueExpressionVO();
        expression.setExpression(formula);
        expression.setExpressionSeparatorToken("~");
        return new ValueExpressionParser(context, TaskExecutionManager.getInstance()).parseExpression(expression, null);
    }

    private static ValidationExpressionVO validation(String formula) {
        ValidationExpressionVO expression = new ValidationExpressionVO();
        expression.setExpression(formula);
        expression.setExpressionSeparatorToken("~");
        expression.setValidationMessage("Valor recusado");
        return expression;
    }

    /**
     * Every validation carries the message "Valor recusado", which a failing result returns.
     */
    private BooleanResult check(String formula) {
        return new ValidationExpressionParser(context, TaskExecutionManager.getInstance()).parseExpression(validation(formula));
    }

    @Test
    public void valueFormulaMultipliesBeforeAddingAndParenthesesComeFirst() {
        // 2 + 3 * 4 is 2 + 12 = 14; grouping gives 5 * 4 = 20; 7 - 3 * 2 is 7 - 6 = 1.
        assertEquals("14", value("2~+~3~*~4").getValue().toString());
        assertEquals("20", value("(~2~+~3~)~*~4").getValue().toString());
        assertEquals("1", value("7~-~3~*~2").getValue().toString());
    }

    @Test
    public void validationFormulaJoinsComparisonsLeftToRightUnlessGrouped() {
        // (true or false) and false, read left to right
        assertTrue(check("1~eq~1~or~1~eq~2~and~1~eq~2").isFalse());
        // Grouping evaluates the two false comparisons together: true or (false and false) is
        // true.
        assertTrue(check("1~eq~1~or~(~1~eq~2~and~1~eq~2~)").isTrue());
        assertEquals("Valor recusado", check("1~eq~2").getMessage());
    }

    @Test
    public void malformedFormulaIsInvalidInsteadOfAValue() {
        // "2~+" lacks a right operand and "2~3" lacks an operator between its operands.
        assertFalse(value("2~+").isValid());
        assertFalse(value("2~3").isValid());
        // A trailing "and" gives a result that is neither true nor false, which is how an invalid
        // boolean shows.
        BooleanResult dangling = check("1~eq~1~and");
        assertFalse(dangling.isTrue());
        assertFalse(dangling.isFalse());
    }

    @Test
    public void arithmeticFunctions() {
        // 17 mod 5 = 2.
        assertEquals("2", value("$M{MOD(17,5)}").getValue().toString());
        // A zero divisor gives an empty value instead of an exception.
        assertEquals("", value("$M{MOD(17,0)}").getValue().toString());
        // a zero written with decimals is a zero divisor too
        assertEquals("", value("$M{MOD(17,0.0)}").getValue().toString());
        // 90 minutes become one hour and thirty minutes, written with two digits each as 01:30.
        assertEquals("01:30", value("$M{CONVERT_NUMBER_IN_HOUR(90)}").getValue().toString());
        // A function result joins the arithmetic: 2 + 1 = 3.
        assertEquals("3", value("$M{MOD(17,5)}~+~1").getValue().toString());
    }

    @Test
    public void dateAndTimeFunctions() {
        Calendar now = Calendar.getInstance();
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), value("$M{CURRENT_YEAR()}").getValue().toString());
        // Calendar months count from zero, hence the + 1.
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), value("$M{CURRENT_MONTH()}").getValue().toInteger().toString());
    }

    @Test
    public void documentFunctionsCheckTheCheckDigits() {
        // Correct check digits pass, a changed last digit fails, all-equal digits fail, and an
        // empty string passes.
        CPFFunctionOperand cpf = new CPFFunctionOperand();
        assertTrue(cpf.validateCPF("529.982.247-25"));
        assertFalse(cpf.validateCPF("529.982.247-24"));
        assertFalse(cpf.validateCPF("111.111.111-11"));
        assertTrue(cpf.validateCPF(""));
        CNPJFunctionOperand cnpj = new CNPJFunctionOperand();
        assertTrue(cnpj.validateCNPJ("11.222.333/0001-81"));
        assertFalse(cnpj.validateCNPJ("11.222.333/0001-80"));
    }

    @Test
    public void sectionFieldMinAndMaxSkipABlankItemValue() {
        // The blank entry is dropped and order is kept, so three strings become the two numbers 3
        // and 1.
        String[] itemValues = {"3", "", "1"};
        assertArrayEquals(new double[]{3.0, 1.0}, new SectionFieldMinFunctionOperand().convertStringArrayToDoubleArray(itemValues), 0);
        assertArrayEquals(new double[]{3.0, 1.0}, new SectionFieldMaxFunctionOperand().convertStringArrayToDoubleArray(itemValues), 0);
    }

    @Test
    public void textFunctionSplitsIntoAList() {
        // The separator ';' follows the comma; the empty piece between "sul" and "leste" counts,
        // giving four pieces with "leste" at index 3.
        ExpressionValue pieces = value("$M{SPLIT(norte;sul;;leste,;)}").getValue();
        assertEquals(4, pieces.toList().size());
        assertEquals("leste", pieces.toList().get(3).getDescription());
    }

    @Test
    public void flatComparisonsBecomeSqlAndGroupsAreRefused() {
        // Works on the same '~' formulas and yields a list of where-clause pieces.
        ExpressionToSqlConverter converter = new ExpressionToSqlConverter(context, TaskExecutionManager.getInstance());
        List<String> where = converter.convertExpressionToSQLWhereClause(validation("10~eq~10~and~o'brien~neq~xyz"),
                ExpressionToSqlDynamicDataType.ITEM);
        // Operands become quoted literals with an inner quote doubled, eq becomes =, neq becomes
        // <>, and the joining " and " is a piece of its own.
        assertEquals(List.of("'10' = '10'", " and ", "'o''brien' <> 'xyz'"), where);
        assertTrue(converter.canConvertExpressionToSQLWhereClause(validation("10~eq~10"), ExpressionToSqlDynamicDataType.ITEM));
        // Both a parenthesised group and a trailing operator make the formula unconvertible.
        assertFalse(converter.canConvertExpressionToSQLWhereClause(validation("10~eq~10~and~(~1~eq~1~)"), ExpressionToSqlDynamicDataType.ITEM));
        assertFalse(converter.canConvertExpressionToSQLWhereClause(validation("10~eq~10~and"), ExpressionToSqlDynamicDataType.ITEM));
    }
}
