/*
 * A restyled time component that reuses TTTime's value handling and parcel backup but uses its own
 * layout with a drop-down button. Clicks on the time or drop-down button open a themed picker
 * whose hour mode and displayed format depend on whether the system parameters locale is en-US.
 * Picking or clearing a time notifies listeners. updateTimePickerButton is overridden, so the
 * parent's update paths here show either a grey placeholder or the formatted time. The clear
 * button is hidden when there is no time, the field is not editable or clearable is false. System
 * parameters are loaded once, in the constructor.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.ValidateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressWarnings("deprecation")
public class TTTimeNew extends TTTime {
    private Context context;
    private SystemParameters systemParameters;
    private ImageButton dropDownButton;

    public TTTimeNew(String name, boolean isTablePK, Context context, TaskExecutionManager taskExecutionManager) {
        // The field gets form id 0 and the prompt "T", and isTablePK is passed into it.
        this(new Field(true, name, isTablePK, 0, "T"), context, taskExecutionManager);
    }

    public TTTimeNew(String name, Context context, TaskExecutionManager taskExecutionManager) {
        this(new Field(true, name, true, 0, "T"), context, taskExecutionManager);
    }

    public TTTimeNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        this(field, false, context, taskExecutionManager);
    }

    public TTTimeNew(String name, Context context, boolean clearable, TaskExecutionManager taskExecutionManager) {
        this(new Field(true, name, true, 0, "T"), context, taskExecutionManager);
        // Assigned after the chained constructor has set clearable to true, so this argument
        // overrides that default.
        this.clearable = clearable;
    }

    public TTTimeNew(Field field, boolean isTablePK, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.tttime_new, taskExecutionManager);
        this.context = context;
        clearable = true;
        // Loaded once here; both the display format and the picker's hour mode read its locale.
        systemParameters = new SystemParametersService(context).getSystemParameters();
    }

    @Override
    public View createView(final Activity activity, boolean requestFocus) {
        View componentsView = super.createView(activity);

        if (!isComponentViewCreated())
            return componentsView;

        // Uses this class's private inflateComponent with the ids of the tttime_new layout.
        inflateComponent(activity, componentsView);

        setFocus(timeButton, requestFocus);

        updateTimePicker();

        timeButton.setFocusable(field.isEditable());
        clearButton.setEnabled(field.isEditable());
        clearButton.setFocusable(field.isEditable());

        // Read-only fields get italic text, no drop-down, and the white_1 background on view2.
        if (!field.isEditable()) {
            timeButton.setTypeface(timeButton.getTypeface(), Typeface.ITALIC);
            dropDownButton.setVisibility(View.GONE);
            componentsView.findViewById(R.id.view2).setBackgroundColor(activity.getResources().getColor(R.color.white_1));
        }
          
        return componentsView;
    }

    private void inflateComponent(final Activity activity, View componentsView) {
        timeButton = (Button) componentsView.findViewById(R.id.ttTimeButton);
        clearButton = (ImageButton) componentsView.findViewById(R.id.ttTimeClearButton);
        dropDownButton = (ImageButton) componentsView.findViewById(R.id.ttTimeDropDownButton);

        // Listeners are attached only for editable fields, so a read-only field cannot open the
        // picker or be cleared.
        if(field.isEditable()) {
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Calendar calendar = Calendar.getInstance();

                    if (selectedDate != null)
                        calendar.setTime(selectedDate);

                    int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int mMinute = calendar.get(Calendar.MINUTE);

                    TimePickerDialog timePickerDialog = getTimePickerDialogByInterfaceVersion(activity, mHour, mMinute);
                    timePickerDialog.show();
                }
            };

            dropDownButton.setOnClickListener(onClickListener);
            timeButton.setOnClickListener(onClickListener);

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    selectedDate = null;
                    // The drop-down is shown again because updateTimePickerButton only hides it
                    // once a time is set.
                    dropDownButton.setVisibility(View.VISIBLE);
                    updateTimePicker();
                    notifyValueChangedByUser();
                    notifyValueChanged(true);
                }
            });
        }
    }

    @Override
    protected void updateTimePickerButton() {
        // Nothing happens until both buttons have been looked up from the inflated view.
        if (timeButton == null || clearButton == null) return;
        // Any one of these conditions hides the clear button.
        if (selectedDate == null || !field.isEditable() || !clearable) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        if (selectedDate == null) {
            // The placeholder stands for an empty value and is drawn in the lighter grey.
            timeButton.setText("HH:MM");
            timeButton.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
        } else {
            // For 14:05, a non-en-US locale shows 14:05, while en-US shows 02:05 followed by the
            // am/pm marker of the device's default locale.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
            if (ValidateUtils.INSTANCE.isEnUsLocale(systemParameters.getLocale()))
                dateFormatter = new SimpleDateFormat("hh:mm a");

            dropDownButton.setVisibility(View.GONE);
            timeButton.setText(dateFormatter.format(selectedDate));
            timeButton.setTextColor(ContextCompat.getColor(context, R.color.gray_5));
        }
    }

    private TimePickerDialog getTimePickerDialogByInterfaceVersion(Context context, int mHour, int mMinute) {
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                setSelectedTime(hourOfDay, minuteOfHour);
                notifyValueChangedByUser();
                notifyValueChanged(true);
            }
        };

        // The 24-hour flag is the opposite of the en-US check, so en-US gets a 12-hour picker that
        // matches the hh:mm a display.
        return new TimePickerDialog(context, R.style.DialogTheme, onTimeSetListener, mHour, mMinute, !ValidateUtils.INSTANCE.isEnUsLocale(systemParameters.getLocale()));
    }
}
