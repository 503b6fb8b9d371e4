/*
 * Evaluates SECTION_FIELD_MAX, the largest value across all occurrences of one field, read as
 * numbers or as dates and times. calculateValue parses the field id, resolves its description,
 * gathers every value through the activity field manipulator, and reduces them with ArrayExtremes.
 * The public helpers turn the value list into the primitive arrays that reduction needs.
 * calculateValue also sets the inherited label, and getOperandDescription relies on that side
 * effect.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.constantOperand.ConstantOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mathutil.ArrayExtremes;

@FormulaOperandFirstArgFilter("SECTION_FIELD_MAX")
@FormulaOperandToken("M")
public class SectionFieldMaxFunctionOperand extends Operand {

    /**
     * Kept as text. It is parsed to an int for lookups and to a Long for getReferencedFieldIds.
     */
    @FormulaOperandArg(1)
    private String fieldIdAsString;

    @Override
    public ExpressionValue calculateValue() {

        String sIdField = fieldIdAsString;
        String messageFiledInvalid = getMessage("expr.macro.sumInvalidField", null);

        // An empty id returns an invalid value without setting label.
        if (sIdField.length() == 0)
            return ExpressionValue.createInvalidValue();

        int idField = 0;
        String fieldName = null;
        try {
            idField = Integer.parseInt(sIdField);

            fieldName = getActivityFieldManipulator().getFieldDescription(idField);
        } catch (NumberFormatException | FieldManipulationException e) {
            // fieldName stays null and is reported as an unknown field below
        }

        // A non-numeric id such as "abc", or one the manipulator rejects, leaves fieldName null.
        // The label then records the raw id with the unknown-field message.
        if (fieldName == null) {
            label = messageFiledInvalid + " (" + sIdField + ") (" + getMessage("expressions.fieldOperand.unknowFieldLabel",
                    null) + ")";
            return ExpressionValue.createInvalidValue();
        }

        List<ExpressionValue> valueList = getActivityFieldManipulator().getAllValuesFromFieldId(idField);
        // The default "0" is used when the field has no values, or when its first value is neither
        // numeric nor a date or time.
        Operand resultFormula = new ConstantOperand("0");

        if (!valueList.isEmpty()) {
            // The first value's type decides how the whole list is read. Values whose text does
            // not parse as a double are skipped.
            if (valueList.get(0).isDecimalValue() || valueList.get(0).isIntegerValue()) {
                // calculate max
                double max = ArrayExtremes.maxOfDoubles((convertStringArrayToDoubleArray(transformListExpressionValueInStringArrayValues(valueList))));
                resultFormula = new ConstantOperand(String.valueOf(max).toString());
            } else if (valueList.get(0).isYearMonthDayValue() || valueList.get(0).isTimeValue()) {
                // calculate max
                long max = ArrayExtremes.maxOfTimeMillis(convertDateToLongArrayTimeMillis(valueList));
                Date date = new Date(max);
                SectionFieldValuesConverter converter = new SectionFieldValuesConverter();
                // Time values are formatted with the flags (false, true), and year-month-day
                // values with (true, false).
                String valueDateFormated = (valueList.get(0).isTimeValue()) ? converter.convertDateToFormatedText(date, false, true) : converter.convertDateToFormatedText(date, true, false);
                resultFormula = new ConstantOperand(valueDateFormated);
            }
        }

        // Records the localized max text, the field name and the result for display.
        label = getMessage("expr.macro.max", null) + " " + fieldName + " (" + resultFormula.getValue() + ")";

        return resultFormula.getValue();
    }

    /**
     * Produces one timestamp per value, in list order. Every value must convert to a non-null
     * Date, because nothing is checked here.
     */
    public long[] convertDateToLongArrayTimeMillis(List<ExpressionValue> valueList) {
        long[] valuesLong = new long[valueList.size()];
        for (int i = 0; i < valueList.size(); i++) {
            valuesLong[i] = valueList.get(i).toDate().getTime();
        }
        return valuesLong;
    }

    /**
     * converte array de String para array du item double
     *
     * @param valueStringList
     * @return valuesDouble
     */
    public double[] convertStringArrayToDoubleArray(String[] valueStringList) {
        // Parsed numbers are packed at the front, and count tracks how many succeeded. copyOf then
        // trims the unused tail: ["2", "", "5"] gives [2.0, 5.0].
        double[] valuesDouble = new double[valueStringList.length];
        int count = 0;
        for (int i = 0; i < valueStringList.length; i++) {

            try {
                valuesDouble[count] = Double.parseDouble(valueStringList[i]);
                count++;
            } catch (NumberFormatException e) {
                // empty or non-numeric occurrences are ignored
            }
        }
        return Arrays.copyOf(valuesDouble, count);
    }

    @Override
    public String getOperandDescription() {
        // label stays null after the empty-id branch, so this can still return null.
        if (label == null)
            this.getValue(); // Para preencher o label do operando...
        return label;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        // A non-numeric id yields a one-element list holding null, not an empty list.
        Long longField = null;
        try {
            longField = Long.parseLong(fieldIdAsString);
        } catch (NumberFormatException e) {
        }

        return Arrays.asList(longField);
    }

    public void setFieldIdAsString(String fieldIdAsString) {
        this.fieldIdAsString = fieldIdAsString;
    }

    /**
     * Uses each value's toString, which is the text convertStringArrayToDoubleArray later parses.
     */
    public String[] transformListExpressionValueInStringArrayValues(List<ExpressionValue> listValue) {
        String[] valueList = new String[listValue.size()];
        for (int i = 0; i < listValue.size(); i++)
            valueList[i] = listValue.get(i).toString();
        return valueList;
    }

}
