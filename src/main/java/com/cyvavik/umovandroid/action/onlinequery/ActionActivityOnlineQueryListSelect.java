/*
 * Runs a foreground sync for one selected online-query list item. It sends the item's sync entity
 * id and its escaped, URL-encoded internal id as the query data. The listener leaves begin and end
 * empty and gives no action behaviour; it only supplies that data when the sync controller asks.
 */
package com.cyvavik.umovandroid.action.onlinequery;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.sync.historical.HistoricalRecord;

public class ActionActivityOnlineQueryListSelect extends ActionBehavior {

    private final ListItemOnlineQuery listItemOnlineQuery;

    public ActionActivityOnlineQueryListSelect(Activity activity, ListItemOnlineQuery listItemOnlineQuery) {
        super(activity, true);
        this.listItemOnlineQuery = listItemOnlineQuery;
    }

    private String getData() {
            // Builds "entityId=value", where only the internal id goes through protocol-character
            // escaping and URL encoding; the entity id is concatenated as is.
            return listItemOnlineQuery.getSyncEntityId() + "=" + new HistoricalRecord().doProtocolCharactersEscapeAndUrlEncode(listItemOnlineQuery.getInternalId(), false, true);
    }

    @Override
    public void run() {
        // Nothing happens here after the sync ends, so any reaction to its result must come from
        // the controller or the dialog.
        new ForegroundSyncController(getActivity(), getProcessingDialog(), 10, new SyncListener() {

            @Override
            public ActionBehavior getActionBehavior() {
                return null;
            }

            @Override
            public void onSyncBegin() {}

            @Override
            public void onSyncEnd(boolean success, SyncResult syncResult, boolean sendForDeletion) {}

            @Override
            public String getDataOnlineQuery() {
                return getData();
            }
        }).sync();
    }
}
