/*
 * Shows each tag as a row with a checkbox and keeps a set of selected tag strings in step with the
 * checkboxes. The set passed to the constructor is held by reference, so toggling a checkbox
 * changes the caller's set, and getSelectedItemTags returns that same object. Checked rows take
 * the theme's primary color and unchecked rows take gray_4, both when bound and when toggled.
 */
package com.cyvavik.umovandroid.adapter.materialdesign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.ItemTag;

import java.util.List;
import java.util.Set;

public class ItemsTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag strings are stored, not ItemTag objects, so two ItemTag entries with the same tag text
     * share one selected state.
     */
    private final Set<String> selectedTags;
    private final List<ItemTag> tags;
    private final Context context;
    private final CustomTheme theme;

    public ItemsTagsAdapter(Context context, List<ItemTag> tags, Set<String> selectedTags,
                            CustomTheme theme) {
        this.context = context;
        this.tags = tags;
        this.selectedTags = selectedTags;
        this.theme = theme;
    }

    private void addSelectedItemTag(String tag) {
        if (!this.selectedTags.contains(tag))
            this.selectedTags.add(tag);
    }

    private void checkSelectedItemsTags(ViewHolderItemsTags holderItemsTags, ItemTag itemTag) {
        if (selectedTags.contains(itemTag.getTag())) {
            holderItemsTags.checkBox.setChecked(true);
            holderItemsTags.description
                    .setTextColor(theme.getComponentsPrimaryColor());

        } else {
            holderItemsTags.checkBox.setChecked(false);
            holderItemsTags.description
                    .setTextColor(ContextCompat.getColor(context,
                            R.color.gray_4));
        }
    }

    private void removeUnselectedTag(String tag) {
        this.selectedTags.remove(tag);
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }

    /**
     * Returns the live set that the checkboxes edit, not a snapshot.
     */
    public Set<String> getSelectedItemTags() {
        return selectedTags;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ItemTag itemTag = tags.get(position);
        final ViewHolderItemsTags holder = (ViewHolderItemsTags) viewHolder;

        holder.description.setText(itemTag.getTag());


        // The new listener is installed before the check state is restored below. That way
        // setChecked on a recycled holder fires this row's listener rather than one left by a
        // previous position, which would otherwise add or remove that other position's tag.
        holder.checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                // The position is the one captured at bind time, and the tag is read from the list
                // again by it when the box is toggled.
                addSelectedItemTag(tags.get(position).getTag());
                holder.description.setTextColor(theme.getComponentsPrimaryColor());
            } else {
                removeUnselectedTag(tags.get(position).getTag());
                holder.description.setTextColor(ContextCompat.getColor(context, R.color.gray_4));
            }
        });

        // Restoring the state here fires the listener, but with a matching state: the box is
        // checked only when the tag is already in the set, so the add or remove call leaves the
        // set unchanged.
        checkSelectedItemsTags(holder, itemTag);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_checkbox_with_description, parent, false);
        return new ViewHolderItemsTags(rootView);
    }

    public class ViewHolderItemsTags extends RecyclerView.ViewHolder {

        final View rootView;
        final CheckBox checkBox;
        final TextView description;

        public ViewHolderItemsTags(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.checkBox = ((CheckBox) this.rootView.findViewById(R.id.checkBox));
            this.description = ((TextView) this.rootView.findViewById(R.id.description));
        }
    }

}
