/*
 * Holds one location's address, contact, custom, date, value and classification data as strings,
 * plus two long ids, an edit-deny flag and an icon URL; being Serializable, an instance can be
 * passed whole as a serialized object. The only logic is text building and coordinate parsing. A
 * private join trims and drops blank parts, and both formatted address methods nest join calls so
 * an empty group leaves no stray separator. getLatitude and getLongitude both parse geoCoordinate
 * through coordinatePart and return null, rather than throwing, on any malformed value.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class Location implements Serializable {
	/**
	 * Kept apart from the long id field further down; the class never compares or copies one into
	 * the other.
	 */
	private long centralId;
	private String alternativeId;
	private String description;
	private String corporateName;
	/**
	 * streetType and street are joined with a space as the first group of both formatted address
	 * lines.
	 */
	private String streetType;
	private String street;
	/**
	 * streetNumber follows the street after a comma in both lines; streetComplement appears only
	 * in getFormattedAddress, never in the task list line.
	 */
	private String streetNumber;
	private String streetComplement;
	private String zipCode;
	/**
	 * Cellphone and phone are each stored as three separate strings; no method here joins or
	 * validates them.
	 */
	private String ddiCellphone;
	private String dddCellphone;
	private String numberCellphone;
	private String ddiPhone;
	private String dddPhone;
	private String numberPhone;
	private String email;
	/**
	 * neighborhood and state appear only in getFormattedAddress, while city appears in both
	 * formatted lines.
	 */
	private String neighborhood;
	private String city;
	private String state;
	private String country;
	private String observation;
	/**
	 * The numbered, date and value fields are all strings kept as set; nothing here parses them
	 * into numbers or dates.
	 */
	private String number1;
	private String number2;
	private String number3;
	private String number4;
	private String number5;
	private String customField1;
	private String customField2;
	private String customField3;
	private String customField4;
	private String customField5;
	private String customField6;
	private String customField7;
	private String customField8;
	private String customField9;
	private String customField10;
	private String date1;
	private String date2;
	private String date3;
	private String date4;
	private String date5;
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	/**
	 * Each of these ids is a string with a matching description field below; setting one does not
	 * update the other.
	 */
	private String level6Id;
	private String locationTypeId;
	private String classificationId;
	private String dimension3Id;
	private String levelAId;
	private String levelXId;
	/**
	 * Long id of this record, 0 until set and independent of centralId.
	 */
	private long id;
	private String level6Description;
	private String locationTypeDescription;
	private String classificationDescription;
	private String dimension3Description;
	private String levelADescription;
	private String levelXDescription;
	/**
	 * A plain string with no link enforced to the ten custom fields above.
	 */
	private String customFieldsUniqueField;
	/**
	 * Must be two comma-separated numbers, latitude first, for getLatitude and getLongitude to
	 * return values; any other shape reads as null.
	 */
	private String geoCoordinate;
	/**
	 * Defaults to false when never set.
	 */
	private boolean denyEdition;
	/**
	 * Only stored and returned here; no download or check of the URL happens in this class.
	 */
	private String urlIconDownload;

	public long getCentralId() {
		return centralId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCorporateName() {
		return corporateName;
	}

	public void setCorporateName(String corporateName) {
		this.corporateName = corporateName;
	}

	public String getStreetType() {
		return streetType;
	}

	public void setStreetType(String streetType) {
		this.streetType = streetType;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getStreetComplement() {
		return streetComplement;
	}

	public void setStreetComplement(String streetComplement) {
		this.streetComplement = streetComplement;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getDdiCellphone() {
		return ddiCellphone;
	}

	public void setDdiCellphone(String ddiCellphone) {
		this.ddiCellphone = ddiCellphone;
	}

	public String getDddCellphone() {
		return dddCellphone;
	}

	public void setDddCellphone(String dddCellphone) {
		this.dddCellphone = dddCellphone;
	}

	public String getNumberCellphone() {
		return numberCellphone;
	}

	public void setNumberCellphone(String numberCellphone) {
		this.numberCellphone = numberCellphone;
	}

	public String getDdiPhone() {
		return ddiPhone;
	}

	public void setDdiPhone(String ddiPhone) {
		this.ddiPhone = ddiPhone;
	}

	public String getDddPhone() {
		return dddPhone;
	}

	public void setDddPhone(String dddPhone) {
		this.dddPhone = dddPhone;
	}

	public String getNumberPhone() {
		return numberPhone;
	}

	public void setNumberPhone(String numberPhone) {
		this.numberPhone = numberPhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getNumber1() {
		return number1;
	}

	public void setNumber1(String number1) {
		this.number1 = number1;
	}

	public String getNumber2() {
		return number2;
	}

	public void setNumber2(String number2) {
		this.number2 = number2;
	}

	public String getNumber3() {
		return number3;
	}

	public void setNumber3(String number3) {
		this.number3 = number3;
	}

	public String getNumber4() {
		return number4;
	}

	public void setNumber4(String number4) {
		this.number4 = number4;
	}

	public String getNumber5() {
		return number5;
	}

	public void setNumber5(String number5) {
		this.number5 = number5;
	}

	public String getCustomField1() {
		return customField1;
	}

	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}

	public String getCustomField2() {
		return customField2;
	}

	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}

	public String getCustomField3() {
		return customField3;
	}

	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}

	public String getCustomField4() {
		return customField4;
	}

	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}

	public String getCustomField5() {
		return customField5;
	}

	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	public String getCustomField6() {
		return customField6;
	}

	public void setCustomField6(String customField6) {
		this.customField6 = customField6;
	}

	public String getCustomField7() {
		return customField7;
	}

	public void setCustomField7(String customField7) {
		this.customField7 = customField7;
	}

	public String getCustomField8() {
		return customField8;
	}

	public void setCustomField8(String customField8) {
		this.customField8 = customField8;
	}

	public String getCustomField9() {
		return customField9;
	}

	public void setCustomField9(String customField9) {
		this.customField9 = customField9;
	}

	public String getCustomField10() {
		return customField10;
	}

	public void setCustomField10(String customField10) {
		this.customField10 = customField10;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getDate3() {
		return date3;
	}

	public void setDate3(String date3) {
		this.date3 = date3;
	}

	public String getDate4() {
		return date4;
	}

	public void setDate4(String date4) {
		this.date4 = date4;
	}

	public String getDate5() {
		return date5;
	}

	public void setDate5(String date5) {
		this.date5 = date5;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public String getValue4() {
		return value4;
	}

	public void setValue4(String value4) {
		this.value4 = value4;
	}

	public String getValue5() {
		return value5;
	}

	public void setValue5(String value5) {
		this.value5 = value5;
	}

	public String getLevel6Id() {
		return level6Id;
	}

	public void setLevel6Id(String level6Id) {
		this.level6Id = level6Id;
	}

	public String getLocationTypeId() {
		return locationTypeId;
	}

	public void setLocationTypeId(String locationTypeId) {
		this.locationTypeId = locationTypeId;
	}

	public String getClassificationId() {
		return classificationId;
	}

	public void setClassificationId(String classificationId) {
		this.classificationId = classificationId;
	}

	public String getDimension3Id() {
		return dimension3Id;
	}

	public void setDimension3Id(String dimension3Id) {
		this.dimension3Id = dimension3Id;
	}

	public String getLevelAId() {
		return levelAId;
	}

	public void setLevelAId(String levelAId) {
		this.levelAId = levelAId;
	}

	public String getLevelXId() {
		return levelXId;
	}

	public void setLevelXId(String levelXId) {
		this.levelXId = levelXId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLevel6Description() {
		return level6Description;
	}

	public void setLevel6Description(String level6Description) {
		this.level6Description = level6Description;
	}

	public String getLocationTypeDescription() {
		return locationTypeDescription;
	}

	public void setLocationTypeDescription(String locationTypeDescription) {
		this.locationTypeDescription = locationTypeDescription;
	}

	public String getClassificationDescription() {
		return classificationDescription;
	}

	public void setClassificationDescription(String classificationDescription) {
		this.classificationDescription = classificationDescription;
	}

	public String getDimension3Description() {
		return dimension3Description;
	}

	public void setDimension3Description(String dimension3Description) {
		this.dimension3Description = dimension3Description;
	}

	public String getLevelADescription() {
		return levelADescription;
	}

	public void setLevelADescription(String levelADescription) {
		this.levelADescription = levelADescription;
	}

	public String getLevelXDescription() {
		return levelXDescription;
	}

	public void setLevelXDescription(String levelXDescription) {
		this.levelXDescription = levelXDescription;
	}

	public String getCustomFieldsUniqueField() {
		return customFieldsUniqueField;
	}

	public void setCustomFieldsUniqueField(String customFieldsUniqueField) {
		this.customFieldsUniqueField = customFieldsUniqueField;
	}

	public String getGeoCoordinate() {
		return geoCoordinate;
	}

	public void setGeoCoordinate(String geoCoordinate) {
		this.geoCoordinate = geoCoordinate;
	}

	public boolean isDenyEdition() {
		return denyEdition;
	}

	public void setDenyEdition(boolean denyEdition) {
		this.denyEdition = denyEdition;
	}

	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public void setUrlIconDownload(String urlIconDownload) {
		this.urlIconDownload = urlIconDownload;
	}

	/**
	 * Appends each part that is non-null and not blank, trimmed, with the separator only between
	 * two kept parts, so the result never starts or ends with it. For example join(", ", " Rua A
	 * ", null, "  ", "10") gives "Rua A, 10"; if every part is null or blank the result is an
	 * empty string, never null.
	 */
	private static String join(String separator, String... parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			// Blankness is judged after trim, so a part of only spaces is dropped just like null.
			if (part != null && !part.trim().isEmpty()) {
				// The separator goes in only once some text is already kept, which prevents a
				// leading separator.
				if (text.length() > 0) {
					text.append(separator);
				}
				text.append(part.trim());
			}
		}
		return text.toString();
	}

	/**
	 * Street type, street, number and complement, neighborhood, city and state; empty parts are
	 * left out. For example "Rua Direita, 10 - Centro - Porto Alegre - RS".
	 */
	public String getFormattedAddress() {
		// Inner joins run first and return an empty string for an empty group, which the outer
		// join then drops. For example streetType "Av.", street "Central", streetNumber "100",
		// complement null, blank neighborhood, city "Springfield" and state "ST" give "Av.
		// Central, 100 - Springfield - ST"; with every field null the result is "".
		return join(" - ", join(", ", join(" ", streetType, street), join(" ", streetNumber, streetComplement)),
				neighborhood, city, state);
	}

	/**
	 * The address line of the task list: street and number, then the city.
	 */
	public String getFormattedAddressToShowAtTaskList() {
		// Same nesting without complement, neighborhood or state. Street "Main" alone with city
		// "Springfield" gives "Main - Springfield"; blank street with number "12" gives "12 -
		// Springfield".
		return join(" - ", join(", ", join(" ", streetType, street), streetNumber), city);
	}

	/**
	 * Null when the location has no "latitude,longitude" coordinate.
	 */
	public Double getLatitude() {
		// Index 0 is the part before the comma.
		return coordinatePart(0);
	}

	public Double getLongitude() {
		// Index 1, the part after the comma; null in the same shape cases as getLatitude.
		return coordinatePart(1);
	}

	private Double coordinatePart(int index) {
		// split drops trailing empty strings, so "10.5," has one part and both coordinates are
		// null; ",-20" has two parts, so latitude fails to parse and is null while longitude still
		// gives -20.0. Three parts, as in "1,2,3", fail the length check.
		if (geoCoordinate == null || geoCoordinate.split(",").length != 2) {
			return null;
		}
		try {
			// The text is split again on every call; trim lets "-30.1, -51.2" parse to -30.1 and
			// -51.2.
			return Double.valueOf(geoCoordinate.split(",")[index].trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
