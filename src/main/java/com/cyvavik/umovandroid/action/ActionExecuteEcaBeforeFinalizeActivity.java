/*
 * Fires the before-finalize-activity ECA event and, in doActionFlow, decides from the ECA outcome
 * whether finalization goes on to ActionFinalizeActivityTask5PostConfirmation. A missing result or
 * a cancelled flow lets finalization go on unchanged. Otherwise the result content is parsed as
 * XML, and only a parsed code of 200 lets it go on. Any other code shows the parsed message and
 * undoes the chain, and unparseable content is handled as the existing comment describes. The
 * payment flag must be set before the callback, because it is copied into the next action only
 * then.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Context;

import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;

import com.thoughtworks.xstream.XStream;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventBeforeFinalizeActivity;
import com.cyvavik.umovandroid.model.eca.EcaDefaultResult;

public class ActionExecuteEcaBeforeFinalizeActivity extends LinkedAction implements EcaFlowBehavior {

	private boolean activityTaskFinalizationFromPaymentSuccess;

	public ActionExecuteEcaBeforeFinalizeActivity(Activity activity) {
		super(activity);
	}

	/**
	 * Builds the next step and copies the payment-success flag into it.
	 */
	private ActionFinalizeActivityTask5PostConfirmation getActionFinalizeActivityTask5PostConfirmation() {
		ActionFinalizeActivityTask5PostConfirmation action = new ActionFinalizeActivityTask5PostConfirmation(getActivity());
		action.setActivityTaskFinalizationFromPaymentSuccess(activityTaskFinalizationFromPaymentSuccess);
		return action;
	}

	/**
	 * Parses the XML content with XStream's default security, allows only EcaDefaultResult and
	 * maps the root element "result" to it. Any exception is printed and turns into null, which
	 * the caller treats as unparseable.
	 */
	private EcaDefaultResult getEcaDefaultResult(Result result) {
		EcaDefaultResult ecaDefaultResult = null;

		try {
			XStream xStream = new XStream();
			XStream.setupDefaultSecurity(xStream);
			xStream.allowTypes(new Class[] { EcaDefaultResult.class });
			xStream.alias("result", EcaDefaultResult.class);
			ecaDefaultResult = (EcaDefaultResult) xStream.fromXML(result.getContent());
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return ecaDefaultResult;
	}

	@Override
	public void doAction() {
		// Only starts the ECA run; the decision is made later in doActionFlow.
		new EcaManager(getActivity()).run(new EcaPlatformEventBeforeFinalizeActivity(this), getActivity());
	}

	@Override
	public void doActionFlow(final Result result, final boolean cancelledEcaFlow) {
		runAndCheckResult(new Runnable() {
			@Override
			public void run() {
				// A null result or a cancelled flow goes to the else branch and finalizes without
				// any check.
				if (result != null && !cancelledEcaFlow) {
					EcaDefaultResult ecaDefaultResult = getEcaDefaultResult(result);

					// Unparseable content shows the raw result message, if any (an unreached connector
					// has shown its own), and stops the chain. A stop undoes the chain, as a refused
					// confirmation does, so the save it came from puts the fields screen's components back.
					if (ecaDefaultResult == null) {
						if (result.getMessage() != null)
							getResult().setMessage(result.getMessage());
						getResult().setUndo(true);
					} else if (ecaDefaultResult.getCode() == 200) {
						getResult().setNextAction(getActionFinalizeActivityTask5PostConfirmation());
					} else {
						getResult().setMessage(ecaDefaultResult.getMessage());
						getResult().setUndo(true);
					}

				} else {
					// Finalization goes on the same way as after a code of 200.
					getResult().setNextAction(getActionFinalizeActivityTask5PostConfirmation());
				}
			}
		});
	}

	@Override
	public LinkedAction getAction() {
		return this;
	}

	public Context getContext() {
		return getActivity();
	}

	@Override
	public void saveStateForRestore() {

	}

	public void setActivityTaskFinalizationFromPaymentSuccess(boolean activityTaskFinalizationFromPaymentSuccess) {
		this.activityTaskFinalizationFromPaymentSuccess = activityTaskFinalizationFromPaymentSuccess;
	}

	@Override
	public void undoAction() {

	}
}
