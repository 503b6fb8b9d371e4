/*
 * Keeps the single stored agent record for the app and the rules built on it. getCurrentAgent
 * loads the first stored record once into a static cache shared by every instance; most other
 * methods change that cached object and persist it through update, so each change is visible to
 * later callers until releaseAgent clears the cache. Registration, login-type switches, location
 * capture and work-status updates all follow this read-modify-persist path. The class also answers
 * sync, tracking and activity checks from system parameters and the agent's stored fields.
 */
package com.cyvavik.umovandroid.service;

import datetime.DateTimeClock;
import datetime.DateTimeClockDifference;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.dao.AgentDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Idiom;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.mask.MaskListener;

import java.util.Date;
import java.util.List;

import me.zenromex.auth.client.model.LoginResponse;

public class AgentService extends CrudService<Agent> {

    /**
     * Static, so every AgentService instance shares one agent; only read or written under the
     * AgentService.class lock.
     */
    private static Agent cachedAgent;
    /**
     * Plain static flag set by callers through setAgentLogged; it is not guarded by the class lock
     * used for cachedAgent.
     */
    private static boolean agentLogged;

    public AgentService(Context context) {
        super(new AgentDAO(context));
    }

    /**
     * Returns 0 when the date is null or empty, so callers must test emptiness themselves to tell
     * a missing date from one on the same day.
     */
    private int calculatesDaysBetweenDates(String lastExecutionDateTime) {
        if (!TextUtils.isEmpty(lastExecutionDateTime)) {
            // strips date/time separators and quotes to get the internal date format
            String internalDateTime = lastExecutionDateTime.replaceAll("[-:\" ]", "");
            DateTimeClock lastExecutionDate = DateTimeClock.of(new DateFormatter().convertStringInternalFormatToStringDateDBFormat(internalDateTime));
            DateTimeClock now = DateTimeClock.now();
            DateTimeClockDifference difference = new DateTimeClockDifference(lastExecutionDate, now);
            return difference.getDaysBetween();
        }
        return 0;
    }

    /**
     * Either mask setting is enough to strip the mask; with neither, the input is kept as typed.
     */
    private String getTextByLoginField(String loginInput, SignUpSettings signUpSettings) {
        if (signUpSettings.isUsingMaskCNPJ() || signUpSettings.isUsingMaskCPF()) {
            return MaskListener.unmask(loginInput);
        } else {
            return loginInput;
        }
    }

    public static boolean isAgentLogged() {
        return agentLogged;
    }

    /**
     * Case-insensitive prefix match on the workspace part of the current agent's login; an agent
     * with an empty login never matches.
     */
    private boolean isEnvironment(String environment) {
        Agent agent = getCurrentAgent();
        if (!TextUtils.isEmpty(agent.getLogin())) {
            String[] loginAndWorkspace = agent.getLoginAndWorkspace();
            String workspace = loginAndWorkspace[1];
            return workspace.toLowerCase().startsWith(environment);
        }
        return false;
    }

    /**
     * Sets the agent on the task execution manager, persists it, then clears the
     * forced-online-login flag. The static cache is left as is, so getCurrentAgent returns
     * whatever it already held until releaseAgent.
     */
    private void setAgent(Agent agent) {
        TaskExecutionManager.getInstance().setCurrentAgent(agent);
        createOrUpdate(agent);
        new MobileParametersService(getContext()).forceNextLoginOnline(false);
    }

    public static void setAgentLogged(boolean agentLogged) {
        AgentService.agentLogged = agentLogged;
    }

    /**
     * The agent's active-to-work state only matters when the system parameter restricts sync to
     * active agents; otherwise sync is always allowed.
     */
    public boolean agentCanDoAutomaticSync(SystemParameters systemParameters) {
        if (systemParameters.isOnlyDoAutomaticSyncWhenAgentIsActiveToWork()) {
            return getCurrentAgent().isActiveToWork();
        } else {
            return true;
        }
    }

    /**
     * Same rule as agentCanDoAutomaticSync, driven by the tracking parameter instead.
     */
    public boolean agentCanGetGeoCoordinatesFromTracking(SystemParameters systemParameters) {
        if (systemParameters.isOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork()) {
            return getCurrentAgent().isActiveToWork();
        } else {
            return true;
        }
    }

