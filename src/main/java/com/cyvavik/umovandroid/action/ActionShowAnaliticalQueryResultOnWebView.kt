/*
 * Builds a public link to an analytical query result from the system parameters and the selected
 * query item, then opens it either in an in-app screen or in a Chrome Custom Tab. System
 * parameters and feature toggles are read once, when the action is constructed, so later changes
 * to them are not seen by this instance. Undo and state saving do nothing.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import android.content.Intent

import com.cyvavik.umovandroid.component.chromecustomtabs.TTChromeCustomTab
import com.cyvavik.umovandroid.model.FeatureToggle
import com.cyvavik.umovandroid.model.SystemParameters
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery
import com.cyvavik.umovandroid.service.FeatureToggleService
import com.cyvavik.umovandroid.service.SystemParametersService
import com.cyvavik.umovandroid.util.ValidateUtils
import com.cyvavik.umovandroid.view.ActivityAnaliticalQueryResultByUrlPublic

class ActionShowAnaliticalQueryResultOnWebView(val currentActivity: Activity, val listItemOnlineQuery: ListItemOnlineQuery) : LinkedAction(currentActivity) {

    private val systemParameters: SystemParameters = SystemParametersService(currentActivity).systemParameters
    private val featureToggle: FeatureToggle = FeatureToggleService(currentActivity).featureToggle

    /**
     * The checks run in order: an en_US match wins, then pt_BR, and any other locale, including
     * one neither helper recognises, falls back to es_ES.
     */
    fun addLocaleAccordingWithIdiomOfEnvironment(): String{
        return when {
            ValidateUtils.isEnUsLocale(systemParameters.locale) -> {
                "?locale=en_US"
            }
            ValidateUtils.inPtBrLocale(systemParameters.locale) -> {
                "?locale=pt_BR"
            }
            else -> "?locale=es_ES"
        }
    }

    override fun doAction() {
        // The base URL is joined with no separator added, so it must already end with one; for
        // example, ids 10 and 7 with token abc in a pt_BR locale give base +
        // "10/abc/7?locale=pt_BR".
        val urlPublic = systemParameters.urlBaseFromHistoricals +
                listItemOnlineQuery.taskInternalId + "/" +
                listItemOnlineQuery.taskToken + "/" +
                listItemOnlineQuery.activityTaskInternalId + addLocaleAccordingWithIdiomOfEnvironment()
        // When the toggle is on, the URL goes to the in-app activity as an extra. Otherwise it
        // opens in a Chrome Custom Tab.
        if(featureToggle.isEnableOpenAnalyticalQueryResultOnWebview){
            val intent = Intent(currentActivity, ActivityAnaliticalQueryResultByUrlPublic::class.java)
            intent.putExtra(ActivityAnaliticalQueryResultByUrlPublic.URL_PUBLIC_FROM_HISTORICAL, urlPublic)
            currentActivity.startActivity(intent)
        } else {
            // The tab is initialised before it runs, and run is posted to the UI thread.
            val activityChromeActivity = TTChromeCustomTab(activity, urlPublic)
            activityChromeActivity.initialize()
            activity.runOnUiThread { activityChromeActivity.run() }
        }
    }

    override fun undoAction() {

    }

    override fun saveStateForRestore() {

    }

}
