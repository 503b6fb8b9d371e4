/*
 * Hands the current task execution's data to an external printer app when its package is
 * installed; otherwise it chains an action that downloads that app. Unless a feature toggle
 * disables it, it first blocks further editing of the current activity's historical execution. It
 * also sets the screen's back action to show the sections and conference of the current activity
 * task, taking both from the TaskExecutionManager singleton. It then fires the share-data event
 * through EcaManager.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventOnShareDataOfDataCheckActivity;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActionShareDataAsPrint extends LinkedAction {

    public static final String UMOV_PRINTER_PACKAGE = "me.zenromex.umovprinterandroid";
    public static final String UMOV_PRINTER_APK = UMOV_PRINTER_PACKAGE + ".PRINTER";

    public ActionShareDataAsPrint(Activity activity) {
        super(activity, false);
    }

    @Override
    public void doAction() {

        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

        if (UMovUtils.isAppInstalled(getActivity(), UMOV_PRINTER_PACKAGE)) {
            // The block runs only when the disabling toggle is false.
            if (!new FeatureToggleService().getFeatureToggle().isDisableBlockActivityTaskExecutionEdit()) {
                new ActivityHistoricalService(this.getActivity()).blockExecutionFromActivityHistorical(
                    taskExecutionManager.getCurrentActivityHistorical(), taskExecutionManager
                );

                ((TTActionBarActivity) this.getActivity()).setBackAction(
                    new ActionShowSectionsAndConference(
                        this.getActivity(), new SectionService(this.getActivity())
                        .retrieveSectionsFromActivity(
                            taskExecutionManager.getCurrentActivityTask(), taskExecutionManager
                        ).getQueryResult()
                    )
                );
            }

            new EcaManager(getActivity()).run(new EcaPlatformEventOnShareDataOfDataCheckActivity(null), this.getActivity());
        
        } else {
        	getResult().setNextAction(new ActionDownloadUmovPrinter(getActivity()));
        }
    }

    @Override
    public void undoAction() {

    }
    @Override
    public void saveStateForRestore() {

    }
}
