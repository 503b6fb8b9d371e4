/*
 * Checks how list fields order their options. The first four tests build a
 * DatasetColumnOrderOrShuffleOnListFieldManager directly on three parallel lists (identifiers,
 * descriptions and object ids), external rows and an optional ordering column. Each calls doOrder
 * and reads the reordered lists back. The Field's settings decide whether the manager sorts by
 * identifier, by description or by the grid column, or shuffles. The last test goes through
 * ComponentsFactory and the database: it stores custom entity entries, builds a multiple-choice
 * list view, ticks a box, adds an entry, refreshes and checks the answer.
 */
package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The order in which a list field offers its options (unique, multiple and ranking lists). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentsListOrderTest {

    /**
     * All lists given to the manager are aligned by position: index 0 is identifier "10" with
     * value "banana", object "o10" and row "row 10", and so on, so any reordering must move all
     * four together. The identifiers make numeric order (2, 9, 10) differ from text order ("10",
     * "2", "9").
     */
    private static DatasetColumnOrderOrShuffleOnListFieldManager manager(Field field, List<String> orderColumn) {
        List<List<String>> rows = new ArrayList<>();
        rows.add(Arrays.asList("row 10"));
        rows.add(Arrays.asList("row 9"));
        rows.add(Arrays.asList("row 2"));
        return new DatasetColumnOrderOrShuffleOnListFieldManager(field, Arrays.asList("10", "9", "2"),
                Arrays.asList("banana", "Ábaco", "cereja"), Arrays.asList("o10", "o9", "o2"), orderColumn, rows);
    }

    @Test
    public void datasetColumnZeroOrdersByIdentifierAsNumbersAndKeepsTheListsInStep() {
        Field field = new Field();
        // Going by the expected result, column 0 sorts by the identifier.
        field.setDatasetColumnOrderOnListField(0);
        DatasetColumnOrderOrShuffleOnListFieldManager manager = manager(field, new ArrayList<String>());
        manager.doOrder();
        // Sorted as numbers, 2 < 9 < 10; a text sort would have put "10" first.
        assertEquals(Arrays.asList("2", "9", "10"), manager.getOrderedIdentifiers());
        // Values, object ids and external rows follow their identifiers, so the former third entry
        // ("cereja", "o2", "row 2") is now first.
        assertEquals(Arrays.asList("cereja", "Ábaco", "banana"), manager.getOrderedValues());
        assertEquals(Arrays.asList("o2", "o9", "o10"), manager.getOrderedObjectsIds());
        assertEquals(Arrays.asList("row 2"), manager.getExternalValuesList().get(0));
    }

    @Test
    public void otherDatasetColumnOrdersByDescriptionWithPortugueseCollation() {
        Field field = new Field();
        // Any column other than 0 sorts by the description.
        field.setDatasetColumnOrderOnListField(1);
        DatasetColumnOrderOrShuffleOnListFieldManager manager = manager(field, new ArrayList<String>());
        manager.doOrder();
        // Plain String.compareTo would put "Ábaco" last, because 'Á' is above every ASCII letter;
        // the collation places it before "banana".
        assertEquals(Arrays.asList("Ábaco", "banana", "cereja"), manager.getOrderedValues());
    }

    @Test
    public void gridOrdinationColumnWinsOverTheDatasetColumn() {
        Field field = new Field();
        // Only the grid ordination is set, so the order column drives the sort even though the
        // dataset column keeps its default.
        field.setFieldOrdinationOnGrid("peso");
        DatasetColumnOrderOrShuffleOnListFieldManager manager = manager(field, Arrays.asList("3", "1", "2"));
        manager.doOrder();
        // Order values 3, 1 and 2 belong to identifiers 10, 9 and 2; sorted ascending this gives 9
        // (1), 2 (2), 10 (3).
        assertEquals(Arrays.asList("9", "2", "10"), manager.getOrderedIdentifiers());
    }

    @Test
    public void shuffleKeepsEachIdentifierWithItsOwnValue() {
        Field field = new Field();
        field.setShuffleListField(true);
        DatasetColumnOrderOrShuffleOnListFieldManager manager = manager(field, new ArrayList<String>());
        manager.doOrder();
        List<String> identifiers = manager.getOrderedIdentifiers();
        List<String> values = manager.getOrderedValues();
        // The shuffled order is random, so the test checks only that all three identifiers are
        // still present and that each keeps its pairing.
        assertEquals(new HashSet<>(Arrays.asList("10", "9", "2")), new HashSet<>(identifiers));
        for (int i = 0; i < identifiers.size(); i++) {
            // An identifier and its value must come from the same index of the original lists,
            // e.g. "9" and "Ábaco" both from 1, wherever the shuffle moved them.
            assertEquals(Arrays.asList("10", "9", "2").indexOf(identifiers.get(i)),
                    Arrays.asList("banana", "Ábaco", "cereja").indexOf(values.get(i)));
        }
    }

    /**
     * Stores an entry of custom entity 50, the entity named in the list field's data below, and
     * fails the test if the insert does not succeed.
     */
    private static void entry(long id, String alternativeId, String description) {
        CustomEntityEntry entry = new CustomEntityEntry();
        entry.setId(id);
        entry.setCustomEntityId(50);
        entry.setAlternativeId(alternativeId);
        entry.setDescription(description);
        assertTrue(new CustomEntityEntryService(ApplicationProvider.getApplicationContext()).create(entry).isOk());
    }

    @Test
    public void aMultipleListRefreshedWithItsOptionsInAnotherOrderKeepsTheTickedOption() {
        Context context = ApplicationProvider.getApplicationContext();
        // Only two options exist when the view is built, and the first checkbox is expected to be
        // "B".
        entry(1, "B", "Bomba");
        entry(2, "C", "Cabo");
        Field field = new Field();
        field.setId(12);
        field.setFieldType("L");
        field.setListType("M");
        field.setListData("CE:50");
        field.setDescription("Peças");
        field.setEditable(true);
        field.setVisible(true);
        // The factory builds the component from the field's type, list type and list data; the
        // answer is later read from this same component.
        TTComponent list = ComponentsFactory.getInstance().makeComponent(field, context, TaskExecutionManager.getInstance());
        View view = list.createView(Robolectric.buildActivity(Activity.class).setup().get(), false);
        LinearLayout boxes = view.findViewById(R.id.ttMultipleListLayoutCheckBoxes);
        // Ticks the first option, "B".
        boxes.getChildAt(0).findViewById(R.id.ttMultipleListItemCheckBox).performClick();

        // A new entry comes in ahead of the ticked one, and the field reloads its options.
        entry(3, "A", "Alarme");
        list.refreshContent();
        // Runs what the refresh queued on the main looper before the answer is read.
        ComponentsPage.idle();

        List<String> ticked = new ArrayList<>();
        for (SimpleModel option : list.getAnswerListValue()) ticked.add(option.getAlternativeId());
        // "A" now sits in the first position. An answer kept by position would read "A", but the
        // tick must stay with "B".
        assertEquals(Arrays.asList("B"), ticked);
    }
}
