/*
 * Shows the sections of the current activity task as a list. Task data comes from the shared
 * TaskExecutionManager singleton; only the execution state arrives through the intent.
 * onCreateBusiness binds the views and reads the execution state. It then fills the location
 * header, collapses the app bar and attaches a SectionsAdapter to the recycler view. The options
 * menu offers a summary of informed data and finalizing the activity, and both are hidden when
 * every section is a consultation section. onStart asks the adapter to redraw its rows.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBackToActivities;
import com.cyvavik.umovandroid.action.ActionCheckData;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.adapter.materialdesign.SectionsAdapter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivitySections extends TTActionBarActivity
{
    /**
     * Intent extra key. Its value is read back with getSerializableExtra and cast to
     * ExecutionState.
     */
    public final static String ID_EXTRA_EXECUTION_STATE = "com.cyvavik.umovandroid.view.ActivitySectionsMD.executionState";

    /**
     * These are positions in the inflated menu, not item ids. onPrepareOptionsMenu reaches items
     * through them, so reordering items in menu_activity_sections_md would retitle and hide the
     * wrong entries.
     */
    private final static int MENU_CHECK_DATA = 0;
    private final static int MENU_FINALIZE_ACTIVITY_TASK = 1;

    private ImageView locationIcon;
    private TextView locationDescription;
    private ExecutionState executionState;
    private SectionsAdapter sectionsAdapter;
    private List<Section> currentSections;
    private AppBarLayout appbar;
    private MultimediaLinksService multimediaLinksService;
    private RecyclerView recyclerViewSections;

    /**
     * The second argument false skips the animation, so the header is already collapsed when the
     * list appears.
     */
    private void collapseToolbar()
    {
        appbar.setExpanded(false, false);
    }

    private void loadHeaderData()
    {
        // The image comes from the current task's icon URL, with the system's default location
        // image URL passed as the fallback.
        multimediaLinksService.setImageByUrlOrDefaultImage(systemParametersService.getSystemParameters().getUrlLocationImageDefault(),
                TaskExecutionManager.getInstance().getCurrentTask().getUrlIconDownload(), locationIcon, false, 0, 0, 0);

        locationDescription.setText(TaskExecutionManager.getInstance().getCurrentTask().getLocation().getDescription());
        customThemeParser.applyTextColorByButtonsGroup(locationDescription, false);

        // The header is hidden only when tasks are grouped by activity type and the type is found
        // and has header display turned off. If the id matches no type, the result is null and the
        // header stays visible.
        if (systemParametersService.getSystemParameters().isGroupsTasksByActivityType())
        {
            ActivityType activityType = new ActivityTypeService(this).retrieveById(
                    TaskExecutionManager.getInstance().getCurrentActivityTask().getActivityTypeId());

            if (activityType != null && !activityType.isShowHeaderDataLocationAndTask())
            {
                locationIcon.setVisibility(View.GONE);
                locationDescription.setVisibility(View.GONE);
            }
        }
    }

    private void showSections()
    {
        sectionsAdapter = new SectionsAdapter(this, currentSections, executionState);
        recyclerViewSections.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSections.setAdapter(sectionsAdapter);
    }

    /**
     * An empty section list returns true, which hides both menu actions. For [consultation, data
     * entry] the loop stops at the second section and returns false.
     */
    public boolean isAllSectionsAreConsultation()
    {
        boolean allSectionsAreConsultation = true;

        for (Section section : currentSections)
        {
            if (!section.isConsultationSection())
            {
                allSectionsAreConsultation = false;
                break;
            }
        }

        return allSectionsAreConsultation;
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_sections_md);

        setActionBarBackButton(TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription(), new ActionBackToActivities(this));

        multimediaLinksService = new MultimediaLinksService(this);

        locationIcon = findViewById(R.id.locationIcon);
        locationDescription = findViewById(R.id.locationDescription);
        appbar = findViewById(R.id.appbar);
        recyclerViewSections = findViewById(R.id.recyclerViewSections);

        // Missing extra yields null, which is handed to the adapter unchanged.
        executionState = (ExecutionState) getIntent().getSerializableExtra(ID_EXTRA_EXECUTION_STATE);

        // Must run before showSections and before the menu is prepared, since both read
        // currentSections.
        currentSections = TaskExecutionManager.getInstance().getCurrentSections();

        // Runs after the findViewById calls because it writes into locationIcon and
        // locationDescription.
        loadHeaderData();

        collapseToolbar();

        showSections();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_activity_sections_md, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The superclass result is ignored. True is returned for every item, matched or not.
        super.onOptionsItemSelected(item);

        int idMenu = item.getItemId();

        // Here items are matched by resource id, unlike onPrepareOptionsMenu, which uses
        // positions.
        if (idMenu == R.id.menu_activity_sections_md_finalize_activity_task)
            new ActionFinalizeActivityTask1PrePhotos(this).execute();
        else if (idMenu == R.id.menu_activity_sections_md_check_data)
            new ActionCheckData(this, ActivityCheckDataPreviousFlow.UNSPECIFIED, false).execute();

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        menu.getItem(MENU_CHECK_DATA).setTitle(LanguageService.getValue(this, "general.showSummaryOfInformedData"));
        menu.getItem(MENU_CHECK_DATA).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_collected_items"));

        menu.getItem(MENU_FINALIZE_ACTIVITY_TASK).setTitle(LanguageService.getValue(this, "general.finalizeActivity"));
        menu.getItem(MENU_FINALIZE_ACTIVITY_TASK).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_check"));

        // Each call walks the section list again. Both actions always share the same visibility.
        menu.getItem(MENU_CHECK_DATA).setVisible(!isAllSectionsAreConsultation());
        menu.getItem(MENU_FINALIZE_ACTIVITY_TASK).setVisible(!isAllSectionsAreConsultation());

        return true;
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Relies on onCreateBusiness having already created sectionsAdapter, otherwise this would
        // dereference null.
        sectionsAdapter.notifyDataSetChanged();
    }

}
