/*
 * Collects a list of text values for one form field: each value typed, scanned in or restored is
 * validated, kept in an in-memory list and shown as a removable row under the input box. A delete
 * click finds its entry by the row's position, so the list and the rows must stay in the same
 * order. setAnswer appends entries from a JSON string array, createView renders whatever the list
 * holds when the view is built, and getAnswer writes the list back as a JSON array. Toasts and
 * input resets are posted to the main looper.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FieldValidatorService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

public class UMovReader extends TTTextBoxNew implements View.OnKeyListener, View.OnClickListener {

    private FieldValidatorService fieldValidator;
    private LinearLayout valuesContainer;
    /**
     * Element i is expected to match child i of valuesContainer; removeValueFromMemory depends on
     * that.
     */
    private ArrayList<String> answers = new ArrayList<>();
    /**
     * Set only in createView; the validation toast uses it, so createView must run before any
     * value is entered.
     */
    private Context context;

    protected UMovReader(Field fields, TaskExecutionManager activityTaskExecutionManager) {
        super(fields, R.layout.umov_reader, activityTaskExecutionManager);
    }

    /**
     * Posted to the main looper because views may only be touched on the UI thread; the reset runs
     * after the current message rather than at once.
     */
    private void clearAndSetFocusOnEditText() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                editText.setText("");
                editText.requestFocus();
            }
        });
    }

    private void configureEditText() {
        editText.setSingleLine(true);
        editText.setOnKeyListener(this);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * Appends rather than replaces: if the list holds "C" and the JSON is ["A","B"], the list
     * becomes C, A, B.
     */
    private void doJsonDeserializationAndPutAnswersOnMemory(String answersJson) {
        Type stringListType = new TypeToken<List<String>>() {
        }.getType();
        Gson jsonMapper = new Gson();
        List<String> answersDeserialized = jsonMapper.fromJson(answersJson, stringListType);
        answers.addAll(answersDeserialized);
    }

    private void putAnswersOnUI() {
        for (String answer : answers) {
            putValueOnUI(answer);
        }
    }

    /**
     * Empty input skips validation and only resets the box; a value that fails validation is
     * dropped with a toast; the box is cleared in every case.
     */
    private void putValue() {
        String value = editText.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            DataResult<Object> validationResult = fieldValidator.validateReaderFieldOrTextFieldValue(this, value, true);
            if (validationResult.isOk()) {
                putValueOnMemory(value);
                putValueOnUI(value);
            } else {
                showToastValidationMessage(validationResult.getMessage());
            }
        }
        clearAndSetFocusOnEditText();
    }

    private void putValueOnMemory(String value) {
        answers.add(value);
    }

    private void putValueOnUI(String value) {
        // Inflated with no parent and then added to valuesContainer, so the row is a direct child
        // whose index matches the value's position in answers.
        View uMovReaderValueLayout = layoutInflater.inflate(R.layout.umov_reader_value, null);
        TextView valueText = uMovReaderValueLayout.findViewById(R.id.uMovReaderValue);
        valueText.setText(value);
        ImageView uMovReaderDelete = uMovReaderValueLayout.findViewById(R.id.uMovReaderDelete);
        uMovReaderDelete.setOnClickListener(this);
        valuesContainer.addView(uMovReaderValueLayout);
    }

    private void removeValueFromMemory(View uMovReaderValueContainer) {
        // Must run before removeValueFromUI: once the row is removed, indexOfChild returns -1 and
        // remove(-1) throws.
        int position = valuesContainer.indexOfChild(uMovReaderValueContainer);
        answers.remove(position);
    }

    private void removeValueFromUI(View uMovReaderValueContainer) {
        valuesContainer.removeView(uMovReaderValueContainer);
    }

    private void showToastValidationMessage(String message) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public View createView(Activity activity, boolean withLabel) {
        View componentView = super.createView(activity, withLabel);
        if (isComponentViewCreated()) {
            valuesContainer = componentView.findViewById(R.id.uMovReaderValuesContainer);
            fieldValidator = new FieldValidatorService(activity);
            context = activity;
            uMovReaderConfirmValue.setOnClickListener(this);
            configureEditText();
            putAnswersOnUI();
        }
        return componentView;
    }

    @Override
    public String getAnswer() {
        String json = "";
        Gson jsonMapper = new Gson();
        // An empty list yields "" rather than "[]"; two entries yield an array such as ["A1","B2"]
        // before validateAnswer sees it.
        if (!answers.isEmpty()) {
            json = jsonMapper.toJson(answers);
        }
        return validateAnswer(json);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uMovReaderDelete) {
            // The delete icon sits two levels below the inflated row, so its grandparent is the
            // valuesContainer child holding the value.
            View uMovReaderValueContainer = (View) v.getParent().getParent();
            removeValueFromMemory(uMovReaderValueContainer);
            removeValueFromUI(uMovReaderValueContainer);
            notifyValueChangedByUser();
        } else if (v.getId() == R.id.uMovReaderConfirmValue) {
            putValue();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every Enter event is consumed, but only key-down adds a value, so one press adds one
        // entry rather than two.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                putValue();
            }
            return true;
        }
        return false;
    }

    public void putValueFromExternalSource(String value) {
        // A value longer than the box's maximum is ignored: with a limit of 10, a 12-character
        // value only clears the input. Accepted values pass through the same validation as typed
        // ones.
        if (!TextUtils.isEmpty(value) && value.length() <= getTextBoxMaxLength()) {
            editText.setText(value);
            putValue();
        } else {
            clearAndSetFocusOnEditText();
        }
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        // null and empty strings leave the list unchanged; anything else must be a JSON string
        // array.
        if (answer != null && !TextUtils.isEmpty(answer)) {
            doJsonDeserializationAndPutAnswersOnMemory(answer);
        }
    }
}
