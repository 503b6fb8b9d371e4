/*
 * Feeds a list view with one row per dashboard, showing a type icon and the description. The
 * constructor reads the custom theme once. getView inflates a row only when no recycled view is
 * passed, and keeps the row's child views in a holder stored as the view's tag so later binds skip
 * the lookups.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.Dashboard;
import com.cyvavik.umovandroid.service.CustomThemeService;

import java.util.List;

public class DashboardsListAdapterNew extends BaseAdapter {
    private List<Dashboard> dashboards;
    private LayoutInflater inflater;
    private Context context;
    private CustomTheme theme;

    public DashboardsListAdapterNew(Context context, List<Dashboard> dashboards) {
        this.context = context;
        this.dashboards = dashboards;
        this.inflater = LayoutInflater.from(context);
        CustomThemeService customThemeService = new CustomThemeService(context);
        // The theme is loaded once here, and its primary color is applied to each newly inflated
        // description view.
        this.theme = customThemeService.getCustomTheme();
    }

    @Override
    public int getCount() {
        return this.dashboards.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dashboards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DashboardViewHolder holder;
        View rowView = convertView;

        if (rowView == null) {
            holder = new DashboardViewHolder();

            rowView = this.inflater.inflate(R.layout.dashboard_list_item, null);
            holder.icon = (ImageView) rowView.findViewById(R.id.dashboardImage);
            holder.description = (TextView) rowView.findViewById(R.id.dashboardDescription);
            // The color is set only at inflation because it is the same for every row, so recycled
            // rows already carry it.
            holder.description.setTextColor(theme.getComponentsPrimaryColor());

            rowView.setTag(holder);
        } else {
            // The tag is the holder attached when this row was first inflated.
            holder = (DashboardViewHolder)convertView.getTag();
        }



        // Type codes 0 to 4 each pick a gray drawable, and any other code sets no image here,
        // which leaves the icon view as it was.
        switch (dashboards.get(position).getType()) {
            case 0:
                holder.icon.setImageResource(R.drawable.icon_dashboard_pie_gray);
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.icon_dashboard_bar_gray);
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.icon_dashboard_table_gray);
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.icon_dashboard_line_gray);
                break;
            case 4:
                holder.icon.setImageResource(R.drawable.icon_dashboard_total_gray);
                break;
        }
        // The description is rebound on every call because a recycled row may still show another
        // dashboard's text.
        holder.description.setText(this.dashboards.get(position).getDescription());

        return rowView;
    }

    static class DashboardViewHolder {
        TextView description;
        ImageView icon;
    }
}
