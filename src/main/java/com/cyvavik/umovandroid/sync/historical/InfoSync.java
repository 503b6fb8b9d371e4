/*
 * Appends one INFO record describing device and app state at sync time: device model, app start
 * and activity creation times, the media historical count from the service, network interface and
 * API level. Each field is a 'Name:value' pair. Because the record is always added, the INFO
 * entity is written on every full sync.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class InfoSync extends EntityHistoricalDataGenerator {

    private final SystemParameters systemParameters;
    private final MediaHistoricalReadyToBeSentService mediaHistoricalService;
    private final PhoneParametersService phoneParametersService;

    public InfoSync(StringBuilder stringBuilder, Context context){
        super("INFO", stringBuilder);
        // System parameters are read once, when the generator is built.
        this.systemParameters = new SystemParametersService(context).getSystemParameters();
        this.mediaHistoricalService = new MediaHistoricalReadyToBeSentService(context);
        this.phoneParametersService = new PhoneParametersService(context);
    }

    private String getDeviceName(){
        return this.phoneParametersService.getBuildModel();
    }

    private String getNetworkInterface(){
        return this.phoneParametersService.getNetworkInterface();
    }

    @Override
    public void generateRecordsData() {
        HistoricalRecord historicalRecord = new HistoricalRecord();
        // Only the pairs whose values come from the phone parameters are escaped and URL-encoded;
        // the time and count pairs are added as they are.
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode("DeviceName" + ":" + getDeviceName());
        historicalRecord.addField("AppStartTime" + ":" + this.systemParameters.getAppStartTime());
        historicalRecord.addField("uMovActivityCreateTime" + ":" + this.systemParameters.getuMovActivityCreateTime());
        historicalRecord.addField("MediaHistoricalsCount" + ":" + this.mediaHistoricalService.getRecordsCount());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode("Connectivity" + ":" + getNetworkInterface());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode("APILevel" + ":" + phoneParametersService.getAPILevel());
        addRecord(historicalRecord);
    }

}
