/*
 * Builds the views of a data-checking screen for collected answers. These include section headers
 * with an expand/hide-all button, one card per item with a collapsible body, fields laid out two
 * per row, and edit and delete buttons on each card. The overrides hook into DataCheckingService
 * and append their views to getViews(). Each card builder stores the card it fills in cardView,
 * and the field, icon and button helpers write into that card, so a card must exist before its
 * fields are added. A constructor flag switches every data lookup between the current field
 * historicals and those ready to be sent. Edit, delete and audio components are gathered in static
 * lists that each new instance resets.
 */
package com.cyvavik.umovandroid.service.larepublica;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.larepublica.CheckDataButton;
import com.cyvavik.umovandroid.model.larepublica.ExpandableViewRelationship;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.DataCheckingService;
import com.cyvavik.umovandroid.service.FieldHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DataCheckingServiceCurrent extends DataCheckingService {
    /**
     * Static, so they can be reached without an instance, and every constructor replaces them.
     * Each recorder sits at the same index as the layout added with it.
     */
    public static List<TTAudioRecorder> audioRecorders;
    public static List<LinearLayout> audioLayouts;

    private final CustomThemeService themeService;
    private final FieldHistoricalService fieldHistoricalService;
    private final FieldHistoricalReadyToBeSentService readyToBeSentService;
    /**
     * One entry per item card built in createLayoutSectionWithItems. The section buttons read the
     * list at click time, and hideExpandableButtonsUnused reads it to find sections without cards.
     */
    private final List<ExpandableViewRelationship> expandableRelationships;
    /**
     * Only the section header buttons that were shown, later checked so that headers whose section
     * got no item card lose their button.
     */
    private final List<CheckDataButton> sectionButtons;
    /**
     * Position of the next field within the current card. It is reset to 0 for each new card so
     * the card's first field opens a new row.
     */
    private int fieldCounter;
    /**
     * Static like the audio lists: filled by configureDeleteAndEditButtons and reset by each
     * constructor.
     */
    public static List<CheckDataButton> editButtons;
    public static List<CheckDataButton> deleteButtons;
    /**
     * Card currently being filled, overwritten by each card builder, so later field and icon calls
     * always target the most recently built card.
     */
    private CardView cardView;
    /**
     * False with the one-argument constructor. When true, items, sections and field answers are
     * read from the ready-to-be-sent store instead of the current historicals.
     */
    private boolean readyToBeSentMode;
    /**
     * Row that receives the next field. It is kept between addFieldInformationsSection calls so
     * the second field of a pair lands beside the first.
     */
    LinearLayout currentRow;
    /**
     * Besides creating the services, this resets the static lists, so components of an earlier
     * instance are no longer reachable through them.
     */
    public DataCheckingServiceCurrent(Context context) {
        super(context);
        themeService = new ServiceProvider(context).getService(CustomThemeService.class);
        fieldHistoricalService = new FieldHistoricalService(context);
        readyToBeSentService = new FieldHistoricalReadyToBeSentService(context);
        fieldCounter = 0;
        audioRecorders = new ArrayList<>();
        audioLayouts = new ArrayList<>();
        expandableRelationships = new ArrayList<>();
        sectionButtons = new ArrayList<>();
        editButtons = new ArrayList<>();
        deleteButtons = new ArrayList<>();
    }

    public DataCheckingServiceCurrent(Context context, boolean readyToBeSentMode) {
        this(context);
        this.readyToBeSentMode = readyToBeSentMode;
    }

    /**
     * Only records the recorder and its layout in the static lists; nothing is added to the view
     * list here.
     */
    @Override
    protected void addAudioComponentLR(TTAudioRecorder audioRecorder, LinearLayout mainLayout) {
        audioRecorders.add(audioRecorder);
        audioLayouts.add(mainLayout);
    }

    /**
     * Builds a card for an item without answers: the header row is shown and the body is hidden.
     * No expand relationship is registered, so nothing can reopen the body. The card becomes
     * cardView so the icon call below sets its icon.
     */
    @Override
    protected void addFieldInformationUnfilledItem(String message, BitmapDrawable backgroundImage) {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.activity_check_data_lr_detail, null);
        cardView = (CardView) view.findViewById(R.id.activity_check_data_lr_cardView);
        LinearLayout linearHorizontal = (LinearLayout) view.findViewById(R.id.activity_check_data_lr_linearHorizontal);

        linearHorizontal.setVisibility(View.VISIBLE);
        LinearLayout containerToHide = (LinearLayout) view.findViewById(R.id.activity_check_data_lr_containerToHide);
        containerToHide.setVisibility(View.GONE);

        TextView itemTitleTextView = cardView.findViewById(R.id.checkDataItemTitleTextView);
        float fontHeight = UMovUtils.getRealDimensionSize(getContext(), R.dimen.font_size);
        itemTitleTextView.setTextSize(fontHeight);
        itemTitleTextView.setText(message);

        // The returned view is not used; the call is made for its effect of setting the icon on
        // the current card.
        getItemIcon(backgroundImage);

        getViews().add(view);
    }

    /**
     * Adds one field to the current cardView, which an earlier card builder must have set. Fields
     * of type "E" get no visible label but still take a slot and show their answer. Others get a
     * small gray label. Media answers are delegated to addMediaComponent; any other answer is
     * formatted as text with a thin divider below it.
     */
    @Override
    protected void addFieldInformationsSection(Field field, FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager) {
        TextView textViewFieldName = getTextView(0, field.getDescription());
            if (fieldHistorical.getFieldType().equalsIgnoreCase("E")) {
                textViewFieldName.setVisibility(View.GONE);
            } else {
                textViewFieldName.setTextColor(Color.parseColor("#777777"));
                textViewFieldName.setPadding(25, 15, textViewFieldName.getPaddingRight(), textViewFieldName.getPaddingBottom());
                textViewFieldName.setTextSize(13);
            }
            LinearLayout verticalFieldsItems = (LinearLayout) cardView.findViewById(R.id.activity_check_data_lr_verticalFieldsItems);

            // Two fields per row: a new row starts on every even field
            if (fieldCounter++ % 2 == 0) {
                // Example: with three fields, counter values 0 and 2 create rows, so fields 0 and
                // 1 share the first row and field 2 sits alone in the second.
                currentRow = new LinearLayout(getContext());
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                currentRow.setLayoutParams(rl);
                verticalFieldsItems.addView(currentRow);
            }

            LinearLayout containerField = new LinearLayout(getContext());
            containerField.setOrientation(LinearLayout.VERTICAL);
            // Equal weight gives each field in a row the same share of the row width.
            TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            containerField.setLayoutParams(tableLayoutParams);
            currentRow.addView(containerField);

            containerField.addView(textViewFieldName);

            if (fieldHistorical.isMediaAnswer()) {
                addMediaComponent(field, fieldHistorical, taskExecutionManager, containerField);
            }
            else {
               TextView textViewFieldAnswer = getTextView(0, getFormattedAnswerSectionWithoutItems(field, fieldHistorical));
                textViewFieldAnswer.setPadding(5,0,5,0);
                textViewFieldAnswer.setGravity(48);
                textViewFieldAnswer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                textViewFieldAnswer.setTextColor(Color.parseColor("#777777"));
                textViewFieldAnswer.setTextSize(16);

                containerField.setGravity(80);

                // Two-pixel gray line drawn under the answer text, wrapped in its own container
                // for padding and bottom margin.
                View viewDivider = new View(getContext());
                RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                viewDivider.setLayoutParams(dividerParams);
                viewDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_3));

                LinearLayout answerLayout = new LinearLayout(getContext());
                answerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                answerLayout.setOrientation(LinearLayout.VERTICAL);
                answerLayout.setGravity(48);
                answerLayout.setPadding(25, 5, 25, 5);

                LinearLayout containerDivider = new LinearLayout(getContext());
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerParams.setMargins(0,0,0,5);
                containerDivider.setLayoutParams(containerParams);
                containerDivider.setPadding(0, 10, 0, 5);
                containerDivider.setOrientation(LinearLayout.VERTICAL);
                containerDivider.setGravity(48);
                containerDivider.addView(viewDivider);

                answerLayout.addView(textViewFieldAnswer);
                answerLayout.addView(containerDivider);

                containerField.addView(answerLayout);
            }
    }

    /**
     * When hasSectionInItems is true, no header is added. Otherwise a header with the section
     * title and a line in the theme's primary color is appended. Its button is kept only when
     * items are filled, and it starts in the expand-all state.
     */
    @Override
    protected void addSectionInformations(Section section, boolean hasSectionInItems) {
        if (hasSectionInItems) {
          return;
        }

        View sectionView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.activity_check_data_lr_section, null);

        View line = sectionView.findViewById(R.id.activity_check_data_lr_section_line);
        TextView title = (TextView) sectionView.findViewById(R.id.activity_check_data_lr_section_title);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(themeService.getCustomTheme().getComponentsPrimaryColor());
        line.setBackgroundColor(themeService.getCustomTheme().getComponentsPrimaryColor());
        title.setPadding(25, 0, 0, 10);
        title.setText(section.getDescription());

        getViews().add(sectionView);

        CheckDataButton button = sectionView.findViewById(R.id.activity_check_data_lr_section_button);
        if (isFilledItems()) {
            sectionButtons.add(button);
            button.setSection(section);
            button.setText(getContext().getResources().getString(R.string.checkDataExpandAll));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's text is its state. If it currently reads hide-all, the cards
                    // are open, so a click collapses them and switches the text back. The
                    // relationship list is read at click time, so cards built after this header
                    // are included. Each relationship is given this section's id to act on.
                    if (button.getText().equals(getContext().getResources().getString(R.string.checkDataHideAll))) {
                        button.setText(getContext().getResources().getString(R.string.checkDataExpandAll));
                        for (ExpandableViewRelationship expandableViewRelationship : expandableRelationships) {
                            expandableViewRelationship.hideView(section.getId());
                        }
                    } else {
                        button.setText(getContext().getResources().getString(R.string.checkDataHideAll));
                        for (ExpandableViewRelationship expandableViewRelationship : expandableRelationships) {
                            expandableViewRelationship.expandView(section.getId());
                        }
                    }
                }
            });
        } else {
            // Buttons hidden here are never added to sectionButtons, so
            // hideExpandableButtonsUnused does not touch them.
            button.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addUnfilledItemsInformation(String information) {
        getViews().add(getTextView(1, information));
    }

    @Override
    protected void collectedDataAdded() {
        // Running the check here, rather than when a header is built, lets it count the item cards
        // built after their section's header.
        hideExpandableButtonsUnused();
    }

    /**
     * Builds Item objects without reading the item table, for ready-to-be-sent mode. The default
     * item id yields a single item carrying only that id. Any other id yields one Item per field
     * historical of that section and item, with its id and description. For example, three
     * historicals give three items, and an empty query gives an empty list.
     */
    protected List<Item> createItemListFake(Long itemId, long sectionId) {
        SystemParameters systemParameters = new SystemParametersService(getContext()).getSystemParameters();

        if (itemId == systemParameters.getDefaultItemId()) {
            Item item = new Item();
            item.setId(itemId);

            return Arrays.asList(item);
        }

        List<FieldHistorical> historicals = fieldHistoricalService.retrieveFieldHistoricalsBySectionIdAndItemId(sectionId, itemId).getQueryResult();
        List<Item> items = new ArrayList<>();

        for (FieldHistorical fieldHistorical : historicals) {
            Item item = new Item();
            item.setId(fieldHistorical.getItemId());
            item.setDescription(fieldHistorical.getItemDescription());

            items.add(item);
        }

        return items;
    }


    /**
     * Builds one collapsible card per item. The body starts hidden and opens through the
     * registered ExpandableViewRelationship, either by tapping the header row or through the
     * section button. Each card is added to getViews() before its fields are built. Fields are
     * built here only when horizontal field arrangement is turned off.
     */
    @Override
    protected void createLayoutSectionWithItems(Section section, List<Item> list, List<Field> fields, TaskExecutionManager taskExecutionManager) {

        FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getContext());
        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getContext());

        for (Item item : list) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = vi.inflate(R.layout.activity_check_data_lr_detail, null);
            cardView = (CardView) view.findViewById(R.id.activity_check_data_lr_cardView);
            // Restart numbering so the first field of this card opens a new row instead of joining
            // the previous card's row.
            fieldCounter = 0;

            TextView itemTitleTextView = cardView.findViewById(R.id.checkDataItemTitleTextView);
            float fontHeight = UMovUtils.getRealDimensionSize(getContext(), R.dimen.font_size);
            itemTitleTextView.setTextSize(fontHeight);
            itemTitleTextView.setText(item.getDescription());

            ImageView expandButton = getButtonShowHide();
            // Attaches the expand button to the card header; the returned container is not used
            // further.
            RelativeLayout buttonContainer = getButtonExpandHideContainer(expandButton);

            LinearLayout containerToHide = (LinearLayout) cardView.findViewById(R.id.activity_check_data_lr_containerToHide);

            containerToHide.setVisibility(View.GONE);

            LinearLayout linearHorizontal = (LinearLayout) view.findViewById(R.id.activity_check_data_lr_linearHorizontal);
            linearHorizontal.setVisibility(View.VISIBLE);

            // The icon comes from the item's download URL. A null drawable falls back to the
            // default item icon in setItemIcon.
            BitmapDrawable imageItem = getImageItem(multimediaLinksService, item.getUrlIconDownload());
            getCompletedItemIcon(imageItem);

            // Registered with the section id so the section's expand/hide-all button and
            // hideExpandableButtonsUnused can find this card.
            ExpandableViewRelationship expandableViewRelationship = new ExpandableViewRelationship(section.getId(), containerToHide, expandButton);
            expandableRelationships.add(expandableViewRelationship);

            linearHorizontal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandableViewRelationship.expandOrHide();
                }
            });

            getViews().add(view);

            LinearLayout buttonsContainer = (LinearLayout) containerToHide.findViewById(R.id.activity_check_data_lr_buttonsContainer);
            View dividerLine = cardView.findViewById(R.id.activity_check_data_lr_line);

            configureDeleteAndEditButtons(buttonsContainer, item, section, dividerLine);

            boolean arrangeHorizontal = getMobileParametersService().getMobileParameters().isArrangeFieldsOrientationHorizontal();

            if (!arrangeHorizontal) {
               createFieldLayout(section, item, fields, taskExecutionManager);
            }
        }
    }

    /**
     * Builds a single card for the whole section from the first item, so list must hold at least
     * one item or get(0) throws. No expand relationship is registered, so the body keeps its
     * layout-defined visibility. If this section's header button was shown,
     * hideExpandableButtonsUnused later hides it.
     */
    @Override
    protected void createLayoutSectionWithoutItems(Section section, List<Item> list, List<Field> fields, TaskExecutionManager taskExecutionManager) {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.activity_check_data_lr_detail, null);
        cardView = (CardView) view.findViewById(R.id.activity_check_data_lr_cardView);
        fieldCounter = 0;

        CardView cardView1 = cardView;
        LinearLayout containerToHide = (LinearLayout) cardView1.findViewById(R.id.activity_check_data_lr_containerToHide);

        View dividerLine = cardView.findViewById(R.id.activity_check_data_lr_line);
        configureDeleteAndEditButtons((LinearLayout) containerToHide.findViewById(R.id.activity_check_data_lr_buttonsContainer), list.get(0), section, dividerLine);
        getViews().add(view);

        createFieldLayout(section, list.get(0), fields, taskExecutionManager);
    }

    /**
     * Completed items use the same icon view and the same fallback drawable as any other item.
     */
    @Override
    protected ImageView getCompletedItemIcon(BitmapDrawable backgroundImage) {
        return getItemIcon(backgroundImage);
    }

    @Override
    public FieldHistorical getFieldHistoricalFromDatabaseOrMemory(Section section, Item item, Field field, TaskExecutionManager taskExecutionManager) {
        return readyToBeSentMode ?
                readyToBeSentService.retrieveCompletedFieldHistoricalReadyToBeSentBySectionIdAndItemIdAndFieldId(section.getId(), item.getId(), field.getId(), item.getGroupingDuplicateItemId()) :
                fieldHistoricalService.retrieveCurrentFieldHistorical(section.getId(), item.getId(), field.getId(), item.getGroupingDuplicateItemId(), taskExecutionManager);
    }

    @Override
    protected ImageView getItemIcon(BitmapDrawable backgroundImage) {
        ImageView itemIcon = (ImageView) cardView.findViewById(R.id.checkDataItemTitleImageView);
        setItemIcon(itemIcon, backgroundImage, R.drawable.icon_item);

        return itemIcon;
    }

    @Override
    public List<Item> getItemsFromDatabaseOrMemory(ItemService itemService, Long itemId, Item item, long sectionId) {
        return readyToBeSentMode ? createItemListFake(itemId, sectionId) : itemService.retrieve(item).getQueryResult();
    }

    @Override
    public Map<String, Map<Long, FieldHistorical>> getSectionFromDatabaseOrMemory(ActivityHistorical activityHistorical, Section section, TaskExecutionManager taskExecutionManager) {
        return readyToBeSentMode ?
                readyToBeSentService.retrieveByActivityHistoricalAndSection(activityHistorical.getId(), section.getId()) :
                FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);
    }

    /**
     * Applies a gray color and the font-size dimension on top of what the base class sets.
     * addFieldInformationsSection then overrides the size and color again for field labels and
     * answers.
     */
    @Override
    protected TextView getTextView(int isSection, String description) {
        TextView textView = super.getTextView(isSection, description);
        textView.setTextColor(getContext().getResources().getColor(R.color.gray_5));

        float fontHeight = UMovUtils.getRealDimensionSize(getContext(), R.dimen.font_size);
        textView.setTextSize(fontHeight);

        return textView;
    }

    /**
     * Shows the card's button bar and sets up both buttons with the item, section, icon, label and
     * divider line. The delete label comes from LanguageService, while the edit label comes from
     * resources. Both buttons are kept in the public static lists.
     */
    private void configureDeleteAndEditButtons(LinearLayout linearLayout, Item item, Section section, View dividerLine) {
        linearLayout.setVisibility(View.VISIBLE);
        CheckDataButton deleteButton = (CheckDataButton) linearLayout.findViewById(R.id.activity_check_data_lr_buttonDeleteItem);
        CheckDataButton editButton = (CheckDataButton) linearLayout.findViewById(R.id.activity_check_data_lr_buttonEditItem);

        editButton.configureButton(item, section, R.drawable.icon_edit_stencil, getContext().getResources().getString(R.string.edit), dividerLine);
        deleteButton.configureButton(item, section, R.drawable.icon_lixeira_stencil, LanguageService.getValue(getContext(), "general.delete"), dividerLine);

        deleteButtons.add(deleteButton);
        editButtons.add(editButton);
    }

    /**
     * Wraps the expand button in a container with a 35-pixel right margin and adds it to the
     * current card's header. It returns the card's header container, not the wrapper.
     */
    private RelativeLayout getButtonExpandHideContainer(ImageView expandButton) {
        RelativeLayout buttonShowHideContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 0, 35, 0);
        buttonShowHideContainer.setLayoutParams(layoutParams);

        buttonShowHideContainer.addView(expandButton);

        RelativeLayout buttonContainer = (RelativeLayout) cardView.findViewById(R.id.checkDataItemButtonContainerRelativeLayout);
        buttonContainer.addView(buttonShowHideContainer);

        return buttonContainer;
    }

    /**
     * Its background uses the theme's primary color, the same color as the section title and line.
     */
    private ImageView getButtonShowHide() {
        ImageView expandButton = new ImageView(getContext());
        expandButton.setImageResource(R.drawable.icon_item_expand);
        expandButton.setBackgroundColor(themeService.getCustomTheme().getComponentsPrimaryColor());

        return expandButton;
    }

    /**
     * A null drawable shows the fallback resource; otherwise the drawable's bitmap is shown.
     */
    private void setItemIcon(ImageView imageIcon, BitmapDrawable backgroundImage, int fallbackIcon) {
        if (backgroundImage == null) {
            imageIcon.setImageResource(fallbackIcon);

            return;
        }

        imageIcon.setImageBitmap(backgroundImage.getBitmap());
    }

    /**
     * Hides each shown section button whose section id matches no item card. For example, a
     * section built by createLayoutSectionWithoutItems registers no relationship, so its button is
     * hidden. Each button's scan stops at the first match.
     */
    void hideExpandableButtonsUnused() {
        for (CheckDataButton sectionButton : sectionButtons) {
            boolean hasExpandableButton = false;

            for (ExpandableViewRelationship expandableRelationship : expandableRelationships) {
                if (expandableRelationship.getSectionId() == sectionButton.getSection().getId()) {
                    hasExpandableButton = true;
                    break;
                }
            }

            if (!hasExpandableButton) {
                sectionButton.setVisibility(View.GONE);
            }
        }
    }
}
