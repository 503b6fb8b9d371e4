/*
 * Boolean answer component kept as a three-state int and shown either as two check images or as a
 * toggle switch, chosen by the field's input method. Taps on the images or the switch go through
 * checkTrueClicked or checkFalseClicked, which change the state, notify listeners and redraw.
 * setAnswer and expression values map strings to the state through SectionFieldValuesConverter,
 * using the field's true and false labels. Redraws are moved to the main thread by
 * updateViewState, and the state is parceled as one int.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;

/**
 * Logic answer type field
 *
 */
public class TTLogic extends TTComponent {

    /* Answer state: 0 = none, 1 = false, 2 = true */
    private int answerState = 0;

    /* Views */
    private TextView valueTextView;
    /**
     * The two images are visible in check mode and the switch in toggle mode; all are assigned
     * only in createView.
     */
    private ImageView trueCheckImageView;
    private ImageView falseCheckImageView;
    private SwitchMaterial toggleSwitch;

    /**
     * Created in createView; the toggle-mode tinting that reads it runs only once the view exists.
     */
    private CustomThemeService themeService;

    public TTLogic(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttlogic, taskExecutionManager);
    }

    public TTLogic(String tag, TaskExecutionManager taskExecutionManager) {
        // Builds a Field for the tag, then sets the section field's labels to "true" and "false",
        // so the answer strings are those words.
        this(new Field(true, tag, true, 0, "B"), taskExecutionManager);
        super.getSectionField().setTrueBooleanValue("true");
        super.getSectionField().setFalseBooleanValue("false");
    }

    private boolean isToggleButtonViewMode() {
        // An input method of 1 selects the toggle switch; any other value selects the two check
        // images.
        return field.getInputMethod() == 1;
    }

    private void setDefaultAnswerAsFalseOnToggleButtonViewMode() {
        if (isToggleButtonViewMode()) {
            // In toggle mode an unanswered field becomes false through checkFalseClicked, which
            // also notifies listeners; otherwise the thumb is tinted primary for true and gray for
            // false.
            if (answerState == 0) {
                this.checkFalseClicked();
            } else if (answerState == 2) {
                toggleSwitch.getThumbDrawable().setColorFilter(themeService.getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.MULTIPLY);
            } else {
                toggleSwitch.getThumbDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.gray_2), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    private void setViewMode() {
        if (isToggleButtonViewMode()) {
            trueCheckImageView.setVisibility(View.GONE);
            falseCheckImageView.setVisibility(View.GONE);
            toggleSwitch.setVisibility(View.VISIBLE);
        } else {
            trueCheckImageView.setVisibility(View.VISIBLE);
            falseCheckImageView.setVisibility(View.VISIBLE);
            toggleSwitch.setVisibility(View.GONE);
        }
    }

    private void checkFalseClicked() {


        // In toggle mode false is always set. In check mode a second tap on false clears the
        // answer: state 1 becomes 0, while state 0 or 2 becomes 1.
        if (isToggleButtonViewMode()) {
            if (this.isComponentViewCreated()) {
                toggleSwitch.getThumbDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.gray_2), PorterDuff.Mode.MULTIPLY);
            }
            answerState = 1;
        } else {
            answerState = (answerState == 1) ? 0 : 1;
        }

        // The component is marked updated and listeners are notified before the redraw.
        componentUpdated = true;
        notifyValueChanged(true);
        notifyValueChangedByUser();

        updateViewState();
    }

    private void checkTrueClicked() {
        if (isToggleButtonViewMode()) {
            if (this.isComponentViewCreated()) {
                toggleSwitch.getThumbDrawable().setColorFilter(themeService.getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.MULTIPLY);
            }
            this.answerState = 2;
        } else {
            // Mirrors the false handler: state 2 becomes 0, and state 0 or 1 becomes 2.
            answerState = (answerState == 2) ? 0 : 2;
        }

        componentUpdated = true;
        notifyValueChanged(true);
        notifyValueChangedByUser();

        updateViewState();
    }

    private void setViewValue() {
        if (this.isComponentViewCreated()) {
            if (this.isToggleButtonViewMode()) {

                if (answerState == 2) {

                    // setChecked fires the switch's change listener when the checked state
                    // changes, which re-enters checkTrueClicked or checkFalseClicked with the same
                    // state.
                    toggleSwitch.setChecked(true);
                    this.valueTextView.setText(this.field.getTrueBooleanValue());

                } else {

                    toggleSwitch.setChecked(false);
                    this.valueTextView.setText(this.field.getFalseBooleanValue());

                }

            } else {

                // The selected image is green or red when editable and gray when read-only; an
                // unselected image is light gray.
                if (answerState == 2) {
                    if (this.field.isEditable()) {
                        this.trueCheckImageView.setBackgroundColor(ContextCompat.getColor(activity, R.color.green_true_logic));
                    } else {
                        this.trueCheckImageView.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_5));
                    }
                    this.valueTextView.setText(this.field.getTrueBooleanValue());
                } else {
                    this.trueCheckImageView.setBackgroundColor(Color.LTGRAY);
                }

                if (answerState == 1) {
                    if (this.field.isEditable()) {
                        this.falseCheckImageView.setBackgroundColor(ContextCompat.getColor(activity, R.color.red_2));
                    } else {
                        falseCheckImageView.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_5));
                    }
                    this.valueTextView.setText(this.field.getFalseBooleanValue());
                } else {
                    falseCheckImageView.setBackgroundColor(Color.LTGRAY);
                }

                // With no answer in check mode the label text is cleared, since neither branch
                // above set it.
                if (answerState == 0) {
                    this.valueTextView.setText("");
                }
            }
        }
    }

    private void updateView() {
        this.setViewValue();
    }

    protected void updateViewState() {
        //If it's on the UI thread
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            //Update
            this.updateView();
        } else {
            //If it is on another thread, then re-run on the UI
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    TTLogic.this.updateView();
                }
            });
        }
    }

    @Override
    public boolean hasValidContent() {
        return true;
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onEditingEnded() {

    }

    @Override
    public String getAnswer() {
        // In toggle mode state 0 counts as false, because only state 2 maps to true; in check mode
        // state 0 yields an empty answer.
        if (this.isToggleButtonViewMode()) {
            return this.validateAnswer(new SectionFieldValuesConverter().convertBooleanToString(answerState == 2, field.getTrueBooleanValue(), field.getFalseBooleanValue()));
        } else if (this.answerState != 0) {
            return this.validateAnswer(new SectionFieldValuesConverter().convertBooleanToString(answerState == 2, field.getTrueBooleanValue(), field.getFalseBooleanValue()));
        }
        return this.validateAnswer("");
    }

    @Override
    public String getAnswerExternalValue() {
        return "";
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void setAnswer(String value) {
        // An empty string means false in toggle mode and no answer in check mode; any other string
        // is mapped by the converter against the field's labels, and anything that is not true
        // becomes state 1.
        if (value.isEmpty()) {
            if (this.isToggleButtonViewMode()) {
                answerState = 1;
            } else {
                answerState = 0;
            }
        } else {
            boolean isTrue = new SectionFieldValuesConverter().convertStringValueToBoolean(value, field.getTrueBooleanValue(), field.getFalseBooleanValue());
            if (isTrue) {
                answerState = 2;
            } else {
                answerState = 1;
            }
        }
        this.updateViewState();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue value) {
        // The expression value is recorded as JSON before its plain string form is applied as the
        // answer.
        this.setLastValueSettedByValueExpressions(value.toJsonString());
        setAnswer(value.toString());
    }


    @Override
    public View createView(final Activity activity, boolean readOnly) {
        View view = super.createView(activity);
        themeService = new CustomThemeService(activity);

        if (isComponentViewCreated()) {
            valueTextView = (TextView) view.findViewById(R.id.ttLogicalValue);
            trueCheckImageView = (ImageView) view.findViewById(R.id.ttLogicalCheckTrue);
            falseCheckImageView = (ImageView) view.findViewById(R.id.ttLogicalCheckFalse);
            toggleSwitch = (SwitchMaterial) view.findViewById(R.id.ttLogicalToggleButton);

            this.setViewMode();


            // Listeners are attached only to editable fields; a read-only field gets a white
            // background and italic text instead.
            if (field.isEditable()) {
                falseCheckImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkFalseClicked();
                    }
                });
                trueCheckImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkTrueClicked();
                    }
                });

                toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            checkTrueClicked();
                        } else {
                            checkFalseClicked();
                        }
                    }
                });
            } else {
                View background = view.findViewById(R.id.view2);
                background.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_1));
                valueTextView.setTypeface(valueTextView.getTypeface(), Typeface.ITALIC);
            }

            view.setBackgroundColor(Color.WHITE);
            // Text is cleared first; updateViewState below fills it from the current state.
            valueTextView.setText("");

            // Must run after the listeners and themeService are set, because it may call
            // checkFalseClicked or tint the thumb.
            setDefaultAnswerAsFalseOnToggleButtonViewMode();

            this.updateViewState();

        }
        return view;
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
        super.copyPropertiesFromRestauredComponent(restauredComponent);
        TTLogic ttLogic = (TTLogic) restauredComponent;
        // The cast assumes the restored component is also a TTLogic.
        this.answerState = ttLogic.answerState;
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        // The single int is read back by the Parcel constructor in the same position.
        dest.writeInt(answerState);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.LOGIC_BASE_COMPONENT.getType());
    }

    public TTLogic(Parcel in) {
        super(in);
        this.answerState = in.readInt();
    }
}
