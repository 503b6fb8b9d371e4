/*
 * A freehand drawing surface: touch moves are drawn as black strokes into an off-screen RGB_565
 * bitmap, and onDraw copies that bitmap to the screen. onSizeChanged must run before anything
 * else, because it creates the bitmap and canvas that clearing, drawing and cropping use. Each
 * touch widens a bounding box of touched points, and getBitmap crops to it. Optional text is
 * written at the top, and strokes are kept below it.
 */
package com.cyvavik.umovandroid.view.draw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import com.cyvavik.umovandroid.service.MediaHistoricalService

class DrawView(context: Context, private val textToDrawOnCanvas: String) : View(context) {
    private lateinit var paint: Paint
    private lateinit var canvas: Canvas
    private lateinit var bitmap: Bitmap

    private var firstXPixel = -1
    private var firstYPixel = -1

    private var lastXPixel = -1
    private var lastYPixel = -1

    /**
     * Bottom of the written text plus a 30px margin; it stays -1 without text, so then every
     * non-negative y passes drawIsNotOverTheText.
     */
    private var lastYDrawnByText = -1f

    /**
     * A value of -1 means the next point starts a new stroke; it is set on ACTION_DOWN and
     * ACTION_UP.
     */
    private var lastX = -2f
    private var lastY = -2f

    init {
        createAndConfigurePaint()
    }

    private fun clearXAndYPoints() {
        firstXPixel = -1
        firstYPixel = -1
        lastXPixel = -1
        lastYPixel = -1
    }

    private fun createAndConfigurePaint() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 10f }
        paint.let {
            it.textSize = 30f
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
            it.style = Paint.Style.STROKE
        }
    }

    /**
     * With text ending at 100, the limit is 130: y=141 is drawn, y=140 is not.
     */
    private fun drawIsNotOverTheText(y: Float) = y - 10 > lastYDrawnByText

    private fun drawPoint(pointX: Float, pointY: Float) {
        if (drawIsNotOverTheText(pointY)) {
            paint.color = Color.BLACK
            // Joining to the previous point keeps fast moves continuous; the first point of a
            // stroke becomes a dot.
            if (lastX != -1f && lastY != -1f) {
                canvas.drawLine(lastX, lastY, pointX, pointY, paint)
            } else {
                canvas.drawPoint(pointX, pointY, paint)
            }
        }

        // Updated even when the point was skipped, so a line resumes from the last point seen.
        lastX = pointX
        lastY = pointY
    }

    private fun drawTextOnCanvas() {
        if (!TextUtils.isEmpty(textToDrawOnCanvas)) {
            val context = context
            val mediaHistoricalService = MediaHistoricalService(context)
            val textHeight =
                mediaHistoricalService.writeTextOverCanvas(textToDrawOnCanvas, canvas, Color.BLACK, false)
            lastYDrawnByText = textHeight.toFloat()
            lastYDrawnByText += 30
            canvas = Canvas(bitmap)
        }
    }

    private fun setFirstXandYPixels(x: Float, y: Float) {
        // A value of -1 means unset, so the first touch always initialises the minimum.
        if (firstXPixel == -1 || firstXPixel > x) {
            firstXPixel = x.toInt()
        }

        if (firstYPixel == -1 || firstYPixel > y) {
            firstYPixel = y.toInt()
        }
    }

    private fun setLastXandYPixels(x: Float, y: Float) {
        if (lastXPixel == -1 || lastXPixel < x) {
            lastXPixel = x.toInt()
        }

        if (lastYPixel == -1 || lastYPixel < y) {
            lastYPixel = y.toInt()
        }
    }

    private fun trimCanvas(): Bitmap {
        // With text, the whole bitmap is kept so the text is never cropped away.
        if (!TextUtils.isEmpty(textToDrawOnCanvas)) {
            firstXPixel = 0
            firstYPixel = 0
            lastXPixel = bitmap.width
            lastYPixel = bitmap.height
        }

        if (firstXPixel < 0) {
            firstXPixel = 0
        }
        if (firstYPixel < 0) {
            firstYPixel = 0
        }
        // The crop gets a 1px margin left and top and 2px right and bottom, clamped to the bitmap;
        // touches from x=50 to 200 on a 300-wide bitmap give x 49 to 202, width 153.
        if (firstXPixel > 0) {
            firstXPixel--
        }
        if (firstYPixel > 0) {
            firstYPixel--
        }
        if (lastXPixel + 2 > bitmap.width) {
            lastXPixel = bitmap.width
        } else {
            lastXPixel += 2
        }
        if (lastYPixel + 2 > bitmap.height) {
            lastYPixel = bitmap.height
        } else {
            lastYPixel += 2
        }
        // With no touches the bounds become 0 to 1, a 1x1 crop at the origin.
        return Bitmap.createBitmap(
            bitmap,
            firstXPixel,
            firstYPixel,
            lastXPixel - firstXPixel,
            lastYPixel - firstYPixel
        )
    }

    fun clear() {
        clearXAndYPoints()
        // drawPaint fills the whole canvas, whatever the stroke style.
        paint.color = Color.WHITE
        canvas.drawPaint(paint)
        drawTextOnCanvas()
    }

    fun getBitmap() = trimCanvas()

    override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        // Invalidating on each draw redraws continuously, so touch handling never has to request a
        // redraw.
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A new bitmap on every size change discards earlier strokes.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        canvas = Canvas(bitmap)
        clear()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x
        val y = event.y
        // Bounds use only the current coordinates, not the batched historical ones.
        setFirstXandYPixels(x, y)
        setLastXandYPixels(x, y)

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            lastX = -1f
            lastY = -1f
        }

        if (action == MotionEvent.ACTION_MOVE) {
            // Samples batched since the last event are drawn in order before the current point.
            for (i in 0 until event.historySize) {
                val pointX = event.getHistoricalX(i)
                val pointY = event.getHistoricalY(i)
                drawPoint(pointX, pointY)
            }
            drawPoint(x, y)
        }
        // Consuming every event keeps MOVE and UP events coming to this view.
        return true
    }
}
