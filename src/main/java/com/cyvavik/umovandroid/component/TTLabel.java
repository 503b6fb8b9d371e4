/*
 * Shows a section field's description as a read-only label whose text can be replaced by setAnswer
 * or by an expression value. Font style and size come from the field's label settings. labelText
 * holds the text, updateTextView pushes it to the TextView on the UI thread, and getAnswer reads
 * back whatever the TextView currently shows. For dialing-shortcut fields, phone-like digit runs
 * are linked to tel: URIs.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.os.Parcel;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.type.FontSizeLabelFieldType;
import com.cyvavik.umovandroid.type.FontTypeLabelFieldType;

import java.util.regex.Pattern;

@SuppressWarnings("ALL")
public class TTLabel extends TTComponent {

    protected TextView textView;
    protected String labelText;

    @Override
    public String getAnswerExternalValue() {
        // A label contributes no external value.
        return "";
    }

    public TTLabel(Field sectionField, int layout, TaskExecutionManager taskExecutionManager) {
        super(sectionField, layout, taskExecutionManager);
        // Starts from the field description; setAnswer or an expression can replace it later.
        labelText = sectionField.getDescription();
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restored) {
        super.copyPropertiesFromRestauredComponent(restored);
    }

    @Override
    public View createView(Activity form, boolean createView) {
        View v = super.createView(form);

        if (isComponentViewCreated()) {
            textView = (TextView) v.findViewById(R.id.ttLabel);
            // The text is set immediately and then again through updateTextView on the UI thread,
            // which also marks the component updated.
            setTextInLabelTextView(labelText, getSectionField());
            updateTextView();
            setMaskTelephone();
        }

        return v;
    }

    @Override
    protected void doBackupComponentProperties(Parcel targetParcel) {
    }

    @Override
    public String getAnswer() {
        if (textView != null) {
            // Syncs labelText from the view first, so the answer reflects the displayed text.
            labelText = textView.getText().toString();
        }

        return validateAnswer(labelText);
    }

    @Override
    public boolean hasValidContent() {
        // A label never counts as valid answered content.
        return false;
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void onEditingEnded() {
        // Nothing to do as default.
    }

    @Override
    public void setAnswer(String value) throws FieldManipulationException {
        this.labelText = value;
        updateTextView();
    }

    @Override
    public void setExpressionValueForEachFieldType(
            ExpressionValue expressionValue) throws FieldManipulationException {
        // The JSON form of the value is recorded before its plain text becomes the label.
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    protected void setMaskTelephone() {
        if (field.isDialingShortcut()) {
            // Matches either 7 to 16 digits, such as 1234567, or a 4-to-8-digit group, a hyphen
            // and four digits, such as 1234-5678.
            Pattern pattern = Pattern.compile("[0-9]{7,16}|[0-9]{4,8}?[-][0-9]{4}");
            Linkify.addLinks(textView, pattern, "tel:");
        }
    }

    public void setTextInLabelTextView(String text, Field sectionField) {
        textView.setText(text);
        // Keeps the current typeface family and applies the style chosen by the field's font type.
        textView.setTypeface(textView.getTypeface(), FontTypeLabelFieldType.Companion.getFontType(sectionField.getFontTypeLabelField()).getTypeface());
        textView.setTextSize(FontSizeLabelFieldType.Companion.getFontSizeType(sectionField.getFontSizeLabelField()).getSize());
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void showView() {
        super.showView();
        // An emptied label falls back to the field description when shown.
        if (super.isComponentViewCreated() && TextUtils.isEmpty(labelText)) {
            setTextInLabelTextView(getSectionField().getDescription(), getSectionField());
        }
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel targetParcel) {
        // Tags the parcel as a label so it can be restored as the right component type.
        targetParcel.writeInt(ComponentBaseType.LABEL_BASE_COMPONENT.getType());
    }

    /**
     * Does nothing without a created view; the text is applied and componentUpdated set on the
     * activity's UI thread.
     */
    protected synchronized void updateTextView() {
        if (this.isComponentViewCreated()) {
            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setTextInLabelTextView(labelText, getSectionField());
                    componentUpdated = true;
                }
            });
        }
    }

    public TTLabel(Parcel source) {
        super(source);
    }
}
