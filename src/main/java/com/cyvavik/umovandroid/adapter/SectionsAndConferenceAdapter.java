/*
 * Builds a read-back screen of collected answers inside the given LinearLayout: a hidden share
 * header, then one card per section holding a section menu and one row per item, where each row
 * shows the item's recorded field answers in a grid. addSectionsAndConference must be called once
 * with the sections before any public expand, collapse or query method, because those iterate the
 * stored list. Each SectionConference and ItemConference keeps a list of the views it owns.
 * Expanding and collapsing toggles visibility over those lists and flips the arrow icons
 * vertically with setScaleY. Every execute, edit and delete click is wrapped in
 * ActionEditSectionFromSectionAndConferenceScreen and is wired only when the screen is not
 * read-only; expand and collapse listeners are wired in both modes.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionCancelSection;
import com.cyvavik.umovandroid.action.ActionEditSectionFromSectionAndConferenceScreen;
import com.cyvavik.umovandroid.action.ActionExecuteItemFromSectionsAndConference;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.action.ActionPlayVideoOnAndroidVideoPlayer;
import com.cyvavik.umovandroid.action.ActionShowImageOnAndroidImageViewer;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.imagemanager.ImageManager;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.sectionsandconference.ItemConference;
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.PicassoService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Extends no Android adapter class and does no view recycling; every view is inflated once and
 * added straight into pContainer, so the whole tree stays in memory while the screen lives.
 */
public class SectionsAndConferenceAdapter {

	private final Activity pActivity;
	private final LinearLayout pContainer;
	private final MultimediaLinksService pMultimediaLinksService;
	private final SystemParameters pSystemParameters;
	/**
	 * getDimension returns pixels as a float; the cast truncates, so 47.9 px becomes 47. The same
	 * value is used for icon width and height.
	 */
	private final int pIconSize;
	private final LayoutInflater pLayoutInflater;
	private final DateFormatter pDateFormatter;
	/**
	 * Read once in the constructor; setSectionStatus compares against this snapshot, so a later
	 * change to the execution state shows up only with a new adapter.
	 */
	private final ExecutionState pExecutionState;
	/**
	 * Collects each section arrow, each item arrow and most menus; getViewsToBeGoneOnShareAsImage
	 * hands out this same list instance, not a copy.
	 */
	private final List<View> pViewsToBeGoneOnShareAsImage;
	/**
	 * Holds only the share header and its text view; both start GONE, so a caller must make both
	 * visible to show the header text.
	 */
	private final List<View> pViewsToBeVisibleOnShareAsImage;
	private final String pTitle;
	private final String pSubtitle;
	private final long pItemSearchCode;
	private final boolean pReadOnly;
	/**
	 * Stays null until addSectionsAndConference runs; collapseAll, expandAll, hasCollectedData and
	 * startSectionOpenned all read it and would fail with a NullPointerException before that call.
	 */
	private List<SectionConference> pSectionsConference;
	private final FieldHistoricalService pFieldHistoricalService;

	/**
	 * Services are created and the system parameters and execution state are read right away, so
	 * the activity must already be usable. pItemSearchCode and the two strings are used only in
	 * the share header text.
	 */
	public SectionsAndConferenceAdapter(Activity pActivity, LinearLayout pContainer, String pTitle, String pSubtitle, long pItemSearchCode, boolean pReadOnly) {
		this.pActivity = pActivity;
		this.pContainer = pContainer;
		this.pMultimediaLinksService = new MultimediaLinksService(pActivity);
		this.pSystemParameters = new SystemParametersService(pActivity).getSystemParameters();
		this.pIconSize = (int) pActivity.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
		this.pLayoutInflater = LayoutInflater.from(pActivity);
		this.pDateFormatter = new DateFormatter();
		this.pExecutionState = new ExecutionStateService(pActivity).getExecutionState();
		this.pViewsToBeGoneOnShareAsImage = new ArrayList<>();
		this.pViewsToBeVisibleOnShareAsImage = new ArrayList<>();
		this.pTitle = pTitle;
		this.pSubtitle = pSubtitle;
		this.pItemSearchCode = pItemSearchCode;
		this.pReadOnly = pReadOnly;
		this.pFieldHistoricalService = new FieldHistoricalService(pActivity);
	}

	/**
	 * Each call appends to the container without clearing it, and an empty list adds only the
	 * header. The list is stored before the loop because startSectionOpenned, reached from
	 * addSection, reads its size.
	 */
	public void addSectionsAndConference(List<SectionConference> pSectionsConference) {
		this.pSectionsConference = pSectionsConference;
		// Runs before the sections so the header is the first child of the container, above every
		// card.
		addHeaderForShare();
		for (SectionConference sectionConference : this.pSectionsConference) {
			addSection(sectionConference);
		}
	}

