/*
 * Restyles the date field with placeholder text, a separate drop-down button that also opens the
 * picker, and a clear button shown only when a date is set. It reuses the inherited createView,
 * which calls this class's inflateComponent and, through updateDatePicker, this
 * updateDatePickerButton. As a result only the layout ids, listeners and rendering differ from
 * TTDate. The context given at construction supplies the placeholder string and text colors.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.Calendar;

public class TTDateNew extends TTDate {

    private ImageButton dropDownButton;
    /**
     * Used only for resources in updateDatePickerButton; every constructor sets it, because each
     * one delegates to the first.
     */
    private Context context;

    public TTDateNew(Field field, Context aContext, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttdate_new, taskExecutionManager);
        this.context = aContext;
        // Clearing is offered by default; the constructor taking a clearEnabled flag overrides it
        // after delegating here.
        this.clearEnabled = true;
    }

    public TTDateNew(String label, Context aContext, TaskExecutionManager taskExecutionManager) {
        // Wraps the label in a new Field and delegates to the main constructor.
        this(new Field(true, label,true,0, "D"), aContext, taskExecutionManager);
    }

    public TTDateNew(String label, Context aContext, boolean clearEnabled, TaskExecutionManager taskExecutionManager) {
        this(new Field(true, label,true,0, "D"), aContext,taskExecutionManager);
        this.clearEnabled = clearEnabled;
    }

    public TTDateNew(String label, boolean activeFieldREquired, Context aContext, TaskExecutionManager taskExecutionManager) {
        this(new Field(true, label,activeFieldREquired,0, "D"), aContext, taskExecutionManager);
    }

    protected void inflateComponent(final Activity activity, View createView) {
        this.dateButton = (Button) createView
                .findViewById(R.id.ttDateButton);
        this.clearButton = (ImageButton) createView
                .findViewById(R.id.ttDateClearButton);
        this.dropDownButton = createView.findViewById(R.id.ttDateDropDownButton);

        // A read-only field hides the drop-down and attaches no open listener, so tapping the date
        // text does nothing.
        if (!field.isEditable()) {
            dropDownButton.setVisibility(View.GONE);
        } else {
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    Calendar calInitial = Calendar.getInstance();

                    if (date != null) {
                        calInitial.setTime(date);
                    }
                    int day = calInitial.get(Calendar.DATE);
                    int month = calInitial.get(Calendar.MONTH);
                    int year = calInitial.get(Calendar.YEAR);
                    // The text button and the drop-down share this one listener, which opens the
                    // dialog on the stored date or on today.
                    final DatePickerDialog datePickerDialog = getDatePickerDialogByInterfaceVersion(activity, day, month, year);
                    datePickerDialog.show();
                }
            };
            this.dateButton.setOnClickListener(onClickListener);
            this.dropDownButton.setOnClickListener(onClickListener);
        }

        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TTDateNew.this.date = null;
                // Shows the drop-down again, because updateDatePickerButton hides it once a date
                // is set and never shows it again itself.
                TTDateNew.this.dropDownButton.setVisibility(View.VISIBLE);
                updateDatePicker();
                notifyValueChangedByUser();
                notifyValueChanged(true);
            }
        });
    }

    private DatePickerDialog getDatePickerDialogByInterfaceVersion(Context context, int day, int month, int year){

        final DatePickerDialog.OnDateSetListener mDateSetListener =
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        TTDateNew.this.onDateSelected(year, month, day);
                        notifyValueChangedByUser();
                    }
                };

        // Uses the app's DialogTheme style; the picked values go through onDateSelected, which
        // zeroes the time of day and refreshes the view.
        return new DatePickerDialog(context, R.style.DialogTheme, mDateSetListener, year, month, day);
        
    }

    protected void updateDatePickerButton() {
        // Does nothing until inflateComponent has found both buttons.
        if(dateButton != null && clearButton != null) {
            // Clear is visible only when a date is set, the field is editable and clearEnabled is
            // true; if any of these is false, it is hidden.
            this.clearButton.setVisibility((!(this.date == null) && field.isEditable() && clearEnabled) ? View.VISIBLE
                    : View.GONE);
            if (date == null) {
                // With no date, the button shows the placeholder string in gray_3 instead of empty
                // text.
                this.dateButton.setText(context.getResources().getString(R.string.dateFormatString));
    
                this.dateButton.setTextColor(ContextCompat.getColor(context,R.color.gray_3));
            } else {
    
                DateFormatter formatter = new DateFormatter();
    
                // A set date hides the drop-down and shows the localized date in gray_5.
                this.dropDownButton.setVisibility(View.GONE);
                this.dateButton
                        .setText(formatter.convertDateToStringLocalizedFormat(date));
    
                this.dateButton.setTextColor(ContextCompat.getColor(context,R.color.gray_5));
            }
        }
    }
}
