/*
 * Watches layouts of the activity's content view to detect the soft keyboard closing. When that
 * happens, it asks the RecyclerView to lay out again and redraw its item decorations. register and
 * unregister resolve the activity through requireActivity, so both need the fragment attached.
 * Because the same listener instance is reused, unregister can remove it.
 */
package com.belnolor.coins.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

class KeyboardVisibilityHelper(
    private val fragment: Fragment,
    private val recyclerView: RecyclerView
) {
    private var wasKeyboardVisible = false
    private val rect = Rect()

    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val rootView = fragment.requireActivity().findViewById<View>(android.R.id.content)
        rootView.getWindowVisibleDisplayFrame(rect)

        val screenHeight = rootView.rootView.height
        val keypadHeight = screenHeight - rect.bottom
        // For example, with a 2000px root and rect.bottom at 1200, 800 is above 300, so the
        // keyboard counts as open; a 100px navigation bar stays below the threshold.
        val isKeyboardVisible = keypadHeight > screenHeight * 0.15

        if (!isKeyboardVisible && wasKeyboardVisible) {
            // Posting defers the work until after the current layout pass.
            recyclerView.post {
                recyclerView.requestLayout()
                recyclerView.invalidateItemDecorations()
            }
        }

        wasKeyboardVisible = isKeyboardVisible
    }

    fun register() {
        val rootView = fragment.requireActivity().findViewById<View>(android.R.id.content)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun unregister() {
        val rootView = fragment.requireActivity().findViewById<View>(android.R.id.content)
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
