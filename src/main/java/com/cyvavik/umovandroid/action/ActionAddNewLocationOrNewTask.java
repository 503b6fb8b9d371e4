/*
 * Builds an add menu with up to two options, create location and create task, each carrying the
 * action it runs. The options go to the action result as an option adapter titled with the
 * localized add label. Which options appear depends on the system parameters passed in and on a
 * feature toggle read when the action is built.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;

public class ActionAddNewLocationOrNewTask extends LinkedAction {

    private final SystemParameters systemParameters;
    private final FeatureToggle featureToggle;

    public ActionAddNewLocationOrNewTask(Activity activity, SystemParameters systemParameters) {
        super(activity, false);
        this.systemParameters = systemParameters;
        // Read once at construction, so a toggle change after that does not affect this instance.
        featureToggle = new FeatureToggleService().getFeatureToggle();
    }

    @Override
    public void doAction() {
        List<SimpleOptionModel> listOptions = new ArrayList<>();
        // The location option appears only when the parameters allow creating a location.
        if (systemParameters.canCreateLocation()) {
            SimpleOptionModel simpleOption = new SimpleOptionModel();
            simpleOption.setResourceImageId(R.drawable.new_location);
            simpleOption.setDescription(LanguageService.getValue(getActivity(), "listTasks.action.createNewLocal"));
            simpleOption.setAction(new ActionCreationNewLocationByActivityTemplateOrNormalFlow(getActivity(), true));
            listOptions.add(simpleOption);
        }

        // The task option appears when either the parameters allow task creation or the
        // agent-based toggle is on; if neither option qualifies, the adapter is built from an
        // empty list.
        if (systemParameters.canCreateTask() || featureToggle.isEnableTaskCreationAccordingToTheAgent()) {
            SimpleOptionModel simpleOption = new SimpleOptionModel();
            simpleOption.setResourceImageId(R.drawable.new_task);
            simpleOption.setDescription(LanguageService.getValue(getActivity(), "listTasks.action.includeTask"));
            simpleOption.setAction(new ActionActivityTasksAddNewTask(getActivity()));
            listOptions.add(simpleOption);
        }

        SimpleOptionAdapter adapter = new SimpleOptionAdapter(getActivity(), listOptions);
        getResult().setSimpleOptionAdapter(adapter, LanguageService.getValue(getActivity(), "general.add"), true);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
