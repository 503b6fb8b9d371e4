/*
 * Shows each SearchTaskAndLocationField as a checkbox in a RecyclerView and writes check changes
 * straight back into the same list objects passed in. The caller reads each field's selected state
 * from that list afterwards, because the adapter keeps no copy of its own. A single view type is
 * used, so every row is a CheckBoxHolder inflated from one layout.
 */
package com.cyvavik.umovandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;

import java.util.List;

public class SearchTaskAndLocationFieldsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<SearchTaskAndLocationField> fields;

    public SearchTaskAndLocationFieldsAdapter(List<SearchTaskAndLocationField> fields) {
        this.fields = fields;
    }

    @Override
    public int getItemCount() {
        return this.fields.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        SearchTaskAndLocationField field = this.fields.get(position);
        CheckBoxHolder holderField = (CheckBoxHolder) holder;

        // Clearing the old listener first keeps setChecked from firing it, which would otherwise
        // write this row's state into the field that the recycled holder showed before.
        holderField.checkBox.setOnCheckedChangeListener(null);
        holderField.checkBox.setChecked(field.isSelected());
        holderField.checkBox.setText(field.getFieldDescription());
        holderField.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the position captured at bind time to find the field to update.
                fields.get(position).setSelected(isChecked);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Inflating with the parent but attachToRoot false gives the row the parent's layout params
       // without adding it twice.
       return new CheckBoxHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_task_checkbox_field, parent, false));
    }


    private class CheckBoxHolder extends RecyclerView.ViewHolder {

        final CheckBox checkBox;

        private CheckBoxHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.taskField);
        }

    }

}
