/*
 * Lists the guides held by GuideExtractor and runs ActionActivityGuideSelect for the one tapped.
 * The guides are read from GuideExtractor and then cleared there, so this screen takes them once.
 * The adapter is kept in a field so clicks can fetch the Guide at the tapped position.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityGuideSelect;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.adapter.GuideListAdapterNew;
import com.cyvavik.umovandroid.model.Guide;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivityGuidesNew extends TTActionBarActivity implements AdapterView.OnItemClickListener {

    private GuideListAdapterNew guideListAdapter;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState)
    {
        // Setting activity layout and support toolbar
        setContentView(R.layout.activity_guides);
        setBackAction(LanguageService.getValue(this, "menu.guide"), new ActionBack(this));


        // Getting and setting ListView
        ListView listView = (ListView) findViewById(R.id.listViewGuides);
        listView.setOnItemClickListener(this);

        // Reading must come before the clear on the next line; the local list is what the adapter
        // shows.
        List<Guide> guides = GuideExtractor.getGuides();
        GuideExtractor.clearGuides();

        guideListAdapter = new GuideListAdapterNew(this, guides);
        listView.setAdapter(guideListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's items, so the selected Guide is the tapped row.
        new ActionActivityGuideSelect(this, true, (Guide) guideListAdapter.getItem(position)).executeSafety();
    }
}
