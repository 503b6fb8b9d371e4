/*
 * Backs the navigation menu list with three row kinds, decided per position by isEnabled:
 * clickable menu entries, section headers and dividers. Every row comes from one layout; its view
 * references are cached in a MenuItemHolder kept in the view tag, and each bind shows or hides
 * parts of that layout to fit the row kind. Entry rows load their icon through
 * MultimediaLinksService, using default image URLs from the SystemParameters read once in the
 * constructor. The message counter shows the pendingCount fixed at construction, so a new count
 * needs a new adapter.
 */
package com.cyvavik.umovandroid.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.MenuItem;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.List;

/**
 * Because recycled rows can switch between entry, header and divider, every bind path sets the
 * visibility of the parts it relies on.
 */
public class MenuAdapter extends BaseAdapter {
	private final Context context;
	private final List<MenuItem> menuItems;
	private final LayoutInflater inflater;
	private final int pendingCount;
	/**
	 * Pixel size from getDimension, truncated by the int cast; used as both width and height for
	 * every loaded icon.
	 */
	private final int iconSize;
	/**
	 * Read once here, so its default icon URLs stay the same for the life of the adapter.
	 */
	private final SystemParameters systemParameters;

	private final MultimediaLinksService multimediaLinksService;
	private final ActivityHistoricalReadyToBeSentService activityHistoricalService;
	private final MediaHistoricalReadyToBeSentService mediaHistoricalService;

	public MenuAdapter(Context context, List<MenuItem> menuItems, int pendingCount) {
		this.context = context;
		this.menuItems = menuItems;

		inflater = LayoutInflater.from(context);
		multimediaLinksService = new MultimediaLinksService(context);

		SystemParametersService systemParametersService = new SystemParametersService(context);
		// Fetched once rather than on every getView call.
		systemParameters = systemParametersService.getSystemParameters();

		iconSize = (int)context.getResources().getDimension(
				R.dimen.imageIconSizeForListViewItem);

		activityHistoricalService = new ActivityHistoricalReadyToBeSentService(context);
		mediaHistoricalService = new MediaHistoricalReadyToBeSentService(context);
		this.pendingCount = pendingCount;

	}

	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({"DefaultLocale", "InflateParams"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its holder in its tag, so the findViewById lookups run
		// only when a row is first inflated.
		View result = convertView;
		MenuItemHolder holder;
		MenuItem menuItem = menuItems.get(position);

		if (convertView == null) {
			result = inflateMenuLayout();
			holder = createAndFilledHolder(result);
			result.setTag(holder);
		} else {
			holder = (MenuItemHolder) result.getTag();
		}

		// Headers and dividers are not enabled, so they take the header path and never get an icon
		// or counter.
		if(isEnabled(position))
			updateMenuItemLaRepublicaUIVersion(holder, menuItem);
		else
			updateHeader(holder, menuItem);

		return result;
	}

	@Override
	public boolean isEnabled(int position) {
		// Driving getView and ListView clickability from the same check keeps headers and dividers
		// from being tapped.
		MenuItem menuItem = menuItems.get(position);
		return !menuItem.isMenuHeader() && !menuItem.isDivider();
	}

	private View inflateMenuLayout(){
		return inflater.inflate(R.layout.menu_item_lr, null);
	}

	private MenuItemHolder createAndFilledHolder(View result){
		MenuItemHolder holder = new MenuItemHolder();
		// Caches every child view once per inflated row so later binds can skip findViewById.
		holder.menuLayout = (LinearLayout) result.findViewById(R.id.menuLayout);
		holder.menuIcon = (ImageView) result.findViewById(R.id.menuIcon);
		holder.menuDescription = (TextView) result.findViewById(R.id.menuDescription);
		holder.historicalsPendingSyncCount = (TextView) result.findViewById(R.id.menuCountHistoricalsPendingSync);
		holder.messagesPendingCount = (TextView) result.findViewById(R.id.menuCountMessagesPending);
		holder.divider = (LinearLayout) result.findViewById(R.id.divider);
		return holder;
	}

	private void updateMenuItemLaRepublicaUIVersion(MenuItemHolder holder, MenuItem menuItem){

		// Restores the normal layout in case this recycled view last showed a divider.
		showMenuLayoutAndHideActivitiesTasksDivider(holder);

		downloadIcon(holder, menuItem);
		configureMenuItem(holder, menuItem);
		configureMessageCounter(holder, menuItem);
	}

	private void configureMenuItem(MenuItemHolder holder, MenuItem menuItem){

		// Value from convertDpToPixel for 12, used as top, right and bottom padding; the left side
		// stays 0.
		int marginConfigurationSize = UMovUtils.convertDpToPixel(context,12);

		// Needed because a recycled header row has its icon set to GONE.
		holder.menuIcon.setVisibility(View.VISIBLE);
		holder.menuDescription.setText(menuItem.getDescription());
		holder.menuDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, UMovUtils.getRealDimensionSize(context, R.dimen.font_size));
		holder.menuDescription.setPadding(0, marginConfigurationSize, marginConfigurationSize, marginConfigurationSize);
	}


