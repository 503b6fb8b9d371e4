/*
 * Shows one group of tasks as a collapsible section in a sectioned RecyclerView: a header that can
 * be clicked, a footer, and one card per task. getContentItemsTotal decides whether the rows are
 * shown, based on the section's expanded flag, a menu-wide expand/collapse setting, or a global
 * show-tasks mode. A header click clears the menu setting, flips expanded and calls
 * notifyDataSetChanged, so the adapter asks for the row count again. onBindItemViewHolder fills
 * each card from the task at that position: its details, a tap that calls selectedTask, image
 * loading, status, and optional more-options, WhatsApp and chat icons.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionOpenChat;
import com.cyvavik.umovandroid.action.ActionShowMapDataLocationTaskAndAnaliticalQueryOption;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.service.PicassoService;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;
import com.cyvavik.umovandroid.util.ExpandOrCollapseAllTasksModel;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.larepublica.FooterViewHolder;
import com.cyvavik.umovandroid.view.larepublica.HeaderViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

public class ExpandableVerticalTaskSection extends ExpandableTaskSection {

	/**
	 * Item layout resource id, kept so onBindItemViewHolder can pick the banner image path when it
	 * equals fragment_task_section_item_banner.
	 */
	private final int layout;

	public ExpandableVerticalTaskSection(String title, final Activity activity, ActivityType activityType, String taskTypeName, List<Task> list
										, int itemResourceId, SectionedRecyclerViewAdapter sectionAdapter, boolean showHeaderDataLocationAndTask
										, String taskExhibitionField1, String taskExhibitionField2, String taskExhibitionField3, String taskExhibitionField4) {

		// The header layout is fixed; only the item layout comes from the caller.
		super(title, activity, R.layout.fragment_task_section_header, itemResourceId, taskTypeName, sectionAdapter);

		// getContentItemsTotal counts this list, and onBindItemViewHolder indexes into it by
		// position.
		setTasks(list);

		this.layout = itemResourceId;
		// These flags and the four exhibition field names are stored in inherited fields rather
		// than in this class.
		this.showHeaderDataLocationAndTask = showHeaderDataLocationAndTask;
		this.taskExhibitionField1 = taskExhibitionField1;
		this.taskExhibitionField2 = taskExhibitionField2;
		this.taskExhibitionField3 = taskExhibitionField3;
		this.taskExhibitionField4 = taskExhibitionField4;

        super.setActivityType(activityType);
	}

	/**
	 * The more-options icon is used only for the three list view types; every other view type gets
	 * a long-press menu on the card instead.
	 */
	private boolean canShowMoreOptionsIcon() {
		TaskViewType taskViewType = systemParameters.getViewTaskTypeLR();
		return taskViewType == TaskViewType.LIST_WITHOUT_IMAGE_ONLY_TEXT ||
				taskViewType == TaskViewType.LIST_WITH_TEXT_AND_SMALL_IMAGE ||
				taskViewType == TaskViewType.LIST_WITH_TEXT_AND_BIG_IMAGE;
	}

	@Override
	public int getContentItemsTotal() {
		// an expand/collapse chosen from the menu overrides this section's own state
		if (ExpandOrCollapseAllTasksModel.Companion.getAdjustExpandOrCollapseByMenu()) {
			// The menu value is written into expanded, so the section keeps it after a header
			// click clears the menu flag.
			expanded = ExpandOrCollapseAllTasksModel.Companion.getExpanded();
		}

		// Mode 1 shows every row whatever expanded says. For example, with 5 tasks and expanded
		// false, mode 1 gives 5 rows and any other mode gives 0, which leaves only the header and
		// footer.
		return (expanded || TaskExecutionManager.getModeShowTasks() == 1) ? getTasks().size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		return new ExpandableVerticalTaskCardViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
		return new HeaderViewHolder(this.activity, view);
	}

	@Override
	public RecyclerView.ViewHolder getFooterViewHolder(View view) {
		return new FooterViewHolder(view);
	}

	/**
	 * On extra-large screens the image height is set to 200 dp converted to pixels, truncated by
	 * the int cast. For example, at a display density of 2.0 that is 400 px. The image then loads
	 * with the true flag, all three numbers at 0, and a trailing false.
	 */
	private void inflateImageViewWhenBannerLayout(ExpandableVerticalTaskCardViewHolder itemHolder, Task element, ImageLoaderListener imageLoaderListener) {

		if(UMovUtils.isXLargeScreen(activity)) {
			int dpHeight = 200;

			DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
			int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					dpHeight,
					displayMetrics);

			itemHolder.imgItem.getLayoutParams().height = px;
		}

		itemHolder.imgItem.setContentDescription(element.getDescription());

		getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParameters.getUrlLocationImageDefault(), element.getUrlIconDownload(),
                itemHolder.imgItem, true, imageLoaderListener, 0,0,0,
				PicassoService.createPicassoCallback(itemHolder.progressBar), false);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
		// The cast relies on getHeaderViewHolder having created a HeaderViewHolder.
		final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

		headerHolder.tvTitle.setText(title);
		headerHolder.tvTitle.setTextColor(ContextCompat.getColor(this.activity, R.color.gray_5));
		headerHolder.line.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.gray_5));

		// With a null title the whole header is hidden, so the user cannot toggle this section.
		if (this.title == null) {
			headerHolder.rootView.setVisibility(View.GONE);
		} else {
			headerHolder.rootView.setVisibility(View.VISIBLE);
		}

		headerHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu flag must be cleared first, or the next getContentItemsTotal call would
				// overwrite the toggled expanded value with the menu's value.
				ExpandOrCollapseAllTasksModel.Companion.clearExpandOrCollapseByMenu();
				expanded = !expanded;
				headerHolder.imgArrow.setImageResource(
						expanded ? R.drawable.ic_keyboard_arrow_up_black_18dp : R.drawable.ic_keyboard_arrow_down_black_18dp);
				// Rebinds the whole adapter, which queries getContentItemsTotal again and adds or
				// removes this section's rows.
				sectionAdapter.notifyDataSetChanged();
			}
		});

		// Set on every bind, so a recycled header shows the current expanded state, including one
		// taken from the menu.
		headerHolder.imgArrow.setImageResource(
				expanded ? R.drawable.ic_keyboard_arrow_up_black_18dp : R.drawable.ic_keyboard_arrow_down_black_18dp);
	}

	/**
	 * Skips layouts without this WebView. When the view is present, a tap on it selects the task
	 * just as a tap on the card does.
	 */
	private void setClickListenerOnUMovWebView(final Task element, final int position,  WebView webView) {
		if (webView != null) {
			webView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedTask(element, position, false);
				}
			});
		}
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

		final ExpandableVerticalTaskCardViewHolder itemHolder = (ExpandableVerticalTaskCardViewHolder) holder;

		// The border is tinted with the theme's primary color only when the layout uses a
		// CircleImageView.
		if (itemHolder.imgItem instanceof CircleImageView) {

			CircleImageView circleImageViewprogresso = ((CircleImageView) itemHolder.imgItem);

			circleImageViewprogresso.setBorderColor(getCustomTheme().getComponentsPrimaryColor());
		}

		// position counts within this section, matching the index into getTasks().
		final Task element = getTasks().get(position);

		setClickListenerOnUMovWebView(element, position, itemHolder.taskSectionFirstDetailAsWebView);
		setClickListenerOnUMovWebView(element, position, itemHolder.taskSectionSecondDetailAsWebView);
		setClickListenerOnUMovWebView(element, position, itemHolder.taskSectionThirthDetailAsWebView);
		setClickListenerOnUMovWebView(element, position, itemHolder.taskSectionFourthDetailAsWebView);


		setValuesToDetails(element, itemHolder.taskSectionFirstDetail, itemHolder.taskSectionSecondDetail,
							itemHolder.taskSectionThirthDetail, itemHolder.taskSectionFourthDetail,
							itemHolder.taskSectionFirstDetailAsWebView,
							itemHolder.taskSectionSecondDetailAsWebView,
							itemHolder.taskSectionThirthDetailAsWebView,
							itemHolder.taskSectionFourthDetailAsWebView);

		itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes false as the last argument; the WhatsApp icon makes the same call with
				// true.
				selectedTask(element, position, false);
			}
		});

		if (itemHolder.imgItem != null) {

			ImageLoaderListener imageLoaderListener = getMultimediaLinksService().createImageLoaderListener(itemHolder.progressBar);

			// Banner layouts load through inflateImageViewWhenBannerLayout. Other layouts pass
			// imageViewDimensionAsGrid as both size arguments.
			if(layout == R.layout.fragment_task_section_item_banner) {

				inflateImageViewWhenBannerLayout(itemHolder, element, imageLoaderListener);

			} else {

				getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParameters.getUrlLocationImageDefault(), element.getUrlIconDownload(),
						itemHolder.imgItem, false, imageLoaderListener, 0, imageViewDimensionAsGrid, imageViewDimensionAsGrid,
						PicassoService.createPicassoCallback(itemHolder.progressBar));
			}
		}

		setTaskStatus(element, itemHolder.taskStatus);

		// A card gets either the more-options icon or a long-press menu, never both.
		if (canShowMoreOptionsIcon()) {

			showMoreOptionsIcon(element, itemHolder);

		} else {

			showLongPressOptionsMenu(itemHolder.rootView, element);
		}

		showWhatsAppIcon(element, position, itemHolder);

		showChatIcon(element, itemHolder);
	}

	/**
	 * Does nothing when the layout has no chat view. Otherwise the icon is shown or set to GONE on
	 * every bind, because a recycled holder would keep an earlier task's visibility.
	 */
	private void showChatIcon(final Task element, ExpandableVerticalTaskCardViewHolder itemHolder) {

		if (itemHolder.chat != null) {

			if (element.isEnableChat()) {

				// The badge variant of the icon marks unread chat messages.
				if(element.isHasChatMessageNotRead()) {
					itemHolder.chat.setImageBitmap(BitmapSingletonIcons.getInstance().getIconChatWithBadge());
				} else {
					itemHolder.chat.setImageBitmap(BitmapSingletonIcons.getInstance().getIconChat());
				}

				itemHolder.chat.setVisibility(View.VISIBLE);

				itemHolder.chat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the chat for this task's id.
						new ActionOpenChat(activity, element.getId()).execute();
					}
				});

			} else {
				itemHolder.chat.setVisibility(View.GONE);
			}
		}
	}

	private void showMoreOptionsIcon(final Task element, ExpandableVerticalTaskCardViewHolder itemHolder) {

		if (itemHolder.moreOptions != null) {

			// Only the map option depends on the task itself; the data and analytical-query checks
			// take no task.
			boolean showMoreOptionsIcon = showMapOption(element) || showDataOption() || showAnalyticalQueryOption();

			if (showMoreOptionsIcon) {

				itemHolder.moreOptions.setImageBitmap(BitmapSingletonIcons.getInstance().getIconMoreOptionsNew());
				itemHolder.moreOptions.setVisibility(View.VISIBLE);

				itemHolder.moreOptions.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the section's activity type and true to the action that offers
						// the map, data, location and analytical-query options.
						new ActionShowMapDataLocationTaskAndAnaliticalQueryOption(activity, element, getActivityType(), true).execute();
					}
				});

			} else {
				// Hidden explicitly so a recycled card does not keep an icon that was visible for
				// an earlier task.
				itemHolder.moreOptions.setVisibility(View.GONE);
			}
		}
	}

	private void showWhatsAppIcon(final Task element, final int position, ExpandableVerticalTaskCardViewHolder itemHolder) {

		if (itemHolder.whatsApp != null) {

			// The icon is shown only when the task says it must be. Its tap calls selectedTask
			// with true, unlike the card tap.
			if (element.isMustShowWhatsAppActivityTaskIcon()) {

				itemHolder.whatsApp.setImageBitmap(BitmapSingletonIcons.getInstance().getIconWhatsApp());
				itemHolder.whatsApp.setVisibility(View.VISIBLE);

				itemHolder.whatsApp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedTask(element, position, true);
					}
				});

			} else {
				itemHolder.whatsApp.setVisibility(View.GONE);
			}
		}
	}
}
