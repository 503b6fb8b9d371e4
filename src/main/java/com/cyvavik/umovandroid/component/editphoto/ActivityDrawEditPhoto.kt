/*
 * onCreateBusiness loads the photo into the signature pad and then applies the stored pen colour
 * and dash widths. The menu toggles the dash panel, opens a colour dialog or confirms the drawing.
 * Confirming writes the pad's bitmap to the media store and runs ActionUpdatePhotoEditedByDraw
 * with the new uri. Back skips the drawing and reopens the edit view with
 * EditPhotoModel.uriToEdited. Colour and dash choices are saved through AppRuntime as soon as they
 * are made.
 */
package com.cyvavik.umovandroid.component.editphoto

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.cyvavik.pesquiseja.R
import com.cyvavik.umovandroid.databinding.ActivityDrawEditPhotoBinding
import com.cyvavik.umovandroid.service.LanguageService
import com.cyvavik.umovandroid.type.DashTypeOfDrawFieldType
import com.cyvavik.umovandroid.util.AppRuntime
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity
import k2.c_2
import l2.b_2
import java.io.ByteArrayOutputStream

/**
 * Draws over the photo at EditPhotoModel.pathToPhoto. Pen colour and dash type are kept
 * in AppRuntime, so they carry over to the next opening.
 */
class ActivityDrawEditPhoto : TTActionBarActivity() {
    /**
     * Assigned in onCreateBusiness; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityDrawEditPhotoBinding
    /**
     * Must be created before the configure methods run, because both read from it.
     */
    lateinit var appRuntime: AppRuntime

    /**
     * The colour is stored as a Long and narrowed back with toInt. An opaque colour such as
     * 0xFFFF0000 is the Int -65536, is stored as -65536L and comes back as -65536.
     */
    private fun configureColorInSignaturePad() {
        if (isColorSelectedInSharedPreferences()) binding.signaturePadDrawEditPhoto.setPenColor(appRuntime.getColorSelectedInDrawEditPhotoView().toInt())
    }

    private fun configureDashTypeInSignaturePad() {
        // A stored value of zero or less leaves the pad's default widths. A positive value that
        // matches none of the three types also changes nothing.
        if (appRuntime.getDashTypeSelectedInDrawEditPhotoView() > 0) {
            if (appRuntime.getDashTypeSelectedInDrawEditPhotoView() == DashTypeOfDrawFieldType.THICK.type) {
                binding.signaturePadDrawEditPhoto.setMinWidth(DashTypeOfDrawFieldType.THICK.minWidth)
                binding.signaturePadDrawEditPhoto.setMaxWidth(DashTypeOfDrawFieldType.THICK.maxWidth)
            } else if (appRuntime.getDashTypeSelectedInDrawEditPhotoView() == DashTypeOfDrawFieldType.MEDIUM.type) {
                binding.signaturePadDrawEditPhoto.setMinWidth(DashTypeOfDrawFieldType.MEDIUM.minWidth)
                binding.signaturePadDrawEditPhoto.setMaxWidth(DashTypeOfDrawFieldType.MEDIUM.maxWidth)
            } else if (appRuntime.getDashTypeSelectedInDrawEditPhotoView() == DashTypeOfDrawFieldType.THIN.type) {
                binding.signaturePadDrawEditPhoto.setMinWidth(DashTypeOfDrawFieldType.THIN.minWidth)
                binding.signaturePadDrawEditPhoto.setMaxWidth(DashTypeOfDrawFieldType.THIN.maxWidth)
            }
        }
    }

    private fun manageColorPicker() {
        // The colour chosen on confirm goes through updateColorInSignaturePad, so it reaches the
        // pad and is also saved; the cancel callback does nothing. The button labels come from
        // LanguageService keys.
        b_2.l(this).g(appRuntime.getColorSelectedInDrawEditPhotoView().toInt())
            .k(c_2.c_3.CIRCLE)
            .c(4)
            .j(LanguageService.getValue(this, "general.ok")) { dialog, selectedColor, allColors -> updateColorInSignaturePad(selectedColor) }
            .i(LanguageService.getValue(this, "general.cancel")) { dialog, allColors -> }
            .b()
            .show()
    }

