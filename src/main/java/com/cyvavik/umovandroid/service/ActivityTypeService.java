/*
 * Loads activity types and decorates the task-grouping tab bar with per-type icons and task
 * counts. getActivitiesTypes marks each type with whether it has tasks. loadActivitiesTypes stores
 * that list in TaskExecutionManager when tasks are grouped by activity type.
 * setActivityTypeIconsOnGroupingTasksTab reads the stored list back, so the list must be loaded
 * before the tabs can show anything.
 */
package com.cyvavik.umovandroid.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.dao.ActivityTypeDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityTypeService extends CrudService<ActivityType> {

	private final MultimediaLinksService multimediaLinksService;
	private final ActivityTypeDAO activityTypeDao;

	public ActivityTypeService(Context context) {
		super(new ActivityTypeDAO(context));
		activityTypeDao = (ActivityTypeDAO) super.getDAO();
		multimediaLinksService = new MultimediaLinksService(context);
	}
	
	/**
	 * Filters the list held by TaskExecutionManager, not a fresh query, keeping only the types
	 * flagged as having tasks.
	 */
	private List<ActivityType> getActivitiesTypesWithTasks() {
		List<ActivityType> activityTypesWithTasks = new ArrayList<ActivityType>();
		List<ActivityType> activityTypes = TaskExecutionManager.getInstance().getActivityTypes();
		for (ActivityType activityType : activityTypes) {
			if (activityType.isHasTasks()) {
				activityTypesWithTasks.add(activityType);
			}
		}
		return activityTypesWithTasks;
	}
	
	/**
	 * Runs only when the type asks for a count. The text looks like " (3) " for three tasks. If no
	 * list is mapped to the type id, the view is still made visible but its text is left
	 * unchanged.
	 */
	private void setCountTasksWhenTaskViewTabType(ActivityType activityType, View activityTypeTabLayout) {
		if (activityType.isShowCountTasksByActivityType()) {
			TextView textCountTasks = activityTypeTabLayout.findViewById(R.id.countTasksText);
			textCountTasks.setVisibility(View.VISIBLE);
			
			Map<?, ?> tasksByActivityType = TaskExecutionManager.getInstance().getTasksByActivityType();
			List<?> tasks = (List<?>) tasksByActivityType.get(activityType.getId());
			if (tasks != null) {
				textCountTasks.setText(" (" + tasks.size() + ") ");
			}
		}
	}
    
    /**
     * Issues one hasTasksOnActivityType query per type and records the answer on each type object
     * before returning the list.
     */
    public List<ActivityType> getActivitiesTypes(){
		DataResult<ActivityType> result = retrieveAllWithoutMenuLateralStructuralFunction();
		List<ActivityType> activitiesTypes = result.getQueryResult();

		TaskService taskService = new TaskService(getContext());
		for (ActivityType activityType : activitiesTypes) {
			boolean existsTypeForActivityType = taskService.hasTasksOnActivityType(activityType.getId());
			activityType.setHasTasks(existsTypeForActivityType);
		}
		return activitiesTypes;
    }

	/**
	 * When grouping by activity type is off, the manager's list is left as it was.
	 */
	public void loadActivitiesTypes(SystemParameters parameters) {
		if (parameters.isGroupsTasksByActivityType()) {
			List<ActivityType> activitiesTypes = getActivitiesTypes();
			TaskExecutionManager.getInstance().setActivityTypes(activitiesTypes);
		}
	}
	
	public DataResult<ActivityType> retrieveAllActivityTypeFromTask(String taskId){
		return activityTypeDao.retrieveAllActivityTypeFromTask(taskId);
	}
	
	public DataResult<ActivityType> retrieveAllActivityTypesHasRouting(){
		return activityTypeDao.retrieveAllActivityTypesHasRouting();
	}
	
	public DataResult<ActivityType> retrieveAllWithoutMenuLateralStructuralFunction() {
		return activityTypeDao.retrieveAllWithoutMenuLateralStructuralFunction();
	}

	@SuppressLint("InflateParams")
	public void setActivityTypeIconsOnGroupingTasksTab(SystemParameters parameters, TabLayout tasksGroupingtabLayout) {
		if (parameters.isGroupsTasksByActivityType() && parameters.getTaskExhibitionType() == TasksExhibitionType.WITH_TABS) {
			int imageSize = (int) getContext().getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
			List<ActivityType> activityTypesWithTasks = getActivitiesTypesWithTasks();
			
			for (int i = 0; i < activityTypesWithTasks.size(); i++) {
				ActivityType activityType = activityTypesWithTasks.get(i);
				if (activityType.isHasTasks()) {
					View activityTypeTabLayout;
					// The custom view is inflated only when the tab has none, so repeated calls
					// reuse the existing view instead of building a new one.
					if (tasksGroupingtabLayout.getTabAt(i).getCustomView() == null) {
						activityTypeTabLayout = LayoutInflater.from(getContext()).inflate(R.layout.activity_type_tab, null);
						tasksGroupingtabLayout.getTabAt(i).setCustomView(activityTypeTabLayout);
					}  else {
						activityTypeTabLayout = tasksGroupingtabLayout.getTabAt(i).getCustomView();
					}
					
					ImageView iconImage = activityTypeTabLayout.findViewById(R.id.activityTypeIcon);
					multimediaLinksService.setImageByUrlOrDefaultImage(parameters.getUrlActivityTypeImageDefault(), activityType.getUrlIconDownload(), 
							iconImage, false, 0, imageSize, imageSize);
					
					setCountTasksWhenTaskViewTabType(activityType, activityTypeTabLayout);
				}
			}
		}
	}
	
	/**
	 * Delegates to the DAO query for activity types that track traveled distance.
	 */
	public boolean thereAreActivitiesTypesWithTraveledDistance() {
		return activityTypeDao.thereAreActivitiesTypesWithTraveledDistance();
	}


}
