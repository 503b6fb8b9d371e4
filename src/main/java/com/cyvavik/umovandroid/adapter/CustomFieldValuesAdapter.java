/*
 * Shows a list of strings, one text view per row, recycling rows through a view holder kept in the
 * row's tag.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;

import java.util.List;

public class CustomFieldValuesAdapter extends BaseAdapter {

    private List<String> values;
    private LayoutInflater inflater;

    public CustomFieldValuesAdapter(Context context, List<String> values) {
        this.values = values;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.values.size();
    }

    @Override
    public Object getItem(int position) {
        return this.values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomFieldValueViewHolder holder;

        // Only views created here get a holder tag. A recycled convertView is assumed to come from
        // this adapter, so it always has one.
        if (convertView == null) {
            holder = new CustomFieldValueViewHolder();
            convertView = this.inflater.inflate(R.layout.custom_field_value_list_item, null);

            holder.description = (TextView) convertView.findViewById(R.id.customFieldValueDescription);

            convertView.setTag(holder);
        } else {
            holder = (CustomFieldValueViewHolder) convertView.getTag();
        }

        // The row shows the string at this position unchanged.
        holder.description.setText(this.values.get(position).toString());

        return convertView;
    }

    static class CustomFieldValueViewHolder {
        TextView description;
    }
}
