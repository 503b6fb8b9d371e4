/*
 * Holds the display rules for an address form: for each of street, number, complement,
 * neighborhood, zip code, city, state, country and geocoordinate there is a visible, an editable
 * and a mandatory flag, plus one flag that asks for a geocoding lookup on save.
 * ActionConfirmAddress reads the mandatory flags to reject an incomplete address and the lookup
 * flag to decide whether to geocode. The class is a plain bean; when it is built through its
 * no-argument constructor, as Gson does for a class that has one, flags missing from the JSON keep
 * the defaults set on the fields.
 */
package com.cyvavik.umovandroid.component.additionalsettings;

import com.google.gson.Gson;

public class AdditionalSettingsAddressField implements AdditionalSettings{
    /**
     * Street defaults to visible, editable and required.
     */
    private boolean visibleStreet = true;
    private boolean editableStreet = true;
    private boolean mandatoryStreet = true;
    /**
     * Number is shown and editable by default but may be left empty.
     */
    private boolean visibleNumber = true;
    private boolean editableNumber = true;
    private boolean mandatoryNumber;
    /**
     * Complement, neighborhood and zip code share number's optional default.
     */
    private boolean visibleComplement = true;
    private boolean editableComplement = true;
    private boolean mandatoryComplement;
    private boolean visibleNeighborhood = true;
    private boolean editableNeighborhood = true;
    private boolean mandatoryNeighborhood;
    private boolean visibleZipcode = true;
    private boolean editableZipcode = true;
    private boolean mandatoryZipcode;
    /**
     * City, state and country default to required, like street, so an address without them is
     * rejected unless the settings turn these flags off.
     */
    private boolean visibleCity = true;
    private boolean editableCity = true;
    private boolean mandatoryCity = true;
    private boolean visibleState = true;
    private boolean editableState = true;
    private boolean mandatoryState = true;
    private boolean visibleCountry = true;
    private boolean editableCountry = true;
    private boolean mandatoryCountry = true;
    /**
     * The geocoordinate part defaults to hidden, read-only and optional; all three flags stay
     * false until settings set them.
     */
    private boolean visibleGeocoordinate;
    private boolean editableGeocoordinate;
    /**
     * Checked before the lookup flag: if this is true and no coordinate was entered,
     * ActionConfirmAddress rejects the address and never geocodes it.
     */
    private boolean mandatoryGeocoordinate;
    /**
     * Defaults to false; when true and no coordinate was given, confirming geocodes the address
     * text and refuses to save if no usable coordinate comes back.
     */
    private boolean getAndValidateGeoCoordinatesOnSave;

    @Override
    public AdditionalSettings parseSettings(Class settingsClass) {
        Gson mapper = new Gson();
        return (AdditionalSettings) mapper.fromJson("", settingsClass);
    }

    /**
     * Each getter returns its stored flag unchanged; the confirm action reads only the mandatory
     * flags and isGetAndValidateGeoCoordinatesOnSave.
     */
    public boolean isEditableCity() {
        return editableCity;
    }

    public boolean isEditableComplement() {
        return editableComplement;
    }

    public boolean isEditableCountry() {
        return editableCountry;
    }

    public boolean isEditableGeocoordinate() {
        return editableGeocoordinate;
    }

    public boolean isEditableNeighborhood() {
        return editableNeighborhood;
    }

    public boolean isEditableNumber() {
        return editableNumber;
    }

    public boolean isEditableState() {
        return editableState;
    }

    public boolean isEditableStreet() {
        return editableStreet;
    }

    public boolean isEditableZipcode() {
        return editableZipcode;
    }

    public boolean isGetAndValidateGeoCoordinatesOnSave() {
        return getAndValidateGeoCoordinatesOnSave;
    }

    public boolean isMandatoryCity() {
        return mandatoryCity;
    }

    public boolean isMandatoryComplement() {
        return mandatoryComplement;
    }

    public boolean isMandatoryCountry() {
        return mandatoryCountry;
    }

    public boolean isMandatoryGeocoordinate() {
        return mandatoryGeocoordinate;
    }

    public boolean isMandatoryNeighborhood() {
        return mandatoryNeighborhood;
    }

    public boolean isMandatoryNumber() {
        return mandatoryNumber;
    }

    public boolean isMandatoryState() {
        return mandatoryState;
    }

    public boolean isMandatoryStreet() {
        return mandatoryStreet;
    }

    public boolean isMandatoryZipcode() {
        return mandatoryZipcode;
    }

