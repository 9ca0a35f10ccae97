/*
 * Draws a one-time diagonal shine across an image. Nothing extra is drawn for the first five
 * seconds after the view is constructed. After that, each frame shifts a three-stop linear
 * gradient a little further and wobbles its width, until the band has crossed the whole view.
 * onSizeChanged builds the gradient from the current size, and onDraw only animates once that
 * gradient exists, so no shine appears before the first layout.
 */
package com.belnolor.coins.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.sin

class ShineImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var gradient: LinearGradient? = null
    private val gradientMatrix = Matrix()

    private var translate = 0f

    private var shineWidth: Float = 0f
    private val animStep = 30f

    private val delayMillis = 5000L
    private var startTime = 0L

    private var shineDone = false

    init {
        // startTime is taken at construction, so the five-second wait counts from when the view is
        // inflated, not from when it first draws.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        startTime = System.currentTimeMillis()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val elapsed = System.currentTimeMillis() - startTime
        // While waiting, the view asks for another draw about every 16 ms, so the shine starts
        // close to the five-second mark.
        if (elapsed < delayMillis) {
            postInvalidateDelayed(16)
            return
        }

        if (!shineDone && gradient != null) {
            // The sine of translate/50 scaled by 0.3 keeps scaleX between 0.7 and 1.3, so the band
            // widens and narrows as it moves.
            val angle = sin((translate / 50f).toDouble()).toFloat() * 0.3f
            val scaleX = 1f + angle

            // Equal positive x and negative y shifts move the band right and up; the scale is
            // applied after the shift and is centred on the view.
            gradientMatrix.setTranslate(translate, -translate)
            gradientMatrix.postScale(scaleX, 1f, width / 2f, height / 2f)
            gradient!!.setLocalMatrix(gradientMatrix)

            paint.shader = gradient
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

            translate += animStep

            // The band must travel width plus height to fully leave. With a width of 200 and a
            // height of 100, translate reaches 330 after 11 frames, which is past 300, so the
            // animation ends and no further frames are requested.
            if (translate > width + height) {
                shineDone = true
            } else {
                postInvalidateDelayed(16)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shineWidth = width / 5f

        // The gradient runs from (-shineWidth, height) to the origin, which gives a diagonal band
        // a fifth of the width across. CLAMP with transparent end colours leaves everything
        // outside the band untouched.
        gradient = LinearGradient(
            -shineWidth, height.toFloat(),
            0f, 0f,
            intArrayOf(Color.TRANSPARENT, Color.parseColor("#80FFFFFF"), Color.TRANSPARENT),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        paint.shader = gradient
    }

}
