/*
 * Wraps one Android view in a PDFView so PDF pages can be built from horizontal or vertical
 * LinearLayout containers, images, one-pixel divider lines and black text. The kind field is fixed
 * at construction, and getView uses it to decide how to cast the stored view before returning it.
 * appendChild and appendToContainer fill containers: each puts the child's view into the layout,
 * registers the child with attach, and returns this so calls can be chained.
 */
package com.belnolor.coins.features.pdfCreator

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tech.okcredit.create_pdf.views.basic.PDFView

open class LayoutBlock : PDFView {

    // Selects which kind of widget this block wraps
    val kind: Int

    constructor() : super() {
        kind = 0
    }

    /**
     * Kinds 1, 2 and 4 return the stored view after a cast, and kind 5 goes through getLayout.
     * Kinds 0 and 3, and any other value, fall back to super.getView().
     */
    override fun getView(): View {
        return when (kind) {
            0 -> super.getView()
            1 -> (view as LinearLayout)
            2 -> (view as ImageView)
            4 -> (view as TextView)
            5 -> getLayout()
            else -> super.getView()
        }
    }

    /**
     * Throws ClassCastException when this block wraps an image, a divider or text rather than a
     * LinearLayout. The child's view is added before attach is called.
     */
    fun appendChild(c: PDFView): LayoutBlock {
        ((view) as LinearLayout).addView(c.getView())
        this.attach(c)
        return this
    }

    fun appendToContainer(c: PDFView): LayoutBlock {
        getLayout().addView(c.getView())
        this.attach(c)
        return this
    }

    fun getLayout(): LinearLayout {
        return (view as LinearLayout)
    }

    fun applyParams(params: LinearLayout.LayoutParams) {
        super.setLayoutParams(params)
    }

    /**
     * Forwards to super.setLayoutParams exactly as applyParams does.
     */
    fun applyParamsSecond(params: LinearLayout.LayoutParams) {
        super.setLayoutParams(params)
    }

    fun applyParamsThird(params: LinearLayout.LayoutParams) {
        super.setLayoutParams(params)
    }

    /**
     * Works only for text blocks (kind 4). Any other kind fails the TextView cast.
     */
    fun setText(s: String) {
        ((view) as TextView).text = s
    }

    // type 2: image, 3: divider line, 5: vertical container, otherwise horizontal container
    constructor(context: Context?, type: Int, marker: Byte) {
        kind = type
        when (type) {
            2 -> {
                val i = ImageView(context)
                i.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f))
                view = i
            }

            3 -> {
                val v = View(context)
                // A full-width line exactly 1 px tall.
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                v.setPadding(0, 5, 0, 5)
                v.setLayoutParams(lp)
                view = v
            }

            5 -> {
                val l = LinearLayout(context)
                l.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                l.orientation = LinearLayout.VERTICAL
                view = l
            }

            else -> {
                // Any type other than 2, 3 or 5, including 0 and 1, builds a full-width horizontal
                // row that wraps its height.
                val l = LinearLayout(context)
                l.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                l.orientation = LinearLayout.HORIZONTAL
                view = l
            }
        }
    }

    // Text block; sizeLevel 1..6 maps to a pixel text size from largest to smallest
    constructor(context: Context?, sizeLevel: Int) : super() {
        kind = 4
        val tv = TextView(context)
        tv.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f))
        tv.setTextColor(Color.BLACK)
        // For example, level 4 gives 16 px. A level outside 1..6 throws NullPointerException
        // before any view is stored.
        val sp = when (sizeLevel) {
            1 -> 32f
            2 -> 24f
            3 -> 20f
            4 -> 16f
            5 -> 12f
            6 -> 10f
            else -> throw NullPointerException()
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp)
        view = tv
    }
}
