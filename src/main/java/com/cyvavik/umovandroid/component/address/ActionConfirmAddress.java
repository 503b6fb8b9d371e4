/*
 * Confirms an address typed into the address form: doAction checks each part against the mandatory
 * flags from the JSON settings, builds a UMovAddress from the parts, optionally geocodes it when
 * no coordinate was entered, and records its city, state and country as context for later
 * suggestions. success links the two phases: onActionFinishAfterRunOnBackgroundThread returns the
 * address to the calling activity and finishes it only when doAction reached the context-storing
 * step. Every rejection leaves success false and puts a message on the action result instead.
 */
package com.cyvavik.umovandroid.component.address;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsAddressField;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsFactory;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.List;

public class ActionConfirmAddress extends LinkedAction {
    private boolean success;
    private Geocoder geocoder;
    private UMovAddress uMovAddress;
    private String city;
    private String complement;
    private String country;
    private String geocoordinate;
    private String neighborhood;
    private String number;
    private String state;
    private String street;
    private String zipcode;
    private SuggestedAddressAdapter suggestedAddressAdapter;
    /**
     * Field initialisers run after the super constructor, so this getActivity() call comes after
     * super(activity, true).
     */
    private AppRuntime appRuntime = new AppRuntime(getActivity());
    private AdditionalSettingsAddressField additionalSettingsAddressField;

    public ActionConfirmAddress(Activity activity, String street, String number, String complement, String neighborhood,
                                String zipcode, String city, String state, String country, String geocoordinate,
                                SuggestedAddressAdapter suggestedAddressAdapter, String additionalSettings) {
        super(activity, true);
        this.street = street;
        this.number = number;
        this.complement = complement;
        this.neighborhood = neighborhood;
        this.zipcode = zipcode;
        this.city = city;
        this.state = state;
        this.country = country;
        this.geocoordinate = geocoordinate;
        this.suggestedAddressAdapter = suggestedAddressAdapter;
        geocoder = new Geocoder(getActivity());

        // The factory's result is cast, so it must be an AdditionalSettingsAddressField.
        additionalSettingsAddressField = (AdditionalSettingsAddressField)
                AdditionalSettingsFactory.INSTANCE.createAdditionalSettings
                        (AdditionalSettingsAddressField.class, additionalSettings);
    }

    /**
     * Copies the constructor values unchanged, including a possibly empty geocoordinate that
     * doAction may replace afterwards.
     */
    private void createUmovAddress() {
        uMovAddress = new UMovAddress();
        uMovAddress.setStreet(street);
        uMovAddress.setStreetNumber(number);
        uMovAddress.setComplement(complement);
        uMovAddress.setNeighborhood(neighborhood);
        uMovAddress.setZipCode(zipcode);
        uMovAddress.setCity(city);
        uMovAddress.setState(state);
        uMovAddress.setCountry(country);
        uMovAddress.setGeocoordinate(geocoordinate);
    }

    /**
     * A failure in any context write is only logged under the tag "uMov"; writes before it stay in
     * place, and success is set regardless, so the address is still returned.
     */
    private void storeAddressContextPreferences(UMovAddress uMovAddress) {
        try {
            appRuntime.setAddressSectionFieldCityContext(uMovAddress.getCity());
            appRuntime.setAddressSectionFieldStateContext(uMovAddress.getState());
            appRuntime.setAddressSectionFieldCountryContext(uMovAddress.getCountry());
            suggestedAddressAdapter.setCityContext(uMovAddress.getCity());
            suggestedAddressAdapter.setStateContext(uMovAddress.getState());
            suggestedAddressAdapter.setCountryContext(uMovAddress.getCountry());
        } catch (Exception e) {
            Log.i("uMov", e.toString());
        }

        success = true;
    }

    @Override
    public void doAction() {

        // Parts are checked in a fixed order, and the first empty required one ends the check with
        // the same message; TextUtils.isEmpty counts both null and "" as empty. For example,
        // street "Main" with an empty number and isMandatoryNumber true stops here, builds no
        // address and leaves success false.
        if (TextUtils.isEmpty(street) && additionalSettingsAddressField.isMandatoryStreet()) {
            getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryFieldsNotFilled));
        } else if (TextUtils.isEmpty(number) && additionalSettingsAddressField.isMandatoryNumber()) {
            getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryFieldsNotFilled));
        } else if (TextUtils.isEmpty(complement) && additionalSettingsAddressField.isMandatoryComplement()) {
            getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryFieldsNotFilled));
        } else if (TextUtils.isEmpty(neighborhood) && additionalSettingsAddressField.isMandatoryNeighborhood()) {
            getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryFieldsNotFilled));
        } else if (TextUtils.isEmpty(zipcode) && additionalSettingsAddressField.isMandatoryZipcode()) {
            getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryFieldsNotFilled));
        } else if (TextUtils.isEmpty(city) && additionalSettingsAddressField.isMandatoryCity()) {
            getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryFieldsNotFilled));
        } else if (TextUtils.isEmpty(state) && additionalSettingsAddressField.isMandatoryState()) {
            getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryFieldsNotFilled));
        } else if (TextUtils.isEmpty(country) && additionalSettingsAddressField.isMandatoryCountry()) {
            getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryFieldsNotFilled));
        } else if (TextUtils.isEmpty(geocoordinate) && additionalSettingsAddressField.isMandatoryGeocoordinate()) {
            getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryFieldsNotFilled));
        } else {
            createUmovAddress();
            // A coordinate given by the caller is kept as is; the lookup runs only when none was
            // given and the settings ask for it.
            if (TextUtils.isEmpty(geocoordinate) && additionalSettingsAddressField.isGetAndValidateGeoCoordinatesOnSave()) {
                String address = uMovAddress.toString();
                try {
                    // Asks for at most one match for the address's string form; an empty list
                    // makes get(0) throw, which the catch below turns into the geocoordinate
                    // message, as it does for a geocoder I/O failure.
                    List<Address> addresses = geocoder.getFromLocationName(address, 1);
                    Address address1 = addresses.get(0);
                    double latitude = address1.getLatitude();
                    double longitude = address1.getLongitude();
                    // A zero on either axis counts as no result, so latitude 0.0 with longitude
                    // 12.5 is rejected. Accepted values are stored as "lat,long", e.g.
                    // "-30.03,-51.23".
                    if (latitude != 0 && longitude != 0) {
                        uMovAddress.setGeocoordinate(address1.getLatitude() + "," + address1.getLongitude());
                        storeAddressContextPreferences(uMovAddress);
                    } else {
                        getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryGeocoordinatesOnAddressField));
                    }
                } catch (Exception e) {
                    getResult().setMessage(getActivity().getResources().getString(R.string.mandatoryGeocoordinatesOnAddressField));
                }
            } else {
                storeAddressContextPreferences(uMovAddress);
            }
        }
    }

    @Override
    public void onActionFinishAfterRunOnBackgroundThread() {
        if (success) {
            Intent intent = new Intent();
            // The receiving screen reads the address back under this fixed key; UMovAddress must
            // fit one of Intent's putExtra types, such as Parcelable or Serializable.
            intent.putExtra("UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD", uMovAddress);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
