/*
 * Holds one photo-edit session for the whole process: the photo's file path, the URI of the
 * current edited image and the id of the component's field. ActivityEditPhotoView fills these
 * fields and reads them back when its intent lacks extras. releaseEditPhotoModel resets them to
 * empty defaults.
 */
package com.cyvavik.umovandroid.component.editphoto

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.cyvavik.umovandroid.component.TTComponent
import com.cyvavik.umovandroid.service.ImageService
import com.cyvavik.umovandroid.util.FileUtils
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager

object EditPhotoModel {
    var pathToPhoto: String = ""
    var uriToEdited: Uri? = null
    var idToComponentForEdited: Long = 0

    fun releaseEditPhotoModel() {
        pathToPhoto = ""
        uriToEdited = null
        idToComponentForEdited = 0
    }

    /**
     * Requires uriToEdited to be set, or the !! throws. It reads that URI's bytes and saves them
     * over the file at pathToPhoto. Then it notifies FieldsPagesManager that the user changed a
     * value.
     */
    fun upatePhotoAfterEditPhotoByCropOrDraw(context: Context, imageService: ImageService) {
        imageService.saveImage(
            FileUtils.convertUriToByteArray(context, uriToEdited!!), pathToPhoto, true)
        FieldsPagesManager.getInstance().onValueChangedByUser()
    }

    fun getIntentForActivityEditPhotoView(context: Context, pathToImage: String, component: TTComponent): Intent {
        var intent = Intent(context, ActivityEditPhotoView::class.java)
        intent.putExtra("PATH_IMAGE_FOR_EDIT", pathToImage)
        intent.putExtra("ID_COMPONENT_IMAGE_FOR_EDIT", component.field.id)
        return intent
    }

    /**
     * Only the URI is attached here, so the opened activity takes the path and component id from
     * this model.
     */
    fun getIntentForActivityEditPhotoViewWhenOnActivityDrawEditPhoto(activity: Activity, uriToEditedByActivityResult: Uri): Intent {
        var intent = Intent(activity, ActivityEditPhotoView::class.java)
        intent.data = uriToEditedByActivityResult
        return intent
    }
}
