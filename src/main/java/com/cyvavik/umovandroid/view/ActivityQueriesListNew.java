/*
 * Shows a fixed list of query options built by QueryListAdapter. A tap on the first row runs
 * ActionShowAnalyticalQuery, and a tap on the second passes the custom fields read from the
 * "customFields" intent extra to ActionViewCustomField.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionShowAnalyticalQuery;
import com.cyvavik.umovandroid.action.ActionViewCustomField;
import com.cyvavik.umovandroid.adapter.QueryListAdapter;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivityQueriesListNew extends TTActionBarActivity implements AdapterView.OnItemClickListener
{
	private List<CustomFieldImpl>	customFields;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_queries);
		this.setBackAction(LanguageService.getValue(this, "menu.queries"), new ActionBack(this));
		ListView list = (ListView) findViewById(R.id.listViewQueries);
		list.setOnItemClickListener(this);
		list.setAdapter(new QueryListAdapter(this));

		// Carrega os custom fields
		customFields = (List<CustomFieldImpl>) getIntent().getSerializableExtra("customFields");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions follow the row order of QueryListAdapter; any other position does nothing.
		switch (position)
		{
			case 0:
				new ActionShowAnalyticalQuery(ActivityQueriesListNew.this).execute();
				break;
			case 1:
				ActionViewCustomField action = new ActionViewCustomField(ActivityQueriesListNew.this, customFields);
				action.executeSafety();
				break;
		}
	}
}
