/*
 * Wraps an EditText as a form answer component. It sets the key listener, length filters and masks
 * from the field definition, and keeps a string value in step with the widget. Every mask rewrite
 * first detaches the text watcher and then reattaches it, so the rewrite does not re-enter the
 * watcher. Values from expressions or history go through setAnswer, which formats the value,
 * checks its size and minimum length, and writes it to the widget on the main thread. getAnswer
 * reads the widget back and strips monetary or decimal formatting.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.textwatcher.EditTextTextWatcher;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.AnswerUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.util.mask.MaskListener;
import com.cyvavik.umovandroid.util.mask.MaskLowercase;
import com.cyvavik.umovandroid.util.mask.MaskUppercase;
import com.cyvavik.umovandroid.view.lib.ViewController;

public class TTTextBox extends TTComponent {
	protected EditText editText;
	protected ImageButton uMovReaderConfirmValue;
	protected ImageView reloadValue;
	private Runnable reloadValueRunnable;
	protected ImageButton clearEditTextValueImageButton;
	/**
	 * Last known answer; the empty string means no answer, which setLoadedAnswer and
	 * isComponentCompatibleWithGoFowardAfterBarcodeReaderAndHasAnswer both rely on.
	 */
	private String value = "";
	private EditTextTextWatcher textWatcher;
	/**
	 * Cleared only while an expression value is being applied, and restored in a finally block.
	 */
	private boolean doNotifyValueChangedOnTextChanged = true;
	/**
	 * Scratch flags for one currency or decimal edit: the onTextChangedMask methods reset them,
	 * and formatValueWithSign and mustInsertSignalOnMaskNow set them.
	 */
	private boolean signPending = false;
	private boolean lastValueHasSign = false;
	private boolean sizeExceeded = false;
	private MaskListener maskListener;
	private InputMethodManager inputMethodManager;
	private boolean valueChangedByExpressionOrFieldHistorical;
	private boolean mustShowReloadValue;
	/**
	 * Set when an expression value arrives; setAnswer then skips re-formatting, and
	 * setValueOnComponent bypasses the watcher's before-text hook for that write, then clears it.
	 */
	private boolean expressionValuePending;
	private UMovUtils utils;
	protected FeatureToggle featureToggle;

	public TTTextBox(Field field, int index, TaskExecutionManager taskExecutionManager) {
		super(field, index, taskExecutionManager);

        utils = new UMovUtils(UMovApplication.getInstance().getApplicationContext());
        featureToggle = new FeatureToggleService(UMovApplication.getInstance().getApplicationContext()).getFeatureToggle();
	}
	
	private void addInputFilterForSectionFieldWithoutMaskButHasDecimals(){
		if(field.thereIsNoMaskButHasDecimals()){
			// Allows one character more than the digit budget, which matches exceededSize ignoring
			// ',' and '.'; e.g. size 5 with 2 decimals gives a filter of 8.
			editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getTextBoxMaxLength() + 1)});
		}
	}
	
	private void addInputFilterForSectionFieldWithoutMonetaryOrDecimalMask(){
		// Runs only when neither the monetary/decimal mask nor the decimals-without-mask filter
		// applies, so at most one of the two filter methods replaces the filter array.
		if (!field.useMonetaryOrDecimalMask() && !field.thereIsNoMaskButHasDecimals()) {
			editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getTextBoxMaxLength())});
		}
	}
	
	private void applyMaskCNPJ(Field field){
		if (field.isApplyCNPJMask() && getSectionField().isAlphaNumeric()) {
			setDigitsAllowedOfEditText("0123456789.-/");
			// The mask listener is installed only when the field size is at least 18; smaller
			// fields get only the digit restriction.
			if (field.getFieldSize() >= 18) {
				maskListener = new MaskListener(MaskListener.cnpjMask, editText, false);
			}
		}
	}
	
	private void applyMaskCPF(Field field){
		if (field.isApplyCPFMask() && getSectionField().isAlphaNumeric()) {
			setDigitsAllowedOfEditText("0123456789.-/");
			// Same rule as the CNPJ mask, with a threshold of 14.
			if (field.getFieldSize() >= 14) {
				maskListener = new MaskListener(MaskListener.cpfMask, editText, false);
			}
		}
	}
	
	private void applyMaskLowercase(Field field){
		if (field.isApplyLowercaseMask() && getSectionField().isAlphaNumeric()) {
			InputFilter[] filters = editText.getFilters();
			// Keeps the first existing filter, normally the length filter, and appends the case
			// filter; any other filter is dropped.
			editText.setFilters(new InputFilter[]{filters[0], new MaskLowercase()});
		}
	}
	
	private void applyMaskPassword(){
		if(field.isApplyPasswordMask()){
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
	private void applyMaskPhone(Field field){
		if (field.isApplyPhoneMask() && getSectionField().isAlphaNumeric()) {
			setDigitsAllowedOfEditText("0123456789-() ");
			maskListener = new MaskListener(MaskListener.phoneMask, editText, false);
		}
	}
	
	private void applyMaskUppercase(Field field){
		if (field.isApplyUppercaseMask() && getSectionField().isAlphaNumeric()) {
			InputFilter[] filters = editText.getFilters();
			editText.setFilters(new InputFilter[]{filters[0], new MaskUppercase()});
		}
	}
	
	private void applyMonetaryOrDecimalMask(Field field){
		if (field.useMonetaryOrDecimalMask()) {
			setDigitsAllowedOfEditText("0123456789-");
			maskListener = new MaskListener(editText, field);
		}
	}
	
	private void configureEditTextWhenReadingDeviceInputMethod(Activity activity, boolean allowKeyboard){
		if (isReadingDeviceInputMethod()) {
			// The keyboard is hidden only if focus was actually granted.
			if (allowKeyboard && editText.requestFocus()) {
				activity.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}

			editText.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (editText.requestFocus()) {
						inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
						utils.closeKeyboard(editText, inputMethodManager);
					}
					// Consumes the touch, so the EditText's own touch handling does not run; focus
					// is taken and the keyboard closed instead.
					return true;
				}
			});
		}
	}

    private String configureSignalInputIfNecessary(String s) {
        // A trailing '-' means the user typed a sign; formatValueWithSign then either removes an
        // existing sign or strips the '-' and marks it pending.
        lastValueHasSign = lastValueIsSign(s);
        if (lastValueHasSign) {
            return formatValueWithSign(s);
        }
        return s;
    }
	
	private void disableEditText(){
		editText.setFocusable(false);
		editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
		editText.setEnabled(false);
	}
	
	public void appyPhoneMaskLength(String s, boolean isNecessaryAdd13Length){
		// A 15-character text or the explicit flag picks the longer phone pattern, and a
		// 14-character text picks the shorter one; other lengths leave the current mask in place.
		if ((field.isApplyPhoneMask() && !TextUtils.isEmpty(s) && s.length() == 15) || (field.isApplyPhoneMask() && isNecessaryAdd13Length)){
			editText.removeTextChangedListener(textWatcher);
			maskListener = new MaskListener("(##) #####-####", editText, false);
			maskListener.onTextChangedMask(s);
			editText.addTextChangedListener(textWatcher);
		}else if (field.isApplyPhoneMask() && !TextUtils.isEmpty(s) && s.length() == 14){
			editText.removeTextChangedListener(textWatcher);
			maskListener = new MaskListener("(##) ####-####", editText, false);
			maskListener.onTextChangedMask(s);
			editText.addTextChangedListener(textWatcher);
		}
	}
	
	public void clearMonetaryOrDecimalEditText(){
		editText.removeTextChangedListener(textWatcher);
		// Requires a mask listener, which only the mask setup methods create.
		maskListener.clearEditText();
		editText.addTextChangedListener(textWatcher);
	}

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
        super.copyPropertiesFromRestauredComponent(restauredComponent);

        // The restored component must be a TTTextBox, or this cast throws.
        TTTextBox restauredTextBox = (TTTextBox) restauredComponent;

        doNotifyValueChangedOnTextChanged = restauredTextBox.doNotifyValueChangedOnTextChanged;
        valueChangedByExpressionOrFieldHistorical = restauredTextBox.valueChangedByExpressionOrFieldHistorical;
        mustShowReloadValue = restauredTextBox.mustShowReloadValue;
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        // Write order must match the reads in the Parcel constructor.
        dest.writeInt(doNotifyValueChangedOnTextChanged ? 1 : 0);
        dest.writeInt(valueChangedByExpressionOrFieldHistorical ? 1 : 0);
        dest.writeInt(mustShowReloadValue ? 1 : 0);
    }

    protected void editTextSettings(final Activity activity, final boolean allowKeyboard) {
		
		textWatcher = new EditTextTextWatcher(this);
		
		configureEditTextWhenReadingDeviceInputMethod(activity, allowKeyboard);

		if (getSectionField().isNumeric() || getSectionField().isAlphanumericAndThereIsNoMaskButHasDecimals()) {
			editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			// Signed digits; a decimal point is accepted only when the field has decimals.
			editText.setKeyListener(new DigitsKeyListener(true, field.getDecimalSize() > 0));
		} else if (getSectionField().isAlphaNumeric()) {
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
		}
		
		addInputFilterForSectionFieldWithoutMaskButHasDecimals();
		
		addInputFilterForSectionFieldWithoutMonetaryOrDecimalMask();

        // Masks and input mode are reapplied on every focus gain or loss.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean onFocus) {
                manageFieldMask(getSectionField());
                applyInputMode(TTTextBox.this, activity, allowKeyboard, allowKeyboard);
            }
        });
		
		if (!field.isEditable()) {
			disableEditText();
		}
		
		if (field.fieldWithSomeBarcodeScannerInputMethodWithoutManualInput()) {
			disableEditText();
        }
		
		if (field.isLineBreak()) {
			editText.setSingleLine(true);
		}
		
		// An existing answer on a field that can go forward after a barcode read delays attaching
		// the watcher until setValueOnComponent has written the value.
		if (!isComponentCompatibleWithGoFowardAfterBarcodeReaderAndHasAnswer()) {
			editText.addTextChangedListener(textWatcher);
		}
		
		// Masks and input mode are applied again on the current activity's UI thread.
		ViewController.getCurrentActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				TTTextBox.this.manageFieldMask(getSectionField());
				applyInputMode(TTTextBox.this, activity, allowKeyboard, allowKeyboard);
			}
		});
	}
	
	protected boolean exceededSize(String s) {
		// Example: size 5 with 2 decimals gives a limit of 7; "-1.234,56" drops '-', then '.' and
		// ',', leaving "123456" (6 digits), which fits.
		return removeCurrencySymbolAndNegativeChar(s).replaceAll("[,.]", "").length() > getTextBoxMaxLength();
	}
	
	@Override
	public String getAnswer() {
		if (editText != null) {
			// componentUpdated is false while a background write is still queued, so stale widget
			// text does not overwrite the newer value.
			if(componentUpdated){
				value = editText.getText().toString();
			}
			unmaskNumericFieldOrAlphanumericFieldWithoutMaskWithDecimals();
		}
		return validateAnswer(value);
	}

	@Override
	public String getAnswerExternalValue() {
		return "";
	}

	public ImageButton getClearEditTextValueImageButton() {
		return clearEditTextValueImageButton;
	}

	@Override
	public String getFormattedResult(String value) {
		if (getSectionField().isNumeric()) {
            // Numeric fields are reformatted only if they neither keep leading zeros nor use the
            // decimal numeric mask; other fields get their non-numeric masks.
            return !field.isKeepsLeadingZeros() && !field.useDecimalNumericMask() ? getFormattedValueFromValueExpression(value) : value;
		} else {
			return MaskListener.applyOthersMasks(getField(), value);
		}
	}

	public String getFormattedValueFromValueExpression(String value){
		// Formats non-empty values with the field's decimal size and rounding flag, but never for
		// fields that keep leading zeros.
		if (!TextUtils.isEmpty(value) && (!field.isKeepsLeadingZeros() && (field.getDecimalSize() > 0 ||
				(hasMaskListener() && maskListener.isUseMonetaryOrDecimalMask()) ||
                (getSectionField().isNumeric() && field.isNotApplyMask() && field.getDecimalSize() == 0)))){
			value = new NumberFormatter(value).toString(field.getDecimalSize(), true, field.isRoundingNumericField());
		}
		return value;
	}
	
	public MaskListener getMaskListener(){
		return maskListener;
	}
	
	public ImageView getReloadValue() {
		return reloadValue;
	}
	
	public Runnable getReloadValueRunnable() {
		return reloadValueRunnable;
	}
	
	protected int getTextBoxMaxLength(){
		int imputMaxLength = getSectionField().getFieldSize();
		if (getSectionField().isNumeric() || getSectionField().useMonetaryOrDecimalMask() || getSectionField().isAlphanumericAndThereIsNoMaskButHasDecimals()) {
			// Example: numeric size 5 with 2 decimals gives 7; a plain alphanumeric field of size
			// 5 gives 5.
			imputMaxLength += getSectionField().getDecimalSize();
		}
		return imputMaxLength;
	}
	
	public ImageButton getuMovReaderConfirmValue() {
		return uMovReaderConfirmValue;
	}
	
	public boolean hasMaskListener(){
		return maskListener != null;
	}

	@Override
	public boolean hasValidContent() {
		return true;
	}
	
	public boolean isDoNotifyValueChangedOnTextChanged() {
		return doNotifyValueChangedOnTextChanged;
	}

	@Override
	public boolean isMediaType() {
		return false;
	}
	
	public boolean isMustShowReloadValue() {
		return mustShowReloadValue;
	}
	
	public boolean isReaderField() {
		return super.getSectionField().getFieldType().equals("RA") || super.getSectionField().getFieldType().equals("RN");
	}
	
	protected boolean isReadingDeviceInputMethod() {
		return 5 == field.getInputMethod();
	}
	
	public boolean isValueChangedByExpressionOrFieldHistorical() {
		return valueChangedByExpressionOrFieldHistorical;
	}
	
	/**
	 * Order matters: later methods overwrite maskListener and the filter array, so the
	 * monetary/decimal mask wins over the phone mask, and lowercase over uppercase.
	 */
	protected void manageFieldMask(Field field){
		applyMaskPassword();
		applyMaskCPF(field);
		applyMaskCNPJ(field);
		applyMaskPhone(field);
		applyMonetaryOrDecimalMask(field);
		applyMaskUppercase(field);
		applyMaskLowercase(field);
	}
	
	protected boolean mustAutomaticallyOpenReadOption() {
		return field.fieldWithSomeBarcodeScannerInputMethodWithoutManualInput() || 
		field.getInputMethod() == 4 || (field.fieldWithSomeBarcodeScannerInputMethodWithManualInput()
				&& featureToggle.isMustOpenBarcodeReaderWhenComponentHasManualAndReaderMode());
	}

	@Override
	public void onEditingEnded() {
		// Dummy method, it is not used for this component
	}
	
	public void onTextChangedMask(CharSequence s) {
		editText.removeTextChangedListener(textWatcher);
		// Requires a mask listener; the watcher is detached so the mask's own edit does not loop
		// back.
		maskListener.onTextChangedMask(s);
		editText.addTextChangedListener(textWatcher);
	}

	public void onTextChangedMaskCurrency(String s) {

        editText.removeTextChangedListener(textWatcher);

		// The flags are reset per edit; configureSignalInputIfNecessary and
		// mustInsertSignalOnMaskNow then decide between inserting the sign, reverting to the
		// shorter old text, or formatting as typed.
		signPending = false;
		sizeExceeded = false;
		s = configureSignalInputIfNecessary(s);

		if (mustInsertSignalOnMaskNow(s)) {
			maskListener.onTextChangedMaskCurrency(s, field, true);
		} else if (sizeExceeded) {
			maskListener.onTextChangedMaskCurrency(getOldValue(s), field, false);
		} else {
			maskListener.onTextChangedMaskCurrency(s, field, false);
		}

		editText.addTextChangedListener(textWatcher);
	}

	public void onTextChangedMaskDecimal(String s) {

		editText.removeTextChangedListener(textWatcher);

		signPending = false;
		sizeExceeded = false;
		// Same three-way choice as the currency variant, using the decimal formatter.
		s = configureSignalInputIfNecessary(s);

		if (mustInsertSignalOnMaskNow(s)) {
			maskListener.onTextChangedMaskDecimal(s, field, true);
		} else if (sizeExceeded) {
			maskListener.onTextChangedMaskDecimal(getOldValue(s), field, false);
		} else {
			maskListener.onTextChangedMaskDecimal(s, field, false);
		}

		editText.addTextChangedListener(textWatcher);
	}

	@Override
	public void refreshContent() {
	}

	@Override
	public void setAnswer(String value) throws FieldManipulationException {
		// Set before the checks, so even a rejected value counts as changed.
		valueChangedByExpressionOrFieldHistorical = true;

		value = AnswerUtils.INSTANCE.formatAnswer(value);

		if (!expressionValuePending) {
			// Expression values were already formatted by getFormattedValueFromValueExpression, so
			// they skip this step.
			value = getFormattedResult(value);
		}
		// A value that is too long or too short clears both the stored value and the widget before
		// the exception is thrown.
		if (exceededSize(value)) {
			this.value = "";
			updateEditText();
			throw new FieldManipulationException(3);
		} else if (valueIsLessThanMinimum(value)) {
			this.value = "";
			updateEditText();
			throw new FieldManipulationException(4);
		} else {
			this.value = value;
			updateEditText();
		}
	}
	
	public void setAnswerWithoutSectionField(String answer){
        try {
            // Any failure is printed and swallowed, leaving the cleared value in place.
            setAnswer(answer);
        } catch (Exception e){
            e.printStackTrace();
        }
	}
	
	public void setDigitsAllowedOfEditText(String dícitsAllowed){
		editText.setKeyListener(DigitsKeyListener.getInstance(dícitsAllowed));
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
		// Must be set before setAnswer so that setAnswer does not format the value a second time.
		expressionValuePending = true;
		setLastValueSettedByValueExpressions(expressionValue.toJsonString());
		doNotifyValueChangedOnTextChanged = false;
		try {
			setAnswer(getFormattedValueFromValueExpression(expressionValue.toString()));
		} finally {
			// Restored even when setAnswer throws.
			doNotifyValueChangedOnTextChanged = true;
		}
	}
	
	public void setLoadedAnswer(){
		// Reapplies the stored answer so the widget shows it; an empty value is skipped.
		if (!TextUtils.isEmpty(value)){
            try {
                setAnswer(value);
            } catch (Exception e){
                e.printStackTrace();
            }
		}
	}
	
	public void setMustShowReloadValue(boolean mustShowReloadValue) {
		this.mustShowReloadValue = mustShowReloadValue;
	}
	
	@Override
	public void setNextFocusTo(int nextFocusDownId) {
		editText.setNextFocusDownId(nextFocusDownId);
	}
	
	public void setReloadValueRunnable(Runnable reloadValueRunnable) {
		this.reloadValueRunnable = reloadValueRunnable;
	}
	
	public void setValueChangedByExpressionOrFieldHistorical(
			boolean valueChangedByExpressionOrFieldHistorical) {
		this.valueChangedByExpressionOrFieldHistorical = valueChangedByExpressionOrFieldHistorical;
	}
	
	@Override
	public boolean thereIsBusinessViewCreated() {
		return editText != null;
	}
	
	protected synchronized void updateEditText() {
		if (super.isComponentViewCreated() && editText != null) {
			// On the main thread the widget is written directly; from other threads the write is
			// posted, and componentUpdated stays false until it runs.
			if(Looper.getMainLooper().getThread() == Thread.currentThread()){
				setValueOnComponent();
			} else {
				componentUpdated = false;
				 new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						refreshValueOnComponent(TTTextBox.this);
					}
				});
			}
		}
	}
	
	public boolean valueIsLessThanMinimum(String value){
		// Example: minimum 3, "-5" becomes "5", length 1, so the value is too short.
		return removeCurrencySymbolAndNegativeChar(value).length() < field.getFieldSizeMinimum();
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.TEXTBOX_BASE_COMPONENT.getType());
	}
	
	public TTTextBox(Parcel in) {
		super(in);

		int booleanToReadInt = in.readInt();
		// Only 1 reads as true; any other int reads as false.
		doNotifyValueChangedOnTextChanged = booleanToReadInt == 1 ? true : false;

		booleanToReadInt = in.readInt();
		valueChangedByExpressionOrFieldHistorical = booleanToReadInt == 1 ? true : false;

		booleanToReadInt = in.readInt();
		mustShowReloadValue = booleanToReadInt == 1 ? true : false;

	}
	
	private boolean isComponentCompatibleWithGoFowardAfterBarcodeReaderAndHasAnswer(){
		return !TextUtils.isEmpty(value) && getSectionField().isComponentCompatibleWithGoFowardAfterBarcodeReader();
	}
	
	private boolean isCurrencyField() {
		return field.useMonetaryMask() || field.isApplyMaskUSCurrency();
	}
	
	private boolean isDecimalField() {
		// True for any numeric field that does not keep leading zeros, even without decimals.
		return field.useDecimalNumericMask() || field.getDecimalSize() > 0 || !field.isKeepsLeadingZeros();
	}
	
	private boolean lastValueIsSign(String s) {
		if (!s.isEmpty()) {
			return s.substring(s.length() - 1).equals("-");
		}
		return false;
	}
	
	private void manageInputMode(Activity activity, boolean allowKeyboard, boolean forceKeyboard){
		// Reading-device fields hide the keyboard whenever the keyboard is not allowed.
		if (isReadingDeviceInputMethod() && !allowKeyboard) {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		if (forceKeyboard) {
			// The keyboard is not forced for read-only fields or fields that open a reader
			// automatically.
			if (allowKeyboard && field.isEditable() && !mustAutomaticallyOpenReadOption()) {
                InputMethodManager inputMethodService = (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);

                // Android 12 and later use showSoftInput; older versions use toggleSoftInput.
                if (UMovUtils.isAndroid12OrHigherVersion()) {
                    inputMethodService.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                } else {
                    inputMethodService.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
			}
		}
	}
	
    private boolean mustExecuteAdditionalValidationWhenMaskedFieldHasOnlyOneCharacter(){
        int fieldSize = field.getFieldSize();
        // True only for a masked field of size 1 that has decimals.
        return field.useMonetaryOrDecimalMask() && (fieldSize == 1 && field.getDecimalSize() > 0);
    }

	private boolean mustInsertSignalOnMaskNow(String s) {
		if (mustExecuteAdditionalValidationWhenMaskedFieldHasOnlyOneCharacter()) {
			// In that case the text is first converted to plain decimal form before it is
			// measured.
			s = maskListener.formatDecimalToBigDecimal(s, field);
		}
		boolean mustAddSignOnString = false;
		// A pending sign is inserted only if the formatted value still fits; otherwise
		// sizeExceeded tells the caller to revert the last keystroke.
		if (!exceededSize(maskListener.getFormattedDecimalValue(s))) {
			mustAddSignOnString = signPending && lastValueHasSign;
		} else {
			sizeExceeded = true;
		}
		return mustAddSignOnString;
	}
	
	private String removeCurrencySymbolAndNegativeChar(String s){
		if(field.isNumeric() || field.useMonetaryOrDecimalMask()){
			// Only numeric or monetary/decimal fields drop the currency symbol and every '-';
			// other text is measured as-is.
			s = s.replace(field.getFormattedCurrencySymbol(), "");
			s = s.replace("-", "");
		}
		return s;
	}
	
	/**
	 * Método que atualiza o texto do editText com o conteúdo da propriedade value
	 */
	private void setValueOnComponent(){
		if (expressionValuePending && textWatcher != null) {
			// The bypass covers only this setText call and is turned off again right after.
			textWatcher.setByPassBeforeTextChanged(true);
		}

        editText.setText(value);

		expressionValuePending = false;

		if (textWatcher != null) {
			textWatcher.setByPassBeforeTextChanged(false);
		}
			
		// Attaches the watcher whose attachment editTextSettings delayed.
		if (isComponentCompatibleWithGoFowardAfterBarcodeReaderAndHasAnswer()) {
			editText.addTextChangedListener(textWatcher);
		}

        componentUpdated = true;
	}
	
	/**
	 * Turns displayed currency or decimal text into plain number form, using the existing mask
	 * listener or a temporary one.
	 */
	private void unmaskNumericFieldOrAlphanumericFieldWithoutMaskWithDecimals(){
		if (!TextUtils.isEmpty(value)) {
			if (field.isNumeric()) {
				if (isCurrencyField()) {
					if (hasMaskListener()) {
						value = getMaskListener().formatCurrencyToBigDecimal(value, field);
					} else {
						value = new MaskListener(editText, field).formatCurrencyToBigDecimal(value, field);
					}
				} else if (isDecimalField()) {
					if (hasMaskListener()) {
						value = getMaskListener().formatDecimalToBigDecimal(value, field);
					} else {
						value = new MaskListener(editText, field).formatDecimalToBigDecimal(value, field);
					}
				}
			} else if (field.isAlphanumericAndThereIsNoMaskButHasDecimals()) {
				value = new MaskListener(editText, field).formatDecimalToBigDecimal(value, field);
			}
		}
	}
	
	private String getOldValue(String newValue) {
		try {
			// Drops the last character and then a trailing separator, e.g. "1,5" becomes "1," and
			// then "1"; an empty string throws here and yields "".
			newValue = newValue.substring(0, newValue.length() - 1);
			if (newValue.endsWith(".") || newValue.endsWith(",")) {
				newValue = newValue.substring(0, newValue.length() - 1);
			}
			return newValue;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	private String formatValueWithSign(String s) {
		// A second '-' toggles the sign off, and a first '-' is stripped and marked pending, e.g.
		// "12-" becomes "12".
		if (valueAlreadyHasASign(s)) {
			if (field.useMonetaryMask()) {
				// Skips the first symbol-length-plus-two characters and the trailing '-', then
				// puts the symbol back in front.
				String beforeMonetarySimbol = s.substring((field.getFinancialSymbol().length() + 2), s.length() - 1);
				s = field.getFinancialSymbol() + beforeMonetarySimbol;
			} else {
				// Drops the leading sign and the typed '-', e.g. "-12-" becomes "12".
				s = s.substring(1, s.length() - 1);
			}
		} else {
			signPending = true;
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	private boolean valueAlreadyHasASign(String s) {
		boolean hasSign = false;
		if (!TextUtils.isEmpty(s)) {
			// Looks for '-' anywhere except the last, just-typed character.
			String aux = s.substring(0, s.length() - 1);
			hasSign = aux.contains("-");
		}
		return hasSign;
	}
	
	/**
	 * Static bridges that give package code access to private members of a given instance.
	 */
	static void applyInputMode(TTTextBox tTTextBox, Activity activity, boolean allowKeyboard, boolean forceKeyboard) {
		tTTextBox.manageInputMode(activity, allowKeyboard, forceKeyboard);
	}
	
	static InputMethodManager getInputMethodManager(TTTextBox tTTextBox){
		return tTTextBox.inputMethodManager;
	}

	/**
	 * Método responsável por atualizar o texto do editText com o conteúdo do valor
	 * deste componente
	 * @param tTTextBox
	 */
	static void refreshValueOnComponent(TTTextBox tTTextBox){
		tTTextBox.setValueOnComponent();
	}
	
	static UMovUtils getUtils(TTTextBox tTTextBox){
		return tTTextBox.utils;
	}
	
	static void setInputMethodManager(TTTextBox tTTextBox, InputMethodManager inputMethodManager){
		tTTextBox.inputMethodManager = inputMethodManager;
	}

}
