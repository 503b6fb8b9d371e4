/*
 * Describes a task type: its central id, description and alternative id, plus flags for early or
 * late start and end, chat, scripted tasks and task creation. It can be serialized and holds no
 * logic, and every getter returns the stored value.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class TaskType implements Serializable {
    private long centralId;
    /**
     * description and alternativeId default to null, unlike the empty-string defaults used in
     * Task.
     */
    private String description;
    /**
     * Four independent timing flags, all false by default. This class stores them but does not
     * decide what counts as early or late.
     */
    private boolean hasEarlyStart;
    private boolean hasLateStart;
    private boolean hasEarlyEnd;
    private boolean hasLateEnd;
    private String alternativeId;
    private boolean enableChat;
    private boolean tasksCanBeScripted;
    private boolean canCreateTask;

    public String getAlternativeId() {
        return alternativeId;
    }

    public long getCentralId() {
        return centralId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The boolean getters put "is" in front of the field name, giving names like isCanCreateTask
     * and isHasEarlyEnd.
     */
    public boolean isCanCreateTask() {
        return canCreateTask;
    }

    public boolean isEnableChat() {
        return enableChat;
    }

    public boolean isHasEarlyEnd() {
        return hasEarlyEnd;
    }

    public boolean isHasEarlyStart() {
        return hasEarlyStart;
    }

    public boolean isHasLateEnd() {
        return hasLateEnd;
    }

    public boolean isHasLateStart() {
        return hasLateStart;
    }

    public boolean isTasksCanBeScripted() {
        return tasksCanBeScripted;
    }

    public void setAlternativeId(String alternativeId) {
        this.alternativeId = alternativeId;
    }

    public void setCanCreateTask(boolean canCreateTask) {
        this.canCreateTask = canCreateTask;
    }

    public void setCentralId(long centralId) {
        this.centralId = centralId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnableChat(boolean enableChat) {
        this.enableChat = enableChat;
    }

    public void setHasEarlyEnd(boolean hasEarlyEnd) {
        this.hasEarlyEnd = hasEarlyEnd;
    }

    public void setHasEarlyStart(boolean hasEarlyStart) {
        this.hasEarlyStart = hasEarlyStart;
    }

    public void setHasLateEnd(boolean hasLateEnd) {
        this.hasLateEnd = hasLateEnd;
    }

    public void setHasLateStart(boolean hasLateStart) {
        this.hasLateStart = hasLateStart;
    }

    public void setTasksCanBeScripted(boolean tasksCanBeScripted) {
        this.tasksCanBeScripted = tasksCanBeScripted;
    }

}
