/*
 * Rebuilds the logged-in session after Android has restored the app's context. It sets the given
 * agent as current, marks the agent as logged in, starts the app services with true and then
 * chains to the task list. The agent is set before the services start.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;

public class ActionRestartAppAfterAndroidRestoreContext extends LinkedAction {

    private final Agent agent;

    public ActionRestartAppAfterAndroidRestoreContext(Activity activity, Agent agent) {
        super(activity);
        this.agent = agent;
    }

    @Override
    public void doAction() {
        TaskExecutionManager.getInstance().setCurrentAgent(agent);
        AgentService.setAgentLogged(true);
        UMovApplication.getInstance().manageUMovMeServices(true);
        getResult().setNextAction(new ActionShowTasks(getActivity()));
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }


}
