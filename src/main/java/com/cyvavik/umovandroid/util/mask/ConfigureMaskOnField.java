package com.cyvavik.umovandroid.util.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Puts the CPF and/or CNPJ mask on a login field as the user types; with both, the CPF mask
 * while the digits fit a CPF (11), the CNPJ mask beyond.
 */
public class ConfigureMaskOnField {

    public static void setMaskWhenConfigurate(final EditText editText, final boolean useMaskCPF, final boolean useMaskCNPJ) {
        if (!useMaskCPF && !useMaskCNPJ)
            return;
        final MaskListener cpfMask = new MaskListener(MaskListener.cpfMask, editText, false);
        final MaskListener cnpjMask = new MaskListener(MaskListener.cnpjMask, editText, false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean cpf = useMaskCPF && (!useMaskCNPJ || MaskListener.unmask(s.toString()).length() <= 11);
                (cpf ? cpfMask : cnpjMask).onTextChangedMask(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
