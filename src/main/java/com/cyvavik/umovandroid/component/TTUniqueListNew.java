/*
 * Puts the single-choice list on screen from the ttuniquelist_new layout, with a drop-down button
 * and a clear button. createView wires both buttons, sets the text, then may open the list or pick
 * an answer. updateButton posts text changes to the main thread and recomputes the clear button's
 * visibility each time. After the data reloads, an empty list clears the answer, and a field that
 * refuses null takes the single element the data source returns.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionTTUniqueListShowListData;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.Field;

import java.util.List;

public class TTUniqueListNew extends TTUniqueList {

	private ImageButton clearButton;
	private boolean doNotShowClearButton;

	public TTUniqueListNew(String fieldLabel, Context context, List<SimpleModel> fakeFieldData,
			TaskExecutionManager taskExecutionManager, boolean required, boolean isEditable) {
		// Builds a Field from the label and the required and editable flags, and keeps
		// fakeFieldData as the list entries.
		super(new Field(true, fieldLabel, required, 0, "L", isEditable), R.layout.ttuniquelist_new, context,
				fakeFieldData, taskExecutionManager);
	}

	public TTUniqueListNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.ttuniquelist_new, context, taskExecutionManager);
	}

	@Override
	public View createView(Activity activity, boolean openList) {

		View view = super.createView(activity);

		// Widgets are looked up only when the parent reports the view created; otherwise the view
		// is returned untouched.
		if (this.isComponentViewCreated()) {
			listButton = (Button) view.findViewById(R.id.ttUniqueList);
			listButton.setOnClickListener(this);
			listButton.setEnabled(this.field.isEditable());

			// Read-only fields get italic button text and a white_1 background on view2.
			if (!this.field.isEditable()) {
				listButton.setTypeface(listButton.getTypeface(), Typeface.ITALIC);
				view.findViewById(R.id.view2).setBackgroundColor(activity.getResources().getColor(R.color.white_1));
			}

			clearButton = (ImageButton) view.findViewById(R.id.ttUniqueListClearButton);
			clearButton.setOnClickListener(onClickClearList());

			// The clear button is found before its visibility is set, and the text is set before
			// the list may open or an answer be picked automatically.
			hideOrShowClearButtonIfNeeded();

			compoundDrawablesWithIntrinsicBounds();

			updateButton(getTextToShowOnButton());

			openListIfNeeded(openList);
			setEmptyOrFirstListElementAsAnswerAfterRefreshList();
		}
		return view;
	}

	protected void compoundDrawablesWithIntrinsicBounds() {
		// Only editable fields get the drop-down icon on the right; 0 leaves that side without a
		// drawable.
		listButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				field.isEditable() ? com.cyvavik.pesquiseja.R.drawable.icon_drop_down : 0, 0);
	}

	private View.OnClickListener onClickClearList() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empties the answer, hides the button and reports both a value change and a user
				// change; any exception is logged and swallowed.
				try {
					setAnswer("");
					answerDescription = "";
					hideOrShowClearButtonIfNeeded();
					notifyValueChanged(true);
					notifyValueChangedByUser();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("uMov", " expection onClick ClearButton: ", e);
				}
			}
		};
	}

	private void hideOrShowClearButtonIfNeeded() {
		// The hide flag wins; otherwise the button shows only for an editable field with a
		// non-empty description.
		if (doNotShowClearButton) {
			clearButton.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(answerDescription) && field.isEditable()) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Static entry point used by the runnable posted in updateButton.
	 */
	static void hideOrShowClearButtonOf(TTUniqueListNew component) {
		component.hideOrShowClearButtonIfNeeded();
	}

	public void refreshContent() {
		super.refreshContent();
	}

	public void setDoNotShowClearButton(boolean b) {
		this.doNotShowClearButton = b;
	}

	@Override
	public void clearAnswerWhenHasNoElementsAtList() {
		ActivityListContent activityListContent = getDataSource().getBufferedData();
		// Clears and notifies only when the buffered list has no elements; a non-empty list leaves
		// the answer alone.
		if (activityListContent.getElements().isEmpty()) {
			try {
				this.setAnswer("");
				notifyValueChanged(true);
				notifyValueChangedByUser();
			} catch (FieldManipulationException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setEmptyOrFirstListElementAsAnswerAfterRefreshList() {
		// Fake fields are skipped entirely.
		if (!this.getSectionField().isFakeField()) {
			ActivityListContent activityListContent = getDataSource().getBufferedData();
			if (activityListContent.getElements().isEmpty()) {
				try {
					this.setAnswer("");

					notifyValueChanged(true);
					notifyValueChangedByUser();
				} catch (FieldManipulationException e) {
					e.printStackTrace();
				}
			} else {
				if (!field.isAcceptNull()) {
					// When the data source returns an element here, the action loads the values,
					// sets the answer with argument 1, and both notifications follow.
					SimpleModel simpleModel = getDataSource().getFirstElementWhenUniqueListHasOneElement();
					if (simpleModel != null) {
						ActionTTUniqueListShowListData action = new ActionTTUniqueListShowListData(this);
						action.loadValues();
						action.setListAnswer(1);
						notifyValueChanged(true);
						notifyValueChangedByUser();
					}
				}
			}
		}
	}

	/**
	 * Launches update Button in UI Thread.
	 * 
	 * @param compoundButtonText
	 *            text to show on screen
	 */
	protected void updateButton(final String compoundButtonText) {

		// Posting keeps widget updates on the UI thread; before createView assigns listButton the
		// posted runnable does nothing.
		android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			public void run() {

				if (TTUniqueListNew.this.listButton != null) {
					TTUniqueListNew.this.listButton.setText(compoundButtonText);
					hideOrShowClearButtonOf(TTUniqueListNew.this);
				}
			}
		});
	}
}
