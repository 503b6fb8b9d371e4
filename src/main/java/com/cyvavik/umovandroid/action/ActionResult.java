/*
 * Carries what a LinkedAction asks its caller to do next: show a message or a list dialog, start
 * an intent (possibly for a result with a request code), finish the activity, run a next action or
 * a sync, undo, or clear the action stack. Every field starts at null, false or 0, so an untouched
 * result asks for nothing.
 */
package com.cyvavik.umovandroid.action;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.type.ActionMessageType;

import java.util.List;

public class ActionResult {

    /**
     * Shared by setList, setBaseAdapter and setSimpleOptionAdapter, so whichever of them runs last
     * decides the list shown.
     */
    private ActionList list;
    /**
     * Each setMessage overload builds a new ActionMessage and replaces any earlier one, so
     * settings made on a previous message are lost.
     */
    private ActionMessage message;
    private Intent intent;
    private boolean finishActivity;
    private LinkedAction nextAction;
    private SyncController sync;
    private int requestCode;
    private boolean undo;
    private boolean startActivityForResult;
    private boolean clearActionStack;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setMessage(String message) {
        this.message = new ActionMessage(null, message);
    }

    public void setMessage(String text, ActionMessage.ActionMessageCallback callback, boolean toast) {
        // With toast true the message type is TOAST, otherwise SIMPLE; for example,
        // setMessage("Saved", cb, true) yields a toast carrying cb.
        this.message = new ActionMessage(null, text, toast ? ActionMessageType.TOAST : ActionMessageType.SIMPLE, callback);
    }

    public void setMessage(String title, String text) {
        this.message = new ActionMessage(title, text);
    }

    public void setMessage(String title, String text, boolean cancelable) {
        // Cancelable is set on the freshly built message after the constructor, so it overrides
        // whatever default that constructor gives.
        this.message = new ActionMessage(title, text);
        this.message.setCancelable(cancelable);
    }

    public void setMessage(String title, String text, boolean cancelable, View.OnClickListener listener) {
        this.message = new ActionMessage(title, text);
        this.message.setCancelable(cancelable);
        this.message.setMessageTextViewClickListener(listener);
    }

    public void setMessage(String message, ActionMessage.ActionMessageCallback callback) {
        this.message = new ActionMessage(null, message, callback);
    }

    public void setMessage(String message, ActionMessage.ActionMessageCallback callback, CustomViewOnMessageDialogInterface customViewOnMessageDialogInterface) {
        this.message = new ActionMessage(null, message, callback);
        this.message.setCustomViewOnMessageDialogInterface(customViewOnMessageDialogInterface);
    }

    public void setMessage(ActionMessage message) {
        this.message = message;
    }

    public ActionMessage getMessage() {
        return message;
    }

    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }

    public boolean mustFinishActivity() {
        return finishActivity;
    }

    public LinkedAction getNextAction() {
        return nextAction;
    }

    public void setNextAction(LinkedAction nextAction) {
        this.nextAction = nextAction;
    }

    public SyncController getSync() {
        return sync;
    }

    public void setSync(SyncController sync) {
        this.sync = sync;
    }

    public ActionList getList() {
        return list;
    }

    public void setList(List<?> adapter, String title, boolean canceable, ActionList.ActionListCallback callback, boolean quickSearch, boolean combine) {
        // The quickSearch flag goes to the constructor, while combine is applied afterwards
        // through setCombine.
        list = new ActionList(adapter, title, canceable, callback, quickSearch);
        list.setCombine(combine);
    }

    public void setBaseAdapter(BaseAdapter adapter, String title, boolean canceable) {
        list = new ActionList(adapter, title, canceable);
    }

    public void setSimpleOptionAdapter(SimpleOptionAdapter adapter, String title, boolean canceable) {
        list = new ActionList(adapter, title, canceable);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Setters store values as given, with no check against the other fields; for example, an
     * intent and a next action can both be set on one result.
     */
    public boolean mustUndo() {
        return undo;
    }

    public void setUndo(boolean undo) {
        this.undo = undo;
    }

    public boolean isStartActivityForResult() {
        return startActivityForResult;
    }

    public void setStartActivityForResult(boolean startActivityForResult) {
        this.startActivityForResult = startActivityForResult;
    }

    public boolean mustClearActionStack() {
        return clearActionStack;
    }

    public void setClearActionStack(boolean clearActionStack) {
        this.clearActionStack = clearActionStack;
    }
}
