/*
 * Drives the check-data screen for an activity. Sections come from SectionService; answers, items
 * and field answers come from the abstract "database or memory" methods the subclass supplies.
 * Each section with answers is reported through addSectionInformations and then one of the two
 * layout builders, and collectedDataAdded closes the run. A separate path lists the mandatory
 * items that have no answer yet, by section. The view list is static and is replaced by each new
 * instance.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Walks what was collected in an activity, section by section and item by item, and hands it to
 * the screen that shows it for checking before the activity is finalized. The views are gathered
 * in getViews() in screen order; the subclass decides how each piece looks and where the data
 * comes from.
 */
public abstract class DataCheckingService extends Service {

    /**
     * Static, so getViews returns the list of the most recently constructed instance.
     */
    private static List<Object> views = new ArrayList<>();
    /** Whether the section being added has collected items. */
    private boolean filledItems;

    public DataCheckingService(Context context) {
        super(context);
        // Each new instance starts a fresh list, dropping the views of the previous one.
        views = new ArrayList<>();
    }

    public static List<Object> getViews() {
        return views;
    }

    // region what the screen shows

    protected abstract void addAudioComponentLR(TTAudioRecorder audioRecorder, LinearLayout mainLayout);

    protected abstract void addFieldInformationUnfilledItem(String message, BitmapDrawable backgroundImage);

    protected abstract void addFieldInformationsSection(Field field, FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager);

    protected abstract void addSectionInformations(Section section, boolean hasSectionInItems);

    protected abstract void addUnfilledItemsInformation(String information);

    protected abstract void collectedDataAdded();

    protected abstract void createLayoutSectionWithItems(Section section, List<Item> items, List<Field> fields, TaskExecutionManager taskExecutionManager);

    protected abstract void createLayoutSectionWithoutItems(Section section, List<Item> items, List<Field> fields, TaskExecutionManager taskExecutionManager);

    protected abstract ImageView getCompletedItemIcon(BitmapDrawable backgroundImage);

    protected abstract ImageView getItemIcon(BitmapDrawable backgroundImage);

    // endregion

    // region where the data comes from

    public abstract FieldHistorical getFieldHistoricalFromDatabaseOrMemory(Section section, Item item, Field field, TaskExecutionManager taskExecutionManager);

    public abstract List<Item> getItemsFromDatabaseOrMemory(ItemService itemService, Long itemId, Item item, long sectionId);

    public abstract Map<String, Map<Long, FieldHistorical>> getSectionFromDatabaseOrMemory(ActivityHistorical activityHistorical, Section section, TaskExecutionManager taskExecutionManager);

    // endregion

    /**
     * Every section with answers, then its items (or the section alone when it has none) with the
     * answers to show at checking.
     */
    public void loadCollectedDataDetails(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
        ItemService itemService = getServiceProvider().getService(ItemService.class);
        FieldService fieldService = getServiceProvider().getService(FieldService.class);
        // The item id that section answers use when the section has no real items.
        long defaultItemId = getServiceProvider().getService(SystemParametersService.class).getSystemParameters().getDefaultItemId();

        for (Section section : getSections(activityTask, taskExecutionManager)) {
            Map<String, Map<Long, FieldHistorical>> sectionHistoricals = getSectionFromDatabaseOrMemory(activityHistorical, section, taskExecutionManager);
            // Sections without any answers are skipped completely, with no title added.
            if (sectionHistoricals == null || sectionHistoricals.isEmpty())
                continue;
            List<Field> fields = fieldService.retrieveShowAtCheckDataFromSection(section).getQueryResult();
            List<Item> items = new ArrayList<>();
            boolean hasItems = false;
            for (String key : sectionHistoricals.keySet()) {
                // Keys combine an item id and a grouping duplicate item id; only the item id is
                // taken from the key here.
                long itemId = Long.parseLong(FieldHistoricalService.getItemIdForKeyItemIdAndGroupingDuplicateItemId(key));
                // One key with a real item id is enough to lay the whole section out as a section
                // with items.
                hasItems |= itemId != defaultItemId;
                Item filter = new Item();
                // The filter carries only the id; the subclass looks up the rest.
                filter.setId(itemId);
                // The default item of a section without items has no row in ITEM: it stands alone.
                items.addAll(itemId == defaultItemId ? Collections.singletonList(filter) : getItemsFromDatabaseOrMemory(itemService, itemId, filter, section.getId()));
            }
            // Set before addSectionInformations, so the subclass can read isFilledItems while
            // adding the section title.
            filledItems = !items.isEmpty();
            // The title is added even when no items were found, but then no layout follows.
            addSectionInformations(section, hasItems);
            if (items.isEmpty())
                continue;
            if (hasItems)
                createLayoutSectionWithItems(section, items, fields, taskExecutionManager);
            else
                createLayoutSectionWithoutItems(section, items, fields, taskExecutionManager);
        }
        // Called once, after every section has been added.
        collectedDataAdded();
    }

