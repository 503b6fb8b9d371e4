/*
 * Groups item groups under one master group and decides whether all of them are answered. That
 * check reads the current item groups, section and activity historical from the
 * TaskExecutionManager singleton. Apart from it, the class only stores descriptive fields, and
 * toString shows the description.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

import java.util.List;

/**
 * Classe que representa uma master group que ira aglutinar uma lista de item groups
 */
public class MasterGroup extends BaseEntity implements Cloneable {

    private String description;
    private int countItems;
    private String alternativeId;
    private int exhibitionOrder;
    private String urlIconDownload;

    public MasterGroup() {
        this.description = "";
    }

    public MasterGroup(long id) {
        this.description = "";
        this.setId(id);
    }

    /**
     * Asks the current activity historical whether this item group is completed for the current
     * section and this master group; both current objects must be set, as they are dereferenced
     * without a check.
     */
    private boolean isDefinedAsCompletedOnActivityHistorical(Long itemGroupId) {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        boolean result = taskExecutionManager.getCurrentActivityHistorical().containsCompletedItemGroup(taskExecutionManager.getCurrentSection().getId(), getId(), itemGroupId);
        return result;
    }

    public String getAlternativeId() {
        return this.alternativeId;
    }

    public int getCountItems() {
        return countItems;
    }

    public String getDescription() {
        return description;
    }

    public int getExhibitionOrder() {
        return this.exhibitionOrder;
    }

    public String getUrlIconDownload() {
        return this.urlIconDownload;
    }

    /**
     * An item group belongs here when its master group id equals this id, and the first unanswered
     * one returns false. For example, with groups A and B under master 5 and C under master 7, an
     * unanswered B makes master 5 incomplete and C is never checked. With no current list the
     * result is false, but a list holding none of this group's items gives true.
     */
    public boolean isComplete() {
        List<ItemGroup> itemGroups = TaskExecutionManager.getInstance().getCurrentItemGroups();
        if (itemGroups == null)
            return false;

        for (ItemGroup itemGroup : itemGroups) {
            if (itemGroup.getMasterGroupId() == this.getId()) {
                //verifica se item group foi respondido
                if (!isDefinedAsCompletedOnActivityHistorical(itemGroup.getId())) {
                    return false;
                }
            }
        }

        return true;
    }

    public void setAlternativeId(String alternativeId) {
        this.alternativeId = alternativeId;
    }

    public void setCountItems(int countItems) {
        this.countItems = countItems;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExhibitionOrder(int exhibitionOrder) {
        this.exhibitionOrder = exhibitionOrder;
    }

    public void setUrlIconDownload(String urlIconDownload) {
        this.urlIconDownload = urlIconDownload;
    }

    @Override
    public String toString() {
        return this.getDescription();
    }

    @Override
    public MasterGroup clone() throws CloneNotSupportedException {
        return (MasterGroup) super.clone();
    }
}
