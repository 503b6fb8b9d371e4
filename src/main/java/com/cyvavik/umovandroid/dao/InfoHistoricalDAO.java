/*
 * Persists snapshots of device and platform state, each linked to an activity historical, in the
 * INFOHISTORICAL table. The class fills in the table-specific hooks of the generic DAO base.
 * readFromCursor maps one row to an InfoHistorical, and setContentValuesToCreateOrUpdate maps one
 * back column by column. getDefaultCriteriaToCompare identifies a row by id, and
 * getOrderByCollumnNames orders results by id. Two delete helpers each build a Criteria and pass
 * it to the inherited delete.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.InfoHistorical;

import java.util.List;

public class InfoHistoricalDAO extends DAO<InfoHistorical>{
	public InfoHistoricalDAO(Context context) {
		// The table name given to the base class is the one that every inherited query and delete
		// of this DAO runs against.
		super("INFOHISTORICAL", context);
	}
	
	/**
	 * Removes every row whose activityHistoricalId equals the argument, so all snapshots of one
	 * activity historical go in a single call.
	 */
	public DataResult<InfoHistorical> deleteByActivityHistoricalId(long activityHistoricalId){
		return this.delete(new Criteria("activityHistoricalId", activityHistoricalId));
	}
	
	public DataResult<InfoHistorical> deleteSentHistoricals(List<Long> historicalsIds){
		// The three-argument Criteria form with "IN" matches rows whose id is any value in the
		// list, so a batch of records is deleted at once.
		return this.delete(new Criteria("id", "IN", historicalsIds));
	}
	
	@Override
	protected InfoHistorical readFromCursor(Cursor cursor) {
		InfoHistorical infoHistorical = new InfoHistorical();
		// Every column name read here must exist in the cursor, because getColumnIndexOrThrow
		// throws IllegalArgumentException for a missing one.
		infoHistorical.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		infoHistorical.setActivityHistoricalId(cursor.getLong(cursor.getColumnIndexOrThrow("activityHistoricalId")));
		infoHistorical.setMoment(cursor.getInt(cursor.getColumnIndexOrThrow("moment")));
		infoHistorical.setDateAndTime(cursor.getString(cursor.getColumnIndexOrThrow("dateAndTime")));
		infoHistorical.setPlatformAPILevel(cursor.getString(cursor.getColumnIndexOrThrow("platformAPILevel")));
		infoHistorical.setImsi(cursor.getString(cursor.getColumnIndexOrThrow("imsi")));
		// The deviceId property lives in the column named imei. The write mapping uses the same
		// column, and the two must stay paired.
		infoHistorical.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("imei")));
		infoHistorical.setBatteryLevel(cursor.getString(cursor.getColumnIndexOrThrow("batteryLevel")));
		infoHistorical.setDeviceSerialNumber(cursor.getString(cursor.getColumnIndexOrThrow("deviceSerialNumber")));
		infoHistorical.setDeviceManufacturer(cursor.getString(cursor.getColumnIndexOrThrow("deviceManufacturer")));
		infoHistorical.setDeviceModel(cursor.getString(cursor.getColumnIndexOrThrow("deviceModel")));
		infoHistorical.setPhoneNumber(cursor.getString(cursor.getColumnIndexOrThrow("phoneNumber")));
		infoHistorical.setSignalLevel(cursor.getString(cursor.getColumnIndexOrThrow("signalLevel")));
		infoHistorical.setSyncCounter(cursor.getLong(cursor.getColumnIndexOrThrow("syncCounter")));
		infoHistorical.setPlatformVersion(cursor.getString(cursor.getColumnIndexOrThrow("platformVersion")));
		infoHistorical.setIccid(cursor.getString(cursor.getColumnIndexOrThrow("iccid")));
		// Flags are stored as integers, and only the value 1 reads back as true; any other number
		// reads as false.
		infoHistorical.setGpsEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("gpsEnabled")) == 1);
		infoHistorical.setNetworkEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("networkEnabled")) == 1);
		infoHistorical.setStatusGooglePlayServices(cursor.getString(cursor.getColumnIndexOrThrow("statusGooglePlayServices")));
		return infoHistorical;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(InfoHistorical object) {
		return new Criteria("id",object.getId());
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(InfoHistorical infoHistorical, ContentValues contentValues) {
		// An id of 0 counts as unassigned and is left out of the values, so a row is not written
		// with id 0.
		if(infoHistorical.getId() != 0){
			contentValues.put("id", infoHistorical.getId());
		}
		contentValues.put("activityHistoricalId", infoHistorical.getActivityHistoricalId());
		contentValues.put("moment", infoHistorical.getMoment());
		contentValues.put("dateAndTime", infoHistorical.getDateAndTime());
		contentValues.put("platformAPILevel", infoHistorical.getPlatformAPILevel());
		contentValues.put("imsi", infoHistorical.getImsi());
		contentValues.put("imei", infoHistorical.getDeviceId());
		contentValues.put("batteryLevel", infoHistorical.getBatteryLevel());
		contentValues.put("deviceSerialNumber", infoHistorical.getDeviceSerialNumber());
		contentValues.put("deviceManufacturer", infoHistorical.getDeviceManufacturer());
		contentValues.put("deviceModel", infoHistorical.getDeviceModel());
		contentValues.put("phoneNumber", infoHistorical.getPhoneNumber());
		contentValues.put("signalLevel", infoHistorical.getSignalLevel());
		contentValues.put("syncCounter", infoHistorical.getSyncCounter());
		contentValues.put("platformVersion", infoHistorical.getPlatformVersion());
		contentValues.put("iccid", infoHistorical.getIccid());
		// ContentValues stores a Boolean in SQLite as 1 or 0, which matches the == 1 test used
		// when the row is read back.
		contentValues.put("gpsEnabled", infoHistorical.isGpsEnabled());
		contentValues.put("networkEnabled", infoHistorical.isNetworkEnabled());
		contentValues.put("statusGooglePlayServices", infoHistorical.getStatusGooglePlayServices());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

}
