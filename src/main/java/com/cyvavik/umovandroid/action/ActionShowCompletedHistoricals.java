/*
 * Lists finalized activity records that have not yet been sent, or shows a message when there are
 * none. A downtime constraint is added at construction. The whole retrieved result is passed to
 * the completed-historicals screen as an intent extra.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.view.ActivityCompletedHistoricals;

public class ActionShowCompletedHistoricals extends LinkedAction {

	public ActionShowCompletedHistoricals(Activity pActivity) {
        super(pActivity, true);
        addConstraint(new DowntimeConstraint(getActivity()));
	}

	@Override
	public void doAction() {
		ActivityHistoricalReadyToBeSentService service = new ActivityHistoricalReadyToBeSentService(getActivity());
        
        // Counting first avoids opening an empty list screen.
        if (service.getRecordsCount() == 0) {
            getResult().setMessage(getActivity().getString(R.string.noExecutionNotSent));
        } else {
			// A second service instance loads the records, so the count above and this list come
			// from separate queries.
			DataResult<ActivityHistorical> result = new ActivityHistoricalReadyToBeSentService(getActivity()).retrieveAll();
			
	        Intent intent = new Intent(getActivity(), ActivityCompletedHistoricals.class);
	        intent.putExtra("com.cyvavik.umovandroid.view.ActivityCompletedHistoricals.EXTRA_COMPLETED_HISTORICALS", result);
	
	        getResult().setIntent(intent);
        }
	}

	@Override
	public void undoAction() {
	}

    @Override
    public void saveStateForRestore() {
    }
}
