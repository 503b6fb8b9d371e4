/*
 * Label variant using the ttlabel_new layout, bound to its ttLabelNew text view.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

public class TTLabelNew extends TTLabel {

	public TTLabelNew(Field sectionField, TaskExecutionManager taskExecutionManager) {
		super(sectionField, R.layout.ttlabel_new, taskExecutionManager);
	}
	
	/**
	 * Overrides TTLabel's two-argument createView, calling the one-argument createView and then
	 * binding ttLabelNew instead of ttLabel.
	 */
	public View createView(Activity form, boolean createView){
		View v = super.createView(form);
		
		if (isComponentViewCreated()) {
			textView = (TextView) v.findViewById(R.id.ttLabelNew);
			setTextInLabelTextView(labelText, getSectionField());
			updateTextView();
			setMaskTelephone();
		}
		
		return v;
	}
	

}
