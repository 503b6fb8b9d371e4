/*
 * Reads and writes SEARCHITEMSSETTINGS rows through the generic DAO base class, mapping each row
 * to a SearchItemsSettings. Each query filters by sectionId, and some also require the toConsult
 * column to equal 1. Boolean fields go into the table as integers and come back true only for 1.
 */
package com.cyvavik.umovandroid.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.cyvavik.umovandroid.db.Criteria
import com.cyvavik.umovandroid.model.DataResult
import com.cyvavik.umovandroid.model.SearchItemsSettings

class SearchItemsSettingsDAO(private val currentContext: Context) :
    DAO<SearchItemsSettings>("SEARCHITEMSSETTINGS", currentContext) {

        /**
         * Matches a record by its recordId together with its sectionId. A null model throws at the
         * !!.
         */
        protected override fun getDefaultCriteriaToCompare(model: SearchItemsSettings?): Criteria {
            return Criteria("recordId", model!!.recordId).and(
                "sectionId", model.sectionId
            )
        }

        fun deleteBySection(sectionId: Long) {
            delete(Criteria("sectionId", sectionId))
        }

        fun retrieveBySectionId(sectionId: Long): DataResult<SearchItemsSettings> {
            return retrieve(Criteria("sectionId", sectionId))
        }

        /**
         * Matches toConsult against 1, the integer form a true flag takes when written by
         * setContentValuesToCreateOrUpdate.
         */
        fun getCriterionsBySectionIdAndToConsultTrue(sectionId: Long): DataResult<SearchItemsSettings> {
            return retrieve(
                Criteria("sectionId", sectionId).and("toConsult", 1)
            )
        }

        /**
         * Counts the section's rows and reports true for a count of one or more. For example, a
         * count of 0 gives false.
         */
        fun existsSearchItemsSettingsBySectionId(sectionId: Long): Boolean {
            return getRecordsCount(Criteria("sectionId", sectionId)) > 0
        }

        fun existsAtLeastOneCriteriaForConsult(sectionId: Long): Boolean {
            return getRecordsCount(Criteria("sectionId", sectionId).and("toConsult", 1)) > 0
        }

        /**
         * ContentValues stores the Boolean toConsult and isCustomField as integers in SQLite, true
         * as 1 and false as 0, which the reads and the toConsult queries rely on. A null cv or
         * model throws at the !!.
         */
        protected override fun setContentValuesToCreateOrUpdate(model: SearchItemsSettings?, cv: ContentValues?) {
            cv!!.put("id", model!!.id)
            cv.put("recordId", model.recordId)
            cv.put("sectionId", model.sectionId)
            cv.put("toConsult", model.toConsult)
            cv.put("isCustomField", model.isCustomField)
        }

        /**
         * getColumnIndexOrThrow throws if a column is absent. A flag is true only when its column
         * holds exactly 1, so any other integer reads as false.
         */
        protected override fun readFromCursor(c: Cursor?): SearchItemsSettings {
            val settings = SearchItemsSettings()
            settings.id = c!!.getLong(c.getColumnIndexOrThrow("id"))
            settings.recordId =
                c.getString(c.getColumnIndexOrThrow("recordId"))
            settings.sectionId =
                c.getLong(c.getColumnIndexOrThrow("sectionId"))
            settings.toConsult =
                c.getInt(c.getColumnIndexOrThrow("toConsult")) == 1
            settings.isCustomField =
                c.getInt(c.getColumnIndexOrThrow("isCustomField")) == 1
            return settings
        }
}
