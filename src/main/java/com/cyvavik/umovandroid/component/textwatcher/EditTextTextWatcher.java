/*
 * Keeps one TTTextBox's text, masks and helper buttons in step while the user or code edits it.
 * Android calls beforeTextChanged, onTextChanged and afterTextChanged in that order for each edit.
 * The first may set mustClearMonetaryOrDecimal, and the second uses it and resets it, so the flag
 * only lives across a single edit. onTextChanged applies the mask that fits the field and reports
 * user edits. afterTextChanged updates the reload, clear and reader-confirm views, reapplies the
 * phone mask length, may notify listeners, and may move the activity forward after a barcode read.
 */
package com.cyvavik.umovandroid.component.textwatcher;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.TTTextBox;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import java.math.BigDecimal;

public class EditTextTextWatcher implements TextWatcher {

    private final UMovUtils uMovUtils;

    private final TTTextBox textBox;
    /**
     * When true, beforeTextChanged skips the zero-value check, so no clear is scheduled for the
     * edits that follow until it is set back to false.
     */
    private boolean byPassBeforeTextChanged;
    /**
     * Set only in beforeTextChanged and reset in the next onTextChanged, so it never carries over
     * to a later edit.
     */
    private boolean mustClearMonetaryOrDecimal;

    public EditTextTextWatcher(TTTextBox textBox) {
        this.textBox = textBox;
        this.uMovUtils = new UMovUtils(UMovApplication.getInstance());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!byPassBeforeTextChanged) {
            setMustClearMonetaryOrDecimalEditText(s, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A scheduled clear takes the place of masking for this edit, and the flag is reset right
        // after.
        if (mustClearMonetaryOrDecimal) {

            textBox.clearMonetaryOrDecimalEditText();
            mustClearMonetaryOrDecimal = false;

        } else if (textBox.hasMaskListener()) {

            if (textBox.getMaskListener().isUseMonetaryOrDecimalMask()) {

                if (textBox.getField().useDecimalNumericMask()) {
                    textBox.onTextChangedMaskDecimal(s.toString());
                } else {
                    textBox.onTextChangedMaskCurrency(s.toString());
                }

            } else if (s.toString().length() == 11 && textBox.getField().isApplyPhoneMask()) {
                textBox.appyPhoneMaskLength(s.toString(), true);
            } else {
                textBox.onTextChangedMask(s);
            }
        }

        // Only non-monetary masks report user edits here, and only when an expression or the field
        // history did not set the value.
        if (!textBox.isValueChangedByExpressionOrFieldHistorical() && textBox.hasMaskListener() && !textBox.getMaskListener().isUseMonetaryOrDecimalMask()) {
            textBox.notifyValueChangedByUser();
        }

        // Reset on every call, so an expression or history mark covers only the one change that
        // follows it.
        textBox.setValueChangedByExpressionOrFieldHistorical(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (textBox.getField().isEditable()) {

            if (textBox.isMustShowReloadValue() && !TextUtils.isEmpty(s.toString())) {
                textBox.getReloadValue().setVisibility(View.VISIBLE);
            } else {
                textBox.getReloadValue().setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the button's space in the layout while the text is
            // empty.
            textBox.getClearEditTextValueImageButton().setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
            if (textBox.isReaderField()) {
                textBox.getuMovReaderConfirmValue().setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        }

        // Runs whether or not the field is editable.
        textBox.appyPhoneMaskLength(s.toString(), false);

        if (textBox.isDoNotifyValueChangedOnTextChanged()) {
            textBox.notifyValueChanged(true);
        }

        goFowardAfterBarcodeReader(s.toString());
    }

    private void goFowardAfterBarcodeReader(String value) {

        Field field = textBox.getSectionField();
        if (field.isComponentCompatibleWithGoFowardAfterBarcodeReader()) {

            // For example, if getQuantityOfBarcodeChars returns 13, a 13-character value moves
            // forward automatically, and 12 or 14 characters do not.
            if (!TextUtils.isEmpty(value) && value.length() == field.getQuantityOfBarcodeChars()) {

                Activity activity = textBox.getContext();
                // Only an ActivityFields host can move forward, so any other context does nothing.
                if (activity instanceof ActivityFields) {
                    ((ActivityFields) activity).goFowardAutomatically();
                }
            }
        }
    }

    private void setMustClearMonetaryOrDecimalEditText(CharSequence s, int count, int after) {
        // In beforeTextChanged, s still holds the text from before the edit, so this parses the
        // old value.
        if (textBox.hasMaskListener() && textBox.getMaskListener().isUseMonetaryOrDecimalMask() && !TextUtils.isEmpty(s)) {

            BigDecimal value = uMovUtils.parseToBigDecimal(textBox.getField(), s.toString());
            // after < count means the edit removes characters. For example, with old text parsed
            // to zero and one backspace, count is 1 and after is 0, so a clear is scheduled. A
            // null parse never schedules one.
            if (after < count && value != null && value.doubleValue() == 0) {
                mustClearMonetaryOrDecimal = true;
            }
        }
    }

    public void setByPassBeforeTextChanged(boolean byPassBeforeTextChanged) {
        this.byPassBeforeTextChanged = byPassBeforeTextChanged;
    }
}
