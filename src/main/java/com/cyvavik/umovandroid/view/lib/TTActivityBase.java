package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;

/**
 * What every screen offers to actions and to the ECA flow: TTActivity (no action bar) and
 * TTActionBarActivity implement it.
 */
public interface TTActivityBase {

	void clearEcaExecution();

	void executeActionFlowAfterBackFromConnectorApplication(boolean executeActionFlowAfterBackFromConnectorApplication);

	Activity getActivity();

	Handler getHandler();

	UMovApplication getUMovApplication();

	boolean isExecuteActionFlowAfterBackFromConnectorApplication();

	boolean mustFinishWhenStartAnotherActivity();

	/**
	 * The screen's own setup, run after onCreate (directly or through the application).
	 */
	void onCreateBusiness(Bundle savedInstanceState);

	void setEcaFlowBehavior(EcaFlowBehavior ecaFlowBehavior);
}
