/*
 * Turns the Google Play services availability code into a readable status name.
 */
package com.cyvavik.umovandroid.type

import android.content.Context

enum class StatusGooglePlayServicesType(val status: Int, val description: String) {
    SUCCESS(0, "SUCCESS"),
    SERVICE_MISSING(1, "SERVICE_MISSING"),
    SERVICE_UPDATING(18, "SERVICE_UPDATING"),
    SERVICE_VERSION_UPDATE_REQUIRED(2, "SERVICE_VERSION_UPDATE_REQUIRED"),
    SERVICE_DISABLED(3, "SERVICE_DISABLED"),
    SERVICE_INVALID(9, "SERVICE_INVALID");


    companion object {

        /**
         * Queries GoogleApiAvailability for the current code and returns the description of the
         * matching constant, such as "SERVICE_UPDATING" for 18; codes not listed here return an
         * empty string.
         */
        fun getStatusGooglePlayServices(appContext: Context): String{
            val statusGooglePlayServices = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext)

            for (type in values()) {
                if(type.status == statusGooglePlayServices){
                    return type.description
                }
            }

            return ""
        }
    }

}
