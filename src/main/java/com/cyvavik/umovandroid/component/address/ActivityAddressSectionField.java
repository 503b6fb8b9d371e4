/*
 * Lets the user build an address in nine text boxes, filled from an address passed in as JSON,
 * from a picked autocomplete suggestion, or from a geocoded position, and then confirmed.
 * onCreateBusiness reads the settings and the mode from the launching intent, builds the search
 * box and the boxes, then either loads the passed address or starts a position capture. The search
 * mode (address or zipcode) and the city, state and country context live in AppRuntime and are
 * mirrored into SuggestedAddressAdapter so suggestions follow them. Confirming hands every box's
 * answer to ActionConfirmAddress.
 */
package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsAddressField;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsFactory;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

public class ActivityAddressSectionField  extends TTActionBarActivity{

    private json.JsonMapper jsonMapper;
    private UMovUtils uMovUtils;
    private InputMethodManager inputMethodManager;

    private SuggestedAddressAdapter suggestedAddressAdapter;
    private AutoCompleteTextView searchCriteria;

    private AppRuntime appRuntime;

    /**
     * Raw settings JSON from the intent, kept unparsed so it can be passed on to
     * ActionConfirmAddress when the address is confirmed.
     */
    private String additionalSettingsAsJson;
    /**
     * Parsed form of the settings; it decides the visibility, editability and mandatory flag of
     * each address box.
     */
    private AdditionalSettingsAddressField additionalSettingsAddressField;

    private LinearLayout locationContextContainer;
    private TextView locationContextDescription;

    private RadioButton searchByAddressOption;
    private RadioButton searchByZipCodeOption;
    private RadioButton loadCurrentLocation;
    /** The position capture this screen started last, stopped when the screen is destroyed. */
    private ActionLoadAddressFromGeoCoordinates actionLoadAddress;

    /**
     * Read from the intent at creation, and switched to the geocoordinate mode when the user picks
     * the current-location option.
     */
    private int mode;
    public static final int MANUAL_MODE = 0;
    public static final int LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE = 1;
    public static final int LOAD_LOCATION_CONTEXT_MODE = 2;
    /**
     * Intent extra key for the mode; a missing extra means MANUAL_MODE.
     */
    public static final String MODE = "MODE";

    public static final String UMOVADDRESS_ADDITIONAL_SETTINGS = "UMOVADDRESS_ADDITIONAL_SETTINGS";
    public static final String UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD = "UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD";

    public static final String UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD = "UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD";

    private TTTextBoxNew street;
    private TTTextBoxNew number;
    private TTTextBoxNew complement;
    private TTTextBoxNew neighborhood;
    private TTTextBoxNew zipcode;
    private TTTextBoxNew city;
    private TTTextBoxNew state;
    private TTTextBoxNew country;
    private TTTextBoxNew geocoordinate;

    @Override
    protected void onDestroy() {
        // Any capture still running is stopped here, so it does not keep working after the screen
        // is gone.
        super.onDestroy();
        if (actionLoadAddress != null)
            actionLoadAddress.stopCapture();
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_section_field);

        setActionBarBackButton(LanguageService.getValue(this, "general.back"), new ActionBack(this));

        appRuntime = new AppRuntime(this);

