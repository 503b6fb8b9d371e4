/*
 * Builds the review tree of sections, items and answered field histories for one conference id.
 * The readyToBeSent flag is fixed at construction and chooses whether every history and media
 * lookup uses the ready-to-be-sent services or the regular ones. getSectionsConference keeps only
 * the visible sections and calls addItemsOnSectionConference for each. That method finds the
 * distinct item/grouping pairs that have history, resolves the items and calls
 * addFieldHistoricalOnItemsConference for each entry. For media answers, histories are also given
 * their file path and field definition.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.sectionsandconference.ItemConference;
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class SectionsAndConferenceService {

    /**
     * Chooses the source of every lookup below: true reads the ready-to-be-sent history and media
     * services, false reads the regular ones.
     */
    private final boolean readyToBeSent;
    private final long conferenceId;
    private final List<Section> sections;
    private final SectionService sectionService;
    private final FieldHistoricalService fieldHistoricalService;
    private final FieldHistoricalReadyToBeSentService fieldHistoricalReadyToBeSentService;
    private final ItemService itemService;

    private final MediaHistoricalService mediaHistoricalService;
    private final MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService;
    private final FieldService fieldService;
    private final SystemParameters systemParameters;

    public SectionsAndConferenceService(Context context, long conferenceId, List<Section> sections, boolean readyToBeSent) {
        sectionService = new SectionService(context);
        fieldHistoricalService = new FieldHistoricalService(context);
        fieldHistoricalReadyToBeSentService = new FieldHistoricalReadyToBeSentService(context);
        itemService = new ItemService(context);
        this.conferenceId = conferenceId;
        this.sections = sections;

        mediaHistoricalService = new MediaHistoricalService(context);
        mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(context);
        fieldService = new FieldService(context);

        SystemParametersService systemParametersService = new SystemParametersService(context);
        systemParameters = systemParametersService.getSystemParameters();

        this.readyToBeSent = readyToBeSent;
    }

    /**
     * An empty map means that none of the item ids found in the histories resolved to a stored
     * item.
     */
    private boolean sectionWithoutItems(HashMap<Long, Item> itemHashMap) {
        return itemHashMap.isEmpty();
    }

    private void setFieldOnFieldHistorical(FieldHistorical fieldHistorical) {
        fieldHistorical.setField(fieldService.retrieveById(fieldHistorical.getFieldId()));
    }

    /**
     * A media answer's value holds the id of its MediaHistorical as text. Long.parseLong throws
     * NumberFormatException if the value is not numeric. If no media row matches, the path is left
     * unset.
     */
    private void setFileNameWithPathOnFieldHistorical(FieldHistorical fieldHistorical) {

        MediaHistorical mediaHistorical;

        MediaHistorical mediaHistoricalFilter = new MediaHistorical();
        mediaHistoricalFilter.setId(Long.parseLong(fieldHistorical.getValue()));

        if (readyToBeSent) {

            DataResult<MediaHistorical> result = mediaHistoricalReadyToBeSentService.retrieve(mediaHistoricalFilter);
            mediaHistorical = result.getFirstElementFromQueryResult();
        } else {

            DataResult<MediaHistorical> result = mediaHistoricalService.retrieve(mediaHistoricalFilter);
            mediaHistorical = result.getFirstElementFromQueryResult();
        }

        if (mediaHistorical != null) {
            fieldHistorical.setMediaAnswerFileNameWithPath(mediaHistorical.getFileNameWithPath());
        }
    }

    /**
     * Histories are fetched by conference, section, item id and grouping id, so two entries for
     * the same item with different grouping ids get separate answers. The fetched list replaces
     * whatever the entry held before.
     */
    public void addFieldHistoricalOnItemsConference(long sectionId, ItemConference itemConference) {

        boolean isMediaType;

        List<FieldHistorical> fieldHistoricals;

        if (readyToBeSent) {
            fieldHistoricals = fieldHistoricalReadyToBeSentService.retrieveFieldHistoricalsToShowOnConference(conferenceId, sectionId, itemConference.getItem().getId(), itemConference.getItem().getGroupingDuplicateItemId()).getQueryResult();
        } else {
            fieldHistoricals = fieldHistoricalService.retrieveFieldHistoricalsToShowOnConference(conferenceId, sectionId, itemConference.getItem().getId(), itemConference.getItem().getGroupingDuplicateItemId()).getQueryResult();
        }

        for (FieldHistorical fieldHistorical : fieldHistoricals) {

            isMediaType = fieldHistorical.isMediaAnswer();

            // Only media answers need the extra media and field lookups; other answers are kept as
            // the query returned them.
            if (isMediaType) {

                setFileNameWithPathOnFieldHistorical(fieldHistorical);

                setFieldOnFieldHistorical(fieldHistorical);
            }
        }

        itemConference.setFieldHistoricals(fieldHistoricals);
    }

    public void addItemsOnSectionConference(SectionConference sectionConference) {

        List<ItemIdAndGroupingDuplicatedItem> distinctItemIdList;

        if (readyToBeSent) {
            distinctItemIdList = fieldHistoricalReadyToBeSentService.getDistinctByItemIdAndGroupingDuplicatedId(conferenceId, sectionConference.getSection().getId());
        } else {
            distinctItemIdList = fieldHistoricalService.getDistinctByItemIdAndGroupingDuplicatedId(conferenceId, sectionConference.getSection().getId());
        }

        // With no item/grouping pairs the section keeps an empty item list, and its without-items
        // flag is not set.
        if (distinctItemIdList.size() > 0) {

            HashMap<Long, Item> itemHashMap = itemService.getItemsByIds(distinctItemIdList);

            // Histories exist but no item resolves, so a single placeholder item carrying the
            // default item id from system parameters collects the section's answers. Its grouping
            // id is whatever a new Item holds.
            if (sectionWithoutItems(itemHashMap)) {

                sectionConference.setSectionWithoutItems(true);

                ItemConference itemConference = new ItemConference();
                Item item = new Item();
                item.setId(systemParameters.getDefaultItemId());

                itemConference.setItem(item);

                sectionConference.getItemsConferences().add(itemConference);

                addFieldHistoricalOnItemsConference(sectionConference.getSection().getId(), itemConference);
            } else {

                sectionConference.setSectionWithoutItems(false);

                ItemConference itemConference;
                Item item;

                // Each pair becomes its own entry. For example, item 7 with grouping ids 1 and 2
                // yields two entries, each holding a separate copy of item 7.
                for (ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem : distinctItemIdList) {

                    itemConference = new ItemConference();

                    try {
                        // Clones the retrieved Item so each conference entry carries its own grouping id
                        item = (Item) Objects.requireNonNull(itemHashMap.get(itemIdAndGroupingDuplicatedItem.getItemId())).clone();
                        item.setGroupingDuplicateItemId(itemIdAndGroupingDuplicatedItem.getGroupingDuplicatedItem());

                        itemConference.setItem(item);

                        // The entry is added before its histories are fetched, so an exception
                        // raised during that fetch leaves the entry in the list without histories.
                        sectionConference.getItemsConferences().add(itemConference);

                        addFieldHistoricalOnItemsConference(sectionConference.getSection().getId(), itemConference);

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }
    }

    public ArrayList<SectionConference> getSectionsConference() {

        // Sections appear in the order getVisibleSections returns them; hidden sections get no
        // entry.
        List<Section> filteredSections = sectionService.getVisibleSections(sections);

        ArrayList<SectionConference> sectionsConference = new ArrayList<>(filteredSections.size());

        for (Section section : filteredSections) {

            SectionConference sectionConference = new SectionConference();

            sectionConference.setSection(section);

            sectionsConference.add(sectionConference);

            addItemsOnSectionConference(sectionConference);
        }

        return sectionsConference;
    }

}
