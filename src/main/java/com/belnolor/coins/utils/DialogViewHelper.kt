package com.belnolor.coins.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

object DialogViewHelper {

    /** Puts a dialog's input view in a frame with the side margins of the dialog's text. */
    @JvmStatic
    fun wrapWithDialogMargins(context: Context, view: View): FrameLayout {
        val margin = (24 * context.resources.displayMetrics.density).toInt()
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(margin, margin / 3, margin, 0)
        return FrameLayout(context).apply { addView(view, params) }
    }
}
