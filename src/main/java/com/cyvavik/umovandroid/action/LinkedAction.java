/*
 * Base class for chainable actions. Subclasses put their work in doAction and write messages, next
 * actions or intents to a shared ActionResult. Running is delegated to ActionExecuter: execute
 * runs asynchronously with an optional lock bypass, and executeOnCurrentThread runs inline. A
 * click on any view this action listens to calls execute().
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.constraint.ActionConstraint;
import com.cyvavik.umovandroid.view.ProcessingDialog;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

import java.util.ArrayList;
import java.util.List;

public abstract class LinkedAction implements View.OnClickListener {

    /**
     * Only collected here; the executer or callers read them through getConstraints.
     */
    private final List<ActionConstraint> constraints = new ArrayList<>();
    private Activity activity;
    private ActionExecuter actionExecuter;
    private Bundle bundle;
    /**
     * Created once per action; subclasses write into it, and setResult swaps it out whole.
     */
    private ActionResult result = new ActionResult();
    private final boolean showProcessingDialog;

    /**
     * Defaults to no bundle and a processing dialog shown.
     */
    public LinkedAction(Activity activity) {
        this(activity, null, true);
    }

    public LinkedAction(Activity activity, boolean showProcessingDialog) {
        this(activity, null, showProcessingDialog);
    }

    public LinkedAction(Activity activity, Bundle bundle, boolean showProcessingDialog) {
        this.activity = activity;
        this.bundle = bundle;
        this.showProcessingDialog = showProcessingDialog;

        // Built at construction so that runAndCheckResult and getProcessingDialog have an executer
        // even before execute is called.
        this.actionExecuter = new ActionExecuter(activity);
    }

    public abstract void doAction();

    public void addConstraint(ActionConstraint constraint) {
        this.constraints.add(constraint);
    }

    public void execute() {
        execute(false);
    }

    public void execute(boolean bypassLocks) {
        // Each run gets a new executer bound to the current activity, which setActivity may have
        // changed since construction.
        this.actionExecuter = new ActionExecuter(getActivity());
        this.actionExecuter.execute(this, bypassLocks);
    }

    public void executeOnCurrentThread() {
        this.actionExecuter = new ActionExecuter(getActivity());
        this.actionExecuter.executeOnCurrentThread(this);
    }

    public ActionExecuter getActionExecuter() {
        return actionExecuter;
    }

    public Activity getActivity() {
        return activity;
    }

    protected Bundle getBundle() {
        // Created lazily, so callers never receive null.
        if (bundle == null) {
            bundle = new Bundle();
        }

        return bundle;
    }

    public List<ActionConstraint> getConstraints() {
        return constraints;
    }

    public ProcessingDialog getProcessingDialog() {
            return actionExecuter.getProcessingDialog();
    }

    public ActionResult getResult() {
        return result;
    }

    public UMovApplication getUMovApplication(){
        // Throws ClassCastException unless the activity is a TTActivityBase.
        return ((TTActivityBase)getActivity()).getUMovApplication();
    }

    /**
     * By default no retry is requested, and retryAction below does nothing.
     */
    public boolean mustRetryAction() {
        return false;
    }

    public boolean mustShowProcessingDialog() {
        return showProcessingDialog;
    }

    public void onActionFinishAfterRunOnBackgroundThread() {

    }

    @Override
    public void onClick(View view) {
        execute();
    }

    public void retryAction() {

    }

    public abstract void saveStateForRestore();

    protected void runAndCheckResult(final Runnable runnable) {
        // Goes through whichever executer the most recent execute or setActionExecuter installed.
        this.actionExecuter.runAndCheckResult(runnable, this);
    }

    protected void runAndCheckResultSafety(final Runnable runnable) {
       this.actionExecuter.runAndCheckResultSafety(runnable,this, false);
    }

    public void setActionExecuter(ActionExecuter actionExecuter) {
        this.actionExecuter = actionExecuter;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    protected void setProcessingDialogMode(byte processingDialogMode){
        getActionExecuter().getSafetyAsyncExecution().getProcessingDialog().setMode(processingDialogMode);
    }


    public void setResult(ActionResult result) {
        this.result = result;
    }

    public void showEcaMessage(String message){
        // The message has a null title and no callback.
        ActionMessage msg = new ActionMessage(null,message);

        this.actionExecuter.showMessage(msg, null);
    }

    public abstract void undoAction();
}
