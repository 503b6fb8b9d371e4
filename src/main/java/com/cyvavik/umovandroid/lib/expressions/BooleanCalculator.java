/*
 * Evaluates comparison and logical operators for the expression engine and returns BooleanResult
 * objects instead of throwing. The public calculate reads both operands' values. It then either
 * compares them pairwise by item ID, or passes them to the private calculate when both are valid.
 * The private calculate compares numerically when both texts parse as decimals and as text
 * otherwise, and turns an unknown-operator IllegalArgumentException into an invalid result.
 * calculateBooleanOperation combines such results with "and" or "or".
 */
package com.cyvavik.umovandroid.lib.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.ItemIdAndValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.math.BigDecimal;

public class BooleanCalculator extends BaseCalculator {

    /**
     * Used to look up localized error text and to build the FeatureToggleService read on each text
     * comparison.
     */
    private final Context context;

    public BooleanCalculator(Context context) {
        this.context = context;
    }

	/**
	 * Compares only the value pairs whose item IDs match, across every combination of the two
	 * lists, and stops at the first false comparison. If no IDs match or a list is empty, the loop
	 * body never runs and the result is true.
	 */
	private BooleanResult calculateWhenOperandBeingExecutedOnFinishActivity(ExpressionValue expressionOneValue,
			ExpressionValue expressionTwoValue, String operator) {
		
		for (ItemIdAndValue item1 : expressionOneValue.getItemIdAndValueList()) {
			
			for (ItemIdAndValue item2 : expressionTwoValue.getItemIdAndValueList()) {
				
				if (item1.getItemId() == item2.getItemId()) {
					
					// Faz a comparação e retorna falso assim que tiver a resposta
					BooleanResult compareResult = this.calculate(new ExpressionValue(item1.getValue()), new ExpressionValue(item2.getValue()),
																																			operator);
					// Only a false result ends the search early; any other result lets the loops
					// go on to the remaining pairs.
					if (compareResult.isFalse()) {
						return compareResult;
					}
				}
			}
		}
		
		return BooleanResult.createValidResult(true);
	}
	
	/**
	 * BigDecimal.compareTo ignores scale, so "2.0" eq "2" is true here, while the text path would
	 * say false.
	 */
	@SuppressWarnings("all")
    private boolean resolveOperationWithNumbers(BigDecimal number1, String operator, BigDecimal number2) {
		
        if (operator.equals("eq")) {
            return number1.compareTo(number2) == 0;
		} else if (operator.equals("neq")) {
			return number1.compareTo(number2) != 0;
		} else if (operator.equals("gr")) {
			return number1.compareTo(number2) > 0;
		} else if (operator.equals("greq")) {
			return number1.compareTo(number2) >= 0;
		} else if (operator.equals("le")) {
			return number1.compareTo(number2) < 0;
		} else if (operator.equals("leeq")) {
			return number1.compareTo(number2) <= 0;
		} else {
			throw new IllegalArgumentException(LanguageService.getValue(context, "expressions.unknowOperatorLabel") + " " + operator);
		}
	}
	

