/*
 * Extends ActionBehavior rather than LinkedAction, and all its work happens in run. It requests
 * the stored address through HttpConnector and, on success, puts the received body as plain text
 * into a share chooser intent on the result. The false passed to the parent is the argument other
 * ActionBehavior subclasses name showProcessingDialog.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ShareCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;

/**
 * Fetches the data of one online query line from its address and offers it as text through a
 * share chooser. A failed fetch only shows the download error.
 */
public class ActionGetAndShareOnlineQueryResult extends ActionBehavior {

    private final String urlForGetAndShareData;

    public ActionGetAndShareOnlineQueryResult(Activity activity, String urlForGetAndShareData) {
        super(activity, false);
        this.urlForGetAndShareData = urlForGetAndShareData;
    }

    @Override
    public void run() {
        HttpConnector httpConnector = new HttpConnector(getActivity());
        // UTF-8 is set as the connector's encoding before the request, for the text later read
        // back through getReceivedDataAsString.
        httpConnector.setEncoding("UTF-8");
        // The cast selects the byte[] overload of connect, and a null body is passed.
        HttpConnectorResult httpConnectorResult = httpConnector.connect(urlForGetAndShareData, (byte[]) null);
        // On failure only the download error message is set; with no intent on the result, no
        // chooser appears.
        if (!httpConnectorResult.isSuccess()) {
            getResult().setMessage(getActivity().getString(R.string.downloadError));
            return;
        }
        Intent intentShare = new ShareCompat.IntentBuilder(getActivity())
                .setType("text/plain")
                .setText(httpConnectorResult.getReceivedDataAsString())
                .getIntent();
        getResult().setIntent(Intent.createChooser(intentShare, getActivity().getString(R.string.share)));
    }
}
