/*
 * Writes every stored info historical, which holds device state such as battery, signal and GPS,
 * as INFOHISTORICAL records into the shared builder. It keeps their ids so HistoricalManager can
 * delete those rows after sending. Unlike the ready-to-be-sent generators it queries with
 * retrieveAll, so this class applies no filter. generateEntityData must run before the id list is
 * read.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.InfoHistorical;
import com.cyvavik.umovandroid.service.InfoHistoricalService;

import java.util.ArrayList;
import java.util.List;

public class InfoHistoricalSync extends EntityHistoricalDataGenerator {

    private final InfoHistoricalService infoHistoricalService;
    private final List<Long> infoHistoricalIds;

    public InfoHistoricalSync(StringBuilder stringBuilder, Context context){
        super("INFOHISTORICAL", stringBuilder);
        this.infoHistoricalService = new InfoHistoricalService(context);
        infoHistoricalIds = new ArrayList<>();
    }

    /**
     * The string values, such as platform, SIM and device identifiers, manufacturer, model, phone
     * number and version, are escaped and URL-encoded. Levels and counters go in as they are, and
     * the GPS and network flags become 1 or 0. The column order is the record layout.
     */
    public void addInfoHistoricalToRecords(InfoHistorical infoHistorical) {
        HistoricalRecord historicalRecord = new HistoricalRecord();
        historicalRecord.addField(infoHistorical.getId());
        historicalRecord.addField(infoHistorical.getActivityHistoricalId());
        historicalRecord.addField(infoHistorical.getMoment());
        historicalRecord.addField(infoHistorical.getDateAndTime());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getPlatformAPILevel());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getImsi());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getDeviceId());
        historicalRecord.addField(infoHistorical.getBatteryLevel());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getDeviceSerialNumber());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getDeviceManufacturer());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getDeviceModel());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getPhoneNumber());
        historicalRecord.addField(infoHistorical.getSignalLevel());
        historicalRecord.addField(infoHistorical.getSyncCounter());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getPlatformVersion());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getIccid());
        historicalRecord.addField(infoHistorical.isGpsEnabled() ? 1 : 0);
        historicalRecord.addField(infoHistorical.isNetworkEnabled() ? 1 : 0);
        historicalRecord.addField(infoHistorical.getStatusGooglePlayServices());
        addRecord(historicalRecord);
    }

    @Override
    public void generateRecordsData() {
        // Each row's id is added right after its record, so the id list and the output match one
        // to one.
        for (InfoHistorical infoHistorical : infoHistoricalService.retrieveAll().getQueryResult()) {
            addInfoHistoricalToRecords(infoHistorical);
            infoHistoricalIds.add(infoHistorical.getId());
        }
    }

    /**
     * Returns the list this instance fills, which stays empty until generateEntityData has run.
     */
    public List<Long> getInfoHistoricalsIdsToBeDeletedAfterSent(){
        return infoHistoricalIds;
    }

}
