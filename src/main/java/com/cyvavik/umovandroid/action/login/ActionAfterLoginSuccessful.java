/*
 * Runs the setup that follows a successful login, then decides where the flow goes next. doAction
 * reports the success to LoginService and keeps any change-password intent it returns. It then
 * queues the exceeded-execution job, loads execution state and mobile parameters, creates the task
 * execution control record and stores the feature toggles on the application. Last, it fires the
 * after-login ECA event with this action as its flow behavior. doActionFlow, the EcaFlowBehavior
 * callback, reads the intent field that doAction set, so it relies on doAction having run first.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.androidservice.TaskExceededExecutionJobIntentService;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventAfterLogin;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.TaskExecutionManagerStorableService;

public class ActionAfterLoginSuccessful extends LinkedAction implements EcaFlowBehavior {

    /**
     * True when the login went through an online sync, as ActionDoLoginWithSync passes; the other
     * login actions pass false.
     */
    private final boolean loginOnline;
    private final Agent agent;
    private final LoginService loginService;
    private final Login login;
    /**
     * Set by doAction from LoginService and stays null when no password change is required;
     * doActionFlow branches on it.
     */
    private Intent intent;


    public ActionAfterLoginSuccessful(Activity activity, Agent agent, boolean loginOnline, Login login) {
        super(activity);

        this.agent = agent;
        this.loginOnline = loginOnline;
        this.login = login;
        this.loginService = new LoginService(getContext());
    }

    @Override
    public void doAction() {

        // The flag is inverted here, so an offline login (loginOnline false) passes true as the
        // third argument.
        loginService.onLoginSuccess(agent, login, !loginOnline);

        intent = loginService.getChangePasswordIntent();

        TaskExceededExecutionJobIntentService.enqueueWork(UMovApplication.getInstance());

        new ExecutionStateService(getActivity()).loadExecutionState();

        new MobileParametersService(getActivity()).loadMobileParameters();

        //Criando o registro de controle de execuções das tarefas
        new TaskExecutionManagerStorableService(getContext()).createSingleRecord();

        UMovApplication.getInstance().setFeatureToggle(new FeatureToggleService(getActivity()).getFeatureToggle());

        // Runs after all the loading steps above and hands this action to the event as its
        // EcaFlowBehavior, which links the ECA run to doActionFlow.
        new EcaManager(getActivity()).run(new EcaPlatformEventAfterLogin(this), getActivity());

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void doActionFlow(Result result, boolean manuallyTrigger) {
        runAndCheckResult(new Runnable() {
            @Override
            public void run() {
                // With no change-password intent the chain continues to the task list; otherwise
                // the change-password screen opens instead of the tasks.
                if (intent == null) {
                    getResult().setNextAction(new ActionShowTasks(getActivity()));
                } else {
                    getResult().setIntent(intent);
                }
            }
        });
    }

    @Override
    public LinkedAction getAction() {
        return this;
    }

    /**
     * The constructor calls this to build its LoginService; it works there because super(activity)
     * has already run.
     */
    public Context getContext() {
        return getActivity();
    }
}
