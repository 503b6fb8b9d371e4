/*
 * Reads each LANGUAGE record's key and expression into a Language and saves it with
 * createOrUpdate. After the run's last package, onExtractEnd releases the service's language map
 * and then runs the base end hook.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Language;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * The LANGUAGE records: the workspace's own texts, which replace the built-in ones by key.
 * Its 2 columns come in the order of the table's columns (key, expression, ...); each record creates
 * or updates its row by key.
 */
public class LanguageExtractor extends EntityExtractor {

    private final LanguageService languageService;

    public LanguageExtractor(Context context) {
        this.languageService = new LanguageService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        Language language = new Language();
        // Both columns are text, and the key is read first, so a record with the two swapped would
        // store the wrong key.
        language.setKey(recordData.getNextString());
        language.setExpression(recordData.getNextString());
        languageService.createOrUpdate(language);
    }

    /** The texts already looked up stay cached: the cache is dropped so the next lookup reads the new ones. */
    @Override
    public void onExtractEnd() {
        languageService.releaseLanguageMap();
        super.onExtractEnd();
    }

    @Override
    public CrudService getService() {
        return languageService;
    }

}
