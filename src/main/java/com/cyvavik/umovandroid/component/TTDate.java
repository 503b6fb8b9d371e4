/*
 * Backs a form field whose answer is a single calendar date held in date, shown as localized text
 * on a button and chosen through the platform date dialog. createView inflates the view and wires
 * the pick and clear buttons, then updateDatePicker renders date on the main thread. Picking or
 * clearing rewrites date and reports the change through notifyValueChangedByUser and
 * notifyValueChanged. Answers enter and leave as formatted text through
 * SectionFieldValuesConverter, and clearEnabled is carried through parcel backup and restore.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.Calendar;
import java.util.Date;

/**
 * Component to pick a date.
 */
public class TTDate extends TTComponent {

	/**
	 * Null means no date is chosen. The button text is then emptied.
	 */
	protected Date date;
	protected Button dateButton;
	protected ImageButton clearButton;
	/**
	 * Here it is only backed up and restored; TTDateNew reads it to decide whether its clear
	 * button may be shown.
	 */
	protected boolean clearEnabled;

	public TTDate(Field field, int layoutId, TaskExecutionManager manager) {
		super(field, layoutId, manager);
	}
	/**
	 * The backup instance must itself be a TTDate, or the cast fails before clearEnabled is
	 * copied.
	 */
	public void copyPropertiesFromRestauredComponent(TTComponent aBackupComponentInstance) {
		super.copyPropertiesFromRestauredComponent(aBackupComponentInstance);
		this.clearEnabled = ((TTDate) aBackupComponentInstance).clearEnabled;
	}
	public View createView(final android.app.Activity activity, boolean setFocusToComponent) {

		View createView = super.createView(activity);
		if(isComponentViewCreated()){
			// Wiring happens only once the base view exists; inflateComponent is overridable, so
			// subclasses supply their own layout ids and listeners here.
			inflateComponent(activity, createView);
			setFocus(dateButton, setFocusToComponent);
			// Renders the current date onto the newly found button, since a date set before the
			// view existed had no button to write to.
			updateDatePicker();
			dateButton.setFocusable(field.isEditable());
			clearButton.setEnabled(field.isEditable());
			clearButton.setFocusable(field.isEditable());
			
			// Read-only fields also get italic text and a recolored bottom separator, on top of
			// the focus and enabled flags set above.
			if (!field.isEditable()) {
				dateButton.setTypeface(dateButton.getTypeface(),
						Typeface.ITALIC);
				View separatorBottom = (View) createView.findViewById(R.id.view2);
				separatorBottom.setBackgroundColor(activity.getResources().getColor(R.color.white_1));
			}
		}
		return createView;
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.DATE_BASE_COMPONENT.getType());
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		// Stored as 1 or 0; the Parcel constructor reads it back from the same position, so both
		// must change together.
		dest.writeInt(this.clearEnabled ? 1 : 0);
	}
	
	protected void inflateComponent(final android.app.Activity activity,
			View createView) {
		this.dateButton = (Button) createView
				.findViewById(R.id.ttDatePickerButton);
		this.clearButton = (ImageButton) createView
				.findViewById(R.id.ttdate_cancel);

		this.dateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog opens on the stored date, or on today when none is chosen;
				// Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is
				// needed.
				Calendar calInitial = Calendar.getInstance();

				if (date != null) {
					calInitial.setTime(date);
				}
				int day = calInitial.get(Calendar.DAY_OF_MONTH);
				int month = calInitial.get(Calendar.MONTH);
				int year = calInitial.get(Calendar.YEAR);

				// Create the dialog
				final DatePickerDialog dlg = new DatePickerDialog(activity,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker datePicker,
									int year, int month, int day) {
								TTDate.this.onDateSelected(year, month, day);
								
							}
						}, year, month, day);
				dlg.show();
			}
		});

		this.clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing empties the text and the date, then reports the change.
				TTDate.this.dateButton.setText("");
				TTDate.this.date = null;
				TTDate.this.notifyValueChangedByUser();
				notifyValueChanged(true);
			}
		});
	}


	public boolean isMediaType() {
		return false;
	}

	public void onEditingEnded() {
		
	}

	public void refreshContent() {
		
	}
	
	protected void onDateSelected(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.YEAR, year);
		// Both hour fields are zeroed, along with minutes, seconds and milliseconds, so the stored
		// date is local midnight of the picked day whatever the current time is.
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		this.date = cal.getTime();
		// The button text is refreshed before the change is reported, so anything reacting to the
		// report sees the new text along with the new date.
		updateDatePickerButton();
		this.notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	public boolean hasValidContent() {
		return true;
	}
	
	
	
	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue anExpressionValue) {
		// Keeps the JSON form as the last value set by expressions, then parses the plain string
		// form through setAnswer.
		this.setLastValueSettedByValueExpressions(anExpressionValue.toJsonString());
		this.setAnswer(anExpressionValue.toString());
	}

	public String getAnswerExternalValue() {
		return "";
	}

	/**
	 * Returns the selected date as formatted text.
	 */
	public String getAnswer() {

		SectionFieldValuesConverter converter = new SectionFieldValuesConverter();
		String answer = converter.convertDateToFormatedText(date, true, false);
		return validateAnswer(answer);
	}

	/**
	 * Parses the given formatted text into the selected date.
	 */
	public void setAnswer(String answer) {
		SectionFieldValuesConverter converter = new SectionFieldValuesConverter();
		// Uses the same converter flags as getAnswer, then refreshes the button through
		// updateDatePicker, which may be called from any thread.
		this.date = converter.convertFormatedTextToDate(answer, true, false);
		updateDatePicker();
	}
	
	public void setAnswerWithoutSectionField(Date theDate) {
		this.date = theDate;
		updateDatePicker();
	}

	synchronized protected void updateDatePicker() {
		// Button text must change on the main thread: on that thread it updates at once, and from
		// any other thread the update is posted to the main looper and runs later.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			updateDatePickerButton();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					updateDatePickerButton();
				}
			});
		}
	}

	protected void updateDatePickerButton() {
		// A null button means the view is not built yet, so nothing happens; a null date empties
		// the text.
		if (this.dateButton != null && this.date != null) {
			DateFormatter formatter = new DateFormatter();
			this.dateButton.setText(formatter.convertDateToStringLocalizedFormat(date));
		} else if (this.dateButton != null) {
			this.dateButton.setText("");
		}
	}

	public TTDate(Parcel source) {
		super(source);
		// Reads clearEnabled after the base state, mirroring doBackupComponentProperties; any
		// value other than 1 means false.
		this.clearEnabled = source.readInt() == 1 ? true : false;
	}

}
