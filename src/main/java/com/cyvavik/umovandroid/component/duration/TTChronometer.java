/*
 * Shows a stopwatch whose elapsed time, in ChronometerTime's text form, becomes the field's
 * answer. Elapsed time is not added up tick by tick. Resuming sets baseTime to now minus the
 * current elapsed time, and a Timer thread recomputes now minus baseTime each second, posting the
 * text and value-changed events to the UI thread. Pausing cancels the timer and records pauseTime,
 * and a non-null timer is the running state. Losing activation or ending editing pauses it;
 * regaining activation or cancelling the end of editing restarts it with the paused gap counted as
 * elapsed.
 */
package com.cyvavik.umovandroid.component.duration;

import android.app.Activity;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.ComponentBaseType;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ChronometerTime;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.TextViewWithActivationCallback;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TTChronometer extends TTComponent implements TextViewWithActivationCallback.TextViewActivationListener {

    /**
     * The timer thread writes this under the lock on this object, and the UI text update reads it
     * under the same lock.
     */
    private final ChronometerTime time = new ChronometerTime();
    private TextViewWithActivationCallback textView;
    private ImageButton playPauseButton;
    /**
     * Wall-clock milliseconds at which the elapsed time would have been zero; e.g. resuming at
     * 1000000 with 5000 ms elapsed gives 995000.
     */
    private long baseTime;
    /**
     * Wall-clock milliseconds of the last pause, or 0 when a pending reset cleared it so that no
     * gap is added later.
     */
    private long pauseTime;
    private Timer timer;
    private Activity hostActivity;

    /**
     * Set when deactivation paused a running chronometer, so that reactivation knows to restart
     * it.
     */
    private boolean wasRunningBeforeDeactivation;
    /**
     * Set when an expression assigns an empty answer; the next pause consumes it and stores
     * pauseTime as 0.
     */
    private boolean resetPending;
    /**
     * Captured at onEditingEnded so that onEditingEndedCanceled can restart the chronometer.
     */
    private boolean wasRunningBeforeEditingEnded;

    public TTChronometer(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttchronometer, taskExecutionManager);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.CHRONOMETER_BASE_COMPONENT.getType());
    }

    /**
     * Reads in the same order doBackupComponentProperties writes: two longs, then the two flags as
     * 1 or 0.
     */
    public TTChronometer(Parcel in) {
        super(in);
        baseTime = in.readLong();
        pauseTime = in.readLong();
        wasRunningBeforeDeactivation = in.readInt() == 1;
        resetPending = in.readInt() == 1;
    }

    /***
     * Update component status
     */
    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restoredComponent) {
        super.copyPropertiesFromRestauredComponent(restoredComponent);
        TTChronometer restoredChronometer = ((TTChronometer)restoredComponent);

        this.baseTime = restoredChronometer.baseTime;
        this.pauseTime = restoredChronometer.pauseTime;
        this.wasRunningBeforeDeactivation = ((TTChronometer)restoredComponent).wasRunningBeforeDeactivation;
        this.resetPending = ((TTChronometer)restoredComponent).resetPending;

    }

    @Override
    public View createView(Activity parentActivity, boolean isLastTtVisible) {
        View componentView = super.createView(parentActivity, isLastTtVisible);

        if(isComponentViewCreated()){

            this.hostActivity = parentActivity;

            textView = componentView.findViewById(R.id.ttchronometer_textview);

            playPauseButton = componentView.findViewById(R.id.ttchronometer_play_pause_button);
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayPauseButton();
                }
            });
            if(!field.isEditable()) {
                componentView.findViewById(R.id.ttchronometer_buttons).setVisibility(View.GONE);
            }

            ImageButton clearButton = componentView.findViewById(R.id.cancel);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResetButton();
                }
            });
            textView.setActivationListener(this);
            updateTextView();

            // Input method 1 starts counting as soon as the view is built.
            if(field.getInputMethod() == 1)
                resumeChronometer();
        }
        return componentView;
    }

    @Override
    public void textViewActivationChanged(AppCompatTextView textView, boolean isActive) {
        // On reactivation the time spent deactivated is added to the elapsed time, so the
        // chronometer acts as if it never stopped.
        if(isActive) {
            if(wasRunningBeforeDeactivation) {
                wasRunningBeforeDeactivation = false;
                restoreChronometerIgnoringLastPause();
            }
        } else {
            if(isChronometerRunning()) {
                wasRunningBeforeDeactivation = true;
                pauseChronometer();
            }
        }
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeLong(baseTime);
        dest.writeLong(pauseTime);
        dest.writeInt(wasRunningBeforeDeactivation ? 1 : 0);
        dest.writeInt(resetPending ? 1 : 0);
    }

    @Override
    public String getAnswer() {
        String value = time.toString();
        // A zero time counts as no answer, so an untouched chronometer passes an empty string to
        // validation.
        if(value.equals("00:00:00")) value = "";
        return validateAnswer(value);
    }

    @Override
    public String getAnswerExternalValue() {
        return "";
    }

    @Override
    public boolean hasValidContent() {
        return true;
    }

    /**
     * Method called when ticking
     */
    private void updateChronometer() {
        // Locked so that setAnswer cannot change time or baseTime halfway through a tick.
        synchronized (this) {
            if(isComponentViewCreated()){
                // E.g. baseTime 995000 and now 1001000 give 6000 ms elapsed.
                long elapsedTime = (new Date()).getTime() - baseTime;
                time.setValueAsTotalMilliseconds(elapsedTime);
                updateTextView();

                hostActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        notifyValueChanged(true);
                    }
                });
            }
        }
    }

    @Override
    public boolean isMediaType() { return false; }

    private void updateTextView() {
        if(isComponentViewCreated()) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (TTChronometer.this) {
                        textView.setText(time.toString());
                    }
                }
            });
        }
    }

    @Override
    public void onEditingEnded() {
        // Treats a chronometer paused only by deactivation as running too. It also clears that
        // flag, so a later reactivation does not restart it after editing has ended.
        wasRunningBeforeEditingEnded = isChronometerRunning() || wasRunningBeforeDeactivation;
        wasRunningBeforeDeactivation = false;
        pauseChronometer();
    }

    @Override
    public void onEditingEndedCanceled() {
        if(wasRunningBeforeEditingEnded) {
            wasRunningBeforeEditingEnded = false;
            restoreChronometerIgnoringLastPause();
        }
    }

    @Override
    public void setAnswer(String value) throws FieldManipulationException {

        // A bare number is treated as minutes and turned into seconds, e.g. "5" becomes "300",
        // before ChronometerTime parses it.
        if(mustConvertValueToSeconds(value)) value = getValueInSeconds(value);
        synchronized (this) {
            time.setValueAsString(value != null ? value : "");
            // While the chronometer runs, baseTime is moved so the next tick continues from the
            // new value instead of the old one.
            if(isChronometerRunning()) baseTime = (new Date()).getTime() - time.toTotalMilliseconds();
        }
    }

    private String getValueInSeconds(String value) {
        // Integer.parseInt throws NumberFormatException for text that is not an integer.
        return String.valueOf(Integer.parseInt(value) * 60);
    }

    private boolean mustConvertValueToSeconds(String value) {
        UMovUtils uMovUtils = new UMovUtils(getContext());
        return !TextUtils.isEmpty(value) &&
               !uMovUtils.checkIfValueHasHoursMinutesAndSeconds(value) &&
               time.isFormattedWithASingleNumber(value);
    }


    private void onPlayPauseButton() {
        notifyValueChangedByUser();
        toggleChronometer();
    }

    private void onResetButton() {
        notifyValueChangedByUser();
        resetChronometer();
    }

    private void toggleChronometer() {
        if(isChronometerRunning()) pauseChronometer();
        else resumeChronometer();
    }

    private boolean isChronometerRunning() {
        // The timer exists only between resume and pause, so its presence is the running state.
        return timer != null;
    }

    private void resetChronometer() {
        // Stopping the timer first keeps a pending tick from overwriting the reset time.
        pauseChronometer();
        time.reset();
        updateTextView();
    }

    private void restoreChronometerIgnoringLastPause() {
        if(!isChronometerRunning()) {

            // E.g. paused at 10000 ms elapsed and restored 3000 ms later gives 13000 ms before
            // resuming; a pauseTime of 0 adds nothing.
            if(pauseTime != 0) {
                /* Ignore pause time */
                long deltaMillis = (new Date()).getTime() - pauseTime;
                time.setValueAsTotalMilliseconds(time.toTotalMilliseconds() + deltaMillis);
            }

            resumeChronometer();
        }
    }

    private void resumeChronometer() {
        // Does nothing when already running or hidden by expressions. The period is 1000 ms with
        // no initial delay, so the first tick is immediate.
        if(!isChronometerRunning() && !isHiddenByExpressions()) {

            // Anchors baseTime so that counting continues from the current elapsed value.
            baseTime = (new Date()).getTime() - time.toTotalMilliseconds();

            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    invokeUpdate(TTChronometer.this);
                }
            }, 0, 1000);

            updateColorsAndIcons(true);
        }
    }

    private void pauseChronometer() {
        if(isChronometerRunning()) {
            // A pending reset from an empty expression value leaves pauseTime at 0, so a later
            // restore adds no paused gap.
            if(resetPending) {
                pauseTime = 0;
                resetPending = false;
            } else {
                pauseTime = (new Date()).getTime();
            }
            timer.cancel();
            timer = null;
            updateColorsAndIcons(false);
        }
    }

    /**
     * Running shows the theme's primary color and a pause icon; stopped shows gray and a start
     * icon.
     */
    private void updateColorsAndIcons(final boolean resumed) {
        if(isComponentViewCreated()){
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(resumed) {
                        textView.setTextColor(new CustomThemeService(activity).getComponentsPrimaryColorInARGB());
                        playPauseButton.setImageResource(R.drawable.icon_pause_chronometer);
                    } else {
                        textView.setTextColor(ContextCompat.getColor(activity,R.color.gray_5));
                        playPauseButton.setImageResource(R.drawable.icon_start_chronometer);
                    }
                }
            });
        }
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void showView() {
        super.showView();
        // Showing a field with input method 1 starts it again; resumeChronometer refuses while
        // expressions hide the field.
        if(field.getInputMethod() == 1)
            resumeChronometer();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        String answer = expressionValue.toString();
        setAnswer(answer);
        // Marks that the value came from an empty expression, so the next pause records no pause
        // time.
        if(TextUtils.isEmpty(answer)) resetPending = true;
        notifyValueChangedByExpressionValue();
    }

    /**
     * Called from the TimerTask, so each tick runs updateChronometer on the timer thread.
     */
    private static void invokeUpdate(TTChronometer thisLocal) {
        thisLocal.updateChronometer();
    }
}
