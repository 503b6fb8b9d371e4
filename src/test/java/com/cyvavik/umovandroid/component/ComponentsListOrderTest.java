package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvavik.umovandroid.model.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        field.setDatasetColumnOrderOnListField(0);
        DatasetColumnOrderOrShuffleOnListFieldManager manager = manager(field, new ArrayList<String>());
        manager.doOrder();
        assertEquals(Arrays.asList("2", "9", "10"), manager.getOrderedIdentifiers());
        assertEquals(Arrays.asList("cereja", "Ábaco", "banana"), manager.getOrderedValues());
        assertEquals(Arrays.asList("o2", "o9", "o10"), manager.getOrderedObjectsIds());
        assertEquals(Arrays.asList("row 2"), manager.getExternalValuesList().get(0));
    }

    @Test
    public void otherDatasetColumnOrdersByDescriptionWithPortugueseCollation() {
        Field field = new Field();
        field.setDatasetColumnOrderOnListField(1);
        DatasetColumnOrderOrShuffleOnListFieldManager manager = manager(field, new ArrayList<String>());
        manager.doOrder();
        assertEquals(Arrays.asList("Ábaco", "banana", "cereja"), manager.getOrderedValues());
    }

    @Test
    public void gridOrdinationColumnWinsOverTheDatasetColumn() {
        Field field = new Field();
        field.setFieldOrdinationOnGrid("peso");
        DatasetColumnOrderOrShuffleOnListFieldManager manager = manager(field, Arrays.asList("3", "1", "2"));
        manager.doOrder();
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
        assertEquals(new HashSet<>(Arrays.asList("10", "9", "2")), new HashSet<>(identifiers));
        for (int i = 0; i < identifiers.size(); i++) {
            assertEquals(Arrays.asList("10", "9", "2").indexOf(identifiers.get(i)),
                    Arrays.asList("banana", "Ábaco", "cereja").indexOf(values.get(i)));
        }
    }
}
