/*
 * Service for item groups, the subgroups that sit under a master group within a section. It
 * filters groups by master group either plainly or through a counting service, depending on a
 * feature toggle. It tracks completion: a group is recorded as complete on the current
 * ActivityHistorical when its item count equals its completed-item count, and
 * removeItemGroupOfCompletedItemGroups takes that mark away. manageStatusIcon shows the resulting
 * state in an ImageView.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvavik.umovandroid.dao.ItemGroupDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ItemGroupService extends CrudService<ItemGroup> {

    private ItemGroupDAO itemGroupDao;
    /**
     * Read once in the constructor; it decides whether master-group filtering also counts items.
     */
    private FeatureToggle featureToggle;

    public ItemGroupService(final Context context) {
        super(new ItemGroupDAO(context));

        this.itemGroupDao = (ItemGroupDAO) this.getDAO();
        featureToggle = new FeatureToggleService(context).getFeatureToggle();
    }

    /**
     * Keeps input order and only the groups whose master group id matches. Example: groups with
     * master ids 1, 2 and 1 filtered by master 1 keep the first and third.
     */
    private List<ItemGroup> getItemGroupListWithoutCountItems(final List<ItemGroup> itemGroupList,
                                                              final MasterGroup masterGroup) {
        List<ItemGroup> filteredList = new ArrayList<>();

        for (ItemGroup itemGroup : itemGroupList) {
            if (itemGroup.getMasterGroupId() == masterGroup.getId()) {
                filteredList.add(itemGroup);
            }
        }

        return filteredList;
    }

    public DataResult<ItemGroup> deleteItemGroupWithNotInById(List<Long> ids) {

        return this.itemGroupDao.deleteItemGroupWithNotInById(ids);
    }

    public List<ItemGroup> getItemGroupListByMasterGroup(final List<ItemGroup> itemGroupList,
                                                         final MasterGroup masterGroup) {
        // With the toggle on, the counting service and the current section are never touched.
        if (this.featureToggle.isDisableCountItemsWhenGroupingMasterAndItemGroup()) {
            return this.getItemGroupListWithoutCountItems(itemGroupList, masterGroup);
        }

        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

        // The counting service is built for the section currently being executed.
        CountItemsFromMasterGroupOrItemGroupService countItemsFromMasterGroupOrItemGroupService =
                new CountItemsFromMasterGroupOrItemGroupService(this.getContext(), taskExecutionManager.getCurrentSection());

        return countItemsFromMasterGroupOrItemGroupService.getItemGroupListWithCountItems(itemGroupList, masterGroup);
    }

    public List<ItemGroup> getItemGroupsByMasterGroup(List<ItemGroup> itemGroups, MasterGroup masterGroup) {
        // A null master group returns the same list instance, unfiltered.
        if (masterGroup == null) {
            return itemGroups;
        }

        return this.getItemGroupListByMasterGroup(itemGroups, masterGroup);
    }

    /**
     * A complete group shows the normal completed icon. A section that accepts partial filling
     * shows the gray icon once any field of the group has a historical. In every other case the
     * icon is GONE, so it takes no layout space.
     */
    public void manageStatusIcon(final Section section, final ItemGroup itemGroup,
                                 FieldHistoricalService fieldHistoricalService, android.widget.ImageView imageViewIcon) {
        if (itemGroup.isComplete()) {
            imageViewIcon.setVisibility(View.VISIBLE);
            imageViewIcon.setImageBitmap(BitmapSingletonIcons.getInstance().getIconCompleted());

        } else if (section.mustCheckGroupAndSubgroupWhenAtLeastOneItemHasFilled()) {
            if (fieldHistoricalService.hasAtLeastOneFieldHistoricalByItemGroup(itemGroup.getId())) {
                imageViewIcon.setVisibility(View.VISIBLE);
                imageViewIcon.setImageBitmap(BitmapSingletonIcons.getInstance().getIconCompletedGray());

            } else {
                imageViewIcon.setVisibility(View.GONE);
            }

        } else {
            imageViewIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Identifies the group by the item's master and item group ids, then persists the updated
     * historical at once.
     */
    public void removeItemGroupOfCompletedItemGroups(final Item item, final TaskExecutionManager taskExecutionManager,
                                                     Section section) {
        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
        activityHistorical.removeCompletedItemGroup(section.getId(), item.getMasterGroupId(), item.getItemGroupId());
        new ActivityHistoricalService(this.getContext()).update(activityHistorical);
    }

    public HashSet<Long> retrieveAllIds () {
        // "id" is the column whose values are collected into the set.
        return this.itemGroupDao.retrieveAllIds("id");
    }

    public DataResult<ItemGroup> retrieveItemGroupBySection(Section section) {
        return this.itemGroupDao.retrieveItemGroupsFromSection(section);
    }

    public DataResult<ItemGroup> retrieveItemGroupsBySectionTaskAndLocalItemGroupsIds(Section section, long taskId, long localId ) {

        // The section's own task-and-location filter flag decides how the DAO narrows the groups.
        return this.itemGroupDao.retrieveItemGroupsBySectionAndLocalItemGroupsIds(section, taskId, localId,
                section.isTypeFilterItemsByTaskAndLocation());
    }


    public DataResult<ItemGroup> retrieveItemGroupsFromSectionTaskLocal(Section section, long taskId, long localId) {
        // Wraps only the query result, with success always true and an empty message, whatever the
        // DAO reported.
        return new DataResult<>(true, "", retrieveItemGroupsBySectionTaskAndLocalItemGroupsIds(section, taskId, localId).getQueryResult());
    }

    public List<Long> retrieveMasterGroupId(final List<Long> itemGroupId) {

        List<Long> masterGroupIds = new ArrayList<>();
        DataResult<ItemGroup> itemGroups = this.itemGroupDao.retrieveMasterGroupId(itemGroupId);
        // Produces one master group id for each row the DAO returns, in the DAO's order.
        for (ItemGroup itemGroup : itemGroups.getQueryResult()) {
            masterGroupIds.add(itemGroup.getMasterGroupId());
        }

        return masterGroupIds;
    }

    public void verifyItemGroupIsCompleted(final Task task, final ActivityHistorical activityHistorical,
                                           final Section section, final ItemGroup itemGroup, final TaskExecutionManager taskExecutionManager) {

        boolean mustValidateAllItemsFromSubgroup = section.mustCheckGroupAndSubgroupWhenAllItemsHasFilled();
        // Checks run only for sections that require every item of a subgroup to be filled, and
        // only for a non-null group.
        if (!mustValidateAllItemsFromSubgroup || itemGroup == null) {
            return;
        }

        ItemService itemService = this.getServiceProvider().getService(ItemService.class);
        FieldHistoricalService fieldHistoricalService = this.getServiceProvider().getService(FieldHistoricalService.class);

        // Counts the group's items with the same mix, group and task/location filtering used for
        // display, so the two counts are comparable.
        long countOfItensFromSubgroup = itemService.countItensFromSectionWithOrWithoutMixAndGroupFilteredByItemsTask(section, itemGroup,
                task.getId(), task.getLocationId());

        long countOfItensFromSubgroupCompleted = fieldHistoricalService.getCountCompletedItemsBySectionAndItemGroup(section.getId(),
                itemGroup.getId(), taskExecutionManager);

        // Example: 5 items and 5 completed adds the group and saves the historical; 4 completed
        // changes nothing. An unequal count never removes an existing mark.
        boolean isAllItensFromSubgroupCompleted = countOfItensFromSubgroup == countOfItensFromSubgroupCompleted;
        if (isAllItensFromSubgroupCompleted) {
            activityHistorical.addCompletedItemGroup(section.getId(), itemGroup.getMasterGroupId(), itemGroup.getId());
            ActivityHistoricalService activityHistoricalService = this.getServiceProvider().getService(ActivityHistoricalService.class);
            activityHistoricalService.update(activityHistorical);
        }
    }

    /**
     * Each group is checked on its own, and each completed group triggers its own update of the
     * historical.
     */
    public void verifyItemGroupIsCompleted(final Task task, final ActivityHistorical activityHistorical,
                                           final Section section, final Set<ItemGroup> itemsFromSubgroup, final TaskExecutionManager taskExecutionManager) {

        for (ItemGroup itemGroup : itemsFromSubgroup) {
            this.verifyItemGroupIsCompleted(task, activityHistorical, section, itemGroup, taskExecutionManager);
        }
    }

}