        uMovUtils = new UMovUtils(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        suggestedAddressAdapter = new SuggestedAddressAdapter(this);

        // The stored context is copied into the adapter before the first search, so suggestions
        // are limited from the start.
        suggestedAddressAdapter.setCityContext(appRuntime.getAddressSectionFieldCityContext());
        suggestedAddressAdapter.setStateContext(appRuntime.getAddressSectionFieldStateContext());
        suggestedAddressAdapter.setCountryContext(appRuntime.getAddressSectionFieldCountryContext());

        jsonMapper = new json.JsonMapper();

        searchByAddressOption = (RadioButton)findViewById(R.id.searchByAddressOption);
        searchByZipCodeOption = (RadioButton)findViewById(R.id.searchByZipcodeOption);
        loadCurrentLocation = (RadioButton)findViewById(R.id.loadCurrentLocation2);

        SegmentedGroup searchOptions = (SegmentedGroup) findViewById(R.id.searchOptionsContainer);
        searchOptions.setTintColor(ContextCompat.getColor(this, R.color.gray_3));

        searchCriteria = (AutoCompleteTextView) findViewById(R.id.searchCriteria);

        locationContextContainer = (LinearLayout) findViewById(R.id.locationContextContainer);
        locationContextDescription = (TextView) findViewById(R.id.locationContextDescription);
        ImageView clearLocationContext = (ImageView) findViewById(R.id.clearLocationContext);
        clearLocationContext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLocationContext();
            }
        });

        // Must run before addAddressFields, which reads additionalSettingsAddressField to build
        // every box.
        loadAdditionalSettings();

        // Sets the length limit and the adapter for the search box from the stored search mode,
        // before manageSearchOptions adds its listeners.
        doSearchCriteriaInitialSettings();

        manageSearchOptions();

        // The boxes must exist before the mode switch below, because loading an address calls
        // setAnswer on each of them.
        addAddressFields();

        configureFloatingActionButtonOnView(R.id.confirmAddress, "icon_check");

        mode =  getIntent().getIntExtra(MODE, MANUAL_MODE);

        // A mode value other than the three constants matches no case, so nothing is loaded and
        // the boxes stay empty.
        switch (mode) {
            case MANUAL_MODE:
                loadAddressFromAddressField();
                break;
            case LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE:
            case LOAD_LOCATION_CONTEXT_MODE:
                loadLocationFromGeocoordinate();
                break;
        }

    }

    /**
     * Replaces all filters on the search box with a single length filter, e.g. 8 characters in
     * zipcode mode.
     */
    private void defineSearchCriteriaMaxLenght(int maxLenght) {
        InputFilter[] inputFilter = new InputFilter[1];
        inputFilter[0] = new InputFilter.LengthFilter(maxLenght);
        searchCriteria.setFilters(inputFilter);
    }

    private void loadAdditionalSettings() {
        additionalSettingsAsJson = getIntent().getStringExtra(UMOVADDRESS_ADDITIONAL_SETTINGS);
        additionalSettingsAddressField = (AdditionalSettingsAddressField) AdditionalSettingsFactory.INSTANCE.createAdditionalSettings(AdditionalSettingsAddressField.class, additionalSettingsAsJson);
    }

    /**
     * A missing or empty extra leaves the boxes empty; otherwise the JSON is parsed and copied in,
     * with the zipcode overwritten directly rather than compared.
     */
    private void loadAddressFromAddressField() {
        String uMovAddressJson = getIntent().getStringExtra(UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD);
        if (!TextUtils.isEmpty(uMovAddressJson)) {
            UMovAddress uMovAddress = jsonMapper.fromJson(uMovAddressJson, UMovAddress.class);
            fillFieldsFromUMovAddress(uMovAddress, false);
        }
    }

    /**
     * Each case makes a new capture and keeps it in actionLoadAddress so onDestroy can stop it;
     * only the boolean passed differs between the two modes.
     */
    private void loadLocationFromGeocoordinate() {
        switch (mode) {
            case LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE:
                actionLoadAddress = new ActionLoadAddressFromGeoCoordinates(this, true, suggestedAddressAdapter);
                actionLoadAddress.executeOnCurrentThread();
                break;
            case LOAD_LOCATION_CONTEXT_MODE:
                actionLoadAddress = new ActionLoadAddressFromGeoCoordinates(this, false, suggestedAddressAdapter);
                actionLoadAddress.executeOnCurrentThread();
                break;
        }
    }

    private void manageSearchOptions() {
        // The radio buttons are checked before their listeners are attached, so restoring the
        // stored mode here fires none of the handlers below.
        switch (appRuntime.getAddressSectionFieldSearchMode()) {
            case 0:
                searchByAddressOption.setChecked(true);
                manageSearchCriteriaOnChangeSearchMode(MANUAL_MODE);
                showLocationContext(true);
                break;
            case 1:
                searchByZipCodeOption.setChecked(true);
                manageSearchCriteriaOnChangeSearchMode(1);
                showLocationContext(false);
                break;
        }

        // Checking one option unchecks the others in its handler; those calls fire the other
        // listeners with false, which do nothing.
        searchByAddressOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onSelectAddressOption(isChecked);
            }
        });

        searchByZipCodeOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onSelectZipcodeOption(isChecked);
            }
        });

        loadCurrentLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onSelectLoadCurrentLocationOption(isChecked);
            }
        });

    }

    /**
     * Only a newly checked option acts; the stored and adapter search mode both become 0, and the
     * box is reset for address text.
     */
    private void onSelectAddressOption(boolean newValue) {
        if(newValue){
            searchCriteria.setVisibility(View.VISIBLE);
            searchByZipCodeOption.setChecked(false);
            loadCurrentLocation.setChecked(false);

            appRuntime.setAddressSectionFieldSearchMode(0);

            suggestedAddressAdapter.setSearchMode(0);
            manageSearchCriteriaOnChangeSearchMode(MANUAL_MODE);
            showLocationContext(true);
        }
    }

    /**
     * Same as the address option, with search mode 1: the box takes up to 8 digits and the
     * location context line is hidden.
     */
    private void onSelectZipcodeOption(boolean newValue) {
        if(newValue) {
            searchCriteria.setVisibility(View.VISIBLE);
            searchByAddressOption.setChecked(false);
            loadCurrentLocation.setChecked(false);

            appRuntime.setAddressSectionFieldSearchMode(1);

            suggestedAddressAdapter.setSearchMode(1);
            manageSearchCriteriaOnChangeSearchMode(1);
            showLocationContext(false);
        }
    }

    /**
     * Hides the search box and the context line and starts a new capture in the geocoordinate
     * mode; the stored search mode is left unchanged.
     */
    private void onSelectLoadCurrentLocationOption(boolean newValue) {
        if(newValue){
            searchCriteria.setVisibility(View.GONE);
            locationContextContainer.setVisibility(View.GONE);

            mode = LOAD_ADDRESS_FROM_GEOCOORDINATE_MODE;
            loadLocationFromGeocoordinate();
        }
    }

    public void doSearchCriteriaInitialSettings() {
        searchCriteria.setHint(getResources().getString(R.string.search));
        searchCriteria.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_hint_gray, 0, 0, 0);

        // Picking a suggestion copies it into the boxes and then clears the search text.
        searchCriteria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UMovAddress uMovAddress = (UMovAddress)parent.getItemAtPosition(position);
                fillFieldsFromUMovAddress(uMovAddress, false);
            }
        });

        // Stored mode 0 allows 200 characters of address text, mode 1 allows 8 zipcode characters;
        // the adapter gets the same mode.
        switch (appRuntime.getAddressSectionFieldSearchMode()) {
            case MANUAL_MODE:
                defineSearchCriteriaMaxLenght(200);
                suggestedAddressAdapter.setSearchMode(MANUAL_MODE);
                break;
            case 1:
                defineSearchCriteriaMaxLenght(8);
                suggestedAddressAdapter.setSearchMode(1);
                break;
        }

        // Set last, after the listener and the limit are in place.
        searchCriteria.setAdapter(suggestedAddressAdapter);
    }

    private void addAddressFields() {
        LinearLayout addressContainer = (LinearLayout)findViewById(R.id.addressFieldsContainer);

        // Every box object is created even when it is hidden below, so the fill and confirm code
        // never meets a null box; the fifth argument is the negation of the mandatory flag.
        street = new TTTextBoxNew(getString(R.string.address), additionalSettingsAddressField.isEditableStreet(), 200, "A"
                , !additionalSettingsAddressField.isMandatoryStreet(), null);

        // The number box is limited to 5 characters and shows a reload control that re-geocodes
        // the whole address with the new number.
        number = new TTTextBoxNew(getString(R.string.number), additionalSettingsAddressField.isEditableNumber(), 5, "N"
                , !additionalSettingsAddressField.isMandatoryNumber(), null);
        number.setMustShowReloadValue(true);
        number.setReloadValueRunnable(new Runnable() {
            @Override
            public void run() {
                reloadAddressWithNumber();
            }
        });

        complement = new TTTextBoxNew(getString(R.string.complement), additionalSettingsAddressField.isEditableComplement(), 100, "A"
                , !additionalSettingsAddressField.isMandatoryComplement(), null);

        neighborhood = new TTTextBoxNew(getString(R.string.neighborhood), additionalSettingsAddressField.isEditableNeighborhood(), 100, "A"
                , !additionalSettingsAddressField.isMandatoryNeighborhood(), null);

        // Limited to 8 characters, matching the zipcode search limit and the hyphen-free form the
        // zipcode is stored in.
        zipcode = new TTTextBoxNew(getString(R.string.zipcode), additionalSettingsAddressField.isEditableZipcode(), 8, "A"
                , !additionalSettingsAddressField.isMandatoryZipcode(), null);

        city = new TTTextBoxNew(getString(R.string.city), additionalSettingsAddressField.isEditableCity(), 100, "A"
                , !additionalSettingsAddressField.isMandatoryCity(), null);

        state = new TTTextBoxNew(getString(R.string.state), additionalSettingsAddressField.isEditableState(), 100, "A"
                , !additionalSettingsAddressField.isMandatoryState(), null);

        country = new TTTextBoxNew(getString(R.string.country), additionalSettingsAddressField.isEditableCountry(), 100, "A"
                , !additionalSettingsAddressField.isMandatoryCountry(), null);

        geocoordinate = new TTTextBoxNew(getString(R.string.geocoordinate), additionalSettingsAddressField.isEditableGeocoordinate(), 100, "A"
                , !additionalSettingsAddressField.isMandatoryGeocoordinate(), null);


        // Views are added in a fixed order, street first and geocoordinate last; a hidden box
        // still holds a value and is still read on confirm.
        if(additionalSettingsAddressField.isVisibleStreet())
            addressContainer.addView(street.createView(this, false));

        if(additionalSettingsAddressField.isVisibleNumber())
            addressContainer.addView(number.createView(this, false));

        if(additionalSettingsAddressField.isVisibleComplement())
            addressContainer.addView(complement.createView(this, false));

        if(additionalSettingsAddressField.isVisibleNeighborhood())
            addressContainer.addView(neighborhood.createView(this, false));

        if(additionalSettingsAddressField.isVisibleZipcode()) {
            addressContainer.addView(zipcode.createView(this, false));
            // Only digits can be typed, and only when the zipcode box is shown.
            zipcode.setDigitsAllowedOfEditText("0123456789");
        }

        if(additionalSettingsAddressField.isVisibleCity())
            addressContainer.addView(city.createView(this, false));

        if(additionalSettingsAddressField.isVisibleState())
            addressContainer.addView(state.createView(this, false));

        if(additionalSettingsAddressField.isVisibleCountry())
            addressContainer.addView(country.createView(this, false));

        if(additionalSettingsAddressField.isVisibleGeocoordinate())
            addressContainer.addView(geocoordinate.createView(this, false));

    }

    /**
     * Each null or empty part of the address becomes an empty answer, so old text in a box is
     * always overwritten. With mustCompareZipCode true the zipcode goes through validateZipcode
     * instead of being replaced; a failure part-way leaves the boxes already set as they are.
     */
    public void fillFieldsFromUMovAddress(UMovAddress uMovAddress, boolean mustCompareZipCode) {

        // Clearing the search text first stops the picked suggestion text from staying in the
        // search box.
        searchCriteria.setText("");

        try {
            street.setAnswer(TextUtils.isEmpty(uMovAddress.getStreet())?"":uMovAddress.getStreet());
            number.setAnswer(TextUtils.isEmpty(uMovAddress.getStreetNumber())?"":uMovAddress.getStreetNumber());
            complement.setAnswer(TextUtils.isEmpty(uMovAddress.getComplement())?"":uMovAddress.getComplement());
            neighborhood.setAnswer(TextUtils.isEmpty(uMovAddress.getNeighborhood())?"":uMovAddress.getNeighborhood());

            if(mustCompareZipCode)
                validateZipcode(uMovAddress);
            else
                zipcode.setAnswer(TextUtils.isEmpty(uMovAddress.getZipCode())?"": getZipcodeWithOnlyNumbers(uMovAddress.getZipCode()));

            city.setAnswer(TextUtils.isEmpty(uMovAddress.getCity())?"":uMovAddress.getCity());
            state.setAnswer(TextUtils.isEmpty(uMovAddress.getState())?"":uMovAddress.getState());
            country.setAnswer(TextUtils.isEmpty(uMovAddress.getCountry())?"":uMovAddress.getCountry());

            geocoordinate.setAnswer(TextUtils.isEmpty(uMovAddress.getGeocoordinate())?"":uMovAddress.getGeocoordinate());
        } catch (Exception exceptionAddressToUMovAddress) {

        }
    }

    /**
     * Decides whether a geocoded zipcode may replace the one already in the box.
     */
    private void validateZipcode(UMovAddress uMovAddress) {
        String newZipCode = zipcode.getAnswer();

        // A box that is empty or holds fewer than 5 characters takes the geocoded zipcode with its
        // hyphen removed, e.g. "9001" becomes "90010120" for a result of "90010-120".
        if (TextUtils.isEmpty(newZipCode) || newZipCode.length() < 5){
            try {
                zipcode.setAnswer(TextUtils.isEmpty(uMovAddress.getZipCode())?"": getZipcodeWithOnlyNumbers(uMovAddress.getZipCode()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With 5 or more characters already there, the first five of the current and geocoded
            // zipcodes are compared; the geocoded one is used only if the check below passes,
            // otherwise the box keeps its text.
            String newUpToThirdDigit = newZipCode.substring(0, 5);
            String oldUpToThirdDigit = "";

            if (!TextUtils.isEmpty(uMovAddress.getZipCode()) && uMovAddress.getZipCode().length() >= 5) {
                oldUpToThirdDigit = uMovAddress.getZipCode().substring(0, 5);
            }

            if (oldUpToThirdDigit.length() > newUpToThirdDigit.length() && newUpToThirdDigit.equals(oldUpToThirdDigit)) {
                try {
                    zipcode.setAnswer(TextUtils.isEmpty(uMovAddress.getZipCode()) ? "" : getZipcodeWithOnlyNumbers(uMovAddress.getZipCode()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Removes the first hyphen from the zipcode.
    public String getZipcodeWithOnlyNumbers(String zipcode){
        // For "90010-120" the parts before and after the hyphen are joined into "90010120"; a
        // zipcode without a hyphen is returned as is.
        return  zipcode.contains("-")? zipcode.substring(0, zipcode.indexOf("-")) + zipcode.substring(zipcode.indexOf("-")+1, zipcode.length()) : zipcode;
    }

    /**
     * Called on every mode change: the search text is cleared and the keyboard closed, so text
     * typed in one mode is never searched in the other. Mode 0 gives 200 characters of plain text
     * and mode 1 gives 8 numeric characters; any other value only clears.
     */
    public void manageSearchCriteriaOnChangeSearchMode(int newSearchMode) {
        searchCriteria.setText("");

        uMovUtils.closeKeyboard(searchCriteria, inputMethodManager);

        switch (newSearchMode) {
            case MANUAL_MODE:
                defineSearchCriteriaMaxLenght(200);
                searchCriteria.setInputType(InputType.TYPE_CLASS_TEXT);
                searchCriteria.setHint(getString(R.string.searchByAddressHint));
                break;
            case 1:
                defineSearchCriteriaMaxLenght(8);
                searchCriteria.setInputType(InputType.TYPE_CLASS_NUMBER);
                searchCriteria.setHint(getString(R.string.searchByZipcodeHint));
                break;
        }
    }

    /**
     * Reads all nine answers, hidden boxes included, and hands them with the adapter and the raw
     * settings JSON to ActionConfirmAddress.
     */
    public void onConfirmAddress(View view) {
        String newStreet = street.getAnswer();
        String newNumber = number.getAnswer();
        String newComplement = complement.getAnswer();
        String newNeighborhood = neighborhood.getAnswer();
        String newZipcode = zipcode.getAnswer();
        String newCity = city.getAnswer();
        String newState = state.getAnswer();
        String newCountry = country.getAnswer();
        String newGeocoordinate = geocoordinate.getAnswer();

        (new ActionConfirmAddress(this, newStreet, newNumber, newComplement, newNeighborhood, newZipcode, newCity, newState, newCountry, newGeocoordinate, suggestedAddressAdapter, additionalSettingsAsJson)).execute();

    }

    /**
     * Clears only the most specific non-empty level each time: city first, then state, then
     * country. With city and state set, one tap clears the city and the line then shows the state.
     */
    private void clearLocationContext() {
        String cityContext = appRuntime.getAddressSectionFieldCityContext();
        String stateContext = appRuntime.getAddressSectionFieldStateContext();
        String countryContext = appRuntime.getAddressSectionFieldCountryContext();


        // The cleared value is written both to AppRuntime, so it stays cleared next time, and to
        // the adapter, so current suggestions follow it.
        if(!TextUtils.isEmpty(cityContext)){
            appRuntime.setAddressSectionFieldCityContext("");
            suggestedAddressAdapter.setCityContext("");
        } else if(!TextUtils.isEmpty(stateContext)){
            appRuntime.setAddressSectionFieldStateContext("");
            suggestedAddressAdapter.setStateContext("");
        } else if(!TextUtils.isEmpty(countryContext)){
            appRuntime.setAddressSectionFieldCountryContext("");
            suggestedAddressAdapter.setCountryContext("");
        }

        showLocationContext(true);
    }

    /**
     * Shows the most specific stored context, city over state over country; with no city and state
     * "RS" the line reads the atCapital text, "RS", then the state label in brackets. Country has
     * no label suffix, and false always hides the line.
     */
    private void showLocationContext(boolean showLocationContext) {
        if(showLocationContext) {
            String cityContext = appRuntime.getAddressSectionFieldCityContext();
            String stateContext = appRuntime.getAddressSectionFieldStateContext();
            String countryContext = appRuntime.getAddressSectionFieldCountryContext();

            if (!TextUtils.isEmpty(cityContext)) {
                locationContextContainer.setVisibility(View.VISIBLE);
                locationContextDescription.setText(getString(R.string.atCapital) + " " + cityContext + " (" + getString(R.string.city) + ")");
            } else if (!TextUtils.isEmpty(stateContext)) {
                locationContextContainer.setVisibility(View.VISIBLE);
                locationContextDescription.setText(getString(R.string.atCapital) + " " + stateContext + " (" + getString(R.string.state) + ")");
            } else if (!TextUtils.isEmpty(countryContext)) {
                locationContextContainer.setVisibility(View.VISIBLE);
                locationContextDescription.setText(getString(R.string.atCapital) + " " + countryContext);
            } else {
                locationContextContainer.setVisibility(View.GONE);
            }
        } else {
            locationContextContainer.setVisibility(View.GONE);
        }

    }

    private void reloadAddressWithNumber() {
        // Six answers are joined with commas and empty ones still add a comma, e.g. "Main
        // St,10,,City,,"; the complement is not part of the search text.
        String wholeAddress = street.getAnswer() + "," + number.getAnswer() + "," + neighborhood.getAnswer() + "," + city.getAnswer() + "," + state.getAnswer() + "," + country.getAnswer();
        // The geocoder task runs off the main thread and hands its list back on the main thread.
        (new GeocoderAsyncTaskByAddress(this) {
            @Override
            protected void onPostExecute(List<UMovAddress> uMovAddressList) {
                try {
                    if(uMovAddressList != null && !uMovAddressList.isEmpty()) {
                        UMovAddress uMovAddress = uMovAddressList.get(0);
                        // The geocoder result carries no complement, so the typed one is copied
                        // onto it to keep the fill from erasing it.
                        uMovAddress.setComplement(complement.getAnswer());
                        // Only the first result is used, and true sends its zipcode through
                        // validateZipcode instead of overwriting the box.
                        fillFieldsFromUMovAddress(uMovAddress, true);
                    }
                } catch (Exception e) {
                }
            }
        }).execute(new String[]{wholeAddress});
    }

}
