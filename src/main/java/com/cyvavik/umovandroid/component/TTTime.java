/*
 * A time-of-day form component whose value lives in selectedDate, is shown as text on a button and
 * is edited through a TimePickerDialog. getAnswer and setAnswer convert between that Date and text
 * through SectionFieldValuesConverter, both with the same two flags. The clearable flag is the
 * only extra property saved to a Parcel, and the constructor reads it back after the parent's
 * data, in the same position where doBackupComponentProperties writes it. Button text updates run
 * directly on the main thread and are posted to the main looper from any other thread.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TimePicker;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class TTTime extends TTComponent {

	protected Button timeButton;
	protected ImageButton clearButton;
	/**
	 * Stored in a parcel as 1 for true and 0 for false.
	 */
	protected boolean clearable;
	/**
	 * Null means no time is chosen. The picker sets only its hour and minute, so the date and
	 * seconds come from the moment of picking.
	 */
	protected Date selectedDate;
	
	public TTTime(Field field, int layoutResourceID, TaskExecutionManager taskExecutionManager) {
		
		super(field, layoutResourceID, taskExecutionManager);
	}
	
	public TTTime(Parcel backupData){
		
		super(backupData);

		// Must be read after the parent's data, matching where doBackupComponentProperties writes
		// it.
		this.clearable = (backupData.readInt() == 1);
		
	}
	
	
	@Override
	protected void writeComponentTypeToParcel(Parcel out) {
		
		out.writeInt(ComponentBaseType.TIME_BASE_COMPONENT.getType());
		
	}

	@Override
	protected void doBackupComponentProperties(Parcel out) {
		
		out.writeInt(this.clearable ? 1 : 0);
	}
	
	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent backupComponent){
		
		super.copyPropertiesFromRestauredComponent(backupComponent);
		
		// The cast expects a TTTime backup; any other component type throws ClassCastException.
		TTTime backupComp = (TTTime) backupComponent;
		
		this.clearable = backupComp.clearable;
		
	}
	
	@Override
	public View createView(final Activity activity, boolean requestFocus) {

		View componentsView = super.createView(activity);
		
		if(!isComponentViewCreated())
			return componentsView;
		
		inflateComponent(activity, componentsView);
		
		// Focus is set before the button text is refreshed; editability then decides whether the
		// time and clear buttons take focus and whether clear is enabled.
		setFocus(timeButton, requestFocus);
		
		updateTimePicker();
		
		timeButton.setFocusable(field.isEditable());
		clearButton.setEnabled(field.isEditable());
		clearButton.setFocusable(field.isEditable());
		
		return componentsView;
	}
	
	private void inflateComponent(final Activity activity, View componentsView) {
		
		timeButton   = (Button) componentsView.findViewById(R.id.ttTimePickerButton);
		clearButton = (ImageButton) componentsView.findViewById(R.id.tttime_cancel);
		
		timeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// The picker opens at the selected time, or at the current time when none is
				// chosen, in 12-hour mode because the last argument is false.
				Calendar calendar = Calendar.getInstance();
				
				if (selectedDate != null)
					calendar.setTime(selectedDate);
				
				int mHour = calendar.get(Calendar.HOUR_OF_DAY);
		        int mMinute = calendar.get(Calendar.MINUTE);
		        
		        TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
	                    new TimePickerDialog.OnTimeSetListener() {
	                        @Override
	                        public void onTimeSet(TimePicker timePicker,
	                                              int hourOfDay, int minuteOfHour) {
	                        	
	                        	// This path stores the time and refreshes the button but sends no
	                        	// change notifications.
	                        	setSelectedTime(hourOfDay, minuteOfHour);
	                        }
	                    }, mHour, mMinute, false);
		        timePickerDialog.show();
			}
		});
		
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View button) {

				// Empties the text and drops the date, then fires the user-change and the
				// value-change notifications, in that order.
				timeButton.setText("");
				selectedDate = null;
				notifyValueChangedByUser();
				notifyValueChanged(true);
			}
		});
	}

	/**
	 * For example, picking 14:30 at 09:12:45 gives today at 14:30:45 with the current
	 * milliseconds, since only the hour and minute are overwritten.
	 */
	protected void setSelectedTime(int hour, int minute) {
    	
    	Calendar calendar = Calendar.getInstance();
    	
    	calendar.set(Calendar.HOUR_OF_DAY, hour);
    	calendar.set(Calendar.MINUTE,   minute);
    	
    	this.selectedDate = calendar.getTime();
    	
    	updateTimePickerButton();
		
	}

	/**
	 * The view is touched only on the main thread; from another thread the update is posted, so
	 * the text changes later, not on return.
	 */
	protected synchronized void updateTimePicker() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            updateTimePickerButton();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateTimePickerButton();
                }
            });
        }
    }
	
	/**
	 * Behaves exactly like updateTimePicker; the setAnswer paths call this one.
	 */
	protected synchronized void updateDatePicker() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            updateTimePickerButton();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateTimePickerButton();
                }
            });
        }
    }
	
	/**
	 * Does nothing without a view. A null time empties the button text.
	 */
	protected void updateTimePickerButton() {
		
		// The short time format follows the device's default locale.
		if (timeButton != null && selectedDate != null)
			timeButton.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(selectedDate));
		else if (timeButton != null)
			timeButton.setText("");

	}

	@Override
	public void refreshContent() {
	}

	@Override
	public boolean isMediaType() {
		
		return false;
	}

	@Override
	public void onEditingEnded() {
	}

	@Override
	public String getAnswerExternalValue() {
		return "";
	}
	
	protected Date getDate(){
		return selectedDate;
	}

	@Override
	public String getAnswer() {
		// Uses the same converter flags as setAnswer, so a null date goes through the converter as
		// well before validateAnswer checks it.
		return validateAnswer(new SectionFieldValuesConverter().convertDateToFormatedText(getDate(), false, true));
	}

	@Override
	public void setAnswer(String answer) {
		// The button refresh that follows may be posted, so it can run after this method returns.
		this.selectedDate = new SectionFieldValuesConverter().convertFormatedTextToDate(answer, false, true);
		updateDatePicker();
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue){
		// Records the expression value as JSON before setting the answer from its plain string
		// form.
		setLastValueSettedByValueExpressions(expressionValue.toJsonString());
		setAnswer(expressionValue.toString());
	}

	public void setAnswerWithoutSectionField(Date date) {
		// Takes the Date as given, skipping the text conversion that setAnswer does.
		this.selectedDate = date;
		updateDatePicker();
	}

	@Override
	public boolean hasValidContent() {
		return true;
	}
	
}