    private fun manageDashType() {
        // Toggles the dash panel; a dash choice hides it again.
        binding.dashType.visibility = if (binding.dashType.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun isColorSelectedInSharedPreferences(): Boolean {
        // Any nonzero value counts as a stored colour. Negative values must pass, because colours
        // with the top alpha bit set are negative as Int.
        return appRuntime.getColorSelectedInDrawEditPhotoView() > 0 || appRuntime.getColorSelectedInDrawEditPhotoView() < 0
    }

    override fun onBackPressed() {
        val instance = EditPhotoModel
        val imageUri = instance.uriToEdited
        // super.onBackPressed is not called; the edit view is reopened instead. The !! throws if
        // the model has no uri.
        startActivityForResult(instance.getIntentForActivityEditPhotoViewWhenOnActivityDrawEditPhoto(this, imageUri!!), 10)
        finish()
    }

    fun onClickDashMediumType(view: View) {
        // Each dash click applies the widths, saves the type and closes the panel.
        setMinAndMaxDashBy(DashTypeOfDrawFieldType.MEDIUM)
        binding.dashType.visibility = View.GONE
    }

    fun onClickDashThickType(view: View) {
        setMinAndMaxDashBy(DashTypeOfDrawFieldType.THICK)
        binding.dashType.visibility = View.GONE
    }

    fun onClickDashThinType(view: View) {
        setMinAndMaxDashBy(DashTypeOfDrawFieldType.THIN)
        binding.dashType.visibility = View.GONE
    }

    public override fun onCreateBusiness(savedInstanceState: Bundle?) {
        binding = ActivityDrawEditPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Created before the configure calls below, which read the stored colour and dash type
        // from it.
        appRuntime = AppRuntime(this)
        // The bitmap is read from the uri that ActivityEditPhotoView.getUriByImage builds for
        // EditPhotoModel.pathToPhoto.
        binding.signaturePadDrawEditPhoto.setSignatureBitmap(
            MediaStore.Images.Media.getBitmap(
                contentResolver,
                ActivityEditPhotoView.getUriByImage(this, EditPhotoModel.pathToPhoto)
            )
        )
        configureColorInSignaturePad()
        configureDashTypeInSignaturePad()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_activity_draw_edit_photo, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Returns true for every item, including ids not handled here.
        when (id) {
            R.id.menu_item_settings_color -> {
                // Hides the dash panel so it does not stay open behind the colour dialog.
                binding.dashType.visibility = View.GONE
                manageColorPicker()
            }
            R.id.menu_item_confirm_draw -> {
                val confirmedSignature = binding.signaturePadDrawEditPhoto.getTransparentSignatureBitmap(true)
                val imageUri = getImageUri(confirmedSignature)
                // The action reopens the edit view and finishes this activity.
                val actionUpdatePhotoEditedByDraw = ActionUpdatePhotoEditedByDraw(this, imageUri)
                actionUpdatePhotoEditedByDraw.execute()
            }
            R.id.menu_item_settings_dash -> manageDashType()
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Forces both items visible each time the menu is prepared; the dash item keeps its
        // declared state.
        menu.findItem(R.id.menu_item_settings_color).isVisible = true
        menu.findItem(R.id.menu_item_confirm_draw).isVisible = true
        return true
    }

    fun setMinAndMaxDashBy(dashDrawType: DashTypeOfDrawFieldType) {
        binding.signaturePadDrawEditPhoto.setMinWidth(dashDrawType.minWidth)
        binding.signaturePadDrawEditPhoto.setMaxWidth(dashDrawType.maxWidth)
        // Saving the type lets configureDashTypeInSignaturePad restore the same widths the next
        // time the activity opens.
        appRuntime.setDashTypeSelectedInDrawEditPhotoView(dashDrawType.type)
    }

    private fun updateColorInSignaturePad(selectedColor: Int) {
        binding.signaturePadDrawEditPhoto.setPenColor(selectedColor)
        // Saved as a Long; configureColorInSignaturePad narrows it back with toInt.
        appRuntime.setColorSelectedInDrawEditPhotoView(selectedColor.toLong())
    }

    fun getImageUri(photoToDraw: Bitmap): Uri {
        // Stores the drawing in the media store and returns its uri
        val bytes = ByteArrayOutputStream()
        photoToDraw.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // Each confirm inserts a new image into the shared media store, so confirming twice
        // creates two entries.
        val drawedPhotoUri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, photoToDraw, "", null))
        return drawedPhotoUri
    }
}
