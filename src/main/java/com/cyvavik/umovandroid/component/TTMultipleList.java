/*
 * Shows a list field's options as a column of check boxes that can be ticked in any combination,
 * with a select-all/deselect-all label and, when configured, a trailing "none of the previous"
 * row. Options come from the field's data source, reordered by
 * DatasetColumnOrderOrShuffleOnListFieldManager, or, for fake fields, from the descriptions and
 * codes given to the constructor. The selection lives in selectedFlags, indexed like getCodes().
 * setAnswer fills it by matching codes, and updateCheckBoxesValues copies it onto the boxes on the
 * main thread, while getSelectedFlagsFromCheckBoxes reads the boxes back once componentUpdated is
 * set. createView must run before the check-box methods, because it looks up checkBoxContainer and
 * selectAllLabel, which they use.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Component which will show a list with multiple choice option. The visual
 * component is a list of checkbox. Can be override to create another possible
 * implementation.
 */
public class TTMultipleList extends TTList {

	/**
	 * Parallel lists filled by loadAvailableElements: position i in codes, descriptions and
	 * objectsIds describes the same option, and with the none-of-previous option configured each
	 * list ends with its extra entry.
	 */
	protected List<String> codes;
	protected List<String> descriptions;
	protected List<String> objectsIds;
	/**
	 * Rows of extra column values from the data source in the manager's order; this class only
	 * assigns them.
	 */
	protected List<List<String>> externalValues;

	protected Context context;
	protected LinearLayout checkBoxContainer;
	/**
	 * One flag per option, aligned with getCodes(); null until setAnswer or
	 * getSelectedFlagsFromCheckBoxes creates it.
	 */
	protected boolean[] selectedFlags;
	private TextView selectAllLabel;
	/**
	 * True when every box among the first checkBoxCount rows is checked; it decides whether a
	 * click on the label selects or deselects all.
	 */
	private boolean allSelected;
	/**
	 * Number of leading rows covered by select-all and the all-checked test; it leaves out the
	 * last row when the none-of-previous option is shown.
	 */
	private int checkBoxCount;
	private Activity activity;
	/**
	 * Caller-supplied options, used instead of the data-source lists when the field is a fake
	 * field.
	 */
	private List<String> fakeDescriptions;
	private List<String> fakeCodes;

	public TTMultipleList(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		this(field,context, R.layout.ttmultiplelist_new, taskExecutionManager);

	}

	/**
	 * Options are loaded right after the parent constructor, so codes and descriptions exist
	 * before any view is built.
	 */
	public TTMultipleList(Field field, Context context, int i, TaskExecutionManager taskExecutionManager) {
		super(field, i, context,taskExecutionManager);
		this.context = context;
		loadAvailableElements();
	}

	public TTMultipleList(String nameLabel, Context context, List<String> descriptions, List<String> codes, TaskExecutionManager taskExecutionManager) {
		this(new Field(true, nameLabel, true, 0, "L"), context, R.layout.ttmultiplelist_new, descriptions, codes, taskExecutionManager);
	}

	/**
	 * The chained constructor still loads data-source options; the fake lists are stored
	 * afterwards. With null codes, the codes are the description positions, e.g. descriptions [A,
	 * B, C] give codes ["0", "1", "2"].
	 */
	public TTMultipleList(Field field, Context context, int i, List<String> descriptions, List<String> codes, TaskExecutionManager taskExecutionManager) {
		this(field, context, i,taskExecutionManager);
		this.fakeDescriptions = descriptions;
		if(codes == null){
			createFakeCodes(descriptions);
		}else{
			this.fakeCodes = codes;
		}
	}

	/**
	 * Appends a pseudo option with code and object id "-1" at the end of the lists; the click and
	 * select-all logic treat the last row as this option.
	 */
	private void addNoneOfPreviousOptionWhenConfigurated() {
		if(super.field.isShowNoneOfPreviousOption()) {
			codes.add("-1");
			descriptions.add(LanguageService.getValue(activity, "general.noneOfPreviousOption"));
			objectsIds.add("-1");
		}
	}

