/*
 * Shows a review screen of an activity task's collected or still-unfilled data, with actions to
 * delete items or the whole task, finalize it, or share it. onCreateBusiness reads the intent
 * extras, builds the checking service, fills any missing task, activity task or historical from
 * TaskExecutionManager, then calls refreshData. refreshData loads details into static lists on
 * DataCheckingService and DataCheckingServiceCurrent (views, audio recorders and their layouts,
 * delete and edit buttons), picks a layout, wires buttons and sets the back action, so loading
 * must come before any view setup. Audio components attached while building are stopped in onStop.
 */
package com.cyvavik.umovandroid.view.larepublica;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityCheckDataBack;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionValidadeActivityShareData;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.CheckDataButton;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.DataCheckingService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.larepublica.DataCheckingServiceCurrent;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCheckData extends TTActionBarActivity {

    /**
     * Intent extra keys; callers must put values under these exact strings, and each is read with
     * a default of false, 0 or null when absent.
     */
    public static final String ID_EXTRA_CURRENT_TASK = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_TASK";
    public static final String ID_EXTRA_CURRENT_ACTIVITY_TASK = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_ACTIVITY_TASK";
    public static final String ID_EXTRA_CURRENT_ACTIVITY_HISTORICAL = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_ACTIVITY_HISTORICAL";
    public static final String ID_EXTRA_CAN_FINALIZE_ACTIVITY = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CAN_FINALIZE_ACTIVITY";
    /**
     * Int extra; only the value 3, together with a true can-finalize flag, switches refreshData to
     * listing unfilled items.
     */
    public static final String ID_EXTRA_CONFIRM_CLOSURE = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CONFIRM_CLOSURE";
    public static final String ID_EXTRA_PREVIOUS_FLOW = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_PREVIOUS_FLOW";
    public static final String ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED";
    public static final String ID_EXTRA_IS_BLOCKED_ACTIVITY = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_IS_BLOCKED_ACTIVITY";
    public static final String ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK";
    public static final String ID_EXTRA_BACK_TO_ACTIVITY_FIELDS = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_BACK_TO_ACTIVITY_FIELDS";
    /**
     * onPrepareOptionsMenu tests whether this key is present at all, and setVisibleButtonShareData
     * also reads its boolean value.
     */
    public static final String ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA";

    private Task currentTask;
    private ActivityTask currentActivityTask;
    private ActivityHistorical currentActivityHistorical;
    private ActivityCheckDataPreviousFlow previousFlow;
    private DataCheckingService dataCheckingService;
    private TextView deleteButtonText;
    private TextView finishButtonText;
    private LinearLayout deleteButton;
    private LinearLayout finishButton;
    /**
     * Filled in addData and stopped in onStop; configureBackButton creates an empty list when
     * addData never ran, such as for the no-items layout, so onStop always has a list.
     */
    private List<TTComponent> audioComponentsToBeStopped;
    private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
    boolean canFinalizeActivity;
    private int confirmClosure;
    private LinearLayout containerButtonsFinishAndDelete;
    /**
     * Read from the intent in configureBackButton and handed to the finalize action.
     */
    private boolean byPassActivityValidationUncollected = false;

    public static final String UMOV_PRINTER_PACKAGE = "me.zenromex.umovprinterandroid";
    public static final String UMOV_PRINTER_APK = UMOV_PRINTER_PACKAGE + ".PRINTER";

    /**
     * audioRecorders and audioLayouts are read as parallel lists: recorder i gets a new view
     * placed in layout i, so audioLayouts needs at least as many entries as audioRecorders.
     */
    private void addData() {
        LinearLayout containerLayout = (LinearLayout) findViewById(R.id.activity_check_data_lr_container);
        List<Object> views = DataCheckingService.getViews();
        this.audioComponentsToBeStopped = new ArrayList<TTComponent>();
        for (int i = 0; i < DataCheckingServiceCurrent.audioRecorders.size(); i++) {
            TTComponent component = DataCheckingServiceCurrent.audioRecorders.get(i);
            LinearLayout layout = DataCheckingServiceCurrent.audioLayouts.get(i);
            this.audioComponentsToBeStopped.add(component);
            layout.addView(component.createView(this, false));
        }
        // The double cast turns List<Object> into List<View> without a check; a non-View element
        // would throw ClassCastException here during iteration.
        for (View view : (List<View>)(List<?>)views) {
            containerLayout.addView(view);
        }
    }

    /**
     * Depends on the fields set in createCheckDataViewWithItems. With no current activity task in
     * TaskExecutionManager the whole finish/delete container is hidden; otherwise the labels come
     * from LanguageService. Delete button visibility is decided later in
     * hideDeleteButtonWhenBlockActivityTask.
     */
    private void configureActivityButtons() {

        if (TaskExecutionManager.getInstance().getCurrentActivityTask() == null) {
            containerButtonsFinishAndDelete.setVisibility(View.GONE);
        } else {

            finishButton.setVisibility(View.VISIBLE);

            deleteButtonText.setText(LanguageService.getValue(this, "general.delete"));
            finishButtonText.setText(LanguageService.getValue(this, "general.finalizeActivity"));
        }
    }

    /**
     * Runs at the end of refreshData for both layouts, so it is where the audio service and stop
     * list are guaranteed to exist before onStop.
     */
    private void configureBackButton() {

        byPassActivityValidationUncollected = getIntent().getBooleanExtra(ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED, false);
        this.audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(this);
        if (this.audioComponentsToBeStopped == null) {
            this.audioComponentsToBeStopped = new ArrayList<TTComponent>();
        }
        // A task finalized from the finisher section gets no back action, which matches onKeyDown
        // ignoring the back key; otherwise the back title is the task description, or empty with
        // no current task.
        if (TaskExecutionManager.getInstance().getCurrentActivityTask() != null && TaskExecutionManager.getInstance().getCurrentActivityTask().isFinalizedFromActivityFinisherSection()) {
            setBackAction(null);
        } else
            setBackAction(TaskExecutionManager.getInstance().getCurrentActivityTask() != null ? TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription() : "", new ActionActivityCheckDataBack(this, previousFlow, isBlockedActivityTask()));
    }

    /**
     * Without a current activity task every button and its line are hidden, but click listeners
     * are still attached. Each listener captures its own button so the click acts on that button's
     * item and section.
     */
    private void configureItemButtons() {

        for (final CheckDataButton checkButton: DataCheckingServiceCurrent.deleteButtons) {

            if (TaskExecutionManager.getInstance().getCurrentActivityTask() == null) {
                checkButton.setVisibility(View.GONE);
                checkButton.getLine().setVisibility(View.GONE);
            }
            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(checkButton.getItem(), checkButton.getSection());
                }
            });
        }
        for (final CheckDataButton button: DataCheckingServiceCurrent.editButtons) {

            if (TaskExecutionManager.getInstance().getCurrentActivityTask() == null) {

                button.setVisibility(View.GONE);
                button.getLine().setVisibility(View.GONE);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editItem(button.getItem(), button.getSection());
                }
            });
        }
    }

    private void createCheckDataViewWithItems() {

        // setContentView must run first, or the findViewById calls below return null.
        setContentView(R.layout.activity_check_data_lr);

        containerButtonsFinishAndDelete = (LinearLayout) findViewById(R.id.activity_check_data_lr_container_buttons);
        deleteButton = (LinearLayout) findViewById(R.id.activity_check_data_lr_button_delete);
        finishButton = (LinearLayout) findViewById(R.id.activity_check_data_lr_button_finalize);
        deleteButtonText = (TextView) findViewById(R.id.activity_check_data_lr_button_delete_textView);
        finishButtonText = (TextView) findViewById(R.id.activity_check_data_lr_button_finalize_textView);
        // Fields above are assigned before configureActivityButtons, which uses them.
        configureItemButtons();
        configureActivityButtons();
        addData();



    }

    /**
     * The lookups in the other layout are skipped here, so deleteButton and its siblings may stay
     * null.
     */
    private void createCheckDataViewWithoutItems() {

        setContentView(R.layout.activity_check_data_no_items_lr);

        TextView textViewToShow = (TextView) findViewById(R.id.activity_check_data_no_items_lr_textView);

        textViewToShow.setText(getResources().getString(R.string.checkDataNoItems));
    }

    /**
     * Uses only the intent extras, since onCreateBusiness calls this before filling missing values
     * from TaskExecutionManager. With all three present, data is editable unless the historical
     * blocks execution edits; otherwise the single-argument constructor is used.
     */
    private DataCheckingService createDataCheckingService() {
        if (currentActivityHistorical != null && currentActivityTask != null && currentTask != null) {
            boolean canUpdateData = !currentActivityHistorical.isBlockActivityTaskExecutionEdit();
            return new DataCheckingServiceCurrent(this.getActivity(), canUpdateData);
        } else {
            return new DataCheckingServiceCurrent(this.getActivity());
        }
    }

    public void delete(View view) {
        // Cancels the whole activity task, not a single item.
        LinkedAction action = new ActionCancelActivityTask(this, true);
        action.execute();
    }

    public void deleteItem(Item item, Section section) {
        LinkedAction action = new ActionCancelItem(this.isBlockedActivityTask(), this, item, section);
        action.execute();
    }

    public void editItem(Item item, Section section) {
    }

    /**
     * An overload taking a View, separate from Object.finalize(). Collected-data validation is
     * always bypassed; uncollected validation is bypassed only when the intent extra asked for it.
     */
    public void finalize(View view) {

        ActionFinalizeActivityTask1PrePhotos checkData = new ActionFinalizeActivityTask1PrePhotos(this);
        checkData.setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(getIntent().getBooleanExtra(
                ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK, false));
        checkData.setByPassActivityValidationCollected(true);
        checkData.setByPassActivityValidationUncollected(byPassActivityValidationUncollected);
        checkData.executeSafety();

    }

    /**
     * A present historical always decides, and the intent extra is used only without one. Example:
     * historical null and extra true gives true; historical with the flag false and extra true
     * gives false.
     */
    public boolean isBlockedActivityTask() {
        boolean stateIsBlocked = this.currentActivityHistorical != null ? this.currentActivityHistorical.isBlockActivityTaskExecutionEdit() : false;
        boolean bundleIsBlocked = this.currentActivityHistorical == null ? getIntent().getBooleanExtra(ID_EXTRA_IS_BLOCKED_ACTIVITY, false) : false;
        return this.currentActivityHistorical == null ? bundleIsBlocked : stateIsBlocked;
    }

    private void refreshData() {

        // Example: canFinalizeActivity true and confirmClosure 3 loads unfilled items;
        // confirmClosure 0, or canFinalizeActivity false, loads collected data.
        if (canFinalizeActivity && confirmClosure == 3) {

            dataCheckingService.loadUnfilledItemsDetails(currentTask, currentActivityTask, currentActivityHistorical, TaskExecutionManager.getInstance());
        } else {

            dataCheckingService.loadCollectedDataDetails(currentTask, currentActivityTask, currentActivityHistorical, TaskExecutionManager.getInstance());
        }

        // getViews is the static list the load call just filled; an empty result shows the
        // no-items layout.
        if (DataCheckingService.getViews().size() == 0) {
            createCheckDataViewWithoutItems();
        } else {
            createCheckDataViewWithItems();
        }

        // Runs after the layout is chosen so deleteButton refers to the current layout; it is null
        // and skipped for the no-items layout.
        hideDeleteButtonWhenBlockActivityTask();
        configureBackButton();
    }

    private void hideDeleteButtonWhenBlockActivityTask() {

        if (deleteButton != null) {
            if (this.currentActivityHistorical != null && this.currentActivityHistorical.isBlockActivityTaskExecutionEdit()) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {

        canFinalizeActivity = getIntent().getBooleanExtra(ID_EXTRA_CAN_FINALIZE_ACTIVITY, false);
        currentTask = (Task) getIntent().getSerializableExtra(ID_EXTRA_CURRENT_TASK);
        currentActivityTask = (ActivityTask) getIntent().getSerializableExtra(ID_EXTRA_CURRENT_ACTIVITY_TASK);
        currentActivityHistorical = (ActivityHistorical) getIntent().getSerializableExtra(ID_EXTRA_CURRENT_ACTIVITY_HISTORICAL);
        previousFlow = (ActivityCheckDataPreviousFlow) getIntent().getSerializableExtra(ID_EXTRA_PREVIOUS_FLOW);
        confirmClosure = getIntent().getIntExtra(ID_EXTRA_CONFIRM_CLOSURE, 0);

        // Built before the fallback below, so its mode depends only on what the intent carried.
        this.dataCheckingService = createDataCheckingService();

        currentTask = currentTask == null ? TaskExecutionManager.getInstance().getCurrentTask() : currentTask;
        currentActivityTask = currentActivityTask == null ? TaskExecutionManager.getInstance().getCurrentActivityTask() : currentActivityTask;
        currentActivityHistorical = currentActivityHistorical == null ? TaskExecutionManager.getInstance().getCurrentActivityHistorical() : currentActivityHistorical;

        refreshData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_check_data_lr, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key does nothing once the activity task was finalized from the finisher section
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Checks the field, which may come from the intent, while configureBackButton checks
            // TaskExecutionManager's current activity task.
            if (currentActivityTask != null && currentActivityTask.isFinalizedFromActivityFinisherSection()) {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Always returns true, whichever item was chosen; only the share item triggers an action.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.menu_activity_check_data_lr_share_data) {
            ActionValidadeActivityShareData actionShareData = new ActionValidadeActivityShareData(this.getActivity());
            actionShareData.executeOnCurrentThread();
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        boolean checkDataWithoutTTButton = getIntent().getExtras().containsKey(ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA);
        // Title and icon come from the theme service on every menu preparation.
        menu.findItem(R.id.menu_activity_check_data_lr_share_data).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "datacheking.shareData")));
        menu.findItem(R.id.menu_activity_check_data_lr_share_data).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_share"));
        setVisibleButtonShareData(menu, checkDataWithoutTTButton);

        return true;


    }

    @Override
    protected void onResume() {
        super.onResume();
        hideDeleteButtonWhenBlockActivityTask();
    }

    @Override
    protected void onStop() {
        this.audioPlayerAndRecorderService.stopAllCurrentAudioSectionFieldPlayers(this.audioComponentsToBeStopped);
        super.onStop();
    }

    @Override
    public void setBackAction(LinkedAction backAction) {
        super.setBackAction(backAction);
    }

    /**
     * Hidden with no current activity task. If the key is present and the task must show the
     * button, the item is visible only when the extra's value is false; otherwise it follows
     * isShareDataWithUMovApps. Example: key present with true and mustShowShareDataButton true
     * gives hidden.
     */
    private void setVisibleButtonShareData(Menu menu, boolean checkDataWithoutTTButton) {

        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        menu.findItem(R.id.menu_activity_check_data_lr_share_data).setVisible(activityTask != null && (
                checkDataWithoutTTButton && activityTask.mustShowShareDataButton() ? !getIntent().getExtras()
                        .getBoolean(ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA) : activityTask.isShareDataWithUMovApps()));

    }
}
