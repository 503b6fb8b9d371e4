/*
 * Stores GEOCOORDINATECAPTUREPOLICY records through GeocoordinateCapturePolicyService.
 * ExtractionManager calls onExtractBegin once per run, which empties the table, and then
 * extractRecord once per record, creating one row each.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.GeocoordinateCapturePolicy;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.GeocoordinateCapturePolicyService;
import com.cyvavik.umovandroid.type.GeocoordinateCapturePolicyDayOfWeekType;

/**
 * Replaces all geocoordinate capture policies on each extraction: "id|dayOfWeek|startTime|endTime",
 * the day numbered as Calendar.DAY_OF_WEEK.
 */
public class GeocoordinateCapturePolicyExtractor extends EntityExtractor {

    private final GeocoordinateCapturePolicyService geocoordinateCapturePolicyService;

    public GeocoordinateCapturePolicyExtractor(Context context) {
        this.geocoordinateCapturePolicyService = new GeocoordinateCapturePolicyService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        GeocoordinateCapturePolicy geocoordinateCapturePolicy = new GeocoordinateCapturePolicy();
        // Columns are read in the order id, day, start, end. parseByIdentifier maps the day
        // number, and the two times are kept as the text received.
        geocoordinateCapturePolicy.setId(recordData.getNextLong());
        geocoordinateCapturePolicy.setGeocoordinateCapturePolicyDayOfWeekType(GeocoordinateCapturePolicyDayOfWeekType.parseByIdentifier(recordData.getNextInt()));
        geocoordinateCapturePolicy.setStartTime(recordData.getNextString());
        geocoordinateCapturePolicy.setEndTime(recordData.getNextString());
        this.geocoordinateCapturePolicyService.create(geocoordinateCapturePolicy);
    }

    @Override
    public CrudService getService() {
        return this.geocoordinateCapturePolicyService;
    }

    @Override
    public void onExtractBegin() {
        // Because the table is deleted before the first record, a run that carries the section
        // replaces all stored policies, while a run without it leaves them as they were.
        this.geocoordinateCapturePolicyService.deleteAll();
    }
}
