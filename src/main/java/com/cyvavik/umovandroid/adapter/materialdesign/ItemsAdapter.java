/*
 * RecyclerView adapter that shows a section's items as list rows, grid cells, banners or header
 * rows, and lets each row carry up to three section fields: a read-only text, an editable text and
 * a three-state logic toggle. Binding runs onBindViewHolder into configureSectionFields, which
 * fills each field from the pending answers in sectionFieldAnswers or from stored field
 * historicals, then may start an ExpressionsRunnable thread whose results return through
 * ExpressionsUiRunnable. User edits go into the same pending map through the onChange methods.
 * Save hands the values to ActionSaveSectionFieldsEditionsFromItemList, while undo removes the
 * pending values and reloads the historicals. valueExpressionCache is shared with the expression
 * threads and marks the items whose expressions already ran. showAsGrid and showAsBanner are read
 * both when holders are created and during binding, so they should be set before the list is first
 * laid out.
 */
package com.cyvavik.umovandroid.adapter.materialdesign;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionExecuteOrCancelItemOnItemsAdapter;
import com.cyvavik.umovandroid.action.ActionOnSelectItemFromAdapter;
import com.cyvavik.umovandroid.action.ActionSaveSectionFieldsEditionsFromItemList;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.AnswersFromValueExpressionsToSectionFieldsOnItemsList;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SectionFieldAnswersOnListItems;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ExecutionExpressionsFromItemsListService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.PicassoService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed in by the caller is stored as-is, so removeFromAdapterByValidationExpression
     * removes entries from the caller's list object too.
     */
    private final List<Item> items;
    private final Section section;
    private final Section parentSection;
    /**
     * When false, taps on a row or its icon do nothing.
     */
    private final boolean selectable;
    final Activity activity;
    private final SystemParametersService systemParametersService;
    private final PhoneParametersService phoneParametersService;
    private final MultimediaLinksService multimediaLinksService;
    private final ItemsFragment itemsFragment;
    private final ExecutionState executionState;
    private final ItemService itemService;
    /**
     * Pixel sizes read from dimension resources and truncated to int. List rows load icons at
     * iconSize, and grid cells load them at maxIconSize.
     */
    private final int iconSize;
    private final int maxIconSize;
    private final CustomTheme customTheme;
    private final FeatureToggle featureToggle;
    /**
     * Each of the three fields may be null, meaning that kind of section field is absent. The
     * thereIs... helpers are just null tests on these fields.
     */
    final Field readOnlyField;
    final Field editTextField;
    final Field logicField;
    private final boolean expressionsEnabled;
    /**
     * Pending answers, keyed by item id, taken from TaskExecutionManager at construction. The
     * adapter and the expression threads add and update entries here, while undoEdition asks the
     * manager itself to remove an item's values.
     */
    private final Map<Long, SectionFieldAnswersOnListItems> sectionFieldAnswers;
    /**
     * Written by ExpressionsRunnable threads and read on the UI thread. An entry means expressions
     * already ran for that item id; removeValueExpressionFromCache lets them run again on the next
     * bind.
     */
    final HashMap<Long, AnswersFromValueExpressionsToSectionFieldsOnItemsList> valueExpressionCache;
    private boolean showAsBanner;
    private boolean showAsGrid;
    /**
     * Created lazily on first use by getFieldHistoricalService.
     */
    private FieldHistoricalService fieldHistoricalService;
    /**
     * Both fields stay null when the adapter has no section field at all.
     */
    ExecutionExpressionsFromItemsListService executionExpressionsService;
    TaskExecutionManager taskExecutionManager;

    public ItemsAdapter(Activity acitivity, List<Item> items,
                        Section section, boolean selectable, ItemsFragment itemsFragment, Section parentSection,
                        Field readOnlyField, Field editTextField, Field logicField, boolean expressionsEnabled) {
        this.activity = acitivity;
        this.items = items;
        this.section = section;
        this.selectable = selectable;
        this.multimediaLinksService = new MultimediaLinksService(activity);
        this.systemParametersService = new SystemParametersService(activity);
        this.phoneParametersService = new PhoneParametersService(activity);
        this.itemsFragment = itemsFragment;
        // getDimension returns a float pixel value, and the cast drops the fraction, so 48.75
        // becomes 48.
        this.iconSize = (int) acitivity.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
        this.maxIconSize = (int) acitivity.getResources().getDimension(R.dimen.imageMaxSizeIconByScreenDensity);
        this.executionState = new ExecutionStateService(activity).getExecutionState();
        this.itemService = new ItemService(activity);
        this.parentSection = parentSection;
        this.customTheme = new CustomThemeService(activity).getCustomTheme();
        this.featureToggle = new FeatureToggleService(activity).getFeatureToggle();
        this.sectionFieldAnswers = TaskExecutionManager.getInstance().getEditableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId();
        this.readOnlyField = readOnlyField;
        this.editTextField = editTextField;
        this.logicField = logicField;
        this.expressionsEnabled = expressionsEnabled;
        this.valueExpressionCache = new HashMap<>();

        // The expression service, and the manager handed to background runs, exist only when at
        // least one of the three fields is non-null. That matches the only path that starts
        // ExpressionsRunnable.
        if (thereAreSectionFieldsOnItemsList()) {
            executionExpressionsService = new ExecutionExpressionsFromItemsListService(activity);
            taskExecutionManager = executionExpressionsService.cloneTaskExecutionManager(TaskExecutionManager.getInstance());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 comes from getItemViewType for header-only items. It is checked before the
        // layout flags, so header rows keep their layout in grid and banner modes too.
        if (viewType == 1)
            return new HeaderViewHolder2(LayoutInflater.from(parent.getContext())
                                                       .inflate(R.layout.item_tags_list_header, parent, false));

        // Grid wins when both flags are set, so the banner layouts are used only when showAsGrid
        // is false.
        if (showAsGrid)
            return new ViewHolderItem(LayoutInflater.from(parent.getContext())
                                                    .inflate(R.layout.item_grid, parent, false));

        if (showAsBanner) {
            if (featureToggle.isShowItemsWithLimitedHeightOnMobileCommerceMode())
                return new ViewHolderItem(LayoutInflater.from(parent.getContext())
                                                        .inflate(R.layout.item_banner_limited_height, parent, false));
            else
                return new ViewHolderItem(LayoutInflater.from(parent.getContext())
                                                        .inflate(R.layout.item_banner_free_height, parent, false));
        }
        return new ViewHolderItem(LayoutInflater.from(parent.getContext())
                                                .inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Header rows and item rows share the items list, so the position indexes it directly for
        // both kinds.
        final Item item = items.get(position);
        ViewHolderItem holderItem;
        if (holder instanceof HeaderViewHolder2) {
            HeaderViewHolder2 headerViewHolder = (HeaderViewHolder2) holder;
            headerViewHolder.headerDescription.setText(item.getHeader().toUpperCase());
            headerViewHolder.headerDescription.setTextColor(customTheme.getComponentsPrimaryColor());

        } else {
            holderItem = (ViewHolderItem) holder;
            final ViewHolderItem viewHolder = holderItem;
            setIcon(viewHolder.progressBar, viewHolder.icon, viewHolder.status, item);
            setDescription(viewHolder.description, item);
            setAdditionalItemInfo(viewHolder.additionalInfo, item);
            setFieldHistoricalsValues(viewHolder.fieldHistoricalsValues, item);
            setActionIcon(viewHolder.actionIcon, item);
            setOnActionClickListener(viewHolder.actionIcon, item);
            // Section fields are configured last. This call may start a background expression run
            // tied to this holder and position.
            configureSectionFields(viewHolder, item, position);
        }
    }

    /**
     * Saves the row's current edit-text and logic text, together with the last value each field
     * received from value expressions. Those last values come from valueExpressionCache when
     * expressions ran for the item in this adapter; otherwise they come from the field
     * historicals, with "" when there is none.
     */
    private void applyEditions(final ViewHolderItem viewHolder, Item item) {
        String lastEditTextAnswerSettedByValueExpressions;
        String lastLogicAnswerSettedByValueExpressions;
        if (valueExpressionCache.containsKey(item.getId())) {
            lastEditTextAnswerSettedByValueExpressions = Objects.requireNonNull(valueExpressionCache.get(item.getId())).getEditTextComponentLastValueSettedByValueExpressions();
            lastLogicAnswerSettedByValueExpressions = Objects.requireNonNull(valueExpressionCache.get(item.getId())).getLogicComponentLastValueSettedByValueExpressions();
        } else {
            FieldHistorical fieldHistorical = getFieldHistorical(item, editTextField);
            lastEditTextAnswerSettedByValueExpressions = getFieldHistoricalLastValueSettedByValueExpressions(fieldHistorical);
            fieldHistorical = getFieldHistorical(item, logicField);
            lastLogicAnswerSettedByValueExpressions = getFieldHistoricalLastValueSettedByValueExpressions(fieldHistorical);
        }

        new ActionSaveSectionFieldsEditionsFromItemList(activity,
                item,
                editTextField, viewHolder.editTextValue.getText()
                                                       .toString(),
                logicField, viewHolder.logicValue.getText()
                                                 .toString(),
                viewHolder,
                this,
                lastEditTextAnswerSettedByValueExpressions,
                lastLogicAnswerSettedByValueExpressions,
                viewHolder.editTextValue).execute();
    }

    /**
     * Auto-save applies only when the logic field exists and the edit text does not. A true or
     * false tap then saves at once, and manageEditableSectionFieldsButtons keeps save and undo
     * INVISIBLE.
     */
    private boolean autoSaveIsEnable() {
        return logicField != null && editTextField == null;
    }

    /**
     * A non-null parentSection is the only signal used for the section-field-type origin passed to
     * the actions.
     */
    private boolean comingFromSectionFieldType() {
        return parentSection != null;
    }

    /**
     * Sets up the edit-text field on each bind: a length limit from the field size, optional minus
     * and plus steppers, a clear button, then the answer and a fresh text watcher. All listeners
     * are replaced on every bind, so they capture the item and holder currently bound rather than
     * the ones from a recycled row.
     */
    private void configureEditTextSectionFieldComponent(final ViewHolderItem viewHolder, final Item item) {
        final LinearLayout editTextComponent = viewHolder.editTextComponent;
        if (thereIsEditableEditTextSectionFieldOnListItems()) {
            final TextView editTextDescription = viewHolder.editTextDescription;
            final ImageView minus = viewHolder.minus;
            final EditText editTextValue = viewHolder.editTextValue;
            editTextValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editTextField.getFieldSize())});
            final ImageView plus = viewHolder.plus;
            final View clearValueEditTextButton = viewHolder.clearValueEditTextButton;

            editTextComponent.setVisibility(View.VISIBLE);
            editTextDescription.setText(editTextField.getDescription());
            // input method 3: numeric field with minus/plus buttons
            if (editTextField.getInputMethod() == 3) {
                minus.setVisibility(View.VISIBLE);
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Empty text counts as 0, so minus gives "-1". Text that is not an
                            // integer, such as "abc" or a number beyond int range, makes parseInt
                            // throw, and the field resets to "0".
                            int currentValue = TextUtils.isEmpty(editTextValue.getText()) ? 0 : Integer.parseInt(editTextValue.getText()
                                                                                                                              .toString());
                            // setText fires the watcher attached at bind, which stores the new
                            // text as the pending edit-text answer.
                            editTextValue.setText(String.valueOf(currentValue - 1));
                        } catch (Exception e) {
                            editTextValue.setText("0");
                        }
                        manageEditableSectionFieldsButtons(item, viewHolder, true);
                    }
                });

                plus.setVisibility(View.VISIBLE);
                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int currentValue = TextUtils.isEmpty(editTextValue.getText()) ? 0 : Integer.parseInt(editTextValue.getText()
                                                                                                                              .toString());
                            editTextValue.setText(String.valueOf(currentValue + 1));
                        } catch (Exception e) {
                            editTextValue.setText("0");
                        }
                        manageEditableSectionFieldsButtons(item, viewHolder, true);
                    }
                });
            } else {
                // Steppers are hidden explicitly because a recycled holder may still show them
                // from a numeric item.
                minus.setVisibility(View.GONE);
                plus.setVisibility(View.GONE);
            }
            clearValueEditTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing an already empty field does nothing, so no pending change is
                    // recorded and the buttons stay as they were.
                    if (!TextUtils.isEmpty(editTextValue.getText())) {
                        editTextValue.setText("");
                        manageEditableSectionFieldsButtons(item, viewHolder, true);
                    }
                }
            });

            String answer = getAnswerForSectionFields(1, item);
            loadAnswerAndSetVisibilityOnEditTextField(answer, viewHolder, item, true);
        } else
            editTextComponent.setVisibility(View.GONE);
    }

    /**
     * Shows the editable fields container when the edit-text or logic field exists, and returns
     * whether it did. configureSectionFields uses the result to decide whether to run expressions.
     */
    private boolean configureEditablesSectionFieldsComponents(final ViewHolderItem viewHolder, final Item item) {
        View sectionFieldsContainer = viewHolder.sectionFieldsContainer;
        if (thereAreEditableSectionFieldsOnItemsList()) {
            sectionFieldsContainer.setVisibility(View.VISIBLE);
            sectionFieldsContainer.setOnClickListener(null);
            configureEditTextSectionFieldComponent(viewHolder, item);
            configureLogicSectionFieldComponent(viewHolder, item);
            configureSaveAndUndoSectionFieldsButton(viewHolder, item);
            return true;
        } else {
            sectionFieldsContainer.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * The logic field is a three-state toggle kept in viewHolder.logicState: 0 for no answer, 1
     * for false, 2 for true. Tapping false from 0 or 2 selects false, and tapping it again from 1
     * clears it; true behaves the same way around state 2. Each tap stores the resulting
     * logicValue text as the pending answer.
     */
    private void configureLogicSectionFieldComponent(final ViewHolderItem viewHolder, final Item item) {
        LinearLayout logicComponent = viewHolder.logicComponent;
        if (thereIsEditableLogicSectionFieldOnListItems()) {
            final TextView logicDescription = viewHolder.logicDescription;
            final View falseCheck = viewHolder.falseCheck;
            final View trueCheck = viewHolder.trueCheck;
            final TextView logicValue = viewHolder.logicValue;

            logicComponent.setVisibility(View.VISIBLE);
            logicDescription.setText(logicField.getDescription());
            // Both options are reset to grey first because the holder may be recycled.
            // loadAnswerAndSetVisibilityOnLogicField then colours the real state.
            falseCheck.setBackgroundColor(Color.LTGRAY);
            trueCheck.setBackgroundColor(Color.LTGRAY);

            falseCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (viewHolder.logicState) {
                        case 0:
                        case 2:
                            setLogicFieldAsFalseAnswer(viewHolder);
                            break;

                        case 1:
                            setLogicFieldAsWithoutAnswer(viewHolder);
                            break;
                    }

                    // logicValue is read after the switch, so it holds the new state's text: the
                    // field's false or true value, or "" after clearing.
                    doFlowAfterClickOnLogicSectionFieldOption(item, logicValue.getText()
                                                                              .toString(), viewHolder);
                }
            });

            trueCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (viewHolder.logicState) {
                        case 0:
                        case 1:
                            setLogicFieldAsTrueAnswer(viewHolder);
                            break;

                        case 2:
                            setLogicFieldAsWithoutAnswer(viewHolder);
                            break;
                    }

                    doFlowAfterClickOnLogicSectionFieldOption(item, logicValue.getText()
                                                                              .toString(), viewHolder);
                }
            });

            String answer = getAnswerForSectionFields(2, item);
            loadAnswerAndSetVisibilityOnLogicField(answer, viewHolder, true, item);
        } else
            logicComponent.setVisibility(View.GONE);
    }

    /**
     * Returns whether the read-only field is present; this is one of the two inputs that decide
     * whether expressions run for the row.
     */
    private boolean configureReadOnlySectionFieldComponent(final ViewHolderItem viewHolder, Item item) {
        if (thereIsReadOnlySectionFieldOnListItems()) {
            final TextView readOnlyComponent = viewHolder.readOnlyComponent;
            readOnlyComponent.setVisibility(View.VISIBLE);

            String answer = getAnswerForSectionFields(0, item);
            loadAnswerAndSetVisibilityForReadOnlySectionField(answer, viewHolder, true, item);

            return true;
        } else {
            viewHolder.readOnlyComponent.setVisibility(View.GONE);
            return false;
        }
    }

    private void configureSaveAndUndoSectionFieldsButton(final ViewHolderItem viewHolder, final Item item) {
        final View saveFieldsButton = viewHolder.saveFieldsButton;
        final View undoEditionButton = viewHolder.undoEditionButton;

        saveFieldsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyEditions(viewHolder, item);
            }
        });

        undoEditionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoEdition(viewHolder, item);
            }
        });

        // The buttons start visible only when the item has a pending entry reporting a changed
        // editable answer. With no entry, or an unchanged one, they start hidden.
        if (sectionFieldAnswers.containsKey(item.getId())) {
            SectionFieldAnswersOnListItems sectionFieldAnswer = sectionFieldAnswers.get(item.getId());

            if (Objects.requireNonNull(sectionFieldAnswer)
                       .editableFieldsAnswerWasChanged())
                manageEditableSectionFieldsButtons(item, viewHolder, true);
            else
                manageEditableSectionFieldsButtons(item, viewHolder, false);
        } else
            manageEditableSectionFieldsButtons(item, viewHolder, false);
    }

    /**
     * Both configure calls are made before the OR, so neither is skipped. The row therefore shows
     * stored or pending answers before any background results arrive.
     */
    private void configureSectionFields(final ViewHolderItem viewHolder, final Item item, final int position) {
        boolean readOnlyComponentConfigured = configureReadOnlySectionFieldComponent(viewHolder, item);
        boolean editablesComponentsConfigured = configureEditablesSectionFieldsComponents(viewHolder, item);
        boolean mustExecuteExpressions = readOnlyComponentConfigured || editablesComponentsConfigured;
        if (mustExecuteExpressions)
            executeExpressions(viewHolder, item, position);
    }

    /**
     * Every change, including setText from the steppers and the clear button, stores the whole
     * text as the pending edit-text answer and shows the buttons.
     * loadAnswerAndSetVisibilityOnEditTextField detaches the watcher around its own setText, so
     * loading an answer is not recorded as an edit.
     */
    private TextWatcher createTextWatcher(final Item item, final ViewHolderItem viewHolder) {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onChangeEditTextSectionFieldValue(item, s.toString());
                manageEditableSectionFieldsButtons(item, viewHolder, true);
            }
        };
    }

    /**
     * The pending answer is recorded before the auto-save check, and applyEditions then reads the
     * value straight from the holder's logicValue.
     */
    private void doFlowAfterClickOnLogicSectionFieldOption(Item item, String answer, ViewHolderItem viewHolder) {
        onChangeLogicSectionFieldValue(item, answer);
        manageEditableSectionFieldsButtons(item, viewHolder, true);
        if (autoSaveIsEnable())
            applyEditions(viewHolder, item);
    }

    /**
     * A new thread is started only when expressions are enabled and valueExpressionCache has no
     * entry for the item. The thread stores its result in the cache itself.
     */
    private void executeExpressions(ViewHolderItem viewHolder, Item item, int position) {
        if (mustExecuteExpressions(item)) {
            Thread threadSetExpressionFunctionField = new Thread(new ExpressionsRunnable(this,
                    item,
                    viewHolder,
                    position));
            threadSetExpressionFunctionField.start();
        }
    }

    // fieldType: 0 = read only, 1 = edit text, 2 = logic
    private String getAnswerForSectionFields(int fieldType, Item item) {
        String answer = "";
        if (sectionFieldAnswers.containsKey(item.getId())) {
            SectionFieldAnswersOnListItems sectionFieldAnswer = sectionFieldAnswers.get(item.getId());
            switch (fieldType) {
                case 0:
                    FieldHistorical fieldHistorical = getFieldHistorical(item, readOnlyField);
                    if (fieldHistorical == null) {
                        if (sectionFieldAnswer != null)
                            answer = sectionFieldAnswer.getReadOnlyAnswer();
                    } else
                        answer = getFieldHistoricalValue(fieldHistorical);
                    break;

                case 1:
                    if (Objects.requireNonNull(sectionFieldAnswer)
                               .isEditTextAnswerChanged())
                        answer = sectionFieldAnswer.getEditTextAnswer();
                    else
                        answer = getFieldHistoricalValue(getFieldHistorical(item, editTextField));

                    break;

                case 2:
                    if (Objects.requireNonNull(sectionFieldAnswer)
                               .isLogicAnswerChanged())
                        answer = sectionFieldAnswer.getLogicAnswer();
                    else
                        answer = getFieldHistoricalValue(getFieldHistorical(item, logicField));

                    break;
            }
        } else {
            switch (fieldType) {
                case 0:
                    answer = getFieldHistoricalValue(getFieldHistorical(item, readOnlyField));
                    break;

                case 1:
                    answer = getFieldHistoricalValue(getFieldHistorical(item, editTextField));
                    break;

                case 2:
                    answer = getFieldHistoricalValue(getFieldHistorical(item, logicField));
                    break;
            }
        }
        return answer;
    }

    /**
     * Looks up the section's current historicals on the singleton manager on every call. The outer
     * map is keyed by item and the inner map by field id.
     */
    private Map<String, Map<Long, FieldHistorical>> getCurrentFieldHistoricalsFromSection() {
        return FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), TaskExecutionManager.getInstance());
    }

    /**
     * Returns null when the section has no historicals, the field is null, the item has no entry,
     * or the entry lacks this field. ExpressionsRunnable also calls this from its background
     * thread.
     */
    FieldHistorical getFieldHistorical(Item item, Field field) {
        if (hasFieldHistoricalsOnSection() && field != null) {
            Map<Long, FieldHistorical> sectionFieldsHistoricalsFromItem;
            // The item key is built by FieldHistoricalService from both the item id and the
            // grouping duplicate item id, so both must match.
            sectionFieldsHistoricalsFromItem = getCurrentFieldHistoricalsFromSection().get(FieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(item.getId(), item.getGroupingDuplicateItemId()));
            if (sectionFieldsHistoricalsFromItem == null || sectionFieldsHistoricalsFromItem.isEmpty())
                return null;

            if (sectionFieldsHistoricalsFromItem.containsKey(field.getId())) {
                FieldHistorical fieldHistorical = sectionFieldsHistoricalsFromItem.get(field.getId());
                if (fieldHistorical != null)
                    return fieldHistorical;
            }
        }
        return null;
    }

    /**
     * Returns "" for a missing historical, so callers can pass the result straight to
     * TextUtils.isEmpty or setText.
     */
    private String getFieldHistoricalLastValueSettedByValueExpressions(FieldHistorical fieldHistorical) {
        return fieldHistorical == null ? "" : fieldHistorical.getLastValueSettedByValueExpressions();
    }

    private String getFieldHistoricalValue(FieldHistorical fieldHistorical) {
        return fieldHistorical == null ? "" : fieldHistorical.getValue();
    }

    /**
     * A removal runnable is built only when the section has show-items validation expressions;
     * otherwise the action receives null.
     */
    private Runnable getRunnableToRemoveItemAndRefreshAdapter(Item item) {
        if (ExpressionsController.getInstance(activity)
                                 .thereIsValidationExpressionsOnShowItemsUnlessOnSearchItems(section.getId()))
            return new RemoveItemRunnable(this, item);
        else
            return null;
    }

    private boolean hasSomeHistoricalFromSectionAndItem(Item item) {
        return getFieldHistoricalService().hasSomeHistoricalFromSectionAndItem(section.getId(), item.getId(), TaskExecutionManager.getInstance());
    }

    protected FieldHistoricalService getFieldHistoricalService() {
        if (fieldHistoricalService == null)
            fieldHistoricalService = new ServiceProvider(activity).getService(FieldHistoricalService.class);

        return fieldHistoricalService;
    }

    /**
     * Fetches the section's historicals twice per check; each fetch goes through the singleton
     * manager.
     */
    protected boolean hasFieldHistoricalsOnSection() {
        return getCurrentFieldHistoricalsFromSection() != null && !getCurrentFieldHistoricalsFromSection().isEmpty();
    }

    private boolean isSectionCompleteAllItemsMode() {
        return section.getItemCompletionMode() == 2;
    }

    /**
     * When mustChangeText is true, the answer is formatted and written. The monetary mask swaps
     * every '.' for ',' and prefixes "R$ "; otherwise the US mask prefixes "US$ ". The field
     * description is then placed in front. Example: description "Total" and answer "10.50" with
     * the monetary mask give "Total R$ 10,50"; an empty answer gives "Total " with no currency
     * prefix. Visibility is updated even when the text is kept.
     */
    private void loadAnswerAndSetVisibilityForReadOnlySectionField(String answer, ViewHolderItem viewHolder,
                                                                   boolean mustChangeText,
                                                                   Item item) {
        if (thereIsReadOnlySectionFieldOnListItems()) {
            if (mustChangeText) {
                if (!TextUtils.isEmpty(answer) && readOnlyField.useMonetaryMask()) {
                    char[] chars = answer.toCharArray();
                    for (int counter = 0; counter < chars.length; counter++) {
                        if (chars[counter] == '.') {
                            chars[counter] = ',';
                        }
                    }
                    String answerWithComma = new String(chars);
                    answer = "R$ " + answerWithComma;
                } else if (!TextUtils.isEmpty(answer) && readOnlyField.isApplyMaskUSCurrency()) {
                    answer = "US$ " + answer;
                }

                answer = readOnlyField.getDescription() + " " + answer;
                viewHolder.readOnlyComponent.setText(answer);
            }
            // A cached expression result can hide the component. Without a cache entry the
            // component is shown, which also undoes a hide left on a recycled holder.
            if (valueExpressionCache.containsKey(item.getId())) {
                if (Objects.requireNonNull(valueExpressionCache.get(item.getId()))
                           .isReadOnlyComponentHiddenAfterValidationExpression())
                    viewHolder.readOnlyComponent.setVisibility(View.GONE);
                else
                    viewHolder.readOnlyComponent.setVisibility(View.VISIBLE);
            } else
                viewHolder.readOnlyComponent.setVisibility(View.VISIBLE);
        } else
            viewHolder.readOnlyComponent.setVisibility(View.GONE);
    }

    /**
     * The old watcher is removed before setText, so loading does not count as an edit. A new
     * watcher bound to the current item is then attached; reusing the old one would write a
     * recycled holder's edits into the previous item's pending answer.
     */
    private void loadAnswerAndSetVisibilityOnEditTextField(String answer,
                                                           ViewHolderItem viewHolder,
                                                           Item item,
                                                           boolean mustChangeText) {
        if (thereIsEditableEditTextSectionFieldOnListItems()) {
            if (mustChangeText) {
                viewHolder.editTextValue.removeTextChangedListener(viewHolder.textWatcher);
                viewHolder.textWatcher = createTextWatcher(item, viewHolder);
                viewHolder.editTextValue.setText(answer);
                viewHolder.editTextValue.addTextChangedListener(viewHolder.textWatcher);
            }
            if (valueExpressionCache.containsKey(item.getId())) {
                if (Objects.requireNonNull(valueExpressionCache.get(item.getId()))
                           .isEditTextComponentHiddenAfterValidationExpression())
                    viewHolder.editTextComponent.setVisibility(View.GONE);
                else
                    viewHolder.editTextComponent.setVisibility(View.VISIBLE);
            } else
                viewHolder.editTextComponent.setVisibility(View.VISIBLE);
        } else
            viewHolder.editTextComponent.setVisibility(View.GONE);
    }

    /**
     * An empty answer means no answer. An answer equal to the field's true value, ignoring case,
     * means true, and any other non-empty text means false. Example: with a true value of "yes",
     * the answer "YES" selects true and "no" selects false.
     */
    private void loadAnswerAndSetVisibilityOnLogicField(String answer,
                                                        ViewHolderItem viewHolder,
                                                        boolean mustChangeState,
                                                        Item item) {
        if (thereIsEditableLogicSectionFieldOnListItems()) {
            if (mustChangeState) {
                if (TextUtils.isEmpty(answer))
                    setLogicFieldAsWithoutAnswer(viewHolder);
                else if (answer.equalsIgnoreCase(logicField.getTrueBooleanValue()))
                    setLogicFieldAsTrueAnswer(viewHolder);
                else
                    setLogicFieldAsFalseAnswer(viewHolder);
            }
            if (valueExpressionCache.containsKey(item.getId())) {
                if (Objects.requireNonNull(valueExpressionCache.get(item.getId()))
                           .isLogicComponentHiddenAfterValidationExpression())
                    viewHolder.logicComponent.setVisibility(View.GONE);
                else
                    viewHolder.logicComponent.setVisibility(View.VISIBLE);
            } else
                viewHolder.logicComponent.setVisibility(View.VISIBLE);
        } else
            viewHolder.logicComponent.setVisibility(View.GONE);
    }

    /**
     * The && groups bind before the final ||. The result is true when the item already has a
     * pending editable change, or when an expression produced non-empty edit-text or logic text
     * and at least one of those two fields was applied. Example: expression edit text "5" with a
     * historical present gives editTextChanged false, so only the pending flag decides.
     */
    boolean mustEnableSaveButtonAfterRunExpressions(AnswersFromValueExpressionsToSectionFieldsOnItemsList answersFromValueExpressionsToSectionFieldsOnItemsList,
                                                    boolean editTextChanged,
                                                    boolean logicChanged,
                                                    Item item) {
        boolean editableFieldsAnswerWasChanged = false;
        if (sectionFieldAnswers.containsKey(item.getId())) {
            SectionFieldAnswersOnListItems sectionFieldAnswer = sectionFieldAnswers.get(item.getId());
            if (sectionFieldAnswer != null)
                editableFieldsAnswerWasChanged = sectionFieldAnswer.editableFieldsAnswerWasChanged();
        }
        return (!TextUtils.isEmpty(answersFromValueExpressionsToSectionFieldsOnItemsList.getEditTextComponentAnswerFromValueExpression()) ||
                !TextUtils.isEmpty(answersFromValueExpressionsToSectionFieldsOnItemsList.getLogicComponentAnswerFromValueExpression())) &&
               (editTextChanged || logicChanged)
               || editableFieldsAnswerWasChanged;
    }

    private boolean mustExecuteExpressions(Item item) {
        return expressionsEnabled && !valueExpressionCache.containsKey(item.getId());
    }

    /**
     * The three onChange methods create an entry when the item has none and otherwise update it; a
     * key mapped to null is left untouched. Edit text and logic also set their changed flags,
     * which getAnswerForSectionFields and the save button logic test. They are called on the UI
     * thread by the user handlers and on background threads by ExpressionsRunnable.
     */
    void onChangeEditTextSectionFieldValue(Item item, String answer) {
        if (sectionFieldAnswers.containsKey(item.getId())) {
            SectionFieldAnswersOnListItems sectionFieldAnswer = sectionFieldAnswers.get(item.getId());
            if (sectionFieldAnswer != null) {
                sectionFieldAnswer.setEditTextAnswer(answer);
                sectionFieldAnswer.setEditTextAnswerChanged(true);
            }
        } else {
            SectionFieldAnswersOnListItems sectionFieldAnswer = new SectionFieldAnswersOnListItems();
            sectionFieldAnswer.setEditTextAnswer(answer);
            sectionFieldAnswer.setEditTextAnswerChanged(true);
            sectionFieldAnswers.put(item.getId(), sectionFieldAnswer);
        }
    }

    void onChangeLogicSectionFieldValue(Item item, String answer) {
        if (sectionFieldAnswers.containsKey(item.getId())) {
            SectionFieldAnswersOnListItems sectionFieldAnswer = sectionFieldAnswers.get(item.getId());
            if (sectionFieldAnswer != null) {
                sectionFieldAnswer.setLogicAnswer(answer);
                sectionFieldAnswer.setLogicAnswerChanged(true);
            }
        } else {
            SectionFieldAnswersOnListItems sectionFieldAnswer = new SectionFieldAnswersOnListItems();
            sectionFieldAnswer.setLogicAnswer(answer);
            sectionFieldAnswer.setLogicAnswerChanged(true);
            sectionFieldAnswers.put(item.getId(), sectionFieldAnswer);
        }
    }

    /**
     * No changed flag is set here, so an answer from expressions alone does not mark the item as
     * edited.
     */
    void onChangeReadOnlySectionFieldValue(Item item, String answer) {
        if (sectionFieldAnswers.containsKey(item.getId())) {
            SectionFieldAnswersOnListItems sectionFieldAnswer = sectionFieldAnswers.get(item.getId());
            if (sectionFieldAnswer != null) {
                sectionFieldAnswer.setReadOnlyAnswer(answer);
            }
        } else {
            SectionFieldAnswersOnListItems sectionFieldAnswer = new SectionFieldAnswersOnListItems();
            sectionFieldAnswer.setReadOnlyAnswer(answer);
            sectionFieldAnswers.put(item.getId(), sectionFieldAnswer);
        }
    }

    /**
     * Sets the item as the current one on the singleton manager, runs the section's show-items
     * validation expressions, and removes the item and refreshes every row when the flow is 4. The
     * finally block clears the current item even if evaluation throws, so the next expression run
     * does not see a stale item.
     */
    void removeFromAdapterByValidationExpression(Item item) {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        try {
            taskExecutionManager.setCurrentItemForExpression(item);
            // flow 4: item must be removed from the list
            if (taskExecutionManager.getExpressionsController()
                                    .executeShowItemsValidationExpressions(section.getId(),
                                                                           taskExecutionManager).getFlow() == 4) {
                // Removal uses equals on Item and affects the first matching entry only.
                items.remove(item);
                notifyDataSetChanged();
            }
        } finally {
            taskExecutionManager.clearCurrentItemForExpression();
        }
    }

    /**
     * After removal, the next bind of that item runs expressions again when they are enabled, and
     * the hidden flags stop applying until then.
     */
    public void removeValueExpressionFromCache(long itemId) {
        valueExpressionCache.remove(itemId);
    }

    private void setActionIcon(ImageView actionIcon, Item item) {
        itemService.setActionIconForItemsAdapter(actionIcon, item, executionState, section,
                                                 hasSomeHistoricalFromSectionAndItem(item),
                                                 comingFromSectionFieldType(),
                                                 isSectionCompleteAllItemsMode(),
                                                 thereAreSectionFieldsOnItemsList(),
                                                 showAsGrid);
    }

    private void setAdditionalItemInfo(TextView additionalInfo, Item item) {
        if (TextUtils.isEmpty(item.getAdditionalInfo()))
            additionalInfo.setVisibility(View.GONE);
        else {
            additionalInfo.setText(item.getAdditionalInfo());
            additionalInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The changed flags decide whether each field's text is replaced. Unchanged fields keep their
     * current text, but every field still gets its visibility from the cache entry that
     * ExpressionsRunnable already stored.
     */
    void setComponentsValuesFromValueExpression(AnswersFromValueExpressionsToSectionFieldsOnItemsList answersFromValueExpressionsToSectionFieldsOnItemsList,
                                                ViewHolderItem viewHolder,
                                                Item item,
                                                boolean readOnlyChanged, boolean editTextChanged, boolean logicChanged) {
        loadAnswerAndSetVisibilityForReadOnlySectionField(answersFromValueExpressionsToSectionFieldsOnItemsList.getReadOnlyComponentAnswerFromValueExpression(),
                                                          viewHolder, readOnlyChanged, item);
        loadAnswerAndSetVisibilityOnEditTextField(answersFromValueExpressionsToSectionFieldsOnItemsList.getEditTextComponentAnswerFromValueExpression(),
                                                  viewHolder, item, editTextChanged);
        loadAnswerAndSetVisibilityOnLogicField(answersFromValueExpressionsToSectionFieldsOnItemsList.getLogicComponentAnswerFromValueExpression(),
                                               viewHolder, logicChanged, item);
    }

    private void setDescription(TextView description, Item item) {
        itemService.setItemDescriptionOnItemsAdapter(description, item, executionState, section,
                                                     getFieldHistoricalService(), TaskExecutionManager.getInstance());
    }

    private void setFieldHistoricalsValues(TextView fieldHistoricalsValues, Item item) {
        itemService.setItemFieldHistoricalsOnItemsAdapter(fieldHistoricalsValues, item,
                                                          section, hasFieldHistoricalsOnSection(),
                                                          getCurrentFieldHistoricalsFromSection(),
                                                          getFieldHistoricalService());
    }

    /**
     * The status image is always set. The icon has three paths: grid loads at maxIconSize and may
     * also resize the view to a density-based size; banner passes true with zero sizes and may
     * stretch to full screen width; list loads at iconSize.
     */
    private void setIcon(final ProgressBar progressBar, final ImageView icon, final ImageView status, Item item) {
        itemService.setImageItemStatusForItemsAdapter(status, item, executionState, section, hasSomeHistoricalFromSectionAndItem(item),
                                                      isSectionCompleteAllItemsMode());

        if (section.isShowItemIcon()) {
            icon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            setOnLongClickListenerOnImageViewForShowImage(icon, item.getUrlIconDownload());
            if (showAsGrid && systemParametersService.getSystemParameters()
                                                     .isUsesSmallSizeForIconDownloads()) {
                icon.getLayoutParams().height = phoneParametersService.getImageMaxSizeIconByScreenDensity(systemParametersService.getSystemParameters());
                icon.getLayoutParams().width = phoneParametersService.getImageMaxSizeIconByScreenDensity(systemParametersService.getSystemParameters());
            }

            if (showAsGrid)
                multimediaLinksService.setImageByUrlOrDefaultImage(systemParametersService.getSystemParameters()
                                                                                          .getUrlItemImageDefault(),
                                                                   item.getUrlIconDownload(),
                                                                   icon, false, multimediaLinksService.createImageLoaderListener(progressBar),
                                                                   0, maxIconSize,
                                                                   maxIconSize, PicassoService.createPicassoCallback(progressBar));
            else if (showAsBanner) {
                setWidthWhenMobileCommerceWithLimitedHeight(icon);
                new MultimediaLinksService(activity).setImageByUrlOrDefaultImage(systemParametersService.getSystemParameters()
                                                                                                        .getUrlItemImageDefault(),
                                                                                 item.getUrlIconDownload(),
                                                                                 icon, true, multimediaLinksService.createImageLoaderListener(progressBar),
                                                                                 0, 0, 0,
                                                                                 PicassoService.createPicassoCallback(progressBar));
            } else
                multimediaLinksService.setImageByUrlOrDefaultImage(systemParametersService.getSystemParameters()
                                                                                          .getUrlItemImageDefault(),
                                                                   item.getUrlIconDownload(),
                                                                   icon, false, multimediaLinksService.createImageLoaderListener(progressBar),
                                                                   0, iconSize,
                                                                   iconSize, PicassoService.createPicassoCallback(progressBar));

        } else {
            // Icon and progress bar are hidden together so no spinner is left showing without an
            // image.
            icon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * These three setters, together with the constructor, are the only writers of logicState: 1
     * for false with a red option, 2 for true with a green option, and 0 for no answer with both
     * options grey and empty text.
     */
    private void setLogicFieldAsFalseAnswer(ViewHolderItem viewHolder) {
        final View falseCheck = viewHolder.falseCheck;
        final View trueCheck = viewHolder.trueCheck;
        final TextView logicValue = viewHolder.logicValue;
        falseCheck.setBackgroundColor(ContextCompat.getColor(activity, R.color.red_2));
        trueCheck.setBackgroundColor(Color.LTGRAY);
        logicValue.setText(logicField.getFalseBooleanValue());
        viewHolder.logicState = 1;
    }

    private void setLogicFieldAsTrueAnswer(ViewHolderItem viewHolder) {
        final View falseCheck = viewHolder.falseCheck;
        final View trueCheck = viewHolder.trueCheck;
        final TextView logicValue = viewHolder.logicValue;

        trueCheck.setBackgroundColor(ContextCompat.getColor(activity, R.color.green_true_logic));
        falseCheck.setBackgroundColor(Color.LTGRAY);
        logicValue.setText(logicField.getTrueBooleanValue());
        viewHolder.logicState = 2;
    }

    private void setLogicFieldAsWithoutAnswer(ViewHolderItem viewHolder) {
        final View falseCheck = viewHolder.falseCheck;
        final View trueCheck = viewHolder.trueCheck;
        final TextView logicValue = viewHolder.logicValue;

        falseCheck.setBackgroundColor(Color.LTGRAY);
        trueCheck.setBackgroundColor(Color.LTGRAY);
        logicValue.setText("");
        viewHolder.logicState = 0;
    }

    /**
     * The removal runnable is computed when the icon is tapped, so it reflects the section's
     * validation expressions at that moment.
     */
    private void setOnActionClickListener(final ImageView actionIcon, final Item item) {
        actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionExecuteOrCancelItemOnItemsAdapter(activity, section,
                                                            item, itemsFragment, getRunnableToRemoveItemAndRefreshAdapter(item))
                        .execute();
            }
        });
    }

    /**
     * An empty URL removes any long-press handler left by a recycled holder. A long press opens
     * the media only when the URL resolves to a valid multimedia id.
     */
    private void setOnLongClickListenerOnImageViewForShowImage(ImageView icon, final String urlIconDownload) {
        if (TextUtils.isEmpty(urlIconDownload))
            icon.setOnLongClickListener(null);
        else {
            final MultimediaLinksService.MultimediaIdResult result = multimediaLinksService.getMultimediaId(urlIconDownload);
            if (result.isValidMultimediaId()) {
                icon.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(final View v) {
                        new ActionShowMedia(activity, result.getMultimediaId(), urlIconDownload, "I")
                                .execute();
                        return true;
                    }
                });
            }
        }
    }

    /**
     * With the limited-height toggle on, the banner icon is given the full screen width in pixels.
     */
    private void setWidthWhenMobileCommerceWithLimitedHeight(ImageView icon) {
        if (featureToggle.isShowItemsWithLimitedHeightOnMobileCommerceMode()) {
            icon.getLayoutParams().width = activity.getResources().getDisplayMetrics().widthPixels;
        }
    }

    private boolean thereAreEditableSectionFieldsOnItemsList() {
        return thereIsEditableEditTextSectionFieldOnListItems() || thereIsEditableLogicSectionFieldOnListItems();
    }

    /**
     * Undo is offered only when a stored value exists to return to, for the edit-text field or the
     * logic field.
     */
    private boolean thereAreFieldHistoricalsForEditableSectionFields(Item item) {
        return getFieldHistorical(item, editTextField) != null || getFieldHistorical(item, logicField) != null;
    }

    private boolean thereAreSectionFieldsOnItemsList() {
        return thereIsReadOnlySectionFieldOnListItems()
               || thereIsEditableEditTextSectionFieldOnListItems()
               || thereIsEditableLogicSectionFieldOnListItems();
    }

    private boolean thereIsEditableEditTextSectionFieldOnListItems() {
        return editTextField != null;
    }

    private boolean thereIsEditableLogicSectionFieldOnListItems() {
        return logicField != null;
    }

    private boolean thereIsReadOnlySectionFieldOnListItems() {
        return readOnlyField != null;
    }

    /**
     * Drops the item's pending values in the manager, reloads both editable fields from their
     * historicals ("" when there is none), and hides the buttons. The edit-text reload detaches
     * the watcher, and the logic reload never writes pending answers, so no new pending entry is
     * created. notifyDataSetChanged rebinds every row.
     */
    private void undoEdition(final ViewHolderItem viewHolder, final Item item) {
        TaskExecutionManager.getInstance()
                            .removeSectionFieldValuesNotAppliedYetOnItemsList(item.getId());

        if (thereIsEditableEditTextSectionFieldOnListItems()) {
            FieldHistorical fieldHistorical = getFieldHistorical(item, editTextField);
            String answer = getFieldHistoricalValue(fieldHistorical);
            loadAnswerAndSetVisibilityOnEditTextField(answer, viewHolder, item, true);
        }

        if (thereIsEditableLogicSectionFieldOnListItems()) {
            FieldHistorical fieldHistorical = getFieldHistorical(item, logicField);
            String answer = getFieldHistoricalValue(fieldHistorical);
            loadAnswerAndSetVisibilityOnLogicField(answer, viewHolder, true, item);
        }

        manageEditableSectionFieldsButtons(item, viewHolder, false);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the stable id, so ids move when items are removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header-only items use type 1 and all others use RecyclerView's default type 0, which
        // onCreateViewHolder maps to the layout for the current mode.
        return items.get(position).isOnlyHeader() ? 1 : super.getItemViewType(position);
    }

    /**
     * With visible true, save is INVISIBLE under auto-save and VISIBLE otherwise. Undo follows the
     * same rule, but only when a historical exists; without one it is GONE in grid and INVISIBLE
     * in list. With visible false, grid hides the whole container, while list hides both buttons
     * as INVISIBLE, which keeps their layout space so the row height does not change.
     */
    public void manageEditableSectionFieldsButtons(Item item, final ViewHolderItem viewHolder, boolean visible) {
        if (visible) {
            if (showAsGrid) {
                viewHolder.sectionFieldsButtonsContainer.setVisibility(View.VISIBLE);
                if (autoSaveIsEnable())
                    viewHolder.saveFieldsButton.setVisibility(View.INVISIBLE);
                else
                    viewHolder.saveFieldsButton.setVisibility(View.VISIBLE);

                if (thereAreFieldHistoricalsForEditableSectionFields(item)) {
                    if (autoSaveIsEnable())
                        viewHolder.undoEditionButton.setVisibility(View.INVISIBLE);
                    else
                        viewHolder.undoEditionButton.setVisibility(View.VISIBLE);
                } else
                    viewHolder.undoEditionButton.setVisibility(View.GONE);
            } else {
                // While the buttons are active, taps on the list container do not trigger the
                // row's selection.
                viewHolder.sectionFieldsButtonsContainer.setOnClickListener(null);
                if (autoSaveIsEnable())
                    viewHolder.saveFieldsButton.setVisibility(View.INVISIBLE);
                else
                    viewHolder.saveFieldsButton.setVisibility(View.VISIBLE);

                if (thereAreFieldHistoricalsForEditableSectionFields(item)) {
                    if (autoSaveIsEnable())
                        viewHolder.undoEditionButton.setVisibility(View.INVISIBLE);
                    else
                        viewHolder.undoEditionButton.setVisibility(View.VISIBLE);
                } else
                    viewHolder.undoEditionButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (showAsGrid)
                viewHolder.sectionFieldsButtonsContainer.setVisibility(View.GONE);
            else {
                viewHolder.saveFieldsButton.setVisibility(View.INVISIBLE);
                viewHolder.undoEditionButton.setVisibility(View.INVISIBLE);

                // While the buttons are hidden, taps on the container act like a tap on the row
                // and go to ViewHolderItem.onClick.
                viewHolder.sectionFieldsButtonsContainer.setOnClickListener(viewHolder);
            }
        }
    }

    /**
     * Read by onCreateViewHolder and setActionIcon, so existing holders keep their old layout
     * until they are recreated.
     */
    public void setShowAsBanner(boolean showAsBanner) {
        this.showAsBanner = showAsBanner;
    }

    public void setShowAsGrid(boolean showAsGrid) {
        this.showAsGrid = showAsGrid;
    }

    /**
     * Holds only the header text view; onBindViewHolder fills it with the upper-cased header in
     * the theme's primary colour.
     */
    static class HeaderViewHolder2 extends RecyclerView.ViewHolder {

        private final TextView headerDescription;

        private HeaderViewHolder2(View itemView) {
            super(itemView);
            headerDescription = itemView.findViewById(R.id.itemGroupAndMastergroupHeaderDescriptionMaterialDesign);
        }
    }

    /**
     * Caches the row's views once per inflation. logicState and textWatcher are the only state
     * that changes with each bind.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        final View itemView;
        final ProgressBar progressBar;
        final ImageView icon;
        final ImageView status;
        final TextView description;
        final TextView additionalInfo;
        final ImageView actionIcon;
        final TextView readOnlyComponent;
        final LinearLayout sectionFieldsContainer;

        final LinearLayout editTextComponent;
        final TextView editTextDescription;
        final ImageView minus;
        final EditText editTextValue;
        final ImageView plus;
        final ImageView clearValueEditTextButton;

        final LinearLayout logicComponent;
        final TextView logicDescription;
        final ImageView falseCheck;
        final ImageView trueCheck;
        final TextView logicValue;
        /**
         * 0 means no answer, 1 false, 2 true; the logic click handlers read it to pick the next
         * state.
         */
        int logicState;

        final TextView fieldHistoricalsValues;

        final LinearLayout sectionFieldsButtonsContainer;
        final Button saveFieldsButton;
        final ImageView undoEditionButton;
        /**
         * The watcher currently attached to editTextValue, kept so it can be removed before the
         * next programmatic setText.
         */
        TextWatcher textWatcher;

        public ViewHolderItem(View view) {
            super(view);
            itemView = view;
            progressBar = view.findViewById(R.id.itemProgressBar);
            icon = view.findViewById(R.id.itemIcon);
            status = view.findViewById(R.id.itemStatus);
            description = view.findViewById(R.id.itemDescription);
            additionalInfo = view.findViewById(R.id.additionalItemInfo);
            actionIcon = view.findViewById(R.id.itemAction);
            readOnlyComponent = view.findViewById(R.id.readOnlySectionField);
            sectionFieldsContainer = view.findViewById(R.id.sectionFieldsContainer);
            editTextComponent = view.findViewById(R.id.editTextSectionFieldContainer);
            editTextDescription = view.findViewById(R.id.editTextSectionFieldDescription);
            minus = view.findViewById(R.id.editTextMinus);
            editTextValue = view.findViewById(R.id.editTextValue);
            plus = view.findViewById(R.id.editTextPlus);
            clearValueEditTextButton = view.findViewById(R.id.clearEditTextValue);
            logicComponent = view.findViewById(R.id.logicSectionFieldContainer);
            logicDescription = view.findViewById(R.id.logicSectionFieldDescription);
            falseCheck = view.findViewById(R.id.logicFalseCheck);
            trueCheck = view.findViewById(R.id.logicTrueCheck);
            logicValue = view.findViewById(R.id.logiclValue);
            logicState = 0;

            fieldHistoricalsValues = view.findViewById(R.id.fieldHistoricalsValues);

            sectionFieldsButtonsContainer = view.findViewById(R.id.actionsSectionFieldsContainer);
            saveFieldsButton = view.findViewById(R.id.saveFields);
            undoEditionButton = view.findViewById(R.id.undoEdition);

            // Both the row and its icon start item selection through onClick.
            view.setOnClickListener(this);
            icon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so selection uses the item the holder shows at
            // that moment.
            if (selectable)
                new ActionOnSelectItemFromAdapter(activity, getBindingAdapterPosition(),
                                                  section, items.get(getBindingAdapterPosition()),
                                                  comingFromSectionFieldType(),
                                                  parentSection).execute();
        }
    }
}
