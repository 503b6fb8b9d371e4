/*
 * Formats text in an EditText in two ways: fixed digit masks such as CPF, CNPJ and phone patterns,
 * where each '#' takes the next input character, and numeric or currency values shown with a
 * field's decimal count and an optional currency symbol. The pattern constructor only stores a
 * pattern for onTextChangedMask, as OnMaskTextChanged uses it. The Field constructor also builds
 * the number, currency and decimal formatters that the currency and decimal paths read. The static
 * mask and unmask methods need no instance. Every write back to the EditText also moves the cursor
 * to the end.
 */
package com.cyvavik.umovandroid.util.mask;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.EditText;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class MaskListener {

    private EditText editText;
    private UMovUtils utils;
    private NumberFormat numberFormat, currencyFormat;
    private DecimalFormat decimalFormat;
    /**
     * Set from the constructor's useMoney flag and read only through isUseMonetaryOrDecimalMask.
     */
    private boolean useMonetaryOrDecimalMask;

    /**
     * previousText holds the unmasked text recorded after the last programmatic write, and
     * onTextChangedMask compares lengths against it to tell typing from deleting.
     */
    private String pattern, previousText = "";
    /**
     * Raised just before setText so that the re-entrant text-change call is consumed without
     * masking again.
     */
    private boolean ignoreTextChange;
    private Field field;

    /**
     * Literal characters are copied as they are and each '#' is filled by mask. A full CPF is 14
     * characters masked and a full CNPJ is 18.
     */
    public static String phoneMask = "(##) ####-####",
            longPhoneMask = "(##) #####-####", cnpjMask = "##.###.###/####-##", cpfMask = "###.###.###-##";

    public MaskListener(String pattern, EditText editText, boolean useMoney) {
        this.pattern = pattern;
        this.editText = editText;
        this.useMonetaryOrDecimalMask = useMoney;
        utils = new UMovUtils(UMovApplication.getInstance());
    }

    /**
     * this.field must be assigned before the formatters are built, because
     * getMonetaryOrDecimalFormat reads it.
     */
    public MaskListener(EditText editText, Field field) {
        this("", editText, true);
        this.field = field;
        numberFormat = getMonetaryOrDecimalFormat();
        currencyFormat = getCurrencyFormat(this.field);
        decimalFormat = getDecimalFormat(this.field);
    }

    /**
     * Each enabled CNPJ, CPF or phone mask is built from the same unmasked text, so a later one
     * replaces an earlier one. Lowercase and then uppercase act on the result so far. For example,
     * CPF on "12345678901" gives "123.456.789-01".
     */
    public static String applyOthersMasks(Field field, String text) {
        String textUnmaked = MaskListener.unmask(text);
        if (field.isApplyCNPJMask())
            text = MaskListener.mask(MaskListener.cnpjMask, textUnmaked);
        if (field.isApplyCPFMask())
            text = MaskListener.mask(MaskListener.cpfMask, textUnmaked);
        if (field.isApplyPhoneMask())
            text = MaskListener.mask(MaskListener.getPhoneMaskType(textUnmaked), textUnmaked);
        if (field.isApplyLowercaseMask())
            text = MaskLowercase.Companion.mask(text);
        if (field.isApplyUppercaseMask())
            text = MaskUppercase.Companion.mask(text);
        return text;
    }

    /**
     * Code 5 selects pt-BR, code 6 selects en-US, and any other code uses the default locale's
     * currency format.
     */
    private NumberFormat getCurrencyFormatAccordingMask(Field field) {
        switch (field.getApplyMask()) {
            case 5:
                return NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
            case 6:
                return NumberFormat.getCurrencyInstance(new Locale("en", "US"));
            default:
                return NumberFormat.getCurrencyInstance();
        }
    }

    private String getCurrencySymbol(Field field) {
        switch (field.getApplyMask()) {
            case 5:
                return "R$ ";
            case 6:
                return "US$ ";
            default:
                return "";
        }
    }

    /**
     * Puts decimalSize required zeros before the optional '#' digits: size 2 gives "###0.00##" and
     * size 1 gives "###0.0#". The result is also stored in the decimalFormat field.
     */
    private DecimalFormat getDecimalFormat(Field field) {
        String completeMask = "###0." + getZeroOnDecimalPlace(field) + getDividerAccordingDecimalsLenghtOfField(field.getDecimalSize()).first;
        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(UMovMeLocale.getInstance().getDefault());
        decimalFormat.applyPattern(completeMask);
        return decimalFormat;
    }

    /**
     * Sizes 1, 3 and 4 map to matching lengths, and any other size, including 0 and 2, falls back
     * to "##" and 100.
     */
    private Pair<String, Integer> getDividerAccordingDecimalsLenghtOfField(int decimalSize) {
        if (decimalSize == 1) return new Pair<>("#", 10);
        else if (decimalSize == 3) return new Pair<>("###", 1000);
        else if (decimalSize == 4) return new Pair<>("####", 10000);
        else return new Pair<>("##", 100);
    }

    /**
     * Minimum and maximum fraction digits are both set to decimalSize. With size 2, 1234.5 formats
     * as "1,234.50" in an English locale.
     */
    private NumberFormat getMonetaryOrDecimalFormat() {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(UMovMeLocale.getInstance().getDefault());
        numberFormat.setMinimumFractionDigits(field.getDecimalSize());
        numberFormat.setMaximumFractionDigits(field.getDecimalSize());
        return numberFormat;
    }

    /**
     * Exactly ten digits selects the short mask, and any other length, including 11, selects the
     * longer one.
     */
    private static String getPhoneMaskType(String phone) {
        if (phone.length() == 10) return MaskListener.phoneMask;
        return MaskListener.longPhoneMask;
    }

    /**
     * Aplica a mascara ao campo se possivel
     *
     * @param pattern mascara a ser implementada
     * @param value   Valor a receber a mascara
     * @return Retorna o texto com a mascara
     */
    public static String mask(String pattern, String value) {
        // Empty input returns empty, even when the pattern starts with literals.
        if (value.isEmpty()) return "";
        String mascara = "";
        char[] patternToChar = pattern.toCharArray();
        int i = 0;

        // Walks the pattern and not the value, so value characters beyond the last '#' are
        // dropped.
        for (char c : patternToChar) {
            if (c != '#') {
                mascara += c;
                continue;
            }

            try {
                mascara += value.charAt(i);
                i++;
            } catch (Exception e) {
                return mascara;
            }

        }

        return mascara;
    }

    private String removeDecimalPlacesIfNecessary(String s, Field field) {
        // For fields with no decimals and a size of at most 3, the value is reformatted through
        // pattern "0." to drop the fraction. This also replaces decimalFormat's pattern for later
        // calls. A non-numeric s makes Double.parseDouble throw, which the onTextChangedMask
        // callers catch.
        if (field.getDecimalSize() == 0 && field.getFieldSize() <= 3) {
            //configura o formatador decimal.
            decimalFormat.applyPattern("0.");
            s = decimalFormat.format(Double.parseDouble(s));
        }
        return s;
    }

    public static String unmask(String s) {
        return unmask(s, false);
    }

    /**
     * Returns the stored value unchanged unless the field uses a monetary or decimal mask.
     */
    public String applyCurrencyMask(Field field, FieldHistorical fieldHistorical) {
        String value = fieldHistorical.getValue();
        return field.useMonetaryOrDecimalMask() ? applyMaskCurrency(value, field) : value;
    }

    public String applyDecimalMask(Field field, FieldHistorical fieldHistorical) {
        String value = fieldHistorical.getValue();
        return field.useDecimalNumericMask() ? applyMaskDecimal(value, field) : value;
    }

    /**
     * The symbol is added only to a non-empty result, so a value that fails to parse stays empty
     * instead of showing a bare symbol.
     */
    public String applyMaskCurrency(String value, Field field) {
        value = getFormattedDecimalValue(value);
        value = field.useMonetaryMask() && !TextUtils.isEmpty(value) ? field.getFormattedCurrencySymbol() + value : value;
        return value;
    }

    public String applyMaskDecimal(String value, Field field) {
        return getFormattedDecimalValue(value);
    }

    public void clearEditText() {
        editText.setText("");
    }

    public String formatCurrencyToBigDecimal(String value, Field field) {
        BigDecimal formatedValue = utils.parseToBigDecimal(field, value);
        if (formatedValue == null) return "";
        return formatedValue.toString();
    }

    /**
     * Codes 5, 6 and 7 parse through the utility as formatCurrencyToBigDecimal does, and other
     * codes go through NumberFormatter with the field's decimal size.
     */
    public String formatDecimalToBigDecimal(String value, Field field) {
        if (field.getApplyMask() == 7 || field.getApplyMask() == 5 || field.getApplyMask() == 6) {
            BigDecimal formatedValue = utils.parseToBigDecimal(field, value);
            if (formatedValue == null) return "";
            return formatedValue.toString();
        }
        return new NumberFormatter(value).toString(field.getDecimalSize(), false);
    }

    /**
     * Replaces the locale's own symbol and sets both prefixes explicitly, so negatives show the
     * symbol before the minus sign, such as "R$ -" for code 5. With an empty symbol the prefix is
     * just "-". The result is also stored in currencyFormat.
     */
    public NumberFormat getCurrencyFormat(Field field) {
        currencyFormat = getCurrencyFormatAccordingMask(field);
        DecimalFormatSymbols newSymbols = ((DecimalFormat) currencyFormat).getDecimalFormatSymbols();
        newSymbols.setCurrencySymbol(getCurrencySymbol(field));
        ((DecimalFormat) currencyFormat).setDecimalFormatSymbols(newSymbols);
        ((DecimalFormat) currencyFormat).setNegativePrefix(getCurrencySymbol(field) + "-");
        ((DecimalFormat) currencyFormat).setPositivePrefix(getCurrencySymbol(field));
        return currencyFormat;
    }

    /**
     * Depends on field and numberFormat, which only the Field constructor sets. A null parse
     * result becomes an empty string.
     */
    public String getFormattedDecimalValue(String value) {
        BigDecimal formatedValue = utils.parseToBigDecimal(field, value);
        if (formatedValue == null) return "";
        return numberFormat.format(formatedValue);
    }

    public String getZeroOnDecimalPlace(Field field) {
        StringBuilder zero = new StringBuilder();
        for (int i = 0; i < field.getDecimalSize(); i++)
            zero.append("0");
        return zero.toString();
    }

    public boolean isUseMonetaryOrDecimalMask() {
        return useMonetaryOrDecimalMask;
    }

    public void onTextChangedMask(CharSequence s) {
        String unmaksedString = MaskListener.unmask(s.toString());

        if (ignoreTextChange) {
            previousText = unmaksedString;
            ignoreTextChange = false;
            return;
        }

        String maskedString;
        // Growth means typing, so the text is masked again. A shorter or equal length keeps the
        // raw text, so a deleted separator is not put back at once.
        if (unmaksedString.length() > previousText.length()) {
            maskedString = MaskListener.mask(pattern, unmaksedString);
        } else {
            maskedString = s.toString();
        }

        // setText fires the watcher again, and this flag makes that call only record previousText.
        ignoreTextChange = true;
        editText.setText(maskedString);
        editText.setSelection(maskedString.length());
    }

    /**
     * Steps run in order: drop decimals for small integer fields, format, prefix "-" for summary
     * fields, then add the symbol, so a summary value reads symbol then minus. Any exception,
     * including a parse failure, is printed and leaves the EditText unchanged.
     */
    public void onTextChangedMaskCurrency(String s, Field field, boolean isSummaryField) {
        try {
            s = removeDecimalPlacesIfNecessary(s, field);
            s = getFormattedDecimalValue(s);
            if (isSummaryField && !TextUtils.isEmpty(s))
                s = "-" + s;
            s = field.useMonetaryMask() && !TextUtils.isEmpty(s) ? field.getFormattedCurrencySymbol() + s : s;
            editText.setText(s);
            editText.setSelection(s.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as onTextChangedMaskCurrency, but adds no currency symbol.
     */
    public void onTextChangedMaskDecimal(String s, Field field, boolean isSummaryField) {
        try {
            s = removeDecimalPlacesIfNecessary(s, field);
            s = getFormattedDecimalValue(s);
            if (isSummaryField && !TextUtils.isEmpty(s))
                s = "-" + s;
            editText.setText(s);
            editText.setSelection(s.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes '.', '-', '/', '(', ')' and spaces, and for telephones also '+'. Letters and all
     * other characters stay.
     */
    public static String unmask(String s, boolean isTelephone) {
        if (isTelephone) return s.replaceAll("[.]", "").replaceAll("[-]", "")
                .replaceAll("[/]", "").replaceAll("[(]", "")
                .replaceAll("[)]", "").replaceAll("[ ]", "").replaceAll("[+]", "");
        else return s.replaceAll("[.]", "").replaceAll("[-]", "")
                .replaceAll("[/]", "").replaceAll("[(]", "")
                .replaceAll("[)]", "").replaceAll("[ ]", "");
    }
}
