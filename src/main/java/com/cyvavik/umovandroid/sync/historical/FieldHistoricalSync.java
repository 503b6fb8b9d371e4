/*
 * Serializes the field historicals ready to be sent as HISTORICOPESQUISAITEM records into the
 * shared builder. It reads them page by page, using the last row of each page as the cursor for
 * the next query. Media answers are sent with the empty-media URL from the system parameters in
 * place of their stored value. The ids of all serialized rows build up in a list that the caller
 * reads after generateEntityData.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FieldHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.ArrayList;
import java.util.List;

public class FieldHistoricalSync extends EntityHistoricalDataGenerator {

    private FieldHistoricalReadyToBeSentService fieldHistoricalService;
    private final SystemParameters systemParameters;
    private final List<Long> fieldHistoricalIds;

    public FieldHistoricalSync(StringBuilder stringBuilder, Context context){
        super("HISTORICOPESQUISAITEM", stringBuilder);
        this.fieldHistoricalService = new FieldHistoricalReadyToBeSentService(context);
        // System parameters are read once at construction, so this instance does not see a later
        // change to the empty-media URL.
        systemParameters = new SystemParametersService(context).getSystemParameters();
        this.fieldHistoricalIds = new ArrayList<>();
    }

    /**
     * A media answer's value is replaced by the configured empty-media URL, while any other answer
     * sends its own value.
     */
    private String getValue(FieldHistorical fieldHistorical){
        if(fieldHistorical.isMediaAnswer()){
            return systemParameters.getUrlEmptyMedia();
        }else{
            return fieldHistorical.getValue();
        }
    }

    /**
     * Columns are positional. The JSON value has its own escape-and-encode call, and the other
     * text values share the general one. The last column depends on the section: it is the
     * grouping of duplicate items when the section allows the same item to run more than once, and
     * otherwise the insert-or-update time of the item.
     */
    public void addFieldHistoricalToRecords(FieldHistorical fieldHistorical) {
        HistoricalRecord historicalRecord = new HistoricalRecord();
        historicalRecord.addField(fieldHistorical.getId());
        historicalRecord.addField(fieldHistorical.getActivityHistoricalId());
        historicalRecord.addField(fieldHistorical.getSectionId());
        historicalRecord.addField(fieldHistorical.getFieldId());
        historicalRecord.addField(fieldHistorical.getItemId());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(getValue(fieldHistorical));
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(fieldHistorical.getExternalValue());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(fieldHistorical.getMediaIdentifier());
        historicalRecord.addField(fieldHistorical.isMustSaveHistorical() ? 1 : 0);
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncodeForJson(fieldHistorical.getJsonValue());
        historicalRecord.addField(fieldHistorical.getSyncCounter());
        if(fieldHistorical.isSectionAllowsMultipleSameItemExecutions()) {
            historicalRecord.addField(fieldHistorical.getGroupingDuplicateItem());
        }else{
            historicalRecord.addField(fieldHistorical.getDateTimeOnInsertOrUpdateItem());
        }
        addRecord(historicalRecord);
    }

    @Override
    public void generateRecordsData() {
        List<FieldHistorical> fieldHistoricals;
        // A new, empty FieldHistorical is the cursor for the first query.
        FieldHistorical InitialFieldHistorical = new FieldHistorical();
        do {
            fieldHistoricals = this.fieldHistoricalService.retrieveFromLastFieldHistoricalId(InitialFieldHistorical).getQueryResult();
            for (FieldHistorical fieldHistorical : fieldHistoricals) {
                addFieldHistoricalToRecords(fieldHistorical);
                fieldHistoricalIds.add(fieldHistorical.getId());
            }
            // Example: if a page returns rows with ids 7, 8 and 9, row 9 becomes the cursor for
            // the next query. Only a query that returns no rows ends the loop.
            if(!fieldHistoricals.isEmpty()){
                InitialFieldHistorical = fieldHistoricals.get(fieldHistoricals.size()-1);
            }
        }while(!fieldHistoricals.isEmpty());
    }

    public List<Long> getFieldHistoricalsIdsToBeDeletedAfterSent(){
        return fieldHistoricalIds;
    }

}
