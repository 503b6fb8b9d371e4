/*
 * Loads the list of search task and location fields and shows it in a themed dialog with a
 * RecyclerView. Pressing the apply button hands that list to a save action. The constructor reads
 * the custom theme once. doAction loads the fields and builds the adapter on the calling thread,
 * then on the UI thread inflates the layout, colours the title, binds the list, wires the button
 * and shows the dialog. The list and the dialog are kept in fields so the click listener can pass
 * the same list object that was given to the adapter, plus the dialog, to
 * ActionSaveSearchTaskAndLocationFields.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.adapter.SearchTaskAndLocationFieldsAdapter;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;

import java.util.List;

public class ActionShowSearchTaskAndLocationFields extends LinkedAction {

	/**
	 * Its primary component colour tints both the dialog title and the apply button background.
	 */
	private final CustomTheme customTheme;

	/**
	 * Assigned in showFields. The apply listener reads it only at click time, so it already refers
	 * to the shown dialog.
	 */
	private Dialog dialog;

	/**
	 * Set in doAction and read by the apply button listener, so the save action gets the same list
	 * instance that backs the adapter.
	 */
	private List<SearchTaskAndLocationField> searchTaskAndLocationFields;

	public ActionShowSearchTaskAndLocationFields(Activity activity) {
		super(activity);

		CustomThemeService customThemeService = new CustomThemeService(getActivity());
		customTheme = customThemeService.getCustomTheme();
	}

	private void addFields(View dialogLayout, SearchTaskAndLocationFieldsAdapter searchTaskAndLocationFieldsAdapter){
		RecyclerView searchTaskFields = dialogLayout.findViewById(R.id.searchTaskFields);
		// LinearLayoutManager with its default settings gives a single vertical list.
		searchTaskFields.setLayoutManager(new LinearLayoutManager(searchTaskFields.getContext()));  
		searchTaskFields.setAdapter(searchTaskAndLocationFieldsAdapter);
	}

	private void manageApplySettingsAdditional(View dialogLayout){
		Button applySettingsAdditional = dialogLayout.findViewById(R.id.applySettings);
		applySettingsAdditional.setText(getActivity().getString(R.string.navigationPageFieldsSave));
		// The button text comes from the navigation page save string, and its background is tinted
		// with the theme colour.
		setPaintedDrawable(applySettingsAdditional);
		applySettingsAdditional.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new save action is created on each click, receiving the current field list and
				// the open dialog.
				ActionSaveSearchTaskAndLocationFields searchTaskAndLocationFieldsAction =
						new ActionSaveSearchTaskAndLocationFields(getActivity(),
								searchTaskAndLocationFields, dialog);
				searchTaskAndLocationFieldsAction.execute();
			}
		});
	}

	private void setPaintedDrawable(Button button){
		Drawable drawable = ResourcesCompat.getDrawable(getActivity().getResources(),
						R.drawable.button_with_round_corners, null);
		// SRC_ATOP paints the theme colour only over the drawable's existing pixels, so the
		// rounded shape stays while its colour changes.
		drawable.setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
		button.setBackground(drawable);
	}

	private void setTitle(View dialogLayout) {
		TextView uMovTitle = dialogLayout.findViewById(com.google.firebase.R.id.title);
		uMovTitle.setText(getActivity().getString(R.string.searchSettingsHeader));
		uMovTitle.setTextColor(customTheme.getComponentsPrimaryColor());
	}

	private void showFields(View dialogLayout) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
		builder.setView(dialogLayout);
		dialog = builder.create();
		// Touching outside the dialog cancels it.
		dialog.setCanceledOnTouchOutside(true);
		// The built-in title is turned off before show(), since the inflated layout carries its
		// own title view.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	@Override
	public void doAction() {
		SearchTaskAndLocationFieldsService searchTaskAndLocationFieldsService =
				new SearchTaskAndLocationFieldsService(getActivity());
		searchTaskAndLocationFields =
				searchTaskAndLocationFieldsService.loadSearchTaskAndLocationFields();
		final SearchTaskAndLocationFieldsAdapter searchTaskAndLocationFieldsAdapter =
				new SearchTaskAndLocationFieldsAdapter(searchTaskAndLocationFields);
		// Only the view work is posted to the UI thread. Loading the fields and creating the
		// adapter happen on the caller's thread before this.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LayoutInflater layoutInflater = getActivity().getLayoutInflater();
				// Inflated with no parent because the AlertDialog becomes the container through
				// setView.
				View dialogLayout = layoutInflater.inflate(R.layout.search_task_fields, null);
				setTitle(dialogLayout);
				addFields(dialogLayout, searchTaskAndLocationFieldsAdapter);
				manageApplySettingsAdditional(dialogLayout);
				// The dialog is created and shown last, after the title, list and button are set
				// up.
				showFields(dialogLayout);
			}
		});
	}

	@Override
	public void undoAction() {}

	@Override
	public void saveStateForRestore() {}
}
