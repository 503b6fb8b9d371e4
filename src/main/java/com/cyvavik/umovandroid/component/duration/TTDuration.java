/*
 * Edits a duration through separate hour, minute and second inputs and keeps the answer in the
 * parameter string, which is also what the parcel saves. When the view exists, getAnswer rebuilds
 * parameter from the inputs. setAnswer splits a stored or assigned value back into them, first
 * converting a bare number of minutes. Every text change, including those made by setAnswer and
 * the clear button, raises both value-changed notifications through this class's TextWatcher role.
 * Without a view, parameter is stored and returned as given.
 */
package com.cyvavik.umovandroid.component.duration;

import android.app.Activity;
import android.os.Parcel;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.ComponentBaseType;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.AnswerUtils;
import com.cyvavik.umovandroid.util.InputFilterWithMinMax;
import com.cyvavik.umovandroid.util.UMovUtils;

public class TTDuration extends TTComponent implements TextWatcher {

    private EditText hourField;
    private EditText minuteField;
    private EditText secondsField;
    private ImageButton clearButton;
    /**
     * Current answer text; written to and read from the parcel as a single string.
     */
    private String parameter;

    public TTDuration(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttduration, taskExecutionManager);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.DURATION_BASE_COMPONENT.getType());
    }

    public TTDuration(Parcel in) {
        super(in);
        this.parameter = in.readString();
    }

    /***
     * Update component status
     */
    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restoredComponent) {
        super.copyPropertiesFromRestauredComponent(restoredComponent);
        this.parameter = ((TTDuration)restoredComponent).parameter;
    }

    @Override
    public View createView(Activity activity, boolean isMapAddressVisible) {

        View componentView = super.createView(activity);
        if(isComponentViewCreated()) {
            initComponents(componentView);
        }

        return componentView;
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        dest.writeString(parameter);
    }

    @Override
    public String getAnswer() {

        // The inputs are read back whenever the view exists. Otherwise the stored parameter is
        // returned unchanged.
        if(super.isComponentViewCreated()) {
            String hour = hourField.getText().toString();
            String minutes = minuteField.getText().toString();
            String seconds = secondsField.getText().toString();
            parameter = buildAnswerWithParameters(hour, minutes, seconds);
        }

        // Completes an hh:mm value with seconds; see checkAnswerFormat.
        checkAnswerFormat();

        return validateAnswer(parameter);
    }

    @Override
    public String getAnswerExternalValue() {
        return "";
    }

    @Override
    public boolean hasValidContent() {
        return true;
    }

    private void checkAnswerFormat() {
        // Appends seconds only when the last colon is at index 2, e.g. "01:30" becomes "01:30:00",
        // while "01:30:45" and "123:30" stay as they are.
        if(!TextUtils.isEmpty(parameter) && parameter.lastIndexOf(":") == 2) {
            parameter += ":00";
        }
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void setAnswer(String parameter) throws FieldManipulationException {

        this.parameter = parameter.isEmpty()?"":parameter;

        if(super.isComponentViewCreated()){

            // An empty value clears all three inputs.
            if(TextUtils.isEmpty(this.parameter)){
                hourField.setText("");
                minuteField.setText("");
                secondsField.setText("");
            } else {

                /* Check if value is only numbers (minutes) */
                UMovUtils uMovUtils = new UMovUtils(getContext());
                // A value without hours, minutes and seconds is parsed as whole minutes;
                // Long.parseLong throws NumberFormatException if it is not numeric.
                if(!uMovUtils.checkIfValueHasHoursMinutesAndSeconds(this.parameter)) {
                    long minutes = Long.parseLong(this.parameter);
                    NumberFormatter numberFormatter = new NumberFormatter();
                    this.parameter = numberFormatter.convertMinutesToHourAndMinutes(minutes, false);
                }

                // Indexes 0, 1 and 2 select the hour, minute and second parts of the value, and
                // each setText fires onTextChanged.
                hourField.setText(AnswerUtils.INSTANCE.formatDurationField(this.parameter, 0));
                minuteField.setText(AnswerUtils.INSTANCE.formatDurationField(this.parameter, 1));
                secondsField.setText(AnswerUtils.INSTANCE.formatDurationField(this.parameter, 2));

            }

        }

    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
            // The expression value's JSON form is recorded before its plain string form is applied
            // as the answer.
            setLastValueSettedByValueExpressions(expressionValue.toJsonString());
            String answer = expressionValue.toString();
            setAnswer(answer);
            notifyValueChangedByExpressionValue();
    }


    /***
     *
     * @param hour : hours text, "00" when empty
     * @param minutes : minutes text, "00" when empty
     * @param seconds : seconds text, "00" when empty
     * @return : the formatted duration answer, or an empty string when all parts are empty
     */
    private String buildAnswerWithParameters(String hour, String minutes, String seconds) {
        String parameterReturn = "";

        // All-empty inputs mean no answer; otherwise each empty part becomes "00", e.g. "1", "",
        // "5" is formatted from "1", "00", "5".
        if (hour.isEmpty() && minutes.isEmpty() && seconds.isEmpty()) {
            parameterReturn = "";
        }else {
            hour = hour.isEmpty() ? "00" : hour;
            minutes = minutes.isEmpty() ? "00" : minutes;
            seconds = seconds.isEmpty() ? "00" : seconds;
            parameterReturn = AnswerUtils.INSTANCE.formatAnswerDurationField(hour, minutes, seconds);
        }

        return parameterReturn;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every keystroke and also on calls to setText, so setAnswer and clearing also
        // notify.
        notifyValueChanged(true);
        notifyValueChangedByExpressionValue();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onEditingEnded() {

    }

    private void inflateComponents(View componentView) {

        clearButton = componentView.findViewById(R.id.cancel);
        hourField = componentView.findViewById(R.id.hourText);
        minuteField = componentView.findViewById(R.id.minuteText);
        secondsField = componentView.findViewById(R.id.secondsText);

        // Read-only fields take no keyboard input, are dimmed to half opacity and lose the clear
        // button.
        if(!field.isEditable()) {
            hourField.setInputType(InputType.TYPE_NULL);
            hourField.setAlpha(0.5F);
            minuteField.setInputType(InputType.TYPE_NULL);
            minuteField.setAlpha(0.5F);
            secondsField.setInputType(InputType.TYPE_NULL);
            secondsField.setAlpha(0.5F);
            clearButton.setVisibility(View.GONE);
        }
    }

    private void initComponents(View componentView) {

        inflateComponents(componentView);

        hourField.setHint("hh");
        // Hours get only the min/max filter with -999 and 999; minutes and seconds also get 0 and
        // 59 bounds and a two-character limit.
        hourField.setFilters(new InputFilter[]{new InputFilterWithMinMax(-999, 999)});
        // Listeners are attached before updateComponent, so restoring a stored answer into the
        // inputs raises change notifications.
        hourField.addTextChangedListener(this);

        minuteField.setHint("mm");
        minuteField.setFilters(new InputFilter[]{new InputFilterWithMinMax(0, 59), new InputFilter.LengthFilter(2)});
        minuteField.addTextChangedListener(this);

        secondsField.setHint("ss");
        secondsField.setFilters(new InputFilter[]{new InputFilterWithMinMax(0, 59), new InputFilter.LengthFilter(2)});
        secondsField.addTextChangedListener(this);

        clearButton.setOnClickListener(onClearContent());
        updateComponent();
    }

    private View.OnClickListener onClearContent() {
        return (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user change is reported before the three inputs are emptied, and each
                // emptied input notifies again through onTextChanged.
                notifyValueChangedByUser();
                clearInputs(TTDuration.this);

            }
        });
    }

    private void updateComponent() {
        // Refills the new inputs from a parameter kept across view recreation or restored from the
        // parcel; a failure is only printed.
        if(parameter != null && !parameter.isEmpty()) {
            try {
                setAnswer(parameter);
            } catch (FieldManipulationException e) {
                e.printStackTrace();
            }
        }
    }

    private static void clearInputs(TTDuration thisLocal) {
        thisLocal.clearHourMinuteAndSecond();
    }

    private void clearHourMinuteAndSecond() {
        hourField.setText("");
        minuteField.setText("");
        secondsField.setText("");
    }
}
