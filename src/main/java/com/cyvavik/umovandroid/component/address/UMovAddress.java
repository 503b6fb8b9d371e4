/*
 * Holds an address field's parts as strings, built empty or from a platform Address. toString
 * joins the parts that are not empty, each trimmed, with the separator that goes before it. Being
 * Serializable lets it travel in intents and saved state.
 */
package com.cyvavik.umovandroid.component.address;

import android.location.Address;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Endereço de um campo do tipo endereço. Armazenado como JSON na resposta do campo e
 * exibido através de {@link #toString()}.
 */
public class UMovAddress implements Serializable {

	private String street;
	private String streetNumber;
	private String complement;
	private String neighborhood;
	private String zipCode;
	private String city;
	private String state;
	private String country;
	private String geocoordinate;

	public UMovAddress() {
	}

	/**
	 * Converte um endereço do Geocoder.
	 */
	public UMovAddress(Address address) {
		// Thoroughfare and sub-thoroughfare map to street and number; complement has no Geocoder
		// source and stays null.
		this.street = address.getThoroughfare();
		this.streetNumber = address.getSubThoroughfare();
		this.neighborhood = address.getSubLocality();
		this.zipCode = address.getPostalCode();
		// A missing locality falls back to the sub-admin area, so small places still show a city.
		this.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
		this.state = address.getAdminArea();
		this.country = address.getCountryName();
		// The coordinate is set only when both latitude and longitude are present; otherwise it
		// stays null.
		if (address.hasLatitude() && address.hasLongitude()) {
			this.geocoordinate = address.getLatitude() + "," + address.getLongitude();
		}
	}

	public String getStreet() { return street; }
	public void setStreet(String street) { this.street = street; }
	public String getStreetNumber() { return streetNumber; }
	public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }
	public String getComplement() { return complement; }
	public void setComplement(String complement) { this.complement = complement; }
	public String getNeighborhood() { return neighborhood; }
	public void setNeighborhood(String neighborhood) { this.neighborhood = neighborhood; }
	public String getZipCode() { return zipCode; }
	public void setZipCode(String zipCode) { this.zipCode = zipCode; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public String getGeocoordinate() { return geocoordinate; }
	public void setGeocoordinate(String geocoordinate) { this.geocoordinate = geocoordinate; }

	/**
	 * Texto exibido no campo: "rua, número, complemento - bairro, cidade - UF, CEP, país",
	 * sem as partes vazias.
	 */
	@Override
	public String toString() {
		// Example: street "Main", number "12", city "Town", everything else empty gives "Main, 12,
		// Town".
		StringBuilder text = new StringBuilder();
		append(text, ", ", street);
		append(text, ", ", streetNumber);
		append(text, ", ", complement);
		// Neighborhood and state use " - " before them; every other part uses ", ".
		append(text, " - ", neighborhood);
		append(text, ", ", city);
		append(text, " - ", state);
		append(text, ", ", zipCode);
		append(text, ", ", country);
		return text.toString();
	}

	/**
	 * Null and empty parts are skipped along with their separator. A part of only spaces is not
	 * empty, so it still adds its separator before the trimmed empty text.
	 */
	private static void append(StringBuilder text, String separator, String part) {
		if (TextUtils.isEmpty(part)) {
			return;
		}
		// Checking for earlier text means the first part written never starts with a separator,
		// whichever part it is.
		if (text.length() > 0) {
			text.append(separator);
		}
		text.append(part.trim());
	}
}
