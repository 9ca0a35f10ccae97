/*
 * Attaches a scroll listener to a list that closes the on-screen keyboard when the user begins to
 * drag it.
 */
package com.belnolor.coins.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView

object KeyboardUtils {

    /** Hides the soft keyboard as soon as the user starts dragging the list. */
    @JvmStatic
    fun hideKeyboardOnScroll(recyclerView: RecyclerView, activity: Activity) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only the start of a finger drag counts, so settling after a fling or going idle
                // leaves the keyboard as it is.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The listener keeps a reference to the activity for as long as it stays
                    // registered on the list.
                    imm.hideSoftInputFromWindow(recyclerView.windowToken, 0)
                }
            }
        })
    }
}