	/**
	 * Null descriptions produce an empty code list.
	 */
	private void createFakeCodes(List<String> descriptions) {
		fakeCodes = new ArrayList<String>();
		if (descriptions == null){
			descriptions = new ArrayList<String>();
		}
		for (int i = 0; i < descriptions.size(); i++) {
			fakeCodes.add(String.valueOf(i));
		}
	}

	/**
	 * Clears only the first checkBoxCount rows, so a none-of-previous row keeps its state; the
	 * notifications fire once per box.
	 */
	private void deselectAll() {
		selectAllLabel.setText(R.string.selectAll);
		allSelected = false;
		for (int i=0; i < checkBoxCount; i++){
			CheckBox checkBox = (CheckBox) checkBoxContainer.getChildAt(i).findViewById(R.id.ttMultipleListItemCheckBox);
			checkBox.setChecked(false);
			updateCheckBoxImage(checkBox);
			doNotifications();
		}
	}

	private void doNotifications() {
		notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	@Override
	public boolean isMediaType() {
		return false;
	}

	@Override
	public View createView(Activity activity, boolean focusFirst) {

		View view = super.createView(activity);

		// If there is a view to be populated
		// we add all check boxes or a text indicating that the list is empty
		if (isComponentViewCreated()) {
			// The activity is stored only here; until then, addTextViewWhenEmptyList and
			// refreshContent skip their UI work.
			this.activity = activity;
			checkBoxContainer = (LinearLayout) view.findViewById(R.id.ttMultipleListLayoutCheckBoxes);

			selectAllLabel = (TextView) view.findViewById(R.id.txtSelectAllOptions);

			// An empty list gets the message row; otherwise the rows are built first and the
			// stored flags applied to them.
			if(!addTextViewWhenEmptyList()){
				addCheckBoxesToContainerView(activity, focusFirst);

				updateCheckBoxesValues();
			}

		}
		return view;
	}

	/**
	 * Inflates one row per option; listeners are attached only for editable fields. The select-all
	 * listener is set again on each iteration, replacing the previous identical one.
	 */
	protected void addCheckBoxesToContainerView(final Activity activity, boolean focusFirst) {
		checkBoxContainer.removeAllViewsInLayout();

		allSelected = false;
		for (int i = 0; i < getListSize(); i++) {

			View itemView = layoutInflater.inflate(R.layout.ttmultiple_list_new_item, null);

			final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.ttMultipleListItemCheckBox);
			final Button textView = (Button) itemView.findViewById(R.id.ttMultipleListItemDescription);

			if (field.isEditable()) {
				checkBox.setAlpha(1f);

				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// A tap on the description has to toggle the box by hand; a tap on the box
						// itself is toggled by the widget before its listener runs.
						checkBox.setChecked(!checkBox.isChecked());

						// Must follow the toggle, so that a freshly checked none-of-previous row
						// clears the other rows.
						uncheckedCheckboxSelectedWhenSelectedNonePrevious();

						updateCheckBoxImage(checkBox);
						doNotifications();

					}
				});

				checkBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						uncheckedCheckboxSelectedWhenSelectedNonePrevious();