    public boolean isVisibleCity() {
        return visibleCity;
    }

    public boolean isVisibleComplement() {
        return visibleComplement;
    }

    public boolean isVisibleCountry() {
        return visibleCountry;
    }

    public boolean isVisibleGeocoordinate() {
        return visibleGeocoordinate;
    }

    public boolean isVisibleNeighborhood() {
        return visibleNeighborhood;
    }

    public boolean isVisibleNumber() {
        return visibleNumber;
    }

    public boolean isVisibleState() {
        return visibleState;
    }

    public boolean isVisibleStreet() {
        return visibleStreet;
    }

    public boolean isVisibleZipcode() {
        return visibleZipcode;
    }

    /**
     * Each setter changes one flag and checks no other, so any mix is accepted, for example a part
     * that is mandatory but not visible.
     */
    public void setEditableCity(boolean editableCity) {
        this.editableCity = editableCity;
    }

    public void setEditableComplement(boolean editableComplement) {
        this.editableComplement = editableComplement;
    }

    public void setEditableCountry(boolean editableCountry) {
        this.editableCountry = editableCountry;
    }

    public void setEditableGeocoordinate(boolean editableGeocoordinate) {
        this.editableGeocoordinate = editableGeocoordinate;
    }

    public void setEditableNeighborhood(boolean editableNeighborhood) {
        this.editableNeighborhood = editableNeighborhood;
    }

    public void setEditableNumber(boolean editableNumber) {
        this.editableNumber = editableNumber;
    }

    public void setEditableState(boolean editableState) {
        this.editableState = editableState;
    }

    public void setEditableStreet(boolean editableStreet) {
        this.editableStreet = editableStreet;
    }

    public void setEditableZipcode(boolean editableZipcode) {
        this.editableZipcode = editableZipcode;
    }

    public void setGetAndValidateGeoCoordinatesOnSave(boolean getAndValidateGeoCoordinatesOnSave) {
        this.getAndValidateGeoCoordinatesOnSave = getAndValidateGeoCoordinatesOnSave;
    }

    public void setMandatoryCity(boolean mandatoryCity) {
        this.mandatoryCity = mandatoryCity;
    }

    public void setMandatoryComplement(boolean mandatoryComplement) {
        this.mandatoryComplement = mandatoryComplement;
    }

    public void setMandatoryCountry(boolean mandatoryCountry) {
        this.mandatoryCountry = mandatoryCountry;
    }

    public void setMandatoryGeocoordinate(boolean mandatoryGeocoordinate) {
        this.mandatoryGeocoordinate = mandatoryGeocoordinate;
    }

    public void setMandatoryNeighborhood(boolean mandatoryNeighborhood) {
        this.mandatoryNeighborhood = mandatoryNeighborhood;
    }

    public void setMandatoryNumber(boolean mandatoryNumber) {
        this.mandatoryNumber = mandatoryNumber;
    }

    public void setMandatoryState(boolean mandatoryState) {
        this.mandatoryState = mandatoryState;
    }

    public void setMandatoryStreet(boolean mandatoryStreet) {
        this.mandatoryStreet = mandatoryStreet;
    }

    public void setMandatoryZipcode(boolean mandatoryZipcode) {
        this.mandatoryZipcode = mandatoryZipcode;
    }

    /**
     * Visibility setters are independent of the editable ones; hiding a part leaves its editable
     * flag as it was.
     */
    public void setVisibleCity(boolean visibleCity) {
        this.visibleCity = visibleCity;
    }

    public void setVisibleComplement(boolean visibleComplement) {
        this.visibleComplement = visibleComplement;
    }

    public void setVisibleCountry(boolean visibleCountry) {
        this.visibleCountry = visibleCountry;
    }

    public void setVisibleGeocoordinate(boolean visibleGeocoordinate) {
        this.visibleGeocoordinate = visibleGeocoordinate;
    }

    public void setVisibleNeighborhood(boolean visibleNeighborhood) {
        this.visibleNeighborhood = visibleNeighborhood;
    }

    public void setVisibleNumber(boolean visibleNumber) {
        this.visibleNumber = visibleNumber;
    }

    public void setVisibleState(boolean visibleState) {
        this.visibleState = visibleState;
    }

    public void setVisibleStreet(boolean visibleStreet) {
        this.visibleStreet = visibleStreet;
    }

    public void setVisibleZipcode(boolean visibleZipcode) {
        this.visibleZipcode = visibleZipcode;
    }
}
