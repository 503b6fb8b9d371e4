/*
 * Shows an about entry for the app, either directly as a message with the app version and an
 * optional powered-by line, or as a two-item list offering about and help. When showOptions is
 * true, the list's about item carries a fresh instance with showOptions false, so selecting it
 * reaches showAboutInformation. Each click on the about message raises a per-instance counter. The
 * tenth click starts the password confirmation for switching BlueGreen mode, and clicks seven to
 * nine show countdown toasts.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.ArrayList;
import java.util.List;

public class ActionShowAboutUMovMe extends LinkedAction {

    /**
     * Chooses in doAction between the option list and the plain about message.
     */
    private final boolean showOptions;
    private final String about;
    private final SettingsProperties settingsProperties;
    private final Login login;
    /**
     * Read once at construction and used only to pick the wording of the countdown toasts, so a
     * later mode change is not seen by this instance.
     */
    private final boolean blueGreenModeOn;
    /**
     * Counts about-message clicks for this instance only; a new instance, such as the one built
     * for each option list, starts again at zero.
     */
    private int blueGreenModeCounter;

    public ActionShowAboutUMovMe(Activity pActivity, Login pLogin, boolean pShowOptions) {
        super(pActivity, false);
        
        login = pLogin;
        about = LanguageService.getValue(getActivity(), "tests.about");
        showOptions = pShowOptions;
        settingsProperties = new SettingsPropertiesService(getActivity()).getSettingsProperties();
        blueGreenModeOn = new AppRuntime(getActivity()).isBlueGreenModeOn();
    }

    @Override
    public void doAction() {
        if (showOptions) {
            showInformationOptions(about);
        } else {
            showAboutInformation(about);
        }
    }

    @Override
    public void undoAction() {
        // do nothing
    }

    @Override
    public void saveStateForRestore() {
        // do nothing
    }

    /**
     * The click listener passes this same instance, so every click on the shown message advances
     * one counter.
     */
    private void showAboutInformation(String caption) {
        getResult()
            .setMessage(caption,
                    aboutInformation(),
                    true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAboutClicked(ActionShowAboutUMovMe.this);
                        }
                    });
    }

    private void showInformationOptions(String caption) {
        List<SimpleOptionModel> items = new ArrayList<SimpleOptionModel>(2);

        SimpleOptionModel aboutItem = new SimpleOptionModel();
        aboutItem.setDescription(caption);
        // Passing showOptions false makes the nested action show the message instead of another
        // list.
        aboutItem.setAction(new ActionShowAboutUMovMe(getActivity(), login, false));

        items.add(aboutItem);

        SimpleOptionModel helpItem = new SimpleOptionModel();
        helpItem.setDescription(getActivity().getResources().getString(R.string.help));
        helpItem.setAction(new ActionGoToTour(getActivity(), true, login));

        items.add(helpItem);

        SimpleOptionAdapter adapter = new SimpleOptionAdapter(getActivity(), items);

        getResult().setSimpleOptionAdapter(adapter, about, true);
    }

    static void onAboutClicked(ActionShowAboutUMovMe action) {
        action.prepareBlueGreenMode();
    }

    private String aboutInformation() {
        // For example, a version name of 2.1 yields the localized version label, ": 2.1" and a
        // newline, followed by the powered-by text unless it is hidden.
        String result = LanguageService.getValue(getActivity(), "general.version") + ": ";
        try {
            result += getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

            result += "\n";

    		if (!settingsProperties.isHidePoweredByUmov()) {
                result += getActivity().getResources().getString(getStringIdentifier());
    		}

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }
    
	private int getStringIdentifier() {
		// With a custom message and an APK name of MyApp, this looks up the string resource
		// powered_by_myapp; otherwise it looks up powered_by_umovme.
		String apkIdentifier = settingsProperties.isUseCustomPoweredMessage() ? "powered_by_" + settingsProperties.getApkName().toLowerCase() : "powered_by_umovme";
		
		return getActivity().getResources().getIdentifier(apkIdentifier, "string", getActivity().getPackageName());
	}

    private void prepareBlueGreenMode() {
        blueGreenModeCounter++;

        // The tenth click starts the confirmation, while clicks seven to nine only show how many
        // remain (the seventh shows 3); clicks after the tenth match neither branch and do
        // nothing.
        if (blueGreenModeCounter == 10) {
            new ActionConfirmPasswordToTurnOnBlueGreenMode(getActivity()).execute();
        } else if (blueGreenModeCounter >= 7 && blueGreenModeCounter < 10) { // [7, 9]
        	Activity activity = getActivity();
			String message = null;

        	// After nine clicks only one remains, so the singular wording is used.
        	if (10 - blueGreenModeCounter == 1) {
        		String lastClickText = blueGreenModeOn ? "Falta 1 clique para desativar o modo BlueGreen" : "Falta 1 clique para ativar o modo BlueGreen";
			    Toast.makeText(activity, lastClickText, Toast.LENGTH_SHORT).show();
        	} else {
				message =  blueGreenModeOn ? "Faltam " + (10 - blueGreenModeCounter) + " cliques para desativar o modo BlueGreen" : "Faltam "
				        + (10 - blueGreenModeCounter) + " cliques para ativar o modo BlueGreen";

                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        	}
		}
    }

}
