/*
 * Lists completed activity historicals, each with a checkbox that marks it for deletion and a row
 * click that opens it read-only. The checked state is stored on each ActivityHistorical rather
 * than in the view, so it survives view recycling. Whoever holds the list can read it back through
 * isSelectedToBeDeleted. Rows reuse a view holder kept in the row's tag.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowActivityHistoricalOnReadOnlyMode;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityHistorical;

import java.util.List;

public class CompletedHistoricalsAdapter extends BaseAdapter 
{
	private Activity activity;
	private List<ActivityHistorical> activityHistoricals;
	private DateFormatter dateFormatter;
	
	public CompletedHistoricalsAdapter(Activity activity, List<ActivityHistorical> activityHistoricals)
	{
		this.activity = activity;
		this.activityHistoricals = activityHistoricals;
		this.dateFormatter = new DateFormatter();
	}
	
	private void setOnSelectedClickListener(View view, final ActivityHistorical activityHistorical) 
	{
		view.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				new ActionShowActivityHistoricalOnReadOnlyMode(activity, activityHistorical).execute();
			}
		});
	}

	@Override
	public int getCount() 
	{		
		return activityHistoricals.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return activityHistoricals.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ActivityHistorical activityHistorical = (ActivityHistorical)getItem(position);
		CompletedHistoricalViewHolder completedHistoricalViewHolder;
		
		// A recycled view without a holder tag is treated like no view at all and gets a fresh
		// inflated row.
		if (convertView == null || convertView.getTag() == null)
		{			
			completedHistoricalViewHolder = new CompletedHistoricalViewHolder();
							
			convertView = LayoutInflater.from(activity).inflate(R.layout.completed_historicals_adapter_item, null);
			
			completedHistoricalViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.completed_historicals_adapter_item_checkbox);
			completedHistoricalViewHolder.locationText = (TextView)convertView.findViewById(R.id.completed_historicals_adapter_item_locationdescription);
			completedHistoricalViewHolder.activityText = (TextView)convertView.findViewById(R.id.completed_historicals_adapter_item_activitytaskdescription);
			
			convertView.setTag(completedHistoricalViewHolder);		
			
		}
		else
		{
			completedHistoricalViewHolder = (CompletedHistoricalViewHolder) convertView.getTag();
		}
		
		// The listener is replaced before setChecked. Setting a recycled box therefore writes the
		// state back to this row's historical only, never to the item the view showed before.
		completedHistoricalViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				activityHistorical.setSelectedToBeDeleted(isChecked);				
			}
		});
		
		completedHistoricalViewHolder.checkBox.setChecked(activityHistorical.isSelectedToBeDeleted());		
		// The line shows the location description, " - ", and the finish time converted from the
		// internal format to the localized one.
		completedHistoricalViewHolder.locationText.setText(activityHistorical.getLocationDescription()+" - " 
				+ dateFormatter.convertStringInternalFormatToStringLocalizedFormat(activityHistorical.getDateAndTimeFinish()));		
		completedHistoricalViewHolder.activityText.setText(activityHistorical.getActivityTaskDescription());		
		
		// The click listener goes on the whole row, so tapping anywhere opens the read-only view;
		// the checkbox keeps its own listener.
		setOnSelectedClickListener(convertView,activityHistorical);
		return convertView;
	}
	
	private static class CompletedHistoricalViewHolder
	{
		CheckBox checkBox;
		TextView locationText;		
		TextView activityText;
	}	

}
