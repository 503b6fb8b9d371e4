/*
 * Spinner adapter over a list of strings that can put a localized select prompt in front of the
 * real choices. The prompt is inserted into the caller's own list, which is the list also handed
 * to ArrayAdapter, so adapter positions and the caller's indexes both shift by one. Drop-down rows
 * come from a custom layout with the image hidden. The closed spinner uses ArrayAdapter's default
 * view built from the given resource.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.List;

public class TTSpinnerAdapter extends ArrayAdapter<String> {

    private List<String> items;
    private boolean showSelectOption;
    @SuppressWarnings("all")
    private boolean enabled;
    private CustomThemeService customThemeService;

    public TTSpinnerAdapter(Context context, int textViewResourceId, List<String> items, boolean showSelectOption, boolean enabled) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.showSelectOption = showSelectOption;
        this.enabled = enabled; // Do nothing with it at this moment
        customThemeService = new CustomThemeService(context);

        // Mutates the list passed in: with the prompt, the caller's first real item moves from
        // index 0 to index 1.
        if (showSelectOption)
            this.items.add(0, LanguageService.getValue(context, "field.list.select"));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // This method is used to show the popup when the user show the options list

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated for each call; convertView is not reused.
        View view = inflater.inflate(R.layout.ttspinneritem, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.ttspinner_imageView);
        imageView.setVisibility(View.GONE);
        // These values are pixels, since setPadding takes raw pixels.
        view.setPadding(0, 10, 0, 10);

        TextView textView = (TextView) view.findViewById(R.id.ttspinneritem_textView);
        textView.setText(items.get(position));
        return view;
    }
}
