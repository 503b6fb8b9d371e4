/*
 * Lists the stored photo records and offers three options-menu actions: capture another photo,
 * review the entered data, or finalize the activity. Each menu item's visibility compares the
 * photo counter with the current activity task's limits. Capture hides when the counter equals the
 * maximum; data check and finalize appear once the counter reaches the minimum. The back action
 * and the capture item both run ActionManagePhotoTips with the same arguments.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionCheckData;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask2PreConfirmation;
import com.cyvavik.umovandroid.action.ActionManagePhotoTips;
import com.cyvavik.umovandroid.adapter.PhotoHistoricalListAdapterNew;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityPhotoHistoricalListNew extends TTActionBarActivity {
	/**
	 * The adapter is built once on create from the photo records fetched here; nothing in this
	 * class rebuilds it.
	 */
	private void createList() {
		PhotoHistoricalListAdapterNew adapter = new PhotoHistoricalListAdapterNew(this, new MediaHistoricalService(this).getPhotosHistoricals());
		((ListView) findViewById(R.id.activity_photo_historical_list_new_list)).setAdapter(adapter);
	}

	private void setBackAction() {
		setBackAction(new ActionManagePhotoTips(this, true, false));
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_historical_list_new);

		setBackAction();
		createList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_photo_historical_list_new, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base result is ignored and true is always returned.
		super.onOptionsItemSelected(item);

		int itemId = item.getItemId();

		if (itemId == R.id.menu_activity_photo_historical_list_new_capture) {
			new ActionManagePhotoTips(this, true, false).executeSafety();
		} else if (itemId == R.id.menu_activity_photo_historical_list_new_check_data) {
			ActionCheckData actionCheckData = new ActionCheckData(this, ActivityCheckDataPreviousFlow.UNSPECIFIED, false);
			// The bypass flag for uncollected-activity validation is set before the check runs.
			actionCheckData.setByPassActivityValidationUncollected(true);
			actionCheckData.execute();
		} else if (itemId == R.id.menu_activity_photo_historical_list_new_finalize_activity) {
			new ActionFinalizeActivityTask2PreConfirmation(this, false).execute();
		}

		return true;
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This local shadows the inherited customThemeService field for the rest of the method.
		CustomThemeService customThemeService = new ServiceProvider(this).getService(CustomThemeService.class);

		menu.findItem(R.id.menu_activity_photo_historical_list_new_capture).setTitle(
			customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "listHistoricPictureActivity.action.capture") + "/" + LanguageService.getValue(this, "picture.action.draw")));
		// Uses equality with the maximum: with a maximum of 3, counter 2 shows capture and counter
		// 3 hides it.
		menu.findItem(R.id.menu_activity_photo_historical_list_new_capture).setVisible(
			PhotoManager.getInstance(this).getPhotoCounter() != TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount());

		menu.findItem(R.id.menu_activity_photo_historical_list_new_check_data).setTitle(
			customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.showSummaryOfInformedData")));
		// With a minimum of 2, counter 1 hides this item and counter 2 shows it; a minimum of 0
		// always shows it.
		menu.findItem(R.id.menu_activity_photo_historical_list_new_check_data).setVisible(
			PhotoManager.getInstance(this).getPhotoCounter() >= TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount());

		menu.findItem(R.id.menu_activity_photo_historical_list_new_finalize_activity).setTitle(
			customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.finalizeActivity")));
		menu.findItem(R.id.menu_activity_photo_historical_list_new_finalize_activity).setIcon(
			customThemeService.getDrawableIdByButtonsIconsGroup("icon_check"));
		// Same minimum rule as the data check, so both items appear together.
		menu.findItem(R.id.menu_activity_photo_historical_list_new_finalize_activity).setVisible(
			PhotoManager.getInstance(this).getPhotoCounter() >= TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount());

		return true;
	}
}
