/*
 * Checks how a fixed list source parses its "id=description;..." text into rows, and how those
 * rows then behave in the ordering manager, in the single-element shortcut and in the data and
 * grid flags. Each parallel list from the source goes unchanged to the manager, which reorders all
 * of them together by one key.
 */
package com.cyvavik.umovandroid.listdatasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cyvavik.umovandroid.component.DatasetColumnOrderOrShuffleOnListFieldManager;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A list field's options written in its list data, as the list components read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListDataSourceFixedListTest {

    private static ListDataSource source(String listData) {
        return new FixedListDataSource(listData);
    }

    @Test
    public void listDataRowsReachTheOrderingManagerAsTheUniqueListShowsThem() {
        Field field = new Field();
        field.setDatasetColumnOrderOnListField(1);
        // Entries are trimmed around the separators, and "Regular" has no equals sign, so its text
        // serves as both identifier and description, as the expected lists below show.
        ListableObject listableObject = source("3=Ruim; 1=Ótimo ;Regular").getBufferedData().toListableObject();
        DatasetColumnOrderOrShuffleOnListFieldManager manager = new DatasetColumnOrderOrShuffleOnListFieldManager(field,
                listableObject.getListIdentifiers(), listableObject.getListValues(), listableObject.getListObjectIds(),
                listableObject.getOrderColumnValues(), listableObject.getExternalValuesList());
        manager.doOrder();
        // Column order 1 sorts by description here. Under raw character codes, Ó (U+00D3) would
        // sort after R, so this expected order shows the comparison is not a plain String
        // compareTo.
        assertEquals(Arrays.asList("Ótimo", "Regular", "Ruim"), manager.getOrderedValues());
        assertEquals(Arrays.asList("1", "Regular", "3"), manager.getOrderedIdentifiers());
        // The external values move with their row: index 1 is now Regular, whose only value is its
        // own text.
        assertEquals(Arrays.asList("Regular"), manager.getExternalValuesList().get(1));
    }

    @Test
    public void gridOrdinationOnAListWithoutThatColumnOrdersByDescription() {
        Field field = new Field();
        field.setFieldOrdinationOnGrid("peso");
        ListDataSource dataSource = source("b=Banana;a=Cereja;c=Ábaco");
        // "peso" names no column of this list, so ordering falls back to the description. Ábaco,
        // Banana, Cereja give identifiers c, b, a; with raw character codes Á would sort after B
        // and c would come last.
        dataSource.setOrderColumn(field.getFieldOrdinationOnGrid());
        ListableObject listableObject = dataSource.getBufferedData().toListableObject();
        DatasetColumnOrderOrShuffleOnListFieldManager manager = new DatasetColumnOrderOrShuffleOnListFieldManager(field,
                listableObject.getListIdentifiers(), listableObject.getListValues(), listableObject.getListObjectIds(),
                listableObject.getOrderColumnValues(), listableObject.getExternalValuesList());
        manager.doOrder();
        assertEquals(Arrays.asList("c", "b", "a"), manager.getOrderedIdentifiers());
    }

    @Test
    public void onlyAListOfOneRowGivesTheElementThatIsAnsweredOnItsOwn() {
        SimpleModel only = source("7=Sim").getFirstElementWhenUniqueListHasOneElement();
        assertEquals("7", only.getAlternativeId());
        assertEquals("Sim", only.getDescription());
        // Two rows or none both give null: a row comes back only when the list holds exactly one.
        assertNull(source("7=Sim;8=Não").getFirstElementWhenUniqueListHasOneElement());
        assertNull(source("").getFirstElementWhenUniqueListHasOneElement());
    }

    @Test
    public void emptyOrMissingListDataHasNoDataAndNoGrid() {
        assertFalse(source(null).hasData());
        // Blank entries between separators are dropped, leaving no rows at all.
        assertFalse(source(" ; ").hasData());
        // Even a valid row doesn't make a fixed list show as a grid.
        assertFalse(source("a=b").mustShowListAsGrid());
    }
}
