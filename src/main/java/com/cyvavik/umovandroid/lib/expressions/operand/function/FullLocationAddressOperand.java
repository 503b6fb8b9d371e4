/*
 * Builds the current task's location address as JSON for formulas using FULL_LOCATION_ADDRESS.
 * Street, number, complement, neighborhood, zip code, state, city, country and geocoordinate are
 * copied from the task's Location into a UMovAddress. That address is serialized with JsonMapper,
 * and the JSON text becomes the expression value.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.Location;

import java.util.List;

import json.JsonMapper;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("FULL_LOCATION_ADDRESS")
public class FullLocationAddressOperand extends Operand {

    @Override
    public ExpressionValue calculateValue() {
        // Needs a current task with a location; nothing here checks for null before reading its
        // fields.
        Location location = getTaskExecutionManager().getCurrentTask().getLocation();
        UMovAddress address = new UMovAddress();
        address.setStreet(location.getStreet());
        address.setStreetNumber(location.getStreetNumber());
        address.setComplement(location.getStreetComplement());
        address.setNeighborhood(location.getNeighborhood());
        address.setZipCode(location.getZipCode());
        address.setState(location.getState());
        address.setCity(location.getCity());
        address.setCountry(location.getCountry());
        address.setGeocoordinate(location.getGeoCoordinate());

        // Serializing against UMovAddress.class makes the result a JSON object string rather than
        // a display address.
        String addressJson = new JsonMapper().toJson(address, UMovAddress.class);

        return new ExpressionValue(addressJson);
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    @Override
    public String getOperandDescription() {
        // The description is empty, unlike operands that return a localized macro label.
        return "";
    }
}