    /**
     * Builds an unsaved agent; nothing is persisted here.
     */
    public Agent createNewAgentToRegister(String agentName, String agentLoginInput, String agentPassword, String agentEmail, String agentIdd, String agentDdd, String agentPhone,
                                          String agentEnterprise, Idiom agentIdiom, boolean agentMemorizePassword) {

        SignUpSettingsService signUpSettingsService = new SignUpSettingsService(getContext());
        SignUpSettings signUpSettings = signUpSettingsService.getSignUpSettings();

        Agent agent = new Agent();
        agent.setName(agentName);

        // Three login layouts: email as both login and alternative identifier; login input saved
        // as the alternative identifier (masked or unmasked); or unmasked login with the name as
        // alternative identifier. With the masked option, the alternative identifier keeps the
        // typed input with its mask while the login gets the unmasked text.
        if (signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp()) {
            agent.setLogin(agentEmail);
            agent.setAlternativeIdentifier(agentEmail);
        } else {
            if (signUpSettings.isSaveLoginOnAlternativeIdentifier()) {
                if (signUpSettings.isSaveLoginOnAlternativeIdentifierWithMask()) {
                    agent.setAlternativeIdentifier(agentLoginInput);
                    agent.setLogin(getTextByLoginField(agentLoginInput, signUpSettings));
                } else {
                    String loginAndAlternativeIdentifier = getTextByLoginField(agentLoginInput, signUpSettings);
                    agent.setLogin(loginAndAlternativeIdentifier);
                    agent.setAlternativeIdentifier(loginAndAlternativeIdentifier);
                }
            } else {
                agent.setLogin(getTextByLoginField(agentLoginInput, signUpSettings));
                agent.setAlternativeIdentifier(agentName);
            }
        }
        agent.setPassword(agentPassword);
        agent.setEmail(agentEmail);
        agent.setIdd(agentIdd);
        agent.setDdd(agentDdd);
        agent.setPhone(agentPhone);
        agent.setEnterprise(agentEnterprise);
        agent.setMobileUser(true);
        agent.setBiUser(false);
        agent.setCenterwebUser(false);
        agent.setCenterwebUserRole("O");
        agent.setIdiom(agentIdiom);
        agent.setMemorizePassword(agentMemorizePassword);
        return agent;
    }

    /**
     * True when the mandatory side-menu task ran, or when a last execution date exists and lies
     * less than one full day back.
     */
    public boolean currentAgentHasExecutedSomeActivity() {
        Agent agent = getCurrentAgent();
        AppRuntime appRuntime = new AppRuntime(getContext());
        boolean mandatorySideMenuActivityTaskExecuted = appRuntime.isMandatorySideMenuActivityTaskExecuted();
        String lastExecutionDateTime = agent.getLastExecutionDate();
        int daysSinceLastExecution = calculatesDaysBetweenDates(lastExecutionDateTime);
        // The emptiness test is needed because calculatesDaysBetweenDates returns 0 for a missing
        // date, which would otherwise count as a recent execution.
        return mandatorySideMenuActivityTaskExecuted || (!TextUtils.isEmpty(lastExecutionDateTime) && daysSinceLastExecution < 1);
    }

    /**
     * Joins login and workspace with a dot, for example login "user" and workspace "ws" give
     * "user.ws".
     */
    public String getCrashlyticsUserId() {
        String[] loginAndWorkspace = getCurrentAgent().getLoginAndWorkspace();
        String login = loginAndWorkspace[0];
        String workspace = loginAndWorkspace[1];
        return login + "." + workspace;
    }

    /**
     * Synchronized on the class, like releaseAgent, so concurrent first calls from different
     * instances load only once. Only the first stored record is used.
     * With no records, a new unsaved Agent is cached and returned on every later call until
     * releaseAgent.
     */
    public Agent getCurrentAgent() {
        synchronized (AgentService.class) {
            if (cachedAgent == null) {
                List<Agent> allAgents = retrieveAll().getQueryResult();
                cachedAgent = allAgents.isEmpty() ? new Agent() : allAgents.get(0);
            }
            return cachedAgent;
        }
    }

    /**
     * Parses the internal date-time string and formats it with the flag pair true, false;
     * getLastHourSituation uses the reversed pair on the same input.
     */
    protected String getLastDateSituation(String lastDateAndTimeSituation) {
        DateFormatter dateFormatter = new DateFormatter();
        Date lastDateAndTimeSituationAsDate = dateFormatter.convertStringInternalFormatToDateAndTime(lastDateAndTimeSituation);
        return dateFormatter.convertDateToStringDBFormat(lastDateAndTimeSituationAsDate, true, false);
    }

    protected String getLastHourSituation(String lastDateAndTimeSituation) {
        DateFormatter dateFormatter = new DateFormatter();
        Date lastDateAndTimeSituationAsDate = dateFormatter.convertStringInternalFormatToDateAndTime(lastDateAndTimeSituation);
        return dateFormatter.convertDateToStringDBFormat(lastDateAndTimeSituationAsDate, false, true);
    }

    public boolean isCertelEnvironment() {
        return isEnvironment("alderco");
    }

    public boolean isColepavEnvironment() {
        return isEnvironment("birchco");
    }

