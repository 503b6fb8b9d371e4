/*
 * Checks the fields screen's decision actions by running each one with doAction and reading its
 * ActionResult: the next action chained, a message, and the undo or finish flags. Setup builds a
 * Robolectric activity and places three items in the TaskExecutionManager singleton, with the
 * second current at index 1, so moving next or previous has a neighbour on each side. It also sets
 * a current section. The TaskExecutionManager and DataBaseManager singletons and the
 * FieldsPagesManager instance are cleared before and after every test, so no flag or item list
 * carries over from one test to the next.
 */
package com.cyvavik.umovandroid.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.cyvavik.umovandroid.action.ActionActivityCheckDataBack;
import com.cyvavik.umovandroid.action.ActionActivityFieldsChangeItem;
import com.cyvavik.umovandroid.action.ActionActivityFieldsChangeItemWithoutSave;
import com.cyvavik.umovandroid.action.ActionActivityFieldsFinalizeActivity;
import com.cyvavik.umovandroid.action.ActionActivityFieldsFinalizeActivityWithoutSave;
import com.cyvavik.umovandroid.action.ActionActivityFieldsSaveAndChangeItem;
import com.cyvavik.umovandroid.action.ActionResult;
import com.cyvavik.umovandroid.action.ActionShowCompletedHistoricals;
import com.cyvavik.umovandroid.action.ActionShowSections;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules of the fields screen's item navigation, its finalize option and the check data back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreensFieldsNavigationRulesTest {

    /**
     * Robolectric activity handed to every action as its context.
     */
    private Activity activity;
    /**
     * Taken after reset; tests switch its item-list and section-list flags to choose which branch
     * an action takes.
     */
    private TaskExecutionManager manager;
    /**
     * Compared by identity with assertSame, so each test must use the same objects it placed in
     * the list.
     */
    private Item first;
    private Item second;
    private Item third;

    @Before
    public void setUp() throws Exception {
        // Cleared first so items, flags or a user-change mark left by an earlier test cannot steer
        // this one.
        reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = TaskExecutionManager.getInstance();
        first = item(1);
        second = item(2);
        third = item(3);
        // Wrapped in an ArrayList because Arrays.asList alone returns a fixed-size list.
        manager.setItems(new ArrayList<>(Arrays.asList(first, second, third)));
        // The index and the current item must agree: index 1 is second, with first at 0 and third
        // at 2 as the neighbours.
        manager.setCurrentItemIndex(1);
        manager.setCurrentItem(second);
        Section section = new Section();
        section.setId(10);
        manager.setCurrentSection(section);
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /**
     * Nulls the private static field "instance" of each singleton by reflection. A class without a
     * field of exactly that name throws NoSuchFieldException and fails the test;
     * FieldsPagesManager is released through its own method instead.
     */
    private static void reset() throws Exception {
        for (Class<?> singleton : new Class<?>[]{TaskExecutionManager.class, DataBaseManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        FieldsPagesManager.releaseInstance();
    }

    private static Item item(long id) {
        Item item = new Item();
        item.setId(id);
        item.setDescription("Item " + id);
        return item;
    }

    /**
     * The result is read only after doAction, since the action fills it while running.
     */
    private static ActionResult run(com.cyvavik.umovandroid.action.LinkedAction action) {
        action.doAction();
        return action.getResult();
    }

    @Test
    public void lastPageSavesAndMovesToTheNeighbourItem() {
        // The fourth argument false and the fifth true give the case the test name calls a
        // non-consultation last page; next from index 1 must chain a save aimed at third, index 2.
        ActionResult next = run(new ActionActivityFieldsChangeItem(activity, 2, ActionActivityFieldsChangeItem.MODE_NEXT_ITEM, false, true));
        ActionActivityFieldsSaveAndChangeItem save = (ActionActivityFieldsSaveAndChangeItem) next.getNextAction();
        assertSame(third, save.getItemToExecute());
        assertEquals(2, save.getItemIndexToExecute());

        // Runs on the same manager state as the step before, so the current item is still second
        // and previous must reach first at index 0.
        ActionResult previous = run(new ActionActivityFieldsChangeItem(activity, 2, ActionActivityFieldsChangeItem.MODE_PREVIOUS_ITEM, false, true));
        ActionActivityFieldsSaveAndChangeItem back = (ActionActivityFieldsSaveAndChangeItem) previous.getNextAction();
        assertSame(first, back.getItemToExecute());
        assertEquals(0, back.getItemIndexToExecute());
    }

    @Test
    public void consultationSectionChangesItemWithoutSavingEvenOnTheLastPage() {
        // The consultation flag set to true wins over the last-page flag, which is also true here:
        // the item changes without saving.
        ActionResult result = run(new ActionActivityFieldsChangeItem(activity, 0, ActionActivityFieldsChangeItem.MODE_NEXT_ITEM, true, true));
        assertTrue(result.getNextAction() instanceof ActionActivityFieldsChangeItemWithoutSave);
    }

    @Test
    public void userChangeOnAnEarlierPageStopsTheItemChange() {
        // Marks a user change in the shared FieldsPagesManager state; with the last-page flag
        // false, the change is refused with a message and an undo.
        FieldsPagesManager.getInstance().getValueChanged().setValueChangedByUser(true);
        ActionResult result = run(new ActionActivityFieldsChangeItem(activity, 0, ActionActivityFieldsChangeItem.MODE_NEXT_ITEM, false, false));
        assertNull(result.getNextAction());
        assertNotNull(result.getMessage());
        assertTrue(result.mustUndo());
    }

    @Test
    public void itemListFinalizesOnlyFromAnUntouchedFirstPage() {
        // Turned on for all three calls below, which differ only in page, flags and the
        // user-change mark.
        manager.setUsingItemList(true);
        ActionResult untouched = run(new ActionActivityFieldsFinalizeActivity(activity, 0, true, false));
        assertTrue(untouched.getNextAction() instanceof ActionActivityFieldsFinalizeActivityWithoutSave);

        // The same action from page 1 chains nothing and asks for an undo.
        ActionResult laterPage = run(new ActionActivityFieldsFinalizeActivity(activity, 1, false, true));
        assertNull(laterPage.getNextAction());
        assertTrue(laterPage.mustUndo());

        // Set only after the first call, so that call saw an untouched first page; the identical
        // call now fails.
        FieldsPagesManager.getInstance().getValueChanged().setValueChangedByUser(true);
        ActionResult changed = run(new ActionActivityFieldsFinalizeActivity(activity, 0, true, false));
        assertNull(changed.getNextAction());
        assertTrue(changed.mustUndo());
    }

    @Test
    public void checkDataBackReturnsWhereItCameFrom() {
        // The completed-historicals flow returns to that list; the section-list flag is still off
        // here.
        ActionResult completed = run(new ActionActivityCheckDataBack(activity, ActivityCheckDataPreviousFlow.COMPLETED_HISTORICALS_LIST, false));
        assertTrue(completed.getNextAction() instanceof ActionShowCompletedHistoricals);

        // With an unspecified flow and no section list there is nowhere to go back to, so the
        // activity finishes instead.
        ActionResult withoutSections = run(new ActionActivityCheckDataBack(activity, ActivityCheckDataPreviousFlow.UNSPECIFIED, false));
        assertNull(withoutSections.getNextAction());
        assertTrue(withoutSections.mustFinishActivity());

        // The only change from the call above; the same unspecified flow now leads to the
        // sections.
        manager.setUsingSectionList(true);
        ActionResult withSections = run(new ActionActivityCheckDataBack(activity, ActivityCheckDataPreviousFlow.UNSPECIFIED, false));
        assertTrue(withSections.getNextAction() instanceof ActionShowSections);

        // A true last argument blocks going back and yields a message, even for the section-fields
        // flow.
        ActionResult blocked = run(new ActionActivityCheckDataBack(activity, ActivityCheckDataPreviousFlow.SECTION_FIELDS, true));
        assertNull(blocked.getNextAction());
        assertNotNull(blocked.getMessage());
    }
}
