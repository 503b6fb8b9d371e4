/*
 * Collects GUIDE records into a static list shared by every instance. onExtractBegin swaps in a
 * new empty list once per run, and extractRecord appends a Guide with an id and description to
 * whichever list is current.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.Guide;

import java.util.ArrayList;
import java.util.List;

/**
 * The GUIDE records (id|description): the routes the agent can ask tasks for. They are not stored;
 * the last sync's guides are kept here until the guides screen takes them.
 */
public class GuideExtractor extends EntityExtractor {

    private static List<Guide> guides = new ArrayList<>();

    public static List<Guide> getGuides() {
        // Returns the live list, not a copy, so it keeps growing with each run's appends until
        // clearGuides replaces it.
        return guides;
    }

    /** A new list: the guides screen keeps the one it took. */
    public static void clearGuides() {
        guides = new ArrayList<>();
    }

    @Override
    public void onExtractBegin() {
        clearGuides();
    }

    @Override
    public void extractRecord(RecordData recordData) {
        Guide guide = new Guide();
        guide.setId(recordData.getNextLong());
        guide.setDescription(recordData.getNextString());
        guides.add(guide);
    }

}
