/*
 * Settings screen with three single-choice lists: language, search keyboard type and additional
 * search mode. Each list is built from fixed id/label pairs and preselected from system or mobile
 * parameters, which onCreateBusiness loads before the fields are built. Saving reads the selected
 * ids, parses them to integers and hands them to ActionSaveSettings. Saving is reached from the OK
 * icon and description clicks or the options menu. A logoff row is added only when a feature
 * toggle and the login service both allow it.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.action.ActionSaveSettings;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LanguageOption;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySettings extends TTActionBarActivity implements View.OnClickListener {

	/**
	 * Holds the flag telling whether the search mode was changed by hand. saveSettings sets it,
	 * and loadAnswerForAdditionalSearch reads it to pick its source.
	 */
	private AppRuntime appRuntime;
	private SystemParameters systemParameters;
	private MobileParameters mobileParameters;
	private TTUniqueListNew language;
	private TTUniqueListNew keyboardType;
	private TTUniqueListNew additionalSearch;
	private FeatureToggle featureToggle;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_settings);

		// Both parameter sets must be loaded before configureFields, because the list loaders read
		// them.
		systemParameters = new SystemParametersService(this).getSystemParameters();
		mobileParameters = new MobileParametersService(this).getMobileParameters();

		featureToggle = new FeatureToggleService().getFeatureToggle();

		appRuntime = new AppRuntime(getActivity());

		setBackAction(LanguageService.getStringByResources(getActivity(), R.string.settings), new ActionBack(this));
		// configureOk hides the classic OK container and uses a floating confirm button instead.
		configureOk();
		configureFields();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		int i = item.getItemId();
		if (i == R.id.menu_activity_settings_ok) {
			// Delegates with a null view; onPrepareOptionsMenu always hides this item.
			saveSettings();
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		MenuItem okMenuSettings = menu.findItem(R.id.menu_activity_settings_ok);
		okMenuSettings.setVisible(false);

		return true;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// The OK icon and the OK description both save; the clicked view is passed on but
		// saveSettings does not use it.
		case R.id.component_button_ok_icon:
			saveSettings(view);
			break;
		case R.id.component_button_ok_description:
			saveSettings(view);
			break;
		}
	}

	private void configureFields() {
		LinearLayout fields = (LinearLayout)findViewById(R.id.fields_components);

		addLanguageField(fields);

		addSearchOptions(fields);

		// Both conditions are needed: the toggle must enable the button and the login screen must
		// be available.
		if (featureToggle.isShowLogoffButtonInSettingsMenu() && new LoginService(this).isLoginScreenAvailable()) {
			addExitAppOption(fields);
		}
	}

	private void addExitAppOption(LinearLayout fields) {
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent, then appended to the fields container.
		View component = inflater.inflate(R.layout.layout_exit_app, null);
		TextView exitAppDescription = (TextView) component.findViewById(R.id.exitAppDescription);
		exitAppDescription.setText(LanguageService.getValue(this, "general.exit"));
		component.findViewById(R.id.exitAppLinearLayout).setOnClickListener(logoff());
		fields.addView(component);
	}

	private void addSearchOptions(LinearLayout fields) {
		List<SimpleModel> keyboardTypeList = new ArrayList<>();
		// Ids "0" and "1" are the integers saveSettings parses as the keyboard type, matching the
		// cases in loadAnswerForKeyboardType.
		keyboardTypeList.add(new SimpleModel("0", LanguageService.getStringByResources(getActivity(), R.string.alfanumeric), ""));
		keyboardTypeList.add(new SimpleModel("1", LanguageService.getStringByResources(getActivity(), R.string.numeric), ""));
		keyboardType = new TTUniqueListNew(LanguageService.getStringByResources(getActivity(), R.string.searchKeyboardType), this, keyboardTypeList, null, true, false);
		loadAnswerForKeyboardType();
		fields.addView(configureListUIAndCreateView(keyboardType));

		List<SimpleModel> additionalSearchList = new ArrayList<>();
		// Ids "0" to "5" match the switch cases in loadAnswerForAdditionalSearch, so a stored
		// index shows its own label.
		additionalSearchList.add(new SimpleModel("0", getResources().getString(R.string.none), ""));
		additionalSearchList.add(new SimpleModel("1", getResources().getString(R.string.barCode), ""));
		additionalSearchList.add(new SimpleModel("2", getResources().getString(R.string.qrCode), ""));
		additionalSearchList.add(new SimpleModel("3", getResources().getString(R.string.dataMatrix), ""));
		additionalSearchList.add(new SimpleModel("4", getResources().getString(R.string.barCodeQrcodeOrDatamatrix), ""));
		additionalSearchList.add(new SimpleModel("5", getResources().getString(R.string.nfc), ""));

		additionalSearch = new TTUniqueListNew(LanguageService.getStringByResources(getActivity(), R.string.additionalSearchOptions), this, additionalSearchList, null, true, false);
		loadAnswerForAdditionalSearch();
		fields.addView(configureListUIAndCreateView(additionalSearch));
	}

	private void addLanguageField(LinearLayout fields) {
		List<SimpleModel> languageList = new ArrayList<>();
		languageList.add(new SimpleModel("0", LanguageService.getValue(this, LanguageOption.ENGLISH.getLabel()), ""));
		languageList.add(new SimpleModel("1", LanguageService.getValue(this, LanguageOption.PORTUGUESE.getLabel()), ""));
		languageList.add(new SimpleModel("2", LanguageService.getValue(this, LanguageOption.SPANISH.getLabel()), ""));
		language = new TTUniqueListNew(LanguageService.getValue(this, "settings.language.language"), this, languageList, null, true, false);

		// The language is preselected from the system parameters locale, through the option's
		// index and translated label.
		LanguageOption languageOptionFromSystemParameters = LanguageOption.getOptionByLocaleId(systemParameters.getLocale());
		language.setAnswerWithoutSectionField(languageOptionFromSystemParameters.getIndex(), LanguageService.getValue(this, languageOptionFromSystemParameters.getLabel()));
		fields.addView(configureListUIAndCreateView(language));
	}

	private View configureListUIAndCreateView(TTUniqueListNew list) {
		// Each list gets no clear button, and its mandatory marker is hidden after the view is
		// created.
		list.setDoNotShowClearButton(true);
		View listView = list.createView(this, false);
		listView.findViewById(R.id.mandatory).setVisibility(View.GONE);
		return listView;
	}

	private void configureOk() {
		LinearLayout buttonOkContainer = (LinearLayout)findViewById(R.id.component_button_ok_container);
		LinearLayout fabs = (LinearLayout)findViewById(R.id.fabs);
		buttonOkContainer.setVisibility(View.GONE);
		fabs.setVisibility(View.VISIBLE);
		configureFloatingActionButtonOnView(R.id.confirmSettings, "icon_check");
	}

	private void saveSettings() {
		saveSettings(null );
	}

	public void saveSettings(View view) {
		// Set before saving, so later visits preselect the additional search from mobile
		// parameters instead of system parameters.
		appRuntime.setModeTaskSearchManuallyChanged(true);

		// The answer is the selected id. For example, choosing Spanish gives "2", which becomes
		// getOptionByIndex(2). Language and keyboard answers are parsed directly because their
		// loaders always preset one; only the additional search answer has an empty fallback.
		LanguageOption selectedLocaleOption = LanguageOption.getOptionByIndex(Integer.valueOf(language.getAnswer()));

		ActionSaveSettings saveSettings = new ActionSaveSettings(this,
																 selectedLocaleOption,
																 Integer.parseInt(keyboardType.getAnswer()),
																 Integer.parseInt(getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(additionalSearch.getAnswer()))
		);
		saveSettings.execute();
	}

	private String getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(String answer) {
		// TextUtils.isEmpty is true for null as well as "", so both cases become index 0 ("none").
		return TextUtils.isEmpty(answer) ? "0" : answer;
	}

	private void loadAnswerForKeyboardType() {
		int index = mobileParameters.getKeyboardType();
		String answer = "";
		// An index other than 0 or 1 leaves an empty label, but that index is still passed as the
		// answer.
		switch (index) {
		case 0:
			answer = getResources().getString(R.string.alfanumeric);
			break;
		case 1:
			answer = getResources().getString(R.string.numeric);
			break;
		}

		keyboardType.setAnswerWithoutSectionField(mobileParameters.getKeyboardType(), answer);
	}

	private void loadAnswerForAdditionalSearch() {
		int index;
		// For example, before any manual change, a system barcode mode of 2 preselects the QR code
		// label; after a save, the mobile parameter value is used instead.
		if (appRuntime.isModeTaskSearchManuallyChanged()) {
			index = mobileParameters.getAdditionalSearchType();
		} else {
			index = systemParameters.getBarcodeScannerModeTaskSearch();
		}

		String answer = "";

		switch (index) {
		case 0:
			answer = getResources().getString(R.string.none);
			break;
		case 1:
			answer = getResources().getString(R.string.barCode);
			break;
		case 2:
			answer = getResources().getString(R.string.qrCode);
			break;
		case 3:
			answer = getResources().getString(R.string.dataMatrix);
			break;
		case 4:
			answer = getResources().getString(R.string.barCodeQrcodeOrDatamatrix);
			break;
		case 5:
			answer = getResources().getString(R.string.nfc);
			break;
		}
		// An index outside 0 to 5 is passed with an empty label.
		additionalSearch.setAnswerWithoutSectionField(index, answer);
	}

	private View.OnClickListener logoff() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new logoff action for this activity.
				new ActionLogoff(getActivity(), true).execute();
			}
		};
	}
}