    /**
     * The mandatory items of each section that have no answer yet, under their section.
     */
    public void loadUnfilledItemsDetails(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
        // Created directly from the context rather than taken from the service provider.
        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getContext());
        for (Section section : getSections(activityTask, taskExecutionManager)) {
            List<Item> uncollectedItems = getUncollectedItems(section, task, activityHistorical, taskExecutionManager);
            if (uncollectedItems.isEmpty())
                continue;
            addUnfilledItemsInformation(section.getDescription());
            for (Item item : uncollectedItems)
                addFieldInformationUnfilledItem(item.getDescription(), getImageItem(multimediaLinksService, item.getUrlIconDownload()));
        }
    }

    public boolean hasUncollectedItems(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
        for (Section section : getSections(activityTask, taskExecutionManager)) {
            // Stops at the first section that has a mandatory item without answers.
            if (!getUncollectedItems(section, task, activityHistorical, taskExecutionManager).isEmpty())
                return true;
        }
        return false;
    }

    private List<Section> getSections(ActivityTask activityTask, TaskExecutionManager taskExecutionManager) {
        return getServiceProvider().getService(SectionService.class).retrieveSectionsFromActivity(activityTask, taskExecutionManager).getQueryResult();
    }

    private List<Item> getUncollectedItems(Section section, Task task, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
        Map<String, Map<Long, FieldHistorical>> sectionHistoricals = getSectionFromDatabaseOrMemory(activityHistorical, section, taskExecutionManager);
        List<Item> uncollectedItems = new ArrayList<>();
        // Only mandatory items are checked, filtered by the task's items and its location.
        for (Item item : getServiceProvider().getService(ItemService.class).retrieveMandatoryItemsFromSectionFilteredByItemsTask(section, task.getId(), task.getLocationId()).getQueryResult()) {
            // The key has the same form as in the section answers, so each duplicate of an item is
            // checked separately.
            String key = FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(item.getId(), item.getGroupingDuplicateItemId());
            // A section with no answers at all leaves every mandatory item uncollected.
            if (sectionHistoricals == null || !sectionHistoricals.containsKey(key))
                uncollectedItems.add(item);
        }
        return uncollectedItems;
    }

    /**
     * The answers of one item, in the order of the fields.
     */
    protected void createFieldLayout(Section section, Item item, List<Field> fields, TaskExecutionManager taskExecutionManager) {
        for (Field field : fields) {
            FieldHistorical fieldHistorical = getFieldHistoricalFromDatabaseOrMemory(section, item, field, taskExecutionManager);
            // Fields with no answer for this item add nothing.
            if (fieldHistorical != null)
                addFieldInformationsSection(field, fieldHistorical, taskExecutionManager);
        }
    }

    protected boolean isFilledItems() {
        return filledItems;
    }

    protected MobileParametersService getMobileParametersService() {
        return getServiceProvider().getService(MobileParametersService.class);
    }

    /**
     * The item's downloaded icon, or null when it isn't on the device.
     */
    protected BitmapDrawable getImageItem(MultimediaLinksService multimediaLinksService, String urlIconDownload) {
        // An empty URL, or a media file that is not on the device, gives no icon.
        if (TextUtils.isEmpty(urlIconDownload) || !multimediaLinksService.mediaExistsOnCompilationPath(urlIconDownload))
            return null;
        File icon = multimediaLinksService.getFile(multimediaLinksService.getMultimediaId(urlIconDownload).getMultimediaId());
        // decodeFile returns null when the file cannot be decoded, which also gives no icon.
        Bitmap bitmap = icon == null ? null : BitmapFactory.decodeFile(icon.getAbsolutePath());
        return bitmap == null ? null : new BitmapDrawable(getContext().getResources(), bitmap);
    }

    /**
     * A section title (isSection 1) in bold, or a plain text.
     */
    protected TextView getTextView(int isSection, String description) {
        TextView textView = new TextView(getContext());
        textView.setText(description);
        // Any value other than 1 leaves the default typeface.
        if (isSection == 1)
            textView.setTypeface(null, Typeface.BOLD);
        return textView;
    }

    protected String getFormattedAnswerSectionWithoutItems(Field field, FieldHistorical fieldHistorical) {
        // Formatting is delegated to FieldHistoricalService with a new DateFormatter.
        return getServiceProvider().getService(FieldHistoricalService.class).getFormattedValue(new DateFormatter(), fieldHistorical);
    }

    /**
     * An audio answer gets a player; a photo, its picture; other media, the file's name.
     */
    protected void addMediaComponent(Field field, FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager, LinearLayout container) {
        // The answer's value holds the media historical id; a non-numeric value throws
        // NumberFormatException.
        MediaHistorical mediaHistorical = getServiceProvider().getService(MediaHistoricalService.class).retrieveById(Long.parseLong(fieldHistorical.getValue()));
        if (mediaHistorical == null)
            return;
        if ("AR".equals(field.getFieldType())) {
            TTAudioRecorder audioRecorder = new TTAudioRecorder(field, taskExecutionManager, true);
            // A failure to load the recording is only logged, and the player is still added.
            try {
                audioRecorder.setAnswer(mediaHistorical.getFileNameWithPath(), null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addAudioComponentLR(audioRecorder, container);
            return;
        }
        // A file that cannot be decoded as an image gives null, and then its name is shown
        // instead.
        Bitmap picture = BitmapFactory.decodeFile(mediaHistorical.getFileNameWithPath());
        if (picture != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(picture);
            imageView.setAdjustViewBounds(true);
            container.addView(imageView);
        } else {
            container.addView(getTextView(0, new File(mediaHistorical.getFileNameWithPath()).getName()));
        }
    }
}
