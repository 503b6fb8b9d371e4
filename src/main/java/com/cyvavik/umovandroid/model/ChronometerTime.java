/*
 * Holds a duration as hours, minutes, seconds and milliseconds, filled from an "HH:mm:ss" string,
 * a digit string of seconds, a total of seconds or a total of milliseconds. Every setter funnels
 * through setHourMinuteAndSecond, which caps anything of 24 hours or more at 23:59:59, so the
 * value always fits one clock day.
 */
package com.cyvavik.umovandroid.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

public class ChronometerTime {

	private int hours;
	private int milliseconds;
	private int minutes;
	private int seconds;
	
	public ChronometerTime(){
		hours = 0;
		minutes = 0;
		seconds = 0;
		milliseconds = 0;
	}
	
	private boolean isFormattedWithHourMinuteAndSecond(String value){
		return matchesWithRegex(value, "^(([0-1][0-9])|(2[0-3])):[0-5][0-9]:[0-5][0-9]$");
	}
	
	private boolean matchesWithRegex(final String value, String regex){
		Pattern r = Pattern.compile(regex);
		return r.matcher(value).matches();
	}
	
	/**
	 * Milliseconds are zeroed here, so callers that keep them must assign them afterwards; for
	 * example 90061 seconds gives hour 25, which becomes 23:59:59.
	 */
	private void setHourMinuteAndSecond(int hour, int minute, int second){
		seconds = second;
		minutes = minute;
		hours = hour;
		milliseconds = 0;
		if (hour > 23){
			hours = 23;
			minutes = 59;
			seconds = 59;
		}
	}
	
	/**
	 * The regex check in setValueAsString guarantees exactly three numeric parts here.
	 */
	private void setValueAsFormattedHourMinuteAndSecond(String value){
		String[] splitedValue = value.split(":");
		setHourMinuteAndSecond(Integer.parseInt(splitedValue[0]), Integer.parseInt(splitedValue[1]), Integer.parseInt(splitedValue[2]));
	}
	
	public boolean isFormattedWithASingleNumber(String value){
		return matchesWithRegex(value, "^[0-9]+$");
	}
	
	public void reset(){
		hours = 0;
		minutes = 0;
		seconds = 0;
	}
	
	/**
	 * "01:02:03" and "3723" both give 01:02:03; any other text, or digits too long for a long,
	 * falls back to reset.
	 */
	public void setValueAsString(String value){		
		if (isFormattedWithHourMinuteAndSecond(value)){
			setValueAsFormattedHourMinuteAndSecond(value);
		}else if (isFormattedWithASingleNumber(value)){
			try {
				long seconds = Long.parseLong(value);	
				setValueAsTotalSeconds(seconds);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				reset();
			}	
		}else
			reset();
	}
	
	public void setValueAsTotalMilliseconds(long milliseconds) {
		setHourMinuteAndSecond((int) (milliseconds / 3600000), //Sempre descartará as frações de 3600000, provenientes dos milisegundos
						       (int) ((milliseconds / 60000) % 60), //Sempre descartará as frações de 60000, provenientes dos milisegundos
				 		       (int) ((milliseconds / 1000) % 60)); //Sempre descartará as frações de 1000, provenientes dos milisegundos
		// Assigned after the call because setHourMinuteAndSecond clears it; 3723500 gives 01:02:03
		// and 500 ms.
		this.milliseconds = (int) (milliseconds % 1000);
	}
		
	public void setValueAsTotalSeconds(long seconds) {
		setHourMinuteAndSecond((int) (seconds / 3600),  //Sempre descartará as frações de 3600, provenientes dos segundos
							   (int) ((seconds / 60) % 60), //Sempre descartará as frações de 60, provenientes dos segundos
				               (int) (seconds % 60));
	}
	
	@Override
	public String toString() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minutes);
		calendar.set(Calendar.SECOND, seconds);			
		// Milliseconds are not part of the text.
		return new SimpleDateFormat("HH:mm:ss").format(calendar.getTime());
	}
	
	public int toTotalMilliseconds(){
		// The cap keeps the maximum at 86399999, which fits in an int.
		return (hours * 3600000 + minutes * 60000 + seconds * 1000 + milliseconds);
	}
}
