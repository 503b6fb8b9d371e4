/*
 * Maps MediaHistorical objects to the MEDIAHISTORICALREADYTOBESENT table through the generic DAO
 * base, with rows ordered by id. Beyond the base operations, it splits the queued media into rows
 * that can be sent and rows that cannot. A media row is held back while a row in
 * FIELDHISTORICALREADYTOBESENT shares its mediaIdentifier, or a row in
 * ACTIVITYHISTORICALREADYTOBESENT has it as photoIdentifier. The count and the two retrieve
 * methods spell out these conditions in separate SQL strings, so a change to one has to be
 * mirrored in the others. The identifier lives in mediaIdentifier here, and syncCounter and
 * noImageErrorCounter are also kept.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MediaHistorical;

public class MediaHistoricalReadyToBeSentDAO extends DAO<MediaHistorical> {

    public MediaHistoricalReadyToBeSentDAO(Context context) {
        super("MEDIAHISTORICALREADYTOBESENT", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    /**
     * Counts the same rows that retrieveRecordsThatCanBeSent returns, without the ordering. Each
     * fragment ends with a space so the concatenated pieces stay separate words.
     */
    public int getRecordsCountThatCanBeSent(){
        String sql = "select count(*) from MEDIAHISTORICALREADYTOBESENT as MH ";
        sql += "where ";
        sql += "not exists (select 1 from FIELDHISTORICALREADYTOBESENT as FH where MH.mediaIdentifier = FH.mediaIdentifier) ";
        sql += "and ";
        sql += "not exists (select 1 from ACTIVITYHISTORICALREADYTOBESENT as AH where MH.mediaIdentifier = AH.photoIdentifier)";

        return this.getRecordsCountBySQL(sql);
    }

    public DataResult<MediaHistorical> replaceTaskIdWithCentralId(long oldTaskId, long centralId){
        Criteria criteria = new Criteria("taskId", oldTaskId);

        ContentValues values = new ContentValues();
        values.put("taskId", centralId);
        return this.update(values, criteria);
    }

    /**
     * Returns rows whose identifier appears in neither of the other tables. A row whose
     * mediaIdentifier is NULL matches nothing, since an SQL comparison with NULL is never true, so
     * it always lands in this result.
     */
    public DataResult<MediaHistorical> retrieveRecordsThatCanBeSent(){
        String sql = "select * from MEDIAHISTORICALREADYTOBESENT as MH ";
        sql += "where ";
        sql += "not exists (select 1 from FIELDHISTORICALREADYTOBESENT as FH where MH.mediaIdentifier = FH.mediaIdentifier) ";
        sql += "and ";
        sql += "not exists (select 1 from ACTIVITYHISTORICALREADYTOBESENT as AH where MH.mediaIdentifier = AH.photoIdentifier) ";
        sql += "order by MH.id";

        return this.doQueryBySQL(sql);
    }

    /**
     * This is the exact complement of retrieveRecordsThatCanBeSent: the negation of "not exists A
     * and not exists B" is "exists A or exists B", so every row falls in exactly one of the two
     * results. For example, a row whose identifier appears only in ACTIVITYHISTORICALREADYTOBESENT
     * fails the second condition there and satisfies the or here.
     */
    public DataResult<MediaHistorical> retrieveRecordsThatCannotBeSent(){
        String sql = "select * from MEDIAHISTORICALREADYTOBESENT as MH ";
        sql += "where ";
        sql += "exists (select 1 from FIELDHISTORICALREADYTOBESENT as FH where MH.mediaIdentifier = FH.mediaIdentifier) ";
        sql += "or ";
        sql += "exists (select 1 from ACTIVITYHISTORICALREADYTOBESENT as AH where MH.mediaIdentifier = AH.photoIdentifier) ";
        sql += "order by MH.id";

        return this.doQueryBySQL(sql);
    }

    /**
     * Returns true when at least one queued media row belongs to the given activity historical id,
     * and false for zero rows.
     */
    public boolean thereAreMediaHistoricalReadyToBeSentByActivityHistorical(long activityHistoricalId){
        return this.getRecordsCount(new Criteria("activityHistoricalId", activityHistoricalId)) > 0;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(MediaHistorical mediaHistorical) {
        return new Criteria("id", mediaHistorical.getId());
    }

    /**
     * Unlike the PHOTOHISTORICAL mapping, there is no photo blob or completed flag here. Any
     * listed column missing from the cursor makes getColumnIndexOrThrow throw.
     */
    @Override
    protected MediaHistorical readFromCursor(Cursor c) {
        MediaHistorical mediaHistorical = new MediaHistorical();

        mediaHistorical.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        mediaHistorical.setTaskId(c.getLong(c.getColumnIndexOrThrow("taskId")));
        mediaHistorical.setActivityId(c.getLong(c.getColumnIndexOrThrow("activityId")));
        mediaHistorical.setActivityHistoricalId(c.getLong(c.getColumnIndexOrThrow("activityHistoricalId")));
        mediaHistorical.setSyncCounter(c.getLong(c.getColumnIndexOrThrow("syncCounter")));
        mediaHistorical.setIdentifier(c.getString(c.getColumnIndexOrThrow("mediaIdentifier")));
        mediaHistorical.setMediaNumber(c.getInt(c.getColumnIndexOrThrow("photoNumber")));
        mediaHistorical.setMediaByMediaField(c.getInt(c.getColumnIndexOrThrow("imageByFieldImage")) == 1);
        mediaHistorical.setBytesSent(c.getInt(c.getColumnIndexOrThrow("bytesSent")));
        mediaHistorical.setLastPackageSent(c.getInt(c.getColumnIndexOrThrow("lastPackageSent")));
        mediaHistorical.setMediaType(c.getInt(c.getColumnIndexOrThrow("mediaType")));
        mediaHistorical.setFileNameWithPath(c.getString(c.getColumnIndexOrThrow("fileNameWithPath")));
        mediaHistorical.setNoImageErrorCounter(c.getInt(c.getColumnIndexOrThrow("noImageErrorCounter")));
        return mediaHistorical;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(MediaHistorical mediaHistorical, ContentValues values) {
        // The id is always written, including zero, unlike MediaHistoricalDAO, which skips a zero
        // id.
        values.put("id", mediaHistorical.getId());
        values.put("taskId", mediaHistorical.getTaskId());
        values.put("activityId", mediaHistorical.getActivityId());
        values.put("activityHistoricalId", mediaHistorical.getActivityHistoricalId());
        values.put("syncCounter", mediaHistorical.getSyncCounter());
        values.put("mediaIdentifier", mediaHistorical.getIdentifier());
        values.put("photoNumber", mediaHistorical.getMediaNumber());
        values.put("imageByFieldImage", mediaHistorical.isMediaByMediaField());
        values.put("bytesSent", mediaHistorical.getBytesSent());
        values.put("lastPackageSent", mediaHistorical.getLastPackageSent());
        values.put("mediaType", mediaHistorical.getMediaType());
        values.put("fileNameWithPath", mediaHistorical.getFileNameWithPath());
        values.put("noImageErrorCounter", mediaHistorical.getNoImageErrorCounter());
    }
}
