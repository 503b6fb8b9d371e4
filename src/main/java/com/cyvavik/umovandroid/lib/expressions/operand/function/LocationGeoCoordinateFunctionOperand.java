/*
 * Serves the LINEAR_DISTANCE macro in two modes chosen by the task execution manager. In
 * foreground execution it measures the distance from the location's coordinates to the section
 * fields' coordinates. Otherwise it returns only the location's "latitude,longitude" text.
 * calculateValue first loads the location coordinates into two fields through a lazily created
 * manipulator, and both builders then read those fields. Every result is flagged as to whether the
 * distance was already calculated.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import android.location.Location;

import com.cyvavik.umovandroid.expressions.LocationActivityExecutionGeoCoordinatesManipulator;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("LINEAR_DISTANCE")
public class LocationGeoCoordinateFunctionOperand extends Operand {

    /**
     * Created lazily from the task execution manager unless injected through the setter. Once set,
     * it is reused on later evaluations.
     */
    private LocationActivityExecutionGeoCoordinatesManipulator locationActivityExecutionGeocoordinatesManipulator;
    /**
     * Overwritten on each calculateValue call by loadLocationGeoCoordinate, which must run before
     * either builder reads these fields.
     */
    private double locationLatitude;
    private double locationLongitude;

    @Override
    public ExpressionValue calculateValue() {

        loadLocationGeoCoordinate();

        // Foreground results carry the already-calculated flag as true; background results carry
        // it as false, holding coordinates instead of a distance.
        if (getTaskExecutionManager().isForegroundExecution()) {
            ExpressionValue expressionValueWithLinearDistanceCalculated = getExpressionValueWithLinearDistanceCalculated();
            return expressionValueWithLinearDistanceCalculated;
        }

        ExpressionValue expressionValueWithOnlyLocationGeocoordinates = getExpressionValueWithOnlyLocationGeocoordinates();
        return expressionValueWithOnlyLocationGeocoordinates;
    }

    private void loadLocationGeoCoordinate() {

        LocationActivityExecutionGeoCoordinatesManipulator locationGeocoordinatesManipulator = getLocationActivityExecutionGeocoordinatesManipulator();
        Double latitute = locationGeocoordinatesManipulator.getLocationLatitude();
        Double longitude = locationGeocoordinatesManipulator.getLocationLongitude();

        // A null from the manipulator becomes 0.0. The builders then treat zero in either axis as
        // no location.
        locationLatitude = latitute != null ? latitute : 0.0;
        locationLongitude = longitude != null ? longitude : 0.0;
    }

    private ExpressionValue getExpressionValueWithLinearDistanceCalculated() {

        ExpressionValue ev = null;

        Location sectionFieldsGeoCoordinates = getTaskExecutionManager().getSectionFieldsGeoCoordinates();
        // Returns "" when the location has a zero coordinate or the section fields have no
        // coordinates. The flag stays true, so an empty foreground result is still marked as
        // calculated.
        if (locationLatitude == 0 || locationLongitude == 0 || sectionFieldsGeoCoordinates == null) {
            ev = new ExpressionValue("");
            ev.setLinearDistanceAlreadyCalculated(true);
            return ev;
        }

        // The miles setting is read only after both positions are known.
        boolean convertKilometersToMiles = new SystemParametersService(getContext()).getSystemParameters().isConvertKilometersToMiles();
        Double distance = new GeoCoordinateCalculator().calculateDistance(locationLatitude, locationLongitude, sectionFieldsGeoCoordinates.getLatitude(), sectionFieldsGeoCoordinates.getLongitude(), convertKilometersToMiles);

        if (distance == null) {
            ev =  new ExpressionValue("");
            ev.setLinearDistanceAlreadyCalculated(true);
            return ev;
        }

        // The distance goes out as Double.toString text, for example "1523.7".
        ev =  new ExpressionValue(distance.toString());
        ev.setLinearDistanceAlreadyCalculated(true);
        return ev;
    }

    private ExpressionValue getExpressionValueWithOnlyLocationGeocoordinates() {

        ExpressionValue ev = null;

        // If either stored coordinate is zero, the result is "" rather than a half-filled pair.
        if (locationLatitude == 0 || locationLongitude == 0) {
            ev = new ExpressionValue("");
            ev.setLinearDistanceAlreadyCalculated(false);
            return ev;
        }

        // String concatenation of the doubles, for example latitude -30.03 and longitude -51.23
        // giving "-30.03,-51.23", with no added spacing or rounding.
        ev =  new ExpressionValue(locationLatitude + "," + locationLongitude);
        ev.setLinearDistanceAlreadyCalculated(false);
        return ev;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }


    @Override
    public String getOperandDescription() {
        return LanguageService.getValue(getContext(), "expr.macro.linearDistance");
    }

    public void setLocationActivityExecutionGeocoordinatesManipulator(LocationActivityExecutionGeoCoordinatesManipulator locationActivityExecutionGeocoordinatesManipulator) {
        this.locationActivityExecutionGeocoordinatesManipulator = locationActivityExecutionGeocoordinatesManipulator;
    }

    /**
     * Builds the manipulator on first use and caches it, so an injected instance set beforehand is
     * never replaced.
     */
    public LocationActivityExecutionGeoCoordinatesManipulator getLocationActivityExecutionGeocoordinatesManipulator() {

        if (locationActivityExecutionGeocoordinatesManipulator == null) {
            locationActivityExecutionGeocoordinatesManipulator = new LocationActivityExecutionGeoCoordinatesManipulator(getTaskExecutionManager());
        }

        return locationActivityExecutionGeocoordinatesManipulator;
    }
}
