/*
 * Builds the current agent's address as JSON for formulas using FULL_PERSON_ADDRESS. The agent
 * comes from AgentService. Its street, number, complement, neighborhood, zip code, state, city,
 * country and geocoordinate are copied into a UMovAddress, which JsonMapper serializes into the
 * expression value.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;

import java.util.List;

import json.JsonMapper;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("FULL_PERSON_ADDRESS")
public class FullPersonAddressOperand extends Operand {

    @Override
    public ExpressionValue calculateValue() {
        // The address belongs to the agent returned by AgentService, not to the task, so it stays
        // the same across tasks for that agent.
        Agent modaluser = new AgentService(getContext()).getCurrentAgent();
        UMovAddress address = new UMovAddress();
        address.setStreet(modaluser.getStreet());
        address.setStreetNumber(modaluser.getStreetNumber());
        // The agent exposes its complement and geocoordinate under address-prefixed getters, which
        // map onto the same UMovAddress fields as the location operand.
        address.setComplement(modaluser.getAddressComplement());
        address.setNeighborhood(modaluser.getNeighborhood());
        address.setZipCode(modaluser.getZipCode());
        address.setState(modaluser.getState());
        address.setCity(modaluser.getCity());
        address.setCountry(modaluser.getCountry());
        address.setGeocoordinate(modaluser.getAddressGeocoordinate());

        // The output is a JSON object string with the same shape as FULL_LOCATION_ADDRESS, so both
        // can be consumed the same way.
        String addressJson = new JsonMapper().toJson(address, UMovAddress.class);

        return new ExpressionValue(addressJson);
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    @Override
    public String getOperandDescription() {
        return "";
    }
}
