/*
 * Turns each LOCATIONFIELD record into a LocationField and creates it, after onExtractBegin has
 * deleted every stored one. ExtractionManager begins an extractor once per run, so the section's
 * records across all packages together form the new set.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.service.LocationFieldService;

/**
 * The LOCATIONFIELD records (fieldId|visible|showOnEdit|mandatory|value|exhibitionIndex): the
 * location fields, replaced on every extraction.
 */
public class LocationFieldExtractor extends EntityExtractor {

    private final LocationFieldService locationFieldService;

    public LocationFieldExtractor(Context context) {
        this.locationFieldService = new LocationFieldService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        LocationField locationField = new LocationField();
        locationField.setFieldId(recordData.getNextInt());
        // The second column, which the class comment calls visible, is stored through
        // setShowOnView.
        locationField.setShowOnView(recordData.getNextBooleanAs1Or0());
        locationField.setShowOnEdit(recordData.getNextBooleanAs1Or0());
        locationField.setMandatory(recordData.getNextBooleanAs1Or0());
        locationField.setValue(recordData.getNextString());
        locationField.setExhibitionIndex(recordData.getNextInt());
        locationFieldService.create(locationField);
    }

    @Override
    public void onExtractBegin() {
        // This runs even for an empty LOCATIONFIELD section, which then leaves no location fields.
        locationFieldService.deleteAll();
    }
}
