/*
 * Persists geoposition records in GEOPOSITIONHISTORICAL and moves them through the sending cycle.
 * Records are written and read through the paired content-value and cursor mappings. Bulk updates
 * later mark them complete, synchronized or no longer ongoing, and can re-point them from a task
 * id to a central id. One shared criteria decides which records are ready to send, and both
 * retrieveHistoricalsToSend and getHistoricalsToSendCount use it, so the list and the count apply
 * the same rule. deleteByIds and deleteByIdentifier remove records.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;

import java.util.List;

public class GeoPositionHistoricalDAO extends DAO<GeoPositionHistorical> {

    public GeoPositionHistoricalDAO(Context context) {
        super("GEOPOSITIONHISTORICAL", context);
    }

    /**
     * Delegates straight to the base conversion with no change in behaviour.
     */
    @Override
    public List<GeoPositionHistorical> cursorToList(Cursor cs, boolean closeCursorAfterExecution) {
        return super.cursorToList(cs, closeCursorAfterExecution);
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(GeoPositionHistorical o, ContentValues cv) {
        // A zero id is left out of the values, so 0 is never written into the id column; a
        // non-zero id is written as is.
        if (o.getId() != 0)
            cv.put("id", o.getId());
        cv.put("date", o.getDate());
        cv.put("hour", o.getHour());
        cv.put("latitude", o.getLatitude());
        cv.put("longitude", o.getLongitude());
        cv.put("locationLatitude", o.getLocationLatitude());
        cv.put("locationLongitude", o.getLocationLongitude());
        cv.put("taskId", o.getTaskId());
        cv.put("action", o.getAction());
        cv.put("activityTaskId", o.getActivityTaskId());
        cv.put("identifier", o.getIdentifier());
        // complete and onGoing are put as explicit 1 or 0, while activitySynchronized below goes
        // in as a boolean; readFromCursor reads all three as integers and treats only 1 as true.
        cv.put("complete", o.isActivityComplete() ? 1 : 0);
        cv.put("observation", o.getObservation());
        cv.put("onGoing", o.isOnGoing() ? 1 : 0);
        cv.put("provider", o.getProvider());
        cv.put("hasGPS", o.getHasGPS());
        cv.put("gpsEnabled", o.getGpsEnabled());
        cv.put("networkEnabled", o.getNetworkEnabled());
        cv.put("phoneBatteryLevel", o.getPhoneBatteryLevel());
        cv.put("numberOfRetries", o.getNumberOfRetries());
        cv.put("activitySynchronized", o.isActivitySynchronized());
        cv.put("precision", o.getPrecision());
        cv.put("distanceLastGeocoordinate", o.getDistanceLastGeocoordinate());
        cv.put("distanceLastExecution", o.getDistanceLastExecution());
        cv.put("geocoordinateValid", o.getGeocoordinateValid());
    }

    @Override
    protected GeoPositionHistorical readFromCursor(Cursor cs) {
        GeoPositionHistorical historical = new GeoPositionHistorical();
        historical.setId(cs.getLong(cs.getColumnIndexOrThrow("id")));
        historical.setDate(cs.getString(cs.getColumnIndexOrThrow("date")));
        historical.setHour(cs.getString(cs.getColumnIndexOrThrow("hour")));
        historical.setLatitude(cs.getDouble(cs.getColumnIndexOrThrow("latitude")));
        historical.setLongitude(cs.getDouble(cs.getColumnIndexOrThrow("longitude")));
        historical.setLocationLatitude(cs.getDouble(cs.getColumnIndexOrThrow("locationLatitude")));
        historical.setLocationLongitude(cs.getDouble(cs.getColumnIndexOrThrow("locationLongitude")));
        historical.setTaskId(cs.getLong(cs.getColumnIndexOrThrow("taskId")));
        historical.setAction(cs.getInt(cs.getColumnIndexOrThrow("action")));
        historical.setActivityTaskId(cs.getLong(cs.getColumnIndexOrThrow("activityTaskId")));
        historical.setIdentifier(cs.getString(cs.getColumnIndexOrThrow("identifier")));
        historical.setActivityComplete((cs.getInt(cs.getColumnIndexOrThrow("complete"))) == 1);
        historical.setObservation(cs.getString(cs.getColumnIndexOrThrow("observation")));
        historical.setOnGoing((cs.getInt(cs.getColumnIndexOrThrow("onGoing"))) == 1);
        historical.setProvider(cs.getString(cs.getColumnIndexOrThrow("provider")));
        historical.setHasGPS(cs.getInt(cs.getColumnIndexOrThrow("hasGPS")));
        historical.setGpsEnabled(cs.getInt(cs.getColumnIndexOrThrow("gpsEnabled")));
        historical.setNetworkEnabled(cs.getInt(cs.getColumnIndexOrThrow("networkEnabled")));
        historical.setPhoneBatteryLevel(cs.getInt(cs.getColumnIndexOrThrow("phoneBatteryLevel")));
        historical.setNumberOfRetries(cs.getInt(cs.getColumnIndexOrThrow("numberOfRetries")));
        historical.setActivitySynchronized((cs.getInt(cs.getColumnIndexOrThrow("activitySynchronized"))) == 1);
        historical.setPrecision(cs.getLong(cs.getColumnIndexOrThrow("precision")));
        historical.setDistanceLastGeocoordinate(cs.getDouble(cs.getColumnIndexOrThrow("distanceLastGeocoordinate")));
        historical.setDistanceLastExecution(cs.getDouble(cs.getColumnIndexOrThrow("distanceLastExecution")));
        historical.setGeocoordinateValid(cs.getInt(cs.getColumnIndexOrThrow("geocoordinateValid")));
        return historical;
    }

    /**
     * Updates every row carrying this identifier at once, not just the first.
     */
    public DataResult<GeoPositionHistorical> updateToActivityCompleteByIdentifier(String identifier, boolean complete) {
        Criteria c = new Criteria("identifier", identifier);
        ContentValues cv = new ContentValues();
        cv.put("complete", complete);
        return update(cv, c);
    }

    public DataResult<GeoPositionHistorical> retrieveByTask(long taskId){
        return retrieve(new Criteria("taskId", taskId));
    }

    /**
     * Moves all rows from taskId to centralId, e.g. rows with taskId 15 become taskId 900, after
     * which retrieveByTask(15) finds none.
     */
    public DataResult<GeoPositionHistorical> replaceTaskIdWithCentralId(long taskId, long centralId){
        Criteria c = new Criteria("taskId", taskId);
        ContentValues cv = new ContentValues();
        cv.put("taskId", centralId);
        return update(cv, c);
    }

    public DataResult<GeoPositionHistorical> retrieveHistoricalsToSend(){
        return this.retrieve(createCriteriaForHistoricalsThatCanBeSent());
    }

    public GeoPositionHistorical retrieveByIdentifier(String identifier) {
        // Returns only the first element of the result when several rows share the identifier.
        return this.retrieve(new Criteria("identifier", identifier)).getFirstElementFromQueryResult();
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(GeoPositionHistorical geoPositionHistorical) {
        // Records are compared by id alone.
        return new Criteria("id", geoPositionHistorical.getId());
    }

    public DataResult<GeoPositionHistorical> deleteByIdentifier(String identifier){
        return this.delete(new Criteria("identifier",identifier));
    }

    /**
     * Selects rows with action 2 regardless of state, or rows with action 3 that are complete, not
     * ongoing and already marked activitySynchronized.
     */
    private Criteria createCriteriaForHistoricalsThatCanBeSent(){
        Criteria nonCompleteCriteria = new Criteria("action",2);
        Criteria completeCriteria = new Criteria("action",3);
        // The return value of or is discarded, so the returned criteria is nonCompleteCriteria as
        // modified by or; the and calls narrow the action 3 criteria before it is attached.
        nonCompleteCriteria.or(completeCriteria.and("complete",true).and("onGoing",false).and("activitySynchronized", true));
        return nonCompleteCriteria;
    }

    public int getHistoricalsToSendCount(){
        return getRecordsCount(createCriteriaForHistoricalsThatCanBeSent());
    }

    /**
     * Clears onGoing on every row that has it set, which lets complete action 3 rows meet the
     * onGoing false condition for sending.
     */
    public DataResult<GeoPositionHistorical> setAllToNotOnGoing(){
        Criteria c = new Criteria("onGoing",true);
        ContentValues cv = new ContentValues();
        cv.put("onGoing",false);
        return update(cv, c);
    }

    public DataResult<GeoPositionHistorical> deleteByIds(String commaSeparatedIds){
        // Null or empty input returns a successful result without touching the table.
        if(commaSeparatedIds != null && commaSeparatedIds.length() > 0) {
            StringBuilder whereBuilder = new StringBuilder();
            // The text is placed as is inside the IN list, so callers must pass ids separated by
            // commas, such as 3,8,12.
            whereBuilder.append("id in (" + commaSeparatedIds + ")");
            return delete(new Criteria(whereBuilder.toString()));
        }else{
            return new DataResult<>(true,"",null);
        }
    }

    public int getValidCoordinatesCountByIdentifier(String identifier){
        // Counts rows for this identifier where neither latitude nor longitude is 0.00; a row with
        // just one coordinate at zero is also left out.
        Criteria c = new Criteria("identifier", identifier).and("latitude", "!=", 0.00).and("longitude","!=",0.00);
        return getRecordsCount(c);
    }

    public void markCompletedActivitiesAsSynchronized() {
        ContentValues cv = new ContentValues();
        cv.put("activitySynchronized", true);
        // Marks complete action 3 rows as synchronized, one of the conditions
        // createCriteriaForHistoricalsThatCanBeSent checks; the update result is ignored.
        this.update(cv, new Criteria("action", 3).and("complete", true));
    }

}
