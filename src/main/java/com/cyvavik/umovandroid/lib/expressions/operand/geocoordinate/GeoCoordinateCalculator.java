/*
 * Works out the distance between two latitude/longitude points in kilometers, or in miles on
 * request, and rounds it to at most three decimals. calculateDistance is the entry point. It
 * returns null when any coordinate is exactly zero. Otherwise a feature toggle chooses between the
 * Manhattan approximation and the haversine great-circle formula. A haversine result of 3 km or
 * more is recomputed the Manhattan way unless a second toggle turns that off.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate;

import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.FeatureToggleService;

import java.text.DecimalFormat;

public class GeoCoordinateCalculator {

    /**
     * Threshold in kilometers: a haversine result at or above it (for example 3.0, but not 2.9) is
     * replaced by the Manhattan result.
     */
    private static final double LIMIT_DISTANCE_FOR_RECALCULATION = 3.0;
    /**
     * Kilometers-to-miles factor: for example, 10 km becomes 6.21371 miles.
     */
    private static final double ONE_MILE_VALUE = 0.621371;
    public static final double RAY_OF_EARTH_IN_KILOMETERS = 6371.0;

    /**
     * Keeps at most three fraction digits and drops trailing zeros, with no grouping separator;
     * 12.34567 formats as "12.346" under DecimalFormat's default half-even rounding.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("####.###");
    /**
     * Read once when the calculator is built, so later toggle changes are not seen by this
     * instance.
     */
    private final FeatureToggle featureToggle = new FeatureToggleService().getFeatureToggle();

    private boolean isValidGeoCoordinates(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Any component exactly equal to 0 makes the pair invalid, so points on the equator or the
        // prime meridian yield null.
        return (latitude1 != 0 && longitude1 != 0 && latitude2 != 0 && longitude2 != 0);
    }

    public Double calculateDistance(double latitude1, double longitude1, double latitude2,
                                    double longitude2, boolean isMile) {
        double distance;

        if (isValidGeoCoordinates(latitude1, longitude1, latitude2, longitude2)) {
            if (featureToggle.isEnableDistanceCalculationThroughManhattanMode()) {
                distance = getDistanceByManhattanMode(latitude1, longitude1, latitude2, longitude2);
            } else {
                distance = getDistanceByLinearDistanceMode(latitude1, longitude1, latitude2, longitude2);
                if (distance >= LIMIT_DISTANCE_FOR_RECALCULATION) {
                    if (!featureToggle.isDisableDistanceRecalculateThroughManhattanMode()) {
                        distance = getDistanceByManhattanMode(latitude1, longitude1, latitude2, longitude2);
                    }
                }
            }

            if (isMile) {
                distance = distance * ONE_MILE_VALUE;
            }

            return getFormatted(distance);
        }

        return null;
    }

    /**
     * Great-circle distance in kilometers (haversine formula).
     */
    public double getDistanceByLinearDistanceMode(double latitude1, double longitude1, double latitude2,
                                                  double longitude2) {
        double deltaLatitude = Math.toRadians((latitude2 - latitude1));
        double deltaLongitude = Math.toRadians((longitude2 - longitude1));

        double firstLatitudeInRadians = Math.toRadians(latitude1);
        double secondLatitudeInRadians = Math.toRadians(latitude2);

        double a = Math.sin(deltaLatitude / 2) * Math.sin(deltaLatitude / 2) +
                Math.sin(deltaLongitude / 2) * Math.sin(deltaLongitude / 2) *
                        Math.cos(firstLatitudeInRadians) * Math.cos(secondLatitudeInRadians);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return RAY_OF_EARTH_IN_KILOMETERS * c;
    }

    public double getDistanceByManhattanMode(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Adds the absolute degree differences and multiplies by 111.19, which is about 6371 × π /
        // 180 km per degree; deltas of 0.01 and 0.02 give 0.03 × 111.19 = 3.3357 km.
        return (Math.abs(latitude1 - latitude2) + Math.abs(longitude1 - longitude2)) * 111.19;
    }

    public Double getFormatted(double distance) {
        // DecimalFormat follows the default locale, which may use a comma as the decimal
        // separator, so it is turned into a dot before Double.valueOf parses the string.
        String milesDistanceFormatted = decimalFormat.format(distance).replace(',', '.');
        return Double.valueOf(milesDistanceFormatted);
    }
}
