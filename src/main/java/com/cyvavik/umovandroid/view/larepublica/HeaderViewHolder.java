/*
 * Holds the views of a section header row in a RecyclerView and fills its order spinner from the
 * order_options array resource. Picking any entry after the first shows a short toast naming it
 * and then puts the spinner back on the first entry.
 */
package com.cyvavik.umovandroid.view.larepublica;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final TextView tvTitle;
    public final ImageView imgArrow;
    public final Spinner orderOptions;

    public final View line;

    public HeaderViewHolder(final Activity activity, View rootView) {
        super(rootView);
        this.rootView = rootView;
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        imgArrow = (ImageView) rootView.findViewById(R.id.imgArrow);
        orderOptions = (Spinner) rootView.findViewById(R.id.orderOptions);
        line = rootView.findViewById(R.id.sectionHeaderLine);


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                R.array.order_options, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderOptions.setAdapter(adapter);

        orderOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entry 0 acts as the resting choice: the reset below fires this listener again
                // with position 0, which this check skips, so no second toast appears.
                if (position>0) {
                    String selectedOption = parent.getItemAtPosition(position).toString();
                    Toast.makeText(activity, "selected "+selectedOption, Toast.LENGTH_SHORT).show();
                    orderOptions.setSelection(0); // reset selected position after onItemSelected
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
