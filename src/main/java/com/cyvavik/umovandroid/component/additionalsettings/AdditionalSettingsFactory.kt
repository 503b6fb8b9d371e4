package com.cyvavik.umovandroid.component.additionalsettings

import android.text.TextUtils
import q4.e_2

object AdditionalSettingsFactory {
    /**
     * Empty or null json, or any exception while reading it, yields type's no-argument instance,
     * so type needs a no-argument constructor.
     */
    fun createAdditionalSettings(type: Class<*>, json: String?): AdditionalSettings {
        return try {
            val mapper = e_2()
            if (TextUtils.isEmpty(json)) {
                type.newInstance() as AdditionalSettings
            } else mapper.h(json, type) as AdditionalSettings
        } catch (ex: Exception) {
            type.newInstance() as AdditionalSettings
        }
    }
}
