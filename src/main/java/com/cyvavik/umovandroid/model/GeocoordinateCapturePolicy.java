/*
 * Stores a capture policy: an id, a day-of-week type, and start and end times kept as strings. The
 * AsDate getters turn those strings into Date objects through DateFormatter.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import com.cyvavik.umovandroid.type.GeocoordinateCapturePolicyDayOfWeekType;

import java.util.Date;

public class GeocoordinateCapturePolicy implements AutoIncrementIndex {

private long id;
private GeocoordinateCapturePolicyDayOfWeekType dayOfWeekType;
private String startTime;
private String endTime;

public String getEndTime() {
	return endTime;
}

public Date getEndTimeAsDate() {
	return getAsDate(getEndTime());
}

public GeocoordinateCapturePolicyDayOfWeekType getGeocoordinateCapturePolicyDayOfWeekType() {
	return dayOfWeekType;
}

public long getId() {
	return id;
}

public String getStartTime() {
	return startTime;
}

public Date getStartTimeAsDate() {
	return getAsDate(getStartTime());
}

public void setEndTime(String endTime) {
	this.endTime = endTime;
}

public void setGeocoordinateCapturePolicyDayOfWeekType(
		GeocoordinateCapturePolicyDayOfWeekType dayOfWeekType) {
	this.dayOfWeekType = dayOfWeekType;
}

@Override
public void setId(long id) {
	this.id = id;
}

public void setStartTime(String startTime) {
	this.startTime = startTime;
}

/**
 * Any exception during conversion, including one from a null or malformed string, is caught and
 * turned into null. Callers of getStartTimeAsDate and getEndTimeAsDate must therefore check for
 * null.
 */
private Date getAsDate(String dateTimeAsString) {
	Date dateTime;
	try {
		dateTime = new DateFormatter().convertStringDBFormatToDate(dateTimeAsString, false, true);
	} catch (Exception exception) {
		dateTime = null;
	}

	return dateTime;
}

}
