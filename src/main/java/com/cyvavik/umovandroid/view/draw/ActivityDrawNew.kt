/*
 * Lets the user draw a signature or sketch for one field on a SignaturePad, optionally with a text
 * shown above the pad, and passes the resulting image to ActionActivityDrawSave. The stroke width
 * comes from the dash type stored in MobileParameters. The three floating buttons change that
 * type, persist it and reapply it to the pad. The pad's listener keeps screenTouched in step with
 * whether anything has been drawn, and getBitmap reads that flag to choose between returning null
 * and building a white-backed bitmap. When text is present, the saved image places the wrapped
 * text above the signature in a single bitmap.
 */
package com.cyvavik.umovandroid.view.draw

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.github.gcacace.signaturepad.views.SignaturePad
import com.cyvavik.pesquiseja.R
import com.cyvavik.umovandroid.action.ActionActivityDrawSave
import com.cyvavik.umovandroid.action.ActionBack
import com.cyvavik.umovandroid.databinding.ActivityDrawNewBinding
import com.cyvavik.umovandroid.model.FeatureToggle
import com.cyvavik.umovandroid.model.MobileParameters
import com.cyvavik.umovandroid.service.CustomThemeService
import com.cyvavik.umovandroid.service.FeatureToggleService
import com.cyvavik.umovandroid.service.LanguageService
import com.cyvavik.umovandroid.service.ServiceProvider
import com.cyvavik.umovandroid.type.DashTypeOfDrawFieldType
import com.cyvavik.umovandroid.view.ProcessingDialog
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity

class ActivityDrawNew : TTActionBarActivity() {

    companion object {
        /**
         * Positions passed to Menu.getItem, which indexes by order, so they must match the item
         * order in menu_activity_draw_new.
         */
        private const val MENU_DELETE_DRAW = 0
        private const val MENU_SAVE_DRAW = 1
        /**
         * Intent extra keys. A missing field id reads as 0, and a missing or empty text leaves the
         * text view hidden.
         */
        val INTENT_FIELD_ID = "FIELD_ID"
        val INTENT_TEXT_TO_DRAW_ON_CANVAS = "TEXT_TO_DRAW_ON_CANVAS"
    }

    private lateinit var binding: ActivityDrawNewBinding
    private var texToDrawOnCanvas: String? = null
    private var fieldId = 0L
    private lateinit var mobileParameters: MobileParameters
    private lateinit var featureToggle: FeatureToggle
    private var processingDialog: ProcessingDialog? = null
    /**
     * Becomes true once a stroke starts and false again after the pad is cleared. While it is
     * false, getBitmap returns null without reading the pad.
     */
    private var screenTouched = false

    override fun onCreateBusiness(savedInstanceState: Bundle?) {
        binding = ActivityDrawNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setBackAction(ActionBack(this))
        fieldId = intent.getLongExtra(INTENT_FIELD_ID, 0)
        texToDrawOnCanvas = intent.getStringExtra(INTENT_TEXT_TO_DRAW_ON_CANVAS)
        // mobileParameters must be loaded before configureCanvasAndSignaturePad reads the dash
        // size from it, or the lateinit field would throw. featureToggle must likewise be set
        // before any crop decision reads it.
        mobileParameters = mobileParametersService.getMobileParameters()
        val featureToggleService = FeatureToggleService(this)
        featureToggle = featureToggleService.getFeatureToggle()
        // Landscape is forced only when the toggle is on; otherwise requestedOrientation is not
        // changed here.
        if (featureToggle.isEnableOpenSignatureFieldOnLandscapeMode) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        configureCanvasAndSignaturePad()
        configureFloatingActionMenuAndFloatingActionItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a processing dialog that is still showing so it does not outlive the
        // activity's window.
        dismissDialog()
    }

    private fun dismissDialog() {
        processingDialog?.apply { if (isShowing) dismiss() }
    }

    private fun configureCanvasAndSignaturePad() {
        if (hasTexToDrawOnCanvas()) {
            binding.textOnExpressionValue.visibility = View.VISIBLE
            binding.textOnExpressionValue.text = texToDrawOnCanvas
        }
        createAndRefreshSignaturePad()
    }

