/*
 * Builds and drives a search bar for either task search or item search, made of a text field, a
 * clear button, a code-reading button and a settings button. The constructor only finds the views
 * and loads parameters, toggles and services; none of the listeners exist until doConfiguration
 * runs. A search flows from the keyboard's search or enter key into doSearch. doSearch trims the
 * text, switches off the DataWedge scanner plugin and may close the search layout. It then hands
 * the value to ActionSearchTasks or ActionSearchItems together with the fragment given earlier
 * through a setter. open and close show or hide the bar, and they move focus, the soft keyboard
 * and the scanner plugin with it.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionSearchItems;
import com.cyvavik.umovandroid.action.ActionSearchTasks;
import com.cyvavik.umovandroid.action.ActionShowSearchItemsSettings;
import com.cyvavik.umovandroid.action.ActionShowSearchTaskAndLocationFields;
import com.cyvavik.umovandroid.component.input.BarcodeScanner;
import com.cyvavik.umovandroid.component.input.EmbeddedBarcodeScanner;
import com.cyvavik.umovandroid.component.input.QRDroidZapper;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.fragment.materialdesign.TaskFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.WaitingNFCActivity;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ItemsAndTasksSearchManager {

    /**
     * Selects the behaviour for the whole instance. 0 runs task search and 1 runs item search. Any
     * other value makes doSearch do nothing and opens task and location fields from the settings
     * button.
     */
    private final int searchType;
    private final Activity activity;
    private final View searchView;
    private final EditText searchEditText;
    private final ImageView clearSearchButton;
    private final ImageView additionalSearchButton;
    private final ImageView searchSettingsButton;
    private final InputMethodManager inputMethodManager;
    private final ItemService itemService;
    private final MobileParameters mobileParameters;
    private final CustomThemeService customThemeService;
    private final FeatureToggle featureToggle;
    private final SystemParameters systemParameters;
    private final AppRuntime appRuntime;
    private final Section section;
    /**
     * Null until setSectionFragment is called. doSearch passes whatever is held at that moment to
     * ActionSearchItems.
     */
    private ItemsFragment sectionFragment;
    /**
     * Null until setTaskFragment is called. It is read only when a task search runs.
     */
    private TaskFragment taskFragment;

    /**
     * searchView must contain the four ids looked up below, or the setup methods fail when they
     * attach listeners. section is read only when searchType is 1. For task search it is never
     * touched.
     */
    public ItemsAndTasksSearchManager(final Activity activity, final View searchView, final int searchType, final Section section) {
        this.activity = activity;
        this.searchType = searchType;
        this.searchView = searchView;
        mobileParameters = new MobileParametersService(this.activity).getMobileParameters();
        searchEditText = searchView.findViewById(R.id.searchValue);
        clearSearchButton = searchView.findViewById(R.id.clearSearchCriteria);
        additionalSearchButton = searchView.findViewById(R.id.additionalSearch);
        searchSettingsButton = searchView.findViewById(R.id.searchItemsSettings);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        itemService = new ItemService(activity);
        customThemeService = new CustomThemeService(activity);
        this.section = section;
        featureToggle = new FeatureToggleService(activity).getFeatureToggle();
        systemParameters = new SystemParametersService(activity).getSystemParameters();
        appRuntime = new AppRuntime(activity);
    }

    /**
     * For task search, a runtime flag decides the code type. If the user changed the mode by hand,
     * the type comes from mobile parameters. Otherwise the system-wide default applies.
     */
    private int getAdditionalTaskSearchType() {
        if (appRuntime.isModeTaskSearchManuallyChanged()) {
            return mobileParameters.getAdditionalSearchType();
        } else {
            return systemParameters.getBarcodeScannerModeTaskSearch();
        }
    }

    /**
     * Picks the reader each time the button is clicked, not when it is built, so toggle changes
     * take effect on the next click. QR codes with the QR Droid toggle go to that app. Otherwise
     * the external BarcodeScanner is used when its toggle is on or Android is older than 7, and
     * the embedded scanner is used in every other case. Example: codeType 3 on Android 9 with both
     * toggles off calls new EmbeddedBarcodeScanner(activity, 3).read().
     */
    private View.OnClickListener onClickAdditionalSearchForReadCode(final int codeType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2: QR code
                if (codeType == 2 && featureToggle.isUseQRDroidAppToReadQRCode()) {
                    new QRDroidZapper(activity, null).readQRCode();
                } else if (featureToggle.isEnableBarcodeScannerAsBarcodeReader() || UMovUtils.versionIsMinorThanAndroid7()) {
                    new BarcodeScanner(activity).read(codeType);
                } else {
                    new EmbeddedBarcodeScanner(activity, codeType).read();
                }
            }
        };
    }

    private View.OnClickListener onClickSearchSettings() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1: items search
                if (searchType == 1) {
                    new ActionShowSearchItemsSettings(activity).execute();
                } else {
                    new ActionShowSearchTaskAndLocationFields(activity).execute();
                }
            }
        };
    }

    /**
     * First resolves a code type, then sets the icon, visibility and click action for it.
     */
    private void setAdditionalSearchAppearanceAndAction() {
        int additionalSearchType = 0;

        if (searchType == 1) {
            // The section's values 1 to 5 map straight to the code type. 0 defers to the per-item
            // mobile parameter. Any other value leaves the type at 0.
            switch (section.getAdditionalItemsSearch()) {
            case 0:
                additionalSearchType = mobileParameters.getAdditionalSearchTypeByItems();
                break;
            case 1:
                // Barcode
                additionalSearchType = 1;
                break;
            case 2:
                // QR code
                additionalSearchType = 2;
                break;
            case 3:
                // Data Matrix
                additionalSearchType = 3;
                break;
            case 4:
                // Reader all
                additionalSearchType = 4;
                break;
            case 5:
                // NFC
                additionalSearchType = 5;
                break;
            }
        } else {
            additionalSearchType = getAdditionalTaskSearchType();
        }

        // Type 0 or an unknown type matches no case, so the button keeps the icon, visibility and
        // listener it had before. Example: a section value of 0 with the mobile parameter set to 2
        // ends here as case 2 and shows the QR icon.
        switch (additionalSearchType) {
        case 1:
            additionalSearchButton.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup("barcode"));
            additionalSearchButton.setVisibility(View.VISIBLE);
            if (featureToggle.isEnableBarcodeScannerAsBarcodeReader() || UMovUtils.versionIsMinorThanAndroid7()) {
                additionalSearchButton.setOnClickListener(onClickAdditionalSearchForReadCode(1));
            } else {
                additionalSearchButton.setOnClickListener(onClickAdditionalSearchForReadCode(1));
            }
            break;
        case 2:
            additionalSearchButton.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup("icon_qrcode"));
            additionalSearchButton.setVisibility(View.VISIBLE);
            if (featureToggle.isEnableBarcodeScannerAsBarcodeReader() || UMovUtils.versionIsMinorThanAndroid7()) {
                additionalSearchButton.setOnClickListener(onClickAdditionalSearchForReadCode(2));
            } else {
                additionalSearchButton.setOnClickListener(onClickAdditionalSearchForReadCode(2));
            }
            break;
        case 3:
            additionalSearchButton.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup("icon_datamatrix"));
            additionalSearchButton.setVisibility(View.VISIBLE);
            if (featureToggle.isEnableBarcodeScannerAsBarcodeReader() || UMovUtils.versionIsMinorThanAndroid7()) {
                additionalSearchButton.setOnClickListener(onClickAdditionalSearchForReadCode(3));
            } else {
                additionalSearchButton.setOnClickListener(onClickAdditionalSearchForReadCode(3));
            }
            break;
        case 4:
            additionalSearchButton.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup("icon_reader_all"));
            additionalSearchButton.setVisibility(View.VISIBLE);
            if (featureToggle.isEnableBarcodeScannerAsBarcodeReader() || UMovUtils.versionIsMinorThanAndroid7()) {
                additionalSearchButton.setOnClickListener(onClickAdditionalSearchForReadCode(4));
            } else {
                additionalSearchButton.setOnClickListener(onClickAdditionalSearchForReadCode(4));
            }
            break;
        case 5:
            additionalSearchButton.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup("icon_nfc"));
            additionalSearchButton.setVisibility(View.VISIBLE);
            // NFC does not go through the code readers. It starts WaitingNFCActivity with request
            // code 0, so the read value comes back through the activity's result callback rather
            // than through this class.
            additionalSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivityForResult(new Intent(activity, WaitingNFCActivity.class), 0);
                }
            });
            break;
        }
    }

    /**
     * Setting empty text fires the TextWatcher added in setSearchValueAppearenceAndAction, which
     * then hides this button.
     */
    private void setClearSearchCriteriaAppearenceAndAction() {
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
    }

    private void setSearchSettingsButton() {
        searchSettingsButton.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup("icon_menu_settings"));
        searchSettingsButton.setVisibility(View.VISIBLE);
        searchSettingsButton.setOnClickListener(onClickSearchSettings());
    }

    /**
     * Keyboard types other than 0 and 1 leave the input type the layout already set.
     */
    private void setSearchValueAppearenceAndAction() {
        searchEditText.setTextColor(ContextCompat.getColor(activity, R.color.gray_1));
        searchEditText.setHintTextColor(
                ContextCompat.getColor(activity, R.color.transparent_gray));
        searchEditText.setHint(activity.getResources().getString(R.string.search));
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_hint_gray, 0, 0, 0);

        switch (mobileParameters.getKeyboardType()) {
        // Normal
        case 0:
            searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            break;
        // Numeric
        case 1:
            searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            break;
        }

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Only gaining focus shows the keyboard. open relies on this when it clears
                    // focus to keep the keyboard hidden.
                    inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                }

            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The null check must come before getKeyCode. IME_ACTION_SEARCH triggers a search
                // even when the event is null.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        // The clear button follows the text: it is hidden when the text is empty and shown
        // otherwise. It is updated only when the text changes, so its first state comes from the
        // layout.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    clearSearchButton.setVisibility(View.GONE);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Returning true consumes every touch, so the field no longer takes focus by itself. That
        // is why focus is requested by hand on ACTION_UP, right after the scanner plugin is
        // switched on.
        if (featureToggle.isEnableControlOverOnAndOffZebraBarcodeReader()) {
            searchEditText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        enableDataWedgeZebraBarcodeReader();
                        searchEditText.requestFocus();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Hides the soft keyboard using the field's window token, then hides the bar. The scanner
     * plugin is left in its current state.
     */
    public void close() {
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        searchView.setVisibility(View.GONE);
    }

    /**
     * Sends a broadcast to the DataWedge API only when the Zebra control toggle is on. SEND_RESULT
     * asks for a reply, and COMMAND_IDENTIFIER tags that reply as the disable command.
     */
    public void disableDataWedgeZebraBarcodeReader() {
        if (featureToggle.isEnableControlOverOnAndOffZebraBarcodeReader()) {
            Intent i = new Intent();
            i.setAction("com.symbol.datawedge.api.ACTION");
            i.putExtra("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN", "DISABLE_PLUGIN");
            i.putExtra("SEND_RESULT", "true");
            i.putExtra("COMMAND_IDENTIFIER", "DISABLE_ZEBRA_SCANNER");
            activity.sendBroadcast(i);
        }
    }

    /**
     * Must run once after construction, because none of the buttons or the field react before it
     * does. The additional-search button is configured before the settings button, and each setup
     * touches a different view.
     */
    public void doConfiguration() {
        setSearchValueAppearenceAndAction();
        setClearSearchCriteriaAppearenceAndAction();
        setAdditionalSearchAppearanceAndAction();
        setSearchSettingsButton();

    }

    /**
     * Text that is empty or only whitespace is ignored, so a search never starts with a blank
     * value. When the bar does not always stay shown, the activity must be a TTActionBarActivity,
     * or the cast below fails.
     */
    public void doSearch() {
        final String searchValue = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(searchValue)) {
            this.disableDataWedgeZebraBarcodeReader();
            if (!mustAlwaysShowTaskSearchLayout()) {
                TTActionBarActivity actionBarActivity;
                actionBarActivity = (TTActionBarActivity) this.activity;
                actionBarActivity.closeMaterialDesignSearchLayout();
            }
            switch (searchType) {
            // Tasks
            case 0:
                // Task search keeps the raw trimmed text through a static setter. Item search
                // instead keeps the query's keywords on the manager instance.
                TaskExecutionManager.setValueToFindOnTasksSearch(searchValue);
                new ActionSearchTasks(activity, taskFragment, searchValue).execute();
                break;
            // Items
            case 1:
                // The query is built from the value first, so the keywords stored for the items
                // screen are the ones the query actually uses.
                ItemQuery query = itemService.createItemQueryForSearch(searchValue);
                TaskExecutionManager.getInstance().setValueToFindOnItemsSearch(query.getSearchKeywords());
                new ActionSearchItems(activity, sectionFragment, query, searchEditText).execute();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Mirrors disableDataWedgeZebraBarcodeReader with ENABLE_PLUGIN. It is called from open and on
     * each touch of the field.
     */
    public void enableDataWedgeZebraBarcodeReader() {
        if (featureToggle.isEnableControlOverOnAndOffZebraBarcodeReader()) {
            Intent i = new Intent();
            i.setAction("com.symbol.datawedge.api.ACTION");
            i.putExtra("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN", "ENABLE_PLUGIN");
            i.putExtra("SEND_RESULT", "true");
            i.putExtra("COMMAND_IDENTIFIER", "ENABLE_ZEBRA_SCANNER");
            activity.sendBroadcast(i);
        }
    }

    /**
     * Runs whatever listener setAdditionalSearchAppearanceAndAction attached. If no listener was
     * attached for the resolved type, the click does nothing.
     */
    public void executeAdditionalSearch() {
        additionalSearchButton.performClick();
    }

    /**
     * Search tasks mode 2 keeps the task search layout on screen. In that mode doSearch skips
     * closing the layout, and open leaves the field unfocused.
     */
    public boolean mustAlwaysShowTaskSearchLayout() {
        return systemParameters.getSearchTasksMode() == 2;
    }

    /**
     * For task search in always-show mode, clearing focus avoids popping up the keyboard every
     * time the bar opens. In every case the scanner plugin is switched on, so a hardware scan can
     * fill the field.
     */
    public void open() {
        searchView.setVisibility(View.VISIBLE);
        if (searchType == 0 && mustAlwaysShowTaskSearchLayout()) {
            searchEditText.clearFocus();
        } else {
            searchEditText.requestFocus();
        }
        enableDataWedgeZebraBarcodeReader();
    }

    /**
     * Pairs losing focus with switching the scanner plugin off. The field stays visible.
     */
    public void removeFocusFromSearchValueComponent() {
        searchEditText.clearFocus();
        disableDataWedgeZebraBarcodeReader();

    }

    public void setSectionFragment(ItemsFragment sectionFragment) {
        this.sectionFragment = sectionFragment;
    }

    public void setTaskFragment(TaskFragment taskFragment) {
        this.taskFragment = taskFragment;
    }

    /**
     * Replacing the text updates the clear button through the TextWatcher, but it does not start a
     * search. doSearch or the keyboard action must follow.
     */
    public void setValue(String value) {
        searchEditText.setText(value);
    }
}
