/*
 * Abstract base for list components whose rows come from a ListDataSource, which the constructor
 * builds from the field's list data and id. Content validity and the custom entity id are
 * delegated to that source. refreshContent reloads it and then shows or hides the view, calling
 * one of two empty hooks that subclasses override to set or clear their answer.
 */
package com.cyvavik.umovandroid.component;

import android.content.Context;
import android.os.Parcel;

import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

public abstract class TTList extends TTComponent {

    /**
     * Provides the list's data
     */
    private ListDataSource listDataSource;

    public TTList(Field field, int layoutId, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, layoutId, taskExecutionManager);
        // List components may be hidden when they have no content.
        super.setCanBeHiddenIfWithoutContent(true);
        this.listDataSource = new ListDataSourceFactory(context, taskExecutionManager).createDataSource(field.getListData(), field.getId());
        // Rows are ordered by the column the field defines for grid ordination.
        this.listDataSource.setOrderColumn(field.getFieldOrdinationOnGrid());
    }

    public ListDataSource getDataSource() {
        return listDataSource;
    }

    @Override
    public void onEditingEnded() {

    }

    @Override
    public boolean hasValidContent() {
        // Valid exactly when the data source reports data.
        return listDataSource.hasData();
    }

    @Override
    public void refreshContent() {
        // The reload happens before mustShow, so the decision to show or hide uses fresh data.
        listDataSource.forceRefreshBufferedData();

        if(this.mustShow()){
            this.showView();
            this.setEmptyOrFirstListElementAsAnswerAfterRefreshList();
        }else{
            this.hideView();
            this.clearAnswerWhenHasNoElementsAtList();
        }
    }

    /**
     * Hook for subclasses, called after a refresh when the list is shown
     */
    public void setEmptyOrFirstListElementAsAnswerAfterRefreshList(){}

    /**
     * Hook for subclasses, called after a refresh when the list is hidden
     */
    public void clearAnswerWhenHasNoElementsAtList(){}

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        // Only the type tag is written; doBackupComponentProperties below adds nothing.
        dest.writeInt(ComponentBaseType.LIST_BASE_COMPONENT.getType());
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {

    }

    public TTList(Parcel in) {
        super(in);
    }

    @Override
    public long getCustomEntityId() {
        return this.listDataSource.getCustomEntityId();
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
        super.copyPropertiesFromRestauredComponent(restauredComponent);
    }

}