    private fun hasTexToDrawOnCanvas(): Boolean {
        return !TextUtils.isEmpty(texToDrawOnCanvas)
    }

    private fun configureFloatingActionMenuAndFloatingActionItems() {
        binding.fabTypeDashThin.apply {
            setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup("icon_dashthin"))
            setOnClickListener(selectDashThinOfDraw())
        }
        binding.fabTypeDashMedium.apply {
            setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup("icon_dashmedium"))
            setOnClickListener(selectDashMediumOfDraw())
        }
        binding.fabTypeDashThick.apply {
            setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup("icon_dashthick"))
            setOnClickListener(selectDashThickOfDraw())
        }
    }

    /**
     * Each dash button closes the floating menu, stores the chosen width type, persists it through
     * mobileParametersService so getMobileParameters can read it back, and then reapplies the
     * widths to the pad.
     */
    private fun selectDashThinOfDraw(): View.OnClickListener {
        return View.OnClickListener {
            binding.fabTypeMenuDash.close(true)
            mobileParameters.sizeDashTypeOfDrawField =
                DashTypeOfDrawFieldType.THIN.type
            mobileParametersService.update(mobileParameters)
            createAndRefreshSignaturePad()
        }
    }

    private fun selectDashMediumOfDraw(): View.OnClickListener {
        return View.OnClickListener {
            binding.fabTypeMenuDash.close(true)
            mobileParameters.sizeDashTypeOfDrawField =
                DashTypeOfDrawFieldType.MEDIUM.type
            mobileParametersService.update(mobileParameters)
            createAndRefreshSignaturePad()
        }
    }

    private fun selectDashThickOfDraw(): View.OnClickListener {
        return View.OnClickListener {
            binding.fabTypeMenuDash.close(true)
            mobileParameters.sizeDashTypeOfDrawField =
                DashTypeOfDrawFieldType.THICK.type
            mobileParametersService.update(mobileParameters)
            createAndRefreshSignaturePad()
        }
    }

    /**
     * Resolves the stored dash type to its min and max stroke widths and reinstalls the signed
     * listener. It runs at startup and after every dash change.
     */
    private fun createAndRefreshSignaturePad() {
        binding.signaturePad.visibility = View.VISIBLE
        binding.signaturePad.setMinWidth(
            DashTypeOfDrawFieldType.getDashTypeOfDrawFieldTypeByType(mobileParameters.sizeDashTypeOfDrawField)
                .minWidth.toFloat()
        )
        binding.signaturePad.setMaxWidth(
            DashTypeOfDrawFieldType.getDashTypeOfDrawFieldTypeByType(mobileParameters.sizeDashTypeOfDrawField)
                .maxWidth.toFloat()
        )
        binding.signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {
                screenTouched = true
            }

            override fun onSigned() {}
            override fun onClear() {
                screenTouched = false
            }
        })
    }

    /**
     * Returns null when nothing was drawn. Otherwise it shows the processing dialog and builds the
     * image with or without the text header.
     */
    fun getBitmap(): Bitmap? {
        return if (screenTouched) {
            showProcessingDialog()
            if (hasTexToDrawOnCanvas()) return getBitmapWithValueFormula()
            getBitmapWithoutValueFormula()
        } else {
            null
        }
    }

    private fun showProcessingDialog() {
        processingDialog = ProcessingDialog(this)
        processingDialog!!.setMode(5)
        processingDialog!!.show()
    }

    private fun getBitmapWithoutValueFormula(): Bitmap? {
        val bitmapTemp =
            binding.signaturePad.getTransparentSignatureBitmap(isCropBitmapWhenHasTextValueAndDisableCropActive())
        if (bitmapTemp == null) {
            // Nothing usable was drawn: save the field without a drawing
            screenTouched = false
            // screenTouched is cleared first so that the nested getBitmap call returns null at
            // once instead of reaching the pad again.
            dismissDialog()
            ActionActivityDrawSave(this, getBitmap(), fieldId, false, false).execute()
            return null
        }
        // Copies the transparent signature onto an opaque white bitmap of the same size, so
        // transparent pixels come out white in the saved image.
        val bitmap = Bitmap.createBitmap(
            bitmapTemp.width,
            bitmapTemp.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmapTemp, 0f, 0f, null)
        return bitmap
    }

    private fun getBitmapWithValueFormula(): Bitmap? {
        val bitmapTemp =
            binding.signaturePad.getTransparentSignatureBitmap(isCropBitmapWhenHasTextValueAndDisableCropActive())
        if (bitmapTemp == null) {
            // Nothing usable was drawn: save the field without a drawing
            screenTouched = false
            dismissDialog()
            ActionActivityDrawSave(this, getBitmap(), fieldId, false, false).execute()
            return null
        }
        val paint = TextPaint()
        paint.isAntiAlias = true
        paint.textSize = resources.getDimension(R.dimen.font_size)
        paint.color = Color.BLACK
        // Text width is estimated as half the font's pixel size per character. For example, 40
        // characters at 32 px give 640 px, so a 500 px signature widens the bitmap to 640.
        val heightTextExpression = resources.getDimensionPixelSize(R.dimen.font_size)
        val widthForCreateBitmap = getWidthForCreateBitmap(
            bitmapTemp.width,
            binding.textOnExpressionValue.text.length * heightTextExpression / 2
        )
        // Wraps the text to the bitmap width; the layout's height sets how far down the signature
        // is drawn.
        val staticLayout = StaticLayout(
            binding.textOnExpressionValue.text.toString(),
            paint,
            widthForCreateBitmap,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )
        // Height is the signature plus the text. For example, a 300 px signature under an 80 px
        // two-line layout gives 380 px.
        val bitmap = Bitmap.createBitmap(
            widthForCreateBitmap,
            bitmapTemp.height + staticLayout.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        staticLayout.draw(canvas)
        // Drawn below the text layout so the two never overlap.
        canvas.drawBitmap(bitmapTemp, 0f, staticLayout.height.toFloat(), paint)
        return bitmap
    }

    /**
     * Returns the larger of the two widths, so neither the signature nor the estimated text line
     * is clipped. When the widths are equal, the signature width is returned.
     */
    private fun getWidthForCreateBitmap(
        bitmapSignWidth: Int,
        textExpressionWidth: Int
    ): Int {
        return if (bitmapSignWidth < textExpressionWidth) {
            textExpressionWidth
        } else {
            bitmapSignWidth
        }
    }

    /**
     * Crop is requested whenever there is no text. With text, it is requested only while
     * isDisableCropFromDrawField is off, so text plus that toggle yields false and the pad bitmap
     * is requested uncropped.
     */
    fun isCropBitmapWhenHasTextValueAndDisableCropActive(): Boolean {
        return if (!hasTexToDrawOnCanvas()) true else (!hasTexToDrawOnCanvas()
                || !featureToggle.isDisableCropFromDrawField)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_draw_new, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            R.id.deleteDraw -> {
                // Clearing the pad triggers the listener's onClear, which sets screenTouched back
                // to false.
                binding.signaturePad.clear()
            }
            R.id.saveDraw -> {
                // Disables the save item so a second tap cannot start another save. getBitmap is
                // evaluated before screenTouched among the arguments, so the last argument
                // reflects any reset done inside getBitmap.
                item.isEnabled = false
                ActionActivityDrawSave(this, getBitmap(), fieldId, false, screenTouched).execute()
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Titles come from LanguageService keys tinted with the theme's primary colour, and icons
        // come from the theme's button icon group.
        menu.getItem(MENU_DELETE_DRAW)
            .setTitle(
                customThemeService.getTextWithThemePrimaryColor(
                    LanguageService.getValue(this, "general.clear")
                )
            )
        menu.getItem(MENU_DELETE_DRAW).setIcon(
            ServiceProvider(this)
                .getService(CustomThemeService::class.java)
                .getDrawableIdByButtonsIconsGroup("icon_trash")
        )
        menu.getItem(MENU_SAVE_DRAW)
            .setTitle(
                customThemeService.getTextWithThemePrimaryColor(
                    LanguageService.getValue(this, "general.OK")
                )
            )
        menu.getItem(MENU_SAVE_DRAW).setIcon(
            ServiceProvider(this)
                .getService(CustomThemeService::class.java)
                .getDrawableIdByButtonsIconsGroup("icon_check")
        )
        return true
    }
}
