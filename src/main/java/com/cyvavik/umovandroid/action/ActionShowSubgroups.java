/*
 * Shows a list of item subgroups by placing an ItemGroupListAdapter, labelled with the subgroups
 * string, on the action result. It is guarded by task/activity availability and downtime
 * constraints and has nothing to undo or save.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.adapter.ItemGroupListAdapter;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActionShowSubgroups extends LinkedAction {

	private final List<ItemGroup> subgroups;

	public ActionShowSubgroups(Activity activity, List<ItemGroup> subgroups) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		this.subgroups = subgroups;
	}

	@Override
	public void doAction() {
		// The cast requires the hosting activity to be a TTActionBarActivity; any other activity
		// throws ClassCastException.
		ItemGroupListAdapter itemGroupList = new ItemGroupListAdapter((TTActionBarActivity)getActivity(), subgroups);
		String subgroupsLabel = getActivity().getString(R.string.subgroups);
		getResult().setBaseAdapter(itemGroupList, subgroupsLabel, true);
	}

	@Override
	public void undoAction() {}

	@Override
	public void saveStateForRestore() {}
}
