/*
 * Computes the straight-line distance between two coordinates for formulas using
 * LINEAR_DISTANCE_BETWEEN_COORDINATES. Each argument is an operand evaluated to text and parsed
 * into a GeoPosition. GeoCoordinateCalculator then measures the distance, with the system
 * parameter deciding whether kilometers are converted to miles. An empty or invalid input, or a
 * null from the calculator, yields an empty string instead of a number.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.model.GeoPosition;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("LINEAR_DISTANCE_BETWEEN_COORDINATES")
public class LinearDistanceBetweenCoordinatesFunctionOperand extends Operand {

    /**
     * Both sources are nested operands, so they may be fields, macros or literals that evaluate to
     * coordinate text.
     */
    @FormulaOperandArg(1)
    private Operand coordinatesSource1;

    @FormulaOperandArg(2)
    private Operand coordinatesSource2;

    @Override
    public  ExpressionValue calculateValue() {

        // One shared empty value is returned on every failure path.
        ExpressionValue ev = new ExpressionValue("");

        // Read before the inputs are checked, so the system parameters are loaded even when the
        // result ends up empty.
        boolean convertKilometersToMiles = new SystemParametersService(getContext()).getSystemParameters().isConvertKilometersToMiles();

        String details1 = getCoordinatesSource1().getValue().toString();
        String details2 = getCoordinatesSource2().getValue().toString();

        // Both operands are evaluated before this check; either being empty stops the calculation.
        if (TextUtils.isEmpty(details1) || TextUtils.isEmpty(details2)) {
            return ev;
        }

        GeoPosition gp1 = new GeoPosition(details1);
        GeoPosition gp2 = new GeoPosition(details2);

        // Text that GeoPosition cannot turn into a valid position gives "", not an exception.
        if (!gp1.isValid() || !gp2.isValid()) {
            return ev;
        }

        // The unit follows the calculator and the miles flag, despite the variable's name.
        Double distanceInMeters = new GeoCoordinateCalculator().calculateDistance(gp1.getLatitute(), gp1.getLongitude(),
                gp2.getLatitute(), gp2.getLongitude(), convertKilometersToMiles);

        if (distanceInMeters == null) {
            return ev;
        }

        // Double.toString formats the result, so a value such as 1234.5 appears as "1234.5",
        // without rounding or grouping.
        return new ExpressionValue(distanceInMeters.toString());
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    public Operand getCoordinatesSource1() {
        return coordinatesSource1;
    }

    @Override
    public String getOperandDescription() {
        return "LINEAR_DISTANCE_BETWEEN_COORDINATES";
    }

    public Operand getCoordinatesSource2() {
        return coordinatesSource2;
    }

    public void setCoordinatesSource1(Operand coordinatesSource1) {
        this.coordinatesSource1 = coordinatesSource1;
    }

    public void setCoordinatesSource2(Operand coordinatesSource2) {
        this.coordinatesSource2 = coordinatesSource2;
    }
}
