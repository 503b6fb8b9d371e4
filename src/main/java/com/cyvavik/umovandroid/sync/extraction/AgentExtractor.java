/*
 * Refreshes the current agent from sync data instead of building a new object. onExtractBegin
 * loads the agent from AgentService, and extractRecord overwrites its fields in column order and
 * saves it with createOrUpdate. onExtractBegin must run before extractRecord, because the agent
 * field is null until then. Nothing is queued for deletion here, so the base onExtractEnd deletes
 * nothing.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.type.PasswordValidation;

public class AgentExtractor extends EntityExtractor {

    private final AgentService agentService;
    /**
     * Assigned only in onExtractBegin and reused for every record. If several records arrive, each
     * one overwrites and saves this same object.
     */
    private Agent agent;

    public AgentExtractor(Context context) {
        agentService = new AgentService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        // The first ten columns are the custom fields, in order.
        agent.setCustomField1(recordData.getNextString());
        agent.setCustomField2(recordData.getNextString());
        agent.setCustomField3(recordData.getNextString());
        agent.setCustomField4(recordData.getNextString());
        agent.setCustomField5(recordData.getNextString());
        agent.setCustomField6(recordData.getNextString());
        agent.setCustomField7(recordData.getNextString());
        agent.setCustomField8(recordData.getNextString());
        agent.setCustomField9(recordData.getNextString());
        agent.setCustomField10(recordData.getNextString());
        // A column between the custom fields and the login that is read past and not kept.
        recordData.skip();
        String login = recordData.getNextString();
        String password = recordData.getNextString();
        // Login and password are read as consecutive columns and handed to setLogin together.
        agent.setLogin(login, password);
        recordData.skip();
        agent.setCentralId(recordData.getNextLong());
        agent.setCentralClientId(recordData.getNextLong());
        agent.setAppVersion(recordData.getNextString());
        agent.setEmail(recordData.getNextString());
        agent.setMemorizePassword(recordData.getNextBooleanAs1Or0());
        // The integer column is converted with PasswordValidation.parseByIdentifier.
        agent.setPasswordValidation(PasswordValidation.parseByIdentifier(recordData.getNextInt()));
        agent.setAlternativeIdentifier(recordData.getNextString());
        agent.setName(recordData.getNextString());
        agent.setUrlImageAgent(recordData.getNextString());
        agent.setCellphoneIDD(recordData.getNextString());
        agent.setCellphoneDDD(recordData.getNextString());
        agent.setCellphone(recordData.getNextString());
        agent.setIdd(recordData.getNextString());
        agent.setDdd(recordData.getNextString());
        agent.setPhone(recordData.getNextString());
        agent.setActiveToWork(recordData.getNextBooleanAs1Or0());
        agent.setLastDateSituation(recordData.getNextString());
        agent.setLastHourSituation(recordData.getNextString());
        agent.setStreetType(recordData.getNextString());
        agent.setStreet(recordData.getNextString());
        agent.setStreetNumber(recordData.getNextString());
        agent.setNeighborhood(recordData.getNextString());
        agent.setCity(recordData.getNextString());
        agent.setAddressGeocoordinate(recordData.getNextString());
        agent.setAddressComplement(recordData.getNextString());
        agent.setZipCode(recordData.getNextString());
        agent.setState(recordData.getNextString());
        agent.setCountry(recordData.getNextString());
        agent.setCurrentWorkingJourneyStatus(recordData.getNextInt());
        agent.setLastExecutionDate(recordData.getNextString());
        agent.setWorkingJourneyScheduleId(recordData.getNextLong());
        agent.setDenyOfflineLoginOutOfWorkingJourneySchedule(recordData.getNextBooleanAs1Or0());
        // The same instance loaded in onExtractBegin is saved each time, carrying any fields set
        // by earlier records.
        agentService.createOrUpdate(agent);
    }

    @Override
    public CrudService getService() {
        return agentService;
    }

    @Override
    public void onExtractBegin() {
        // Required before any extractRecord call; it provides the object that every record
        // updates.
        agent = agentService.getCurrentAgent();
    }

}
