/*
 * Creates and queries per-section search criteria (SearchItemsSettings rows) through
 * SearchItemsSettingsDAO. createSearchItemsSettingsBySection picks which criteria to create from
 * the section's itemSearchMode. It combines custom-field criteria with two built-in ones
 * (alternative id and description), each built by mountSearchItemsSettingsModel and saved with the
 * inherited create. The query and delete methods cast the inherited dao, which the constructor
 * always supplies as a SearchItemsSettingsDAO.
 */
package com.cyvavik.umovandroid.service

import android.content.Context

import com.cyvavik.umovandroid.dao.SearchItemsSettingsDAO
import com.cyvavik.umovandroid.model.SearchItemsSettings
import com.cyvavik.umovandroid.model.Section

class SearchItemsSettingsService(currentContext: Context) :
    CrudService<SearchItemsSettings>(SearchItemsSettingsDAO(currentContext)) {
    private val context:Context
    private val customFieldService:CustomFieldService

    /**
     * CustomFieldService is built from the same context and is used only when creating criteria
     * for search modes 0 and 1.
     */
    init {
        context = currentContext
        customFieldService = CustomFieldService(context)
    }

    /**
     * Built-in criteria use a fixed record id, with customField false and toConsult true.
     */
    public fun createAlternativeIdSearchItemsSettingsBySection(sectionId: Long){
        create(mountSearchItemsSettingsModel(SearchItemsSettings.ALTERNATIVE_ID_RECORD_ID, sectionId, false, true))
    }

    public fun createDescriptionSearchItemsSettingsBySection(sectionId: Long){
        create(mountSearchItemsSettingsModel(SearchItemsSettings.DESCRIPTION_RECORD_ID, sectionId, false, true))
    }

    public fun createSearchItemsSettingsAlternativeIdAndDescriptionBySection(sectionId: Long){
        createAlternativeIdSearchItemsSettingsBySection(sectionId)
        createDescriptionSearchItemsSettingsBySection(sectionId)
    }

    /**
     * Mode 0 or 1 creates one custom-field criterion per viewable item custom field (record id =
     * centralId as text), plus both built-in criteria. For example, three custom fields give five
     * create calls. Mode 2 or 3 adds only alternative id, mode 4 adds only description, and any
     * other mode creates nothing. Existing settings for the section are not checked here.
     */
    public fun createSearchItemsSettingsBySection(section: Section){
        when(section.itemSearchMode){
            0, 1 -> {
                customFieldService.retrieveByEntityTypeItemAndAlowedToViewTrue().forEach {
                    create(mountSearchItemsSettingsModel(it.centralId.toString(), section.id, true, true))
                }
                createSearchItemsSettingsAlternativeIdAndDescriptionBySection(section.id)
            }
            2, 3 -> {
                createAlternativeIdSearchItemsSettingsBySection(section.id)
            }
            4 -> {
                createDescriptionSearchItemsSettingsBySection(section.id)
            }

        }
    }

    /**
     * Only fills in the model; nothing is persisted until it is passed to create.
     */
    fun mountSearchItemsSettingsModel(recordId : String, sectionId : Long, customField:Boolean, toConsult:Boolean) : SearchItemsSettings {
        val searchItemsSettings = SearchItemsSettings()
        searchItemsSettings.recordId = recordId
        searchItemsSettings.sectionId = sectionId
        searchItemsSettings.isCustomField = customField
        searchItemsSettings.toConsult = toConsult
        return searchItemsSettings
    }

    /**
     * Unwraps the DataResult and returns its queryResult list.
     */
    public fun retrieveBySectionId(sectionId: Long): MutableList<SearchItemsSettings> {
        return (dao as SearchItemsSettingsDAO).retrieveBySectionId(sectionId).queryResult

    }

    public fun getCriterionsBySectionIdAndToConsultTrue(sectionId: Long): MutableList<SearchItemsSettings> {
        return (dao as SearchItemsSettingsDAO).getCriterionsBySectionIdAndToConsultTrue(sectionId).queryResult
    }

    public fun deleteBySection(sectionId: Long) {
        (dao as SearchItemsSettingsDAO).deleteBySection(sectionId)
    }

    public fun existsSearchItemsSettingsBySectionId(sectionId: Long) : Boolean{
        return (dao as SearchItemsSettingsDAO).existsSearchItemsSettingsBySectionId(sectionId)
    }

    public fun existsAtLeastOneCriteriaForConsult(sectionId: Long) : Boolean {
        return (dao as SearchItemsSettingsDAO).existsAtLeastOneCriteriaForConsult(sectionId)
    }
}
