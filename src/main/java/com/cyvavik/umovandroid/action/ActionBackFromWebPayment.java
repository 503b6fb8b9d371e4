/*
 * Asks the user to confirm leaving the web payment and, on a yes, clears the payment order
 * identifier and returns to the sections and conference screen. doAction only puts a confirmation
 * message on the result, with this object as its callback, so the real work happens later in
 * onMessageDismissed; removeOrderIdentifier finds the field carrying the payment order identifier
 * structural function among the current sections and hands its id to the payment service.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

public class ActionBackFromWebPayment extends LinkedAction implements
		ActionMessage.ActionMessageCallback {

	//region Constructors
	public ActionBackFromWebPayment( Activity activity ){
		super( activity, false );
	}
	//endregion
	
	//region Override methods
	@Override
	public void doAction() {
		getResult().setMessage( new ActionMessage( null,
                getActivity().getResources().getString( R.string.exitFromWebPayment ),
                ActionMessageType.CONFIRMATION , this ) );
	}
	
	@Override
	public void saveStateForRestore() {
	}
	
	@Override
	public void undoAction() {
		
	}
	
	@Override
	public void onMessageDismissed(boolean yes) {
	    if( yes ){
            // The identifier is removed before navigating, so the sections screen is opened after
            // the payment request id has been dropped.
            removeOrderIdentifier();
            new SectionService( getActivity() ).gotSectionsAndConferenceOnStructuralFunctionErrorOrBack( getActivity() );
        }
	}
	//endregion

	//region Private methods
	private void removeOrderIdentifier(){
        FieldService fieldService = new FieldService( getActivity() );
        // getId() is called directly on the lookup result, so the current sections must contain a
        // field with this structural function.
        long orderIdFieldId = fieldService.retrieveStructuralFunctionField( TaskExecutionManager.getInstance().getCurrentSections(),
                FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION ).getId();

        PaymentService ps = new PaymentService( getActivity(), TaskExecutionManager.getInstance().getCurrentSections() );
        ps.removeInvalidPaymentRequestId( orderIdFieldId );
    }
	//endregion
}
