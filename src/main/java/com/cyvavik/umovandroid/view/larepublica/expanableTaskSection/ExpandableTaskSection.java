/*
 * Renders task cards inside a collapsible section of a sectioned RecyclerView and turns taps on
 * them into task selection. The constructor loads system parameters, theme, execution state and
 * the suspended-task list once, then decides whether the section has a header. Subclasses bind
 * each card through setValuesToDetails, which either shows a placeholder message or evaluates four
 * exhibition-field expressions per task. Each field goes to a TextView or, when it starts as an
 * HTML document, to a WebView. A tap saves a global list position in the "taskListState"
 * preferences before launching the pre-selection validations, and header taps toggle `expanded`
 * and redraw the whole adapter.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowMapDataLocationTaskAndAnaliticalQueryOption;
import com.cyvavik.umovandroid.action.ActionValidationsBeforeSelectTask;
import com.cyvavik.umovandroid.expressions.TaskAttributeRetriever;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.SuspendedActivityAndTask;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.AnswerUtils;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;
import com.cyvavik.umovandroid.util.ExpandOrCollapseAllTasksModel;
import com.cyvavik.umovandroid.view.larepublica.HeaderViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

public abstract class ExpandableTaskSection extends Section {

    protected ActivityType activityType;

    protected boolean showHeaderDataLocationAndTask;

    protected String taskExhibitionField1;
    protected String taskExhibitionField2;
    protected String taskExhibitionField3;
    protected String taskExhibitionField4;

    /**
     * Starts expanded; the header click listener toggles it, and subclasses read it when they
     * report how many items the section has.
     */
    protected boolean expanded = true;

    /**
     * The tag this section is registered under in the adapter; saveTaskListGlobalSelectedPosition
     * expects it to be a number such as "0", "1" or "2".
     */
    private final String sectionTagIdentifier;

    protected Activity activity;
    /**
     * Pixel size from the dimension resource, truncated by the int cast, used as both width and
     * height when grid icons are loaded.
     */
    protected int imageViewDimensionAsGrid;
    private List<Task> tasks;

    protected SystemParameters systemParameters;

    private final CustomTheme customTheme;

    private final MultimediaLinksService multimediaLinksService;

    private final OperandParser operandParser;

    protected String title;

    protected SectionedRecyclerViewAdapter sectionAdapter;

    private final ExecutionState executionState;

    private final TaskListState taskListState;
    private final List<SuspendedActivityAndTask> suspendedActivityAndTasks;

    /**
     * Services are queried once here, so the parameters, execution state and suspended list are
     * held for the section's lifetime rather than re-read on each bind.
     */
    public ExpandableTaskSection(final String sectionTagIdentifier, final Activity activity, final int headerResourceId, final int contentResourceId, String title, SectionedRecyclerViewAdapter sectionAdapter) {
        super(headerResourceId, contentResourceId);
        this.sectionTagIdentifier = sectionTagIdentifier;
        this.activity = activity;
        // Pega o tamanho definido na dimens para mostrar o imageView como grid
        this.imageViewDimensionAsGrid = (int) activity.getResources().getDimension(R.dimen.imageMaxSizeIconByScreenDensity);
        // Pega a referencia para os parâmetros inicializados do sistema
        systemParameters = new SystemParametersService(activity).getSystemParameters();
        customTheme = new CustomThemeService(activity).getCustomTheme();
        this.multimediaLinksService = new MultimediaLinksService(activity);

        operandParser = new OperandParser(this.activity, TaskExecutionManager.getInstance());

        this.title = title;
        this.sectionAdapter = sectionAdapter;
        executionState= new ExecutionStateService(activity).getExecutionState();
        taskListState = new TaskListState(this.activity);
        suspendedActivityAndTasks = TaskExecutionManager.getInstance().getSuspendedActivityAndTasks();
        // Must run last because it reads both `title` and `systemParameters`, which are assigned
        // above.
        hiddenHeader();
    }

    /**
     * The expression is parsed with a null second argument, so the result depends only on the
     * expression and on whatever current task setValuesOnTaskCard has registered before calling
     * this.
     */
    private String getTaskExhibitionFieldOfTask(String taskExhibitionField) {
        String taskExhibitionFieldValue =  operandParser.parseOperand(taskExhibitionField, null).getValue().toString();
        if (TextUtils.isEmpty(taskExhibitionFieldValue))
            taskExhibitionFieldValue = "";

        // Corrects the encoding of the euro sign when present
        return AnswerUtils.INSTANCE.replaceEuroSignWithEncodingCorrectWhenHas(taskExhibitionFieldValue);
    }

    /**
     * The header is dropped when there is no title, or when tasks are grouped by activity type and
     * shown in tabs. Otherwise the Section default set by the super constructor stays.
     */
    private void hiddenHeader() {
        if (TextUtils.isEmpty(this.title))
            super.setHasHeader(false);
        else if (systemParameters.isGroupsTasksByActivityType() &&
                systemParameters.getTaskExhibitionType() == TasksExhibitionType.WITH_TABS)
            super.setHasHeader(false);
    }

    /**
     * True when the task's location carries a non-empty geo coordinate string; both null and ""
     * count as absent.
     */
    private boolean locationHasGeoCoordinate(Task task) {
        String geoCoordinate = task.getGeoCoordinateFromLocation();
        return !TextUtils.isEmpty(geoCoordinate) ? true : false;
    }

    /**
     * Converts a position local to this section into one across the whole list by adding the item
     * totals of every section whose numeric tag is lower. Example: tag "2", local position 1,
     * section "1" with 3 items and section "0" with 2 items give 1+3+2=6, stored as 7. A
     * non-numeric tag or a missing section ends in the catch block, and then nothing is stored.
     */
    private void saveTaskListGlobalSelectedPosition(int localRecyclerViewListPosition) {

        try {
            int sectionTagIdentifierAsInt = Integer.parseInt(sectionTagIdentifier);
            int correctPosition = localRecyclerViewListPosition;
            if (sectionTagIdentifierAsInt > 0) {
                while (sectionTagIdentifierAsInt > 0) {
                    sectionTagIdentifierAsInt--;
                    Section taskSection = sectionAdapter.getSection(String.valueOf(sectionTagIdentifierAsInt));
                    correctPosition += taskSection.getSectionItemsTotal();
                }
            }

            // The stored position is one-based
            taskListState.setTaskListGlobalSelectedPosition(correctPosition+1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one of the two views ends up visible. HTML goes to the WebView with no base URL, and
     * anything else goes to the TextView, which hideOrShowTextView then hides when the value is
     * empty. Either view may be null when the card layout lacks it.
     */
    private void setValueOnTextViewOrWebView(TextView textView, WebView webView, String value) {
        if (this.showFieldAsWebView(value)) {
            if (webView != null) {
                webView.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
                webView.setVisibility(View.VISIBLE);
            }
            if (textView != null)
                textView.setVisibility(View.GONE);
        } else {
            if (textView != null)
                textView.setText(value);
            if (webView != null)
                webView.setVisibility(View.GONE);
            this.hideOrShowTextView(textView);
        }
    }

    /**
     * Detection is a case-sensitive prefix check on four exact forms. A value such as "<Html>" or
     * one with leading whitespace is therefore treated as plain text.
     */
    private boolean showFieldAsWebView(String value) {
        return !TextUtils.isEmpty(value) &&
                (value.startsWith("<HTML>") ||
                value.startsWith("<html>") ||
                value.startsWith("<!DOCTYPE ") ||
                value.startsWith("<!doctype "));
    }

    /**
     * Linear scan of the suspended list fetched in the constructor. A null list means nothing is
     * suspended.
     */
    private boolean verifiyIfExistsActivityAndTasksSuspended(Task task) {
        if (suspendedActivityAndTasks == null)
            return false;
        for(SuspendedActivityAndTask suspendedActivityAndTask : suspendedActivityAndTasks)
            if (suspendedActivityAndTask.getTaskId() == task.getId())
                return true;
        return false;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public CustomTheme getCustomTheme() {
        return customTheme;
    }

    public MultimediaLinksService getMultimediaLinksService() {
        return multimediaLinksService;
    }

    public SystemParameters getSystemParameters() {
        return systemParameters;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    /**
     * Null-tolerant, so callers may pass views that the card layout does not contain.
     */
    protected void hideOrShowTextView(final TextView text) {
        if (text == null)
            return;
        if (TextUtils.isEmpty(text.getText()))
            text.setVisibility(View.GONE);
        else
            text.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the menu-wide expand/collapse override first means the next getContentItemsTotal
     * uses this section's own flag instead of the menu's. notifyDataSetChanged redraws every
     * section so the item count is re-queried.
     */
    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

        headerViewHolder.tvTitle.setText(this.title);
        headerViewHolder.tvTitle.setTextColor(ContextCompat.getColor(this.activity, R.color.gray_5));
        headerViewHolder.line.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.gray_5));
        headerViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpandOrCollapseAllTasksModel.Companion.clearExpandOrCollapseByMenu();
                expanded = !expanded;
                headerViewHolder.imgArrow.setImageResource(expanded ? R.drawable.ic_keyboard_arrow_up_black_18dp : R.drawable.ic_keyboard_arrow_down_black_18dp);
                sectionAdapter.notifyDataSetChanged();
            }
        });

        // Sets the arrow on each bind as well as on click, so a recycled header shows the state of
        // the section it is now bound to.
        headerViewHolder.imgArrow.setImageResource(expanded ? R.drawable.ic_keyboard_arrow_up_black_18dp : R.drawable.ic_keyboard_arrow_down_black_18dp);
    }

    /**
     * The position is saved before the validations action runs, so it is already stored by the
     * time the selection flow continues.
     */
    public void selectedTask(Task task, int clickedTaskPosition, boolean mustExecuteSendWhatsAppActivityTask) {
        saveTaskListGlobalSelectedPosition(clickedTaskPosition);
        ActionValidationsBeforeSelectTask actionValidationsBeforeSelectTask = new ActionValidationsBeforeSelectTask(this.activity, this.activityType,
                1, task.getId());

        actionValidationsBeforeSelectTask.setMustExecuteSendWhatsAppActivityTask(mustExecuteSendWhatsAppActivityTask);
        actionValidationsBeforeSelectTask.execute();
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    /**
     * Only one icon is shown, chosen by priority. The task holding an incomplete item gets the
     * yellow alert, then a suspended task gets the green alert, then a task with some execution
     * gets the completed icon when the parameter allows it. Otherwise the icon is hidden.
     */
    protected void setTaskStatus(Task task, ImageView iconTaskStatus) {
        if (executionState.getIncompleteItemTaskId() == task.getId()) {
            iconTaskStatus.setImageBitmap(BitmapSingletonIcons.getInstance().getIconAlertYellow());
            iconTaskStatus.setVisibility(View.VISIBLE);
        } else if (verifiyIfExistsActivityAndTasksSuspended(task)) {
            iconTaskStatus.setImageBitmap(BitmapSingletonIcons.getInstance().getIconAlertGreen());
            iconTaskStatus.setVisibility(View.VISIBLE);
        } else if ((systemParameters.isShowAlertIconOnTaskWithSomeExecution()) &&
                (task.isHasSomeActivityTaskExecuted())) {
            iconTaskStatus.setImageBitmap(BitmapSingletonIcons.getInstance().getIconCompleted());
            iconTaskStatus.setVisibility(View.VISIBLE);
        } else
            iconTaskStatus.setVisibility(View.GONE);
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    /**
     * The current task is registered with TaskAttributeRetriever only while the four fields are
     * evaluated, and is reset to null afterwards. Evaluating a field outside this window runs with
     * no current task set.
     */
    protected void setValuesOnTaskCard(Task task, TextView taskSectionFirstDetailAsTextView, TextView taskSectionSecondDetailAsTextView,
                                       TextView taskSectionThirthDetailAsTextView, TextView taskSectionFourthDetailAsTextView,
                                       WebView taskSectionFirstDetailAsWebView, WebView taskSectionSecondDetailAsWebView, WebView taskSectionThirthDetailAsWebView,
                                       WebView taskSectionFourthDetailAsWebView) {
        TaskAttributeRetriever.setCurrentTaskFromTaskListAdapter(task);

        // Ajust the task to custom fields
        String taskExhibitionFirstField = getTaskExhibitionFieldOfTask(taskExhibitionField1);
        String taskExhibitionSecondField = getTaskExhibitionFieldOfTask(taskExhibitionField2);
        String taskExhibitionThirthField = getTaskExhibitionFieldOfTask(taskExhibitionField3);
        String taskExhibitionFourthField = getTaskExhibitionFieldOfTask(taskExhibitionField4);

        setValueOnTextViewOrWebView(taskSectionFirstDetailAsTextView, taskSectionFirstDetailAsWebView, taskExhibitionFirstField);
        setValueOnTextViewOrWebView(taskSectionSecondDetailAsTextView, taskSectionSecondDetailAsWebView, taskExhibitionSecondField);
        setValueOnTextViewOrWebView(taskSectionThirthDetailAsTextView, taskSectionThirthDetailAsWebView, taskExhibitionThirthField);
        setValueOnTextViewOrWebView(taskSectionFourthDetailAsTextView, taskSectionFourthDetailAsWebView, taskExhibitionFourthField);


        // Remove the current task
        TaskAttributeRetriever.setCurrentTaskFromTaskListAdapter(null);
    }

    /**
     * When only first-task data is shown and this task is not flagged to show its data, the first
     * field shows a message. The other three are emptied but left visible. This branch uses the
     * TextViews without null checks and hides only the first WebView.
     */
    protected void setValuesToDetails(Task task, TextView taskSectionFirstDetailAsTextView, TextView taskSectionSecondDetailAsTextView,
                                      TextView taskSectionThirthDetailAsTextView, TextView taskSectionFourthDetailAsTextView,
                                      WebView taskSectionFirstDetailAsWebView, WebView taskSectionSecondDetailAsWebView, WebView taskSectionThirthDetailAsWebView,
                                      WebView taskSectionFourthDetailAsWebView) {
        // With first-task-only mode off, every task gets its evaluated fields.
        if (systemParameters.isShowFirstTaskOnlyData()) {
            if (task.isShowTaskDataWhenShowFirstTaskOnlyDataIsTrue())
                this.setValuesOnTaskCard(task, taskSectionFirstDetailAsTextView, taskSectionSecondDetailAsTextView, taskSectionThirthDetailAsTextView, taskSectionFourthDetailAsTextView,
                        taskSectionFirstDetailAsWebView, taskSectionSecondDetailAsWebView, taskSectionThirthDetailAsWebView, taskSectionFourthDetailAsWebView);
            else {
                // The message key depends on whether the task is flagged as the first available
                // one.
                if (task.isFirstTaskAvailable())
                    taskSectionFirstDetailAsTextView.setText(LanguageService.getValue(activity, "availableSoon"));
                else
                    taskSectionFirstDetailAsTextView.setText(LanguageService.getValue(activity, "availableTaskAfterExecutePrior"));
                taskSectionFirstDetailAsTextView.setVisibility(View.VISIBLE);
                if (taskSectionFirstDetailAsWebView != null)
                    taskSectionFirstDetailAsWebView.setVisibility(View.GONE);

                taskSectionSecondDetailAsTextView.setText("");
                taskSectionSecondDetailAsTextView.setVisibility(View.VISIBLE);

                taskSectionThirthDetailAsTextView.setText("");
                taskSectionThirthDetailAsTextView.setVisibility(View.VISIBLE);

                taskSectionFourthDetailAsTextView.setText("");
                taskSectionFourthDetailAsTextView.setVisibility(View.VISIBLE);
            }
        } else
            this.setValuesOnTaskCard(task, taskSectionFirstDetailAsTextView, taskSectionSecondDetailAsTextView, taskSectionThirthDetailAsTextView, taskSectionFourthDetailAsTextView,
                    taskSectionFirstDetailAsWebView, taskSectionSecondDetailAsWebView, taskSectionThirthDetailAsWebView, taskSectionFourthDetailAsWebView);
    }

    /**
     * When tasks are grouped by activity type, the activity type decides, and a missing type means
     * false. Otherwise the global system parameter decides.
     */
    protected boolean showAnalyticalQueryOption() {
        if (systemParameters.isGroupsTasksByActivityType())
            return (activityType != null) ? activityType.isShowAnaliticalQueryOptionInTask() : false;
        else
            return systemParameters.isShowAnaliticalQueryOptionInTask();
    }

    /**
     * Follows the same grouping rule as showAnalyticalQueryOption, but for the location and task
     * data header option.
     */
    protected boolean showDataOption() {
        if (systemParameters.isGroupsTasksByActivityType())
            return (activityType != null) ? activityType.isShowHeaderDataLocationAndTask() : false;
        else
            return systemParameters.isShowHeaderDataLocationAndTask();
    }

    public void showLongPressOptionsMenu(View rootView, final Task task) {
        // Configura a chamada do menu ao pressionar longamente sobre o item
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the card's ordinary click listener
                // does not also fire.
                new ActionShowMapDataLocationTaskAndAnaliticalQueryOption(activity, task, ExpandableTaskSection.this.getActivityType(), false).execute();
                return true;
            }
        });
    }

    /**
     * Unlike the two methods above, a grouped section with no activity type falls back to the
     * system parameter. In every case the option also requires a geo coordinate on the task's
     * location.
     */
    protected boolean showMapOption(Task task) {
        // Without an activity type the system parameter decides
        if (systemParameters.isGroupsTasksByActivityType() && activityType != null)
            return (activityType.isShowMapOptionInTask() ? locationHasGeoCoordinate(task) : false);
        return (systemParameters.isShowMapOptionInTask() ? locationHasGeoCoordinate(task) : false);
    }

    /**
     * Updates the unread-chat flag on the first task in this section whose token matches. Returns
     * that task's index within this section's list, or -1 when no task matches or the list is
     * null.
     */
    public int updateTaskChatMessageStatus(String taskToken, boolean hasTaskNotReadMessage) {
        int taskListGlobalSelectedPosition = -1;
        if (getTasks() != null) {
            for (int i = 0; i < getTasks().size(); i++){
                if (getTasks().get(i).getTaskToken().equals(taskToken)) {
                    getTasks().get(i).setHasChatMessageNotRead(hasTaskNotReadMessage);
                    taskListGlobalSelectedPosition = i;
                    break;
                }
            }
        }
        return taskListGlobalSelectedPosition;
    }

    /**
     * Thin wrapper over the private "taskListState" preferences file. Every write uses apply, so
     * it is committed asynchronously.
     */
    public static class TaskListState {

        private final Context context;

        public TaskListState(Context context) {
            this.context = context;
        }

        private SharedPreferences.Editor getEditor() {
            return getSharedPreferences().edit();
        }

        private SharedPreferences getSharedPreferences() {
            return context.getSharedPreferences("taskListState", Context.MODE_PRIVATE);
        }

        /**
         * A missing key means expanded and a stored true means collapsed. Expanding therefore
         * removes the entry instead of writing false.
         */
        private void setTaskListCollapsedOrExpandedState(String key, boolean state) {
            SharedPreferences.Editor editor = getEditor();
            if (state)
                editor.remove(key);
            else
                editor.putBoolean(key, true);
            editor.apply();
        }

        /**
         * Returns 0 when nothing was saved; saved positions are one-based, so 0 never collides
         * with a real position.
         */
        public int getTaskListGlobalSelectedPosition() {
            return getSharedPreferences().getInt("taskListGlobalSelectedPosition", 0);
        }

        /**
         * Clears the whole file, including the saved position.
         */
        public void removeTaskListState() {
            SharedPreferences.Editor editor = getEditor();
            editor.clear();
            editor.apply();
        }

        public void setTaskListGlobalSelectedPosition(int taskListGlobalSelectedPosition) {
            SharedPreferences.Editor editor = getEditor();
            editor.putInt("taskListGlobalSelectedPosition", taskListGlobalSelectedPosition);
            editor.apply();
        }
    }
}
