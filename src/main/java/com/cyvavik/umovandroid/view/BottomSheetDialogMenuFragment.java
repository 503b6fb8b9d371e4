/*
 * Shows a dismissible bottom sheet of options for one task, with the task's description as its
 * subtitle. The caller builds it with a context and task, and must call setItemList before it is
 * shown, because onCreateView builds the list adapter from itemList. Tapping a row runs that
 * option's action and then closes the sheet; the close icon only closes it.
 */
package com.cyvavik.umovandroid.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.adapter.BottomSheetListElementsAdapter;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;

public class BottomSheetDialogMenuFragment extends BottomSheetDialogFragment {
    private final Context context;
    private final Task task;
    private ListView listView;
    private List<SimpleOptionModel> itemList;

    public BottomSheetDialogMenuFragment(Context context, Task task) {
        this.context = context;
        this.task = task;
    }

    // The fragment manager recreates a shown sheet with this constructor after a rotation or a
    // restore; its task and items are not kept, so onCreateView closes it.
    public BottomSheetDialogMenuFragment() {
        this(null, null);
    }

    public List<SimpleOptionModel> getItemList() {
        return itemList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (task == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.bottom_sheet_layout, container, false);
        // Makes the sheet closable by the back key or by tapping outside it, besides the close
        // icon.
        super.setCancelable(true);

        listView = view.findViewById(R.id.bottomSheetListView);

        itemList = getItemList();
        // The adapter and the click handler read the same itemList, so a clicked position indexes
        // the option shown in that row.
        BottomSheetListElementsAdapter adapter = new BottomSheetListElementsAdapter(context, R.layout.bottom_sheet_item_list, itemList);
        listView.setAdapter(adapter);

        TextView taskInfo = view.findViewById(R.id.subtitle);
        taskInfo.setText(task.getDescription());

        ImageView closeButton = view.findViewById(R.id.imgClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action runs before dismiss, while the fragment is still attached.
                itemList.get(position).getAction().execute();
                dismiss();
            }
        });

        return view;
    }

    public void setItemList(List<SimpleOptionModel> itemList) {
        this.itemList = itemList;
    }
}
