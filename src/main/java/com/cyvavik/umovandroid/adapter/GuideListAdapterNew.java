/*
 * Feeds a list view with one text row per guide, colored with the custom theme's primary color.
 * Rows are inflated only when no recycled view is given, and the description view is kept in a
 * holder set as the row's tag.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.Guide;
import com.cyvavik.umovandroid.service.CustomThemeService;

import java.util.List;

public class GuideListAdapterNew extends BaseAdapter {
    private List<Guide> guides;
    private LayoutInflater inflater;
    private CustomTheme theme;

    public GuideListAdapterNew(Context context, List<Guide> guides) {
        this.guides = guides;
        this.inflater = LayoutInflater.from(context);
        CustomThemeService customThemeService = new CustomThemeService(context);
        this.theme = customThemeService.getCustomTheme();
    }

    @Override
    public int getCount() {
        return this.guides.size();
    }

    @Override
    public Object getItem(int position) {
        return this.guides.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GuideViewHolder holder;
        View rowView = convertView;

        if (rowView == null) {
            holder = new GuideViewHolder();
            rowView = this.inflater.inflate(R.layout.guide_list_item, null);
            holder.description = (TextView) rowView.findViewById(R.id.guideDescription);
            // The color is applied once at inflation; it does not vary by row, so recycled rows
            // keep it.
            holder.description.setTextColor(theme.getComponentsPrimaryColor());
            rowView.setTag(holder);
        } else {
            // The tag holds the holder attached when the row was inflated.
            holder = (GuideViewHolder)convertView.getTag();
        }

        // The text is set on every bind because a recycled row may still hold another guide's
        // description.
        holder.description.setText(this.guides.get(position).getDescription());

        return rowView;
    }

    static class GuideViewHolder {
        TextView description;
    }
}
