/*
 * Shows modal AlertDialogs for plain messages and for yes/no confirmations from one shared
 * instance. The public show methods check the calling thread: off the main thread they post the
 * work to a main-looper Handler, and on it they build and show the dialog at once. Each dialog
 * gets its title and body from createAlertDialogBuilder and then its buttons. showAlertDialog then
 * creates it, recolors its buttons on show, and shows it only for a live activity. After showing,
 * it wires the message click listener and turns web URLs in the message into links.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.CustomViewOnMessageDialogInterface;

public class MaterialDesignShowMessageService {

    /**
     * Bound to the main looper, so posted dialogs are built and shown on the UI thread whichever
     * thread called.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Lazily created by getInstance and cleared by releaseInstance; the next getInstance after a
     * release builds a fresh instance with a new Handler.
     */
    private static MaterialDesignShowMessageService instance;

    private MaterialDesignShowMessageService() {

    }

    /**
     * An empty or null title becomes the localized "general.message" text. Only the first custom
     * view provider is used: when it is non-null its view replaces the body and message is
     * ignored. A missing array or a null first element falls back to the text message. The builder
     * is marked not cancelable here, but showAlertDialog sets cancelable again on the created
     * dialog.
     */
    private AlertDialog.Builder createAlertDialogBuilder(Activity activity, String title,
                                                  String message, CustomViewOnMessageDialogInterface... customViewOnMessageDialogInterfaces) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        title = TextUtils.isEmpty(title) ? LanguageService.getValue(activity, "general.message") : title;
        builder.setTitle(title);
        builder.setCancelable(false);

        if (customViewOnMessageDialogInterfaces != null && customViewOnMessageDialogInterfaces.length > 0) {

            CustomViewOnMessageDialogInterface customViewOnMessageDialogInterface = customViewOnMessageDialogInterfaces[0];

            if (customViewOnMessageDialogInterface != null) {
                builder.setView(customViewOnMessageDialogInterfaces[0].getCustomView());
            } else {
                builder.setMessage(message);
            }
        } else {
            builder.setMessage(message);
        }


        return builder;
    }

    /**
     * Runs after show, because the dialog's message TextView does not exist until then. Web URLs
     * become clickable spans, and LinkMovementMethod is what makes taps on them work. With a
     * custom view there is no android.R.id.message view, so nothing changes.
     */
    private void createTextViewWithLinkify(Activity activity, AlertDialog dialog) {

        TextView textView = dialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString s = new SpannableString(textView.getText());
            Linkify.addLinks(s, Linkify.WEB_URLS);
            textView.setText(s);
            textView.setLinkTextColor(activity.getResources().getColor(R.color.blue_1));
        }
    }

    /**
     * Wraps a possibly null Runnable as a button listener; with null the button only closes the
     * dialog, as AlertDialog buttons do after their listener.
     */
    private DialogInterface.OnClickListener executeRunnableOnDismissDialog(final Runnable runnableExecuteOnDismiss) {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (runnableExecuteOnDismiss != null) {
                    runnableExecuteOnDismiss.run();
                }
            }
        };

    }

    public static MaterialDesignShowMessageService getInstance() {

        if (instance == null) {
            instance = new MaterialDesignShowMessageService();
        }

        return instance;
    }

    /**
     * Showing a dialog for a finishing or destroyed activity fails to attach a window, so such
     * calls skip show.
     */
    private boolean isRunningActivity(Activity activity){
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Recolors through an OnShowListener because getButton returns the buttons only once the
     * dialog is shown; the null checks cover buttons that were never set.
     */
    private void paintAlertDialogButtonsWithPrimaryColorTheme(Activity activity, AlertDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog d = (AlertDialog) dialog;
                TextView positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
                TextView negativeButton = d.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (positiveButton != null)
                    positiveButton.setTextColor(ContextCompat.getColor(activity, R.color.black_1));
                if (negativeButton != null)
                    negativeButton.setTextColor(ContextCompat.getColor(activity, R.color.black_1));
            }
        });
    }

    public static void releaseInstance() {
        instance = null;
    }

    /**
     * Attached only after show for the same reason as the link handling, and only when a listener
     * is given.
     */
    private void setMessageTextViewClickListener(AlertDialog dialog, View.OnClickListener listener) {

        if (listener != null) {
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setOnClickListener(listener);
            }
        }

    }

    /**
     * True on any thread whose looper is not the main one, including plain worker threads, where
     * myLooper returns null.
     */
    private boolean shouldPostExecute() {
        return Looper.myLooper() != Looper.getMainLooper();
    }

    /**
     * showCancelButton adds no button; it sets whether back press and outside taps may dismiss the
     * dialog. Exceptions thrown while showing or decorating go to Crashlytics and are swallowed.
     * The created dialog is returned even when it was not shown because the activity was not
     * running.
     */
    private AlertDialog showAlertDialog(Activity activity, AlertDialog.Builder alertDialogBuilder, boolean showCancelButton,
                                           View.OnClickListener messageClickListener) {


        AlertDialog dialog = alertDialogBuilder.create();
        paintAlertDialogButtonsWithPrimaryColorTheme(activity, dialog);
        dialog.setCancelable(showCancelButton);

        if (isRunningActivity(activity)) {
            try {
                dialog.show();
                setMessageTextViewClickListener(dialog, messageClickListener);
                createTextViewWithLinkify(activity, dialog);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

        return dialog;
    }

    /**
     * Empty or null button texts become the localized yes and no strings. A neutral button is
     * added only when cancelText is non-null, using the localized cancel text when it is empty.
     * That button has no listener, so it only closes the dialog. The dialog is never cancelable by
     * back press.
     */
    private AlertDialog showConfirmationMessageNow(Activity activity, String title,
                                                     String message, String yesButtonText, String noButtonText,
                                                     final Runnable yesClick, final Runnable noClick, String cancelText) {
        AlertDialog.Builder builder = createAlertDialogBuilder(activity, title, message);

        builder.setPositiveButton(TextUtils.isEmpty(yesButtonText) ? LanguageService.getValue(activity, "general.yes") : yesButtonText, executeRunnableOnDismissDialog(yesClick));
        builder.setNegativeButton(TextUtils.isEmpty(noButtonText) ? LanguageService.getValue(activity, "general.no") : noButtonText, executeRunnableOnDismissDialog(noClick));

        if (cancelText != null)
            builder.setNeutralButton(TextUtils.isEmpty(cancelText) ? LanguageService.getValue(activity, "general.cancel") : cancelText, null);

        return showAlertDialog(activity, builder, false, null);
    }

    /**
     * Has a single localized OK button that runs runnableExecuteOnDismiss when pressed.
     */
    private AlertDialog showSimpleMessageNow(Activity activity, String title,
                                               String message, Runnable runnableExecuteOnDismiss, boolean showCancelButton,
                                               View.OnClickListener messageClickListener, CustomViewOnMessageDialogInterface... customViewOnMessageDialogInterface) {
        AlertDialog.Builder builder = createAlertDialogBuilder(activity, title, message, customViewOnMessageDialogInterface);
        builder.setPositiveButton(LanguageService.getValue(activity, "general.ok"), executeRunnableOnDismissDialog(runnableExecuteOnDismiss));
        return showAlertDialog(activity, builder, showCancelButton, messageClickListener);
    }

    public AlertDialog showConfirmationMessage(final Activity activity, final String title,
                                                         final String message, final String yesButtonText, final String noButtonText,
                                                         final Runnable yesClick, final Runnable noClick) {
        // Passing null as cancelText means the dialog gets no neutral cancel button.
        return showConfirmationMessage(activity, title, message, yesButtonText, noButtonText, yesClick, noClick, null);
    }

    // Off the main thread the dialog is posted to the main looper and null is returned.
    public AlertDialog showSimpleMessage(final Activity activity, final String title, final String message, final Runnable runnableExecuteOnDismiss,
                                    final boolean showCancelButton, final View.OnClickListener messageClickListener, final CustomViewOnMessageDialogInterface... customViewOnMessageDialogInterface) {
        if (shouldPostExecute()) {
            mainThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    showSimpleMessageNow(activity, title, message, runnableExecuteOnDismiss, showCancelButton, messageClickListener, customViewOnMessageDialogInterface);
                }

            });
        } else {
            return showSimpleMessageNow(activity, title, message, runnableExecuteOnDismiss, showCancelButton, messageClickListener, customViewOnMessageDialogInterface);
        }
        return null;
    }

    /**
     * Follows the same threading rule as showSimpleMessage: called from a background thread it
     * returns null, so such callers never hold the dialog.
     */
    public AlertDialog showConfirmationMessage(final Activity activity, final String title,
                                                         final String message, final String yesButtonText, final String noButtonText,
                                                         final Runnable yesClick, final Runnable noClick, final String cancelText) {
        if (shouldPostExecute()) {
            mainThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    showConfirmationMessageNow(activity, title, message, yesButtonText, noButtonText, yesClick, noClick, cancelText);
                }
            });
        } else {
            return showConfirmationMessageNow(activity, title, message, yesButtonText, noButtonText, yesClick, noClick, cancelText);
        }
        return null;
    }

}
