/*
 * Shows a simple message telling the user that permissions were denied and, once it is dismissed,
 * asks again through the dangerous-permissions service. The request code kept from construction
 * chooses which request runs. The environment and user strings are only passed on to that service.
 * doAction does nothing but put the message into the result, so showing it and calling the dismiss
 * callback are up to whoever reads that result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionShowDangerousPermissionsDeniedByUserMessage extends LinkedAction {

    /**
     * Chooses the retry path on dismissal. 1000 and 2000 map to the start-up and show-tasks
     * checks, 3000 to 6000 to the location-disclosure request, and 7000 and 8000 to the GPS-test
     * request. Any other value creates the service and then does nothing.
     */
    private final int requestCode;
    private final String twoFactorAuthenticationEnvironmentFromAnotherApp;
    private final String twoFactorAuthenticationUserFromAnotherApp;

    public ActionShowDangerousPermissionsDeniedByUserMessage(Activity activity, int requestCode, String twoFactorAuthenticationEnvironmentFromAnotherApp, String twoFactorAuthenticationUserFromAnotherApp) {
        super(activity);

        this.requestCode = requestCode;
        this.twoFactorAuthenticationEnvironmentFromAnotherApp = twoFactorAuthenticationEnvironmentFromAnotherApp;
        this.twoFactorAuthenticationUserFromAnotherApp = twoFactorAuthenticationUserFromAnotherApp;
    }

    /**
     * Nothing is saved or undone, because the action only builds a message.
     */
    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void doAction() {
        // The title is empty; only the permissions-denied text is shown.
        ActionMessage actionMessage = new ActionMessage("", getActivity().getResources().getString(R.string.permissionsDeniedByUser), ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {

            @Override
            public void onMessageDismissed(boolean wasFinalMessage) {
                // The service is built inside the callback, so it uses the activity as it is when
                // the message is dismissed, not when the action ran.
                MarshmallowOrHigherVersionDangerousPermissionsService dangerousPermissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(
                        getActivity(),
                        twoFactorAuthenticationEnvironmentFromAnotherApp,
                        twoFactorAuthenticationUserFromAnotherApp
                );

                // Asks again for the permission that was denied, according to where it was first requested
                switch (requestCode) {
                    case 1000:
                        // The true flag is passed unchanged to the start-up check.
                        dangerousPermissionsService.verifyPermissionsAfterStartApp(true);
                        break;
                    case 2000:
                        dangerousPermissionsService.verifyPermissionsOnShowTasks();
                        break;
                    case 3000:
                        // For the disclosure and GPS-test requests, the same code is passed back
                        // to the service, so a second denial can come back through this action
                        // with that code.
                        dangerousPermissionsService.requestLocationPermissionFromLocationDisclosure(3000);
                        break;
                    case 4000:
                        dangerousPermissionsService.requestLocationPermissionFromLocationDisclosure(4000);
                        break;
                    case 5000:
                        dangerousPermissionsService.requestLocationPermissionFromLocationDisclosure(5000);
                        break;
                    case 6000:
                        dangerousPermissionsService.requestLocationPermissionFromLocationDisclosure(6000);
                        break;
                    case 7000:
                        dangerousPermissionsService.requestLocationPermissionFromGpsTest(7000);
                        break;
                    case 8000:
                        dangerousPermissionsService.requestLocationPermissionFromGpsTest(8000);
                        break;
                }
            }
        });

        getResult().setMessage(actionMessage);
    }

}
