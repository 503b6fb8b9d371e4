package com.cyvavik.umovandroid.util.mask;

import android.widget.EditText;

/**
 * Puts the CPF and/or CNPJ mask on a field when the settings ask for one.
 */
public class ConfigureMaskOnField {

    public static void setMaskWhenConfigurate(EditText editText, boolean cpfMaskEnabled, boolean cnpjMaskEnabled) {
        if (cpfMaskEnabled || cnpjMaskEnabled) {
            editText.addTextChangedListener(new OnMaskTextChanged(editText, cpfMaskEnabled, cnpjMaskEnabled));
        }
    }
}
