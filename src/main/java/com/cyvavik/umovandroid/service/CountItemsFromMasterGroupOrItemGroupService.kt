/*
 * Counts items per item group or master group for one section and writes those counts onto group
 * objects. The counts come from ItemMixService when the section has a mix id above zero. Otherwise
 * they come from ItemService, filtered by the current task and its location from
 * TaskExecutionManager. Both sources return a cursor that is read by column position into count
 * rows. The two list methods then match groups to those rows by id.
 */
package com.cyvavik.umovandroid.service

import android.content.Context
import android.database.Cursor
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.CountItemsFromMasterGroupOrItemGroup
import com.cyvavik.umovandroid.model.ItemGroup
import com.cyvavik.umovandroid.model.MasterGroup
import com.cyvavik.umovandroid.model.Section

class CountItemsFromMasterGroupOrItemGroupService(
    context: Context,
    private val currentSection: Section,
) {

    private val itemService: ItemService = ItemService(context)
    private val itemMixService: ItemMixService = ItemMixService(context)

    /**
     * A mixId of 0 or less means no item mix, so mixId 5 counts by mix and mixId 0 counts by task
     * items.
     */
    private fun isCountByItemMix(): Boolean {
        return currentSection.mixId > 0
    }

    fun countItemsFromItemGroup(isCountByItemMix: Boolean): List<CountItemsFromMasterGroupOrItemGroup> {
        val queryResultFromService = if (isCountByItemMix) {
            itemMixService.countFromItemGroup(currentSection.mixId)
        } else {
            // Requires a current task in TaskExecutionManager, and its id and locationId narrow
            // the count.
            itemService.countItemsFromItemGroup(
                currentSection, TaskExecutionManager.getInstance().currentTask.id,
                TaskExecutionManager.getInstance().currentTask.locationId
            )
        }

        return getCountItemsFromMasterGroupOrItemGroup(queryResultFromService)
    }

    fun countItemsFromMasterGroup(isCountByItemMix: Boolean): List<CountItemsFromMasterGroupOrItemGroup> {
        val queryResultFromService = if (isCountByItemMix) {
            itemMixService.countFromMasterGroup(currentSection.mixId)
        } else {
            itemService.countItemsFromMasterGroup(
                currentSection, TaskExecutionManager.getInstance().currentTask.id,
                TaskExecutionManager.getInstance().currentTask.locationId
            )
        }
        return getCountItemsFromMasterGroupOrItemGroup(queryResultFromService)
    }

    /**
     * Column positions are fixed: 0 is the count, 1 the group id and 2 the master group id. A null
     * or empty cursor gives an empty list. The cursor is closed here, so callers must not use it
     * afterwards.
     */
    fun getCountItemsFromMasterGroupOrItemGroup(cursor: Cursor?): List<CountItemsFromMasterGroupOrItemGroup> {
        val itemsCountMasterGroupOrItemGroups = mutableListOf<CountItemsFromMasterGroupOrItemGroup>()
        var countItemsFromMasterGroupOrItemGroup: CountItemsFromMasterGroupOrItemGroup
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    countItemsFromMasterGroupOrItemGroup = CountItemsFromMasterGroupOrItemGroup()
                    countItemsFromMasterGroupOrItemGroup.itemsCounter = cursor.getInt(0)
                    countItemsFromMasterGroupOrItemGroup.groupId = cursor.getLong(1)
                    countItemsFromMasterGroupOrItemGroup.masterGroupId = cursor.getLong(2)
                    itemsCountMasterGroupOrItemGroups.add(countItemsFromMasterGroupOrItemGroup)
                } while (cursor.moveToNext())
            }
            // Close errors are ignored, so the rows already read are still returned.
            try {
                cursor.close()
            } catch (e: Exception) {
                // do nothing
            }
        }
        return itemsCountMasterGroupOrItemGroups
    }

    /**
     * Returns only the groups of the given master group that have a count row, and groups without
     * a row are left out rather than given zero. Matching groups are changed in place through
     * countItems, in the order of allItemsGroup.
     */
    fun getItemGroupListWithCountItems(
        allItemsGroup: List<ItemGroup>,
        masterGroup: MasterGroup,
    ): List<ItemGroup> {
        val itemGroupWithCount = mutableListOf<ItemGroup>()

        val countItemsFromItemGroupQueryResult: List<CountItemsFromMasterGroupOrItemGroup> =
            countItemsFromItemGroup(isCountByItemMix())

        for (itemGroup in allItemsGroup) {
            if (itemGroup.masterGroupId == masterGroup.id) {
                for (countItemFromItemGroup in countItemsFromItemGroupQueryResult) {
                    // The contains check keeps the first count row for a group. It compares with
                    // equals, so ItemGroup's equality decides what counts as already added.
                    if (itemGroup.id == countItemFromItemGroup.groupId &&
                        !itemGroupWithCount.contains(itemGroup)
                    ) {
                        itemGroup.countItems = countItemFromItemGroup.itemsCounter
                        itemGroupWithCount.add(itemGroup)
                    }
                }
            }
        }

        return itemGroupWithCount
    }

    /**
     * Uses the same matching as for item groups, by masterGroupId, but with no parent filter. For
     * example, groups [A, B] with a count row only for B give [B] with B.countItems set from that
     * row.
     */
    fun getMasterGroupListWithCountItems(allMasterGroups: List<MasterGroup>): List<MasterGroup> {
        val masterGroupWithCount = mutableListOf<MasterGroup>()

        val countItemsFromMasterCountItemsQueryResult: List<CountItemsFromMasterGroupOrItemGroup> =
            countItemsFromMasterGroup(isCountByItemMix())

        for (masterGroup in allMasterGroups) {
            for (countItemMasterGroup in countItemsFromMasterCountItemsQueryResult) {
                if (masterGroup.id == countItemMasterGroup.masterGroupId &&
                    !masterGroupWithCount.contains(masterGroup)
                ) {
                    masterGroup.countItems = countItemMasterGroup.itemsCounter
                    masterGroupWithCount.add(masterGroup)
                }
            }
        }

        return masterGroupWithCount
    }
}
