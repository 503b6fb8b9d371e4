/*
 * Presents a field as a ranking of the options loaded from its data source, keeping the chosen
 * ranks in a TreeMap keyed by zero-based rank position. The constructor orders the identifiers,
 * descriptions and object ids once. createView then builds one row per option, shows any stored
 * ranks and dims the values when the ranking is full. A tap on an editable row runs
 * ActionTTRankingListShowListData, which reports back through setAnswerOnSelectRankingValue. Row
 * views in valueViews share their index with identifiers, and every row lookup relies on that.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionTTRankingListShowListData;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class TTRankingList extends TTList {
	/**
	 * Keys are zero-based rank positions, so iteration runs from first to last rank; a value is
	 * moved to a new rank by removing its old entry first.
	 */
	private TreeMap<Integer, SimpleModel> answers;
	private LinearLayout optionsContainer;
	private ImageButton clearAnswerButton;
	/**
	 * Filled by addRankingOptions with one value TextView per option, in identifier order; it
	 * stays empty until a view is created.
	 */
	private final List<TextView> valueViews = new ArrayList<>();

    private List<String> objectsIds;
	private List<String> identifiers;
	private List<String> descriptions;

	public TTRankingList(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.ttrankinglist, context, taskExecutionManager);
		// Runs here so that the lists and the answer map exist before createView or setAnswer can
		// use them.
		loadAvailableElements();
	}

	private void addRankingClearAnswerEvent(){
        clearAnswerButton.setOnClickListener(v -> TTRankingList.this.clearRankingAnswers());
	}

	private void addRankingOptions(){
		// A recreated view would otherwise add a second set of rows, and valueViews is cleared so
		// that its indexes again match identifiers.
		optionsContainer.removeAllViewsInLayout();

		valueViews.clear();

		for(int i = 0; i < identifiers.size(); i++){
			View layout = layoutInflater.inflate(R.layout.ttranking_list_item, null);

			LinearLayout selectValueContainer =  layout.findViewById(R.id.rankingItemValueContainer);
			// The row index is stored as the tag, and the click listener reads it back to tell the
			// action which row was tapped.
			selectValueContainer.setTag(i);

			if(field.isEditable()){
                selectValueContainer.setOnClickListener(v -> new ActionTTRankingListShowListData(TTRankingList.this, (Integer) v.getTag()).executeOnCurrentThread());
			}

			TextView tvDescription = layout.findViewById(R.id.rankingItemDescription);
			tvDescription.setText(descriptions.get(i));

			TextView tvValue = layout.findViewById(R.id.rankingItemValue);
			valueViews.add(tvValue);

			optionsContainer.addView(layout);

		}
	}

	/**
	 * The ranking counts as full when the answer count reaches fieldSize if that is positive, or
	 * else the number of options. For example, fieldSize 3 with 3 answers dims the values, and
	 * fieldSize 0 with 5 options needs 5 answers.
	 */
	private void checkNeedToChangeAppearance() {

		if(field.getFieldSize() > 0){
			if(answers.size() == field.getFieldSize()) {
				updateFieldAppearance();
			}

		}else if (answers.size() == identifiers.size()){
			updateFieldAppearance();
		}

	}

	/**
	 * Does nothing without a created view, because the button and row views are only looked up in
	 * createView; alpha is reset to undo the dimming.
	 */
	private void clearRankingAnswers(){
		if(isComponentViewCreated()){
			answers.clear();
			clearAnswerButton.setVisibility(View.INVISIBLE);
			for(int i = 0; i < identifiers.size(); i++){
				valueViews.get(i).setText("");
				valueViews.get(i).setAlpha(1.0f);
			}
		}
	}

	private void loadAvailableElements(){
		// A null result is replaced by an empty ListableObject so that the ordering manager gets
		// empty lists and the component shows no rows.
		ListableObject listableObject =  this.getDataSource().getBufferedData().toListableObject();
		if(listableObject == null){
			listableObject = new ListableObject();
		}

		DatasetColumnOrderOrShuffleOnListFieldManager fieldManager;

		fieldManager =  new DatasetColumnOrderOrShuffleOnListFieldManager(
				field,
				listableObject.getListIdentifiers(),
				listableObject.getListValues(),
				listableObject.getListObjectIds(),
				listableObject.getOrderColumnValues(),
				listableObject.getExternalValuesList());

		fieldManager.doOrder();

		this.identifiers = fieldManager.getOrderedIdentifiers();
		this.descriptions = fieldManager.getOrderedValues();
		this.objectsIds = fieldManager.getOrderedObjectsIds();

		answers = new TreeMap<>();

	}

	/**
	 * Scans the keys to find the rank that holds an equal value. The break right after remove
	 * stops the iteration, so the key set iterator is not advanced after the map was changed.
	 */
	private void removeCurrentAnswer(SimpleModel selectedValue){
		if(answers.containsValue(selectedValue)){
			Iterator<Integer> iterator = answers.keySet().iterator();
			Integer key;
			while (iterator.hasNext()){
				key = iterator.next();
				SimpleModel simpleModel = answers.get(key);
				if(selectedValue.equals(simpleModel)){
					answers.remove(key);
					break;
				}
			}
		}
	}

	/**
	 * Matches each stored answer to its row by alternativeId and shows key + 1, so rank key 0
	 * appears as "1". An answer whose id matches no identifier is not shown.
	 */
	private void setRankingAnswers(){
		if(isComponentViewCreated() && answers.size() > 0){
			clearAnswerButton.setVisibility(View.VISIBLE);

			for (Integer key: answers.keySet()) {
				for(int i = 0; i < identifiers.size(); i++){
					if(answers.get(key).getAlternativeId().equals(identifiers.get(i))){
						valueViews.get(i).setText(String.valueOf(key + 1));
						break;
					}
				}
			}
		}
	}

	private void updateFieldAppearance(){
		for(int i = 0; i < identifiers.size(); i++){
			valueViews.get(i).setAlpha(0.5f);
		}
	}

	@Override
	public View createView(Activity context, boolean forDesign)	{
		View view = super.createView(context);

		if(isComponentViewCreated()){
			optionsContainer = view.findViewById(R.id.ttRankingOptionsContainer);
			clearAnswerButton = view.findViewById(R.id.rankingClearAnswer);

			addRankingClearAnswerEvent();
			addRankingOptions();
			setRankingAnswers();
			checkNeedToChangeAppearance();
		}

		return view;
	}

	@Override
	public String getAnswer() {		
		return "";
	}

	@Override
	public String getAnswerExternalValue() {
		return "";
	}

	@Override
	public List<SimpleModel> getAnswerListValue() {
		// Values come out in ascending rank order because answers is a TreeMap.
		List<SimpleModel> answersList = new ArrayList<>(answers.size());
		answersList.addAll(answers.values());

		return answersList;
	}

	public TreeMap<Integer, SimpleModel> getAnswers(){
		return answers;
	}

    public List<String> getDescriptions(){
	    return descriptions;
    }

	public List<String> getIdentifiers(){
		return identifiers;
	}

	/**
	 * Returns fieldSize when it is positive, and otherwise the number of options.
	 */
	public int getMaxSize(){
		if(hasMaximumSize()){
			return getField().getFieldSize();
		}
		return identifiers.size();
	}

	public List<String> getObjectsIds(){
	    return objectsIds;
    }

	public boolean hasMaximumSize() {
		return getField().getFieldSize() > 0;
	}

	@Override
	public boolean isComponentPartiallyFilled(){
		boolean isPartiallyFilled = false;

		if (answers.size() > 0 ){
			if (getField().getFieldSizeMinimum() > 0) {
				isPartiallyFilled = getField().getFieldSizeMinimum() > answers.size();
			}else if (!hasMaximumSize()){
				isPartiallyFilled = identifiers.size() > answers.size();
			}
		}

		return isPartiallyFilled;
	}

	@Override
	public boolean isMediaType() {	
		return false;
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		
	}

	/**
	 * position is the row index and rankingPosition is the zero-based rank. Any earlier rank of
	 * the same value is dropped before the put, and an existing entry at that rank is replaced in
	 * the map.
	 */
	public void setAnswerOnSelectRankingValue(int position, int rankingPosition, SimpleModel selectedValue){
		removeCurrentAnswer(selectedValue);
		answers.put(rankingPosition, selectedValue);

		valueViews.get(position).setText(String.valueOf(rankingPosition + 1));
		clearAnswerButton.setVisibility(View.VISIBLE);

		checkNeedToChangeAppearance();

		notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
		
	}

	@Override
	public void setAnswer(String answer, String answerExternalValue, List<SimpleModel> answerListValue) throws FieldManipulationException {
		if (answerListValue.size() > 0){
			for (int i = 0; i < answerListValue.size(); i++) {
				answers.put(i, answerListValue.get(i));
			}

			setRankingAnswers();
		}
	}
}
