/*
 * Sets TaskExecutionManager's singleton state for a fields page and launches ActivityFields on it.
 * Further helpers let tests find a field's component and view, drive the main looper, press save,
 * pick from dialogs and read stored answers. open must run first: component, view and save all
 * read the components it stores in the manager. stored reads answers under activity historical 11,
 * the id that open sets. The manager and ViewController keep static state, so each call to open
 * replaces what the previous one set.
 */
package com.cyvavik.umovandroid.component;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * A fields page opened as ActionShowFields opens it (the components of the page's fields built by
 * ComponentsFactory through FieldService, handed to ActivityFields through TaskExecutionManager),
 * and its answers as the save button stores them.
 */
final class ComponentsPage {
    /**
     * The section that every field built by the helper belongs to, and the only section the page
     * lists.
     */
    static final long SECTION_ID = 10;
    /**
     * The id of the current item that open sets.
     */
    static final long ITEM_ID = 20;

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ComponentsPage() {
    }

    /** An editable, visible, optional field of the page's section. */
    static Field field(long id, String type, String description) {
        Field field = new Field();
        field.setId(id);
        field.setSectionId(SECTION_ID);
        field.setFieldType(type);
        field.setDescription(description);
        field.setEditable(true);
        field.setVisible(true);
        field.setAcceptNull(true);
        field.setMustSaveHistorical(true);
        field.setFieldSize(100);
        // The order index repeats the id, so fields are ordered by their ids; the int cast assumes
        // each id fits in an int.
        field.setOrderIndex((int) id);
        return field;
    }

    /**
     * Opens the page holding the given fields, as the execution of activity 3 reaches it (on an
     * in-memory task, id 0, as a side-menu activity runs, so no task rows are needed).
     */
    static ActivityFields open(Field... fields) {
        // Everything below is stored in the singleton before ActivityFields is built, so that the
        // page finds its task, activity, section, item, fields and components already set.
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        Task task = new Task();
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(3);
        ActivityHistorical activityHistorical = new ActivityHistorical();
        activityHistorical.setId(11);
        Section section = new Section();
        section.setId(SECTION_ID);
        section.setDescription("Vistoria");
        Item item = new Item();
        item.setId(ITEM_ID);
        item.setDescription("Item padrão");
        manager.setCurrentTask(task);
        manager.setCurrentActivityTask(activityTask);
        manager.setCurrentActivityHistorical(activityHistorical);
        manager.setCurrentSection(section);
        // A fresh ArrayList gives the manager a list of its own that holds only this section.
        manager.setCurrentSections(new java.util.ArrayList<>(Arrays.asList(section)));
        manager.setCurrentItem(item);

        // The screen that opens the page (items, sections) is the app's current activity meanwhile.
        ViewController.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        List<Field> pageFields = Arrays.asList(fields);
        manager.setCurrentActivityFields(pageFields);
        // Components are made in the same order as the fields, and view() relies on that order.
        List<TTComponent> components = new FieldService(ApplicationProvider.getApplicationContext())
                .createComponentsForFields(pageFields, FieldsPagesManager.getInstance());
        for (TTComponent component : components) {
            // Each component gets a feature toggle from its own FeatureToggleService lookup and
            // the shared ExpressionsController before the stored answers are loaded into it.
            component.setFeatureToggle(new FeatureToggleService(ApplicationProvider.getApplicationContext()).getFeatureToggle());
            component.setExpressionsController(ExpressionsController.getInstance(ApplicationProvider.getApplicationContext()));
        }
        manager.setCurrentFieldsCount(pageFields.size());
        manager.setCurrentComponents(components);
        // Marks the time at which the page is shown.
        manager.setDateTimeLastSectionFieldsPageScreenExhibition(System.currentTimeMillis());
        // Loads any answers already stored for these fields into the components.
        new FieldHistoricalService(ApplicationProvider.getApplicationContext()).loadHistoricalsIntoComponents(components, manager);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ActivityFields.class);
        // setup() takes the activity through create, start and resume, so the page's views exist
        // when this returns.
        return Robolectric.buildActivity(ActivityFields.class, intent).setup().get();
    }

    /**
     * A linear search of the current components by field id; it returns null when no component has
     * that id.
     */
    static TTComponent component(long fieldId) {
        for (TTComponent component : TaskExecutionManager.getInstance().getCurrentComponents()) {
            if (component.getSectionField().getId() == fieldId) return component;
        }
        return null;
    }

    /** The view the page shows for the field (the page adds one view per component, in order). */
    static View view(ActivityFields screen, long fieldId) {
        ViewGroup page = screen.findViewById(R.id.activity_fields_components);
        // With an unknown id, indexOf(null) gives -1, and getChildAt then returns null instead of
        // throwing.
        return page.getChildAt(TaskExecutionManager.getInstance().getCurrentComponents().indexOf(component(fieldId)));
    }

    static void idle() {
        // Runs every task queued on the main looper up to now; it does not wait for background
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background actions and the main thread run for a while. */
    static void settle() throws InterruptedException {
        // Forty rounds of idle plus a 25 ms sleep give background threads about one second of real
        // time, and whatever they post to the main thread runs between rounds. Slower work would
        // still be pending when this returns.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    /** Presses the page's save button and waits for the save action to finish. */
    static void save(ActivityFields screen) throws InterruptedException {
        // Calls the button's handler directly, passing no view.
        screen.onSaveButton(null);
        settle();
    }

    /** Picks the option at the position of the list dialog on screen. */
    static void pickInDialog(int position) throws InterruptedException {
        // Settles first so that the dialog has been shown before it is looked up.
        settle();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.layoutAlertDialogList_listView_list);
        // A position past the rows that are laid out passes a null view; the click still carries
        // the position and the id.
        options.performItemClick(options.getChildCount() > position ? options.getChildAt(position) : null, position, position);
        settle();
    }

    /** The texts a dialog on screen shows. */
    static String dialogText() {
        StringBuilder text = new StringBuilder();
        // Empty when no dialog has been shown. Otherwise it holds the text of every TextView under
        // the dialog's window, buttons included, in tree order.
        if (ShadowDialog.getLatestDialog() != null) texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        // Depth-first walk: a TextView adds its text and one newline, and a ViewGroup recurses
        // into its children in index order.
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** The FIELDHISTORICAL row written for the field, or null. */
    static FieldHistorical stored(long fieldId) {
        // 11 is the activity historical id that open sets, so this finds only answers saved from a
        // page that open launched.
        List<FieldHistorical> rows = new FieldHistoricalService(ApplicationProvider.getApplicationContext())
                .retrieveByActivityHistoricalAndField(11, fieldId).getQueryResult();
        // When several rows match, only the first is returned.
        return rows.isEmpty() ? null : rows.get(0);
    }
}
