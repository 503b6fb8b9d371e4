/*
 * Builds an AdditionalSettings of the given class with Gson, or falls back to a no-arg instance
 * when the JSON is null, empty, fails to parse or fails to cast.
 */
package com.cyvavik.umovandroid.component.additionalsettings

import android.text.TextUtils
import com.google.gson.Gson

object AdditionalSettingsFactory {
    fun createAdditionalSettings(type: Class<*>, json: String?): AdditionalSettings {
        return try {
            val mapper = Gson()
            if (TextUtils.isEmpty(json)) {
                type.newInstance() as AdditionalSettings
            } else mapper.fromJson(json, type) as AdditionalSettings
        } catch (ex: Exception) {
            type.newInstance() as AdditionalSettings
        }
    }
}
