/*
 * Shows a form field that records an audio answer while a button is held down and then plays it
 * back. Pressing the recorder button checks free space and permission, then records to a path
 * built from the field id and the current time. A countdown capped by a system parameter runs
 * meanwhile. Releasing the button, or the countdown ending, stops the recording, reports the
 * change and switches to the player layout. The answer is that file path, and whether it is empty
 * decides which layout is shown. Play, pause and stop drive the shared audio service, while a
 * Timer polls its position into the progress bar.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionRemoveAudioFromAudioSectionField;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TTAudioRecorder extends TTComponent {

    private static final int ONE_SECOND = 1000;
    /**
     * Used to turn the maximum record time from minutes into milliseconds, so a parameter of 2
     * gives a 120000 ms countdown.
     */
    private static final int ONE_MINUTE = 60000;
    private LinearLayout recorderLayout;
    private LinearLayout playerLayout;
    private TextView recorderStartRecordTip;
    private ImageView recorderIcon;
    private TextView recorderRemainingTime;
    private ImageView recorderButton;
    private ProgressBar playerProgressBar;
    private ImageButton removeAudio;
    private ImageView play;
    private ImageView pause;
    private ImageView stop;
    private CountDownTimer countDownTimer;
    private Timer timer;
    private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
    private CustomTheme customTheme;
    private UMovUtils uMovUtils;
    /**
     * Holds the answer; while it is empty the recorder layout is shown instead of the player.
     */
    private String audioFilePath = "";
    /**
     * Chosen at construction or restored from a parcel; it drops the label and tip from the view
     * and hides the remove button.
     */
    private boolean showOnlyPlayerMode;
    /**
     * Becomes true only after a press passes the permission check; until then a release changes
     * nothing.
     */
    private boolean unblockedAudioPermission;
    /**
     * Result of the last startRecord; a release calls stopRecord only when a file path was
     * obtained, so a failed start is never stopped.
     */
    private boolean fileCreatedSuccessfullyOnStartRecord;
    private MarshmallowOrHigherVersionDangerousPermissionsService marshmallowOrHigherVersionDangerousPermissionsService;

    public TTAudioRecorder(Field field, TaskExecutionManager taskExecutionManager, boolean showOnlyPlayerMode) {
        super(field, R.layout.ttaudio_recorder, taskExecutionManager);
        this.showOnlyPlayerMode = showOnlyPlayerMode;
    }

    /**
     * Needs activity, so it is created in createView; it ticks once per second to refresh the
     * remaining-time label and stops the recording when time runs out, exactly as a release would.
     */
    private void createCountDownTimer() {
        SystemParametersService systemParametersService = new SystemParametersService(activity);
        int recordTimeInMillis = systemParametersService.getSystemParameters().getMaxRecordTimeForActivityTaskInMinutes() * ONE_MINUTE;
        countDownTimer = new CountDownTimer(recordTimeInMillis, ONE_SECOND) {
            public void onTick(long millisUntilFinished) {
                updateTimeRemaining(millisUntilFinished);
            }

            public void onFinish() {
                stopRecord();
            }
        };
    }


    private void createNewTimerAndStartItForUpdateAudioProgressBar() {
        // Starts polling at once and then every 100 ms; TimerTask.run executes on the Timer's own
        // thread.
        timer = new Timer();  // At this line a new Timer Object is created
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int progress = audioPlayerAndRecorderService.getAudioCurrentPosition();
                playerProgressBar.setProgress(progress);
            }
        }, 0L, 100L);
    }

    /**
     * Hands the service the current answer path; the completion listener puts the buttons back to
     * the idle state (only play enabled), rewinds the bar and stops polling.
     */
    private void createPlayer() {
        audioPlayerAndRecorderService.createPlayer(getAnswer(), new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                play.setEnabled(true);
                pause.setEnabled(false);
                stop.setEnabled(false);
                resetProgressBar();
                cancelProgressBarTimer();
                setAlphaForPlayerButtons();
            }
        });

    }

    /**
     * Despite the name, this restores the idle recorder look: the tip is shown while the recording
     * icon and remaining time are hidden.
     */
    private void hideRecorderLayoutElements() {
        recorderStartRecordTip.setVisibility(View.VISIBLE);
        recorderIcon.setVisibility(View.GONE);
        recorderRemainingTime.setVisibility(View.GONE);
    }

    private void paintProgressBar() {
        playerProgressBar.getProgressDrawable().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }

    private void paintRecorderButton() {
        recorderButton.getBackground().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC);
    }

    /**
     * Enabled buttons are drawn fully opaque (255) and disabled ones at 100 of 255, so enabled
     * states must be set before this is called.
     */
    private void setAlphaForImageView(ImageView imageView){
        if (imageView.isEnabled()) imageView.setImageAlpha(255); else imageView.setImageAlpha(100);
    }

    private void setAlphaForPlayerButtons() {
        setAlphaForImageView(play);
        setAlphaForImageView(pause);
        setAlphaForImageView(stop);
    }

    /**
     * Polling stops before the pause, so the bar stays at the paused position; stop remains
     * enabled so playback can still be rewound.
     */
    private void setListenerForPause() {
        pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelProgressBarTimer();
                play.setEnabled(true);
                pause.setEnabled(false);
                stop.setEnabled(true);
                setAlphaForPlayerButtons();
                audioPlayerAndRecorderService.pauseAudio();
            }
        });
    }

    /**
     * The player is rebuilt on every press so it always uses the current answer path, then polling
     * starts for the progress bar.
     */
    private void setListenerForPlay() {

        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createPlayer();
                audioPlayerAndRecorderService.playAudio();
                createNewTimerAndStartItForUpdateAudioProgressBar();
                play.setEnabled(false);
                pause.setEnabled(true);
                stop.setEnabled(true);
                setAlphaForPlayerButtons();
            }
        });
    }

    private void setListenerForRemoveAudio() {
        removeAudio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new ActionRemoveAudioFromAudioSectionField(activity, TTAudioRecorder.this).executeOnCurrentThread();
            }
        });
    }

    /**
     * Hold-to-record: returning true for ACTION_DOWN keeps the up or cancel events coming to this
     * view, and ACTION_CANCEL is handled like a release so a gesture taken away still stops
     * recording; other actions return false.
     */
    private void setListenerForStartAndStopRecord() {
        recorderButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecordOnActionDown(v);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecordOnActionUp(v);
                        return true;
                }
                return false;
            }
        });

    }

    /**
     * Polling is cancelled before the bar is reset to 0, so a pending tick cannot move it again
     * after the stop.
     */
    private void setListenerForStop() {
        stop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelProgressBarTimer();
                resetProgressBar();
                play.setEnabled(true);
                pause.setEnabled(false);
                stop.setEnabled(false);
                setAlphaForPlayerButtons();
                audioPlayerAndRecorderService.stopAudio();
            }
        });
    }


    /**
     * Checks the recording permission with the flag set to false, unlike the press handler, and
     * shows a different tip when it is not granted;
     * getComponentRunnableToExecuteAfterAllowAndroidPermission later sets the normal tip.
     */
    private void setRecorderStartRecordTip() {
        if (this.marshmallowOrHigherVersionDangerousPermissionsService.verifyAudioRecorderPermissions(getSectionField().getOrderIndex(), false)) {
            recorderStartRecordTip.setText(activity.getResources().getString(R.string.startRecordTip));
        } else {
            recorderStartRecordTip.setText(activity.getResources().getString(R.string.recordWithoutAndroidPermissionTip));
        }
    }

    /**
     * The player is created first so the service can report the duration used as the bar's
     * maximum.
     */
    private void showPlayerLayoutAndHideRecorderLayout() {
        createPlayer();
        this.playerProgressBar.setMax(this.audioPlayerAndRecorderService.getAudioDuration());
        resetProgressBar();
        this.recorderLayout.setVisibility(View.GONE);
        this.playerLayout.setVisibility(View.VISIBLE);
        play.setEnabled(true);
        pause.setEnabled(false);
        stop.setEnabled(false);
        setAlphaForPlayerButtons();
    }

    private void showRecordLayoutElements() {
        recorderStartRecordTip.setVisibility(View.GONE);
        recorderIcon.setVisibility(View.VISIBLE);
        recorderRemainingTime.setVisibility(View.VISIBLE);
    }

    /**
     * Polling is cancelled so the timer stops updating a bar that is no longer visible.
     */
    private void showRecorderLayoutAndHidePlayerLayout() {
        cancelProgressBarTimer();
        this.playerLayout.setVisibility(View.GONE);
        this.recorderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * An empty path from the service means no file could be prepared: a toast is shown and no
     * countdown or recording starts. Otherwise recording goes to getAnswer(), which is the path
     * just stored, passed through validateAnswer.
     */
    private void startRecord() {
        this.audioFilePath = this.audioPlayerAndRecorderService.getAudioFileNameWithPath(getAudioFileName());
        if (TextUtils.isEmpty(this.audioFilePath)) {
            this.fileCreatedSuccessfullyOnStartRecord = false;
            Toast.makeText(activity, activity.getString(R.string.fileSaveError), Toast.LENGTH_LONG).show();
        } else {
            this.fileCreatedSuccessfullyOnStartRecord = true;
            showRecordLayoutElements();
            countDownTimer.start();
            this.audioPlayerAndRecorderService.startRecord(getAnswer());
        }
    }

    /**
     * Recording starts only when there is free space and the permission check (called with true)
     * passes; the 0.7 alpha gives pressed feedback. If either check fails, neither flag is
     * touched.
     */
    private void startRecordOnActionDown(View v) {
        if (isAvailableSpaceInSDCard()) {
            MarshmallowOrHigherVersionDangerousPermissionsService permissionService = new MarshmallowOrHigherVersionDangerousPermissionsService(activity);
            if (permissionService.verifyAudioRecorderPermissions(getSectionField().getOrderIndex(), true)) {
                unblockedAudioPermission = true;
                v.setAlpha((float) 0.7);
                startRecord();
            }
        }
    }

    /**
     * The countdown is cancelled first so onFinish cannot stop the recording a second time. If the
     * service throws, the file at the answer path is deleted, the answer is cleared and no change
     * is reported, so the recorder layout stays; on success both change notifications fire before
     * switching to the player.
     */
    private void stopRecord() {
        countDownTimer.cancel();
        try {
            audioPlayerAndRecorderService.stopRecord();
        }catch (Exception e){
            uMovUtils.deleteFile(getAnswer());
            this.audioFilePath = "";
            hideRecorderLayoutElements();
            return;
        }

        notifyValueChangedByUser();
        notifyValueChanged(false);
        showPlayerLayoutAndHideRecorderLayout();
        hideRecorderLayoutElements();
    }

    /**
     * Alpha is restored only for a press that passed the permission check, matching where
     * startRecordOnActionDown lowered it.
     */
    private void stopRecordOnActionUp(View v) {
        if (unblockedAudioPermission) {
            if (fileCreatedSuccessfullyOnStartRecord) {
                stopRecord();
            }
            v.setAlpha((float) 1);
        }
    }

    /**
     * For 75000 ms this gives 75000 / 60000 = 1 minute and 75 % 60 = 15 seconds, shown as "1:15".
     */
    private void updateTimeRemaining(long timeFaltaMillis) {
        int minutes = (int) (timeFaltaMillis / (1000 * 60));
        int seconds = (int) (timeFaltaMillis / 1000) % 60;
        recorderRemainingTime.setText(String.format("%d:%02d", minutes, seconds));
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent component) {
        super.copyPropertiesFromRestauredComponent(component);
        TTAudioRecorder audioRecorderComponent = (TTAudioRecorder) component;
        this.showOnlyPlayerMode = audioRecorderComponent.showOnlyPlayerMode;
        this.unblockedAudioPermission = audioRecorderComponent.unblockedAudioPermission;
        this.fileCreatedSuccessfullyOnStartRecord = audioRecorderComponent.fileCreatedSuccessfullyOnStartRecord;
    }

    @Override
    public View createView(Activity activity) {
        View view;
        if (this.showOnlyPlayerMode) {
            view = super.createViewWithoutLabelAndTip(activity);
        }else{
            view = super.createView(activity);
        }

        if (isComponentViewCreated()) {
            this.audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(activity);
            this.uMovUtils = new UMovUtils(activity);
            this.marshmallowOrHigherVersionDangerousPermissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(activity);

            CustomThemeService customThemeService = new CustomThemeService(activity);
            this.customTheme = customThemeService.getCustomTheme();

            this.recorderLayout = (LinearLayout) view.findViewById(R.id.recorderLayout);
            this.playerLayout = (LinearLayout) view.findViewById(R.id.playerLayout);

            this.recorderStartRecordTip = (TextView) view.findViewById(R.id.recorderStartRecordTip);
            this.recorderIcon = (ImageView) view.findViewById(R.id.recorderIcon);
            this.recorderRemainingTime = (TextView) view.findViewById(R.id.recorderRemainigTime);
            this.recorderButton = (ImageView) view.findViewById(R.id.recorderButton);
            this.playerProgressBar = (ProgressBar) view.findViewById(R.id.playerProgressBar);
            this.play = (ImageView) view.findViewById(R.id.play);
            this.pause = (ImageView) view.findViewById(R.id.pause);
            this.stop = (ImageView) view.findViewById(R.id.stop);
            this.removeAudio = (ImageButton) view.findViewById(R.id.removeAudio);

            if (this.showOnlyPlayerMode){
                this.removeAudio.setVisibility(View.GONE);
            }else{
                this.removeAudio.setVisibility(View.VISIBLE);
            }

            setRecorderStartRecordTip();
            createCountDownTimer();
            paintProgressBar();
            paintRecorderButton();
            setListenerForStartAndStopRecord();
            setListenerForPlay();
            setListenerForPause();
            setListenerForStop();
            setListenerForRemoveAudio();
            showRecorderOrPlayerLayout();
        }
        return view;
    }


    @Override
    protected void doBackupComponentProperties(Parcel parcel) {
        parcel.writeInt(this.showOnlyPlayerMode ? 1 : 0);
        parcel.writeInt(this.unblockedAudioPermission ? 1 : 0);
        parcel.writeInt(this.fileCreatedSuccessfullyOnStartRecord ? 1 : 0);
    }

    @Override
    public String getAnswer() {
        return validateAnswer(this.audioFilePath);
    }

    @Override
    public String getAnswerExternalValue() {
        return "";
    }

    /**
     * Field id, an underscore and the current epoch milliseconds, so field 42 at 1000 ms gives
     * "42_1000"; the service turns it into a full path.
     */
    public String getAudioFileName() {
        Date date = new Date();
        return String.valueOf(field.getId()) + '_' + date.getTime();
    }


    public AudioPlayerAndRecorderService getAudioPlayerAndRecorderService() {
        return audioPlayerAndRecorderService;
    }

    @Override
    public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
        return new Runnable() {

            @Override
            public void run() {
                recorderStartRecordTip.setText(activity.getResources().getString(R.string.startRecordTip));
            }
        };
    }

    @Override
    public boolean hasValidContent() {
        return true;
    }

    /**
     * The reference is set to null after cancelling, so calling this again, or before any
     * playback, does nothing.
     */
    public void cancelProgressBarTimer() {
        if (timer != null) {
            try {
                timer.cancel();
                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isMediaType() {
        return true;
    }

    @Override
    public void onEditingEnded() {

    }

    @Override
    public void refreshContent() {
    }

    /**
     * Before createView binds the buttons they are null and these calls throw
     * NullPointerException, which is caught and printed here.
     */
    public void resetPlayerStatus() {
        try {
            this.play.setEnabled(true);
            this.pause.setEnabled(false);
            this.stop.setEnabled(false);
            setAlphaForPlayerButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before the bar is bound the call throws NullPointerException, which is caught and printed.
     */
    public void resetProgressBar() {
        try {
            this.playerProgressBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        this.audioFilePath = answer;
    }

    @Override
    public void setExpressionValueForEachFieldType(
        ExpressionValue expressionValue) throws FieldManipulationException {

    }

    /**
     * An empty answer shows the recorder; any other path builds the player for that file and shows
     * it.
     */
    public void showRecorderOrPlayerLayout() {
        String answer = getAnswer();
        if (TextUtils.isEmpty(answer)) {
            showRecorderLayoutAndHidePlayerLayout();
        } else {
            showPlayerLayoutAndHideRecorderLayout();
        }
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel parcel) {
        // Writes the type tag so the right component type can be rebuilt from the parcel.
        parcel.writeInt(ComponentBaseType.AUDIO_RECORDER_BASE_COMPONENT.getType());
    }


    public TTAudioRecorder(Parcel in) {
        // The base class reads its state first; the three flags then follow in the order
        // doBackupComponentProperties wrote them.
        super(in);
        this.showOnlyPlayerMode = in.readInt() == 1;
        this.unblockedAudioPermission = in.readInt() == 1;
        this.fileCreatedSuccessfullyOnStartRecord = in.readInt() == 1;
    }

}
