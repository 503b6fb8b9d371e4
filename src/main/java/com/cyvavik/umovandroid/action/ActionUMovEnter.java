/*
 * Runs the app-entry startup sequence, then hands off to login. doAction marks the current
 * activity to finish and performs one-time file cleanup. It moves completed task history and
 * cancels ongoing geo-position history, then loads expressions, language and start times and runs
 * data checks. It then refreshes multimedia links, clears consultation history and finally picks
 * the next action. The workspace and user passed from another app go into the Login that either
 * next action receives.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.login.ActionDoLogin;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.Date;

public class ActionUMovEnter extends LinkedAction {
    private final String workspaceFromAnotherApp;
    private final String userFromAnotherApp;

    /**
     * Field initializers run after the superclass constructor, so getActivity here already sees
     * the activity passed to super.
     */
    private final SystemParametersService systemParametersService = new SystemParametersService(this.getActivity());
    private final UMovUtils uMovUtils = new UMovUtils(this.getActivity());

    public ActionUMovEnter(Activity activity, String workspaceFromAnotherApp, String userFromAnotherApp) {
        super(activity);
        this.workspaceFromAnotherApp = workspaceFromAnotherApp;
        this.userFromAnotherApp = userFromAnotherApp;
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

    /**
     * Each time is set only while it is still empty, so the first recorded value survives later
     * launches. Parameters are saved only in the branch where the activity create time was empty.
     */
    private void setInitialTime() {
        String newStartTime = new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date());

        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        if ("".equals(systemParameters.getAppStartTime())) {
            systemParameters.setAppStartTime(newStartTime);
        }
        if ("".equals(systemParameters.getuMovActivityCreateTime())) {
            systemParameters.setuMovActivityCreateTime(newStartTime);
            systemParametersService.update(systemParameters);
        }
    }

    private boolean isFirstInstallation() {
        // A zero verbas count is treated as a first installation.
        return SyncCounterAndVerbasService.getInstance().getVerbas() == 0;
    }

    @Override
    public void doAction() {
        // The entry activity is finished when this action completes, whichever next action
        // follows.
        getResult().setFinishActivity(true);

        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getActivity());
        AppRuntime appRuntime = new AppRuntime(getActivity());
        // A first installation wipes the whole uMov directory and sets the migration flag, so the
        // else-branch cleanup never runs for it. Other installs run that cleanup once: logos are
        // renamed to JPG, both compilation directories are emptied and link records deleted, and
        // then the flag is set.
        if (this.isFirstInstallation()) {
            this.uMovUtils.deleteUMovDirectoryFully(getActivity());
            appRuntime.setDotUmovFilesAsDeletedAndLogoFilesAsRenamedToJPG();
        } else if (!appRuntime.isDotUmovFilesAsDeletedAndLogoFilesAsRenamedToJPG()) {
            multimediaLinksService.renameLogoFilesToJPGExtension();
            this.uMovUtils.deleteOnlyFilesOnDirectory(multimediaLinksService.getCompilationsDirectoryPath());
            this.uMovUtils.deleteOnlyFilesOnDirectory(multimediaLinksService.getCompilationsDirectoryWithOriginalImagePath());
            multimediaLinksService.deleteAll();
            appRuntime.setDotUmovFilesAsDeletedAndLogoFilesAsRenamedToJPG();
        }

        TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService(getActivity());
        taskExecutionHistoricalService.moveCompletedToReadyToBeSentStructure();

        GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(getActivity());
        geoPositionHistoricalService.cancelAllOnGoing();

        // The returned controller is not kept.
        ExpressionsController.getInstance(getActivity());
        new LanguageService(getActivity()).loadLanguage();
        setInitialTime();
        DataService dataService = new DataService(getActivity());
        dataService.verifyVersionChange();
        dataService.verifyExtractionError();

        // Old multimedia is cleaned before the links are loaded.
        multimediaLinksService.cleanOldestMultimedia();
        multimediaLinksService.loadMultimediaLinks();

        new ClearDataService(getActivity()).deleteActivityHistoricalsAndFieldHistoricalsWhenCurrentSectionIsConsultation();

        LoginService loginService = new LoginService(getActivity());
        // The same Login object goes to whichever next action is chosen. mustSkipLoginScreen
        // decides between ActionDoLogin and ActionGoToLoginOrTour.
        Login loginWithoutInverseEncryption = loginService.createLogin(this.workspaceFromAnotherApp, this.userFromAnotherApp);
        if (loginService.mustSkipLoginScreen()) {
            getResult().setNextAction(new ActionDoLogin(getActivity(), loginWithoutInverseEncryption));
        } else {
            getResult().setNextAction(new ActionGoToLoginOrTour(getActivity(), loginWithoutInverseEncryption));
        }
    }
}
