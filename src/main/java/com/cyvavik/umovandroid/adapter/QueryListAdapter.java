/*
 * Fills a list with exactly two fixed, localized query choices, the analytical query first and the
 * custom fields query second, so position 0 and position 1 always mean those entries. The
 * CustomTheme is read once in the constructor, and its primary component color is applied to a
 * row's text when the row is first inflated. Recycled rows keep that color and only have their
 * text replaced.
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
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;

public class QueryListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> items;
	private CustomTheme customTheme;

	public QueryListAdapter(Context context) {
		// Entry order here sets the row positions that click handling will see.
		items = new ArrayList<String>();

		items.add(LanguageService.getValue(context, "queries.analiticalQuery"));
		items.add(LanguageService.getValue(context, "queries.customFields"));

		inflater = LayoutInflater.from(context);

		CustomThemeService customThemeService = new CustomThemeService(context);
		customTheme = customThemeService.getCustomTheme();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows are not told apart by id; every position reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		QueryItemHolder queryItemHolder;

		if (convertView == null) {
			queryItemHolder = new QueryItemHolder();
			result = inflater.inflate(R.layout.query_list_item,	null);
			queryItemHolder.descriptionView = (TextView) result.findViewById(R.id.queryDescription);
			// Set only on first inflation; a recycled view keeps the color it already has.
			queryItemHolder.descriptionView.setTextColor(customTheme.getComponentsPrimaryColor());

			result.setTag(queryItemHolder);
		} else {
			queryItemHolder = (QueryItemHolder) result.getTag();
		}

		// Entries are already strings, so toString returns the same text.
		String text = items.get(position).toString();
		queryItemHolder.descriptionView.setText(text);

		return result;
	}

	static class QueryItemHolder {
		TextView descriptionView;
	}
}
