/*
 * Checks the SQLite schema that DataBaseManager builds, its upgrade through DataBaseUpdater, and
 * the data reset, all under Robolectric. The private static singleton is cleared by reflection
 * before and after each test, so each test builds its manager afresh against the test context. A
 * new manager must hold every table and report version 936. An upgrade from 935 to 936 on an
 * in-memory database must add missing tables and columns and keep existing rows. A version-1 file
 * must be replaced on start. A reset must empty the tables it lists and spare AGENT and
 * ACTIVITYHISTORICAL unless asked to clear them too.
 */
package com.cyvavik.umovandroid.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.TestUMovApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The schema of a new database, its upgrade, and the data reset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseSchemaTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        // Clearing here as well as in tearDown means getInstance always builds a manager from this
        // test's context, whatever ran earlier in the process.
        resetManager();
    }

    @After
    public void tearDown() throws Exception {
        resetManager();
    }

    /**
     * Sets the private static field "instance" to null so the next getInstance call creates a new
     * manager; renaming that field makes getDeclaredField throw NoSuchFieldException and fails
     * every test.
     */
    private static void resetManager() throws Exception {
        Field instance = DataBaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The table name is concatenated into the SQL, so callers pass only fixed names; COUNT(*)
     * always yields one row, so moveToFirst succeeds and an empty table gives 0.
     */
    private static int count(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void freshDatabaseHasEveryTable() {
        DataBaseManager manager = DataBaseManager.getInstance(context);
        Set<String> tables = new HashSet<>();
        // SQLite keeps table names as written in CREATE TABLE, so they are upper-cased here and
        // compared upper-cased below, making the check case-insensitive.
        try (Cursor cursor = manager.getSqLiteDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0).toUpperCase());
            }
        }
        // The tables cleared by a full reset are copied into a new list, so adding the tables no
        // reset touches leaves the manager's list unchanged.
        List<String> expected = new ArrayList<>(manager.getTablesToBeDropedOnDataReset(true));
        expected.addAll(Arrays.asList("ACTIVITYTASKCYCLEEXECUTIONHISTORICAL", "ADDITIONALITEMINFO", "LOCATIONDATAHISTORICAL",
                "SYNCPACKAGE", "TASKEXECUTIONMANAGERSTORABLE", "TASKFIELD", "VERSION"));
        for (String table : expected) {
            // The table name is the assertion message, so a failure names the missing table.
            assertTrue(table, tables.contains(table.toUpperCase()));
        }
        assertEquals(936, manager.getSqLiteDatabase().getVersion());
    }

    @Test
    public void upgradeAddsWhatIsMissingAndKeepsTheRows() {
        // A null path gives an in-memory database, here a partial old schema holding only TASK
        // without taskToken.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE TASK (id INTEGER PRIMARY KEY, description TEXT)");
        db.execSQL("INSERT INTO TASK (id, description) VALUES (7, 'Visita')");

        // Calls the updater directly, without DataBaseManager, so only the upgrade step itself
        // adds tables and columns.
        new DataBaseUpdater(context).upgradeToVersion(db, 935, 936);

        assertTrue(DataBaseManager.isColumnExists(db, "TASK", "taskToken"));
        assertTrue(DataBaseManager.isColumnExists(db, "AGENT", "id"));
        // Row 7 must survive, so the upgrade has to alter TASK rather than drop and recreate it.
        try (Cursor cursor = db.rawQuery("SELECT description FROM TASK WHERE id = 7", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Visita", cursor.getString(0));
        }
    }

    /** A device still holding a version-1 database: the app's start drops it instead of migrating. */
    @Test
    @Config(application = TestUMovApplication.class)
    public void startOnAVersionOneDatabaseDropsItWithoutCrashing() {
        // Deletes any file left behind so the manager opens exactly the version-1 file written
        // below.
        context.deleteDatabase("UMOV.db");
        SQLiteDatabase old = context.openOrCreateDatabase("UMOV.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE TASK (id INTEGER PRIMARY KEY)");
        old.setVersion(1);
        // Closed so the manager can open the same file itself; getInstance below must end at
        // version 936 with no exception.
        old.close();

        DataBaseManager manager = DataBaseManager.getInstance(context);

        assertEquals(936, manager.getSqLiteDatabase().getVersion());
    }

    @Test
    public void dataResetClearsWhatItNamesAndKeepsAgentAndHistory() {
        DataBaseManager manager = DataBaseManager.getInstance(context);
        SQLiteDatabase db = manager.getSqLiteDatabase();
        // One row each goes into two tables the reset clears and into the two tables it keeps when
        // passed false.
        db.execSQL("INSERT INTO TASK (id, description) VALUES (1, 'Tarefa')");
        db.execSQL("INSERT INTO ITEM (id, description) VALUES (2, 'Item')");
        db.execSQL("INSERT INTO AGENT (id) VALUES (3)");
        db.execSQL("INSERT INTO ACTIVITYHISTORICAL (id, taskId) VALUES (4, 1)");

        manager.deleteTablesContentOnDataReset(false);

        assertEquals(0, count(db, "TASK"));
        assertEquals(0, count(db, "ITEM"));
        assertEquals(1, count(db, "AGENT"));
        assertEquals(1, count(db, "ACTIVITYHISTORICAL"));

        // The same manager and handle are used again: with true, AGENT and ACTIVITYHISTORICAL are
        // emptied as well.
        manager.deleteTablesContentOnDataReset(true);
        assertEquals(0, count(db, "AGENT"));
        assertEquals(0, count(db, "ACTIVITYHISTORICAL"));
    }
}
