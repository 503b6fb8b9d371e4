/*
 * Parses the payment result as a URI, reads its status and transactionId query parameters and
 * branches on them. PaymentService is built over the current sections from TaskExecutionManager,
 * and both branches use it. One branch saves the transaction id and chains
 * ActionExecuteEcaBeforeFinalizeActivity. The other removes the order id stored in the payment
 * order field and sends the user back through SectionService.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

/**
 * The payment page's answer ("&lt;schema&gt;...?status=...&amp;transactionId=..."). A paid order
 * stores its transaction id and the activity goes on finalizing; any other answer drops the order
 * and returns to the sections with a message.
 */
public class ActionProcessPaymentResult extends LinkedAction {

	private static final String STATUS_PAID = "paid";

	private final String result;

	public ActionProcessPaymentResult(Activity activity, String result) {
		super(activity, true);
		this.result = result;
	}

	@Override
	public void doAction() {
		Uri uri = Uri.parse(result);
		// getQueryParameter returns the decoded value, or null when the parameter is absent. It
		// needs a hierarchical URI, such as one with "://".
		String status = uri.getQueryParameter("status");
		String transactionId = uri.getQueryParameter("transactionId");
		PaymentService paymentService = new PaymentService(getActivity(), TaskExecutionManager.getInstance().getCurrentSections());

		// The constant comes first, so a missing status simply gives false. Case is ignored, so
		// "PAID" counts. An empty or absent transaction id sends even a paid status to the other
		// branch.
		if (STATUS_PAID.equalsIgnoreCase(status) && !TextUtils.isEmpty(transactionId)) {
			paymentService.savePaymentTransactionId(transactionId);
			getResult().setNextAction(new ActionExecuteEcaBeforeFinalizeActivity(getActivity()));
		} else {
			// The field is found by its payment order identifier structural function among the
			// current sections, and its id tells PaymentService which stored order to drop.
			long orderIdFieldId = new FieldService(getActivity()).retrieveStructuralFunctionField(TaskExecutionManager.getInstance().getCurrentSections(),
					FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION).getId();
			paymentService.removeInvalidPaymentRequestId(orderIdFieldId);
			getResult().setMessage(getActivity().getString(R.string.paymentNotDoneMessage));
			// The message is set on the result first, and then SectionService navigates from the
			// activity directly.
			new SectionService(getActivity()).gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(getActivity());
		}
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
