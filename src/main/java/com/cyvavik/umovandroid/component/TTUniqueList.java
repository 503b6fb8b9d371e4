/*
 * Holds a single-choice list answer as three strings (identifier, description and object id) and
 * keeps them in step with the entries the data source has buffered. A plain value arrives through
 * setAnswer(String), which looks up its description first. An expression value is matched to a
 * list position and turned into a one-item selection. Both end in the three-argument setAnswer,
 * which blanks a pair not found in the list unless the field is fake or offers a none-of-previous
 * option. Each setter ends by passing getTextToShowOnButton() to updateButton, and a click opens
 * the list through ActionTTUniqueListShowListData.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cyvavik.umovandroid.action.ActionTTUniqueListShowListData;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import strings.StringChecks;

public class TTUniqueList extends TTList implements View.OnClickListener {

	/**
	 * Alternative id of the selected entry; empty means no selection, which getAnswer passes
	 * through validateAnswer and openListIfNeeded reads as a cue to open the list.
	 */
	protected String answerIdentifier = "";
	protected String answerDescription = "";
	/**
	 * Taken from the first item handed to the three-argument setAnswer and emptied when no items
	 * are given, so the reset done by refreshContent drops it.
	 */
	protected String answerObjectId = "";

	protected Button listButton;
	/**
	 * Entries used when the field is fake; set only by the second constructor and read by
	 * findExternalAnswer and getTextToShowOnButton.
	 */
	private List<SimpleModel> fakeFieldData;

	public TTUniqueList(Field field, int viewLayoutId, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, viewLayoutId, context, taskExecutionManager);
	}

	public TTUniqueList(Field field, int resourceLayoutId, Context context, List<SimpleModel> fakeFieldData,
			TaskExecutionManager taskExecutionManager) {
		this(field, resourceLayoutId, context, taskExecutionManager);
		this.fakeFieldData = fakeFieldData;
	}

	@Override
	public void setAnswer(String value) throws FieldManipulationException {
		// The description is looked up from the value, so it is null when nothing matches; the
		// empty item list leaves the object id empty.
		this.setAnswer(value, findExternalAnswer(value), new ArrayList<SimpleModel>());
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue value) throws FieldManipulationException {
		// The value is recorded as JSON before any legacy conversion changes it.
		setLastValueSettedByValueExpressions(value.toJsonString());

		if (isUsingLegacyModeOnExpressions()) {
			value = convertExpressionValueForLegacyMode(value);
		}

		if (getDataSource().hasData()) {
			ListableObject listableObject = null;
			List<String> listIdentifiers = null;
			ActivityListContent buffer = getDataSource().getBufferedData();
			// Without a buffer or listable object, listIdentifiers stays null and is still given
			// to the converter; only a non-negative index together with a listable object selects
			// an entry.
			if (buffer != null) {
				listableObject = getDataSource().getBufferedData().toListableObject();
				if (listableObject != null) {
					listIdentifiers = listableObject.getListIdentifiers();
				}
			}

			// For example, if the value matches the identifier at position 2, index is 2 and the
			// identifier, value and object id at position 2 form the single selected item.
			int index = new SectionFieldValuesConverter().getIndexOfExpressionValueFromList(value, listIdentifiers);

			if (index >= 0 && listableObject != null) {
				String alternativeId = (String) listableObject.getListIdentifiers().get(index);
				String externalValue = (String) listableObject.getListValues().get(index);
				String objectId = (String) listableObject.getListObjectIds().get(index);

				SimpleModel item = new SimpleModel();
				item.setAlternativeId(alternativeId);
				item.setExternalValue(externalValue);
				item.setObjectId(objectId);

				List<SimpleModel> list = new ArrayList<>();
				list.add(item);

				setAnswer(alternativeId, externalValue, list);
			} else {
				setAnswer("");
			}
		} else {
			this.setAnswer("");
		}
	}

	private ExpressionValue convertExpressionValueForLegacyMode(ExpressionValue value) {
		if (value.toString() != null) {
			// For example "A@B" yields two models with identifiers "A" and "B" and empty other
			// fields.
			String[] identifiers = value.toString().split("@");

			Vector<SimpleModel> values = new Vector<>();
			for (String identifier : identifiers) {
				values.addElement(new SimpleModel(identifier, "", ""));
			}

			value = new ExpressionValue(values);
		}
		return value;
	}

	private boolean isUsingLegacyModeOnExpressions() {
		return new FeatureToggleService().getFeatureToggle().isLegacyModeOnListExpressions();
	}

	/**
	 * Unless the field is fake or shows a none-of-previous option, a pair absent from the buffered
	 * list is replaced by empty strings, so an unknown selection is dropped rather than stored.
	 */
	public void setAnswer(String answerValue, String answerDescription, List<SimpleModel> items)
			throws FieldManipulationException {
		if (!this.getSectionField().isFakeField() && !checkDataSourceContainsValue(answerValue, answerDescription)
				&& !field.isShowNoneOfPreviousOption()) {
			answerValue = "";
			answerDescription = "";
		}
		this.answerIdentifier = answerValue;
		this.answerDescription = answerDescription;

		if (items != null && !items.isEmpty()) {
			this.answerObjectId = items.get(0).getObjectId();
		} else {
			this.answerObjectId = "";
		}
		updateButton(getTextToShowOnButton());

	}

	/**
	 * Stores the list position itself as the identifier, e.g. position 3 becomes "3", with no
	 * data-source check and an empty object id.
	 */
	public void setAnswerWithoutSectionField(int position, String value) {
		this.answerIdentifier = String.valueOf(position);
		this.answerDescription = value;
		this.answerObjectId = "";
		updateButton(getTextToShowOnButton());
	}

	public void refreshContent() {
		super.refreshContent();
		// Re-applies the stored identifier and description after the parent refresh so a selection
		// missing from the new data is cleared.
		resetAnswer();
	}

	private void resetAnswer() {
		try {
			setAnswer(this.answerIdentifier, this.answerDescription, null);
		} catch (FieldManipulationException e) {
			// The failure is only printed and not passed to the caller.
			e.printStackTrace();
		}
	}

	public boolean isMediaType() {
		return false;
	}

	public void onEditingEnded() {
	}

	@Override
	public String getAnswer() {
		return validateAnswer(this.answerIdentifier);
	}

	@Override
	public String getAnswerExternalValue() {
		return this.answerDescription == null ? "" : this.answerDescription;
	}

	@Override
	public List<SimpleModel> getAnswerListValue() {
		List<SimpleModel> ret = new ArrayList<SimpleModel>();
		// An entry is returned only when both identifier and description are non-empty; otherwise
		// the result is an empty list.
		if (!StringChecks.isEmpty(this.answerIdentifier) && !StringChecks.isEmpty(this.answerDescription)) {
			SimpleModel model = new SimpleModel();
			model.setAlternativeId(answerIdentifier);
			model.setDescription(answerDescription);
			model.setObjectId(answerObjectId);
			ret.add(model);
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		new ActionTTUniqueListShowListData(this).execute();
	}

	public List<SimpleModel> getDataForFakeField() {
		return fakeFieldData;
	}

	/**
	 * Returns the description paired with value, or null for null, empty or unmatched input;
	 * regular fields compare identifiers exactly against the buffered list, fake fields compare
	 * alternative ids ignoring case against fakeFieldData.
	 */
	private String findExternalAnswer(String value) {
		String answer = null;
		if (value != null && value.length() > 0) {
			if (!field.isFakeField()) {
				ListableObject listObj = getDataSource().getBufferedData().toListableObject();
				for (int i = 0; i < listObj.getListIdentifiers().size(); i++) {
					if (listObj.getListIdentifiers().get(i).equals(value)) {
						answer = (String) listObj.getListValues().get(i);
						break;
					}
				}
			} else {
				if (fakeFieldData != null) {
					for (SimpleModel model : fakeFieldData) {
						if (model.getAlternativeId().equalsIgnoreCase(value)) {
							answer = model.getDescription();
							break;
						}
					}
				}
			}
		}
		return answer;
	}

	/** Do nothing! */
	protected void updateButton(final String compoundButtonText) {
	}

	/**
	 * Fake fields show the first fake entry until a description is set; other fields show the
	 * description, or the localized "field.list.select" prompt when it is null or empty.
	 */
	protected String getTextToShowOnButton() {

		if (field.isFakeField()) {
			return (TextUtils.isEmpty(answerDescription)) ? fakeFieldData.get(0).toString() : answerDescription;
		}

		String compoundButtonText = "";
		if (this.answerDescription != null && !this.answerDescription.equals("")) {
			compoundButtonText = this.answerDescription;
		} else {
			compoundButtonText = LanguageService.getValue(ViewController.getCurrentActivity(), "field.list.select");
		}
		return compoundButtonText;
	}

	/**
	 * Requires both identifier and description to match one entry, each compared ignoring case;
	 * when both are empty it returns false without reading the data source.
	 */
	private boolean checkDataSourceContainsValue(String answerIdentifier, String answerDescription) {
		if (!StringChecks.isEmpty(answerIdentifier) || !StringChecks.isEmpty(answerDescription)) {
			ActivityListContent activityListContent = (ActivityListContent) getDataSource().getBufferedData();
			ListableObject listableObject = activityListContent.toListableObject();
			for (int i = 0; i < listableObject.getListIdentifiers().size(); i++) {
				SimpleModel simpleModel = listableObject.get(i);
				if (simpleModel.getAlternativeId().equalsIgnoreCase(answerIdentifier)
						&& simpleModel.getDescription().equalsIgnoreCase(answerDescription)) {
					return true;
				}
			}
		}

		return false;
	}

	protected void openListIfNeeded(boolean openList) {
		// Opens only on request, for an editable field with nothing selected; the click is posted
		// to the main looper so it runs on the UI thread, and listButton must be assigned by then.
		if (openList && field.isEditable() && TextUtils.isEmpty(this.answerIdentifier)) {
			android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					listButton.performClick();
				}
			});

		}
	}

	public static void showMessageWhenEmptyList(Activity activity) {
		MaterialDesignShowMessageService service = MaterialDesignShowMessageService.getInstance();
		// Shows the emptyFieldListValuesEditable text with an empty title.
		service.showSimpleMessage(activity, "",
				activity.getResources().getString(com.cyvavik.pesquiseja.R.string.emptyFieldListValuesEditable),
				null, false, null);
	}
}