						updateCheckBoxImage(checkBox);
						doNotifications();
					}
				});


				selectAllLabel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// While the none-of-previous row is checked, the label only moves focus to
						// that row and leaves the selection unchanged.
						if (field.isShowNoneOfPreviousOption()) {
							CheckBox checkBoxWithNoneOfPrevious = (CheckBox) checkBoxContainer.getChildAt(checkBoxContainer.getChildCount() - 1).findViewById(R.id.ttMultipleListItemCheckBox);
							if (checkBoxWithNoneOfPrevious.isChecked()) {
								checkBoxWithNoneOfPrevious.requestFocus();
							} else {
								evaluateSelection();
							}
						} else {
							evaluateSelection();

						}
					}
				});
			} else {
				// Read-only fields hide select-all and either dim the boxes and make them
				// unclickable or hide them.
				selectAllLabel.setVisibility(View.GONE);
				if(field.isShowCheckIconOnNotEditableMultipleList()) {
					checkBox.setAlpha(0.5f);
					textView.setTextColor(ContextCompat.getColor(context,R.color.gray_5));
					checkBox.setClickable(false);
				}else{
					checkBox.setVisibility(View.GONE);
				}
			}

			textView.setText(getDescriptions().get(i));

			if(i == 0){
				setFocus(checkBox, focusFirst);
			}

			checkBoxContainer.addView(itemView);

			// Recomputed after each added row; it ends as the row count, minus one for the
			// none-of-previous row, e.g. 3 options plus none-of-previous give 3.
			if(field.isShowNoneOfPreviousOption()){
				checkBoxCount = checkBoxContainer.getChildCount() - 1;
			}else{
				checkBoxCount = checkBoxContainer.getChildCount();

			}

			// Runs after each row is added, so the label and allSelected follow the rows built so
			// far.
			verifyIfAllFieldsIsChecked();
		}
	}

	/**
	 * Returns true for an empty list even when no message can be shown because no activity is
	 * stored yet. The message, which depends on editability, replaces the container's contents on
	 * the UI thread.
	 */
	protected boolean addTextViewWhenEmptyList() {
		if(getListSize() > 0){
			return false;
		}else{

			if(activity != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						checkBoxContainer.removeAllViewsInLayout();
						View itemView = layoutInflater.inflate(R.layout.ttmultiple_list_new_item, null);
						TextView textViewEmptyList = (TextView) itemView.findViewById(R.id.ttMultipleListItemMessageWhenEmptyList);

						textViewEmptyList.setVisibility(View.VISIBLE);

						if(getSectionField().isEditable()){
							textViewEmptyList.setText(context.getResources().getString(R.string.emptyFieldListValuesEditable));
						}else{
							textViewEmptyList.setText(context.getResources().getString(R.string.emptyFieldListValuesNotEditable));
						}

						checkBoxContainer.addView(itemView);
					}
				});
			}

			return true;
		}
	}

	private void evaluateSelection() {
		if(allSelected){
			deselectAll();
		}else{
			selectAll();
		}
	}

	/**
	 * Since multiple choice fields use answer from check boxes this method
	 * returns empty.
	 */
	@Override
	public String getAnswerExternalValue() {
		return "";
	}

	/**
	 * Since multiple choice fields use answer from check boxes this method
	 * returns empty.
	 */
	@Override
	public String getAnswer() {
		return "";
	}

	/**
	 * Since multiple choice fields use answer from check boxes this method
	 * does nothing.
	 */
	@Override
	public void setAnswer(String answer) {
	}

	/**
	 * Adds a SimpleModel with code and description for each checked index; flags beyond the array
	 * length count as unchecked.
	 */
	@Override
	public List<SimpleModel> getAnswerListValue() {
		List<SimpleModel> options = new ArrayList<SimpleModel>();

		boolean[] flags = getSelectedFlagsFromCheckBoxes();
		for (int i = 0; i < getListSize(); i++) {
			if ((i < flags.length) && flags[i]) {
				SimpleModel option = new SimpleModel();
				option.setAlternativeId(getCodes().get(i));
				option.setDescription(getDescriptions().get(i));
				
				/** Quando o campo é fake, não há objectId, portanto não deve ser inserido */
				if(!getSectionField().isFakeField()){
					option.setObjectId(getObjectsIds().get(i));
				}
				
				options.add(option);
			}
		}
		return options;
	}

	/**
	 * Fake fields use the caller's lists; other fields use the loaded ones.
	 */
	protected List<String> getCodes() {
		return (getSectionField().isFakeField() ? fakeCodes : this.codes);
	}

	protected List<String> getDescriptions() {
		return (getSectionField().isFakeField() ? fakeDescriptions : this.descriptions);
	}

	@Override
	public String getFormattedListElementsWithAnswer() {
		StringBuilder descriptionBuild = new StringBuilder();
		boolean[] selectedFlagsFromCheckBoxes = getSelectedFlagsFromCheckBoxes();
		for (int i = 0; i < getListSize(); i++) {
			if(i == 0){
				descriptionBuild.append('\n');
			}
			if ((i < selectedFlagsFromCheckBoxes.length) && selectedFlagsFromCheckBoxes[i]) {
				descriptionBuild.append("[x] ");
				descriptionBuild.append(getDescriptions().get(i));
			} else {
				descriptionBuild.append("[  ] ");
				descriptionBuild.append(getDescriptions().get(i));
			}
			if (i +1 < getListSize()) {
				descriptionBuild.append('\n');
			}
		}
		return descriptionBuild.toString();
	}

	/**
	 * The size is taken from the codes; descriptions are indexed up to the same bound, so both
	 * lists must have equal length.
	 */
	protected int getListSize() {
		return getCodes().size();
	}

	/**
	 * Fake fields get a new empty Vector on each call.
	 */
	protected List<String> getObjectsIds() {
		if(getSectionField().isFakeField()){
			return new Vector<String>();
		}else{
			return this.objectsIds;
		}
	}

	protected boolean isSectionFieldWithStructuralFunctionPaymentSplit() {
		return getSectionField().isStructuralFunctionPaymentSplit();
	}

	/**
	 * Replaces all four lists from the buffered data, with a null ListableObject treated as empty,
	 * and then appends the none-of-previous option; runs from the constructor and from
	 * refreshContent.
	 */
	private void loadAvailableElements() {
		ListableObject listableObject = getDataSource().getBufferedData().toListableObject();
		if(listableObject == null){
			listableObject = new ListableObject();
		}

		DatasetColumnOrderOrShuffleOnListFieldManager orderOrShuffleManager = new DatasetColumnOrderOrShuffleOnListFieldManager(field, listableObject.getListIdentifiers(), listableObject.getListValues(), listableObject.getListObjectIds(), listableObject.getOrderColumnValues(), listableObject.getExternalValuesList());
		orderOrShuffleManager.doOrder();

		this.codes = orderOrShuffleManager.getOrderedIdentifiers();
		this.descriptions = orderOrShuffleManager.getOrderedValues();
		this.objectsIds = orderOrShuffleManager.getOrderedObjectsIds();
		this.externalValues = orderOrShuffleManager.getExternalValuesList();

		addNoneOfPreviousOptionWhenConfigurated();
	}

	/**
	 * Load all datasourcing options and set to it the original answer.
	 */
	@Override
	public void refreshContent() {
		// The selection is read before reloading and matched by code and description against the
		// reloaded list.
		List<SimpleModel> previousAnswer = getAnswerListValue();
		super.refreshContent();
		loadAvailableElements();

		setAnswer(previousAnswer, true);
		// Without a stored activity only selectedFlags is updated; otherwise the rows are rebuilt
		// on the UI thread, so added or removed options show.
		if(activity != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(getListSize() > 0){
						addCheckBoxesToContainerView(activity, false);
						updateCheckBoxesValues();
					}
				}
			});
		}
	}

	private void resetAnswer() {
		// We set selected check boxes based on the original answer.
		setAnswer(getAnswerListValue(), true);
	}

	/**
	 * Checks only the first checkBoxCount rows, leaving any none-of-previous row alone.
	 */
	private void selectAll() {
		selectAllLabel.setText(R.string.deselectAll);
		allSelected = true;
		for (int i=0; i < checkBoxCount; i++){
			CheckBox checkBox = (CheckBox) checkBoxContainer.getChildAt(i).findViewById(R.id.ttMultipleListItemCheckBox);
			checkBox.setChecked(true);
			updateCheckBoxImage(checkBox);
			doNotifications();
		}
	}

	/**
	 * Stores the selected flags and, when the list is not empty, applies them
	 * to the check boxes.
	 */
	private void setSelectedFlags(final boolean[] selectedFlags) {
		this.selectedFlags = selectedFlags;
		if(getListSize() > 0){
			updateCheckBoxesValues();
		}
	}

	/**
	 * When the trailing none-of-previous row is checked, unchecks every other row and dims the
	 * select-all label; otherwise restores the label's full opacity.
	 */
	private void uncheckedCheckboxSelectedWhenSelectedNonePrevious() {
		if(super.field.isShowNoneOfPreviousOption()){
			CheckBox checkboxSelected = (CheckBox) checkBoxContainer.getChildAt(checkBoxContainer.getChildCount() - 1).findViewById(R.id.ttMultipleListItemCheckBox);

			if(checkboxSelected.isChecked()){
				for (int i=0; i < checkBoxContainer.getChildCount() -1; i++){
					CheckBox checkBox = (CheckBox) checkBoxContainer.getChildAt(i).findViewById(R.id.ttMultipleListItemCheckBox);
					checkBox.setChecked(false);
					updateCheckBoxImage(checkBox);
				}
				verifyIfAllFieldsIsChecked();

				selectAllLabel.setAlpha(0.5f);
			}else{
				selectAllLabel.setAlpha(1f);
			}
		}
	}

	/**
	 * Checked boxes get the true icon on the theme's primary color (editable) or gray; unchecked
	 * ones are white and, when read-only, dimmed. The final check keeps the label in step after
	 * each change.
	 */
	private void updateCheckBoxImage(CheckBox checkBox) {
		if(checkBox.isChecked()){
			checkBox.setAlpha(1f);
			checkBox.setButtonDrawable(R.drawable.icon_boolean_true);
			if(field.isEditable()) {
				checkBox.setBackgroundColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
			}else{
				checkBox.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_2));
			}
		}else{
			checkBox.setBackgroundColor(Color.WHITE);
			checkBox.setButtonDrawable(R.drawable.icon_option_not_selected);
			if(field.isEditable()) {
				checkBox.setAlpha(1f);
			}else{
				checkBox.setAlpha(0.5f);
			}
		}
		verifyIfAllFieldsIsChecked();
	}

	/**
	 * Views are only touched on the main thread: the flags are applied at once there, otherwise
	 * posted to the main looper. componentUpdated stays false until the post runs, so
	 * getSelectedFlagsFromCheckBoxes returns the stored flags rather than reading boxes that are
	 * not yet updated.
	 */
	private void updateCheckBoxesValues() {
		if(checkBoxContainer != null){
			if(selectedFlags != null) {
				if(Looper.getMainLooper().getThread() == Thread.currentThread()){
					setSelectedFlagsToCheckBoxes();
					componentUpdated = true;
				}else{
					componentUpdated = false;

					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							setSelectedFlagsToCheckBoxes();
							componentUpdated = true;
						}
					});
				}
			}
		}
	}

	/**
	 * Stops at the first unchecked box; with checkBoxCount at 0 the loop does nothing, and the
	 * label reads deselect-all.
	 */
	private void verifyIfAllFieldsIsChecked() {
		boolean isAllFields = true;
		for (int i=0; i < checkBoxCount; i++){
			CheckBox checkBox = (CheckBox) checkBoxContainer.getChildAt(i).findViewById(R.id.ttMultipleListItemCheckBox);

			if(!checkBox.isChecked()){
				isAllFields = false;
				break;
			}
		}

		if(isAllFields){
			selectAllLabel.setText(R.string.deselectAll);
			allSelected = true;
		}else{
			selectAllLabel.setText(R.string.selectAll);
			allSelected = false;
		}
	}

	/**
	 * Refreshes and returns the shared selectedFlags array itself. Payment-split sections report
	 * every option as selected; otherwise the boxes are read only when the view exists and
	 * componentUpdated is true, and rows past the array length are ignored.
	 */
	protected boolean[] getSelectedFlagsFromCheckBoxes() {
		if (selectedFlags == null) {
			selectedFlags = new boolean[getListSize()];
		}

		if(isSectionFieldWithStructuralFunctionPaymentSplit()){
			for(int i = 0; i < selectedFlags.length; i++){
				selectedFlags[i] = true;
			}
		} else if (checkBoxContainer != null && componentUpdated) {
			for (int i = 0; i < checkBoxContainer.getChildCount(); ++i) {

				if(i < selectedFlags.length){
					CheckBox checkBox = (CheckBox) checkBoxContainer.getChildAt(i).findViewById(R.id.ttMultipleListItemCheckBox);
					selectedFlags[i] = checkBox.isChecked();
				}
			}
		}

		return selectedFlags;
	}

	/**
	 * Marks the check boxes whose codes match the options of the given
	 * expression value. When the value cannot be read, the answer is cleared.
	 */
	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
		try {
			// The JSON form is recorded first; any failure, including from toList, resets it to
			// empty and clears the answer.
			setLastValueSettedByValueExpressions(expressionValue.toJsonString());
			List<SimpleModel> optionsFromGraphic = expressionValue.toList();
			// Matches on code alone, so the descriptions in the expression are ignored.
			setAnswer(getSimpleModels(optionsFromGraphic), false);
		} catch (Exception exception) {
			setLastValueSettedByValueExpressions("");
			setAnswer("", "", new ArrayList<SimpleModel>());
		}
	}

	/**
	 * A single option whose id contains "@" is split into one option per part, e.g. "3@7" gives
	 * two options for "3" and "7"; trailing empty parts are dropped by String.split.
	 */
	private List<SimpleModel> getSimpleModels(List<SimpleModel> optionsFromGraphic) {
		if(optionsFromGraphic.size() == 1){
			String firstAlternativeId = optionsFromGraphic.get(0).getAlternativeId();
			if(firstAlternativeId.contains("@")){
				optionsFromGraphic = getIdsSeparatedByAt(firstAlternativeId);
			}
		}
		return optionsFromGraphic;
	}

	private List<SimpleModel> getIdsSeparatedByAt(String firstAlternativeId) {
		String[] split = firstAlternativeId.split("@");
		List<SimpleModel> options = new ArrayList<>(split.length);
		for(String str:split){
			options.add(new SimpleModel(str, "", ""));
		}
		return options;
	}

	/**
	 * Only listValue is used, matched on both code and description.
	 */
	@Override
	public void setAnswer(String answer, String answerExternalValue,List<SimpleModel> listValue) throws FieldManipulationException {
		setAnswer(listValue, true);
	}

	/**
	 * Builds a new flag array the size of the current list: index i is set when any given option
	 * has code i and, with checkDescription, also description i; e.g. codes ["1", "2"] and an
	 * option with code "2" give [false, true]. An empty list yields an empty array and shows the
	 * empty-list message.
	 */
	private void setAnswer(List<SimpleModel> listValue, boolean checkDescription) {
		List<String> currentCodes = getCodes();
		List<String> decriptions = getDescriptions();

		int omrMultipleListSize = getListSize();
		final boolean[] selecteds = new boolean[omrMultipleListSize];
		if (!addTextViewWhenEmptyList()) {
			for (int i = 0; i < omrMultipleListSize; i++) {
				String code = currentCodes.get(i);
				String description = decriptions.get(i);

				for (SimpleModel language : listValue) {
					if (checkDescription) {
						if (language.getAlternativeId().equals(code) && language.getDescription().equals(description)) {
							selecteds[i] = true;
							break;
						}
					} else {
						if (language.getAlternativeId().equals(code)) {
							selecteds[i] = true;
							break;
						}
					}
				}
			}
		}

		
		setSelectedFlags(selecteds);
	}

	/**
	 * Covers every row, including none-of-previous; payment-split sections check all rows, and
	 * rows past the array length are unchecked. The last call clears the other rows if
	 * none-of-previous ended up checked.
	 */
	protected void setSelectedFlagsToCheckBoxes() {
		for (int i = 0; i < checkBoxContainer.getChildCount(); ++i) {
			CheckBox checkBox = (CheckBox) checkBoxContainer.getChildAt(i).findViewById(R.id.ttMultipleListItemCheckBox);
			
			if(isSectionFieldWithStructuralFunctionPaymentSplit()){
				checkBox.setChecked(true);
			}else{
				checkBox.setChecked(((i < selectedFlags.length) ? selectedFlags[i] : false));
			}
			
			verifyIfAllFieldsIsChecked();
			updateCheckBoxImage(checkBox);
		}

		uncheckedCheckboxSelectedWhenSelectedNonePrevious();
	}
}
