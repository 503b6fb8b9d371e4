/*
 * Shows a stored photo for editing and lets the user crop it, draw on it or confirm the edit from
 * the options menu. On creation it takes the photo path and component id from the launching
 * intent, or from the shared EditPhotoModel when the intent lacks them. It writes them back into
 * that model and displays the image. Cropping hands the photo to the CropImage library, and its
 * result goes to ActionUpdatePhotoEdited. Confirming runs ActionConfirmPhotoEdition and closes the
 * screen.
 */
package com.cyvavik.umovandroid.component.editphoto

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.theartofdev.edmodo.cropper.CropImage
import com.cyvavik.pesquiseja.R
import com.cyvavik.umovandroid.databinding.ActivityEditPhotoViewBinding
import com.cyvavik.umovandroid.service.ImageService
import com.cyvavik.umovandroid.util.UMovUtils
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity

import java.io.File

class ActivityEditPhotoView : TTActionBarActivity() {
    private lateinit var binding: ActivityEditPhotoViewBinding
    lateinit var imageService: ImageService
    lateinit var uMovUtils: UMovUtils

    /**
     * A missing extra reads as 0, and any value of 0 or below falls back to the model's id. An
     * intent built by getIntentForActivityEditPhotoViewWhenOnActivityDrawEditPhoto carries only a
     * URI, so the id stored earlier in the model is used.
     */
    private val idComponentForEdit: Long
        get() {
            val idToComponentForEdit = intent.getLongExtra("ID_COMPONENT_IMAGE_FOR_EDIT", 0)
            return if (idToComponentForEdit > 0) idToComponentForEdit else EditPhotoModel.idToComponentForEdited
        }

    /**
     * A null or empty extra falls back to the model's path, as happens when returning from drawing
     * with a URI-only intent.
     */
    private val pathPhoto: String
        get() {
            val pathToPhoto = intent.getStringExtra("PATH_IMAGE_FOR_EDIT")
            return if (!pathToPhoto.isNullOrEmpty()) pathToPhoto else EditPhotoModel.pathToPhoto
        }

    /**
     * pathToPhoto must be stored first, because the URI is then built from the model's path rather
     * than the local property.
     */
    private fun initComponentAndEditPhotoModel(){
        EditPhotoModel.pathToPhoto = pathPhoto
        EditPhotoModel.uriToEdited = getUriByImage(this, EditPhotoModel.pathToPhoto)
        EditPhotoModel.idToComponentForEdited = idComponentForEdit
        binding.photoViewForEdit.setImageURI(EditPhotoModel.uriToEdited)
    }

    /**
     * Results other than RESULT_OK are ignored, and so are request codes other than the two below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10 -> {
                    EditPhotoModel.uriToEdited = intent.data
                    binding.photoViewForEdit.setImageURI(intent.data)
                }
                // The cropped image's URI is passed to ActionUpdatePhotoEdited and also shown
                // right away in the view.
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    val result = CropImage.getActivityResult(data)
                    val uri = result.uri

                    ActionUpdatePhotoEdited(this, uri).execute()
                    binding.photoViewForEdit.setImageURI(result.uri)
                }
            }
        }
    }

    /**
     * The binding must be inflated before initComponentAndEditPhotoModel runs, because that method
     * sets the image on the bound view.
     */
    override fun onCreateBusiness(savedInstanceState: Bundle?) {
        binding = ActivityEditPhotoViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        imageService = ImageService(this)
        uMovUtils = UMovUtils(this)
        initComponentAndEditPhotoModel()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_activity_edit_photo_view, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Cropping always starts from the file at the stored path, not from uriToEdited.
            R.id.menu_item_crop -> {
                CropImage.activity(getUriByImage(this, EditPhotoModel.pathToPhoto))
                    .setMultiTouchEnabled(false)
                    .start(this)
            }
            R.id.menu_item_draw -> {
                startActivityForResult(
                    Intent(this, ActivityDrawEditPhoto::class.java),
                    10)
                this.finish()
            }
            R.id.menu_item_confirm_edit_photo -> {
                ActionConfirmPhotoEdition(this).execute()
                this.finish()
            }
            else -> {}
        }
        return true
    }

    /**
     * The crop, draw and confirm items are made visible each time the menu is prepared.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu!!.findItem(R.id.menu_item_crop).isVisible = true
        menu.findItem(R.id.menu_item_draw).isVisible = true
        menu.findItem(R.id.menu_item_confirm_edit_photo).isVisible = true
        return true
    }

    companion object {
        /**
         * Wraps the path in a File and turns it into a Uri through a new UMovUtils built for the
         * given context.
         */
        fun getUriByImage(context: Context, pathToPhoto: String): Uri {
            val photoToEdit = File(pathToPhoto)
            return UMovUtils(context).getUriForFile(context, photoToEdit)
        }
    }
}
