/*
 * Gathers the options offered for one task (map, data, analytical queries and, in the bottom-sheet
 * case, WhatsApp and execute) into one shared list, then shows them. Whether each option appears
 * depends on the resolved activity type when tasks are grouped by activity type, and on the system
 * parameters otherwise. The activity type is resolved in init. doAction then builds the base
 * options into an adapter. If that adapter has any items, it either appends the extra options and
 * shows the whole list in a bottom sheet, or passes the adapter to the inherited result.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.cyvavik.pesquiseja.R
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter
import com.cyvavik.umovandroid.model.ActivityType
import com.cyvavik.umovandroid.model.Location
import com.cyvavik.umovandroid.model.SimpleOptionModel
import com.cyvavik.umovandroid.model.SystemParameters
import com.cyvavik.umovandroid.model.Task
import com.cyvavik.umovandroid.service.ActivityTypeService
import com.cyvavik.umovandroid.service.LanguageService
import com.cyvavik.umovandroid.service.LocationService
import com.cyvavik.umovandroid.service.SystemParametersService
import com.cyvavik.umovandroid.view.BottomSheetDialogMenuFragment

class ActionShowMapDataLocationTaskAndAnaliticalQueryOption(val currentActivity: Activity
                                                            , val task: Task
                                                            , var activityType: ActivityType?
                                                            , val isShowMoreOptionsIcon: Boolean): LinkedAction(currentActivity) {

    /**
     * Shared by every build method; the order of appends is the display order, and
     * buildOptionModel only ever adds to it.
     */
    var options: ArrayList<SimpleOptionModel> = ArrayList()
    val systemParameters: SystemParameters = SystemParametersService(activity).systemParameters
    val locationService: LocationService = LocationService(activity)

    /**
     * This runs after the properties above are initialised, so systemParameters is already
     * available here.
     */
    init {
        this.activityType = fetchActivityTypeIfNecessary()
    }

    // When tasks are grouped by activity type and none was given, take the first one of the task
    private fun fetchActivityTypeIfNecessary(): ActivityType? {
        // A lookup happens only when grouping is on and no type was passed. Otherwise, and when
        // the lookup finds nothing, the passed type, which may be null, is kept.
        val activityTypes = if (systemParameters.isGroupsTasksByActivityType && activityType == null){
            getActivityTypes()
        } else {
            null
        }
        return activityTypes?.firstOrNull() ?: activityType
    }

    // Prefers activity types that show at least one of the options and are not lateral menu functions
    private fun getActivityTypes(): List<ActivityType> {
        // The !! throws if the service returns no query result. The filter drops lateral-menu
        // types and keeps those with any of the three option flags. For types [A: lateral with map
        // flag, B: data flag] it returns [B]; if only A exists, nothing survives and the
        // unfiltered [A] is returned.
        val activityTypes = ActivityTypeService(currentActivity).retrieveAllActivityTypeFromTask(task.id.toString()).queryResult!!
        val activityTypesFiltered = activityTypes.filter {
            if(it.isStructuralFunctionMenuLateral){
                false
            } else if(it.isShowHeaderDataLocationAndTask || it.isShowMapOptionInTask || it.isShowAnaliticalQueryOptionInTask){
                true
            } else {
                false
            }
        }
        return if(activityTypesFiltered.isNotEmpty()) activityTypesFiltered else activityTypes
    }

    /**
     * When grouping is on but no activity type was resolved, the map option is hidden.
     */
    private fun showMapOption(): Boolean {
        return if (systemParameters.isGroupsTasksByActivityType){
            activityType?.isShowMapOptionInTask ?: false
        } else {
            return systemParameters.isShowMapOptionInTask
        }
    }

    /**
     * These options come after the base ones, WhatsApp only when the task asks for it. Execute is
     * always added, and both use the same validation action.
     */
    fun buildExtraOptions() {
        if (task.isMustShowWhatsAppActivityTaskIcon) {
            val labelWhatsApp = LanguageService.getValue(activity, "WhatsApp")
            val resourceImageId = R.drawable.icon_whats_app
            val action = ActionValidationsBeforeSelectTask(activity, activityType, 1, task.id)
            buildOptionModel(labelWhatsApp, resourceImageId, action)
        }

        val labelExecute = LanguageService.getValue(activity, "task.action.execute")
        val resourceImageId = R.drawable.icon_execute
        val action = ActionValidationsBeforeSelectTask(activity, activityType, 1, task.id)
        buildOptionModel(labelExecute, resourceImageId, action)
    }

    /**
     * Only the task's location description is copied into the location.
     */
    fun buildLocation(): Location {
        val location = Location()
        location.description = task.locationDescription
        return location
    }

    /**
     * Options are appended as map, data, then queries, and the adapter wraps the same list that
     * later receives the extra options.
     */
    fun buildOptionAdapter(): SimpleOptionAdapter {
        if (showMapOptionWhenHasGeoocordinate()) {
            val labelShowMap = LanguageService.getValue(activity, "general.map")
            val resourceImageId = R.drawable.icon_map
            val action = ActionShowGeoCoordinatesOrAddressOnMap(activity, task)
            buildOptionModel(labelShowMap, resourceImageId, action)
        }
        if (showDataOption()) {
            val labelShowData = LanguageService.getValue(
                    activity, "general.data"
            )
            val resourceImageId = R.drawable.icon_data
            val action = ActionViewTaskData(
                    activity, task
            )
            buildOptionModel(labelShowData, resourceImageId, action)
        }

        if(showAnaliticalQueryOption()){
            val labelAnaliticalQuery = LanguageService.getValue(activity
                    , "menu.queries")
            val resourceImageId = R.drawable.icon_menu_queries_lr
            val action = ActionShowAnalyticalQuery(activity, buildLocation())
            buildOptionModel(labelAnaliticalQuery, resourceImageId, action)
        }
        return SimpleOptionAdapter(activity, options)
    }

    fun buildOptionModel(title: String, resourceImageId: Int, actionToExecute: LinkedAction) {
        val optionModel = SimpleOptionModel()
        optionModel.description = title
        optionModel.resourceImageId = resourceImageId
        optionModel.action = actionToExecute
        options.add(optionModel)
    }

    override fun doAction() {
        showMapDataLocationTaskAndAnalicalQueryOptions()
    }

    override fun undoAction() {}

    override fun saveStateForRestore() {}

    fun showAnaliticalQueryOption(): Boolean {
        return if(systemParameters.isGroupsTasksByActivityType){
            activityType?.isShowAnaliticalQueryOptionInTask ?: false
        } else {
            systemParameters.isShowAnaliticalQueryOptionInTask
        }
    }

    fun showDataOption(): Boolean {
        return if(systemParameters.isGroupsTasksByActivityType){
            activityType?.isShowHeaderDataLocationAndTask ?: false
        } else {
            systemParameters.isShowHeaderDataLocationAndTask
        }
    }

    fun showMapDataLocationTaskAndAnalicalQueryOptions() {
        val adapterBuilt = buildOptionAdapter()

        // When no base option applies, nothing is shown, not even the extra options.
        if (adapterBuilt.itemCount > 0){
            if(isShowMoreOptionsIcon){
                buildExtraOptions()
                val fragment = BottomSheetDialogMenuFragment(activity, task)
                fragment.setItemList(options)
                // The cast throws if the current activity is not an AppCompatActivity.
                fragment.show((activity as AppCompatActivity).supportFragmentManager, null)
            } else {
                // The task's location description goes along with the adapter.
                result.setSimpleOptionAdapter(adapterBuilt
                        , task.locationDescription, true)
            }
        }
    }

    fun showMapOptionWhenHasGeoocordinate(): Boolean {
        return if(showMapOption()){
            // TextUtils.isEmpty treats both null and an empty string as missing, so a map flag
            // without a coordinate still hides the option.
            !TextUtils.isEmpty(task.getGeoCoordinateFromLocation())
        } else {
            false
        }
    }

}
