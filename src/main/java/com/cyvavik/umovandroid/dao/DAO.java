/*
 * Provides a generic base for SQLite table access. Subclasses supply three hooks: the criteria
 * that identifies a model's row, how to read a model from a cursor row, and how to write a model
 * into ContentValues. This class builds inserts, updates, deletes, counts and paged queries around
 * those hooks. Each operation obtains the database lazily through getDataBaseManager, and most
 * return a DataResult holding a success flag, an error message and, for queries, the models read
 * by cursorToList. Optional create and deletion listeners run before and after writes.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.listener.CreateListener;
import com.cyvavik.umovandroid.dao.listener.DeletionListener;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DAO<Model> {
    private final String tableName;
    private final Context context;
    /**
     * Filled on first call to getDataBaseManager, so construction never touches the database.
     */
    private DataBaseManager dataBaseManager;
    private CreateListener<Model> createListener;
    private DeletionListener<Model> deletionListener;

    /**
     * When true, retrieveAll reads the table in a single query instead of pages of getDefaultLimit
     * rows.
     */
    private boolean retrieveAllWithoutPagination;

    public DAO(String tableName, Context context) {
        this.context = context;
        this.tableName = tableName;
    }

    /**
     * Returns null when no order columns are given, which the query methods pass through as no
     * ORDER BY. Each column gets COLLATE NOCASE. For {"name","code"} with useOrderByDesc true the
     * result is "name COLLATE NOCASE, code COLLATE NOCASE DESC", and in SQL that DESC binds only
     * to the last term.
     */
    private String createOrderByClause() {
        String[] orderByCollumnNames = getOrderByCollumnNames();
        if (orderByCollumnNames == null || orderByCollumnNames.length == 0) {
            return null;
        }

        StringBuffer result = new StringBuffer();
        for (int i = 0; i < orderByCollumnNames.length; i++) {
            //Campos string mudam o collate para não ficar maiúsculo em primeiro lugar
            result.append(orderByCollumnNames[i] + " COLLATE NOCASE");
            if (i < orderByCollumnNames.length - 1) {
                result.append(", ");
            }
        }

        if (useOrderByDesc()) {
            result.append(" DESC");
        }

        return result.toString();
    }

    /**
     * The query yields minus (|MIN| + 1). A minimum of -3 gives -4, and a minimum of 5 gives -6.
     * On an empty table MIN is NULL, so the whole expression is NULL.
     */
    private String createQueryToNextMinorNegativeValue(String fieldName) {
        String contentSQL = "SELECT (ABS(MIN(" + fieldName + ")) + 1) * -1 FROM ";
        return contentSQL + tableName;
    }

    /**
     * Produces the "offset,count" text that SQLite accepts after LIMIT, for example offset 40 and
     * limit 20 give "40,20". A null or negative limit clears everything, offset included, and
     * returns "" so callers add no LIMIT at all. A limit of 0 is kept and gives "40,0".
     */
    private String formatLimit(Integer offset, Integer limit) {
        StringBuilder sb = new StringBuilder("");
        if (offset != null) {
            sb.append(offset.toString());
            sb.append(",");
        }
        if (limit != null && limit >= 0) {
            sb.append(limit.toString());
        } else {
            sb.delete(0, sb.length());
            sb.append("");
        }
        return sb.toString();
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public DataResult<Model> create(Model model) {
        return create(model, true);
    }

    /**
     * Closes the cursor itself in finally, even when a row read throws. A caller that also closes
     * it in its own finally closes the same cursor a second time.
     */
    protected List<Model> cursorToList(Cursor cursor, boolean readSimplified) {
        List<Model> result = new ArrayList<Model>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Simplified reads need readSimplifiedFromCursor to be overridden, because the
                    // base version throws.
                    if (readSimplified) {
                        result.add(readSimplifiedFromCursor(cursor));
                    } else {
                        result.add(readFromCursor(cursor));
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Exceptions raised while building the default criteria are caught here and turned into a
     * failed result.
     */
    public DataResult<Model> delete(Model model) {
        try {
            return delete(getDefaultCriteriaToCompare(model));
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao deletar registro na tabela " + tableName + ": " + ex.toString(), null);
        }
    }

    /**
     * A null where clause removes every row. The listener's per-row hooks are not used here, only
     * the beforeDeleteAll and afterDeleteAll pair.
     */
    public DataResult<Model> deleteAll() {
        try {
            SQLiteDatabase sqLiteDatabase = getDataBaseManager().getSqLiteDatabase();
            if (deletionListener != null) {
                deletionListener.beforeDeleteAll();
            }

            sqLiteDatabase.delete(tableName, null, null);

            if (deletionListener != null) {
                deletionListener.afterDeleteAll();
            }

            return new DataResult<Model>(true, "", null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao deletar todos os registro na tabela " + tableName + ": " + ex.toString(), null);
        }
    }

    /**
     * Keys {3, 7} build "delete from T where id in (3,7)", where the trailing comma is swapped for
     * ")". This goes through doQueryBySQL rather than delete(Criteria), so the deletion listener
     * is not called.
     */
    public DataResult<Model> deleteIn(Set<Long> primaryKeys) {
        try {
            StringBuilder deleteSQL = new StringBuilder("delete from " + getTableName() + " where " + getKeyField() + " in (");
            for (Long primaryKey : primaryKeys) {
                deleteSQL.append(primaryKey).append(',');
            }

            deleteSQL.deleteCharAt(deleteSQL.length() - 1).append(')');
            return doQueryBySQL(deleteSQL.toString());

        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao deletar registro na tabela através da cláusula in: " + tableName + ": " + ex.toString(), null);
        }
    }

    public DataResult<Model> deleteThroughNotInClause(String fieldName, List<Long> idsField) {
        // An empty or null list returns success without deleting anything.
        if (idsField == null || idsField.isEmpty()) {
            return new DataResult<Model>(true, "", null);
        }

        StringBuilder query = new StringBuilder();
        // Field "x" with [1, 2] builds "x not in (1,2)". Routing it through delete(Criteria) lets
        // the deletion listener see the affected rows.
        query.append(fieldName).append(" not in (");
        for (Long idField : idsField) {
            query.append(idField).append(',');
        }
        // substitui a última vírgula por fecha parênteses
        query.replace(query.length() - 1, query.length(), ")");
        return delete(new Criteria(query.toString()));
    }

    protected DataResult<Model> doQueryBySQL(String sql, Integer offset, Integer limit) {
        return doQueryBySQL(sql, offset, limit, false);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null instead of throwing when the query fails, which is why the callers check for
     * null before reading.
     */
    protected Cursor getCursorFromSQL(String sql) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDataBaseManager().getReadableDatabase();
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    public DataBaseManager getDataBaseManager() {
        if (dataBaseManager == null) {
            dataBaseManager = DataBaseManager.getInstance(context);
        }
        return dataBaseManager;
    }

    /**
     * Page size for retrieve and retrieveAll. Subclasses may override it to change how many rows
     * each query reads.
     */
    protected int getDefaultLimit() {
        return 500;
    }

    public String getKeyField() {
        return "id";
    }

    /**
     * Returns the value from the query built above. A NULL result, as on an empty table, makes
     * Long.parseLong throw, which is caught and returns -1. The trailing 0 is reached only when
     * the query returns no row.
     */
    public long getNextMinorNegativeValue(String columnName) {
        Cursor cursor = null;
        try {
            cursor = getDataBaseManager().getSqLiteDatabase().rawQuery(createQueryToNextMinorNegativeValue(columnName), null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return Long.parseLong(cursor.getString(0));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    protected String[] getOrderByCollumnNames() {
        return null;
    }

    public int getRecordsCount() {
        return getRecordsCount(null);
    }

    /**
     * Reads the first column of the first row as an int. Both an empty result and an error return
     * 0, so the two cannot be told apart.
     */
    protected int getRecordsCountBySQL(String sql) {
        Cursor cursor = null;
        try {
            cursor = getDataBaseManager().getSqLiteDatabase().rawQuery(sql, null);
            if (cursor.getCount() <= 0) {
                return 0;
            }
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Column list for simplified reads in retrieveAll. Null makes the query select every column.
     */
    protected String[] getSimplifiedCollumnNames() {
        return null;
    }

    String getTableName() {
        return tableName;
    }

    /**
     * getColumnIndex returns -1 for a column the cursor doesn't hold. Subclasses can use this to
     * read optional columns.
     */
    protected boolean isColumnOnCursor(Cursor cursor, String field) {
        return cursor.getColumnIndex(field) != -1;
    }

    protected boolean isRetrieveAllWithoutPagination() {
        return retrieveAllWithoutPagination;
    }

    /**
     * The criteria built here drives the model-based retrieve, update and delete.
     */
    protected abstract Criteria getDefaultCriteriaToCompare(Model model);

    protected abstract Model readFromCursor(Cursor cursor);

    protected Model readSimplifiedFromCursor(Cursor cursor) {
        throw new RuntimeException("readSimplifiedFromCursor method not implemented.");
    }

    public DataResult<Model> retrieve(Model model) {
        return retrieve(getDefaultCriteriaToCompare(model));
    }

    protected abstract void setContentValuesToCreateOrUpdate(Model model, ContentValues values);

    public DataResult<Model> update(Model model) {
        try {
            return update(model, getDefaultCriteriaToCompare(model));
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao atualizar registro na tabela " + tableName + ": " + ex.toString(), null);
        }
    }

    public boolean useOrderByDesc() {
        return false;
    }

    /**
     * beforeCreate runs before the values are built, so changes the listener makes to the model
     * are stored. The returned row id is written back only when setId is true and the model
     * implements AutoIncrementIndex, and this happens before afterCreate so that listener sees the
     * new id. insertOrThrow makes constraint failures land in the catch as a failed result.
     */
    public DataResult<Model> create(Model model, boolean setId) {
        try {
            SQLiteDatabase sqLiteDatabase = getDataBaseManager().getSqLiteDatabase();
            if (createListener != null) {
                createListener.beforeCreate(model);
            }
            ContentValues values = new ContentValues();
            setContentValuesToCreateOrUpdate(model, values);
            long recordId = sqLiteDatabase.insertOrThrow(tableName, null, values);
            if (setId && model instanceof AutoIncrementIndex) {
                ((AutoIncrementIndex) model).setId(Long.valueOf(String.valueOf(recordId)));
            }

            if (createListener != null) {
                createListener.afterCreate(model);
            }
            return new DataResult<Model>(true, "", null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao inserir na tabela " + tableName + ": " + ex.toString(), null);
        }
    }

    /**
     * " LIMIT offset,count" is appended only when formatLimit returns text, so the given SQL must
     * not already end in a LIMIT clause.
     */
    protected DataResult<Model> doQueryBySQL(String sql, Integer offset, Integer limit, boolean readSimplified) {
        Cursor cursor = null;
        StringBuilder sqlBuilder = new StringBuilder(sql);
        try {
            String limitToSQL = formatLimit(offset, limit);

            if (!TextUtils.isEmpty(limitToSQL)) {
                sqlBuilder.append(" LIMIT ");
                sqlBuilder.append(limitToSQL);
            }

            cursor = getDataBaseManager().getSqLiteDatabase().rawQuery(sqlBuilder.toString(), null);

            return new DataResult<Model>(true, "", cursorToList(cursor, readSimplified));
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao executar consulta " + sqlBuilder.toString() + ": " + ex.toString(), null);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * The criteria's toString() becomes the WHERE clause. A null criteria counts the whole table.
     */
    protected int getRecordsCount(Criteria criteria) {
        Cursor c = null;

        try {
            c = getDataBaseManager().getSqLiteDatabase().query(tableName, new String[]{"COUNT(*)"},
                    (criteria != null) ? criteria.toString() : null, null, null, null, null);

            if (c.getCount() <= 0) {
                return 0;
            }
            c.moveToFirst();
            return c.getInt(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            closeCursor(c);
        }
    }

    /**
     * Builds the same ContentValues as create, so every column the subclass writes is overwritten
     * on the matching rows.
     */
    protected DataResult<Model> update(Model model, Criteria criteria) {
        try {
            ContentValues values = new ContentValues();
            setContentValuesToCreateOrUpdate(model, values);
            return update(values, criteria);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao atualizar registro na tabela " + tableName + ": " + ex.toString(), null);
        }
    }

    protected DataResult<Model> retrieve(Criteria criteria) {
        return retrieve(criteria, null);
    }

    protected DataResult<Model> retrieve(Criteria criteria, Integer limit) {
        return retrieve(criteria, null, limit);
    }

    protected DataResult<Model> retrieve(Criteria criteria, boolean simplified, Integer offset, Integer limit) {
        return retrieve(false, criteria, simplified, offset, limit);
    }

    protected DataResult<Model> retrieve(Criteria criteria, Integer offset, Integer limit) {
        return retrieve(criteria, false, offset, limit);
    }

    /**
     * Reads in pages of getDefaultLimit rows, capping the last page at what remains of the
     * requested limit. With page size 500, offset 0 and limit 1200, it reads 500 at offset 0, 500
     * at offset 500, then 200 at offset 1000. That last page is smaller than 500, so the loop
     * stops at 1200 rows. With a null limit it keeps reading pages of 500 until one comes back
     * short or empty.
     */
    protected DataResult<Model> retrieve(boolean distinct, String[] collumns, Criteria criteria, boolean simplified, Integer offset, Integer limit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDataBaseManager().getReadableDatabase();
            List<Model> result = new ArrayList<Model>();
            // A negative or null offset starts at the first row, and a null limit becomes -1,
            // meaning no cap.
            int intOffset = offset == null || offset < 0 ? 0 : offset;
            int intLimit = limit != null ? limit : -1;

            int defaultLimit = getDefaultLimit();
            int i = 0;

            while (true) {
                int currentLimit = defaultLimit;
                // Shrinks the page only when fewer than a full page remain of the requested limit.
                if (intLimit >= 0 && intLimit - result.size() < defaultLimit) {
                    currentLimit = intLimit - result.size();
                }

                cursor = database.query(distinct, tableName, collumns,
                        criteria != null ? criteria.toString() : null, null, null, null, createOrderByClause(),
                        formatLimit(intOffset + (i * defaultLimit), currentLimit));

                List<Model> sublist = cursorToList(cursor, simplified);
                result.addAll(sublist);
                i++;
                // Stops on an empty page, on a short page (no more rows), or after a capped page
                // (the limit is reached).
                if (sublist.size() <= 0 || sublist.size() != currentLimit || currentLimit != defaultLimit) {
                    break;
                }
            }

            return new DataResult<Model>(true, "", result);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao consultar registro na tabela " + tableName + ": " + ex.toString(), null);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * A null criteria updates every row in the table.
     */
    protected DataResult<Model> update(ContentValues values, Criteria criteria) {
        try {
            getDataBaseManager().getSqLiteDatabase().update(tableName, values, criteria != null ? criteria.toString() : null, null);
            return new DataResult<Model>(true, "", null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao atualizar registro na tabela " + tableName + ": " + ex.toString(), null);
        }
    }

    protected DataResult<Model> delete(Criteria criteria) {
        try {
            List<Model> listToDelete = null;
            // The rows are read before deleting them, and only when a listener is set, so
            // beforeDelete and afterDelete receive the models that match the criteria.
            if (deletionListener != null) {
                listToDelete = retrieve(criteria).getQueryResult();
                deletionListener.beforeDelete(listToDelete);
            }

            SQLiteDatabase sqLiteDatabase = getDataBaseManager().getSqLiteDatabase();
            sqLiteDatabase.delete(tableName, criteria != null ? criteria.toString() : null, null);
            if (deletionListener != null) {
                deletionListener.afterDelete(listToDelete);
            }

            return new DataResult<Model>(true, "", null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao deletar registro na tabela " + tableName + ": " + ex.toString(), null);
        }
    }

    protected DataResult<Model> retrieve(boolean distinct, Criteria criteria, boolean simplified, Integer offset, Integer limit) {
        return retrieve(distinct, null, criteria, simplified, offset, limit);
    }


    /**
     * Runs the SQL as given, with no LIMIT added.
     */
    protected DataResult<Model> doQueryBySQL(String sql, boolean readSimplified) {
        Cursor cursor = null;
        try {
            cursor = getDataBaseManager().getSqLiteDatabase().rawQuery(sql, null);
            return new DataResult<Model>(true, "", cursorToList(cursor, readSimplified));
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao executar consulta " + sql + ": " + ex.toString(), null);
        } finally {
            closeCursor(cursor);
        }
    }

    public DataResult<Model> retrieveAll() {
        return retrieveAll(false);
    }

    protected DataResult<Model> doQueryBySQL(String sql) {
        return doQueryBySQL(sql, false);
    }

    /**
     * Unlike the other raw queries, this passes selectionArgs so the SQL can use "?" placeholders.
     */
    protected DataResult<Model> retrieve(String sql, String... selectionArgs) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDataBaseManager().getReadableDatabase();
            List<Model> result = new ArrayList<Model>();

            cursor = database.rawQuery(sql, selectionArgs);

            result.addAll(cursorToList(cursor, false));
            return new DataResult<Model>(true, "", result);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao consultar registro na tabela " + tableName + ": " + ex, null);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Paged mode first counts the rows, then reads ceil(count / page size) pages. A count of 1001
     * with page size 500 gives 3 pages at offsets 0, 500 and 1000. A count of 0, including a
     * failed count, reads no pages and returns an empty successful result.
     */
    public DataResult<Model> retrieveAll(boolean simplified) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDataBaseManager().getReadableDatabase();

            List<Model> result = new ArrayList<Model>();
            if (!isRetrieveAllWithoutPagination()) {
                int defaultLimit = getDefaultLimit();
                int intervals = (int) Math.ceil((double) getRecordsCount() / defaultLimit);
                for (int i = 0; i < intervals; i++) {
                    cursor = database.query(tableName, simplified ? getSimplifiedCollumnNames() : null, null, null, null, null,
                            createOrderByClause(), formatLimit(i * defaultLimit, defaultLimit));
                    result.addAll(cursorToList(cursor, simplified));
                }
            } else {
                cursor = database.query(tableName, simplified ? getSimplifiedCollumnNames() : null, null, null, null, null,
                        createOrderByClause());
                result.addAll(cursorToList(cursor, simplified));
            }

            return new DataResult<Model>(true, "", result);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new DataResult<Model>(false, "Erro ao consultar todos os registros na tabela " + tableName + ": " + ex, null);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Reads the first column of every row as a long. The HashSet drops repeats either way, so
     * distinct only changes the SQL that runs. If the query fails, the set is empty.
     */
    public HashSet<Long> retrieveAllByFieldLongType(String field, boolean distinct) {
        HashSet<Long> ids = new HashSet<Long>();
        Cursor cursor;
        if (distinct) {
            cursor = getCursorFromSQL("select distinct " + field + " from " + getTableName());
        } else {
            cursor = getCursorFromSQL("select " + field + " from " + getTableName());
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ids.add(cursor.getLong(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                closeCursor(cursor);
            }
        }

        return ids;
    }

    /**
     * Same as the non-distinct form above. A failed query yields an empty set.
     */
    public HashSet<Long> retrieveAllIds(String field) {
        HashSet<Long> ids = new HashSet<Long>();
        Cursor cursor = getCursorFromSQL("select " + field +  " from " + getTableName());
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ids.add(cursor.getLong(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                closeCursor(cursor);
            }
        }

        return ids;
    }

    /**
     * Filters on the literal column "id" rather than getKeyField. It returns the first match, or
     * null when no row matches.
     */
    public Model retrieveById(long id) {
        DataResult<Model> dataResult = retrieve(new Criteria("id", Long.valueOf(id)));
        return dataResult.getQueryResult().size() > 0 ? dataResult.getQueryResult().get(0) : null;
    }

    /**
     * Builds an IN criteria on the column "id" from the given list.
     */
    public DataResult<Model> retrieveByIds(List<Long> ids) {
        return retrieve(new Criteria("id", "IN", ids));
    }

    /**
     * Replaces any previous listener. Passing null turns the create hooks off.
     */
    public void setCreateListener(CreateListener<Model> createListener) {
        this.createListener = createListener;
    }

    /**
     * Setting this listener also makes delete(Criteria) query the rows before deleting them.
     */
    public void setDeletionListener(DeletionListener<Model> deletionListener) {
        this.deletionListener = deletionListener;
    }
}
