/*
 * Stores each FEATURETOGGLE record's single numeric column as a FeatureToggle through the service.
 * onExtractBegin wipes the stored toggles once per run, so the records of every package in that
 * run together form the active set.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.FeatureToggleService;

/**
 * The FEATURETOGGLE records (featureId): the features switched on, replaced on every extraction.
 */
public class FeatureToggleExtractor extends EntityExtractor {

    private final FeatureToggleService featureToggleService;

    public FeatureToggleExtractor(Context context) {
        this.featureToggleService = new FeatureToggleService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        FeatureToggle featureToggle = new FeatureToggle();
        featureToggle.setFeatureId(recordData.getNextLong());
        featureToggleService.create(featureToggle);
    }

    @Override
    public void onExtractBegin() {
        // An empty section still clears every toggle.
        featureToggleService.deleteAll();
    }
}
