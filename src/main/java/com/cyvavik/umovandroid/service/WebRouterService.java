/*
 * Prepares data for the web routing module. It filters schedules either by radius from the agent
 * or by a start date no later than today, and marks the excluded tasks through TaskService. It
 * then serializes the current agent, the settings and the schedules to JSON with Gson. Distances
 * come from parsing "lat,lng" strings and passing the numbers to GeoCoordinateCalculator. The task
 * service and calculator are created lazily by their getters and cached, and the system parameters
 * are reloaded only if null.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.webrouter.WebRouter;
import com.cyvavik.umovandroid.model.webrouter.WebRouterAgent;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.cyvavik.umovandroid.model.webrouter.WebRouterServiceLocal;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSettings;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zenromex.auth.client.model.LoginResponse;

import com.google.gson.Gson;

public class WebRouterService {

	private GeoCoordinateCalculator geoCoordinateCalculator;
	private final Activity activity;
	private SystemParameters systemParameters;
	private TaskService taskService;
	private final AgentService agentService;
	private final AuthService authService;
	private final AppRuntime appRuntime;

	/**
	 * Positions of latitude and longitude within a comma-separated "lat,lng" string.
	 */
	public static int latitudeIndex = 0;
	public static int longitudeIndex = 1;

	public WebRouterService(Activity activity) {
		this.activity = activity;
		agentService = new AgentService(activity);
		authService = new AuthService(activity);
		this.systemParameters = new SystemParametersService(activity).getSystemParameters();
		this.appRuntime = new AppRuntime(activity);
	}

	/**
	 * For origin 1 without an agent geoposition, or origin 2 without a last known position,
	 * switches to origin 3 with the first schedule as the origin. Origin 3 always takes the first
	 * schedule's id, and any other value is left unchanged. This needs at least one agent for
	 * origins 1 and 2, and at least one schedule whenever the origin is or becomes 3.
	 */
	private void configureOrigin(WebRouter data) {
		switch (data.getSettings().getOrigin()) {
		case 1:
			WebRouterAgent webRouterAgent = data.getAgents().get(0);

			if (TextUtils.isEmpty(webRouterAgent.getGeoposition())) {
				data.getSettings().setOrigin(3);
				data.getSettings().setScheduleOriginId(data.getSchedules().get(0).getId());
			}
			break;

		case 2:
			WebRouterAgent webRouterAgent2 = data.getAgents().get(0);

			if (TextUtils.isEmpty(webRouterAgent2.getLast_known_position())) {
				data.getSettings().setOrigin(3);
				data.getSettings().setScheduleOriginId(data.getSchedules().get(0).getId());
			}
			break;

		case 3:
			data.getSettings().setScheduleOriginId(data.getSchedules().get(0).getId());
			break;
		}
	}

	/**
	 * Keeps schedules within the routing radius of the agent and passes the ids of all others to
	 * markTasksAsNotRoutingByRadiusOrCurrentDate. That call happens even when no id was collected.
	 */
	private List<WebRouterSchedule> filterListByRadius(String lastKnownAgentPosition, List<WebRouterSchedule> list) {
		List<Long> websTaskIdsToChangeState = new ArrayList<Long>();
		List<WebRouterSchedule> scheduleListToRoute = new ArrayList<WebRouterSchedule>();

		for (WebRouterSchedule webRouterSchedule : list) {
			if (shouldAddScheduleWhenDistanceWithRadiusSmallerToAgent(lastKnownAgentPosition, webRouterSchedule)) {
				scheduleListToRoute.add(webRouterSchedule);
			} else {
				websTaskIdsToChangeState.add(webRouterSchedule.getId());
			}
		}

		getTaskService().markTasksAsNotRoutingByRadiusOrCurrentDate(websTaskIdsToChangeState);

		return scheduleListToRoute;
	}

	/**
	 * Keeps schedules that start on or before today. The others are marked as in the radius
	 * filter, but only when there is at least one.
	 */
	private List<WebRouterSchedule> filterListByUntilCurrentDate(List<WebRouterSchedule> list) {
		List<Long> websTaskIdsToChangeState = new ArrayList<Long>();
		List<WebRouterSchedule> scheduleListToRoute = new ArrayList<WebRouterSchedule>();

		for (WebRouterSchedule webRouterSchedule : list) {
			if (shouldAddScheduleWhenDateUntilOfCurrentDate(webRouterSchedule)) {
				scheduleListToRoute.add(webRouterSchedule);
			} else {
				websTaskIdsToChangeState.add(webRouterSchedule.getId());
			}
		}

		if (!websTaskIdsToChangeState.isEmpty()) {
			getTaskService().markTasksAsNotRoutingByRadiusOrCurrentDate(websTaskIdsToChangeState);
		}

		return scheduleListToRoute;
	}

	/**
	 * Takes the date part before the first space, converts it from the DB format to the internal
	 * format and compares it numerically with today's date in that format. Long.valueOf requires
	 * the internal format to be digits only, and the comparison follows calendar order only if
	 * those digits run from year down to day.
	 */
	private boolean shouldAddScheduleWhenDateUntilOfCurrentDate(WebRouterSchedule webRouterSchedule) {
		DateFormatter dateFormatter = new DateFormatter();
		String webRouterScheduleDate = webRouterSchedule.getStartDateAndTime().split(" ")[0];
		String currentDate = dateFormatter.convertDateToStringInternalFormat(new Date());
		webRouterScheduleDate = dateFormatter.convertDateToStringInternalFormat(dateFormatter.convertStringDBFormatToDate(webRouterScheduleDate, true, false));
		return (Long.valueOf(webRouterScheduleDate) <= Long.valueOf(currentDate));
	}

	/**
	 * Excludes a schedule whose service local is missing or has an empty geoposition. Otherwise
	 * the schedule is kept unless its distance is greater than the radius, so a distance equal to
	 * the radius passes. The radius is converted to Double through its string form.
	 */
	private boolean shouldAddScheduleWhenDistanceWithRadiusSmallerToAgent(String lastKnownAgentPosition, WebRouterSchedule webRouterSchedule) {
		if (webRouterSchedule.getServicelocal() != null && webRouterSchedule.getServicelocal().getGeoposition() != null && !TextUtils.isEmpty(webRouterSchedule.getServicelocal().getGeoposition())) {
			if (!(distanceBetweenAgentAndSchedule(lastKnownAgentPosition, webRouterSchedule.getServicelocal()) > Double.valueOf(String.valueOf(getSystemParameters().getRadiusKmForRouting())))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Both positions are "lat,lng" strings. The calculator's result is turned into a string with
	 * toString and parsed back, so it must print as a plain number.
	 */
	protected Double distanceBetweenAgentAndSchedule(String lastKnownAgentPosition, WebRouterServiceLocal destination) {
		Double latitudeAgent = getLatitudeOrLongitude(lastKnownAgentPosition, WebRouterService.latitudeIndex);
		Double longitudeAgent = getLatitudeOrLongitude(lastKnownAgentPosition, WebRouterService.longitudeIndex);
		Double latitudeDestination = getLatitudeOrLongitude(destination.getGeoposition(), WebRouterService.latitudeIndex);
		Double longitudeDestination = getLatitudeOrLongitude(destination.getGeoposition(), WebRouterService.longitudeIndex);
		return Double.valueOf(getGeoCoordinateCalculator().calculateDistance(latitudeAgent, longitudeAgent, latitudeDestination, longitudeDestination, false).toString());
	}

	/**
	 * Radius filtering takes priority over the current-date filter. When neither parameter is set,
	 * the list is returned unchanged.
	 */
	public List<WebRouterSchedule> filterList(String lastKnownAgentPosition, List<WebRouterSchedule> list) {
		if (getSystemParameters().isShouldDoRoutingWithRadius()) {
			return filterListByRadius(lastKnownAgentPosition, list);
		} else if (getSystemParameters().isRoutingFormTypeIsUntilCurrentDate()) {
			return filterListByUntilCurrentDate(list);
		}

		return list;
	}

	/**
	 * Returns null when the auth response is not a success.
	 */
	public String getAuthorizationCodeForWebRouterModule() {
		Agent agent = agentService.getCurrentAgent();
		String token = agent.getToken();

		LoginResponse responseWS = authService.getAuthorizationCodeForWebRouterModule(token);
		String webRouterAuthorizationCode = null;

		if (responseWS.isSuccess()) {
			webRouterAuthorizationCode = responseWS.getAuthorizationCode();
		}

		return webRouterAuthorizationCode;
	}

	public GeoCoordinateCalculator getGeoCoordinateCalculator() {
		if (geoCoordinateCalculator == null) {
			geoCoordinateCalculator = new GeoCoordinateCalculator();
		}

		return geoCoordinateCalculator;
	}

	/**
	 * Splits on commas and parses the part at index, so "-30.1,-51.2" with index 1 gives -51.2. A
	 * string without that part throws ArrayIndexOutOfBoundsException.
	 */
	public Double getLatitudeOrLongitude(String latitudeAndLongitude,  int index) {
		String array[] = latitudeAndLongitude.split(",");
		return Double.valueOf(array[index]);
	}

	public SystemParameters getSystemParameters() {
		if (systemParameters == null) {
			this.systemParameters = new SystemParametersService(activity).getSystemParameters();
		}

		return systemParameters;
	}

	public TaskService getTaskService() {
		if (taskService == null) {
			taskService = new TaskService(activity);
		}
		return taskService;
	}

	/**
	 * Builds a single agent entry. Its last known position is the given position when that is not
	 * empty; otherwise it is the agent's last captured latitude and longitude joined by a comma,
	 * or an empty string if either is missing. configureOrigin runs only after the agents and
	 * schedules are set, because it reads both.
	 */
	public String serializeWebRouterDataToJson(List<WebRouterSchedule> schedules, String lastKnownAgentPosition) {
		Agent agent = agentService.getCurrentAgent();

		WebRouterSettings settings = new WebRouterSettings();
		settings.setRouteType(appRuntime.getWebRouterRouteType());
		settings.setTransportType(appRuntime.getWebRouterTransportType());
		settings.setOrigin(appRuntime.getWebRouterOrigin());
		settings.setDestination(appRuntime.getWebRouterDestination());
		settings.setAllowManualEdit(systemParameters.isAllowsManualRouting());
		settings.setAllowGoogleRouting(systemParameters.isAllowsGoogleRouting());
		settings.setUpdateTaskDateTimeOnRouting(systemParameters.isUpdateTaskDateTimeOnRouting());

		List<WebRouterAgent> agents = new ArrayList<WebRouterAgent>(1);

		WebRouterAgent webRouterAgent = new WebRouterAgent();
		webRouterAgent.setId(agent.getCentralId());
		webRouterAgent.setName(agent.getName());
		webRouterAgent.setGeoposition(agent.getAddressGeocoordinate());
		if (TextUtils.isEmpty(lastKnownAgentPosition)) {
			if (TextUtils.isEmpty(agent.getLastCapturedLatitude()) || TextUtils.isEmpty(agent.getLastCapturedLongitude())) {
				webRouterAgent.setLast_known_position("");
			} else {
				webRouterAgent.setLast_known_position((agent.getLastCapturedLatitude()+","+agent.getLastCapturedLongitude()));
			}
		} else {
			webRouterAgent.setLast_known_position(lastKnownAgentPosition);
		}
		webRouterAgent.setAddress(agent.getFullAdress());
		agents.add(webRouterAgent);

		WebRouter jsonObject = new WebRouter();
		jsonObject.setSettings(settings);
		jsonObject.setAgents(agents);
		jsonObject.setSchedules(schedules);
		jsonObject.setUpdateschedules(true);

		configureOrigin(jsonObject);

		Gson jsonMapper = new Gson();
		String json = jsonMapper.toJson(jsonObject);

		return json;
	}
}
