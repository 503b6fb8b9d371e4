/*
 * Starts the app after checking runtime permissions through
 * MarshmallowOrHigherVersionDangerousPermissionsService, passing on the workspace and user that
 * may come from another app. When everything is granted, ActionUMovEnter is chained. When
 * something is missing and requestPermissions is false, the permissions screen opens with the same
 * workspace and user and the caller finishes. When something is missing and requestPermissions is
 * true, the result stays empty, because the service has made the request and its callback
 * continues the flow.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.view.ActivityPermissions;

/**
 * First step of the start: with every permission the app starts with already granted it enters
 * the app (ActionUMovEnter). Otherwise, from the splash, it shows the permissions screen; from that
 * screen's button, it asks for them (code 1000), and the answer goes on in
 * MarshmallowOrHigherVersionDangerousPermissionsService.onPermissionsResult.
 */
public class ActionVerifyPermissions extends LinkedAction {

    private final boolean requestPermissions;
    /**
     * Both values may come from another app that opened this one, and they are carried unchanged
     * through every branch.
     */
    private final String workspaceFromAnotherApp;
    private final String userFromAnotherApp;

    public ActionVerifyPermissions(Activity activity, boolean requestPermissions, String workspaceFromAnotherApp, String userFromAnotherApp) {
        // with the processing dialog: the chain it starts may sync from the splash, which shows its progress there
        super(activity);
        this.requestPermissions = requestPermissions;
        this.workspaceFromAnotherApp = workspaceFromAnotherApp;
        this.userFromAnotherApp = userFromAnotherApp;
    }

    @Override
    public void doAction() {
        MarshmallowOrHigherVersionDangerousPermissionsService permissionsService =
                new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity(), workspaceFromAnotherApp, userFromAnotherApp);

        // The flag goes to the service too; with true, the service itself asks for the permissions
        // that are missing.
        if (permissionsService.verifyPermissionsAfterStartApp(requestPermissions)) {
            getResult().setNextAction(new ActionUMovEnter(getActivity(), workspaceFromAnotherApp, userFromAnotherApp));
        } else if (!requestPermissions) {
            Intent intent = new Intent(getActivity(), ActivityPermissions.class);
            // The extras under "workspace" and "user" carry the other app's values, so the
            // permissions screen can hand them on later.
            intent.putExtra("workspace", workspaceFromAnotherApp);
            intent.putExtra("user", userFromAnotherApp);
            getResult().setIntent(intent);
            // The caller finishes, so back does not return to it from the permissions screen.
            getResult().setFinishActivity(true);
        }
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
