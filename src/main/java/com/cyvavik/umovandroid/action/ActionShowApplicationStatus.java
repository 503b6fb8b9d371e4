/*
 * Opens the sending status screen with three counts: finalized activity records waiting to be
 * sent, media records that cannot be sent, and media records that can. The counts are taken when
 * doAction runs, so the screen shows a snapshot.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.view.ActivityApplicationStatusSending;

public class ActionShowApplicationStatus extends LinkedAction {

    public ActionShowApplicationStatus(Activity pActivity) {
        super(pActivity);
    }

    @Override
    public void doAction() {
    	
    	CrudService<ActivityHistorical> activityHistoricalService = new ActivityHistoricalReadyToBeSentService(getActivity());
    	MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(getActivity());
    	
        Intent intent = new Intent(getActivity(), ActivityApplicationStatusSending.class);
        intent.putExtra("finalizedDataHistoricals", activityHistoricalService.getRecordsCount());
        // This count loads the full list of unsendable media and takes its size, while the other
        // two counts use count methods.
        intent.putExtra("mediaRecordsThatCannotBeSentCount", mediaHistoricalReadyToBeSentService.retrieveRecordsThatCannotBeSent().getQueryResult().size());
        intent.putExtra("mediaRecordsThatCanBeSentCount", mediaHistoricalReadyToBeSentService.getRecordsCountThatCanBeSent());

        getResult().setIntent(intent);
    }

	@Override
	public void undoAction() {
	}

    @Override
    public void saveStateForRestore() {
    }
}
