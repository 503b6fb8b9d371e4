/*
 * Write-only holder: the view name and its props are set, and the class never reads them back.
 */
package com.cyvavik.umovandroid.model.executionsondashboard;

/**
 * The data query parameter of the management panel's standalone view, sent as JSON.
 */
public class ExecutionOnDashboard {
	private String view;
	private Props props;

	public void setProps(Props props) {
		this.props = props;
	}

	public void setView(String view) {
		this.view = view;
	}
}
