/*
 * Sends at most one CONFIGURACOES record: the locale id of the language waiting on the application
 * object.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.type.LanguageOption;

/**
 * Writes the CONFIGURACOES section (stat 22): the language the agent chose in the settings, so the
 * server answers in it.
 */
public class SettingsSync extends EntityHistoricalDataGenerator {

    private final Context context;

    public SettingsSync(StringBuilder stringBuilder, Context context){
        super("CONFIGURACOES", stringBuilder);
        this.context = context;
    }

    @Override
    public void generateRecordsData() {
        // getApplicationContext must return the UMovApplication instance, or the cast throws
        // ClassCastException; a null language means no change is waiting, and the section is left
        // without records.
        LanguageOption languageToUpdate = ((UMovApplication) context.getApplicationContext()).getLanguageToUpdate();
        if (languageToUpdate != null) {
            HistoricalRecord historicalRecord = new HistoricalRecord();
            historicalRecord.addField(languageToUpdate.getLocaleId());
            addRecord(historicalRecord);
        }
    }

}
