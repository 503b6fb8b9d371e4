/*
 * Runs a data sync through ActionSync and, once the sync reports back, chooses which login
 * change-person action comes next. A next action is set only when the sync succeeded and the
 * result is either OK or an invalid login raised from inside the app. In logoff-only mode the next
 * action opens the login screen without credentials and forces data deletion if the login was
 * invalid. Otherwise the stored workspace, user and password are handed on to it.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.sync.SyncListener;

public class ActionChangePersonSendData extends ActionSync {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Credentials kept only to pass to the next login action in the non-logoff branch.
	 */
	private final String workspace;
	private final String user;
	private final String password;
	/**
	 * Selects the branch in onSyncEnd: true opens login without credentials, false passes the
	 * stored credentials on.
	 */
	private final boolean onlyLogoff;
	
	public ActionChangePersonSendData(Activity activity, String workspace, String user, String password, boolean onlyLogoff) {
		super(activity, false, 21, false);
		this.workspace = workspace;
		this.user = user;
		this.password = password;
		this.onlyLogoff = onlyLogoff;
	}

	@Override
    protected SyncListener getSyncListener() {
        return new SyncListener() {

            @Override
            public void onSyncBegin() {
            }
            
            @Override
            public void onSyncEnd(final boolean success, final SyncResult result, boolean isSuccessAfterLogin) {
                runAndCheckResult(new Runnable() {
                    
                    @Override
                    public void run() {
                        // If either the success flag or the status check fails, no next action is
                        // set and the flow stops after the sync.
                        if(success && (result.isStatusOk() || result.isInvalidLoginFromInsideApplication())) {
                            if(isOnlyLogoff()){
                                ActionActivityLoginChangePerson actionActivityLoginChangePerson = new ActionActivityLoginChangePerson(getActivity(), false);
                                // An invalid login found during the sync means the local data must
                                // be wiped when the login screen opens.
                                if(result.isInvalidLoginFromInsideApplication()) {
                                    actionActivityLoginChangePerson.setMustForceDeleteData(true);
                                }
                                getResult().setNextAction(actionActivityLoginChangePerson);
                            }else {
                                getResult().setNextAction(new ActionActivityLoginChangePerson(getActivity(), false, getWorkspace(), getUser(), getPassword()));
                            }
                        }
                    }
                });
            }
            
            @Override
            public ActionBehavior getActionBehavior() {
                // The sync gets no action behavior and no online data query from this action.
                return null;
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }
        };
    }

    private boolean isOnlyLogoff() {
        return onlyLogoff;
    }
    
    private String getPassword() {
        return password;
    }
    
    private String getUser() {
        return user;
    }
    
    private String getWorkspace() {
        return workspace;
    }
}
