/*
 * Base for generators that write one entity into a shared builder as its name, '=', its records
 * back to back, and a closing '*'. Subclasses supply the records through generateRecordsData, and
 * callers use generateEntityData so that the closing mark follows them.
 */
package com.cyvavik.umovandroid.sync.historical;

public abstract class EntityHistoricalDataGenerator {

    private boolean headerWritten;
    private final String entityName;
    private final StringBuilder builder;

    public EntityHistoricalDataGenerator(String entityName, StringBuilder builder){
        this.entityName = entityName;
        this.builder = builder;
    }

    public void addRecord(HistoricalRecord historicalRecord){
        // The header is written only with the first record, so an entity with no records leaves
        // the builder untouched and closeEntityRecords adds no '*'.
        if(!headerWritten) {
            builder.append(entityName);
            builder.append('=');
            headerWritten = true;
        }
        builder.append(historicalRecord.toString());
    }

    public void closeEntityRecords(){
        if(headerWritten) {
            builder.append('*');
        }
    }

    public abstract void generateRecordsData();

    public void generateEntityData(){
        generateRecordsData();
        closeEntityRecords();
    }
}
