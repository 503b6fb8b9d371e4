/*
 * Holds process-wide flags for expanding or collapsing all tasks: a menu action sets the target
 * state and raises adjustExpandOrCollapseByMenu until a consumer clears it.
 */
package com.cyvavik.umovandroid.util

class ExpandOrCollapseAllTasksModel {

    companion object {
        var expanded: Boolean = true
        var adjustExpandOrCollapseByMenu: Boolean = false

        fun expandedOrCollapseAllTasks(value: Boolean) {
            this.expanded = value
            adjustExpandOrCollapseByMenu = true
        }

        fun clearExpandOrCollapseByMenu() {
            if(adjustExpandOrCollapseByMenu) {
                adjustExpandOrCollapseByMenu = false
            }
        }
    }
}
