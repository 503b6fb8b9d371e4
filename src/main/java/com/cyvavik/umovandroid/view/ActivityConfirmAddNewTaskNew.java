/*
 * Builds the confirmation screen for adding a new task at a location, then checks the entries and
 * hands them to ActionConfirmAddNewTask. onCreateBusiness reads the location and the candidate
 * task types from the intent extras, loads the system parameters and adds components in a fixed
 * order: location details, start date and time, optional end date and time, optional observation,
 * filter text boxes and an optional task-type list. The component fields filled during creation
 * are shared state that onConfirmAddNewTasks reads later. The confirm step writes filters, dates
 * and observation onto the LocationQueryResult taken from the intent, then executes the action
 * with the selected task type.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionConfirmAddNewTask;
import com.cyvavik.umovandroid.component.TTDateNew;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.TTTimeNew;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskFieldService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityConfirmAddNewTaskNew extends TTActionBarActivity {
    /**
     * Intent extra keys. The caller must supply both a List of TaskType and a LocationQueryResult
     * as Serializable extras, because onCreateBusiness casts and dereferences them without null
     * checks.
     */
    public static final String ID_EXTRA_TASK_TYPES = "com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew.ID_EXTRA_TASK_TYPES";
    public static final String ID_EXTRA_LOCATION_DETAIL = "com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew.ID_EXTRA_LOCATION_DETAIL";
    private TTDateNew startDate;
    private TTDateNew endDate;
    private TTTimeNew startTime;
    private TTTimeNew endTime;
    private List<TaskType> taskTypes;
    private LocationQueryResult locationDetail;
    /**
     * Starts as a probe and is replaced by the stored task field with id 12, or null. Its presence
     * and isShowOnView decide both whether the observation box is built and whether confirm reads
     * it, so observation is non-null whenever both hold.
     */
    private TaskField taskFieldObservation;
    private TTTextBoxNew observation;
    private SystemParameters systemParameters;
    private SectionFieldValuesConverter sectionFieldValuesConverter;
    /**
     * Visible filter task fields. filter1, filter2 and filter3 are bound to them by field ids 15,
     * 16 and 17 in showFilters and read back by the same ids at confirm time.
     */
    private List<TaskField> filters;
    private TTTextBoxNew filter1;
    private TTTextBoxNew filter2;
    private TTTextBoxNew filter3;
    private TTUniqueListNew taskTypesUniqueList;
    /**
     * Set only when the task-type list is actually shown; otherwise it keeps its default false and
     * the action is told the type is optional.
     */
    private boolean taskTypeIsMandatory;

    @Override
    public boolean mustFinishWhenStartAnotherActivity() {
        return true;
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_add_new_task_new);
        // The location object taken from the intent is the one later filled with filters, dates
        // and observation and passed to the action.
        this.locationDetail = (LocationQueryResult) super.getIntent().getSerializableExtra(ID_EXTRA_LOCATION_DETAIL);
        this.taskTypes = (List<TaskType>) super.getIntent().getSerializableExtra(ID_EXTRA_TASK_TYPES);
        LinearLayout containerComponents = (LinearLayout) findViewById(R.id.activity_confirm_add_new_task_new_container);
        setBackAction(LanguageService.getValue(getActivity(), "listTasks.action.includeTask"), new ActionBack(this));
        // System parameters must be loaded before addComponents, which reads its show and hide
        // flags.
        SystemParametersService systemParametersService = new SystemParametersService(this);
        systemParameters = systemParametersService.getSystemParameters();
        addLocationDetailComponent(locationDetail, containerComponents);
        addComponents(containerComponents);
        manageFABConfirmAddNewTask();
        // The converter is only used when confirming, so creating it after the components is
        // enough.
        sectionFieldValuesConverter = new SectionFieldValuesConverter();
    }

    private void addLocationDetailComponent(LocationQueryResult locationQueryResult, LinearLayout container) {
        // '#' separates the detail lines, so "Street#City" is shown as two lines. The box's
        // maximum length is set to the text's own length so the whole text fits.
        String locationDetails = locationQueryResult.getLocationDetails().replace('#', '\n').trim();
        TTTextBoxNew field = new TTTextBoxNew(LanguageService.getValue(this, "general.where"), false, locationDetails.length(), "A", null);
        try {
            field.setAnswer(locationDetails);
        } catch (FieldManipulationException e) {
            e.printStackTrace();
        }
        container.addView(field.createView(this, false));
    }

    private void addComponents(LinearLayout containerComponents) {
        // One timestamp is shared by the start date and start time boxes so both show the same
        // instant.
        Calendar calendar = Calendar.getInstance();
        Date currentDateTime = calendar.getTime();

        startDate = new TTDateNew(LanguageService.getValue(this, "general.startDate"), this, true, null);
        startTime = new TTTimeNew("", this, true, null);
        // When this parameter is on, the start boxes are left empty, and confirm refuses to
        // continue until the user fills them.
        if (!systemParameters.isDisableShowInitialDateWhenCreateNewTask()) {
            startDate.setAnswerWithoutSectionField(currentDateTime);
            startTime.setAnswerWithoutSectionField(currentDateTime);
        }
        containerComponents.addView(startDate.createView(this, false));
        containerComponents.addView(startTime.createView(this, false));

        // The end boxes are always constructed, even when not added to the screen, because
        // getEndDate and getEndTime read them unconditionally. When hidden they get no answer
        // here.
        endDate = new TTDateNew(LanguageService.getValue(this, "general.finishDate"), this, null);
        endTime = new TTTimeNew("", this, null);
        TaskFieldService taskFieldService = new TaskFieldService(this);
        if (systemParameters.isShowEndDateInCreateTask()) {

            // The default value of the task field with id 25, when it exists, is turned into a
            // date by TaskFieldService and preset in the end date box.
            TaskField filter = new TaskField();
            filter.setFieldId(25);
            TaskField taskFieldEndDatePreferSameDay = taskFieldService.retrieve(filter).getFirstElementFromQueryResult();
            if (taskFieldEndDatePreferSameDay != null) {
                Date defaultProvidedEndTaskDate = taskFieldService.getDefaultProvidedEndTaskDate(taskFieldEndDatePreferSameDay.getDefaultValue());
                endDate.setAnswerWithoutSectionField(defaultProvidedEndTaskDate);
            }

            // Same pattern with id 26 for the end time. A missing field leaves that box without a
            // preset.
            filter = new TaskField();
            filter.setFieldId(26);
            TaskField taskFieldEndHourPreferSameDay = taskFieldService.retrieve(filter).getFirstElementFromQueryResult();
            if (taskFieldEndHourPreferSameDay != null) {
                Date defaultProvidedEndTaskTime = taskFieldService.getDefaultProvidedEndTaskTime(taskFieldEndHourPreferSameDay.getDefaultValue());
                endTime.setAnswerWithoutSectionField(defaultProvidedEndTaskTime);
            }

            containerComponents.addView(endDate.createView(this, false));
            containerComponents.addView(endTime.createView(this, false));
        }

        taskFieldObservation = new TaskField();
        taskFieldObservation.setFieldId(12);

        taskFieldObservation = taskFieldService.retrieve(taskFieldObservation).getFirstElementFromQueryResult();
        if (taskFieldObservation != null && taskFieldObservation.isShowOnView()) {
            // The Field's last argument is the negation of the stored mandatory flag. The box
            // allows up to 500 characters.
            observation = new TTTextBoxNew(new Field(true, LanguageService.getValue(this, "task.observation"), true, 500, "A", !taskFieldObservation.isMandatory()), null);
            containerComponents.addView(observation.createView(this, false));
        }

        filters = taskFieldService.retrieveTaskFiltersWhenVisibileToShowOnView();
        showFilters(filters, containerComponents);
        showTaskTypes(containerComponents);
    }

    private void showFilters(List<TaskField> taskFields, LinearLayout containerComponents) {
        for (TaskField taskField : taskFields) {
            Field field = new Field(true, taskField.getLabel(), true, 100, "A", !taskField.isMandatory());
            TTTextBoxNew ttTextBox = new TTTextBoxNew(field, null);

            // Only ids 15, 16 and 17 are kept in fields. A filter with any other id still gets a
            // box, but confirm never reads it back.
            switch (taskField.getFieldId()) {
                case 15:
                    filter1 = ttTextBox;
                    break;
                case 16:
                    filter2 = ttTextBox;
                    break;
                case 17:
                    filter3 = ttTextBox;
                    break;
            }

            try {
                // Each filter box starts with its task field's default value. A failure is printed
                // and the box is added anyway.
                ttTextBox.setAnswer(taskField.getDefaultValue());
            } catch (FieldManipulationException e) {
                e.printStackTrace();
            }
            containerComponents.addView(ttTextBox.createView(this, false));
        }
    }

    private void showTaskTypes(LinearLayout containerComponents) {
        CrudService<TaskField> taskFieldCrudService = new TaskFieldService(this);

        TaskField fieldTaskType = new TaskField();
        fieldTaskType.setFieldId(40);

        TaskField taskField = taskFieldCrudService.retrieve(fieldTaskType).getFirstElementFromQueryResult();
        // Leaving here keeps taskTypesUniqueList null, so confirm passes a null task type and
        // taskTypeIsMandatory stays false.
        if (taskField == null || taskTypes.isEmpty() || !taskField.isShowOnView()) {
            return;
        }

        boolean editableTaskType = taskField.isEditable();
        boolean hideSelectOption = !taskField.isMandatory();
        taskTypeIsMandatory = taskField.isMandatory();
        // Capacity includes one extra slot for the leading "select" placeholder.
        List<SimpleModel> taskTypeSimpleModels = new ArrayList<>(taskTypes.size() + 1);

        // Placeholder with id "0". For task types with central ids 7 and 9, the list becomes "0",
        // "7", "9" with their descriptions.
        SimpleModel simpleModelSelectOption = new SimpleModel("0", getString(R.string.select), "");
        taskTypeSimpleModels.add(simpleModelSelectOption);

        for (TaskType taskType : taskTypes) {
            SimpleModel simpleModel = new SimpleModel(String.valueOf(taskType.getCentralId()), taskType.getDescription(), "");
            taskTypeSimpleModels.add(simpleModel);
        }

        taskTypesUniqueList = new TTUniqueListNew(LanguageService.getValue(this, "screen.task.type"),
                this, taskTypeSimpleModels, TaskExecutionManager.getInstance(), editableTaskType, hideSelectOption);
        containerComponents.addView(taskTypesUniqueList.createView(this, false));

        // The default is applied after the view is created. If it cannot be applied, the trace is
        // printed and the list keeps its initial state.
        final String defaultValue = taskField.getDefaultValue();
        if (!TextUtils.isEmpty(defaultValue)) {
            try {
                taskTypesUniqueList.setAnswer(defaultValue);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_confirm_add_new_task_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int id = item.getItemId();
        if (id == R.id.menu_activity_confirm_add_new_task_new_ok) {
            onConfirmAddNewTasks();
        }

        return true;
    }

    /**
     * The menu's OK item is always hidden, so confirmation normally comes through the floating
     * button. onOptionsItemSelected still handles that item.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_activity_confirm_add_new_task_new_ok);
        menuItem.setVisible(false);
        return true;
    }

    /**
     * Shows the floating button container and configures the confirm button with the check icon.
     */
    private void manageFABConfirmAddNewTask() {
        View containerFABs = findViewById(R.id.fabs);
        containerFABs.setVisibility(View.VISIBLE);

        int buttonId = R.id.confirmCreateNewTask;
        String iconName = "icon_check";
        configureFloatingActionButtonOnView(buttonId, iconName);
    }

    /**
     * Public overload with the View click-handler signature. It ignores the view and runs the
     * private confirm flow.
     */
    public void onConfirmAddNewTasks(View view) {
        onConfirmAddNewTasks();
    }

    private void onConfirmAddNewTasks() {
        // Start date and start time are both required. Otherwise a message is shown and nothing is
        // changed.
        if (TextUtils.isEmpty(startDate.getAnswer()) || TextUtils.isEmpty(startTime.getAnswer())) {
            MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.startDateInCreateTaskShouldInformation), null, false, null).show();
            return;
        }

        List<TaskField> taskFieldsWithValues = new ArrayList<>();
        // Mandatory filters are checked in list order. The first empty one shows a message and
        // returns before locationDetail is touched, though earlier filters already hold their new
        // values.
        for (TaskField taskField : filters) {
            switch (taskField.getFieldId()) {
                case 15:
                    if (taskField.isMandatory() && TextUtils.isEmpty(filter1.getAnswer())) {
                        MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.mandatoryFieldsNotFilled), null, false, null).show();
                        return;
                    }
                    taskField.setValue(filter1.getAnswer());
                    taskFieldsWithValues.add(taskField);
                    break;
                case 16:
                    if (taskField.isMandatory() && TextUtils.isEmpty(filter2.getAnswer())) {
                        MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.mandatoryFieldsNotFilled), null, false, null).show();
                        return;
                    }
                    taskField.setValue(filter2.getAnswer());
                    taskFieldsWithValues.add(taskField);
                    break;
                case 17:
                    if (taskField.isMandatory() && TextUtils.isEmpty(filter3.getAnswer())) {
                        MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.mandatoryFieldsNotFilled), null, false, null).show();
                        return;
                    }
                    taskField.setValue(filter3.getAnswer());
                    taskFieldsWithValues.add(taskField);
                    break;
            }
        }

        locationDetail.setFilters(taskFieldsWithValues);
        Calendar dateStartDate = Calendar.getInstance();
        // The date box is parsed with flags (true, false) and the time box with (false, true).
        // getResultCalendar then merges the two parts.
        dateStartDate.setTime(sectionFieldValuesConverter.convertFormatedTextToDate(startDate.getAnswer(), true, false));
        Calendar timeStartDate = Calendar.getInstance();
        timeStartDate.setTime(sectionFieldValuesConverter.convertFormatedTextToDate(startTime.getAnswer(), false, true));
        Calendar startDateResult = getResultCalendar(dateStartDate, timeStartDate);

        // If either the end date or the end time is empty, getResultCalendar receives a null and
        // the task's end date becomes null.
        Calendar dateEndDate = getEndDate();
        Calendar timeEndDate = getEndTime();
        if (!TextUtils.isEmpty(endTime.getAnswer())) {
            timeEndDate.setTime(sectionFieldValuesConverter.convertFormatedTextToDate(endTime.getAnswer(), false, true));
        }
        Calendar endDateResult = getResultCalendar(dateEndDate, timeEndDate);

        locationDetail.setStartDate(startDateResult.getTime());
        locationDetail.setEndDate((endDateResult != null) ? endDateResult.getTime() : null);

        // The observation is checked only after the dates are already written to locationDetail. A
        // failed check returns before the action runs.
        if (taskFieldObservation != null && taskFieldObservation.isShowOnView()) {
            if (taskFieldObservation.isMandatory() && TextUtils.isEmpty(observation.getAnswer())) {
                MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.mandatoryFieldsNotFilled), null, false, null).show();
                return;
            }
            locationDetail.setObservation(observation.getAnswer());
        }

        TaskType taskTypeSelected = null;
        // The list answer is matched case-insensitively against each type's central id. The
        // placeholder "0" matches nothing unless a type has central id 0, leaving the selection
        // null.
        if (taskTypesUniqueList != null) {
            String taskTypeId = taskTypesUniqueList.getAnswer();
            for (TaskType taskType : taskTypes) {
                if (taskTypeId.equalsIgnoreCase(String.valueOf(taskType.getCentralId()))) {
                    taskTypeSelected = taskType;
                    break;
                }
            }
        }
        new ActionConfirmAddNewTask(this, locationDetail, false, taskTypeSelected, taskTypeIsMandatory).execute();
    }

    /**
     * Returns the parsed end date, or null when the box is empty. A null makes getResultCalendar
     * return null.
     */
    private Calendar getEndDate() {
        Calendar date = Calendar.getInstance();
        if (!TextUtils.isEmpty(endDate.getAnswer())) {
            date.setTime(sectionFieldValuesConverter.convertFormatedTextToDate(endDate.getAnswer(), true, false));
            return date;
        } else {
            return null;
        }
    }

    /**
     * Returns the parsed end time, or null when the box is empty.
     */
    private Calendar getEndTime() {
        Calendar date = Calendar.getInstance();
        if (!TextUtils.isEmpty(endTime.getAnswer())) {
            date.setTime(sectionFieldValuesConverter.convertFormatedTextToDate(endTime.getAnswer(), false, true));
            return date;
        } else {
            return null;
        }
    }

    /**
     * Combines year, month and day from the first calendar with hour, minute, second and
     * millisecond from the second. For example, day 5 of a month plus 14:30:00.000 gives that day
     * at 14:30. If either argument is null, the result is null.
     */
    private Calendar getResultCalendar(Calendar dateStartDate, Calendar timeStartDate) {
        Calendar startDateResult = null;

        if (dateStartDate != null && timeStartDate != null) {
            startDateResult = Calendar.getInstance();
            startDateResult.set(Calendar.YEAR, dateStartDate.get(Calendar.YEAR));
            startDateResult.set(Calendar.MONTH, dateStartDate.get(Calendar.MONTH));
            startDateResult.set(Calendar.DAY_OF_MONTH, dateStartDate.get(Calendar.DAY_OF_MONTH));

            startDateResult.set(Calendar.HOUR_OF_DAY, timeStartDate.get(Calendar.HOUR_OF_DAY));
            startDateResult.set(Calendar.MINUTE, timeStartDate.get(Calendar.MINUTE));
            startDateResult.set(Calendar.SECOND, timeStartDate.get(Calendar.SECOND));
            startDateResult.set(Calendar.MILLISECOND, timeStartDate.get(Calendar.MILLISECOND));
        }
        return startDateResult;
    }
}
