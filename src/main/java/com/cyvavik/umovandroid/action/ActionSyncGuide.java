/*
 * Syncs guide data in the foreground, then either opens the guides screen or reports that there
 * are none. The constructor attaches a downtime constraint before the action can run. doAction
 * starts a ForegroundSyncController with a fixed stat value and an inline listener whose onSyncEnd
 * reads the guides that GuideExtractor holds after the sync.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.cyvavik.umovandroid.view.ActivityGuidesNew;

public class ActionSyncGuide extends LinkedAction {
    public ActionSyncGuide(Activity activity, boolean appInForeground) {
        super(activity, appInForeground);
        addConstraint(new DowntimeConstraint(getActivity()));
    }

    @Override
    public void doAction() {
        final ForegroundSyncController syncController = new ForegroundSyncController(getActivity(), getProcessingDialog(), 17, new SyncListener() {

            @Override
            public void onSyncEnd(final boolean success, SyncResult syncResult, boolean extractionFailedOnExpressions) {
                runAndCheckResult(new Runnable() {

                    @Override
                    public void run() {
                        // A failed sync leaves the result untouched, with no message and no
                        // intent.
                        if (success) {
                            // An empty guide list yields the localized no-itineraries message
                            // instead of opening ActivityGuidesNew.
                            if(GuideExtractor.getGuides().isEmpty()){
                                getResult().setMessage(LanguageService.getValue(getActivity(), "message.noItineraries"));
                            }
                            else {
                                getResult().setIntent(new Intent(getActivity(), ActivityGuidesNew.class));
                            }
                        }
                    }
                });
            }

            // The listener's other callbacks do nothing or return null, so only the end of the
            // sync has an effect.
            @Override
            public void onSyncBegin() {
            }

            @Override
            public ActionBehavior getActionBehavior() {
                return null;
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }
        });
        syncController.sync();
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
