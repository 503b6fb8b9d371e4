/*
 * After the drawn photo is applied, reopens the edit view for the drawn uri with request code 10
 * and marks the action result to finish the current activity.
 */
package com.cyvavik.umovandroid.component.editphoto

import android.app.Activity
import android.net.Uri

class ActionUpdatePhotoEditedByDraw(activity: Activity, uriToEditedByActivityResult: Uri) : ActionUpdatePhotoEdited(activity, uriToEditedByActivityResult) {
    override fun executeFlow() {
        val instance = EditPhotoModel
        activity.startActivityForResult(instance.getIntentForActivityEditPhotoViewWhenOnActivityDrawEditPhoto(activity, uriToEditedByActivityResult), 10)
        result.setFinishActivity(true)
    }
}
