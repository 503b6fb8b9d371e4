/*
 * Opens a chat session for a task and keeps track of unread chat messages for tasks. loadChatData
 * first checks the chat API URL and the agent's JWT token. It then reuses chat credentials already
 * stored on the task, or posts the task token to the chat API and saves the returned credentials
 * on the task. Either way it initialises the chat UI kit once per process, guarded by a static
 * flag, and clears the task's unread mark. processReceivedPush does the reverse for incoming
 * notifications: it marks the task as unread and refreshes the visible screen.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sendbird.android.i1_2;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.chatapi.ChatApiRequest;
import com.cyvavik.umovandroid.model.chatapi.response.ChatApiResponse;
import com.cyvavik.umovandroid.model.chatapi.response.ChatNewMessageNotification;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import app.res.UiKit;

import config.AppParams;

import model.ProfileData;

import json.JsonMapper;

public class ChatService {

    private final Context context;
    private final Task task;
    private final AgentService agentService;
    private final SettingsProperties settingsProperties;
    private final SystemParameters systemParameters;
    private final TaskService taskService;
    private final JsonMapper jsonMapper;
    /**
     * Static, so all instances share it: once the kit is initialised, later instances skip init
     * until disconnectFromSendBird or setSandBirdStarted clears the flag.
     */
    private static boolean sandBirdStarted;

    public ChatService(Context context) {
        // Leaves the task null. The chat-loading paths read the task, so this constructor fits
        // push processing, which identifies the task by token.
        this(context, null);
    }

    public ChatService(Context context, Task task) {
        this.context = context;
        this.task = task;

        agentService = new AgentService(context);
        settingsProperties = new SettingsPropertiesService(context).getSettingsProperties();
        systemParameters = new SystemParametersService(context).getSystemParameters();
        taskService = new TaskService(context);
        jsonMapper = new JsonMapper();
    }

    /**
     * The request body carries only the task token, serialized as JSON.
     */
    private String getChatApiDataToSend(Task task) {
        ChatApiRequest chatApiRequest = new ChatApiRequest();

        chatApiRequest.setToken(task.getTaskToken());

        return jsonMapper.toJson(chatApiRequest);
    }

    /**
     * Only the first call made while the flag is false has effect. Its token and user are captured
     * by the anonymous AppParams, while the nickname is read from the current agent each time the
     * profile is requested.
     */
    private void initSandBirdChat(final String token, final String user) {
        if (sandBirdStarted == false) {
            UiKit.init(new AppParams() {
                @Override
                public ProfileData getProfileData() {
                    ProfileData pd = new ProfileData() {
                        @Override
                        public String getProfileImageUrl() {
                            return null;
                        }

                        @Override
                        public String getUserId() {
                            return user;
                        }

                        @Override
                        public String getNickname() {
                            return agentService.getCurrentAgent().getName();
                        }
                    };
                    return pd;
                }

                @Override
                public String getAppId() {
                    return settingsProperties.getSandBirdAppId();
                }

                @Override
                public String getAccessToken() {
                    return token;
                }
            }, context);
            sandBirdStarted = true;
        }


    }

    /**
     * Lets other code reset the shared flag so the next session initialises the kit again.
     */
    public static void setSandBirdStarted(boolean started) {
        sandBirdStarted = started;
    }

    /**
     * Clears the unread flag in storage by task token. The in-memory current task is cleared
     * without comparing its token, unlike the push path.
     */
    private void setTaskChatMessageAsRead(Task task) {
        taskService.setTaskNotReadChatMessageStatus(task.getTaskToken(), false);

        Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        if (currentTask != null) {
            currentTask.setHasChatMessageNotRead(false);
        }
    }

    /**
     * Any exception from parsing, updating the task or initialising the kit is turned into a
     * failed result. updateTask runs before init, so the returned credentials are already
     * persisted even if a later step throws.
     */
    private void startSandBirdWithDataChatApi(GeneralStatusMessageAndData result, String receivedDataAsString, Task task) {
        try {
            ChatApiResponse chatApiResponse = jsonMapper.fromJson(receivedDataAsString, ChatApiResponse.class);

            updateTask(chatApiResponse, task);

            initSandBirdChat(chatApiResponse.getCredentials().getToken(), chatApiResponse.getCredentials().getUser());

            result.setOk(true);
            // The chat group id returned by the API becomes the result data, matching the channel
            // that the task-based path returns.
            result.setData(chatApiResponse.getChatGroup().getId());

            setTaskChatMessageAsRead(task);
        } catch (Exception e) {
            e.printStackTrace();
            result.setOk(false);
            result.setMessage("Erro ao fazer o parse do JSON retornado pelo Chat Api");
        }
    }

    private void startSandBirdWithDataFromTask(GeneralStatusMessageAndData result, Task task) {
        initSandBirdChat(task.getChatToken(), task.getChatUser());

        result.setOk(true);
        result.setData(task.getChatGroupChannel());

        setTaskChatMessageAsRead(task);
    }

    /**
     * All three of token, user and group channel must be non-empty; if any one is missing,
     * loadChatData calls the chat API instead.
     */
    private boolean taskHasChatCredencials(Task task) {
        return TextUtils.isEmpty(task.getChatToken()) == false &&
                TextUtils.isEmpty(task.getChatUser()) == false &&
                TextUtils.isEmpty(task.getChatGroupChannel()) == false;
    }

    /**
     * Only the task list screen and TTActionBarActivity screens are refreshed; any other current
     * activity is left as it is.
     */
    private void updateCurrentScreen(ChatNewMessageNotification chatNewMessageNotification) {
        Activity currentActivity = ViewController.getCurrentActivity();

        if (currentActivity instanceof ActivityTasks) {
            ((ActivityTasks) currentActivity).updateChatMessageStatusTaskList(chatNewMessageNotification.getToken(), true);
        } else if (currentActivity instanceof TTActionBarActivity) {
            ((TTActionBarActivity) currentActivity).updateChatStatusButton();
            ((TTActionBarActivity) currentActivity).showSnackBarNewChatMessage();
        }
    }

    /**
     * Persists the returned credentials so the next loadChatData call for this task can skip the
     * HTTP request.
     */
    private void updateTask(ChatApiResponse chatApiResponse, Task task) {
        task.setChatToken(chatApiResponse.getCredentials().getToken());
        task.setChatUser(chatApiResponse.getCredentials().getUser());
        task.setChatGroupChannel(chatApiResponse.getChatGroup().getId());

        taskService.update(task);
    }

    public void disconnectFromSendBird() {
        if (sandBirdStarted == true) {
            UiKit.disconnect(new i1_2.n_2() {
                @Override
                public void a() {

                }
            });
            // The flag is cleared right after the disconnect is requested, without waiting for the
            // callback.
            sandBirdStarted = false;
        }
    }

    /**
     * Checks run in a fixed order: API URL, then JWT token (loaded just before it is read), then
     * stored task credentials, then the HTTP call. Each failure returns ok false with its own
     * message.
     */
    public GeneralStatusMessageAndData loadChatData() {
        GeneralStatusMessageAndData result = new GeneralStatusMessageAndData();
        HttpConnector httpConnector = null;
        String dataToSend = "";
        HttpConnectorResult httpConnectorResult = null;

        if (TextUtils.isEmpty(settingsProperties.getChatApiUrl())) {
            result.setOk(false);
            result.setMessage("URL do Chat Api não localizada.");
        } else {
            agentService.loadJwtTokenOnAgent();

            if (TextUtils.isEmpty(agentService.getCurrentAgent().getJwtToken())) {
                result.setOk(false);
                result.setMessage("Agente sem token JWT carregado.");
            } else if (taskHasChatCredencials(task)) {
                startSandBirdWithDataFromTask(result, task);
            } else {
                // The same connection timeout from system parameters is used to build the
                // connector and again for the connect call.
                httpConnector = new HttpConnector(context, systemParameters.getTimeTimeOutConnection());
                httpConnector.setEncoding("UTF-8");
                httpConnector.addRequestProperty("Content-Type", "application/json");
                httpConnector.addRequestProperty("Accept", "application/json");
                // The JWT token is sent as the raw Authorization header value.
                httpConnector.addRequestProperty("Authorization", agentService.getCurrentAgent().getJwtToken());
                dataToSend = getChatApiDataToSend(task);

                httpConnectorResult = httpConnector.connect(settingsProperties.getChatApiUrl(), dataToSend, systemParameters.getTimeTimeOutConnection(), 0, false);

                // Only a successful connection leads to parsing; any other outcome reports the
                // connection failure.
                if (httpConnectorResult.isSuccess()) {
                    startSandBirdWithDataChatApi(result, httpConnectorResult.getReceivedDataAsString(), task);
                } else {
                    result.setOk(false);
                    result.setMessage("Não foi possível conectar com o Chat API.");
                }
            }
        }

        return result;
    }

    /**
     * Parse errors and update errors are printed and swallowed, so a bad push changes nothing and
     * raises nothing.
     */
    public void processReceivedPush(String dataJson) {
        ChatNewMessageNotification chatNewMessageNotification = null;

        try {
            chatNewMessageNotification = jsonMapper.fromJson(dataJson, ChatNewMessageNotification.class);

            //update status do isHasNotReadChatMessage da task
            updateTask(chatNewMessageNotification);
            updateCurrentScreen(chatNewMessageNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the task unread in storage by token, and updates the in-memory current task only when
     * its token matches the notification's.
     */
    private void updateTask(ChatNewMessageNotification chatNewMessageNotification) {
        taskService.setTaskNotReadChatMessageStatus(chatNewMessageNotification.getToken(), true);

        Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        if (currentTask != null && currentTask.getTaskToken().equals(chatNewMessageNotification.getToken())) {
            currentTask.setHasChatMessageNotRead(true);
        }
    }
}
