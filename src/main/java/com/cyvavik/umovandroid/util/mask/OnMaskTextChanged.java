/*
 * Keeps a CPF or CNPJ mask on an EditText: it limits keys to digits and passes each change to a
 * MaskListener. With both masks enabled, it starts with the CPF mask. After each change it picks
 * the mask by text length: 14 selects CPF and 15 selects CNPJ.
 */
package com.cyvavik.umovandroid.util.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class OnMaskTextChanged implements TextWatcher {

    private MaskListener maskListener;
    private boolean cpfMaskEnabled, cnpjMaskEnabled;
    private EditText editText;


    public OnMaskTextChanged(EditText editText, boolean cpfMaskEnabled, boolean cnpjMaskEnabled) {
        this.editText = editText;
        this.cpfMaskEnabled = cpfMaskEnabled;
        this.cnpjMaskEnabled = cnpjMaskEnabled;
        configureMask();
    }

    /**
     * Fifteen characters means one more digit than a masked CPF, so the watcher switches to the
     * CNPJ mask.
     */
    private void appyMaskAccordingTextLenght(String text) {
        if (text.length() == 15 && cnpjMaskEnabled && cpfMaskEnabled)
            flowWhenTwoMasksOnSameEditText(text, MaskListener.cnpjMask);
    }

    /**
     * When both masks are enabled, the CPF listener is assigned last and is the one used.
     */
    private void configureMask() {
        if (cnpjMaskEnabled) {
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            maskListener = new MaskListener(MaskListener.cnpjMask, editText, false);
        }

        if (cpfMaskEnabled) {
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            maskListener = new MaskListener(MaskListener.cpfMask, editText, false);
        }
    }

    /**
     * The watcher is removed during the swap so that the new mask's setText does not re-enter
     * afterTextChanged. The new listener starts with empty previousText, so it masks the current
     * text again.
     */
    private void flowWhenTwoMasksOnSameEditText(String text, String specificMask) {
        editText.removeTextChangedListener(this);
        maskListener = new MaskListener(specificMask, editText, false);
        maskListener.onTextChangedMask(text);
        editText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().length() == 14 && cpfMaskEnabled && cnpjMaskEnabled) {
            flowWhenTwoMasksOnSameEditText(editable.toString(), MaskListener.cpfMask);
        } else {
            appyMaskAccordingTextLenght(editable.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        if (maskListener != null) maskListener.onTextChangedMask(s);
    }
}
