/*
 * Always writes exactly one ROTA record, holding the route id from SyncOptions.
 */
package com.cyvavik.umovandroid.sync.historical;

import com.cyvavik.umovandroid.model.sync.SyncOptions;

/**
 * Writes the ROTA section: the route (guide) whose tasks the agent asked for.
 */
public class GuideSync extends EntityHistoricalDataGenerator {

    private final SyncOptions syncOptions;

    public GuideSync(StringBuilder stringBuilder, SyncOptions syncOptions){
        super("ROTA", stringBuilder);
        this.syncOptions = syncOptions;
    }

    @Override
    public void generateRecordsData() {
        HistoricalRecord historicalRecord = new HistoricalRecord();
        // There is no null check, so a null route id still produces the record, with an empty
        // field.
        historicalRecord.addField(syncOptions.getRouteId());
        addRecord(historicalRecord);
    }

}