	private void downloadIcon(MenuItemHolder holder, MenuItem menuItem){


		// Set before the URL load so the service has this item's own drawable to fall back on.
		multimediaLinksService.setDefaultDrawableImage(menuItem.getIcon());

		// An activity type wins over an activity task when both are set; each uses its own default
		// URL from the system parameters.
		if(menuItem.getActivityType() != null)
			multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlActivityTypeImageDefault(), menuItem.getActivityType().getUrlIconDownload(), holder.menuIcon, false, 0, iconSize, iconSize);
		else if (menuItem.getActivityTask() != null)
			multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlActivityImageDefault(), menuItem.getActivityTask().getUrlIconDownload(), holder.menuIcon, false, 0, iconSize, iconSize);
		else
			multimediaLinksService.setImageByUrlOrDefaultImage(null, null, holder.menuIcon, false, 0, iconSize,iconSize);
	}

	/**
	 * Shown only for items that ask for it and only when the count is above zero: a count of 3
	 * shows "3", while 0 or less hides the view.
	 */
	private void configureMessageCounter(MenuItemHolder holder, MenuItem menuItem){
		if(menuItem.isShowCountMessagesPending()){
			// The text is set even when the view ends up hidden.
			holder.messagesPendingCount.setText(String.valueOf(pendingCount));
			holder.messagesPendingCount.setVisibility((pendingCount > 0 ? View.VISIBLE : View.GONE));
		}
		else
			holder.messagesPendingCount.setVisibility(View.GONE);
	}

	@SuppressLint("DefaultLocale")
	private void updateHeader(MenuItemHolder holder, MenuItem menuItem){
		int marginConfigurationSize;


		// A divider row shows only the divider layout; the text and icon parts are hidden as a
		// whole.
		if(menuItem.isDivider())
			showActivitiesTasksDividerAndHideMenuLayout(holder);
		else {

			showMenuLayoutAndHideActivitiesTasksDivider(holder);

			holder.menuIcon.setVisibility(View.GONE);

			// A null or empty description becomes empty text, which in turn picks the smaller top
			// padding below. Upper-casing uses the default locale.
			if (!TextUtils.isEmpty(menuItem.getDescription()))
				holder.menuDescription.setText(menuItem.getDescription().toUpperCase());
			else
				holder.menuDescription.setText("");

			holder.menuDescription.setTextColor(ContextCompat.getColor(context, R.color.black_1));
			holder.menuDescription.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			holder.menuDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, UMovUtils.getRealDimensionSize(context, R.dimen.font_size_menu_header));

			// A header with text gets the larger top gap (value for 24) above it; an empty header
			// gets 12 on every padded side.
			marginConfigurationSize = UMovUtils.convertDpToPixel(context, 24);
			int smallerMarginConfigurationSize = UMovUtils.convertDpToPixel(context, 12);

			if (!TextUtils.isEmpty(holder.menuDescription.getText().toString()))
				holder.menuDescription.setPadding(0, marginConfigurationSize, smallerMarginConfigurationSize, smallerMarginConfigurationSize);
			else
				holder.menuDescription.setPadding(0, smallerMarginConfigurationSize, smallerMarginConfigurationSize, smallerMarginConfigurationSize);

			// Headers never show counters; hiding them here clears any left over from a recycled
			// entry row.
			holder.historicalsPendingSyncCount.setVisibility(View.GONE);
			holder.messagesPendingCount.setVisibility(View.GONE);
		}
	}

	/**
	 * Recycled views may last have shown a divider, so entry and header binds both start by
	 * restoring this state.
	 */
	private void showMenuLayoutAndHideActivitiesTasksDivider(MenuItemHolder holder) {
		holder.menuLayout.setVisibility(View.VISIBLE);
		holder.divider.setVisibility(View.GONE);
	}

	private void showActivitiesTasksDividerAndHideMenuLayout(MenuItemHolder holder){
		holder.menuLayout.setVisibility(View.GONE);
		holder.divider.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Kept in each row view's tag so rebinding a recycled view reuses these references.
	 */
	static class MenuItemHolder {
		LinearLayout menuLayout;
		ImageView menuIcon;
		TextView menuDescription;
		TextView historicalsPendingSyncCount;
		TextView messagesPendingCount;
		LinearLayout divider;
	}
}
