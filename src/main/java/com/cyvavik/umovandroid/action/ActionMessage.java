/*
 * Holds what a message dialog needs: title, text, message type, button labels, display flags and a
 * callback told when the dialog is dismissed. The shorter constructors chain down to the
 * six-argument one, defaulting the type to SIMPLE, the callback to null and both trailing flags to
 * false. Cancelable, blue-green mode, custom buttons, the text click listener and the custom view
 * are set only through setters and start as false or null. The class only stores values; whatever
 * shows the dialog reads them back through the getters.
 */
package com.cyvavik.umovandroid.action;

import android.view.View;

import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionMessage {

  private CustomViewOnMessageDialogInterface customViewOnMessageDialogInterface;
  
  //Defines private properties to hold the message’s title and text values
  private String title;
  /**
   * Title and text may be null; the finalize flow builds its messages with a null title.
   */
  private String text;
  /**
   * Each custom label stays null unless its setter is called.
   */
  private String customYesButton;
  private String customNoButton;
  private String customNeutralButton;
  private ActionMessageType messageType;
  private View.OnClickListener messageTextViewClickListener;
  
  /**
   * No constructor sets this, so it starts false.
   */
  private boolean cancelable;
  private boolean showBlueGreenModeDialog;
  /**
   * Filled from the constructor parameter generateCodeToConfirmationCancel and can be changed
   * later through its setter.
   */
  private boolean generateConfirmationCancelCode;
  private boolean executeOnCurrentThread;
  
  /**
   * Null from the constructors that take no callback; setCallback can attach one afterwards.
   */
  private ActionMessageCallback callback;
  
  public ActionMessage(String title, String text) {
    this(title, text, ActionMessageType.SIMPLE, null);    
  }
  
  public ActionMessage(String title, String text, ActionMessageType messageType) {
    this(title, text, messageType, null);    
  }
  
  public ActionMessage(String title, String text, ActionMessageCallback callback) {
    this(title, text, ActionMessageType.SIMPLE, callback);    
  }  
  
  public ActionMessage(String title, 
                       String text, 
                       ActionMessageType messageType, 
                       ActionMessageCallback callback) {    
    this(title, text, messageType, callback, false, false);
  }
  
  public ActionMessage(String title, 
                       String text, 
                       ActionMessageType messageType, 
                       ActionMessageCallback callback,
                       boolean generateCodeToConfirmationCancel,
                       boolean executeOnCurrentThread) {    
    this.title = title;
    this.text = text;
    this.messageType = messageType;
    this.callback = callback;
    this.generateConfirmationCancelCode = generateCodeToConfirmationCancel;
    // Written through the setter, so later setExecuteOnCurrentThread calls simply replace the
    // constructor value.
    this.setExecuteOnCurrentThread(executeOnCurrentThread);
  }

  public void setCallback(ActionMessageCallback callback) {
    this.callback = callback;
  }

  public ActionMessageCallback getCallback() {
    return callback;
  }
  
  public boolean isCancelable() {
    return cancelable;
  }

  public void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
  
  public ActionMessageType getMessageType() {
    return messageType;
  }

  public void setMessageType(ActionMessageType messageType) {
    this.messageType = messageType;
  }

  public void setCustomYesButton(String customYesButton) {
    this.customYesButton = customYesButton;
  }

  public String getCustomYesButton() {
    return customYesButton;
  }

  public void setCustomNoButton(String customNoButton) {
    this.customNoButton = customNoButton;
  }

  public String getCustomNoButton() {
    return customNoButton;
  }
  
  public void setCustomNeutralButton(String customNeutralButton) {
    this.customNeutralButton = customNeutralButton;
  }

  public String getCustomNeutralButton() {
    return customNeutralButton;
  }
  
  public void setMessageTextViewClickListener(View.OnClickListener clickListener) {
    this.messageTextViewClickListener = clickListener;
  }

  public View.OnClickListener getMessageTextViewClickListener() {
    return messageTextViewClickListener;
  }
  
  public void setShowBlueGreenModeDialog(boolean showBlueGreenModeDialog) {
    this.showBlueGreenModeDialog = showBlueGreenModeDialog;
  }
  
  public boolean isShowBlueGreenModeDialog() {
    return showBlueGreenModeDialog;
  }
  
  /**
   * Gets whether the dialog was confirmed; in the finalize flow, false leads to the offline
   * follow-up.
   */
  public interface ActionMessageCallback {
    
    void onMessageDismissed(boolean confirmed);
  }

  public boolean isGenerateConfirmationCancelCode() {
    return generateConfirmationCancelCode;
  }
  
  public void setGenerateConfirmationCancelCode(boolean generateConfirmationCancelCode) {
    this.generateConfirmationCancelCode = generateConfirmationCancelCode;
  }

  public boolean isExecuteOnCurrentThread() {
    return executeOnCurrentThread;
  }

  public void setExecuteOnCurrentThread(boolean executeOnCurrentThread) {
    this.executeOnCurrentThread = executeOnCurrentThread;
  }

  public void setCustomViewOnMessageDialogInterface(CustomViewOnMessageDialogInterface customViewOnMessageDialogInterface) {
    this.customViewOnMessageDialogInterface = customViewOnMessageDialogInterface;
  }

  public CustomViewOnMessageDialogInterface getCustomViewOnMessageDialogInterface() {
    return customViewOnMessageDialogInterface;
  }
}
