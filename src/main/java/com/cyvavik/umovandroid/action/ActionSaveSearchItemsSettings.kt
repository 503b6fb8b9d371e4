/*
 * Persists the collected SearchItemsSettings through SearchItemsSettingsService and updates the
 * mobile parameters when an additional search value is given. It then dismisses the dialog on the
 * UI thread. The caller shares the mutable list and finds it emptied afterwards.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.cyvavik.umovandroid.model.SearchItemsSettings
import com.cyvavik.umovandroid.service.MobileParametersService
import com.cyvavik.umovandroid.service.SearchItemsSettingsService

/**
 * Saves what the items search settings dialog changed: the fields the search consults, and the
 * additional search input ("" when the section offers none). The list holds one entry per toggle,
 * so the last entry of each record is its final state; it is emptied once saved.
 */
class ActionSaveSearchItemsSettings(
    activity: Activity,
    private val searchItemsSettingsToUpdate: MutableList<SearchItemsSettings>,
    private val additionalSearch: String,
    private val dialog: AlertDialog
) : LinkedAction(activity) {

    override fun doAction() {
        val searchItemsSettingsService = SearchItemsSettingsService(activity)
        // associateBy keeps the last element for each recordId, so entries A(on) then A(off) save
        // only A(off).
        searchItemsSettingsToUpdate.associateBy { it.recordId }.values.forEach {
            searchItemsSettingsService.createOrUpdate(it)
        }
        searchItemsSettingsToUpdate.clear()

        // An empty string leaves the stored additional search type as it was.
        if (additionalSearch.isNotEmpty()) {
            val mobileParametersService = MobileParametersService(activity)
            val mobileParameters = mobileParametersService.mobileParameters
            // toInt throws NumberFormatException for a non-numeric string, so a non-empty value
            // must be an integer.
            mobileParameters.additionalSearchTypeByItems = additionalSearch.toInt()
            mobileParametersService.update(mobileParameters)
        }
        // doAction may run off the main thread, and the dialog has to be dismissed on it.
        activity.runOnUiThread { dialog.dismiss() }
    }

    override fun saveStateForRestore() {
    }

    override fun undoAction() {
    }
}
