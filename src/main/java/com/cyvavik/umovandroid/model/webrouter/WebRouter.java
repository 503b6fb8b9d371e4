/*
 * Plain holder for one web router page: the settings, the agents, the schedules and an update
 * flag. Every field is filled through setters that keep the caller's own objects. Settings, agents
 * and schedules can be read back, but the update flag has no getter here.
 */
package com.cyvavik.umovandroid.model.webrouter;

import java.util.List;

/**
 * What the web router page receives as JSON: its settings, the agent and the schedules to route.
 */
public class WebRouter {
	private WebRouterSettings settings;
	private List<WebRouterAgent> agents;
	private List<WebRouterSchedule> schedules;
	private boolean updateschedules;

	public List<WebRouterAgent> getAgents() {
		return agents;
	}

	public void setAgents(List<WebRouterAgent> agents) {
		this.agents = agents;
	}

	public List<WebRouterSchedule> getSchedules() {
		return schedules;
	}

	public void setSchedules(List<WebRouterSchedule> schedules) {
		this.schedules = schedules;
	}

	public WebRouterSettings getSettings() {
		return settings;
	}

	public void setSettings(WebRouterSettings settings) {
		this.settings = settings;
	}

	public void setUpdateschedules(boolean updateschedules) {
		this.updateschedules = updateschedules;
	}
}
