/*
 * Persists Location records in the LOCATION table and keeps the tasks that show them in step.
 * Reads use either a full mapping of every column or a simplified one holding only the id, names
 * and address parts; writes map every field back. Rows are matched by centralId rather than by the
 * local id. The update override first lets the base class write the row. It then loads that
 * location's tasks through TaskService, attaches the updated Location to each task and asks the
 * service to refresh each task's description and ordination.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.List;

public class LocationDAO extends DAO<Location>{
	public LocationDAO(Context context) {
		// Every inherited query runs against the LOCATION table.
		super("LOCATION", context);
	}
	
	private void updateTasks(Location location) {
		// A fresh TaskService is created on each call and shares this DAO's context.
		TaskService taskService = new TaskService(this.getContext());
		
		DataResult<Task> taskDataResult = taskService.getTasksForLocation(location);
		
		List<Task> tasks = taskDataResult.getQueryResult();
		
		// An empty task list leaves nothing to refresh. Each task found is updated on its own,
		// with one service call per task.
		for (Task task : tasks) {
			// Attaching the just-written Location first lets the service work from the new
			// location data rather than from whatever the task held before.
			task.setLocation(location);
			taskService.updateTaskDescriptionAndOrdination(task, true);
		}
	}
	
	/**
	 * Deletes every row with this centralId, the same column that getDefaultCriteriaToCompare uses
	 * to identify a location.
	 */
	public DataResult<Location> deleteByCentralId(long centralId){
		Criteria criteria = new Criteria("centralId", centralId);
		return this.delete(criteria);
	}
	
	public DataResult<Location> retrieveByCentralId(long centralId){
		Criteria criteria = new Criteria("centralId", centralId);
		// Returns the rows whose centralId matches, wrapped in the DataResult that the inherited
		// retrieve produces.
		return this.retrieve(criteria);
	}
	
	
	@Override
	protected DataResult<Location> update(Location obj, Criteria criteria) {
		// The base update runs first, so the row is written before any task is refreshed. Its
		// result is returned unchanged, and the task refresh runs whatever that result holds.
		DataResult<Location> retorno = super.update(obj, criteria);
		updateTasks(obj);
		return retorno;
	}

	@Override
	protected Location readFromCursor(Cursor cursor) {
		Location location = new Location();
		// Both the local id and centralId are read, but only centralId identifies the row when
		// comparing.
		location.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		location.setCentralId(cursor.getLong(cursor.getColumnIndexOrThrow("centralId")));
		location.setAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("alternativeId")));
		location.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		location.setCorporateName(cursor.getString(cursor.getColumnIndexOrThrow("corporateName")));
		location.setStreetType(cursor.getString(cursor.getColumnIndexOrThrow("streetType")));
		location.setStreet(cursor.getString(cursor.getColumnIndexOrThrow("street")));
		location.setStreetNumber(cursor.getString(cursor.getColumnIndexOrThrow("streetNumber")));
		location.setStreetComplement(cursor.getString(cursor.getColumnIndexOrThrow("streetComplement")));
		location.setZipCode(cursor.getString(cursor.getColumnIndexOrThrow("zipCode")));
		// Cellphone and phone numbers are each split over three string columns and read back
		// exactly as stored.
		location.setDdiCellphone(cursor.getString(cursor.getColumnIndexOrThrow("ddiCellphone")));
		location.setDddCellphone(cursor.getString(cursor.getColumnIndexOrThrow("dddCellphone")));
		location.setNumberCellphone(cursor.getString(cursor.getColumnIndexOrThrow("numberCellphone")));
		location.setDdiPhone(cursor.getString(cursor.getColumnIndexOrThrow("ddiPhone")));
		location.setDddPhone(cursor.getString(cursor.getColumnIndexOrThrow("dddPhone")));
		location.setNumberPhone(cursor.getString(cursor.getColumnIndexOrThrow("numberPhone")));
		location.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
		location.setNeighborhood(cursor.getString(cursor.getColumnIndexOrThrow("neighborhood")));
		location.setCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
		location.setState(cursor.getString(cursor.getColumnIndexOrThrow("state")));
		location.setCountry(cursor.getString(cursor.getColumnIndexOrThrow("country")));
		location.setObservation(cursor.getString(cursor.getColumnIndexOrThrow("observation")));
		// The numbered generic columns, including the date and value groups, are all read with
		// getString, so no type conversion happens here.
		location.setNumber1(cursor.getString(cursor.getColumnIndexOrThrow("number1")));
		location.setNumber2(cursor.getString(cursor.getColumnIndexOrThrow("number2")));
		location.setNumber3(cursor.getString(cursor.getColumnIndexOrThrow("number3")));
		location.setNumber4(cursor.getString(cursor.getColumnIndexOrThrow("number4")));
		location.setNumber5(cursor.getString(cursor.getColumnIndexOrThrow("number5")));
		location.setCustomField1(cursor.getString(cursor.getColumnIndexOrThrow("customField1")));
		location.setCustomField2(cursor.getString(cursor.getColumnIndexOrThrow("customField2")));
		location.setCustomField3(cursor.getString(cursor.getColumnIndexOrThrow("customField3")));
		location.setCustomField4(cursor.getString(cursor.getColumnIndexOrThrow("customField4")));
		location.setCustomField5(cursor.getString(cursor.getColumnIndexOrThrow("customField5")));
		location.setCustomField6(cursor.getString(cursor.getColumnIndexOrThrow("customField6")));
		location.setCustomField7(cursor.getString(cursor.getColumnIndexOrThrow("customField7")));
		location.setCustomField8(cursor.getString(cursor.getColumnIndexOrThrow("customField8")));
		location.setCustomField9(cursor.getString(cursor.getColumnIndexOrThrow("customField9")));
		location.setCustomField10(cursor.getString(cursor.getColumnIndexOrThrow("customField10")));
		// The date columns are plain text too, so their format is whatever was stored.
		location.setDate1(cursor.getString(cursor.getColumnIndexOrThrow("date1")));
		location.setDate2(cursor.getString(cursor.getColumnIndexOrThrow("date2")));
		location.setDate3(cursor.getString(cursor.getColumnIndexOrThrow("date3")));
		location.setDate4(cursor.getString(cursor.getColumnIndexOrThrow("date4")));
		location.setDate5(cursor.getString(cursor.getColumnIndexOrThrow("date5")));
		location.setValue1(cursor.getString(cursor.getColumnIndexOrThrow("value1")));
		location.setValue2(cursor.getString(cursor.getColumnIndexOrThrow("value2")));
		location.setValue3(cursor.getString(cursor.getColumnIndexOrThrow("value3")));
		location.setValue4(cursor.getString(cursor.getColumnIndexOrThrow("value4")));
		location.setValue5(cursor.getString(cursor.getColumnIndexOrThrow("value5")));
		// Each classification-style field is an id and description pair, with both halves kept as
		// strings in their own columns.
		location.setLevel6Id(cursor.getString(cursor.getColumnIndexOrThrow("level6Id")));
		location.setLevel6Description(cursor.getString(cursor.getColumnIndexOrThrow("level6Description")));
		location.setLocationTypeId(cursor.getString(cursor.getColumnIndexOrThrow("locationTypeId")));
		location.setLocationTypeDescription(cursor.getString(cursor.getColumnIndexOrThrow("locationTypeDescription")));
		location.setClassificationId(cursor.getString(cursor.getColumnIndexOrThrow("classificationId")));
		location.setClassificationDescription(cursor.getString(cursor.getColumnIndexOrThrow("classificationDescription")));
		location.setDimension3Id(cursor.getString(cursor.getColumnIndexOrThrow("dimension3Id")));
		location.setDimension3Description(cursor.getString(cursor.getColumnIndexOrThrow("dimension3Description")));
		location.setLevelAId(cursor.getString(cursor.getColumnIndexOrThrow("levelAId")));
		location.setLevelADescription(cursor.getString(cursor.getColumnIndexOrThrow("levelADescription")));
		location.setLevelXId(cursor.getString(cursor.getColumnIndexOrThrow("levelXId")));
		location.setLevelXDescription(cursor.getString(cursor.getColumnIndexOrThrow("levelXDescription")));
		location.setCustomFieldsUniqueField(cursor.getString(cursor.getColumnIndexOrThrow("customFieldsUniqueField")));
		// The geographic coordinate is a single string column, not separate numbers.
		location.setGeoCoordinate(cursor.getString(cursor.getColumnIndexOrThrow("geoCoordinate")));
		// Only an integer 1 reads as true, which matches the 1 or 0 that ContentValues writes for
		// the Boolean in the write mapping.
		location.setDenyEdition(cursor.getInt(cursor.getColumnIndexOrThrow("denyEdition")) == 1);
		location.setUrlIconDownload(cursor.getString(cursor.getColumnIndexOrThrow("urlIconDownload")));
		return location;
	}

	@Override
	protected Location readSimplifiedFromCursor(Cursor cursor) {
		Location location = new Location();
		location.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		location.setAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("alternativeId")));
		location.setCorporateName(cursor.getString(cursor.getColumnIndexOrThrow("corporateName")));
		location.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		location.setStreetType(cursor.getString(cursor.getColumnIndexOrThrow("streetType")));
		location.setStreet(cursor.getString(cursor.getColumnIndexOrThrow("street")));
		location.setStreetNumber(cursor.getString(cursor.getColumnIndexOrThrow("streetNumber")));
		location.setStreetComplement(cursor.getString(cursor.getColumnIndexOrThrow("streetComplement")));
		return location;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Location object) {
		// Rows are matched on centralId, not on id. For example, a Location with id 3 and
		// centralId 900 compares against the row whose centralId is 900, whatever that row's local
		// id is.
		return new Criteria("centralId", object.getCentralId());
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Location location, ContentValues contentValues) {
		// An id of 0 counts as unassigned and is left out, so the stored row is not given id 0;
		// any other id is written as it is.
		if(location.getId() != 0){
			contentValues.put("id", location.getId());
		}
		// centralId is always written, because it is the column that rows are matched on.
		contentValues.put("centralId", location.getCentralId());
		contentValues.put("alternativeId", location.getAlternativeId());
		contentValues.put("description", location.getDescription());
		contentValues.put("corporateName", location.getCorporateName());
		contentValues.put("streetType", location.getStreetType());
		contentValues.put("street", location.getStreet());
		contentValues.put("streetNumber", location.getStreetNumber());
		contentValues.put("streetComplement", location.getStreetComplement());
		contentValues.put("zipCode", location.getZipCode());
		contentValues.put("ddiCellphone", location.getDdiCellphone());
		contentValues.put("dddCellphone", location.getDddCellphone());
		contentValues.put("numberCellphone", location.getNumberCellphone());
		contentValues.put("ddiPhone", location.getDdiPhone());
		contentValues.put("dddPhone", location.getDddPhone());
		contentValues.put("numberPhone", location.getNumberPhone());
		contentValues.put("email", location.getEmail());
		contentValues.put("neighborhood", location.getNeighborhood());
		contentValues.put("city", location.getCity());
		contentValues.put("state", location.getState());
		contentValues.put("country", location.getCountry());
		contentValues.put("observation", location.getObservation());
		contentValues.put("number1", location.getNumber1());
		contentValues.put("number2", location.getNumber2());
		contentValues.put("number3", location.getNumber3());
		contentValues.put("number4", location.getNumber4());
		contentValues.put("number5", location.getNumber5());
		contentValues.put("customField1", location.getCustomField1());
		contentValues.put("customField2", location.getCustomField2());
		contentValues.put("customField3", location.getCustomField3());
		contentValues.put("customField4", location.getCustomField4());
		contentValues.put("customField5", location.getCustomField5());
		contentValues.put("customField6", location.getCustomField6());
		contentValues.put("customField7", location.getCustomField7());
		contentValues.put("customField8", location.getCustomField8());
		contentValues.put("customField9", location.getCustomField9());
		contentValues.put("customField10", location.getCustomField10());
		contentValues.put("date1", location.getDate1());
		contentValues.put("date2", location.getDate2());
		contentValues.put("date3", location.getDate3());
		contentValues.put("date4", location.getDate4());
		contentValues.put("date5", location.getDate5());
		contentValues.put("value1", location.getValue1());
		contentValues.put("value2", location.getValue2());
		contentValues.put("value3", location.getValue3());
		contentValues.put("value4", location.getValue4());
		contentValues.put("value5", location.getValue5());
		contentValues.put("level6Id", location.getLevel6Id());
		contentValues.put("level6Description", location.getLevel6Description());
		contentValues.put("locationTypeId", location.getLocationTypeId());
		contentValues.put("locationTypeDescription", location.getLocationTypeDescription());
		contentValues.put("classificationId", location.getClassificationId());
		contentValues.put("classificationDescription", location.getClassificationDescription());
		contentValues.put("dimension3Id", location.getDimension3Id());
		contentValues.put("dimension3Description", location.getDimension3Description());
		contentValues.put("levelAId", location.getLevelAId());
		contentValues.put("levelADescription", location.getLevelADescription());
		contentValues.put("levelXId", location.getLevelXId());
		contentValues.put("levelXDescription", location.getLevelXDescription());
		contentValues.put("customFieldsUniqueField", location.getCustomFieldsUniqueField());
		contentValues.put("geoCoordinate", location.getGeoCoordinate());
		// ContentValues stores this Boolean as 1 or 0, and readFromCursor turns it back into true
		// only for 1.
		contentValues.put("denyEdition", location.isDenyEdition());
		contentValues.put("urlIconDownload", location.getUrlIconDownload());
	}
}
