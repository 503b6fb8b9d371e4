/*
 * Stores a section's item search settings, and the companion constants are named recordId values.
 */
package com.cyvavik.umovandroid.model

class SearchItemsSettings : BaseEntity() {
    var sectionId = 0L
    var recordId: String = ""
    var toConsult: Boolean = false
    var isCustomField: Boolean = false

    companion object {
        val ALTERNATIVE_ID_RECORD_ID = "alternativeId"
        val DESCRIPTION_RECORD_ID = "description"
    }

}
