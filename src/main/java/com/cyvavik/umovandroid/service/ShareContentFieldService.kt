/*
 * Shares field content through the system chooser, and currently acts only for multimedia URL
 * fields.
 */
package com.cyvavik.umovandroid.service

import android.app.Activity
import android.content.Intent

import com.cyvavik.pesquiseja.R
import com.cyvavik.umovandroid.type.ShareContentFieldType

class ShareContentFieldService(private val activity: Activity) {
    /**
     * Sends the text as a plain ACTION_SEND intent wrapped in a chooser titled with
     * R.string.shareFieldTo.
     */
    private fun shareTextContent(textToShare: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, textToShare)
        activity.startActivity(Intent.createChooser(intent, activity.resources.getString(R.string.shareFieldTo)))
    }

    /**
     * Only SHARE_MULTIMEDIA_URL triggers sharing; every other type is silently ignored.
     */
    fun shareField(textToShare: String, type:ShareContentFieldType){
        when(type){
            ShareContentFieldType.SHARE_MULTIMEDIA_URL -> {
                shareTextContent(textToShare)
            }
            else -> {}
        }
    }
}