    public boolean isNfeDemoEnvironment() {
        return isEnvironment("nfedemo");
    }

    public boolean isPavmixEnvironment() {
        return isEnvironment("cedarco");
    }

    public boolean isSgeEnvironment() {
        return isEnvironment("sge");
    }

    /**
     * Skips all work if a JWT is already stored. Otherwise exchanges the stored token for an
     * authorization code, then the code for a JWT; if either step fails nothing is saved, so a
     * later call tries again.
     */
    public void loadJwtTokenOnAgent() {
        Agent agent = getCurrentAgent();
        if (TextUtils.isEmpty(agent.getJwtToken())) {
            AuthService authService = new AuthService(getContext());
            LoginResponse loginResponse = authService.getAuthorizationCodeForBusiness(agent.getToken());
            if (loginResponse.isSuccess()) {
                String authorizationCode = loginResponse.getAuthorizationCode();
                loginResponse = authService.authorizeCodeForBusiness(authorizationCode);
                if (loginResponse.isSuccess()) {
                    // Stored with the HTTP Bearer scheme prefix so it can be sent as an
                    // Authorization header value.
                    String jwtToken = "Bearer " + loginResponse.getJwttoken();
                    agent.setJwtToken(jwtToken);
                    update(agent);
                }
            }
        }
    }

    /**
     * Clears the stored password and token and forces the next login online, then resets the
     * change-password system parameter.
     */
    public void prepareDataAfterChangePassword() {
        Agent agent = getCurrentAgent();
        agent.setPassword("");
        agent.setToken("");
        update(agent);
        new MobileParametersService(getContext()).forceNextLoginOnline(true);

        SystemParametersService systemParametersService = new SystemParametersService(getContext());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        systemParameters.setChangePassword("0");
        systemParametersService.update(systemParameters);
    }

    /**
     * Taking the same lock as getCurrentAgent keeps a reload from racing with the reset; the next
     * getCurrentAgent reads storage again.
     */
    public void releaseAgent() {
        synchronized (AgentService.class) {
            cachedAgent = null;
        }
    }

    /**
     * Applies the credentials, marks the login type as user/workspace/password and stores the
     * agent through setAgent.
     */
    public void setAgentAsRealUser(Agent agent, String login, String password) {
        agent.setLogin(login);
        agent.setPassword(password);
        agent.setLoginType(LoginType.USER_WORKSPACE_PASSWORD);
        setAgent(agent);
    }

    /**
     * The new login gets the agent's workspace appended, for example login "user" and workspace
     * "ws" become "user.ws".
     */
    public void setAgentAsRealUserAfterFinalizeProfileActivityTask(Agent agent, String name, String login, String password) {
        agent.setName(name);
        setAgentAsRealUser(agent, login + "." + agent.getWorkspace(), password);
    }

    /**
     * The display name comes from the localized visitor string resource.
     */
    public void setAgentAsVisitor(Agent agent) {
        agent.setLoginType(LoginType.VISITOR);
        agent.setName(getContext().getResources().getString(R.string.visitor));
        setAgent(agent);
    }

    public void setCurrentWorkingJourneyStatus(int dayJourneyStatus) {
        Agent agent = getCurrentAgent();
        agent.setCurrentWorkingJourneyStatus(dayJourneyStatus);
        update(agent);
    }

    /**
     * Counts stored records rather than using the cache, because getCurrentAgent returns an
     * unsaved empty Agent when there are none.
     */
    public boolean thereIsAgentOnApp() {
        return getRecordsCount() > 0;
    }

    /**
     * Mock locations and those failing the minimal precision check are ignored; the capture time
     * recorded is the current time, not the location's own timestamp.
     */
    public void updateLastCapturedGeoCoordinatesOnAgent(Location location, GPSUtils gpsUtils) {
        if (!gpsUtils.isUsingMockLocation(location) && !gpsUtils.isGeoCoordinateOutOfMinimalPrecisionOnExecution(location)) {
            Agent agent = getCurrentAgent();
            agent.setLastCapturedLatitude(String.valueOf(location.getLatitude()));
            agent.setLastCapturedLongitude(String.valueOf(location.getLongitude()));
            agent.setLastDateAndTimeGeoCoordinatesCapture(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
            update(agent);
        }
    }

    /**
     * The single date-time string is split into separate date and hour fields before saving.
     */
    public void updateToFieldsOfActiveToWork(boolean activeToWork, String lastDateAndTimeSituation) {
        Agent agent = getCurrentAgent();
        agent.setActiveToWork(activeToWork);
        agent.setLastDateSituation(getLastDateSituation(lastDateAndTimeSituation));
        agent.setLastHourSituation(getLastHourSituation(lastDateAndTimeSituation));
        update(agent);
    }
}
