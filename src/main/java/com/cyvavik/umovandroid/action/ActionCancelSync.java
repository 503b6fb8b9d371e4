package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.sync.CancelableHttpConnector;
import com.cyvavik.umovandroid.sync.SyncController;

/**
 * Cancela o download e upload do servidor
 * Caso a opcao de exibir o login nao esteja [ativada|habilitada], ele sai do aplicativo
 * no confirm message
 */
public class ActionCancelSync extends ActionBehavior {
	
	//region Internal fields
	private SettingsPropertiesService settingsPropertiesService;
	//endregion

	//region Constructors
	public ActionCancelSync( Activity activity ){
		super( activity, false );
		this.settingsPropertiesService = new SettingsPropertiesService( activity );
	}
	//endregion
	
	//region Override methods
	@Override
	public void onConfirmMessageYes() {
		// The sync may have ended between showing the message and confirming, so both the
		// controller and the connector can be null here.
		SyncController syncController = UMovApplication.getInstance().getCurrentSyncControllerInstance();
        if( syncController != null ){
            CancelableHttpConnector connector = syncController.getCurrentConnector();
            if( connector != null ){
            	connector.cancel();
            }
        }
        //Se não esta habilitado o login na parte de sync settings, sai do app
        if( this.settingsPropertiesService.getSettingsProperties().getLoginSettings().getNotShowLoginScreen() ){
            getResult().setNextAction( new ActionExit( getActivity() ) );
        }
	}
	
	@Override
	public void run() {
        // The confirmation is shown only while a connection is active. Otherwise run does nothing.
        if( canShowCancelMessageNow() ){
            showConfirmMessage( LanguageService.getValue(getActivity(), "message.confirmCancelSync"), false, true );
        }
	}
	//endregion
	
	//region Private methods
	private boolean canShowCancelMessageNow(){
		// True only when both the controller and its current connector exist.
		boolean canShowMessage = false;
		SyncController syncController = UMovApplication.getInstance().getCurrentSyncControllerInstance();
		if( syncController != null && syncController.getCurrentConnector() != null ){
			canShowMessage = true;
		}
		return canShowMessage; 
	}
	//endregion
}
