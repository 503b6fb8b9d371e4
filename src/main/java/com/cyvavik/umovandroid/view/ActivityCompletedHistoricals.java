/*
 * Lists completed activity historicals received as a serialized DataResult Intent extra, and
 * offers a delete item in the action bar. The list taken from that extra is given both to the
 * adapter and to ActionActivityCompletedHistoricalsDelete, and refreshAdapter notifies the adapter
 * of changes. onPrepareOptionsMenu retitles and re-icons the delete item from the language and
 * theme services each time the menu is prepared.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityCompletedHistoricalsDelete;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.adapter.CompletedHistoricalsAdapter;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivityCompletedHistoricals extends TTActionBarActivity {
    public static final String EXTRA_COMPLETED_HISTORICALS = "com.cyvavik.umovandroid.view.ActivityCompletedHistoricals.EXTRA_COMPLETED_HISTORICALS";
    /**
     * A position in the inflated menu, not an item id; onPrepareOptionsMenu relies on the delete
     * item being first.
     */
    private static final int MENU_DELETE_COMPLETED_HISTORICALS = 0;

    private ListView listView;
    private CompletedHistoricalsAdapter completedHistoricalsAdapter;

    /**
     * The same reference is handed to the adapter and to the delete action.
     */
    private List<ActivityHistorical> activityHistoricals;
    private void createList(){
        // The extra must be present and hold a DataResult; the cast is unchecked.
        activityHistoricals = ((DataResult<ActivityHistorical>) getIntent().getSerializableExtra(EXTRA_COMPLETED_HISTORICALS)).getQueryResult();

        completedHistoricalsAdapter = new CompletedHistoricalsAdapter(this, activityHistoricals);
        listView = (ListView) findViewById(R.id.activity_completed_historicals_list);
        listView.setAdapter(completedHistoricalsAdapter);

        listView.setOnItemClickListener(getListItemClickListener());
    }

    /**
     * Atualiza o adaptador, para mostrar novas alteracoes na lista.
     */
    public void refreshAdapter() {
        this.completedHistoricalsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_completed_historicals);
        setBackAction(new ActionBack(this));
        createList();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**Menu da action bar.*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_completed_historicals, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Any other item only reaches super, and true is returned either way.
        if (item.getItemId() == R.id.deleteCompletedHistoricals) {
            new ActionActivityCompletedHistoricalsDelete(this, activityHistoricals).execute();
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The localized "general.delete" text is passed through getTextWithThemePrimaryColor
        // before becoming the title.
        menu.getItem(MENU_DELETE_COMPLETED_HISTORICALS).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.delete")));
        // The icon resource is looked up by the name "icon_trash" in the theme's button icons
        // group.
        menu.getItem(MENU_DELETE_COMPLETED_HISTORICALS).setIcon(new ServiceProvider(this).getService(CustomThemeService.class).getDrawableIdByButtonsIconsGroup("icon_trash"));
        return(true);
    }

}