	private void addHeaderForShare() {
		View view = pLayoutInflater.inflate(R.layout.section_and_conference_header_for_share, null);
		TextView descriptionTextView = view.findViewById(R.id.headerDescriptionForShare);
		// The header text, including the current date and time, is fixed here at build time rather
		// than when the screen is shared.
		descriptionTextView.setText(createHeaderContentForShare());
		view.setVisibility(View.GONE);
		descriptionTextView.setVisibility(View.GONE);
		pViewsToBeVisibleOnShareAsImage.add(view);
		pViewsToBeVisibleOnShareAsImage.add(descriptionTextView);
		pContainer.addView(view);
	}

	/**
	 * Builds one card. The card is attached to the container first; the menu is then added before
	 * the items so that the section's views list gets the menu at index 0 and the item rows at
	 * 1..n, which the expand and collapse methods index into.
	 */
	private void addSection(SectionConference pSectionConference) {
		CardView cardView = (CardView) pLayoutInflater.inflate(R.layout.sections_and_conference_section, null);
		ImageView sectionIcon = cardView.findViewById(R.id.sectionIcon);
		ProgressBar progressBar = cardView.findViewById(R.id.sectionProgressBar);
		ImageLoaderListener imageLoaderListener = pMultimediaLinksService.createImageLoaderListener(progressBar);
		// Loads the section icon from its own URL, or from the default section image URL in the
		// system parameters, at pIconSize square; the same progress bar is tied to both the loader
		// listener and the Picasso callback.
		pMultimediaLinksService.setImageByUrlOrDefaultImage(pSystemParameters.getUrlSectionImageDefault(), pSectionConference.getSection().getUrlIconDownload(), sectionIcon, false, imageLoaderListener, 0, pIconSize, pIconSize, PicassoService.createPicassoCallback(progressBar));
		ImageView sectionStatusImageView = cardView.findViewById(R.id.sectionStatus);
		setSectionStatus(pSectionConference.getSection(), sectionStatusImageView);
		TextView sectionDescription = cardView.findViewById(R.id.sectionDescription);
		sectionDescription.setText(pSectionConference.getSection().getDescription());
		ImageView showOrHideConference = cardView.findViewById(R.id.showOrHideConference);
		// The arrow goes into the share-hidden list even when it is GONE below.
		pViewsToBeGoneOnShareAsImage.add(showOrHideConference);
		showOrHideConference.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_5));
		// The arrow shows only when the section has at least one historical answer.
		if (pSectionConference.hasSomeHistoricalFromSection()) {
			showOrHideConference.setVisibility(View.VISIBLE);
		} else {
			showOrHideConference.setVisibility(View.GONE);
		}
		pContainer.addView(cardView);
		addSectionMenu(pSectionConference, cardView);
		addItems(pSectionConference, cardView);
		// In read-only mode the card gets no tap-to-execute listener.
		if (!pReadOnly) {
			addEventToExecuteSection(pSectionConference, cardView);
		}
		// Registered last and in both modes, so expand and collapse work on read-only screens; it
		// may also schedule the automatic opening of a lone section.
		addEventToExpandOrCollapseSectionAndExpandAllAndCollapseAllOnLongPress(pSectionConference, cardView, showOrHideConference);
	}

	/**
	 * The incomplete-item check wins over completion. For example, a complete section with id 7
	 * still gets the yellow alert when getIncompleteItemSectionId() returns 7. A section that
	 * matches neither case has its status view hidden.
	 */
	private void setSectionStatus(Section pSection, ImageView sectionStatusImageView) {
		if (pExecutionState.getIncompleteItemSectionId() == pSection.getId()) {
			sectionStatusImageView.setImageBitmap(BitmapSingletonIcons.getInstance().getIconAlertYellow());
			sectionStatusImageView.setVisibility(View.VISIBLE);
		} else if (pSection.isComplete()) {
			sectionStatusImageView.setImageResource(R.drawable.icon_completed);
			sectionStatusImageView.setVisibility(View.VISIBLE);
		} else {
			sectionStatusImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Delete-all and edit are tinted gray_2 when read-only and gray_5 otherwise; expand-all is
	 * always gray_5 and always wired. The menu is appended to the section's views, and as the
	 * first entry it lands at index 0.
	 */
	private void addSectionMenu(SectionConference pSectionConference, CardView cardView) {
		LinearLayout sectionMenu = cardView.findViewById(R.id.sectionMenuContainer);
		ImageView deleteAll = sectionMenu.findViewById(R.id.menuDeleteAllImage);
		TextView deleteAllDescriptionTextView = sectionMenu.findViewById(R.id.menuDeleteAllDescription);
		deleteAllDescriptionTextView.setText(pActivity.getResources().getString(R.string.deleteAll));
		if (pReadOnly) {
			deleteAll.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_2));
			deleteAllDescriptionTextView.setTextColor(ContextCompat.getColor(pActivity, R.color.gray_2));
		} else {
			deleteAll.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_5));
			deleteAllDescriptionTextView.setTextColor(ContextCompat.getColor(pActivity, R.color.gray_5));
		}
		ImageView editSection = sectionMenu.findViewById(R.id.menuEditImage);
		TextView editSectionDescriptionTextView = sectionMenu.findViewById(R.id.menuEditDescription);
		editSectionDescriptionTextView.setText(pActivity.getResources().getString(R.string.edit));
		if (pReadOnly) {
			editSection.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_2));
			editSectionDescriptionTextView.setTextColor(ContextCompat.getColor(pActivity, R.color.gray_2));
		} else {
			editSection.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_5));
			editSectionDescriptionTextView.setTextColor(ContextCompat.getColor(pActivity, R.color.gray_5));
		}
		ImageView expandAll = sectionMenu.findViewById(R.id.menuExpandAllImage);
		TextView expandAllDescriptionTextView = sectionMenu.findViewById(R.id.menuExpandAllDescription);
		expandAllDescriptionTextView.setText(pActivity.getResources().getString(R.string.expandAll));
		expandAll.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_5));
		expandAllDescriptionTextView.setTextColor(ContextCompat.getColor(pActivity, R.color.gray_5));
		if (!pReadOnly) {
			// Delete and edit listeners exist only when editing is allowed, so in read-only mode
			// the greyed entries do nothing on tap.
			addEventToDeleteSection(pSectionConference, sectionMenu);
			addEventToEditSection(pSectionConference, sectionMenu);
		}
		addEventToExpandOrCollapseAllAnswersOfEachItem(pSectionConference, sectionMenu);
		// The section menu is hidden for sharing only when the section has historical answers.
		if (pSectionConference.hasSomeHistoricalFromSection()) {
			pViewsToBeGoneOnShareAsImage.add(sectionMenu);
		}
		pSectionConference.getViews().add(sectionMenu);
	}

	/**
	 * Builds one row per ItemConference, in list order; an empty list adds no rows. Row i is
	 * appended to the section's views after the menu, so it sits at index i + 1, which is how
	 * collapseAllAnswersOfEachItem finds each item's arrow.
	 */
	private void addItems(SectionConference pSectionConference, CardView cardView) {
		LinearLayout itemsContainer = cardView.findViewById(R.id.sectionMenuAndItemsContainer);
		List<ItemConference> listItemsConference = pSectionConference.getItemsConferences();
		for (int i = 0; i < listItemsConference.size(); i++) {
			LinearLayout item = (LinearLayout) pLayoutInflater.inflate(R.layout.sections_and_conference_item, null);
			// Only the first row drops its top separator.
			if (i == 0) {
				item.findViewById(R.id.separatorLine).setVisibility(View.GONE);
			}
			ImageView itemIcon = item.findViewById(R.id.itemIcon);
			// Item icons load from the item URL or the default item image URL, without a progress
			// listener or callback.
			pMultimediaLinksService.setImageByUrlOrDefaultImage(pSystemParameters.getUrlItemImageDefault(), listItemsConference.get(i).getItem().getUrlIconDownload(), itemIcon, false, 0, pIconSize, pIconSize);
			TextView itemDescription = item.findViewById(R.id.itemDescription);
			itemDescription.setText(listItemsConference.get(i).getItem().getDescription());
			TextView itemAnswer = item.findViewById(R.id.itemAnswer);
			// Fills the short answer summary next to the description, or hides it when no field is
			// flagged for the items list.
			showOneAnswerForTheItem(listItemsConference.get(i), itemAnswer);
			ImageView showOrHideCollectedFields = item.findViewById(R.id.showOrHideCollectedFields);
			showOrHideCollectedFields.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_5));
			pViewsToBeGoneOnShareAsImage.add(showOrHideCollectedFields);
			addMenuItem(pSectionConference, listItemsConference.get(i), item);
			// Builds the answer grid and stores it in the item's views after the item menu, so
			// both are shown and hidden together.
			addFieldHistoricals(listItemsConference.get(i), item);
			if (!pReadOnly) {
				// The row gets a tap-to-execute listener only when not read-only.
				addEventToExecuteItem(pSectionConference, listItemsConference.get(i), item);
			}
			addEventToExpandOrCollapseItem(listItemsConference.get(i), item, showOrHideCollectedFields);
			itemsContainer.addView(item);
			pSectionConference.getViews().add(item);
		}
	}

	/**
	 * The delete label comes from LanguageService under key general.delete, while the edit label
	 * comes from Android resources. Colors follow the same gray_2 or gray_5 rule as the section
	 * menu.
	 */
	private void addMenuItem(SectionConference pSectionConference, ItemConference itemConference, LinearLayout item) {
		LinearLayout itemMenu = item.findViewById(R.id.itemMenuContainer);
		ImageView delete = itemMenu.findViewById(R.id.menuDeleteImage);
		TextView deleteItemTextView = itemMenu.findViewById(R.id.menuDeleteDescription);
		deleteItemTextView.setText(LanguageService.getValue(pActivity, "general.delete"));
		if (pReadOnly) {
			delete.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_2));
			deleteItemTextView.setTextColor(ContextCompat.getColor(pActivity, R.color.gray_2));
		} else {
			delete.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_5));
			deleteItemTextView.setTextColor(ContextCompat.getColor(pActivity, R.color.gray_5));
		}
		ImageView edit = itemMenu.findViewById(R.id.menuEditImage);
		TextView editItemTextView = itemMenu.findViewById(R.id.menuEditDescription);
		editItemTextView.setText(pActivity.getResources().getString(R.string.edit));
		if (pReadOnly) {
			edit.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_2));
			editItemTextView.setTextColor(ContextCompat.getColor(pActivity, R.color.gray_2));
		} else {
			edit.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.gray_5));
			editItemTextView.setTextColor(ContextCompat.getColor(pActivity, R.color.gray_5));
		}
		if (!pReadOnly) {
			addEventToDeleteItem(pSectionConference, itemConference, itemMenu);
			addEventToEditItem(pSectionConference, itemConference, itemMenu);
		}
		// For a section flagged as having no items, the item menu stays out of the share-hidden
		// list; onlyShowAnswersWhenSectionHasNotItems hides it directly when the section expands.
		if (!pSectionConference.isSectionWithoutItems()) {
			pViewsToBeGoneOnShareAsImage.add(itemMenu);
		}
		// The item menu becomes the first entry of the item's views, and the grid follows it.
		itemConference.getViews().add(itemMenu);
	}

	/**
	 * Dispatches each historical on its field type: "AR" goes to audio; "I", "VD" and "DC" go to
	 * the media button; every other type, including "E", goes to text. The grid is added to the
	 * item's views even when the list is empty.
	 */
	private void addFieldHistoricals(ItemConference itemConference, LinearLayout item) {
		GridLayout gridLayout = item.findViewById(R.id.answerFieldsContainer);
		List<FieldHistorical> fieldHistoricals = itemConference.getFieldHistoricals();
		for (int count = 0; count < fieldHistoricals.size(); count++) {
			boolean firstTwoReplies = false;
			// Only the answers at positions 0 and 1 lose their separator line; every later answer
			// keeps it.
			if (count == 0 || count == 1) {
				firstTwoReplies = true;
			}
			// A switch on a String throws NullPointerException when getFieldType returns null, so
			// every historical needs a non-null type.
			switch (fieldHistoricals.get(count).getFieldType()) {
			case "AR":
				addAudioAnswer(gridLayout, fieldHistoricals.get(count), firstTwoReplies);
				break;
			case "I":
			case "VD":
			case "DC":
				addImageDocumentOrVideoAnswer(gridLayout, fieldHistoricals.get(count), firstTwoReplies);
				break;
			default:
				addTextAnswer(gridLayout, fieldHistoricals.get(count), firstTwoReplies);
			}
		}
		itemConference.getViews().add(gridLayout);
	}

	/**
	 * The value is formatted by FieldHistoricalService with the shared DateFormatter. The
	 * description is set first and then hidden for type "E" by
	 * removeFieldDescriptionFromLabelFieldType, while the value stays visible.
	 */
	private void addTextAnswer(GridLayout gridLayout, FieldHistorical pFieldHistorical, boolean firstTwoReplies) {
		LinearLayout answerContainer = (LinearLayout) pLayoutInflater.inflate(R.layout.sections_and_conference_field_answer_as_text, null);
		if (firstTwoReplies) {
			answerContainer.findViewById(R.id.separatorLine).setVisibility(View.GONE);
		}
		answerContainer.setLayoutParams(createLayoutParamsToDefineEqualsWidthOfEachAnswer());
		String value = pFieldHistoricalService.getFormattedValue(pDateFormatter, pFieldHistorical);
		TextView fieldDescription = answerContainer.findViewById(R.id.fieldDescription);
		fieldDescription.setText(pFieldHistorical.getFieldDescription());
		TextView fieldAnswer = answerContainer.findViewById(R.id.fieldAnswer);
		fieldAnswer.setText(value);
		removeFieldDescriptionFromLabelFieldType(pFieldHistorical, fieldDescription);
		gridLayout.addView(answerContainer);
	}

	/**
	 * The thumbnail and the tap action are both chosen from the field type. The listener reads the
	 * type again when tapped, so the same three cases decide which viewer opens.
	 */
	private void addImageDocumentOrVideoAnswer(GridLayout gridLayout, FieldHistorical pFieldHistorical, boolean firstTwoReplies) {
		LinearLayout answerContainer = (LinearLayout) pLayoutInflater.inflate(R.layout.sections_and_conference_field_answer_as_image_or_document, null);
		if (firstTwoReplies) {
			answerContainer.findViewById(R.id.separatorLine).setVisibility(View.GONE);
		}
		answerContainer.setLayoutParams(createLayoutParamsToDefineEqualsWidthOfEachAnswer());
		TextView fieldDescription = answerContainer.findViewById(R.id.fieldDescription);
		fieldDescription.setText(pFieldHistorical.getFieldDescription());
		ImageButton mediaAnswer = answerContainer.findViewById(R.id.mediaAnswer);
		switch (pFieldHistorical.getFieldType()) {
		case "I":
			mediaAnswer.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Decodes the stored file with ImageManager's options; if the file cannot be decoded,
			// BitmapFactory returns null and the button shows no bitmap.
			mediaAnswer.setImageBitmap(BitmapFactory.decodeFile(pFieldHistorical.getMediaAnswerFileNameWithPath(), ImageManager.bitmapOptionToImageButton()));
			break;
		case "DC":
			mediaAnswer.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mediaAnswer.setImageResource(R.drawable.icon_pdf_attached);
			break;
		case "VD":
			mediaAnswer.setScaleType(ImageView.ScaleType.CENTER);
			mediaAnswer.setImageResource(R.drawable.icon_play_video);
			break;
		}
		mediaAnswer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (pFieldHistorical.getFieldType()) {
				case "I":
					showImage(pFieldHistorical);
					break;
				case "DC":
					showDocument(pFieldHistorical);
					break;
				case "VD":
					playVideo(pFieldHistorical);
					break;
				}
			}

		});
		gridLayout.addView(answerContainer);
	}

	/**
	 * Integer.MIN_VALUE is GridLayout.UNDEFINED, which lets the grid place the cell. FILL
	 * alignment with weight 1 and width 0 makes the columns share the width equally. Each call
	 * builds a new params object for one answer cell.
	 */
	private GridLayout.LayoutParams createLayoutParamsToDefineEqualsWidthOfEachAnswer() {
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.columnSpec = GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f);
		layoutParams.width = 0;
		return layoutParams;
	}

	/**
	 * Embeds a TTAudioRecorder view built for the historical's field, with the
	 * TaskExecutionManager singleton and a true flag, and loads the stored audio file path as its
	 * answer.
	 */
	private void addAudioAnswer(GridLayout gridLayout, FieldHistorical pFieldHistorical, boolean firstTwoReplies) {
		LinearLayout answerContainer = (LinearLayout) pLayoutInflater.inflate(R.layout.sections_and_conference_field_answer_as_audio, null);
		if (firstTwoReplies) {
			answerContainer.findViewById(R.id.separatorLine).setVisibility(View.GONE);
		}
		answerContainer.setLayoutParams(createLayoutParamsToDefineEqualsWidthOfEachAnswer());
		TextView fieldDescription = answerContainer.findViewById(R.id.fieldDescription);
		LinearLayout audioPlayerContainer = answerContainer.findViewById(R.id.audioPlayerContainer);
		fieldDescription.setText(pFieldHistorical.getFieldDescription());
		TTAudioRecorder audioRecorder = new TTAudioRecorder(pFieldHistorical.getField(), TaskExecutionManager.getInstance(), true);
		try {
			audioRecorder.setAnswer(pFieldHistorical.getMediaAnswerFileNameWithPath());
		} catch (FieldManipulationException e) {
		}
		audioPlayerContainer.addView(audioRecorder.createView(pActivity));
		gridLayout.addView(answerContainer);
	}

	/**
	 * Toggles on the section's isAllItemsAnswersExpanded flag, which only
	 * expandAllAnswersOfEachItem and collapseAllAnswersOfEachItem set.
	 */
	private void addEventToExpandOrCollapseAllAnswersOfEachItem(final SectionConference sectionConference, LinearLayout sectionMenu) {
		LinearLayout expandAll = sectionMenu.findViewById(R.id.sectionMenuExpandAll);
		expandAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sectionConference.isAllItemsAnswersExpanded()) {
					collapseAllAnswersOfEachItem(sectionConference);
				} else {
					expandAllAnswersOfEachItem(sectionConference);
				}
			}
		});
	}

	/**
	 * Toggles on the ItemConference's own expanded flag and flips this row's arrow.
	 */
	private void addEventToExpandOrCollapseItem(final ItemConference itemConference, LinearLayout item, final ImageView showOrHideCollectedFields) {
		LinearLayout containerClickToExpandOrCollapseItem = item.findViewById(R.id.itemContainerClickAreaToExpandOrCollapseItem);
		containerClickToExpandOrCollapseItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemConference.isExpanded()) {
					collapseItem(itemConference, showOrHideCollectedFields);
				} else {
					expandItem(itemConference, showOrHideCollectedFields);
				}
			}
		});
	}

	/**
	 * A tap toggles only this section. A long press acts on every section but decides by this
	 * section's state: if it is expanded, collapseAll runs; otherwise expandAll runs.
	 */
	private void addEventToExpandOrCollapseSectionAndExpandAllAndCollapseAllOnLongPress(final SectionConference sectionConference, CardView cardView, final ImageView showOrHideConference) {
		LinearLayout containerClickToExpandOrCollapseSection = cardView.findViewById(R.id.sectionContainerClickAreaToExpandOrCollapseSection);
		containerClickToExpandOrCollapseSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sectionConference.isExpanded()) {
					collapseSection(sectionConference, showOrHideConference);
				} else {
					expandSection(sectionConference, showOrHideConference);
				}

			}
		});
		containerClickToExpandOrCollapseSection.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (sectionConference.isExpanded()) {
					collapseAll();
				} else {
					expandAll();
				}
				// Returning true consumes the long press, so Android does not also deliver a click
				// that would toggle the section again.
				return true;
			}
		});
		startSectionOpenned(containerClickToExpandOrCollapseSection);
	}

	/**
	 * Opens the section automatically when the whole list has exactly one section and it has
	 * items. The click is posted through a Handler on the current thread's looper, so it runs
	 * after building and listener setup have finished. With one section this method runs once, so
	 * at most one click is posted.
	 */
	private void startSectionOpenned(final LinearLayout containerClickToExpandOrCollapseSection) {
		if (pSectionsConference.size() == 1 && !pSectionsConference.get(0).getItemsConferences().isEmpty()) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					containerClickToExpandOrCollapseSection.performClick();
				}
			});

		}
	}

	/**
	 * Section-level actions pass false as the last argument of the wrapper, and item-level actions
	 * pass true.
	 */
	private void addEventToExecuteSection(final SectionConference sectionConference, CardView cardView) {
		LinearLayout containerClickToExecuteSection = cardView.findViewById(R.id.sectionContainerClickAreaToExecuteSection);
		containerClickToExecuteSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionEditSectionFromSectionAndConferenceScreen(pActivity, sectionConference.getSection(), new ActionExecuteSection(pActivity, sectionConference.getSection()), false).execute();
			}
		});
	}

	private void addEventToExecuteItem(final SectionConference sectionConference, final ItemConference itemConference, LinearLayout item) {
		LinearLayout containerClickToExecuteItem = item.findViewById(R.id.itemContainerClickAreaToExecuteItem);
		containerClickToExecuteItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionEditSectionFromSectionAndConferenceScreen(pActivity, sectionConference.getSection(), new ActionExecuteItemFromSectionsAndConference(pActivity, sectionConference.getSection(), itemConference.getItem()), true).execute();
			}
		});
	}

	private void addEventToEditSection(final SectionConference conference, LinearLayout sectionMenu) {
		LinearLayout containerToEdit = sectionMenu.findViewById(R.id.sectionMenuEdit);
		containerToEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does the same thing as tapping the section card: it executes the section through
				// the same wrapper.
				new ActionEditSectionFromSectionAndConferenceScreen(pActivity, conference.getSection(), new ActionExecuteSection(pActivity, conference.getSection()), false).execute();
			}
		});
	}

	private void addEventToEditItem(final SectionConference conference, final ItemConference itemConference, LinearLayout itemMenu) {
		LinearLayout containerToEdit = itemMenu.findViewById(R.id.itemMenuEdit);
		containerToEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionEditSectionFromSectionAndConferenceScreen(pActivity, conference.getSection(), new ActionExecuteItemFromSectionsAndConference(pActivity, conference.getSection(), itemConference.getItem()), true).execute();
			}
		});
	}

	private void addEventToDeleteSection(final SectionConference conference, LinearLayout sectionMenu) {
		LinearLayout containerToDeleteAll = sectionMenu.findViewById(R.id.sectionMenuDeleteAll);
		containerToDeleteAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel action is set to show the sections list with a single register before
				// being wrapped.
				ActionCancelSection actionCancelSection = new ActionCancelSection(pActivity, conference.getSection());
				actionCancelSection.setShowSectionsListWithOnlyOneRegister(true);
				new ActionEditSectionFromSectionAndConferenceScreen(pActivity, conference.getSection(), actionCancelSection, false).execute();
			}
		});

	}

	private void addEventToDeleteItem(final SectionConference conference, final ItemConference itemConference, LinearLayout itemMenu) {
		LinearLayout containerToDelete = itemMenu.findViewById(R.id.itemMenuDelete);
		containerToDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the item cancel action with both the item and its section, and passes
				// true as the wrapper flag like the other item actions.
				new ActionEditSectionFromSectionAndConferenceScreen(pActivity, conference.getSection(), new ActionCancelItem(pActivity, itemConference.getItem(), conference.getSection()), true).execute();
			}
		});
	}

	/**
	 * Returns five newline-separated lines: title, the executedBy label plus the current agent's
	 * name, subtitle, the current localized date and time, and the search code label plus the
	 * number. For example, pItemSearchCode 42 gives a last line of the label followed by " 42".
	 */
	private String createHeaderContentForShare() {
		String executionPerformedBy = pActivity.getResources().getString(R.string.executedBy) + " " + new AgentService(pActivity).getCurrentAgent().getName();
		String executionDate = new DateFormatter().convertDateAndTimeToStringLocalizedFormat(Calendar.getInstance().getTime());
		String itemSearchCode = pActivity.getResources().getString(R.string.itemSearchCodeField) + " " + String.valueOf(pItemSearchCode);
		return pTitle + "\n" + executionPerformedBy + "\n" + pSubtitle + "\n" + executionDate + "\n" + itemSearchCode;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this adapter's list.
	 */
	public List<View> getViewsToBeGoneOnShareAsImage() {
		return pViewsToBeGoneOnShareAsImage;
	}

	public List<View> getViewsToBeVisibleOnShareAsImage() {
		return pViewsToBeVisibleOnShareAsImage;
	}

	/**
	 * Skips sections without item conferences. Item answers are collapsed before the section is
	 * hidden, except for sections flagged without items. Passing null for the arrow leaves each
	 * section arrow's scale as it is.
	 */
	public void collapseAll() {
		for (SectionConference sectionConference : pSectionsConference) {
			if (!sectionConference.getItemsConferences().isEmpty()) {
				if (!sectionConference.isSectionWithoutItems()) {
					collapseAllAnswersOfEachItem(sectionConference);
				}
				collapseSection(sectionConference, null);
			}
		}
	}

	private void collapseAllAnswersOfEachItem(SectionConference pSectionConference) {
		// The section's views hold the section menu at index 0, followed by one view per item
		ImageView expandAll = (ImageView) pSectionConference.getViews().get(0).findViewById(R.id.menuExpandAllImage);
		expandAll.setScaleY(1f);
		TextView expandAllDescriptionTextView = pSectionConference.getViews().get(0).findViewById(R.id.menuExpandAllDescription);
		expandAllDescriptionTextView.setText(pActivity.getResources().getString(R.string.expandAll));
		// Starts at 1 to step past the menu at index 0. With three items, their rows are read at
		// indices 1, 2 and 3, in the same order as getItemsConferences.
		int count = 1;
		for (ItemConference itemConference : pSectionConference.getItemsConferences()) {
			ImageView showOrHideCollectedFields = (ImageView) pSectionConference.getViews().get(count).findViewById(R.id.showOrHideCollectedFields);
			collapseItem(itemConference, showOrHideCollectedFields);
			count++;
		}
		pSectionConference.setAllItemsAnswersExpanded(false);
	}

	/**
	 * Hides the item's menu and answer grid but not the row itself, and resets the arrow to its
	 * normal orientation.
	 */
	private void collapseItem(ItemConference pItemConference, ImageView pShowOrHideCollectedFields) {
		pShowOrHideCollectedFields.setScaleY(1f);
		pItemConference.setExpanded(false);
		for (View view : pItemConference.getViews()) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the section menu and every item row; the null check lets collapseAll and expandAll
	 * call it without an arrow.
	 */
	private void collapseSection(SectionConference sectionConference, ImageView showOrHideConference) {
		if (showOrHideConference != null) {
			showOrHideConference.setScaleY(1f);
		}
		sectionConference.setExpanded(false);
		for (View view : sectionConference.getViews()) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Expands the section before its item answers, so the rows are visible first. Sections without
	 * item conferences are skipped.
	 */
	public void expandAll() {
		for (SectionConference sectionConference : pSectionsConference) {
			if (!sectionConference.getItemsConferences().isEmpty()) {
				expandSection(sectionConference, null);
				// Skipped for sections flagged without items, so expandItem does not show again
				// the item menu that onlyShowAnswersWhenSectionHasNotItems just hid.
				if (!sectionConference.isSectionWithoutItems()) {
					expandAllAnswersOfEachItem(sectionConference);
				}
			}
		}
	}

	private void expandAllAnswersOfEachItem(SectionConference pSectionConference) {
		ImageView expandAll = (ImageView) pSectionConference.getViews().get(0).findViewById(R.id.menuExpandAllImage);
		// A scale of -1 mirrors the arrow vertically to show the expanded state, and the label
		// switches to collapseAll.
		expandAll.setScaleY(-1f);
		TextView expandAllDescriptionTextView = pSectionConference.getViews().get(0).findViewById(R.id.menuExpandAllDescription);
		expandAllDescriptionTextView.setText(pActivity.getResources().getString(R.string.collapseAll));
		int count = 1;
		for (ItemConference itemConference : pSectionConference.getItemsConferences()) {
			ImageView showOrHideCollectedFields = (ImageView) pSectionConference.getViews().get(count).findViewById(R.id.showOrHideCollectedFields);
			expandItem(itemConference, showOrHideCollectedFields);
			count++;
		}
		pSectionConference.setAllItemsAnswersExpanded(true);
	}

	/**
	 * Shows every view in the item's list, which is its menu and answer grid, and mirrors the
	 * arrow.
	 */
	private void expandItem(ItemConference pItemConference, ImageView pShowOrHideCollectedFields) {
		pShowOrHideCollectedFields.setScaleY(-1f);
		pItemConference.setExpanded(true);
		for (View view : pItemConference.getViews()) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs after all section views are made visible, so the fix-ups for sections without items are
	 * applied last and are not undone.
	 */
	private void expandSection(SectionConference sectionConference, ImageView showOrHideConference) {
		if (showOrHideConference != null) {
			showOrHideConference.setScaleY(-1f);
		}
		sectionConference.setExpanded(true);
		for (View view : sectionConference.getViews()) {
			view.setVisibility(View.VISIBLE);
		}
		onlyShowAnswersWhenSectionHasNotItems(sectionConference);
	}

	/**
	 * For a section flagged without items, the single row at index 1 shows only its answer grid,
	 * without the description or item menu. The section needs at least one item row for get(1) to
	 * succeed.
	 */
	private void onlyShowAnswersWhenSectionHasNotItems(SectionConference pSectionConference) {
		if (pSectionConference.isSectionWithoutItems()) {
			View item = pSectionConference.getViews().get(1);
			item.findViewById(R.id.itemDescriptionContainer).setVisibility(View.GONE);
			item.findViewById(R.id.itemMenuContainer).setVisibility(View.GONE);
			item.findViewById(R.id.answerFieldsContainer).setVisibility(View.VISIBLE);
			changeSectionMenuWhenSectionHasNoItems(pSectionConference);
		}
	}

	/**
	 * Hides the second separator and the expand-all entry, because there are no item answers to
	 * expand, and relabels delete-all with the general.delete text.
	 */
	private void changeSectionMenuWhenSectionHasNoItems(SectionConference pSectionConference) {
		View sectionMenu = pSectionConference.getViews().get(0);
		sectionMenu.findViewById(R.id.sectionMenuSeparator2).setVisibility(View.GONE);
		sectionMenu.findViewById(R.id.sectionMenuExpandAll).setVisibility(View.GONE);
		TextView deleteAllDescriptionTextView = sectionMenu.findViewById(R.id.menuDeleteAllDescription);
		deleteAllDescriptionTextView.setText(LanguageService.getValue(pActivity, "general.delete"));
	}

	/**
	 * The first historical flagged for the items list wins, and the loop stops there. A
	 * description "Qty" with value "5" produces "(Qty 5)".
	 */
	private void showOneAnswerForTheItem(ItemConference pItemConference, TextView pItemAnswer) {
		String oneAnswerForTheItem = null;
		for (FieldHistorical fieldHistorical : pItemConference.getFieldHistoricals()) {
			if (fieldHistorical.isFieldShowAtItemsList()) {
				String value = pFieldHistoricalService.getFormattedValue(pDateFormatter, fieldHistorical);
				oneAnswerForTheItem = "(" + fieldHistorical.getFieldDescription() + " " + value + ")";
				break;
			}
		}
		// The built string always contains at least the parentheses, so the view is hidden only
		// when no field was flagged and the summary is still null.
		if (TextUtils.isEmpty(oneAnswerForTheItem)) {
			pItemAnswer.setVisibility(View.GONE);
		} else {
			pItemAnswer.setText(oneAnswerForTheItem);
			pItemAnswer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the stored list itself, or null before addSectionsAndConference.
	 */
	public List<SectionConference> getSectionsConference() {
		return pSectionsConference;
	}

	/**
	 * Hands the stored file path straight to the video player action.
	 */
	private void playVideo(FieldHistorical pFieldHistorical) {
		String pathWithFileName = pFieldHistorical.getMediaAnswerFileNameWithPath();
		new ActionPlayVideoOnAndroidVideoPlayer(pActivity, pathWithFileName).execute();
	}

	private void showImage(FieldHistorical pFieldHistorical) {
		new ActionShowImageOnAndroidImageViewer(pActivity, new File(pFieldHistorical.getMediaAnswerFileNameWithPath())).execute();
	}

	/**
	 * Opens the stored file with the field description and subtype through a new
	 * MultimediaLinksService instance rather than the field.
	 */
	private void showDocument(FieldHistorical pFieldHistorical) {
		File file = new File(pFieldHistorical.getMediaAnswerFileNameWithPath());
		new MultimediaLinksService(pActivity).openMultimediaFile(file, pFieldHistorical.getFieldDescription(), pFieldHistorical.getSubType());
	}

	private void removeFieldDescriptionFromLabelFieldType(FieldHistorical pFieldHistorical, TextView fieldDescription) {
		// The type check ignores case, so "e" and "E" both hide the description label.
		if (pFieldHistorical.getFieldType().equalsIgnoreCase("E")) {
			fieldDescription.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true as soon as one section has a historical answer, and false for an empty list. It
	 * must run after addSectionsAndConference, because the list is null before that.
	 */
	public boolean hasCollectedData() {
		for (SectionConference sectionConference : pSectionsConference) {
			if (sectionConference.hasSomeHistoricalFromSection()) {
				return true;
			}
		}
		return false;
	}

}
