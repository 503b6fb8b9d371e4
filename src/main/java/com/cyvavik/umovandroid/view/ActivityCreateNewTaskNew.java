/*
 * Offers two ways to begin a new task: creating a new location, when the system parameters allow
 * it, or searching existing locations by description with a chosen search mode. onCreateBusiness
 * sets the back action, builds the create-location row, inserts the description box and
 * search-mode list into the search container, and replaces the inline search button with a
 * floating action button. Clicks on the create row, its icon or its label run
 * ActionCreationNewLocationByActivityTemplateOrNormalFlow. The search views and the menu item lead
 * to searchLocation, which runs ActionActivityCreateNewTask with the trimmed text and the mode.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityCreateNewTask;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionCreationNewLocationByActivityTemplateOrNormalFlow;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.LocationSearchMode;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCreateNewTaskNew extends TTActionBarActivity implements View.OnClickListener {
    private TTUniqueListNew searchMode;
    private TTTextBoxNew locationDescription;

    @Override
    public void onClick(View view) {
        // The create and search areas each register three view ids, so tapping the container, the
        // icon or the label does the same thing.
        int viewId = view.getId();

        if ((viewId == R.id.create_location_button) ||
                (viewId == R.id.activity_create_new_task_new_create_location_icon) ||
                (viewId == R.id.activity_create_new_task_new_create_location_description)) {
            createNewLocation();
        } else if ((viewId == R.id.search_clickable_container) ||
                (viewId == R.id.activity_create_new_task_new_search_description) ||
                (viewId == R.id.activity_create_new_task_new_search_icon)) {
            searchLocation(view);
        }
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_new_task_new);
        setBackAction(LanguageService.getValue(getActivity(), "listTasks.action.includeTask"), new ActionBack(this));
        addNewLocationField();
        addSearchField();
        manageSearchButton();
    }

    private void addNewLocationField() {
        SystemParameters systemParameters = new SystemParametersService(this).getSystemParameters();
        View containerCreateLocation = findViewById(R.id.activity_create_new_task_new_create_location_container);
        // When locations cannot be created, the whole row is hidden and no click listeners are
        // attached.
        int visibility = systemParameters.canCreateLocation() ? View.VISIBLE : View.GONE;
        containerCreateLocation.setVisibility(visibility);

        if (visibility == View.GONE) {
            return;
        }

        LinearLayout button = (LinearLayout) findViewById(R.id.create_location_button);
        button.setOnClickListener(this);

        ImageView icon = (ImageView) findViewById(R.id.activity_create_new_task_new_create_location_icon);
        icon.setImageResource(R.drawable.icon_add_mask);
        icon.setOnClickListener(this);

        // The add icon is tinted with the theme's primary component color. SRC_ATOP keeps the
        // icon's shape and replaces its color.
        icon.setColorFilter(this.getCustomThemeService().getComponentsPrimaryColorInARGB(), PorterDuff.Mode.SRC_ATOP);

        TextView description = (TextView) findViewById(R.id.activity_create_new_task_new_create_location_description);
        description.setText(LanguageService.getValue(this, "includeNewTask.radioCreateNewLocal"));
        description.setOnClickListener(this);
    }

    private void addSearchField() {
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.activity_create_new_task_new_search_container);

        // The description box is inserted at index 0 and the mode list at index 1, so both sit
        // above whatever the layout already holds in this container.
        locationDescription = new TTTextBoxNew(LanguageService.getValue(this, "screen.includeNewTask.locationDescription"), true, 100, "A", null);

        viewGroup.addView(locationDescription.createView(this, false), 0);

        List<SimpleModel> searchModeDataSource = new ArrayList<>();
        // Mode ids "0" and "1" are what searchLocation parses back into ALL_FIELDS and
        // ID_OR_DESCRIPTION.
        searchModeDataSource.add(new SimpleModel("0", LanguageService.getValue(this, "screen.includeNewTask.full"), ""));
        searchModeDataSource.add(new SimpleModel("1", LanguageService.getValue(this, "screen.includeNewTask.idAndDescription"), ""));

        searchMode = new TTUniqueListNew(LanguageService.getValue(this, "screen.includeNewTask.searchBy"), this, searchModeDataSource, null, true, false);
        // The first mode is preselected, so the list starts with the full search.
        searchMode.setAnswerWithoutSectionField(0, searchModeDataSource.get(0).toString());

        viewGroup.addView(searchMode.createView(this, false), 1);
    }

    private void manageSearchButton() {
        LinearLayout searchClickableContainer = (LinearLayout) findViewById(R.id.search_clickable_container);
        LinearLayout containerFABs = (LinearLayout) findViewById(R.id.fabs);
        // The inline search container is hidden and the floating button container shown, with the
        // check icon on the confirm-search button.
        searchClickableContainer.setVisibility(View.GONE);
        containerFABs.setVisibility(View.VISIBLE);

        int buttonId = R.id.confirmSearchLocation;
        String iconName = "icon_check";
        configureFloatingActionButtonOnView(buttonId, iconName);
    }

    private void createNewLocation() {
        new ActionCreationNewLocationByActivityTemplateOrNormalFlow(getActivity(), false).execute();
    }

    /**
     * The view argument is not used, so the no-argument overload can pass null.
     */
    public void searchLocation(View view) {
        String locationDescriptionText = locationDescription.getAnswer().trim();

        LocationSearchMode locationSearchMode = null;

        // A non-empty answer other than "0" or "1" matches no case and leaves the mode null.
        if (!searchMode.getAnswer().isEmpty()) {
            switch (Integer.parseInt(searchMode.getAnswer())) {
                case 0:
                    locationSearchMode = LocationSearchMode.ALL_FIELDS;
                    break;
                case 1:
                    locationSearchMode = LocationSearchMode.ID_OR_DESCRIPTION;
                    break;
            }
        } else {
            //se não for forçado o enviando o tipo de pesquisa (full,idAndDescription), a pesquisa será sempre full.
            locationSearchMode = LocationSearchMode.ALL_FIELDS;
        }
        new ActionActivityCreateNewTask(this, 1, locationDescriptionText, locationSearchMode).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_create_new_task_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int id = item.getItemId();
        if (id == R.id.menu_activity_create_new_task_new_search) {
            searchLocation();
        }

        return true;
    }

    /**
     * The search menu item is always hidden, though onOptionsItemSelected still handles it.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_activity_create_new_task_new_search);
        menuItem.setVisible(false);
        return true;
    }

    private void searchLocation() {
        searchLocation(null);
    }
}
