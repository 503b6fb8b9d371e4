/*
 * A text-box form component that uses its own layout and, once the parent has built the view,
 * wires an edit text, a reload button, a clear button and, for some numeric fields, plus and minus
 * buttons. createView must call the parent's createView first, and if the parent reports that no
 * component view was created it returns at once, so the wiring only runs on a built view. When the
 * parent says a read option must open automatically, requested focus becomes a click on the
 * input-method button. The plus and minus buttons read the current answer, add or subtract one and
 * write the formatted result back unless it exceeds the field size.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.input.InputMethodFactory;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.view.lib.ViewController;

public class TTTextBoxNew extends TTTextBox {

    public TTTextBoxNew(String name, boolean isTablePK, int formID, String strPrompt, boolean isEditable,
    				    TaskExecutionManager taskExecutionManager) {

    	// Builds a Field with its first flag set to true and the given editability, then chains to
    	// the Field-based constructor.
    	this(new Field(true, name, isTablePK, formID, strPrompt, isEditable), taskExecutionManager);
    }

    public TTTextBoxNew(String name, boolean isTablePK, int formID, String strPrompt, TaskExecutionManager taskExecutionManager) {

    	// Same as the six-argument constructor, with the field always editable.
    	this(new Field(true, name, isTablePK, formID, strPrompt, true), taskExecutionManager);
    }

    public TTTextBoxNew(Field field, TaskExecutionManager taskExecutionManager) {
        // Picks the tttextbox_new layout; subclasses can pass another one through the protected
        // constructor.
        this(field, R.layout.tttextbox_new, taskExecutionManager);
    }

    protected TTTextBoxNew(Field field, int layoutId, TaskExecutionManager taskExecutionManager) {
        super(field, layoutId, taskExecutionManager);
    }

    @Override
    public View createView(Activity activity, boolean shouldFocus) {
        View componentsView = super.createView(activity);

        // With no component view created, the parent's view is handed back without any of the
        // wiring below.
        if (!isComponentViewCreated())
            return componentsView;

        editText = componentsView.findViewById(R.id.ttTextBoxEditTextNew);
        // Must run after editText is looked up, since it configures that view.
        configureImeOptionsActionNext();

        reloadValue = componentsView.findViewById(R.id.reloadValue);
        reloadValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReloadValueRunnable().run();
            }
        });

        clearEditTextValueImageButton = componentsView.findViewById(R.id.ttTextBoxNewClearButton);
        uMovReaderConfirmValue = componentsView.findViewById(R.id.uMovReaderConfirmValue);
        // The clear button only gets a click listener when the section field is editable.
        manageClearButtonAndReaderConfirmValue();

        editTextSettings(activity, shouldFocus);
        setLoadedAnswer();
        // Keyboard focus is skipped when the field reads through a reading device input method,
        // even if focus was asked for.
        setFocus(editText, shouldFocus && !isReadingDeviceInputMethod());

        if (mustShowIncrementAndDecrementButtons())
            showIncrementAndDecrementButtons(componentsView);

        // An empty text leaves the clear button invisible but still taking space; a non-editable
        // field removes it from the layout entirely.
        clearEditTextValueImageButton.setVisibility(TextUtils.isEmpty(editText.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
        if (!field.isEditable())
            clearEditTextValueImageButton.setVisibility(View.GONE);

        editText.setTextColor(ContextCompat.getColor(this.activity, R.color.gray_5));
        // runOnUiThread runs the mask setup at once if already on that activity's UI thread and
        // posts it otherwise.
        ViewController.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                manageFieldMask(getSectionField());
            }
        });

        return componentsView;
    }

    @Override
    public void setFocus(View view, boolean shouldFocus) {
        if (view == null) return;

        if (!shouldFocus) return;

        // A missing input-method button means nothing gets focus on this path, and the view itself
        // is not focused either.
        if (super.mustAutomaticallyOpenReadOption()) {
            if (inputMethodButton == null) return;
            inputMethodButton.performClick();
            return;
        }
        super.setFocus(view, true);
    }

    /**
     * Only when the feature toggle allows it does the keyboard show a Next action. Pressing Next
     * moves focus down only if the next view is an EditText; otherwise focus stays here. The event
     * is consumed either way, and other actions return false so default handling applies.
     */
    private void configureImeOptionsActionNext() {
        if (!featureToggle.isEnableKeyboardImeActionNextOnSectionFields()) return;
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    View nextView = editText.focusSearch(View.FOCUS_DOWN);
                    if (nextView == null)
                        editText.requestFocus();
                    else if (nextView instanceof EditText)
                        nextView.requestFocus(); // next field
                    else
                        editText.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An empty answer counts as 0. An integer field turns "41" into 42 through Long, and a decimal
     * field turns "2.5" into 3.5 through Double. NumberFormatter then formats the result with the
     * section field's decimal size. A result longer than the field allows is dropped, and a parse
     * failure such as non-numeric text is caught and printed, leaving the text as it was.
     */
    private void changeValueFromIncrementOrDecrementsButton(boolean isIncrement) {
        try {
            String answer = getAnswer();
            if (TextUtils.isEmpty(answer)) answer = "0";
            String valueToSet;

            if (isIncrement) {
                valueToSet = getField().hasDecimalSize() ? String.valueOf(Double.parseDouble(answer) + 1) : String.valueOf(Long.parseLong(answer) + 1);
            } else {
                valueToSet = getField().hasDecimalSize() ? String.valueOf(Double.parseDouble(answer) - 1) : String.valueOf(Long.parseLong(answer) - 1);
            }

            String valueToSetOnEditText = new NumberFormatter(valueToSet).toString(getSectionField().getDecimalSize(), true, true);
            if (exceededSize(valueToSetOnEditText)) return;

            editText.setText(valueToSetOnEditText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void manageClearButtonAndReaderConfirmValue() {
        if (!getSectionField().isEditable()) return;

        clearEditTextValueImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the text first, then reports the change as made by the user.
                editText.setText("");
                notifyValueChangedByUser();
            }
        });
    }

    /**
     * The buttons show only for numeric, editable section fields whose input method code equals 3.
     */
    private boolean mustShowIncrementAndDecrementButtons() {
        return getSectionField().isNumeric() && getSectionField().getInputMethod() == 3 &&
                getSectionField().isEditable();
    }

    private void showIncrementAndDecrementButtons(View componentsView) {
        LinearLayout incrementAndDecrementButtonsContainer = componentsView.findViewById(R.id.incrementAndDecrementButtonsContainer);
        incrementAndDecrementButtonsContainer.setVisibility(View.VISIBLE);

        ImageView incrementButton = incrementAndDecrementButtonsContainer.findViewById(R.id.incrementButton);
        incrementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeValueFromIncrementOrDecrementsButton(true);
            }
        });

        ImageView decrementButton = incrementAndDecrementButtonsContainer.findViewById(R.id.decrementButton);
        decrementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeValueFromIncrementOrDecrementsButton(false);
            }
        });
    }

    @Override
    public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
        // Runs after the Android permission is granted: it asks InputMethodFactory for the input
        // method of this activity and field and starts reading.
        return new Runnable() {
            @Override
            public void run() {
                new InputMethodFactory().get(activity, field).read();
            }
        };
    }
}
