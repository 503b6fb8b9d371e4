/*
 * Owns the app's single SQLite connection to the UMOV.db file as a lazily created singleton whose
 * schema version comes from VersionService, so SQLiteOpenHelper runs onCreate on a new file and
 * onUpgrade when the stored version differs. The constructor opens a writable database at once,
 * which triggers those callbacks, and getSqLiteDatabase reopens the connection if it was closed.
 * onUpgrade either wipes the file through dropTables or hands migration to DataBaseUpdater.
 * Callers run transactions through begin, setTransactionSuccessful and end, in that order. Data
 * resets empty a fixed list of tables with DELETE, optionally including the historical tables.
 */
package com.cyvavik.umovandroid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.VersionService;

import java.util.ArrayList;
import java.util.List;

public class DataBaseManager extends SQLiteOpenHelper {

	/**
	 * Used to build the creator and updater, to delete the database file and to reset the custom
	 * theme.
	 */
	private final Context appContext;

	// Database Name
	private static final String DATABASE_NAME = "UMOV.db";

	/**
	 * Shared by every getInstance call; once it is set, the context and databaseName passed to
	 * later calls are ignored.
	 */
	private static DataBaseManager instance;

	/**
	 * Opened writable in the constructor and used directly by deleteTablesContent and
	 * closeDataBase; getSqLiteDatabase replaces it when it is closed.
	 */
	private SQLiteDatabase database;

	private DataBaseManager(Context context, String databaseName) {
		// The version is looked up before super runs, because SQLiteOpenHelper compares it with
		// the file's stored version to choose between onCreate and onUpgrade.
		super(context, databaseName, null, getCurrentDBVersion(context));
		this.appContext = context;
		// Opening here makes creation or upgrade run during the first getInstance call rather than
		// on the first query.
		database = getWritableDatabase();
	}

	private static int getCurrentDBVersion(Context context) {
		VersionService versionService = new VersionService(context);
		return versionService.getCurrentDBVersion();
	}

	public static synchronized DataBaseManager getInstance(Context context) {
		return getInstance(context, DATABASE_NAME);
	}

	/**
	 * Only the first call's name takes effect; for example, getInstance(ctx, "other.db") after
	 * getInstance(ctx) still returns the UMOV.db instance.
	 */
	public static synchronized DataBaseManager getInstance(Context context, String databaseName) {
		if (instance == null) {
			instance = new DataBaseManager(context, databaseName);
		}
		return instance;
	}

    /**
     * Check if column exists
     * @return true if column exists or cannot be checked, false otherwise
     */
    public static boolean isColumnExists(SQLiteDatabase db, String tableName, String columnToCheck) {

        // Empty names are reported as existing, so a caller that adds missing columns makes no
        // change for them.
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(columnToCheck)) {
            return true;
        }

        boolean isColumnExists = false;

