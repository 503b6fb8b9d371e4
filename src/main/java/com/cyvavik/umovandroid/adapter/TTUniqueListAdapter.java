/*
 * Adapts a list of arbitrary objects into rows of a single-line list layout, and each row shows
 * the object's toString text. getView inflates a row and caches a view holder in the row's tag.
 * Recycled rows reuse that holder, and the row's image is always hidden.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;

import java.util.List;

public class TTUniqueListAdapter extends BaseAdapter {

	private List<Object> items;
	private Context context;
	/**
	 * This flag is read only while a new row is inflated, so changing it through the setter
	 * affects rows created afterwards, not recycled rows that already carry a holder.
	 */
	private boolean gravityDescriptionAtCenter;

	public TTUniqueListAdapter(List<Object> items, Context context,
			boolean gravityDescriptionAtCenter) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the position itself, so ids stay stable only while the list is not reordered.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemViewHolder holder;

		// A recycled view without a tag is treated like no view at all and inflated again, because
		// the holder cast in the else branch needs the tag.
		if ((convertView == null) || (convertView.getTag() == null)) {
			holder = new ListItemViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			// The row is inflated with no parent, so the layout parameters of the XML root are not
			// applied.
			convertView = inflater.inflate(R.layout.layout_alert_dialog_list_item_new, null);
			holder.description = (TextView) convertView.findViewById(R.id.layoutAlertDialogListItemTextViewDescription);
			if (gravityDescriptionAtCenter) {
				holder.description.setGravity(Gravity.CENTER);
			}
			holder.imageView = (ImageView) convertView.findViewById(R.id.layoutAlertDialogListItemImageViewImage);
			holder.imageView.setVisibility(View.GONE);
			holder.clearHistoricalsImage = (ImageView) convertView.findViewById(R.id.layoutAlertDialogListItemImageViewClearHistoricals);
			convertView.setTag(holder);
		} else
			holder = (ListItemViewHolder) convertView.getTag();

		// A null item throws here, because toString is called on it directly.
		holder.description.setText(this.getItem(position).toString());
		
		return convertView;
	}

	public void setGravityDescriptionAtCenter(boolean gravityDescriptionAtCenter) {
		this.gravityDescriptionAtCenter = gravityDescriptionAtCenter;
	}

	private static class ListItemViewHolder {
		TextView description;
		ImageView clearHistoricalsImage;
		ImageView imageView;
    }

}
