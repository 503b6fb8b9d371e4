/*
 * Maps media records of the PHOTOHISTORICAL table to and from MediaHistorical objects, on top of
 * the generic DAO base. The base receives the table name and calls back into the overrides below
 * for ordering, row matching, reading cursors and building write values. The public methods build
 * Criteria filters, mostly on activityHistoricalId or taskId, and pass them to the base delete,
 * update, retrieve and count calls. One deletion instead runs raw SQL through doQueryBySQL.
 * Written rows carry the same thirteen columns that readFromCursor reads back.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MediaHistorical;

public class MediaHistoricalDAO extends DAO<MediaHistorical> {

    public MediaHistoricalDAO(Context context) {
        super("PHOTOHISTORICAL", context);
    }

    /**
     * Deletes only rows that match all four conditions at once: the activity historical id,
     * imageByFieldImage false, photoIdentifier equal to the activity historical's identifier, and
     * mediaType 1. retrieveActivityTaskImagesByTaskIdAndActivityTask filters on mediaType 0
     * instead. The argument must be non-null, since its id and identifier are read directly.
     */
    public DataResult<MediaHistorical> deleteAudioByActivityTaskOnStartCancelOrSuspendActivityTask(ActivityHistorical activityHistorical) {
        Criteria criteria = new Criteria("activityHistoricalId", activityHistorical.getId());
        criteria.and("imageByFieldImage", Boolean.FALSE);
        criteria.and("photoIdentifier", activityHistorical.getIdentifier());
        criteria.and("mediaType", 1);

        return this.delete(criteria);
    }

    public DataResult<MediaHistorical> deleteByActivityHistoricalId(long activityHistoricalId){
        return this.delete(new Criteria("activityHistoricalId", activityHistoricalId));
    }

    /**
     * Runs a plain SQL delete through doQueryBySQL rather than the base delete(criteria) used by
     * deleteByActivityHistoricalId, and reports only whether the result is ok. The id is a long,
     * so concatenation yields only digits; for example, 42 gives "... where activityHistoricalId =
     * 42".
     */
    public boolean deleteByActivityHistoricalWithoutRemoveMediaFilesOnStorage(long activityHistoricalId){
        String sql = "delete from PHOTOHISTORICAL where activityHistoricalId = " + activityHistoricalId;
        return this.doQueryBySQL(sql).isOk();
    }

    public int getTotalMediasFromActivityHistorical(long activityHistoricalId){
        return this.getRecordsCount(new Criteria("activityHistoricalId", activityHistoricalId));
    }

    /**
     * Rewrites taskId on every row that holds oldTaskId; rows with other task ids are untouched,
     * and if no row matches nothing changes.
     */
    public DataResult<MediaHistorical> replaceTaskIdWithCentralId(long oldTaskId, long centralId){
        Criteria criteria = new Criteria("taskId", oldTaskId);

        ContentValues values = new ContentValues();
        values.put("taskId", centralId);
        return this.update(values, criteria);
    }

    /**
     * The activityTaskId parameter is matched against the activityId column, and all four
     * conditions must hold together.
     */
    public DataResult<MediaHistorical> retrieveActivityTaskImagesByTaskIdAndActivityTask(long taskId, long activityTaskId){
        Criteria criteria = new Criteria("taskId", taskId);
        criteria.and(new Criteria("activityId", activityTaskId));
        criteria.and(new Criteria("imageByFieldImage", Boolean.FALSE));
        criteria.and(new Criteria("mediaType", 0));//Image types

        return this.retrieve(criteria);
    }

    public DataResult<MediaHistorical> retrieveByActivityHistorical(long activityHistoricalId) {
        return this.retrieve(new Criteria("activityHistoricalId", activityHistoricalId));
    }

    public DataResult<MediaHistorical> retrieveById(Long id){
        return this.retrieve(new Criteria("id", id));
    }

    /**
     * photoNumber is listed before id, so records with equal photo numbers are ordered by id.
     */
    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"photoNumber", "id"};
    }

    /**
     * A stored row is matched to a model by its id alone.
     */
    @Override
    protected Criteria getDefaultCriteriaToCompare(MediaHistorical mediaHistorical) {
        return new Criteria("id", mediaHistorical.getId());
    }

    /**
     * Each column is looked up with getColumnIndexOrThrow, so a cursor missing any of these
     * columns throws IllegalArgumentException instead of yielding a partial object. The photo blob
     * feeds oldPhoto and photoIdentifier feeds identifier, and flags stored as integers read as
     * true only when exactly 1.
     */
    @Override
    protected MediaHistorical readFromCursor(Cursor c) {
        MediaHistorical mediaHistorical = new MediaHistorical();

        mediaHistorical.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        mediaHistorical.setTaskId(c.getLong(c.getColumnIndexOrThrow("taskId")));
        mediaHistorical.setActivityId(c.getLong(c.getColumnIndexOrThrow("activityId")));
        mediaHistorical.setOldPhoto(c.getBlob(c.getColumnIndexOrThrow("photo")));
        mediaHistorical.setIdentifier(c.getString(c.getColumnIndexOrThrow("photoIdentifier")));
        mediaHistorical.setMediaNumber(c.getInt(c.getColumnIndexOrThrow("photoNumber")));
        mediaHistorical.setActivityHistoricalId(c.getLong(c.getColumnIndexOrThrow("activityHistoricalId")));
        mediaHistorical.setMediaByMediaField(c.getInt(c.getColumnIndexOrThrow("imageByFieldImage")) == 1);
        mediaHistorical.setBytesSent(c.getInt(c.getColumnIndexOrThrow("bytesSent")));
        mediaHistorical.setLastPackageSent(c.getInt(c.getColumnIndexOrThrow("lastPackageSent")));
        mediaHistorical.setMediaType(c.getInt(c.getColumnIndexOrThrow("mediaType")));
        mediaHistorical.setFileNameWithPath(c.getString(c.getColumnIndexOrThrow("fileNameWithPath")));
        mediaHistorical.setCompleted(c.getInt(c.getColumnIndexOrThrow("completed")) == 1);
        return mediaHistorical;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(MediaHistorical mediaHistorical, ContentValues values) {
        // A zero id is left out of the values, so the id column is not written for such a record;
        // any non-zero id is written as is.
        if(mediaHistorical.getId() != 0){
            values.put("id", mediaHistorical.getId());
        }
        values.put("taskId", mediaHistorical.getTaskId());
        values.put("activityId", mediaHistorical.getActivityId());
        values.put("photo", mediaHistorical.getOldPhoto());
        values.put("photoIdentifier", mediaHistorical.getIdentifier());
        values.put("photoNumber", mediaHistorical.getMediaNumber());
        values.put("activityHistoricalId", mediaHistorical.getActivityHistoricalId());
        // Boolean values are stored by SQLite as 1 or 0, which matches the == 1 checks in
        // readFromCursor.
        values.put("imageByFieldImage", mediaHistorical.isMediaByMediaField());
        values.put("bytesSent", mediaHistorical.getBytesSent());
        values.put("lastPackageSent", mediaHistorical.getLastPackageSent());
        values.put("mediaType", mediaHistorical.getMediaType());
        values.put("fileNameWithPath", mediaHistorical.getFileNameWithPath());
        values.put("completed", mediaHistorical.isCompleted());
    }
}
