/*
 * Shows a single-choice rating question in one of three layouts, picked by the field's input
 * method: a star bar, a row of three or five emoji faces, or a list of up to eleven radio buttons.
 * The choices come from a list data source built in the main constructor. The star, emoji, radio
 * and clear handlers and expression values all go through setAnswer, which finds the chosen
 * identifier's position in the list, stores that element's internal and external values, and calls
 * updateUI to redraw the active layout. updateUI draws nothing until a createViewAs method has
 * looked up its widgets and set viewReady. The answer pair and viewReady are written to a Parcel
 * and read back in matching order.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Classe que reprensenta o componente de Qualificação
 */
public class TTQualification extends TTComponent implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    /**
     * Star bar used when the input method is 0; its rating n stands for list position n.
     */
    private RatingBar starRating;
    private LinearLayout emojiContainer;
    private LinearLayout linearScaleContainer;
    /**
     * Identifier of the chosen list element, or empty when nothing is chosen; only setAnswer, the
     * Parcel constructor and copyPropertiesFromRestauredComponent assign it.
     */
    private String answerInternalValue = "";
    /**
     * Display text of the chosen element, shown in selectedAnswerDescription; kept in step with
     * answerInternalValue by setAnswer.
     */
    private String answerExternalValue = "";
    /**
     * Gate for updateUI. It becomes true only at the end of a createViewAs method, after its
     * widgets are found, so updateUI never touches view fields that are still null.
     */
    private boolean viewReady;
    /**
     * Source of the option list. Stars, emojis, radio rows and answer lookups all read its
     * buffered elements, so it must hold data before createView runs.
     */
    private ListDataSource dataSource;
    /**
     * Emoji faces in list order from very bad to very good; the selected one gets the theme
     * primary color as its border.
     */
    private CircleImageView veryBadEmoji;
    private CircleImageView badEmoji;
    private CircleImageView regularEmoji;
    private CircleImageView goodEmoji;
    private CircleImageView veryGoodEmoji;
    /**
     * Check marks over each face; exactly one is made visible for a chosen answer and none for an
     * empty one.
     */
    private ImageView veryBadEmojiCheck;
    private ImageView badEmojiCheck;
    private ImageView regularEmojiCheck;
    private ImageView goodEmojiCheck;
    private ImageView veryGoodEmojiCheck;
    /**
     * Text clear button used only by the linear scale layout, and shown only when the field
     * accepts null and is editable.
     */
    private Button clearAnswerButton;
    /**
     * Clickable wrappers around each face; their layout ids decide which list position a tap
     * stores.
     */
    private LinearLayout veryBadEmojiContainer;
    private LinearLayout badEmojiContainer;
    private LinearLayout regularEmojiContainer;
    private LinearLayout goodEmojiContainer;
    private LinearLayout veryGoodEmojiContainer;

    /**
     * Round clear button shared by the star and emoji layouts; it routes to onClick and is hidden
     * in the linear scale layout.
     */
    private ImageButton clearButton;

    /**
     * Fixed set of eleven radio buttons, which caps the linear scale at eleven options; button k
     * stands for list position k.
     */
    private AppCompatRadioButton linearScaleRadioButton1;
    private AppCompatRadioButton linearScaleRadioButton2;
    private AppCompatRadioButton linearScaleRadioButton3;
    private AppCompatRadioButton linearScaleRadioButton4;
    private AppCompatRadioButton linearScaleRadioButton5;
    private AppCompatRadioButton linearScaleRadioButton6;
    private AppCompatRadioButton linearScaleRadioButton7;
    private AppCompatRadioButton linearScaleRadioButton8;
    private AppCompatRadioButton linearScaleRadioButton9;
    private AppCompatRadioButton linearScaleRadioButton10;
    private AppCompatRadioButton linearScaleRadioButton11;
    /**
     * Shows the external value of the current answer for stars and emojis, and is hidden when the
     * answer is empty.
     */
    private TextView selectedAnswerDescription;

    /**
     * Evento click do botão que limpa a resposta
     *
     * @param view {@link View}
     */
    @Override
    public void onClick(View view) {
        // Editability is checked here because createView attaches this listener to the clear
        // button whether or not the field is editable.
        try {
            if (this.field.isEditable()) {
                setAnswer("");

                // Only the emoji layout reports the change here. In the star layout, setAnswer's
                // updateUI resets the bar to zero, which fires onRatingChanged, and that method
                // reports the change itself.
                if (this.field.isEmojiQualificationInputMethodType()) {
                    notifyValueChanged(true);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a click never throws out of the listener.
            e.printStackTrace();
        }
    }

    /**
     * Has no work to do: answers are stored and reported at once by the click, rating and radio
     * handlers.
     */
    @Override
    public void onEditingEnded() {

    }

    /**
     * Maps the star count to the option at that 1-based position. For example, with five options a
     * rating of 3.0 stores the third element's internal value. createViewAsStars sets the step
     * size to 1, so the int cast drops no fraction.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        try {
            int starValue = (int) rating;
            // A user change is reported before the answer is stored. Calls to setRating from code,
            // such as the one in updateUI, arrive with fromUser false and take the other branch.
            if (fromUser) {
                notifyValueChangedByUser();
                setAnswer(getSimpleModelByIndex(starValue).getInternalValue());
            } else {
                // A rating of 0 has no option, because position 0 would be element -1, so a
                // non-user reset to zero clears the answer instead.
                if (rating == 0) {
                    setAnswer("");
                } else {
                    setAnswer(getSimpleModelByIndex(starValue).getInternalValue());
                }
            }

            // Each rating callback reports a value change, whichever branch ran.
            notifyValueChanged(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cria a view da qualificação no formato de avaliação de satisfação.
     *
     * @param activity   {@link Activity}
     * @return a view contendo a qualificação.
     */
    @Override
    public View createView(final Activity activity, boolean breadcrumb) {
        // The base class inflates the layout. Widget lookups run only if it reports the component
        // view as created; otherwise the view is returned untouched.
        View superView = super.createView(activity);
        if (isComponentViewCreated()) {
            this.starRating = (RatingBar) superView.findViewById(R.id.ttQualification);
            this.emojiContainer = (LinearLayout) superView.findViewById(R.id.emojiContainer);
            this.linearScaleContainer = (LinearLayout) superView.findViewById(R.id.linearScaleContainer);
            this.clearAnswerButton = (Button) superView.findViewById(R.id.linearScaleClearAnswer);
            this.selectedAnswerDescription = (TextView) superView.findViewById(R.id.selectedAnswerDescription);
            this.clearButton = (ImageButton) superView.findViewById(R.id.ttQualificationClearButton);
            // The same button is wired for every input method; onClick checks editability itself.
            clearButton.setOnClickListener(this);
            // Read-only fields get a white_1 background on the bordered container.
            if (!isEditable()) {
                View ttComponent = superView.findViewById(R.id.uMovComponentsContainerWithBottomLine);
                ttComponent.setBackgroundColor(activity.getResources().getColor(R.color.white_1));
            }

            // 0: estrelas, 1: emojis, 2: escala linear
            switch (this.field.getInputMethod()) {
                // Each createViewAs method sizes its widgets from the buffered list, so the data
                // source must already hold its elements here.
                case 1:
                    createViewAsEmojis(superView);
                    break;
                case 0:
                    createViewAsStars();
                    break;
                // Case 2 has no break and falls into the empty default, which has the same effect.
                // Any other input method value builds none of the layouts and does not set
                // viewReady here.
                case 2:
                    createViewAsLinearScales();
                default:
                    break;
            }
        }
        return superView;
    }

    /**
     * Cria a view como emojis
     */
    private void createViewAsEmojis(View parentView) {
        // Only the emoji row is shown. All five containers are looked up, but in three-option mode
        // the bad and good faces are hidden, leaving very bad, regular and very good for list
        // positions 1, 2 and 3.
        this.starRating.setVisibility(View.GONE);
        this.linearScaleContainer.setVisibility(View.GONE);
        this.emojiContainer.setVisibility(View.VISIBLE);

        this.veryBadEmojiContainer = (LinearLayout) parentView.findViewById(R.id.veryBadEmojiContainer);
        this.veryBadEmojiCheck = (ImageView) parentView.findViewById(R.id.veryBadEmojiCheck);
        this.veryBadEmoji = (CircleImageView) parentView.findViewById(R.id.veryBadEmoji);

        this.badEmojiContainer = (LinearLayout) parentView.findViewById(R.id.badEmojiContainer);
        this.badEmojiCheck = (ImageView) parentView.findViewById(R.id.badEmojiCheck);
        this.badEmoji = (CircleImageView) parentView.findViewById(R.id.badEmoji);
        // Three-option mode needs exactly three list elements; any other size keeps all five faces
        // visible.
        if (emojiModeWithThreeOptions()) {
            this.badEmojiContainer.setVisibility(View.GONE);
        }

        this.regularEmojiContainer = (LinearLayout) parentView.findViewById(R.id.regularEmojiContainer);
        this.regularEmojiCheck = (ImageView) parentView.findViewById(R.id.regularEmojiCheck);
        this.regularEmoji = (CircleImageView) parentView.findViewById(R.id.regularEmoji);

        this.goodEmojiContainer = (LinearLayout) parentView.findViewById(R.id.goodEmojiContainer);
        this.goodEmojiCheck = (ImageView) parentView.findViewById(R.id.goodEmojiCheck);
        this.goodEmoji = (CircleImageView) parentView.findViewById(R.id.goodEmoji);
        if (emojiModeWithThreeOptions()) {
            this.goodEmojiContainer.setVisibility(View.GONE);
        }

        this.veryGoodEmojiContainer = (LinearLayout) parentView.findViewById(R.id.veryGoodEmojiContainer);
        this.veryGoodEmojiCheck = (ImageView) parentView.findViewById(R.id.veryGoodEmojiCheck);
        this.veryGoodEmoji = (CircleImageView) parentView.findViewById(R.id.veryGoddEmoji);

        // Tap handlers are attached only for editable fields, so read-only faces ignore taps.
        if (this.field.isEditable()) {
            setClickEventForEachEmoji(this.veryBadEmojiContainer);
            setClickEventForEachEmoji(this.badEmojiContainer);
            setClickEventForEachEmoji(this.regularEmojiContainer);
            setClickEventForEachEmoji(this.goodEmojiContainer);
            setClickEventForEachEmoji(this.veryGoodEmojiContainer);
        }

        // viewReady must be set after all lookups, because updateUI dereferences these views. The
        // stored answer is then drawn, with an empty one giving index -1 and no face selected.
        this.viewReady = true;
        int selectedIndex = getSelectedIndexByAnswer(getAnswer());
        updateUI(selectedIndex);
    }

    /**
     * Verifica se o modo emoji está em modo 3 opções
     *
     * @return true se está em modo 3 opções e false para 5 opções
     */
    private boolean emojiModeWithThreeOptions() {
        // Computed from the buffered list on each call rather than cached. A list of 3 gives true;
        // any other count, 5 or 0 included, gives false and the five-face mapping.
        return (dataSource.getBufferedData().getElements().size() == 3);
    }

    /**
     * Cria a view como estrelas
     */
    private void createViewAsStars() {
        this.emojiContainer.setVisibility(View.GONE);
        this.linearScaleContainer.setVisibility(View.GONE);
        this.starRating.setVisibility(View.VISIBLE);
        // The bar's chosen stars are tinted with the theme's primary component color.
        this.starRating.setProgressTintList(ColorStateList.valueOf(this.customThemeService.getCustomTheme().getComponentsPrimaryColor()));
        // Indicator mode makes the bar display-only, so a read-only field shows the stored rating
        // without taking touches.
        if (isEditable()) {
            this.starRating.setIsIndicator(false);
        } else {
            this.starRating.setIsIndicator(true);
        }
        // One star per list element. With four options the bar has four stars, and rating n
        // selects element n-1.
        this.starRating.setNumStars(this.dataSource.getBufferedData().getElements().size());
        this.starRating.setStepSize(1.0f);
        // The listener is attached before updateUI, so for a non-empty stored answer the setRating
        // in updateUI also runs onRatingChanged with fromUser false.
        this.starRating.setOnRatingBarChangeListener(this);

        // Setting viewReady before updateUI lets the stored answer show on the bar; an empty
        // answer gives index -1 and a rating of 0.
        this.viewReady = true;
        int selectedIndex = getSelectedIndexByAnswer(getAnswer());
        updateUI(selectedIndex);
    }

    /**
     * Cria a view como lista de radio buttons, com texto descritivo a cada opção.
     */
    private void createViewAsLinearScales() {
        // Only the radio list is shown. The layout holds eleven rows; the loop below makes the
        // first n visible, n being the list size, and labels each with that option's external
        // value.
        this.starRating.setVisibility(View.GONE);
        this.emojiContainer.setVisibility(View.GONE);
        this.linearScaleContainer.setVisibility(View.VISIBLE);
        LinearLayout linearScaleContainerValue1 = (LinearLayout) this.linearScaleContainer.findViewById(R.id.linearScaleContainerValue1);
        LinearLayout linearScaleContainerValue2 = (LinearLayout) this.linearScaleContainer.findViewById(R.id.linearScaleContainerValue2);
        LinearLayout linearScaleContainerValue3 = (LinearLayout) this.linearScaleContainer.findViewById(R.id.linearScaleContainerValue3);
        LinearLayout linearScaleContainerValue4 = (LinearLayout) this.linearScaleContainer.findViewById(R.id.linearScaleContainerValue4);
        LinearLayout linearScaleContainerValue5 = (LinearLayout) this.linearScaleContainer.findViewById(R.id.linearScaleContainerValue5);
        LinearLayout linearScaleContainerValue6 = (LinearLayout) this.linearScaleContainer.findViewById(R.id.linearScaleContainerValue6);
        LinearLayout linearScaleContainerValue7 = (LinearLayout) this.linearScaleContainer.findViewById(R.id.linearScaleContainerValue7);
        LinearLayout linearScaleContainerValue8 = (LinearLayout) this.linearScaleContainer.findViewById(R.id.linearScaleContainerValue8);
        LinearLayout linearScaleContainerValue9 = (LinearLayout) this.linearScaleContainer.findViewById(R.id.linearScaleContainerValue9);
        LinearLayout linearScaleContainerValue10 = (LinearLayout) this.linearScaleContainer.findViewById(R.id.linearScaleContainerValue10);
        LinearLayout linearScaleContainerValue11 = (LinearLayout) this.linearScaleContainer.findViewById(R.id.linearScaleContainerValue11);

        // The loop runs up to the list size, but the switch covers only 1 to 11, so options past
        // the eleventh get no row. Rows beyond the list size keep the visibility they have in the
        // layout.
        for (int i = 1; i <= this.dataSource.getBufferedData().getElements().size(); i++) {
            switch (i) {
                case 1:
                    linearScaleContainerValue1.setVisibility(View.VISIBLE);
                    TextView valueDescription1 = (TextView) linearScaleContainerValue1.findViewById(R.id.linearScaleTextView1);
                    valueDescription1.setText(getSimpleModelByIndex(1).getExternalValue());
                    break;
                case 2:
                    linearScaleContainerValue2.setVisibility(View.VISIBLE);
                    TextView valueDescription2 = (TextView) linearScaleContainerValue2.findViewById(R.id.linearScaleTextView2);
                    valueDescription2.setText(getSimpleModelByIndex(2).getExternalValue());
                    break;
                case 3:
                    linearScaleContainerValue3.setVisibility(View.VISIBLE);
                    TextView valueDescription3 = (TextView) linearScaleContainerValue3.findViewById(R.id.linearScaleTextView3);
                    valueDescription3.setText(getSimpleModelByIndex(3).getExternalValue());
                    break;
                case 4:
                    linearScaleContainerValue4.setVisibility(View.VISIBLE);
                    TextView valueDescription4 = (TextView) linearScaleContainerValue4.findViewById(R.id.linearScaleTextView4);
                    valueDescription4.setText(getSimpleModelByIndex(4).getExternalValue());
                    break;
                case 5:
                    linearScaleContainerValue5.setVisibility(View.VISIBLE);
                    TextView valueDescription5 = (TextView) linearScaleContainerValue5.findViewById(R.id.linearScaleTextView5);
                    valueDescription5.setText(getSimpleModelByIndex(5).getExternalValue());
                    break;
                case 6:
                    linearScaleContainerValue6.setVisibility(View.VISIBLE);
                    TextView valueDescription6 = (TextView) linearScaleContainerValue6.findViewById(R.id.linearScaleTextView6);
                    valueDescription6.setText(getSimpleModelByIndex(6).getExternalValue());
                    break;
                case 7:
                    linearScaleContainerValue7.setVisibility(View.VISIBLE);
                    TextView valueDescription7 = (TextView) linearScaleContainerValue7.findViewById(R.id.linearScaleTextView7);
                    valueDescription7.setText(getSimpleModelByIndex(7).getExternalValue());
                    break;
                case 8:
                    linearScaleContainerValue8.setVisibility(View.VISIBLE);
                    TextView valueDescription8 = (TextView) linearScaleContainerValue8.findViewById(R.id.linearScaleTextView8);
                    valueDescription8.setText(getSimpleModelByIndex(8).getExternalValue());
                    break;
                case 9:
                    linearScaleContainerValue9.setVisibility(View.VISIBLE);
                    TextView valueDescription9 = (TextView) linearScaleContainerValue9.findViewById(R.id.linearScaleTextView9);
                    valueDescription9.setText(getSimpleModelByIndex(9).getExternalValue());
                    break;
                case 10:
                    linearScaleContainerValue10.setVisibility(View.VISIBLE);
                    TextView valueDescription10 = (TextView) linearScaleContainerValue10.findViewById(R.id.linearScaleTextView10);
                    valueDescription10.setText(getSimpleModelByIndex(10).getExternalValue());
                    break;
                case 11:
                    linearScaleContainerValue11.setVisibility(View.VISIBLE);
                    TextView valueDescription11 = (TextView) linearScaleContainerValue11.findViewById(R.id.linearScaleTextView11);
                    valueDescription11.setText(getSimpleModelByIndex(11).getExternalValue());
                    break;
            }
        }

        // All eleven buttons are looked up even when fewer rows show, because the add, remove,
        // clear, disable and updateUI code touches every one of them.
        this.linearScaleRadioButton1 = (AppCompatRadioButton) linearScaleContainerValue1.findViewById(R.id.linearScaleRadioButton1);
        this.linearScaleRadioButton2 = (AppCompatRadioButton) linearScaleContainerValue2.findViewById(R.id.linearScaleRadioButton2);
        this.linearScaleRadioButton3 = (AppCompatRadioButton) linearScaleContainerValue3.findViewById(R.id.linearScaleRadioButton3);
        this.linearScaleRadioButton4 = (AppCompatRadioButton) linearScaleContainerValue4.findViewById(R.id.linearScaleRadioButton4);
        this.linearScaleRadioButton5 = (AppCompatRadioButton) linearScaleContainerValue5.findViewById(R.id.linearScaleRadioButton5);
        this.linearScaleRadioButton6 = (AppCompatRadioButton) linearScaleContainerValue6.findViewById(R.id.linearScaleRadioButton6);
        this.linearScaleRadioButton7 = (AppCompatRadioButton) linearScaleContainerValue7.findViewById(R.id.linearScaleRadioButton7);
        this.linearScaleRadioButton8 = (AppCompatRadioButton) linearScaleContainerValue8.findViewById(R.id.linearScaleRadioButton8);
        this.linearScaleRadioButton9 = (AppCompatRadioButton) linearScaleContainerValue9.findViewById(R.id.linearScaleRadioButton9);
        this.linearScaleRadioButton10 = (AppCompatRadioButton) linearScaleContainerValue10.findViewById(R.id.linearScaleRadioButton10);
        this.linearScaleRadioButton11 = (AppCompatRadioButton) linearScaleContainerValue11.findViewById(R.id.linearScaleRadioButton11);

        // The text clear button appears only when the field accepts an empty answer and is
        // editable; updateUI hides the round clear button for this layout.
        if (this.field.isAcceptNull() && this.field.isEditable()) {
            this.clearAnswerButton.setText(UMovApplication.getInstance().getString(R.string.clear));
            this.clearAnswerButton.setVisibility(View.VISIBLE);
            this.clearAnswerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners come off first because each setChecked(false) would otherwise fire
                    // onCheckedChanged and run manageRadioButtonAnswer, which would pick that
                    // button again.
                    removeRadioOnCheckedChangeListeners();
                    linearScaleRadioButton1.setChecked(false);
                    linearScaleRadioButton2.setChecked(false);
                    linearScaleRadioButton3.setChecked(false);
                    linearScaleRadioButton4.setChecked(false);
                    linearScaleRadioButton5.setChecked(false);
                    linearScaleRadioButton6.setChecked(false);
                    linearScaleRadioButton7.setChecked(false);
                    linearScaleRadioButton8.setChecked(false);
                    linearScaleRadioButton9.setChecked(false);
                    linearScaleRadioButton10.setChecked(false);
                    linearScaleRadioButton11.setChecked(false);
                    // An empty answer takes setAnswer's clearing branch, so the not-found
                    // exception cannot occur here; the try only satisfies the declared throws.
                    try {
                        setAnswer("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The clear is reported as both user-driven and a value change. Listeners are
                    // then restored so later taps are heard again.
                    notifyValueChangedByUser();
                    notifyValueChanged(true);
                    addRadioOnCheckedChangeListeners();
                }
            });
        }

        // Read-only fields get disabled buttons and no listeners, so the shown selection cannot
        // change by touch.
        if (this.field.isEditable()) {
            addRadioOnCheckedChangeListeners();
        } else {
            disableRadioButtons();
        }

        // Set only after every radio lookup, because updateUI's linear scale branch calls
        // setChecked on all eleven buttons.
        this.viewReady = true;
        int selectedIndex = getSelectedIndexByAnswer(getAnswer());
        updateUI(selectedIndex);
    }

    /**
     * Remove os eventos lisnténeres da lista de radio buttons
     */
    private void removeRadioOnCheckedChangeListeners() {
        // Removing listeners lets this class check and uncheck buttons from code without
        // re-entering manageRadioButtonAnswer. Each caller pairs it with
        // addRadioOnCheckedChangeListeners.
        this.linearScaleRadioButton1.setOnCheckedChangeListener(null);
        this.linearScaleRadioButton2.setOnCheckedChangeListener(null);
        this.linearScaleRadioButton3.setOnCheckedChangeListener(null);
        this.linearScaleRadioButton4.setOnCheckedChangeListener(null);
        this.linearScaleRadioButton5.setOnCheckedChangeListener(null);
        this.linearScaleRadioButton6.setOnCheckedChangeListener(null);
        this.linearScaleRadioButton7.setOnCheckedChangeListener(null);
        this.linearScaleRadioButton8.setOnCheckedChangeListener(null);
        this.linearScaleRadioButton9.setOnCheckedChangeListener(null);
        this.linearScaleRadioButton10.setOnCheckedChangeListener(null);
        this.linearScaleRadioButton11.setOnCheckedChangeListener(null);
    }

    /**
     * Adiciona os eventos listeneres para escutar o estado do radio button através dos cliques
     */
    private void addRadioOnCheckedChangeListeners() {
        // Each listener passes its own button's id whatever the new checked state b is. Every
        // setChecked call in this class runs with listeners removed, so these fire only from
        // touches.
        this.linearScaleRadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(getRadioButton1().getId());
            }
        });

        this.linearScaleRadioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(getRadioButton2().getId());
            }
        });

        this.linearScaleRadioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(getRadioButton3().getId());
            }
        });


        this.linearScaleRadioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(getRadioButton4().getId());
            }
        });

        this.linearScaleRadioButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(getRadioButton5().getId());
            }
        });

        this.linearScaleRadioButton6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(getRadioButton6().getId());
            }
        });

        this.linearScaleRadioButton7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(getRadioButton7().getId());
            }
        });

        this.linearScaleRadioButton8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(getRadioButton8().getId());
            }
        });

        this.linearScaleRadioButton9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(getRadioButton9().getId());
            }
        });

        this.linearScaleRadioButton10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(getRadioButton10().getId());
            }
        });

        this.linearScaleRadioButton11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(getRadioButton11().getId());
            }
        });
    }

    /**
     * Metodo evento de escuta do click nos rediobuttons, ele por sua vez pega o id do botão selecionado
     * e atualiza a resposta, além de desmacar os demais para a escolha ser uma opção única.
     *
     * @param radioButtonId, id selecionado na view.
     */
    private void manageRadioButtonAnswer(int radioButtonId) {

        // Listeners come off before the other ten buttons are unchecked, so those setChecked calls
        // do not recurse into this method.
        removeRadioOnCheckedChangeListeners();

        // The id picks a 1-based list position: button k stores the internal value of element k-1.
        // With options A, B and C, button 3 stores C's value.
        if (radioButtonId == R.id.linearScaleRadioButton1) {
            this.linearScaleRadioButton2.setChecked(false);
            this.linearScaleRadioButton3.setChecked(false);
            this.linearScaleRadioButton4.setChecked(false);
            this.linearScaleRadioButton5.setChecked(false);
            this.linearScaleRadioButton6.setChecked(false);
            this.linearScaleRadioButton7.setChecked(false);
            this.linearScaleRadioButton8.setChecked(false);
            this.linearScaleRadioButton9.setChecked(false);
            this.linearScaleRadioButton10.setChecked(false);
            this.linearScaleRadioButton11.setChecked(false);

            // A failure from the lookup or from setAnswer is only printed; the notifications below
            // still run.
            try {
                setAnswer(getSimpleModelByIndex(1).getInternalValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (radioButtonId == R.id.linearScaleRadioButton2) {
            this.linearScaleRadioButton1.setChecked(false);
            this.linearScaleRadioButton3.setChecked(false);
            this.linearScaleRadioButton4.setChecked(false);
            this.linearScaleRadioButton5.setChecked(false);
            this.linearScaleRadioButton6.setChecked(false);
            this.linearScaleRadioButton7.setChecked(false);
            this.linearScaleRadioButton8.setChecked(false);
            this.linearScaleRadioButton9.setChecked(false);
            this.linearScaleRadioButton10.setChecked(false);
            this.linearScaleRadioButton11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(2).getInternalValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (radioButtonId == R.id.linearScaleRadioButton3) {
            this.linearScaleRadioButton1.setChecked(false);
            this.linearScaleRadioButton2.setChecked(false);
            this.linearScaleRadioButton4.setChecked(false);
            this.linearScaleRadioButton5.setChecked(false);
            this.linearScaleRadioButton6.setChecked(false);
            this.linearScaleRadioButton7.setChecked(false);
            this.linearScaleRadioButton8.setChecked(false);
            this.linearScaleRadioButton9.setChecked(false);
            this.linearScaleRadioButton10.setChecked(false);
            this.linearScaleRadioButton11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(3).getInternalValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (radioButtonId == R.id.linearScaleRadioButton4) {
            this.linearScaleRadioButton1.setChecked(false);
            this.linearScaleRadioButton2.setChecked(false);
            this.linearScaleRadioButton3.setChecked(false);
            this.linearScaleRadioButton5.setChecked(false);
            this.linearScaleRadioButton6.setChecked(false);
            this.linearScaleRadioButton7.setChecked(false);
            this.linearScaleRadioButton8.setChecked(false);
            this.linearScaleRadioButton9.setChecked(false);
            this.linearScaleRadioButton10.setChecked(false);
            this.linearScaleRadioButton11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(4).getInternalValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (radioButtonId == R.id.linearScaleRadioButton5) {
            this.linearScaleRadioButton1.setChecked(false);
            this.linearScaleRadioButton2.setChecked(false);
            this.linearScaleRadioButton3.setChecked(false);
            this.linearScaleRadioButton4.setChecked(false);
            this.linearScaleRadioButton6.setChecked(false);
            this.linearScaleRadioButton7.setChecked(false);
            this.linearScaleRadioButton8.setChecked(false);
            this.linearScaleRadioButton9.setChecked(false);
            this.linearScaleRadioButton10.setChecked(false);
            this.linearScaleRadioButton11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(5).getInternalValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (radioButtonId == R.id.linearScaleRadioButton6) {
            this.linearScaleRadioButton1.setChecked(false);
            this.linearScaleRadioButton2.setChecked(false);
            this.linearScaleRadioButton3.setChecked(false);
            this.linearScaleRadioButton4.setChecked(false);
            this.linearScaleRadioButton5.setChecked(false);
            this.linearScaleRadioButton7.setChecked(false);
            this.linearScaleRadioButton8.setChecked(false);
            this.linearScaleRadioButton9.setChecked(false);
            this.linearScaleRadioButton10.setChecked(false);
            this.linearScaleRadioButton11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(6).getInternalValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (radioButtonId == R.id.linearScaleRadioButton7) {
            this.linearScaleRadioButton1.setChecked(false);
            this.linearScaleRadioButton2.setChecked(false);
            this.linearScaleRadioButton3.setChecked(false);
            this.linearScaleRadioButton4.setChecked(false);
            this.linearScaleRadioButton5.setChecked(false);
            this.linearScaleRadioButton6.setChecked(false);
            this.linearScaleRadioButton8.setChecked(false);
            this.linearScaleRadioButton9.setChecked(false);
            this.linearScaleRadioButton10.setChecked(false);
            this.linearScaleRadioButton11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(7).getInternalValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (radioButtonId == R.id.linearScaleRadioButton8) {
            this.linearScaleRadioButton1.setChecked(false);
            this.linearScaleRadioButton2.setChecked(false);
            this.linearScaleRadioButton3.setChecked(false);
            this.linearScaleRadioButton4.setChecked(false);
            this.linearScaleRadioButton5.setChecked(false);
            this.linearScaleRadioButton6.setChecked(false);
            this.linearScaleRadioButton7.setChecked(false);
            this.linearScaleRadioButton9.setChecked(false);
            this.linearScaleRadioButton10.setChecked(false);
            this.linearScaleRadioButton11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(8).getInternalValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (radioButtonId == R.id.linearScaleRadioButton9) {
            this.linearScaleRadioButton1.setChecked(false);
            this.linearScaleRadioButton2.setChecked(false);
            this.linearScaleRadioButton3.setChecked(false);
            this.linearScaleRadioButton4.setChecked(false);
            this.linearScaleRadioButton5.setChecked(false);
            this.linearScaleRadioButton6.setChecked(false);
            this.linearScaleRadioButton7.setChecked(false);
            this.linearScaleRadioButton8.setChecked(false);
            this.linearScaleRadioButton10.setChecked(false);
            this.linearScaleRadioButton11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(9).getInternalValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (radioButtonId == R.id.linearScaleRadioButton10) {
            this.linearScaleRadioButton1.setChecked(false);
            this.linearScaleRadioButton2.setChecked(false);
            this.linearScaleRadioButton3.setChecked(false);
            this.linearScaleRadioButton4.setChecked(false);
            this.linearScaleRadioButton5.setChecked(false);
            this.linearScaleRadioButton6.setChecked(false);
            this.linearScaleRadioButton7.setChecked(false);
            this.linearScaleRadioButton8.setChecked(false);
            this.linearScaleRadioButton9.setChecked(false);
            this.linearScaleRadioButton11.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(10).getInternalValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (radioButtonId == R.id.linearScaleRadioButton11) {
            this.linearScaleRadioButton1.setChecked(false);
            this.linearScaleRadioButton2.setChecked(false);
            this.linearScaleRadioButton3.setChecked(false);
            this.linearScaleRadioButton4.setChecked(false);
            this.linearScaleRadioButton5.setChecked(false);
            this.linearScaleRadioButton6.setChecked(false);
            this.linearScaleRadioButton7.setChecked(false);
            this.linearScaleRadioButton8.setChecked(false);
            this.linearScaleRadioButton9.setChecked(false);
            this.linearScaleRadioButton10.setChecked(false);

            try {
                setAnswer(getSimpleModelByIndex(11).getInternalValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // By this point setAnswer's updateUI has usually redrawn the selection and reattached
        // listeners. The final add reinstalls them even when the lookup or setAnswer threw before
        // updateUI ran.
        notifyValueChangedByUser();
        notifyValueChanged(true);
        addRadioOnCheckedChangeListeners();
    }

    /**
     * These accessors return the bound fields; the anonymous listeners call them to read each
     * button's id at tap time.
     */
    private AppCompatRadioButton getRadioButton1() {
        return this.linearScaleRadioButton1;
    }

    private AppCompatRadioButton getRadioButton2() {
        return this.linearScaleRadioButton2;
    }

    private AppCompatRadioButton getRadioButton3() {
        return this.linearScaleRadioButton3;
    }

    private AppCompatRadioButton getRadioButton4() {
        return this.linearScaleRadioButton4;
    }

    private AppCompatRadioButton getRadioButton5() {
        return this.linearScaleRadioButton5;
    }

    private AppCompatRadioButton getRadioButton6() {
        return this.linearScaleRadioButton6;
    }

    private AppCompatRadioButton getRadioButton7() {
        return this.linearScaleRadioButton7;
    }

    private AppCompatRadioButton getRadioButton8() {
        return this.linearScaleRadioButton8;
    }

    private AppCompatRadioButton getRadioButton9() {
        return this.linearScaleRadioButton9;
    }

    private AppCompatRadioButton getRadioButton10() {
        return this.linearScaleRadioButton10;
    }

    private AppCompatRadioButton getRadioButton11() {
        return this.linearScaleRadioButton11;
    }

    /**
     * Verifica qual é a posição da opção selecionada no modelo da lista criada.
     *
     * @param internalValue, understand que existe um valor interno do model e um externo.
     */
    private int getSelectedIndexByAnswer(String internalValue) {
        // Null or empty text returns -1, which updateUI turns into no selection because
        // selectedIndex + 1 is 0.
        if (TextUtils.isEmpty(internalValue))
            return -1;

        // Counts identifiers until a case-insensitive match. With identifiers [A, B, C], "b" gives
        // 1, while an unknown "Z" runs past the end and gives 3, the list size.
        int selectedIndex = 0;
        for (String value : this.dataSource.getBufferedData().toListableObject().getListIdentifiers()) {
            if (internalValue.equalsIgnoreCase(value)) {
                break;
            }
            selectedIndex++;
        }

        return selectedIndex;
    }

    /**
     * Retorna um Model obtido a partir de um índice.
     *
     * @param index indice na lista do model selecionado pelo usuário.
     */
    private SimpleModel getSimpleModelByIndex(int index) {
        // Turns a 1-based position, as used by stars, emojis and radio rows, into the list's
        // 0-based index: 1 gives element 0, and 0 would ask for element -1.
        SimpleModel selectedModel = this.dataSource.getBufferedData().toListableObject().get(index - 1);
        return selectedModel;
    }

    /**
     * Desabilita os radio buttons
     */
    private void disableRadioButtons() {
        // Every button is disabled, including those in hidden rows.
        this.linearScaleRadioButton2.setEnabled(false);
        this.linearScaleRadioButton1.setEnabled(false);
        this.linearScaleRadioButton3.setEnabled(false);
        this.linearScaleRadioButton4.setEnabled(false);
        this.linearScaleRadioButton5.setEnabled(false);
        this.linearScaleRadioButton6.setEnabled(false);
        this.linearScaleRadioButton7.setEnabled(false);
        this.linearScaleRadioButton8.setEnabled(false);
        this.linearScaleRadioButton9.setEnabled(false);
        this.linearScaleRadioButton10.setEnabled(false);
        this.linearScaleRadioButton11.setEnabled(false);
    }

    /**
     * Cria o evento onClick de cada emoji
     *
     * @param linearComponent {@link LinearLayout} que representa o emoji.
     */
    private void setClickEventForEachEmoji(final LinearLayout linearComponent) {
        // The container's layout id decides the position. In five-option mode the faces map to
        // positions 1 to 5 in order. In three-option mode regular maps to 2 and very good to 3,
        // the reverse of updateUI's mapping, so the tapped face is the one highlighted.
        linearComponent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int linearComponentId = linearComponent.getId();
                try {
                    if (linearComponentId == R.id.veryBadEmojiContainer) {
                        setAnswer(getSimpleModelByIndex(1).getInternalValue());
                    } else if (linearComponentId == R.id.badEmojiContainer) {
                        setAnswer(getSimpleModelByIndex(2).getInternalValue());
                    } else if (linearComponentId == R.id.regularEmojiContainer) {
                        if (emojiModeWithThreeOptions()) {
                            setAnswer(getSimpleModelByIndex(2).getInternalValue());
                        } else {
                            setAnswer(getSimpleModelByIndex(3).getInternalValue());
                        }
                    } else if (linearComponentId == R.id.goodEmojiContainer) {
                        setAnswer(getSimpleModelByIndex(4).getInternalValue());
                    } else if (linearComponentId == R.id.veryGoodEmojiContainer) {
                        if (emojiModeWithThreeOptions()) {
                            setAnswer(getSimpleModelByIndex(3).getInternalValue());
                        } else {
                            setAnswer(getSimpleModelByIndex(5).getInternalValue());
                        }
                    }
                } catch (Exception ignored) {
                }

                // Failures above are dropped silently, and the change is still reported as
                // user-driven afterwards.
                notifyValueChangedByUser();
                notifyValueChanged(true);
            }
        });
    }

    /**
     * Seta a interface do usuário como ruim.
     */
    private void setUIAsBadEmoji() {
        // Highlights the second face: only its check mark shows, and its border takes the theme
        // primary color while the others use white_1. INVISIBLE rather than GONE keeps each mark's
        // space, so the row does not shift.
        this.veryBadEmojiCheck.setVisibility(View.INVISIBLE);
        this.badEmojiCheck.setVisibility(View.VISIBLE);
        this.regularEmojiCheck.setVisibility(View.INVISIBLE);
        this.goodEmojiCheck.setVisibility(View.INVISIBLE);
        this.veryGoodEmojiCheck.setVisibility(View.INVISIBLE);

        this.veryBadEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.badEmoji.setBorderColor(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
        this.regularEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.goodEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.veryGoodEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));

        this.selectedAnswerDescription.setVisibility(View.VISIBLE);
        this.selectedAnswerDescription.setText(getAnswerExternalValue());

        this.clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Seta a interface do usuário como bom.
     */
    private void setUIAsGoodEmoji() {
        // Same scheme for the fourth face. It is reached only in five-option mode, since updateUI
        // maps three-option answers to faces 1, 3 and 5.
        this.veryBadEmojiCheck.setVisibility(View.INVISIBLE);
        this.badEmojiCheck.setVisibility(View.INVISIBLE);
        this.regularEmojiCheck.setVisibility(View.INVISIBLE);
        this.goodEmojiCheck.setVisibility(View.VISIBLE);
        this.veryGoodEmojiCheck.setVisibility(View.INVISIBLE);

        this.veryBadEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.badEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.regularEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.goodEmoji.setBorderColor(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
        this.veryGoodEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));

        this.selectedAnswerDescription.setVisibility(View.VISIBLE);
        this.selectedAnswerDescription.setText(getAnswerExternalValue());

        this.clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Seta a interface do usuário como nenhuma resposta
     */
    private void setUIAsNoEmojiAnswer() {
        // Resets every face to unselected and hides both the description and the clear button;
        // updateUI uses this for index -1.
        this.veryBadEmojiCheck.setVisibility(View.INVISIBLE);
        this.badEmojiCheck.setVisibility(View.INVISIBLE);
        this.regularEmojiCheck.setVisibility(View.INVISIBLE);
        this.goodEmojiCheck.setVisibility(View.INVISIBLE);
        this.veryGoodEmojiCheck.setVisibility(View.INVISIBLE);

        this.veryBadEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.badEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.regularEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.goodEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.veryGoodEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));

        this.selectedAnswerDescription.setVisibility(View.GONE);
        this.selectedAnswerDescription.setText("");

        this.clearButton.setVisibility(View.GONE);
    }

    /**
     * Seta a interface do usuário como regular
     */
    private void setUIAsRegularEmoji() {
        // Highlights the middle face: position 3 in five-option mode, position 2 in three-option
        // mode.
        this.veryBadEmojiCheck.setVisibility(View.INVISIBLE);
        this.badEmojiCheck.setVisibility(View.INVISIBLE);
        this.regularEmojiCheck.setVisibility(View.VISIBLE);
        this.goodEmojiCheck.setVisibility(View.INVISIBLE);
        this.veryGoodEmojiCheck.setVisibility(View.INVISIBLE);

        this.veryBadEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.badEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.regularEmoji.setBorderColor(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
        this.goodEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.veryGoodEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));

        this.selectedAnswerDescription.setVisibility(View.VISIBLE);
        this.selectedAnswerDescription.setText(getAnswerExternalValue());

        this.clearButton.setVisibility(View.VISIBLE);

    }

    /**
     * Seta a interface do usuário como muito mal
     */
    private void setUIAsVeryBadEmoji() {
        // Highlights the first face, used for position 1 in both modes.
        this.veryBadEmojiCheck.setVisibility(View.VISIBLE);
        this.badEmojiCheck.setVisibility(View.INVISIBLE);
        this.regularEmojiCheck.setVisibility(View.INVISIBLE);
        this.goodEmojiCheck.setVisibility(View.INVISIBLE);
        this.veryGoodEmojiCheck.setVisibility(View.INVISIBLE);

        this.veryBadEmoji.setBorderColor(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());
        this.badEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.regularEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.goodEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.veryGoodEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));

        this.selectedAnswerDescription.setVisibility(View.VISIBLE);
        this.selectedAnswerDescription.setText(getAnswerExternalValue());

        this.clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Seta a interface do usuário como muito bom
     */
    private void setUIAsVeryGoodEmoji() {
        // Highlights the last face: position 5 in five-option mode, position 3 in three-option
        // mode.
        this.veryBadEmojiCheck.setVisibility(View.INVISIBLE);
        this.badEmojiCheck.setVisibility(View.INVISIBLE);
        this.regularEmojiCheck.setVisibility(View.INVISIBLE);
        this.goodEmojiCheck.setVisibility(View.INVISIBLE);
        this.veryGoodEmojiCheck.setVisibility(View.VISIBLE);

        this.veryBadEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.badEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.regularEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.goodEmoji.setBorderColor(ContextCompat.getColor(this.activity, R.color.white_1));
        this.veryGoodEmoji.setBorderColor(this.customThemeService.getCustomTheme().getComponentsPrimaryColor());

        this.selectedAnswerDescription.setVisibility(View.VISIBLE);
        this.selectedAnswerDescription.setText(getAnswerExternalValue());

        this.clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Método que atualiza a view baseado na opçã selecionada no model.
     *
     * @param selectedIndex indice selecionado no model.
     */
    private void updateUI(int selectedIndex) {
        // Drawing is skipped until viewReady is set, so setAnswer can run before the view exists
        // and only the stored values change.
        if (this.viewReady) {
            // Shown for any non-empty answer. The emoji helpers set it again, and the linear scale
            // branch hides it.
            if (TextUtils.isEmpty(getAnswer())) {
                this.clearButton.setVisibility(View.GONE);
            } else {
                this.clearButton.setVisibility(View.VISIBLE);
            }
            // 0: estrelas, 1: emojis, 2: escala linear
            switch (this.field.getInputMethod()) {
                case 1:
                    // selectedIndex + 1 turns the 0-based index into a face number, 0 meaning no
                    // answer. With three options and the third identifier chosen, the index is 2,
                    // so case 3 shows the very good face. Values above 5 match no case and leave
                    // the faces as they were.
                    switch (selectedIndex + 1) {
                        case 0:
                            setUIAsNoEmojiAnswer();
                            break;
                        case 1:
                            setUIAsVeryBadEmoji();
                            break;
                        case 2:
                            if (emojiModeWithThreeOptions()) {
                                setUIAsRegularEmoji();
                            } else {
                                setUIAsBadEmoji();
                            }
                            break;
                        case 3:
                            if (emojiModeWithThreeOptions()) {
                                setUIAsVeryGoodEmoji();
                            } else {
                                setUIAsRegularEmoji();
                            }
                            break;
                        case 4:
                            setUIAsGoodEmoji();
                            break;
                        case 5:
                            setUIAsVeryGoodEmoji();
                            break;
                    }
                    break;
                case 0:
                    // The rating is index + 1, so no answer gives 0 stars and the first option one
                    // star. Since the listener is attached, a changed rating calls back into
                    // onRatingChanged.
                    this.starRating.setRating(selectedIndex + 1);
                    if (TextUtils.isEmpty(getAnswer())) {
                        this.selectedAnswerDescription.setVisibility(View.GONE);
                    } else {
                        this.selectedAnswerDescription.setVisibility(View.VISIBLE);
                        this.selectedAnswerDescription.setText(getAnswerExternalValue());
                    }
                    break;
                case 2:
                    // The linear scale uses its own text clear button, so the round one stays
                    // hidden.
                    clearButton.setVisibility(View.GONE);
                    // Listeners come off around the uncheck-all and re-check steps, so none of
                    // these setChecked calls is taken as a user selection.
                    removeRadioOnCheckedChangeListeners();
                    this.linearScaleRadioButton1.setChecked(false);
                    this.linearScaleRadioButton2.setChecked(false);
                    this.linearScaleRadioButton3.setChecked(false);
                    this.linearScaleRadioButton4.setChecked(false);
                    this.linearScaleRadioButton5.setChecked(false);
                    this.linearScaleRadioButton6.setChecked(false);
                    this.linearScaleRadioButton7.setChecked(false);
                    this.linearScaleRadioButton8.setChecked(false);
                    this.linearScaleRadioButton9.setChecked(false);
                    this.linearScaleRadioButton10.setChecked(false);
                    this.linearScaleRadioButton11.setChecked(false);
                    // Index + 1 is the button number; an index of 11 or more checks nothing.
                    switch (selectedIndex + 1) {
                        case 0:
                            //Nenhum é selecionado
                            break;
                        case 1:
                            this.linearScaleRadioButton1.setChecked(true);
                            break;
                        case 2:
                            this.linearScaleRadioButton2.setChecked(true);
                            break;
                        case 3:
                            this.linearScaleRadioButton3.setChecked(true);
                            break;
                        case 4:
                            this.linearScaleRadioButton4.setChecked(true);
                            break;
                        case 5:
                            this.linearScaleRadioButton5.setChecked(true);
                            break;
                        case 6:
                            this.linearScaleRadioButton6.setChecked(true);
                            break;
                        case 7:
                            this.linearScaleRadioButton7.setChecked(true);
                            break;
                        case 8:
                            this.linearScaleRadioButton8.setChecked(true);
                            break;
                        case 9:
                            this.linearScaleRadioButton9.setChecked(true);
                            break;
                        case 10:
                            this.linearScaleRadioButton10.setChecked(true);
                            break;
                        case 11:
                            this.linearScaleRadioButton11.setChecked(true);
                            break;
                    }

                    addRadioOnCheckedChangeListeners();
                    break;
            }
        }
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        // The JSON form is recorded before setAnswer. If the value matches no identifier,
        // setAnswer throws: the recorded form stays, the notification is skipped, and the
        // exception reaches the caller.
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
        notifyValueChangedByExpressionValue();
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent component) {
        // The cast throws ClassCastException for any other component type. Values go straight into
        // the fields without setAnswer, so no identifier lookup or updateUI runs here.
        super.copyPropertiesFromRestauredComponent(component);
        TTQualification ttQualificationAnswer = ((TTQualification) component);
        this.answerInternalValue = ttQualificationAnswer.answerInternalValue;
        this.answerExternalValue = ttQualificationAnswer.answerExternalValue;
        this.viewReady = ttQualificationAnswer.viewReady;
    }

    /**
     * Construtor principal da classe, primeiro chama o construtor Super
     *
     * @param field       {@link Field}
     * @param context     {@link Context}
     * @param taskManager {@link TaskExecutionManager}
     */
    public TTQualification(Field field, Context context, TaskExecutionManager taskManager) {
        // The layout constructor runs first. The data source is then built from the field's list
        // data and id, and every index lookup in this class reads its buffered data.
        this(field, R.layout.ttqualification, taskManager);
        this.dataSource = new ListDataSourceFactory(context, taskManager).createDataSource(field.getListData(), field.getId());
    }

    /**
     * Cosntrutor da classe chamada na construção do objeto.
     *
     * @param field                  {@link Field}
     * @param componentResource      {@link Integer}
     * @param applicationTaskManager {@link TaskExecutionManager}
     */
    public TTQualification(Field field, int componentResource, TaskExecutionManager applicationTaskManager) {
        // Passes the layout resource to the base component; this constructor does not create a
        // data source.
        super(field, componentResource, applicationTaskManager);
    }

    @Override
    protected void doBackupComponentProperties(Parcel parcel) {
        // Written in the order the Parcel constructor reads them after super(parcel): internal
        // value, external value, then viewReady as 1 or 0. The two strings come from getAnswer and
        // getAnswerExternalValue, so they are validateAnswer's results rather than the raw fields.
        parcel.writeString(getAnswer());
        parcel.writeString(getAnswerExternalValue());
        parcel.writeInt(this.viewReady ? 1 : 0);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel parcel) {
        // Tags the parcel with the qualification base component type.
        parcel.writeInt(ComponentBaseType.QUALIFICATION_BASE_COMPONENT.getType());
    }

    @Override
    public String getAnswerExternalValue() {
        // Returns the stored display text after validateAnswer.
        return validateAnswer(this.answerExternalValue);
    }

    /**
     * Construtor parcelable da classe {@link TTQualification}
     *
     * @param parcel {@link Parcel}
     */
    public TTQualification(Parcel parcel) {
        // Reads must follow doBackupComponentProperties' order; any mismatch would shift every
        // later read.
        super(parcel);
        this.answerInternalValue = parcel.readString();
        this.answerExternalValue = parcel.readString();
        // Any stored value other than 1 restores viewReady as false.
        boolean viewReadyBoolean = parcel.readInt() == 1;
        this.viewReady = viewReadyBoolean;
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        // The index is found before any field changes, so a rejected answer leaves the previous
        // values in place.
        int selectedIndex = getSelectedIndexByAnswer(answer);
        // Null or empty clears both values; updateUI then gets -1 and shows no selection.
        if (TextUtils.isEmpty(answer)) {
            this.answerInternalValue = "";
            this.answerExternalValue = "";
        } else {
            // An answer that matches no identifier gets the list size as its index.
            if (selectedIndex == this.dataSource.getBufferedData().toListableObject().getListIdentifiers().size())
                throw new FieldManipulationException(0);
            // The stored values come from the matched element, not from the caller's text. With
            // identifiers [LOW, MID, HIGH], "mid" gives index 1, so element 1's internal and
            // external values are kept.
            SimpleModel answerModel = this.dataSource.getBufferedData().toListableObject().get(selectedIndex);
            this.answerInternalValue = answerModel.getInternalValue();
            this.answerExternalValue = answerModel.getExternalValue();
        }

        // Runs on both branches; before the view exists it returns at once.
        updateUI(selectedIndex);
    }

    @Override
    public boolean isMediaType() {
        // A rating answer is text, not media.
        return false;
    }

    @Override
    public String getAnswer() {
        // Returns the stored identifier after validateAnswer.
        return validateAnswer(this.answerInternalValue);
    }

    @Override
    public boolean hasValidContent() {
        // Returns true whether or not an answer is set.
        return true;
    }

}
