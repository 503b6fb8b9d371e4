/*
 * Checks that a list data source built from a custom entity spec reads its rows from entries
 * stored through the entry service, and keeps only the entity the spec names. Entries are stored
 * first. The factory then builds the source, and its buffered data is turned into parallel lists
 * in which one index picks the same row in every list.
 */
package com.cyvavik.umovandroid.listdatasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A list field whose options are the stored entries of a custom entity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "pt-rBR")
public class ListDataSourceCustomEntityTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Stores one entry and fails the test at once if the service refuses it, so a later row count
     * never hides a failed insert.
     */
    private void entry(long id, long customEntityId, String alternativeId, String description) {
        CustomEntityEntry entry = new CustomEntityEntry();
        entry.setId(id);
        entry.setCustomEntityId(customEntityId);
        entry.setAlternativeId(alternativeId);
        entry.setDescription(description);
        assertTrue(new CustomEntityEntryService(context).create(entry).isOk());
    }

    @Test
    public void entriesOfTheNamedEntityOnlyBecomeRowsWithTheirColumns() {
        entry(1, 50, "C1", "Cliente Um");
        entry(2, 50, "C2", "Cliente Dois");
        // This entry belongs to entity 51, so it must not appear among the two rows of entity 50.
        entry(3, 51, "X", "Outra entidade");

        ListDataSource dataSource = new ListDataSourceFactory(context, null).createDataSource("CE:50:alternativeId,description", 9L);
        ListableObject rows = dataSource.getBufferedData().toListableObject();

        assertEquals(50L, dataSource.getCustomEntityId());
        assertTrue(dataSource.mustShowListAsGrid());
        assertEquals(2, rows.getListIdentifiers().size());
        // The row order isn't asserted, so the second row is found by its identifier, which is the
        // entry's alternative ID.
        int second = rows.getListIdentifiers().indexOf("C2");
        assertEquals("Cliente Dois", rows.getListValues().get(second));
        // The object ID is the entry's numeric ID as text, while the identifier is its alternative
        // ID.
        assertEquals("2", rows.getListObjectIds().get(second));
        assertEquals(Arrays.asList("C2", "Cliente Dois"), rows.getExternalValuesList().get(second));
        // The column titles come out in Portuguese because the class runs with the pt-rBR
        // qualifier.
        assertEquals(Arrays.asList("Identificador", "Descrição"), dataSource.getBufferedData().getFieldsNamesToShow());
    }
}
