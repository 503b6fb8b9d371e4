/*
 * Runs an action's runnable on a new background thread, guarded by one static lock. While the lock
 * is held, further calls without bypassLocks are dropped, not queued. A Timer shows the processing
 * dialog on the UI thread only if the action is still running after 500 ms. When the runnable
 * returns, the worker thread dismisses the dialog, calls the action's finish hook, optionally
 * finishes the activity and releases the lock.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.Timer;
import java.util.TimerTask;

public class SafetyAsyncExecution {

    /**
     * Shared by every instance in the process. It is set under the class monitor in
     * executeSafetyAndAsync and cleared by the worker thread at the end of afterExecuteAction.
     */
    private static boolean locked = false;
    private boolean mustFinishActivity;
    private ProcessingDialog processingDialog;
    private Timer timer;

    /**
     * Runs on the worker thread right after the runnable, so the dialog is dismissed before
     * onActionFinishAfterRunOnBackgroundThread is called.
     */
    private void afterExecuteAction(final Activity activity, final LinkedAction linkedAction) {
        dismissProcessingDialogAfterExecution(activity, linkedAction);
        linkedAction.onActionFinishAfterRunOnBackgroundThread();

        // The activity finishes only if setMustFinishActivity(true) was called before the runnable
        // completed.
        if (mustFinishActivity) {
            activity.finish();
        }

        //Libera o bloqueio que o SafetyExecution gerou sobre as ações na thread atual.
        locked = false;
    }

    private void beforeExecuteAction(final Activity activity, final LinkedAction linkedAction) {
        // Inicia timer que vai mostrar a barra de progresso.
        dispatchProcessDialogAfterMinActionProcessTime(activity, linkedAction);
    }

    private void dispatchProcessDialogAfterMinActionProcessTime(final Activity activity, final LinkedAction linkedAction) {
        if (linkedAction.mustShowProcessingDialog()) {
            processingDialog = new ProcessingDialog(activity);

            timer = new Timer();
            // With a 500 ms delay, an action that finishes in, say, 300 ms cancels the timer in
            // dismissProcessingDialogAfterExecution before it fires, so no dialog appears.
            timer.schedule(new ProcessingDialogTimerTask(this, activity) ,500);
        }
    }

    private void executeAction(final Activity activity, final Runnable runnable, final LinkedAction linkedAction) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                runnable.run();

                afterExecuteAction(activity, linkedAction);
            }
        });

        thread.start();
    }

    private boolean mustShowOrDismissDialog(Activity activity) {
        // The dialog is shown or dismissed only while the activity is alive and a dialog object
        // exists.
        return !activity.isFinishing() && !activity.isDestroyed() && processingDialog != null;
    }

    private void stopProcessingDialogTimer() {
        // The timer is null when the action never asked for a dialog.
        if (timer != null)
            timer.cancel();
    }

    public void dismissProcessingDialogAfterExecution(Activity activity, LinkedAction linkedAction) {
        if (linkedAction.mustShowProcessingDialog()) {
            stopProcessingDialogTimer();

            if (mustShowOrDismissDialog(activity)) {
                processingDialog.dismiss();
                processingDialog = null;
            }
        }
    }

    /**
     * The reference is cleared even when the activity is finishing, and the timer is not
     * cancelled; a pending timer task then finds null and skips showing.
     */
    public void dismissProcessingDialogBeforeShowActivity(Activity activity) {
        if (processingDialog != null) {
            if (mustShowOrDismissDialog(activity)) {
                processingDialog.dismiss();
            }
            processingDialog = null;
        }
    }

    public void executeSafetyAndAsync(final Runnable runnable, final Activity activity, LinkedAction linkedAction, boolean bypassLocks) {
        // Holding the class monitor makes the check and the setting of the lock one atomic step
        // among callers.
        synchronized (getClass()) {
            //Estado que define se uma ação já está sendo executada.
            //Enquanto uma ação já estiver em uma thread, qualquer outra análoga a ela será ignorada.
            if (!locked || bypassLocks) {
                //Bloqueia a Thread atual para execução de novas ações.
                //Enquanto existir alguma ação rodando em outra thread, nada mais deve ser executado.
                locked = true;

                beforeExecuteAction(activity, linkedAction);
                executeAction(activity, runnable, linkedAction);
            }
        }
    }

    public ProcessingDialog getProcessingDialog() {
        return processingDialog;
    }

    public void setMustFinishActivity(boolean mustFinishActivity) {
        this.mustFinishActivity = mustFinishActivity;
    }

    /**
     * Static nested class, so the task holds only the references it is given.
     */
    private static class ProcessingDialogTimerTask extends TimerTask {
        final SafetyAsyncExecution safetyAsyncExecution;
        final Activity activity;

        ProcessingDialogTimerTask(SafetyAsyncExecution safetyAsyncExecution, Activity activity) {
            this.safetyAsyncExecution = safetyAsyncExecution;
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new ShowProcessingDialogRunnable(this));
        }
    }

    private static class ShowProcessingDialogRunnable implements Runnable {
        final ProcessingDialogTimerTask timerTask;

        ShowProcessingDialogRunnable(ProcessingDialogTimerTask timerTask) {
            this.timerTask = timerTask;
        }

        @Override
        public void run() {
            if (timerTask.safetyAsyncExecution.mustShowOrDismissDialog(timerTask.activity)) {
                try {
                    // A dialog with no mode set gets mode 5; a mode already set through
                    // setProcessingDialogMode is kept.
                    if (timerTask.safetyAsyncExecution.processingDialog.withoutMode())
                        timerTask.safetyAsyncExecution.processingDialog.setMode((byte) 5);

                    timerTask.safetyAsyncExecution.processingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }
}
