/*
 * Feeds a list view with online query rows, each showing the item's toString text and a share
 * button. The button shows only when the item has a non-empty URL for getting and sharing data,
 * and a tap runs an action that gets and shares the result from that URL. Rows are reused through
 * a holder stored as the view's tag, and the theme color is applied when a row is first inflated.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionGetAndShareOnlineQueryResult;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.service.CustomThemeService;

import java.util.List;

public class ListItemOnlineQueryListAdapterNew extends BaseAdapter {
    private List<ListItemOnlineQuery> items;
    private LayoutInflater inflater;
    private Activity activity;
    private CustomTheme theme;

    public ListItemOnlineQueryListAdapterNew(Activity activity, List<ListItemOnlineQuery> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        CustomThemeService customThemeService = new CustomThemeService(activity);
        this.theme = customThemeService.getCustomTheme();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QueryViewHolder holder;
        View rowView = convertView;

        if (rowView == null) {
            holder = new QueryViewHolder();
            rowView = this.inflater.inflate(R.layout.query_list_item, null);
            holder.description = (TextView) rowView.findViewById(R.id.queryDescription);
            // The color is set once per inflated row because it is the same for every item.
            holder.description.setTextColor(theme.getComponentsPrimaryColor());
            holder.shareButton = (ImageView) rowView.findViewById(R.id.queryShare);
            rowView.setTag(holder);
        } else {
            holder = (QueryViewHolder)convertView.getTag();
        }

        holder.description.setText(this.items.get(position).toString());
        // Visibility is set on every bind in both directions, so a recycled row that showed the
        // button hides it for an item without a URL.
        boolean showShareButton = !TextUtils.isEmpty(this.items.get(position).getUrlForGetAndShareData());

        holder.shareButton.setVisibility(showShareButton ? View.VISIBLE : View.GONE);

        // The URL is captured in a final local so the listener keeps this row's URL. The listener
        // is replaced on each bind, so a recycled row never keeps an earlier item's URL.
        final String urlForGetAndShareData = this.items.get(position).getUrlForGetAndShareData();

        holder.shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // executeSafety is used rather than execute for this share action.
                new ActionGetAndShareOnlineQueryResult(activity, urlForGetAndShareData).executeSafety();
            }
        });

        return rowView;
    }

    static class QueryViewHolder {
        TextView description;
        ImageView shareButton;
    }
}
