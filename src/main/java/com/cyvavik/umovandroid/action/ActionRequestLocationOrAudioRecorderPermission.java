/*
 * Starts a dangerous-permission request chosen by mode, or records that the background-sync
 * disclosure was viewed. Modes 1 to 4 all ask for location permission and differ only in the code
 * passed to the service. Mode 5 asks for audio recording permission, and mode 6 marks the
 * disclosure as seen and chains to the task list.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.util.AppRuntime;

public class ActionRequestLocationOrAudioRecorderPermission extends LinkedAction {

    private final int mode;

    public ActionRequestLocationOrAudioRecorderPermission(Activity activity, int mode) {
        super(activity, false);
        this.mode = mode;
    }

    @Override
    public void doAction() {
        MarshmallowOrHigherVersionDangerousPermissionsService marshmallowOrHigherVersionDangerousPermissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity());
        // Any mode outside 1 to 6 matches no case, so the action ends without a request and
        // without a next action.
        switch (mode) {
            case 1:
                marshmallowOrHigherVersionDangerousPermissionsService.requestLocationPermissionFromLocationDisclosure(3000);
                break;
            case 2:
                marshmallowOrHigherVersionDangerousPermissionsService.requestLocationPermissionFromLocationDisclosure(4000);
                break;
            case 3:
                marshmallowOrHigherVersionDangerousPermissionsService.requestLocationPermissionFromLocationDisclosure(5000);
                break;
            case 4:
                marshmallowOrHigherVersionDangerousPermissionsService.requestLocationPermissionFromLocationDisclosure(6000);
                break;
            case 5:
                marshmallowOrHigherVersionDangerousPermissionsService.requestAudioRecorderPermissionFromAudioRecorderDisclosure(11000);
                break;
            case 6:
                // Only this case sets a next action; the permission cases leave the result's next
                // action empty.
                new AppRuntime(getActivity()).setBackgroundSyncDataOnlyDisclosureAsAlreadyViewed(true);
                getResult().setNextAction(new ActionShowTasks(getActivity()));
                break;
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
