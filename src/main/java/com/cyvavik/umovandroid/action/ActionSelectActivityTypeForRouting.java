/*
 * Opens the web router, letting the user pick an activity type first when more than one has
 * routing. Each option in the list carries an ActionShowWebRouter bound to its type. With no
 * routable types, or just one, the router is run at once with a null type. saveStateForRestore and
 * undoAction are empty, so nothing is saved or undone.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.service.ActivityTypeService;

import java.util.ArrayList;
import java.util.List;

public class ActionSelectActivityTypeForRouting extends LinkedAction {

   private final ActivityTypeService activityTypeService;

   private List<ActivityType> activityTypes;

   public ActionSelectActivityTypeForRouting(Activity activity) {
      super(activity);

      this.activityTypeService = new ActivityTypeService(getActivity());
   }

   /**
    * Builds one list option that shows the type's description and opens the router for that type
    * when picked.
    */
   private SimpleOptionModel buildOptionModel(ActivityType activityType) {
      SimpleOptionModel option = new SimpleOptionModel();
      option.setDescription(activityType.getDescription());
      option.setAction(new ActionShowWebRouter(this.getActivity(), activityType));
      option.setResourceImageId(-10);

      return option;
   }

   private void executeActionShowWebRouter() {
      // Runs on the current thread right away rather than being queued as a next action, and
      // passes no type.
      new ActionShowWebRouter(this.getActivity(), null).executeOnCurrentThread();
   }

   private void showListForSelectActivityTypeForRouting() {
      List<SimpleOptionModel> options = new ArrayList<SimpleOptionModel>();

      for(ActivityType activityType : this.activityTypes) {
         options.add(this.buildOptionModel(activityType));
      }

      SimpleOptionAdapter adapter = new SimpleOptionAdapter(this.getActivity(), options);

      // The options are handed to the result as an adapter with a localized title; the final flag
      // is passed through as shown.
      this.getResult().setSimpleOptionAdapter(adapter, this.getActivity().getResources()
        .getString(R.string.selectActivytTypeForRouting), true);
   }

   @Override
   public void doAction() {
      this.activityTypes = this.activityTypeService.retrieveAllActivityTypesHasRouting().getQueryResult();

      // A null list, an empty one and a single type all take the else branch, so a lone routable
      // type is not passed to the router.
      if (this.activityTypes != null && this.activityTypes.size() > 1) {
     	 this.showListForSelectActivityTypeForRouting();
      } else {
         this.executeActionShowWebRouter();
      }
   }

   @Override
   public void saveStateForRestore() {
   }

   @Override
   public void undoAction() {
   }

}
