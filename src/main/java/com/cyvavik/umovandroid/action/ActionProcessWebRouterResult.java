/*
 * Cuts the JSON out of the returned string and maps it onto WebRouter with JsonMapper. It then
 * rewrites each known task's ordination from its schedule's position in the route. The task list
 * reopens through ActionShowTasks whether or not anything was updated.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.webrouter.WebRouter;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.cyvavik.umovandroid.service.TaskService;

import json.JsonMapper;

import java.util.Locale;

/**
 * Takes the route the router page returns ("&lt;schema&gt;://" followed by its JSON): the tasks
 * of its schedules, in route order, get that order as their ordination, and the task list opens.
 */
public class ActionProcessWebRouterResult extends LinkedAction {

    private final String webRouterResult;

    public ActionProcessWebRouterResult(Activity activity, String webRouterResult) {
        super(activity, true);
        this.webRouterResult = webRouterResult;
    }

    @Override
    public void doAction() {
        String json = webRouterResult.substring(webRouterResult.indexOf("://") + 3);
        WebRouter webRouter = new JsonMapper().fromJson(json, WebRouter.class);

        if (webRouter != null && webRouter.getSchedules() != null) {
            TaskService taskService = new TaskService(getActivity());
            int position = 0;
            for (WebRouterSchedule schedule : webRouter.getSchedules()) {
                // The position counts every schedule, including those whose task is not found, so
                // the stored numbers can have gaps.
                position++;
                Task task = taskService.retrieveById(schedule.getId());
                if (task != null) {
                    // Zero-padded to five digits so that comparing the strings as text gives route
                    // order: 9 becomes "00009", which sorts before "00010".
                    task.setOrdination(String.format(Locale.US, "%05d", position));
                    taskService.update(task);
                }
            }
        }

        // The router screen closes in every case, including when the JSON held no schedules.
        getResult().setFinishActivity(true);
        getResult().setNextAction(new ActionShowTasks(getActivity()));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
