/*
 * Provides a standalone widget with two buttons, one showing a date and one a time, both backed by
 * a single Calendar that starts at the current moment. init loads system parameters, inflates the
 * layout, wires each button to a platform picker dialog, and then fills both buttons. Each dialog
 * result updates only its own half of the calendar through setSelectedDate or setSelectedTime,
 * which also rewrite the matching button text. Callers reach the buttons through the getters and
 * set the label with setDescription.
 */
package com.cyvavik.umovandroid.component;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.ValidateUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TTDateTimePicker extends LinearLayout {

	/**
	 * Holds both the date and the time parts; each setter changes only its own fields, so picking
	 * one never resets the other.
	 */
	private Calendar selectedCalendar;
	private View contentView;
	private Button datePickerButton;
	private Button timePickerButton;
	/**
	 * Loaded in init and used only for the locale that chooses a 12- or 24-hour clock.
	 */
	private SystemParameters systemParameters;
	
	public TTDateTimePicker(Context context) {
		super(context);
		init();
	}

	private void init(){
		SystemParametersService systemParametersService = new SystemParametersService(getContext()); 
		systemParameters = systemParametersService.getSystemParameters();
		
		// Order matters: the layout must be inflated before the buttons can be found, and the
		// buttons must exist before initiWithCurrentDateTime writes text to them.
		this.inflateLayout();
		this.createDatePicker();
		this.createTimePicker();
		this.initiWithCurrentDateTime();
	}
	
	private void createLabel(String labelText){
		TextView labelView = (TextView) this.contentView.findViewById(R.id.ttdatetimepicker_label);
		labelView.setText(labelText);
	}
	
	private void initiWithCurrentDateTime(){
		this.selectedCalendar = Calendar.getInstance();
		
		this.setSelectedDate(this.selectedCalendar);
		this.setSelectedTime(this.selectedCalendar);
	}
	
	private void inflateLayout(){
		LayoutInflater inflater = (LayoutInflater) getContext()
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.ttdatetimepicker, null);
		this.addView(contentView);
	}
	
	private void createDatePicker(){
		datePickerButton = (Button) contentView.findViewById(R.id.ttdatetimepicker_date);
		datePickerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
				final int month = selectedCalendar.get(Calendar.MONTH);
				final int year = selectedCalendar.get(Calendar.YEAR);
				
				final DatePickerDialog datePickerDialog;
				datePickerDialog = new DatePickerDialog(getContext(), 
						new DatePickerDialog.OnDateSetListener() {
		        			@Override
		        			public void onDateSet(DatePicker datePickerView, int year, int monthOfYear,
		        					int dayOfMonth) {
		        				// The fresh calendar only carries the picked day; setSelectedDate
		        				// copies just year, month and day from it, so its current time of
		        				// day is ignored.
		        				Calendar calendar = Calendar.getInstance();
		        				calendar.set(Calendar.YEAR, year);
		        				calendar.set(Calendar.MONTH, monthOfYear);
		        				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		        				setSelectedDate(calendar);
		        			}
							}, 
						year, month, day);
				datePickerDialog.show();
			}
		});
	}
	
	
	private void createTimePicker(){
		timePickerButton = (Button) contentView.findViewById(R.id.ttdatetimepicker_time);
		timePickerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
	        	final int minute = selectedCalendar.get(Calendar.MINUTE);
	        	
	        	int alternativeHour = 0;
	        	// For an en-US locale the dialog uses a 12-hour clock, and for any other locale a
	        	// 24-hour one, so 13:30 appears as 1:30 PM or as 13:30.
	        	if(ValidateUtils.INSTANCE.isEnUsLocale(systemParameters.getLocale()))
	        		alternativeHour = 12;
	        	else
	        		alternativeHour = 24;
				
				final TimePickerDialog timePickerDialog;
				timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
					
	        			@Override
	        			public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
	        				Calendar calendar = Calendar.getInstance();
	        				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
	        				calendar.set(Calendar.MINUTE, minuteOfHour);
	        				// Seconds and milliseconds are zeroed so a picked time replaces those
	        				// copied from the initial current moment.
	        				calendar.set(Calendar.SECOND, 0);
	        				calendar.set(Calendar.MILLISECOND, 0);
	        				setSelectedTime(calendar);
	        			}
						}, 
						hour, 
						minute, 
						alternativeHour==24? true: false);
				
				timePickerDialog.show();
			}
		});
	}
	
	/**
	 * Receive aCalendar and immediately apply its Date only (Year, Month, Day)
	 */
	private void setSelectedDate(Calendar aCalendar){
		this.selectedCalendar.set(Calendar.YEAR, aCalendar.get(Calendar.YEAR));
		this.selectedCalendar.set(Calendar.MONTH, aCalendar.get(Calendar.MONTH));
		this.selectedCalendar.set(Calendar.DAY_OF_MONTH, aCalendar.get(Calendar.DAY_OF_MONTH));

		// A day-only Date is built for display, formatted in the default style of the JVM default
		// locale rather than the system-parameter locale.
		Date date = new GregorianCalendar(this.selectedCalendar.get(Calendar.YEAR), this.selectedCalendar.get(Calendar.MONTH), this.selectedCalendar.get(Calendar.DAY_OF_MONTH)).getTime();
		
		datePickerButton.setText(DateFormat.getDateInstance().format(date));
	}
	
	/**
	 * Receive aCalendar and immediately apply its Time only (Hour, Minute, Second, Millisecond)
	 */
	private void setSelectedTime(Calendar aCalendar){
		this.selectedCalendar.set(Calendar.HOUR_OF_DAY, aCalendar.get(Calendar.HOUR_OF_DAY));
		this.selectedCalendar.set(Calendar.MINUTE, aCalendar.get(Calendar.MINUTE));
		this.selectedCalendar.set(Calendar.SECOND, aCalendar.get(Calendar.SECOND));
		this.selectedCalendar.set(Calendar.MILLISECOND, aCalendar.get(Calendar.MILLISECOND));

		// The display Date takes its time from aCalendar, and SHORT style means seconds never
		// appear on the button.
		Date date = new GregorianCalendar(this.selectedCalendar.get(Calendar.YEAR), 
				this.selectedCalendar.get(Calendar.MONTH), 
				this.selectedCalendar.get(Calendar.DAY_OF_MONTH), 
				aCalendar.get(Calendar.HOUR_OF_DAY), 
				aCalendar.get(Calendar.MINUTE), 
				aCalendar.get(Calendar.SECOND)).getTime();
		timePickerButton.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(date));
	}

	public Button getDatePickerButton() {
		return datePickerButton;
	}

	public Button getTimePickerButton() {
		return timePickerButton;
	}
	
	/**
	 * Writes the text into the layout's label view; this works any time after construction,
	 * because init has already inflated the layout.
	 */
	public void setDescription(String aDescription){
		this.createLabel(aDescription);
	}
}
