/*
 * Writes the HEADER entity as a single record built from the given SyncHeader. HistoricalManager
 * puts it first in each payload it builds except the conference one.
 */
package com.cyvavik.umovandroid.sync.historical;

import com.cyvavik.umovandroid.model.SyncHeader;

public class SyncHeaderSync extends EntityHistoricalDataGenerator {

    private final SyncHeader syncHeader;

    public SyncHeaderSync(StringBuilder stringBuilder, SyncHeader syncHeader){
        super("HEADER", stringBuilder);
        this.syncHeader = syncHeader;
    }

    @Override
    public void generateRecordsData() {
        HistoricalRecord historicalRecord = new HistoricalRecord();
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(this.syncHeader.getDeviceId());
        // The four empty fields after the device-id flag keep the later columns in their
        // positions, and booleans are sent as 1 or 0.
        historicalRecord.addField(this.syncHeader.getMustValidateDeviceId() ? 1 : 0);
        historicalRecord.addField("");
        historicalRecord.addField("");
        historicalRecord.addField("");
        historicalRecord.addField("");
        historicalRecord.addField(this.syncHeader.isSyncMustSendData() ? 1 : 0);
        historicalRecord.addField(this.syncHeader.getBatteryLevel());
        historicalRecord.addField(this.syncHeader.getPushDeviceAlias());
        addRecord(historicalRecord);
    }

}