    /**
     * Used when either side does not parse as a number, and for "contains". "eq" and "neq" ignore
     * case, but the ordering operators use String.compareTo, which is case-sensitive and
     * lexicographic: "10" gr "9" is false here because '1' sorts before '9'.
     */
    private boolean resolveOperationWithValues(ExpressionValue value1, String operator, ExpressionValue value2) {

        boolean result = true;

        // The toggle is loaded before the operator is checked, so it is read for every operator,
        // not just "contains".
        FeatureToggleService featureToggleService = new FeatureToggleService(context);
        FeatureToggle featureToggle = featureToggleService.getFeatureToggle();

        if (operator.equals("eq")) {
            result = value1.toString().equalsIgnoreCase(value2.toString());
		} else if (operator.equals("neq")) {
            result = !value1.toString().equalsIgnoreCase(value2.toString());
		} else if (operator.equals("gr")) {
            result = value1.toString().compareTo(value2.toString()) > 0;
		} else if (operator.equals("greq")) {
            result = value1.toString().compareTo(value2.toString()) >= 0;
		} else if (operator.equals("le")) {
            result = value1.toString().compareTo(value2.toString()) < 0;
		} else if (operator.equals("leeq")) {
            result = value1.toString().compareTo(value2.toString()) <= 0;
        }
        else if (operator.equals("contains")) {
            // No modo legado basta que um dos valores contenha o outro
            if (featureToggle.isEnableContainsLegacyMode()) {
                // Legacy mode accepts containment in either direction, so "pie" contains "apple
                // pie" is also true.
                result = value1.contains(value2, featureToggle) || value2.contains(value1, featureToggle);
            }
            else {
                result = value1.contains(value2, featureToggle);
            }
        }
        else {
            throw new IllegalArgumentException(LanguageService.getValue(context, "expressions.unknowOperatorLabel") + " " + operator);
        }

        return result;
    }
	
	public BooleanResult calculate(Operand expressionOne, String operator, Operand expressionTwo) {

		ExpressionValue expressionOneValue = expressionOne.getValue();
		ExpressionValue expressionTwoValue = expressionTwo.getValue();			
		
		BooleanResult booleanResult = null;
		
		// When either operand carries this flag, the validity check is skipped and the item lists
		// are compared instead of the plain values.
		if (expressionOne.isOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands() || 
				expressionTwo.isOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands()) {
			
			booleanResult = calculateWhenOperandBeingExecutedOnFinishActivity(expressionOneValue, expressionTwoValue, operator);
			
		} else {
			
			if (expressionOneValue.isValid() && expressionTwoValue.isValid()) {						
				booleanResult = this.calculate(expressionOneValue, expressionTwoValue, operator);						
			} else {						
				booleanResult = BooleanResult.createInvalidResult(getInvalidValuesErrors(expressionOneValue, expressionTwoValue, expressionOne, expressionTwo));
			}
		}
		
		return booleanResult;
	}

	
	/**
	 * Only the exact strings "and" and "or" match; any other operation gives an invalid result
	 * directly rather than throwing.
	 */
	public BooleanResult calculateBooleanOperation(BooleanResult value1, String operation, BooleanResult value2) {
		
		if (operation.equals("and")) {
			return BooleanResult.createValidResult(value1.isTrue() && value2.isTrue());
		} else if (operation.equals("or")) {
			return BooleanResult.createValidResult(value1.isTrue() || value2.isTrue());
		} else {
			return BooleanResult.createInvalidResult(LanguageService.getValue(
					context, "expressions.unknowOperatorLabel") + " " + operation);
		}
	}
	

	private BooleanResult calculate(ExpressionValue value1, ExpressionValue value2, String operator) {

		BooleanResult result = null;

        BigDecimal number1 = value1.toDecimal();
        BigDecimal number2 = value2.toDecimal();

        try {
            if (number1 != null && number2 != null) {

                // "contains" goes to the text path even when both sides are numeric, so it is
                // never a numeric comparison.
                if (operator.equals("contains")) {
                    result = BooleanResult.createValidResult(resolveOperationWithValues(value1, operator, value2));
                }
                else {
                    // Example: "10" gr "9" compares 10 > 9 and is true; a comma decimal such as
                    // "1,5" is read as 1.5 by toDecimal.
                    result = BooleanResult.createValidResult(this.resolveOperationWithNumbers(number1, operator, number2));
                }
            } else {
                result = BooleanResult.createValidResult(resolveOperationWithValues(value1, operator, value2));
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catches the unknown-operator exception from either resolve method, so callers get an
            // invalid result holding the localized message.
            result = BooleanResult.createInvalidResult(illegalArgumentException.getMessage());
        }

		return result;
	}

}
