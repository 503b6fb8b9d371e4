package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.SimpleOptionModel;

import java.util.List;

/**
 * An ArrayAdapter of SimpleOptionModel that draws each bottom-sheet row as an image and a
 * description text, recycling rows through a view holder stored in the row's tag.
 */
public class BottomSheetListElementsAdapter extends ArrayAdapter<SimpleOptionModel> {
    private final Context context;
    private final List<SimpleOptionModel> elements;

    public BottomSheetListElementsAdapter(Context context, int resource, List<SimpleOptionModel> objects) {
        super(context, resource, objects);
        this.context = context;
        // getView reads from this same list reference rather than from getItem, so the rows follow
        // whatever this list holds.
        this.elements = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BottomSheetItemViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching lets the row take its layout params
            // from the list while the list adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_item_list, parent, false);

            holder = new BottomSheetItemViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            holder.text = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (BottomSheetItemViewHolder) convertView.getTag();
        }


        String text = elements.get(position).getDescription();
        int image = elements.get(position).getResourceImageId();

        // The model's value is used directly as a drawable resource id, so it must name a valid
        // drawable.
        holder.image.setImageResource(image);
        holder.text.setText(text);

        return convertView;
    }

    static class BottomSheetItemViewHolder {
        ImageView image;
        TextView text;
    }
}
