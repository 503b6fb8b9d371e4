/*
 * Signs in as a visitor. When LoginService demands an online login, it signs up a guest user for
 * the login's workspace on the current thread and chains ActionDoLoginWithAuthResponse with the
 * response. Otherwise it reuses the stored current agent, but only if that agent itself logged in
 * as a visitor or automatically. Any other stored agent makes the action undo with a message
 * saying a valid user is already logged in.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LoginType;

import me.zenromex.auth.client.model.SignUpResponse;

public class ActionDoLoginWithVisitorAuthentication extends LinkedAction {

	private final Login login;
	private final AgentService agentService;
	private final AuthService authService;

	public ActionDoLoginWithVisitorAuthentication(Activity activity, Login login) {
		super(activity);

		agentService = new AgentService(this.getActivity());
		authService = new AuthService(this.getActivity()); 

		this.login = login;
	}

	@Override
	public void doAction() {
		LoginService loginService = new LoginService(this.getActivity());   
		// The agent is read before the branch but used only on the offline path, where its login
		// type is dereferenced.
		Agent agent = agentService.getCurrentAgent();

		// The login type defaults to VISITOR when the caller left it null, before
		// mustDoOnlineLogin inspects it.
		if (login.getLoginType() == null) {
			login.setLoginType(LoginType.VISITOR);
		}

		if (loginService.mustDoOnlineLogin(login, new SystemParametersService(this.getActivity()))) {
			SignUpResponse signUpResponse = authService.signUpGuestUser(login.getWorkspace());
			getResult().setNextAction(new ActionDoLoginWithAuthResponse(this.getActivity(), login, signUpResponse));
		} else {
			// a visitor or automatic agent already logged in goes straight to the app
			if (agent.getLoginType() == LoginType.VISITOR || agent.getLoginType() == LoginType.AUTOMATIC) {
				getResult().setNextAction(new ActionAfterLoginSuccessful(this.getActivity(), agent, false, login));
			} else {
				getResult().setUndo(true);
				getResult().setMessage(this.getActivity().getResources().getString(R.string.alreadyLoggedWithValidUser));

			}                
		}
	}


    @Override
    public void undoAction() {

    }

	@Override
	public void saveStateForRestore() {

	}
}
