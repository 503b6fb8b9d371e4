/*
 * Shows a list field's data-source rows as a table instead of check boxes: a bold header row of
 * field names, one row per entry of externalValues, and a count footer unless a feature toggle
 * turns it off. The check-box hooks are overridden to do nothing, so the selection always reads as
 * all false and getAnswerListValue yields no options. Cells matching the date pattern are shown in
 * the localized date format. refreshContent is empty, so the table is built once by createView and
 * never reloaded.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;

import java.util.Date;
import java.util.List;

public class TTMultipleListAsGridView extends TTMultipleList {

	/**
	 * Read once in the constructor; it sets the header cell colors.
	 */
	private final CustomTheme customTheme;

	private final DateFormatter dateFormatter = new DateFormatter();

	public TTMultipleListAsGridView(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, context, R.layout.ttmultiplelistasgrid,taskExecutionManager);

		customTheme = new CustomThemeService(context).getCustomTheme();
	}

	/**
	 * Always a new all-false array sized to the list, so every option reads as unchecked.
	 */
	@Override
	protected boolean[] getSelectedFlagsFromCheckBoxes() {
		return new boolean[getListSize()];
	}

	@Override
	protected void setSelectedFlagsToCheckBoxes() {
	}

	/**
	 * Will not add checkboxes when this field type is grid
	 */
	@Override
	protected void addCheckBoxesToContainerView(Activity activity, boolean focusFirst) {
	}

	/**
	 * Header row with one bold title cell per field name from the buffered data.
	 */
	private void addFieldsNames(Activity activity, TableLayout tableLayout) {
		TableRow tableRow = new TableRow(activity);

		for (String fieldName : getDataSource().getBufferedData().getFieldsNamesToShow()) {
			tableRow.addView(createTitleLabel(activity, fieldName, true));
		}
		tableLayout.addView(tableRow);
	}

	private void addValues(Activity activity, TableLayout tableLayout) {
		// One table row per entry of externalValues, in the order set by loadAvailableElements.
		for (List<String> values : externalValues) {
			TableRow tableRow = new TableRow(activity);

			for (String value : values) {
				View createTitleLabel = createTitleLabel(activity, value, false);
				tableRow.addView(createTitleLabel);
			}
			tableLayout.addView(tableRow);
		}
	}

	@Override
	public View createView(Activity activity, boolean focusFirst) {

		View view = super.createView(activity);

		// If there is a view to be populated
		// we add the grid rows
		if (isComponentViewCreated()) {
			TableLayout tableLayout = (TableLayout) view.findViewById(R.id.ttMultipleListGridTableView);

			addFieldsNames(activity, tableLayout);

			addValues(activity, tableLayout);

			// The footer is added unless the feature toggle disables it for grid section fields.
			FeatureToggleService featureToggleService = new FeatureToggleService(activity);
			if(!featureToggleService.getFeatureToggle().isDisableCounterFooterOnGridSectionField()){
				createCountElementsLabel(activity, tableLayout);
			}
		}

		return view;
	}

	private void createCountElementsLabel(Activity activity, TableLayout tableLayout) {
		TableRow tableRow = new TableRow(activity);
		String text = activity.getResources().getString(R.string.countElementsToFieldGrid);
		tableRow.addView(createTitleLabel(activity, text, true));
		// Counts descriptions, which for non-fake fields includes any appended none-of-previous
		// entry.
		tableRow.addView(createTitleLabel(activity, String.valueOf(descriptions.size()), true));
		tableLayout.addView(tableRow);
	}

	/**
	 * Title cells get the themed rectangle; data cells use the grid data drawable as background.
	 */
	private View createTitleLabel(Activity activity, String value, boolean title) {
		TextView textView = new TextView(activity);
		textView.setText(getElementValueFormatted(value));
		textView.setPadding(25, 25, 25, 25);
		textView.setTextColor(activity.getResources().getColor(R.color.black_1));
		if (title) {
			configureTitle(textView);
		} else {
			textView.setBackgroundResource(R.drawable.ttmultiplelistasgrid_data);
		}
		return textView;
	}

	/**
	 * Values in the database date pattern are converted to the locale's date format; other values
	 * are shown unchanged.
	 */
	private String getElementValueFormatted(String value) {
		if(dateFormatter.matchesWithDatePattern(value)){
			Date date = dateFormatter.convertStringDBFormatToDate(value);
			String formattedDate = dateFormatter.convertDateToStringLocalizedFormat(date);
			return formattedDate;
		}else{
			return value;
		}
	}

	/**
	 * Rectangle filled with the theme's primary color and a 1-pixel black border, with bold text
	 * in the theme's button group color.
	 */
	private void configureTitle(TextView textView) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setColor(customTheme.getComponentsPrimaryColor());
		shape.setStroke(1, ContextCompat.getColor(context,R.color.black_1));
		textView.setBackground(shape);
		textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
		textView.setTextColor(customTheme.getColorByButtonGroup(context));
	}

	@Override
	public void refreshContent() {
	}

}
