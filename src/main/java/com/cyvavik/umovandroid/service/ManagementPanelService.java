package com.cyvavik.umovandroid.service;

import android.content.Context;

import me.zenromex.auth.client.model.LoginResponse;

public class ManagementPanelService  {
	private final AgentService agentService;
	private final AuthService authService;

	public ManagementPanelService(Context context) {
		this.agentService = new AgentService(context);
		this.authService = new AuthService(context);
	}

	/**
	 * Recuperar o authorizationCode da Resposta do serviço de authenticação. Este authorizationCode, permite acessar o Management Panel.
	 * @return authorizationCode
	 */
	public String getAuthorizationCodeForManagementPanelModule() {
		// Uses the current agent's token. Returns null when the authentication response is not
		// successful.
		String token = agentService.getCurrentAgent().getToken();
		LoginResponse response = authService.getAuthorizationCodeForManagementPanelModule(token);

		if (response.isSuccess()) {
			return response.getAuthorizationCode();
		}

		return null;
	}
}
