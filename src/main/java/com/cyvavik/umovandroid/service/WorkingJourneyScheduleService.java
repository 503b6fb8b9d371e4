/*
 * Decides whether the agent may work at this moment from the stored weekly schedules. Each
 * schedule holds a day of week and three start and finish time pairs, and a match in any pair on a
 * schedule for today is enough. When no schedules are stored, work is allowed.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.WorkingJourneyScheduleDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.WorkingJourneySchedule;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkingJourneyScheduleService extends CrudService<WorkingJourneySchedule> {

	public WorkingJourneyScheduleService(Context context) {
		super(new WorkingJourneyScheduleDAO(context));
	}
	
	/**
	 * True when now lies between startTime and finishTime with both ends included. Any exception
	 * while building the times is printed and gives false.
	 */
	private boolean checkIntervals(DateFormatter formatter, Date now, String startTime, String finishTime) {
		boolean result = false;
		
		try {
			Date startingTime = formatter.createDateFromTime(startTime);
			Date finishingTime = formatter.createDateFromTime(finishTime);
			
			if (now.equals(startingTime) || now.after(startingTime)) {
				if (now.equals(finishingTime) || now.before(finishingTime)) {
					result = true;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public boolean agentIsEnableToWorkNow() {
		boolean result = false;
		DateFormatter formatter = new DateFormatter();
		List<WorkingJourneySchedule> workingJourneySchedules = this.retrieveAll().getQueryResult();
		
		if (workingJourneySchedules.isEmpty()) {
			result = true; //perfil nao esta configurado para isso ...
		}
		else {
			// Seconds and milliseconds are cleared so that now can equal a boundary built from a
			// time of day.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			Date now = calendar.getTime();
			
			for (WorkingJourneySchedule workingJourneySchedule : workingJourneySchedules) {
				// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so stored days
				// are compared as 0 to 6; a Monday gives 2 - 1 = 1.
				if (workingJourneySchedule.getDayOfWeek() == calendar.get(Calendar.DAY_OF_WEEK)-1) {
					if (this.checkIntervals(formatter, now, workingJourneySchedule.getStartTime1(), workingJourneySchedule.getFinishTime1()) ||
						this.checkIntervals(formatter, now, workingJourneySchedule.getStartTime2(), workingJourneySchedule.getFinishTime2()) ||
						this.checkIntervals(formatter, now, workingJourneySchedule.getStartTime3(), workingJourneySchedule.getFinishTime3())) {
						
						result = true;
						break;
					}					
				}
			}
		}
		
		return result;
	}
}
