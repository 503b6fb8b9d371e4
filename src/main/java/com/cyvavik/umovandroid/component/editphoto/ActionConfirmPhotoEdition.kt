/*
 * Confirms a crop or draw edit. It applies the edited photo through EditPhotoModel, refreshes the
 * photo button of the component being edited, and backs the photo up to the public gallery. It
 * then releases the shared model. The edited component is found by matching field ids against
 * EditPhotoModel.idToComponentForEdited.
 */
package com.cyvavik.umovandroid.component.editphoto

import android.app.Activity
import com.cyvavik.umovandroid.action.LinkedAction
import com.cyvavik.umovandroid.component.TTComponent
import com.cyvavik.umovandroid.component.TTImageNew
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.service.BackupPhotosInPublicDirectoryService
import com.cyvavik.umovandroid.service.ImageService

class ActionConfirmPhotoEdition(activity: Activity) : LinkedAction(activity) {

    /**
     * The model is released last because currentComponent still reads
     * EditPhotoModel.idToComponentForEdited.
     */
    override fun doAction() {
        val imageService = ImageService(activity)
        val instance = EditPhotoModel
        instance.upatePhotoAfterEditPhotoByCropOrDraw(activity, imageService)
        updatePhotoButtonWithPhotoEdited()
        instance.releaseEditPhotoModel()
    }

    override fun undoAction() {
    }

    override fun saveStateForRestore() {    }

    /**
     * Does nothing unless the matched component is a TTImageNew. Otherwise the button is refreshed
     * first and the component's answer is then passed to the gallery backup.
     */
    fun updatePhotoButtonWithPhotoEdited() {
        val photoService = BackupPhotosInPublicDirectoryService(activity)
        // Copying the property into a local reads the getter once and lets the is check smart-cast
        // it. A property with a custom getter cannot be smart-cast directly.
        val currentComponent = currentComponent
        if (currentComponent is TTImageNew) {
            currentComponent.updatePhotoButton()
            photoService.doBackupPictureAndShowOnGallery(currentComponent.answer)
        }
    }

    /**
     * Recomputed on every read: it returns the first current component whose field id matches, or
     * null. The !! throws if the manager has no current components.
     */
    val currentComponent: TTComponent?
        get() {
            val taskExecutionManager = TaskExecutionManager.getInstance()
            val components = taskExecutionManager.currentComponents
            for (component in components!!) {
                if (component.field.id == EditPhotoModel.idToComponentForEdited) {
                    return component
                }
            }
            return null
        }
}
