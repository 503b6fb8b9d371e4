/*
 * Displays the items of a ResultTypeOnlineQuery, passed in the launching intent, as a list, and
 * runs ActionShowAnaliticalQueryResultOnWebView for whichever row is tapped. onCreateBusiness
 * builds the screen and stores the adapter in a field, and onItemClick reads the tapped item back
 * from that same adapter, so clicks depend on creation having finished.
 */
package com.cyvavik.umovandroid.view.onlinequery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionShowAnaliticalQueryResultOnWebView;
import com.cyvavik.umovandroid.adapter.ListItemOnlineQueryListAdapterNew;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityOnlineQueryListNew extends TTActionBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Key under which the launching code must put the serialized ResultTypeOnlineQuery whose items
     * fill the list.
     */
    public static final String ID_EXTRA_RESULT_TYPE_ONLINE_QUERY = "ID_EXTRA_RESULT_TYPE_ONLINE_QUERY";
    private ListItemOnlineQueryListAdapterNew listItemOnlineQueryListAdapter;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {

        setContentView(R.layout.activity_online_query_list);
        // The back button's title is the translated text for the key "menu.queries".
        setActionBarBackButton(LanguageService.getValue(this, "menu.queries"), new ActionBack(this));

        ((TextView) findViewById(R.id.onlineQueryHeader)).setText(LanguageService.getValue(this, "onlineQuery.title"));
        ListView onlineQueryList = (ListView) findViewById(R.id.onlineQueryList);
        onlineQueryList.setOnItemClickListener(this);

        // The intent must carry this extra, because getItems() is called on the cast result below
        // with no null check.
        ResultTypeOnlineQuery resultTypeOnlineQuery = (ResultTypeOnlineQuery) getIntent().getSerializableExtra(ID_EXTRA_RESULT_TYPE_ONLINE_QUERY);

        listItemOnlineQueryListAdapter = new ListItemOnlineQueryListAdapterNew(this, resultTypeOnlineQuery.getItems());
        onlineQueryList.setAdapter(listItemOnlineQueryListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes the adapter's own items, and the cast expects each item to be a
            // ListItemOnlineQuery.
            new ActionShowAnaliticalQueryResultOnWebView(this, (ListItemOnlineQuery) listItemOnlineQueryListAdapter.getItem(position)).execute();
    }
}
