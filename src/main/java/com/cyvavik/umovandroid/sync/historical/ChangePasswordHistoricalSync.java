/*
 * Builds at most one ALTERASENHA record from the change held by ChangePasswordHistoricalService:
 * the current password followed by the new one. A null new password means no change is pending,
 * and the section gets no record.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.service.ChangePasswordHistoricalService;

/**
 * Writes the ALTERASENHA section when a password change is waiting: the current and the new
 * password.
 */
public class ChangePasswordHistoricalSync extends EntityHistoricalDataGenerator {

    private final ChangePasswordHistoricalService changePasswordHistoricalService;

    public ChangePasswordHistoricalSync(StringBuilder stringBuilder, Context context){
        super("ALTERASENHA", stringBuilder);
        this.changePasswordHistoricalService = new ChangePasswordHistoricalService(context);
    }

    @Override
    public void generateRecordsData() {
        if (changePasswordHistoricalService.getNewPassword() != null) {
            HistoricalRecord historicalRecord = new HistoricalRecord();
            // Both passwords are escaped and URL-encoded in ISO-8859-1, so a '|' or '^' inside a
            // password cannot split the record.
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(changePasswordHistoricalService.getCurrentPassword());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(changePasswordHistoricalService.getNewPassword());
            addRecord(historicalRecord);
        }
    }

}
