/*
 * Wraps the master-group DAO for deletes and id lookups, and picks the status icon shown for a
 * master group. It also loads the master groups reached from a list of item groups and can attach
 * item counts to them. A feature toggle is read once in the constructor and decides whether that
 * counting step runs at all.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvavik.umovandroid.dao.MasterGroupDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;

import java.util.HashSet;
import java.util.List;

public class MasterGroupService extends CrudService<MasterGroup> {

    private MasterGroupDAO masterGroupDao;
    /**
     * Read once in the constructor, so a toggle change made after this service is built is not
     * seen by retrieveMasterGroupsWithCountItems.
     */
    private FeatureToggle featureToggle;

    public MasterGroupService(Context context) {
        super(new MasterGroupDAO(context));
        // Keeps a typed reference to the parent's DAO for the master-group specific queries.
        masterGroupDao = (MasterGroupDAO) getDAO();
        FeatureToggleService featureToggleService = new FeatureToggleService(context);
        featureToggle = featureToggleService.getFeatureToggle();
    }

    public DataResult<MasterGroup> deleteMasterGroupWithNotInById(List<Long> ids) {
        return masterGroupDao.deleteMasterGroupWithNotInById(ids);
    }

    /**
     * Has three outcomes. A complete group shows the completed icon. An incomplete group shows the
     * gray icon only when the section marks groups once any item is filled and at least one field
     * historical exists for that group. Otherwise the icon is hidden with GONE, so it takes no
     * layout space.
     */
    public void manageStatusIcon(Section currentSection, MasterGroup masterGroup, FieldHistoricalService fieldHistoricalService, ImageView imgStatus) {
        if (masterGroup.isComplete()){
            imgStatus.setVisibility(View.VISIBLE);
            imgStatus.setImageBitmap(BitmapSingletonIcons.getInstance().getIconCompleted());
        }else if (currentSection.mustCheckGroupAndSubgroupWhenAtLeastOneItemHasFilled()){
            if (fieldHistoricalService.hasAtLeastOneFieldHistoricalByMasterGroup(masterGroup.getId())){
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageBitmap(BitmapSingletonIcons.getInstance().getIconCompletedGray());
            }else{
                imgStatus.setVisibility(View.GONE);
            }
        }else{
            imgStatus.setVisibility(View.GONE);
        }

    }

    public HashSet<Long> retrieveAllIds() {
        return masterGroupDao.retrieveAllIds("id");
    }

    public DataResult<MasterGroup> retrieveMasterGroupsFromItemGroupsIds(List<ItemGroup> itemGroups) {
        return masterGroupDao.retrieveMasterGroupsFromItemGroupsIds(itemGroups);
    }

    /**
     * Fetches the master groups for the given item groups. Unless the toggle disables counting, it
     * passes them with the current section to the counting service and returns the list that
     * service builds.
     */
    public List<MasterGroup> retrieveMasterGroupsWithCountItems(List<ItemGroup> itemGroups) {

        List<MasterGroup> masterGroups = retrieveMasterGroupsFromItemGroupsIds(itemGroups).getQueryResult();

        //if the feature is enabled, the items are not counted and the masters are returned as retrieved.
        if (featureToggle.isDisableCountItemsWhenGroupingMasterAndItemGroup())
            return masterGroups;

        // The section is read at call time, so counts follow whichever section is current when
        // this runs.
        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        CountItemsFromMasterGroupOrItemGroupService countItemService = new CountItemsFromMasterGroupOrItemGroupService(getContext(), currentSection);

        return countItemService.getMasterGroupListWithCountItems(masterGroups);
    }
}
