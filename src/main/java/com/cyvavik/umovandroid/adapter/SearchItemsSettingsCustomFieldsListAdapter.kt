/*
 * Shows one checkbox row per custom field and ties each row to a SearchItemsSettings record that
 * says whether that field is consulted in search. A row uses the record from the list given for
 * the section when its recordId matches the field's centralId. Otherwise it uses a record created
 * on first bind and cached by recordId. Ticking or unticking a box changes that record's toConsult
 * and appends the record to ActionShowSearchItemsSettings.searchItemsSettingsToUpdate, where the
 * changes are collected.
 */
package com.cyvavik.umovandroid.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.cyvavik.pesquiseja.R
import com.cyvavik.umovandroid.action.ActionShowSearchItemsSettings
import com.cyvavik.umovandroid.lib.vo.CustomField
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.SearchItemsSettings

class SearchItemsSettingsCustomFieldsListAdapter(private val activity: Activity, private val customFields: List<CustomField>,
                                                  searchItemsSetttingsBySectionId: List<SearchItemsSettings>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list as passed in; it is set in the init block at the end of the class
     * and only read here.
     */
    private val searchItemsSettings: List<SearchItemsSettings>
    /**
     * Keys are centralId strings. Caching the created records means a row that is recycled and
     * bound again reuses the same object, so its ticked state is not reset to false.
     */
    private val createdSearchItemsSettings = HashMap<String, SearchItemsSettings>()
    /**
     * Linear scan that returns the first record with an equal recordId, or null when none matches
     * or the list is empty.
     */
    fun getElementToSearchItemsSettingsByRecordId(recordId: String): SearchItemsSettings? {
        for (searchItemsSetting in searchItemsSettings) {
            if (searchItemsSetting.recordId == recordId) {
                return searchItemsSetting
            }
        }
        return null
    }

    /**
     * New records start unticked and marked as custom fields. sectionId is read from the current
     * section when the row is first bound, not when the adapter is built.
     */
    private fun createSearchItemsSettings(recordId: String): SearchItemsSettings {
        val searchItemsSetting = SearchItemsSettings()
        searchItemsSetting.recordId = recordId
        searchItemsSetting.toConsult = false
        searchItemsSetting.isCustomField = true
        searchItemsSetting.sectionId = TaskExecutionManager.getInstance().currentSection.id
        return searchItemsSetting
    }

    override fun getItemCount(): Int {
        return customFields.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val custom = customFields[position]
        val vhc = holder as ViewHolderCustomFields
        val elementToSearchItemsSettingsByRecordId: SearchItemsSettings? = getElementToSearchItemsSettingsByRecordId(custom.centralId.toString())
        vhc.checkBox.text = custom.description
        // An existing record from the section list takes priority; getOrPut creates a record only
        // on the first bind of a field with no match.
        val searchItemsSettingToUpdate = (if (elementToSearchItemsSettingsByRecordId != null) elementToSearchItemsSettingsByRecordId else createdSearchItemsSettings.getOrPut(custom.centralId.toString()) { createSearchItemsSettings(custom.centralId.toString()) })
        // The old listener is removed first, because a recycled holder still carries the previous
        // row's listener and setting isChecked would fire it against the wrong record.
        vhc.checkBox.setOnCheckedChangeListener(null)
        vhc.checkBox.isChecked = searchItemsSettingToUpdate.toConsult
        // Each change appends the same object again, so a box toggled twice puts its record in the
        // update list twice.
        vhc.checkBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            searchItemsSettingToUpdate.toConsult = isChecked
            (ActionShowSearchItemsSettings.searchItemsSettingsToUpdate as ArrayList<SearchItemsSettings>).add(searchItemsSettingToUpdate)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_checkboxes_from_customfields, parent, false)
        return ViewHolderCustomFields(view)
    }

    class ViewHolderCustomFields(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox

        init {
            checkBox = view.findViewById(R.id.checkBoxCustomField)
        }
    }

    init {
        searchItemsSettings = searchItemsSetttingsBySectionId
    }
}
