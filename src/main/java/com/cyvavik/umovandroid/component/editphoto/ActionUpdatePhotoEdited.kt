/*
 * Handles an edited photo returned by another activity. The returned uri is stored on the shared
 * EditPhotoModel and the edit is applied to the photo. Subclasses can then continue the flow
 * through executeFlow.
 */
package com.cyvavik.umovandroid.component.editphoto

import android.app.Activity
import android.net.Uri
import com.cyvavik.umovandroid.action.LinkedAction
import com.cyvavik.umovandroid.service.ImageService

open class ActionUpdatePhotoEdited(activity: Activity, val uriToEditedByActivityResult: Uri) : LinkedAction(activity, true) {

    override fun doAction() {
        val imageService = ImageService(activity)
        val instance = EditPhotoModel
        // The shared model must hold this result's uri before the update call runs.
        instance.uriToEdited = this.uriToEditedByActivityResult
        instance.upatePhotoAfterEditPhotoByCropOrDraw(activity, imageService)
        executeFlow()
    }

    /**
     * Hook that runs after the photo update; it does nothing by default.
     */
    open fun executeFlow() {

    }

    override fun undoAction() {
    }

    override fun saveStateForRestore() {
    }


}
