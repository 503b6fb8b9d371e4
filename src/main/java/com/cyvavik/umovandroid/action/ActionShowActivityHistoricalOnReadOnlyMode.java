/*
 * Opens the sections screen for a past activity execution in read-only consultation mode. doAction
 * looks up the executed activity by the historical record's activity id and loads that activity's
 * sections through the task execution manager. It then passes those sections, along with the
 * historical's descriptions and ids, as intent extras. Undo and state saving are empty.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;

import java.util.ArrayList;
import java.util.List;

public class ActionShowActivityHistoricalOnReadOnlyMode extends LinkedAction {

	private ActivityTaskService activityTaskService;
	private SectionService sectionService;
	private ActivityHistorical activityHistorical;

	public ActionShowActivityHistoricalOnReadOnlyMode(Activity pActivity, ActivityHistorical pActivityHistorical) {
		super(pActivity);
		activityHistorical = pActivityHistorical;
		activityTaskService = new ActivityTaskService(getActivity());
        sectionService = new SectionService(getActivity());
	}
	
	@Override
	public void doAction() {
		Intent intent = new Intent(getActivity(), ActivitySectionsAndConference.class);
		
		intent.putExtra("ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION", activityHistorical.getActivityTaskDescription());
		intent.putExtra("ActivitySectionsAndConference.EXTRA_IS_CONSULTATION_ACTIVITY_TASK", true);
		intent.putExtra("ActivitySectionsAndConference.EXTRA_HAS_COLLECTED_DATA", true);
		
		// The cast is needed because putExtra takes an ArrayList rather than a List; it holds only
		// when the section query returns an ArrayList.
		intent.putExtra("ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS", (ArrayList<Section>) getSectionsFromActivityTask());
		
		// The extras from here on identify the historical record, its task and its location
		// description, and read-only mode is always true.
		intent.putExtra("ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID", activityHistorical.getId());
		intent.putExtra("ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION", activityHistorical.getLocationDescription());
		intent.putExtra("ActivitySectionsAndConference.EXTRA_TASK_ID", activityHistorical.getTaskId());
		intent.putExtra("ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE", true);
		
		// Closes any screens above an existing sections screen instead of stacking a new one on
		// top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		getResult().setIntent(intent);
	}

	private List<Section> getSectionsFromActivityTask() {
		ActivityTask retrieveById = activityTaskService.retrieveById(activityHistorical.getActivityId());
		return sectionService.retrieveSectionsFromActivity(retrieveById,
				TaskExecutionManager.getInstance()).getQueryResult();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

}
