/*
 * Offers ways to share a conference view once data has been collected. doAction asks the adapter
 * whether it holds collected data; if it does not, doAction sets a message. Otherwise it builds a
 * list of SimpleOptionModel entries and publishes it on the result as a picker under the share
 * title. The current activity task's share flags choose the one option offered: the other-apps
 * flag gives a PDF or an image option depending on the feature toggle, and the second flag gives a
 * print option that chains ActionValidadeActivityShareData. Each option carries the action to run
 * when picked and whether that action runs on the current thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.view.View;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.service.FeatureToggleService;

import java.util.ArrayList;
import java.util.List;

public class ActionManageSharingConferenceData extends LinkedAction {
  
  /**
   * Answers the collected-data check, supplies the section list to the PDF action and is handed
   * whole to the image action.
   */
  private final SectionsAndConferenceAdapter sectionsAndConferenceAdapter;
  /**
   * Rendered only by the image-sharing action; the PDF path does not use it.
   */
  private final View viewToBeSharedAsImage;  
  
  /**
   * Fetched when the action is constructed; it decides between PDF and image sharing and the PDF
   * option's thread flag.
   */
  private final FeatureToggle featureToggle;
  
  public ActionManageSharingConferenceData(Activity activity,
                                           final View viewToBeSharedAsImageToSet,
                                           final SectionsAndConferenceAdapter sectionsAndConferenceAdapterToSet) {
    super(activity, false);
    this.viewToBeSharedAsImage = viewToBeSharedAsImageToSet;
    this.sectionsAndConferenceAdapter = sectionsAndConferenceAdapterToSet;
    
    final FeatureToggleService featureToggleService = new FeatureToggleService(getActivity());
    this.featureToggle = featureToggleService.getFeatureToggle();
  }
  
  @Override
  public void doAction() {
    
    // Without collected data nothing is offered and only a message goes back on the result.
    if (sectionsAndConferenceAdapter.hasCollectedData()) {
      showSharingOptions();
      
    } else {
      getResult().setMessage(getActivity().getString(R.string.noCollectedDataNoSharing));
    }    
  }
  
  @Override
  public void saveStateForRestore() {    
  }

  @Override
  public void undoAction() {    
  }
  
  private void showSharingOptions() {
    
    // Stays empty when the task has neither share flag; the adapter is still set on the result,
    // with no options.
    final List<SimpleOptionModel> optionsList = new ArrayList<SimpleOptionModel>();
    
    // The flags are checked in order, so a task with both set gets only the other-apps option and
    // never the print option.
    if (TaskExecutionManager.getInstance().getCurrentActivityTask().isShareDataWithOtherApps()) {
      final SimpleOptionModel optionShareAsImageModel = new SimpleOptionModel();
      if (featureToggle.isShareExecutionDataAsPDFFile()) {
        optionShareAsImageModel.setResourceImageId(R.drawable.icon_pdf_attached);
        optionShareAsImageModel.setDescription(getActivity().getString(R.string.shareAsPDF));
        optionShareAsImageModel.setDetails(getActivity().getString(R.string.shareAsPDFDetails));
        // The thread flag follows this toggle: true marks the PDF action to run on the current
        // thread, false marks it not to.
        if (featureToggle.isUsesMddanishansariHtmlToPdfConvertorFrameworkForShareResumeAsPdfFile()) {
          optionShareAsImageModel.setExecuteActionOnCurrentThread(true);          
        } else {
          optionShareAsImageModel.setExecuteActionOnCurrentThread(false);          
        }
      final LinkedAction actionShareConferenceDataAsPDF = 
          new ActionShareConferenceDataAsPDF(getActivity(), sectionsAndConferenceAdapter.getSectionsConference());
        optionShareAsImageModel.setAction(actionShareConferenceDataAsPDF);
      } else {
        // Image sharing is always marked to run on the current thread and needs both the view and
        // the adapter.
        optionShareAsImageModel.setResourceImageId(R.drawable.icon_share_gray);
        optionShareAsImageModel.setDescription(getActivity().getString(R.string.shareAsImage));
        optionShareAsImageModel.setDetails(getActivity().getString(R.string.shareAsImageDetails));
        optionShareAsImageModel.setExecuteActionOnCurrentThread(true);
    
        final LinkedAction actionShareConferenceDataAsImage = 
            new ActionShareConferenceDataAsImage(getActivity(), 
                                                 viewToBeSharedAsImage, 
                                                 sectionsAndConferenceAdapter);
        optionShareAsImageModel.setAction(actionShareConferenceDataAsImage);
      }
      optionsList.add(optionShareAsImageModel);
      
    } else if (TaskExecutionManager.getInstance().getCurrentActivityTask().isShareDataWithUMovApps()) {
      
      // Print option for tasks whose other-apps flag is off but whose second share flag is on.
      final SimpleOptionModel optionSharePrintModel = new SimpleOptionModel();
      optionSharePrintModel.setResourceImageId(R.drawable.icon_bluetooth);
      optionSharePrintModel.setDescription(getActivity().getString(R.string.shareAsPrint));
      optionSharePrintModel.setDetails(getActivity().getString(R.string.shareAsPrintDetails));
      optionSharePrintModel.setExecuteActionOnCurrentThread(true);
      
      final LinkedAction actionValidadeActivityShareData = 
          new ActionValidadeActivityShareData(getActivity());            
      optionSharePrintModel.setAction(actionValidadeActivityShareData);
      
      optionsList.add(optionSharePrintModel);
    }
    
    final SimpleOptionAdapter adapter = new SimpleOptionAdapter(getActivity(), optionsList);        
    // Publishes the options on the result under the share title, together with the true flag.
    getResult().setSimpleOptionAdapter(adapter, getActivity().getString(R.string.share), true);        
  }

}
