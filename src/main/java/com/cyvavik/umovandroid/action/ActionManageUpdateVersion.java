/*
 * Handles an application update. It first resolves the download URL, falling back to a built-in
 * store URL only for the default compilation. It then chains ActionDownloadApk directly, after a
 * mandatory notice, or after an optional confirmation. The bypass flag, the mandatory-update
 * parameter and whether the optional prompt was already declined decide which. When no URL can be
 * resolved, only a message is shown.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionMessage.ActionMessageCallback;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.AppRuntime;

public class ActionManageUpdateVersion extends LinkedAction {
  
  /**
   * Compared, ignoring case, with the settings compilation; only a match gets the built-in URL
   * when none is configured.
   */
  private static final String DEFAULT_COMPILATION_NAME = "umovme"; 
  private static final String DEFAULT_COMPILATION_GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=com.cyvavik.umovandroid&hl=pt_BR&gl=US";
  
  private final AppRuntime appRuntime;
  private final SystemParameters systemParameters;
  private final SettingsProperties settingsProperties;
  
  private final boolean byPassUpdateVersionMessages;
  
  public ActionManageUpdateVersion(Activity activity, boolean byPassUpdateVersionMessages) {
    super(activity);
    this.byPassUpdateVersionMessages = byPassUpdateVersionMessages;
    
    final SystemParametersService systemParametersService = new SystemParametersService(getActivity());
    this.systemParameters = systemParametersService.getSystemParameters();
    
    final SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(getActivity());
    this.settingsProperties = settingsPropertiesService.getSettingsProperties();
    
    this.appRuntime = new AppRuntime(getActivity());
  }
  
  @Override
  public void doAction() {
    
    // The fallback is written into the loaded parameters object so the check below sees it;
    // getCompilation is read only when the URL is empty and must then be non-null.
    if (TextUtils.isEmpty(systemParameters.getNewVersionUrl()) &&
        settingsProperties.getCompilation().equalsIgnoreCase(DEFAULT_COMPILATION_NAME)) {
      systemParameters.setNewVersionUrl(DEFAULT_COMPILATION_GOOGLE_PLAY_URL);
    }
    
    if (TextUtils.isEmpty(systemParameters.getNewVersionUrl())) {
      getResult().setMessage(getActivity().getString(R.string.withoutUrlUpdateVersion));
    } else {
      
      final LinkedAction actionDownloadApk = 
          new ActionDownloadApk(getActivity(), systemParameters.getNewVersionUrl());
      
      // Bypass skips every message, even for a mandatory update.
      if (byPassUpdateVersionMessages) {
        getResult().setNextAction(actionDownloadApk);
        
      } else if (systemParameters.isMandatoryUpdateVersion()) {
        // For a mandatory update, the download follows whether or not the message is confirmed.
        getResult().setMessage(getActivity().getString(R.string.mandatoryUpdateVersion),
                               new ActionMessageCallback() {
          @Override
          public void onMessageDismissed(boolean confirmed) {
            getResult().setNextAction(actionDownloadApk);          
          }
        });
        
      } else if (!appRuntime.isOptionalUpdateVersionMessageAlreadyShowed()) {
        // The optional prompt is shown until declined. Declining records that in AppRuntime and
        // returns to the task list, so later runs set neither a message nor a next action for an
        // optional update.
        getResult().setMessage(new ActionMessage(LanguageService.getValue(getActivity(), "general.message"),
                                                 getActivity().getString(R.string.optionalUpdateVersion),
                                                 ActionMessageType.CONFIRMATION,
                                                 new ActionMessageCallback() {          
          @Override
          public void onMessageDismissed(boolean confirmed) {
            if (confirmed) {
              getResult().setNextAction(actionDownloadApk);
            } else {
              appRuntime.setOptionalUpdateVersionMessageAlreadyShowed(true);
              getResult().setNextAction(new ActionShowTasks(getActivity()));          
            }
          }
        }));
      }
    }
  }
  
  @Override
  public void saveStateForRestore() {    
  }

  @Override
  public void undoAction() {    
  }

}
