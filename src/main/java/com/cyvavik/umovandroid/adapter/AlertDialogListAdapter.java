/*
 * Feeds a dialog list with items of any type, showing each item's toString text. Items that
 * implement Listable also get an icon. When the current section allows duplicate items,
 * FieldHistorical entries get a remove button. Pressing it shows a yes/no confirmation, and yes
 * runs ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems with this adapter and the dialog
 * set through setDialog. System parameters are read once, in the constructor.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Listable;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

public class AlertDialogListAdapter extends BaseAdapter
{
	private final MultimediaLinksService multimediaLinksService;
	private final List<?> items;
	private final Activity activity;
	private final SystemParameters systemParameters;
	private final int listIconSize;
	/**
	 * The callback reads this field when the user confirms, not when the row is built, so
	 * setDialog only needs to run before a confirmation is accepted.
	 */
	private Dialog dialog;

	public AlertDialogListAdapter(List<?> items, Activity activity)
	{
		this.items = items;
		this.activity = activity;
		SystemParametersService systemParametersService = new SystemParametersService(activity);
		this.systemParameters = systemParametersService.getSystemParameters();
		this.multimediaLinksService = new MultimediaLinksService(activity);

		// getDimension returns pixels as a float, and the cast truncates it. The same value is
		// used as both width and height for downloaded icons.
		listIconSize = (int)this.activity.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
	}

	private Runnable getClearHistoricalCallback(final FieldHistorical item) {
		return new Runnable() {
			public void run() {
				new ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems(activity, item, AlertDialogListAdapter.this, dialog)
						.executeOnCurrentThread();
			}
		};
	}

	private View.OnClickListener getOnClickClearHistoricals(final Object item) {
		// The cast requires a FieldHistorical, which getView guarantees by its instanceof check
		// before attaching this listener.
		final Runnable clearHistoricalCallback = getClearHistoricalCallback((FieldHistorical) item);

		final String yesString = LanguageService.getValue(activity, "general.yes");
		final String noString = LanguageService.getValue(activity, "general.no");

		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The prompt reads as the confirm text, a space, the item description and a
				// question mark. Yes runs the removal callback; no passes null, so nothing runs.
				MaterialDesignShowMessageService.getInstance().showConfirmationMessage(activity, "", activity.getString(R.string.confirmItemDelete) + " " + ((FieldHistorical) item).getItemDescription() + "?", yesString, noString, clearHistoricalCallback, null);
			}
		};
	}

	@Override
	public int getCount()
	{
		return getItems().size();
	}

	public Section getCurrentSection() {
		return TaskExecutionManager.getInstance().getCurrentSection();
	}

	@Override
	public Object getItem(int position)
	{		
		return getItems().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Positions serve as ids, so ids are stable only while the list is not reordered.
		return position;
	}

	public List<?> getItems()
	{
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemViewHolder holder;

		// A new row is inflated when nothing can be recycled or the recycled view carries no
		// holder tag.
		if (convertView == null|| convertView.getTag() == null)
		{
			holder = new ListItemViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_alert_dialog_list_item_new, null);

			holder.icon = (ImageView)convertView.findViewById(R.id.layoutAlertDialogListItemImageViewImage);
			holder.description = (TextView)convertView.findViewById(R.id.layoutAlertDialogListItemTextViewDescription);
			holder.clearButton = (ImageView) convertView.findViewById(R.id.layoutAlertDialogListItemImageViewClearHistoricals);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ListItemViewHolder) convertView.getTag();
		}
		
		if (getItems().get(position) instanceof Listable)
		{
			Listable listable = (Listable) getItems().get(position);
			
			// A static drawable is used unless the item asks for a per-record icon. In that case
			// the icon is downloaded, with the default image URL as fallback, at listIconSize
			// square. The last branch also falls back to the drawable id.
			if (listable.mustReturnIconThroughGetDrawableResourceId() && listable.mustLoadIconByRecordOnAlertDialogList() == false)
			{
				holder.icon.setImageResource(listable.getDrawableResourceId());
			}
			else if (listable.mustLoadIconByRecordOnAlertDialogList())
			{
				final String urlDownloadDefaultImage = systemParameters.getUrlLocationImageDefault();
				final String urlIconDownload = listable.getUrlIconDownloadForAlertDialogList();
				
				multimediaLinksService.setImageByUrlOrDefaultImage(urlDownloadDefaultImage, urlIconDownload, holder.icon, false, 0, listIconSize, listIconSize);
			}
			else
			{
				holder.icon.setImageResource(listable.getDrawableResourceId());
			}
		}
		else
		{
			// Items that are not Listable have no icon, so the image view is removed from the
			// layout.
			holder.icon.setVisibility(View.GONE);
		}

		// Remove buttons appear only when a section is active, it allows duplicate items, and the
		// row is a FieldHistorical.
		if (getCurrentSection() != null && getCurrentSection().isAllowDuplicateItems() && getItems().get(position) instanceof FieldHistorical) {
			holder.clearButton.setVisibility(View.VISIBLE);
			holder.clearButton.setImageResource(R.drawable.icon_remove_gray);
			holder.clearButton.setOnClickListener(getOnClickClearHistoricals(getItems().get(position)));
		}
		
		holder.description.setText(getItems().get(position).toString());
		
		return convertView;
	}

	private static class ListItemViewHolder {
		ImageView icon;
		TextView description;
		ImageView clearButton;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
}
