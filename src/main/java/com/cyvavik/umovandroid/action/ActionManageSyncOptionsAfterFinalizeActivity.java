/*
 * Decides what follows the finalization of an activity task: which message, if any, to show, and
 * whether to continue with the online or the offline follow-up flow. doAction first builds both
 * follow-up actions from the current message data and public link. It then branches on the
 * finalize result, the payment-success flag, the task's own finalize message, the automatic
 * background sync parameter and the task's communication type. Messages carry callbacks that pick
 * the next action when they are dismissed, and this class is itself the callback for the sync
 * confirmation. The setters must be called before doAction, because the follow-up actions copy
 * their values when created.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionMessage.ActionMessageCallback;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionManageSyncOptionsAfterFinalizeActivity extends LinkedAction implements ActionMessageCallback {
  
  /**
   * Outcome of the finalize step; when it is not ok, its message is shown and the offline flow
   * follows whatever the answer.
   */
  private final DataResult<Task> activityFinalizedSuccessfully;
  
  private final SystemParameters systemParameters;
  /**
   * Taken from the manager at construction; the payment path changes its communication type before
   * routing.
   */
  private final ActivityTask activityTask;
  
  private WhatsAppMessageData whatsAppMessageData;
  private String publicLinkUrlFromTask;
  
  /**
   * Recreated on each doAction call, so both flows carry the setter values as they stood at that
   * moment.
   */
  private ActionOfflineFlowAfterFinalizeActivityTask actionOfflineFlowAfterFinalizeActivityTask;
  private ActionOnlineFlowAfterFinalizeActivityTask actionOnlineFlowAfterFinalizeActivityTask;
  
  private boolean activityTaskFinalizationFromPaymentSuccess;
  
  public ActionManageSyncOptionsAfterFinalizeActivity(Activity activity, 
                                                      final DataResult<Task> activityFinalizedSuccessfullyToSet) {
    super(activity, true);
    
    this.activityFinalizedSuccessfully = activityFinalizedSuccessfullyToSet;
    
    final SystemParametersService systemParametersService = new SystemParametersService(getActivity());
    this.systemParameters = systemParametersService.getSystemParameters();
    
    this.activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
  }
  
  @Override
  public void doAction() {  
    
    createActionOfflineFlowAfterFinalizeActivityTask();
    createActionOnlineFlowAfterFinalizeActivityTask();
    
    // Paths: a failure shows its message, then runs the offline flow. A payment success shows the
    // payment message, then forces type 1. Otherwise the task's finalize message, when enabled, is
    // shown before the sync routing; if not enabled, the routing runs at once.
    if (activityFinalizedSuccessfully.isOk()) {
      if (activityTaskFinalizationFromPaymentSuccess) {
        showPaymentSuccessMessage();
        
      } else {
        
        if (activityTask.showMessageOfFinalizeTask()) {
          showMessageOfFinalizeTask();
        } else {
          executeSyncConfirmationFlow();
        }
      }
    } else {
      getResult().setMessage(activityFinalizedSuccessfully.getMessage(),
                             new ActionMessageCallback() {
        @Override
        public void onMessageDismissed(boolean confirmed) {
          getResult().setNextAction(actionOfflineFlowAfterFinalizeActivityTask);
        }
      });
    }
  }
  
  /**
   * Receives the answer to the type-0 confirmation. Confirming clears the current field counts and
   * components and chains the online flow; declining chains the offline flow without clearing.
   */
  @Override
  public void onMessageDismissed(boolean confirmed) {    
    if (confirmed) {
      TaskExecutionManager.getInstance().clearCurrentFieldsCountAndComponents();
      getResult().setNextAction(actionOnlineFlowAfterFinalizeActivityTask);              
    } else {
      getResult().setNextAction(actionOfflineFlowAfterFinalizeActivityTask);              
    }     
  }
  
  @Override
  public void saveStateForRestore() {
  }
  
  @Override
  public void undoAction() {    
  }
  
  /**
   * Set before doAction to show the payment message in place of the task's finalize message.
   */
  public void setActivityTaskFinalizationFromPaymentSuccess(final boolean activityTaskFinalizationFromPaymentSuccessToSet) {
    this.activityTaskFinalizationFromPaymentSuccess = activityTaskFinalizationFromPaymentSuccessToSet;
  }
  
  /**
   * Passed to both follow-up flows when doAction creates them; a value set afterwards is not seen
   * by the current run.
   */
  public void setWhatsAppMessageData(final WhatsAppMessageData whatsAppMessageData) {
    this.whatsAppMessageData = whatsAppMessageData;
  }
  
  public void setPublicLinkUrlFromTask(final String publicLinkUrlFromTask) {
    this.publicLinkUrlFromTask = publicLinkUrlFromTask;
  }
  
  private void showPaymentSuccessMessage() {
    
    getResult().setMessage(new ActionMessage(null,
                                             getActivity().getResources().getString(R.string.paymentDoneMessage),
                                             ActionMessageType.SIMPLE,
                                             new ActionMessageCallback() {
      @Override
      public void onMessageDismissed(boolean confirmed) {
        forceSyncDataAfterDismissPaymentSuccessMessage();            
      }
    }));
  }
  
  private void createActionOnlineFlowAfterFinalizeActivityTask() {
    actionOnlineFlowAfterFinalizeActivityTask = new ActionOnlineFlowAfterFinalizeActivityTask(getActivity());
    actionOnlineFlowAfterFinalizeActivityTask.setWhatsAppMessageData(whatsAppMessageData);      
    actionOnlineFlowAfterFinalizeActivityTask.setPublicLinkUrlFromTask(publicLinkUrlFromTask);
  }
  
  private void createActionOfflineFlowAfterFinalizeActivityTask() {
    actionOfflineFlowAfterFinalizeActivityTask = new ActionOfflineFlowAfterFinalizeActivityTask(getActivity());
    actionOfflineFlowAfterFinalizeActivityTask.setWhatsAppMessageData(whatsAppMessageData);      
    actionOfflineFlowAfterFinalizeActivityTask.setPublicLinkUrlFromTask(publicLinkUrlFromTask);
  }
  
  /**
   * Type 1 sends executeSyncConfirmationFlow to the online flow, unless automatic background sync
   * is on, in which case the offline flow still runs.
   */
  private void forceSyncDataAfterDismissPaymentSuccessMessage() {
    activityTask.setCommunicationType(1);
    executeSyncConfirmationFlow();
  }
  
  private void showMessageOfFinalizeTask() {
    getResult().setMessage(new ActionMessage(null,
                                             activityTask.getMessageOfFinalizeTask(),
                                             ActionMessageType.SIMPLE,
                                             new ActionMessageCallback() {
      @Override
      public void onMessageDismissed(boolean confirmed) {
        executeSyncConfirmationFlow();
      }
    }));    
  }
  
  /**
   * Automatic background sync overrides every type except 3. Example: with it on, type 0 goes
   * straight to the offline flow without asking, while type 3 still reaches the switch and goes
   * online.
   */
  private void executeSyncConfirmationFlow() {
    if (systemParameters.hasAutomaticBackgroundSync() && 
        activityTask.getCommunicationType() != 3) {
      getResult().setNextAction(actionOfflineFlowAfterFinalizeActivityTask);
    } else {
      // Without automatic sync (or with type 3): 0 asks for confirmation, 1 and 3 go online, and 2
      // or any other value goes offline.
      switch (activityTask.getCommunicationType()) {
      case 0:
        // Passing this as the callback makes the answer arrive in onMessageDismissed above.
        getResult().setMessage(new ActionMessage(null,
                                                 LanguageService.getValue(getActivity(), 
                                                                          "general.confirmSync"),
                                                 ActionMessageType.CONFIRMATION,
                                                 this));   
        break;

      case 1:
      case 3:
        getResult().setNextAction(actionOnlineFlowAfterFinalizeActivityTask);
        break;
        
      case 2:
        getResult().setNextAction(actionOfflineFlowAfterFinalizeActivityTask);
        break;

      default:
        getResult().setNextAction(actionOfflineFlowAfterFinalizeActivityTask);      
        break;
      }
    }    
  }

}
