/*
 * Tests RetroalimentationRollbackService. Each rollback row records, for one custom field value
 * (record id and field 7), a reverse operator and an amount, tied to activity historical 1, a
 * section and an item. Canceling applies the reverse operator to the stored internal value and
 * removes the rows it applied. An item cancel applies only that item's row, while a section cancel
 * applies and clears every row of section 5. DataBaseManager's static instance is nulled by
 * reflection around each test.
 */
package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.RetroalimentationRollback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Canceling an item or a section undoes what retroalimentation added to or took from custom field values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesRetroalimentationRollbackTest {
    private Context context;
    private CustomFieldValueService customFieldValueService;
    private RetroalimentationRollbackService rollbackService;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        resetManager();
        customFieldValueService = new CustomFieldValueService(context);
        rollbackService = new RetroalimentationRollbackService(context);
    }

    @After
    public void tearDown() throws Exception {
        resetManager();
    }

    private static void resetManager() throws Exception {
        Field instance = DataBaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Internal and external values start equal; field 7 is the one every rollback row refers to.
     */
    private void value(long centralId, long recordId, String value) {
        CustomFieldValue customFieldValue = new CustomFieldValue();
        customFieldValue.setCentralId(centralId);
        customFieldValue.setCustomFieldId(7);
        customFieldValue.setRecordId(recordId);
        customFieldValue.setEntityType(CustomFieldEntityType.ITEM);
        customFieldValue.setInternalValue(value);
        customFieldValue.setExternalValue(value);
        customFieldValueService.create(customFieldValue);
    }

    /**
     * The amount is stored as a string in the section field value, and the operator is stored as
     * the text given.
     */
    private void rollback(long recordId, long sectionId, long itemId, String reverseOperator, String amount) {
        RetroalimentationRollback rollback = new RetroalimentationRollback();
        rollback.setEntityType(CustomFieldEntityType.ITEM);
        rollback.setRecordId(recordId);
        rollback.setCustomFieldId(7);
        rollback.setReverseOperator(reverseOperator);
        rollback.setActivityHistoricalId(1);
        rollback.setSectionId(sectionId);
        rollback.setItemId(itemId);
        rollback.setSectionFieldValue(amount);
        rollbackService.create(rollback);
    }

    private String valueOf(long recordId) {
        // Reads the internal value of the first match, so each record id must hold only one value
        // for field 7.
        return customFieldValueService.retrieveByRecordIdAndCustomFieldId(recordId, 7).getFirstElementFromQueryResult().getInternalValue();
    }

    @Test
    public void cancelingAnItemUndoesOnlyThatItemsIncrease() {
        value(100, 1, "13");
        value(101, 2, "20");
        // Record 1 holds 13 with a decrease of 3 for item 1; record 2 holds 20 with a decrease of
        // 4 for item 2.
        rollback(1, 5, 1, "decrease", "3");
        rollback(2, 5, 2, "decrease", "4");

        // Only the first row applies: 13 - 3 = 10, record 2 stays at 20, and item 2's row is the
        // one left.
        rollbackService.doRollbackOnCancelItem(1, 5, 1, 0);

        assertEquals("10", valueOf(1));
        assertEquals("20", valueOf(2));
        assertEquals(1, rollbackService.retrieveAll().getQueryResult().size());
    }

    @Test
    public void cancelingASectionGivesBackWhatADecreaseTookAndClearsItsRollbacks() {
        value(100, 1, "5");
        // Two increase rows for record 1 from items 1 and 3 of section 5, with amounts 2 and 1.
        rollback(1, 5, 1, "increase", "2");
        rollback(1, 5, 3, "increase", "1");

        // Both rows apply to record 1: 5 + 2 + 1 = 8, and both rows are removed.
        rollbackService.doRollbackOnCancelSection(1, 5);

        assertEquals("8", valueOf(1));
        assertTrue(rollbackService.retrieveAll().getQueryResult().isEmpty());
    }
}
