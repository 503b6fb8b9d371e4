package com.cyvavik.umovandroid.type;

/**
 * How ActionExecuter shows an ActionMessage: a dialog with one button, a yes/no dialog, or a toast.
 */
public enum ActionMessageType {
    SIMPLE,
    CONFIRMATION,
    TOAST
}