        Cursor cursor = null;
        try {

            cursor = db.rawQuery(String.format("PRAGMA table_info('%s');", tableName), null);

            if (cursor.moveToFirst()) {
                do {
                    String columnName = cursor.getString(1);
                    if (columnName.equals(columnToCheck)) {
                        isColumnExists = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {

            e.printStackTrace();

            // A failed query also counts as existing, which matches the documented case where the
            // column cannot be checked.
            isColumnExists = true;

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return isColumnExists;
    }

	public void beginDatabaseTransaction() {
		// Goes through getWritableDatabase rather than the cached field; pair it with
		// setTransactionSuccessful and endDataBaseTransaction.
		this.getWritableDatabase().beginTransaction();
	}

    public void closeDataBase() {
        if(this.database != null && this.database.isOpen())
            this.database.close();
    }

    public void deleteTablesContent(List<String> tableNames) {
        for(String tableName : tableNames){
            // Runs on the cached connection, so each DELETE stands alone unless the caller has
            // already begun a transaction.
            database.execSQL("DELETE FROM " + tableName);
        }
    }

    public void deleteTablesContentOnDataReset(boolean includeHistoricalData){
        List<String> tables = getTablesToBeDropedOnDataReset(includeHistoricalData);
        deleteTablesContent(tables);
    }

	public void dropTables() {
		// The connection is closed before the file is deleted, and afterwards the cached system
		// parameters and the custom theme are cleared as well.
		closeDataBase();
		appContext.deleteDatabase(DATABASE_NAME);
		SystemParametersService.releaseInstanceSystemParameters();
		new CustomThemeService(appContext).setCustomTheme(null);
	}

	public void endDataBaseTransaction() {
		this.getWritableDatabase().endTransaction();
	}

	public SQLiteDatabase getSqLiteDatabase(){
		synchronized (instance) {
			if(database == null || !database.isOpen()) {
				database = this.getWritableDatabase();
			}
			return database;
		}
	}

	/**
	 * Names come back in insertion order and are deleted in that order; with includeHistoricalData
	 * false, the agent, system-parameter, historical and ready-to-be-sent tables are kept.
	 */
	public List<String> getTablesToBeDropedOnDataReset(boolean includeHistoricalData) {
		List<String> tables = new ArrayList<>();

		tables.add("ACTIVITYTASK");
		tables.add("ENABLEDACTIVITY");
		tables.add("FIELD");
		tables.add("ITEM");
		tables.add("ITEMGROUP");
		tables.add("LANGUAGE");
		tables.add("LOCATION");
		tables.add("LOCATIONITEM");
		tables.add("LOCATIONFIELD");
		tables.add("LOCATIONFIELDVALUE");
		tables.add("SECTION");
		tables.add("TASK");
        tables.add("TASKITEM");
        tables.add("TASKCONFERENCE");
        tables.add("VALIDATIONEXPRESSION");
        tables.add("VALUEEXPRESSION");
		tables.add("CUSTOMTHEME");
		tables.add("MASTERGROUP");
		tables.add("ACTIVITYTYPE");
        tables.add("TASKACTIVITYTASKRELATIONSHIP");
		tables.add("CUSTOMENTITY");
		tables.add("CUSTOMENTITYENTRY");
		tables.add("CUSTOMFIELD");
        tables.add("CUSTOMFIELDVALUE");
        tables.add("DASHBOARD");
        tables.add("ANCESTORACTIVITYTASK");
        tables.add("ITEMMIX");
        tables.add("LOCATIONTYPE");
        tables.add("GEOCOORDINATECAPTUREPOLICY");
        tables.add("MULTIMEDIALINKS");
        tables.add("MESSAGE");
        tables.add("CONFIRMREADMESSAGE");
        tables.add("CONVERSATIONMESSAGE");
        tables.add("SECTIONITEM");
        tables.add("SECTIONITEMGROUP");
        tables.add("TaskExceededExecutionTime");
        tables.add("CHECKINCHECKOUTDATA");
        tables.add("ITEMSTAGS");
        tables.add("DELETEDTASKS");
        tables.add("FEATURETOGGLE");
        tables.add("ACTIVITYLOCATIONMIX");
        tables.add("TASKTYPE");
        tables.add("CONNECTOR");
        tables.add("ACTION");
        tables.add("PLATFORMEVENT");
        tables.add("SEARCHITEMSSETTINGS");
		tables.add("MOBILEPARAMETERS");

		tables.add("RETROALIMENTATIONROLLBACK");
		tables.add("WORKINGJOURNEYSCHEDULE");

        // The agent and system parameters are cleared only on a full reset, together with the
        // records waiting to be sent.
        if (includeHistoricalData) {
            tables.add("AGENT");
            tables.add("SYSTEMPARAMETERS");
            tables.add("ACTIVITYHISTORICAL");
            tables.add("FIELDHISTORICAL");
            tables.add("PHOTOHISTORICAL");
            tables.add("GEOPOSITIONHISTORICAL");
            tables.add("ACTIVITYHISTORICALREADYTOBESENT");
            tables.add("FIELDHISTORICALREADYTOBESENT");
            tables.add("MEDIAHISTORICALREADYTOBESENT");
            tables.add("TASKEXECUTIONHISTORICAL");
            tables.add("DUPLICATEDTASKHISTORICAL");
            tables.add("WORKINGJOURNEYREADYTOBESENT");
            tables.add("EXECUTIONSTATE");
            tables.add("INFOHISTORICAL");
            tables.add("MESSAGEHISTORICAL");
            tables.add("SUSPENDEDACTIVITYANDTASK");
            tables.add("WORKINGJOURNEY");
            tables.add("TIMEWORKINTERVALS");
            tables.add("TASKEXECUTIONHISTORICALREADYTOBESENT");
            tables.add("TaskGPSState");

            tables.add("ACTIVITYTASKCYCLEEXECUTIONHISTORICALREADYTOBESENT");
        }

        return tables;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DataBaseCreator dataBaseCreator = new DataBaseCreator(appContext);
		// The version is read again here, so the creator builds the schema for the same number
		// that was given to super.
		dataBaseCreator.createDatabase(db, getCurrentDBVersion(appContext));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Version 1 and any downgrade are not migrated, so the whole file is deleted; for example,
		// going from 5 to 3 drops everything, while going from 3 to 5 goes to the updater.
		if ((oldVersion == 1) || (newVersion < oldVersion)) {

			this.dropTables();
            // The sync counters are cleared together with the data they describe.
            SyncCounterAndVerbasService.getInstance().clear();

		} else {

			DataBaseUpdater dataBaseUpdater = new DataBaseUpdater(appContext);
			// The updater receives both version numbers and works on the db handle the helper
			// passed in.
			dataBaseUpdater.upgradeToVersion(db, oldVersion, newVersion);

		}
	}

	public void setTransactionSuccessful() {
		// Marks the open transaction for commit; without this call, endDataBaseTransaction rolls
		// it back.
		this.getWritableDatabase().setTransactionSuccessful();
	}

}
