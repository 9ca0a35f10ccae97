/*
 * Adds system bar insets, and the keyboard inset at the bottom, to a view's padding or bottom
 * margin through window-insets listeners, always measured from the values the view had when the
 * call was made. The InsetsHelper object only forwards to these extensions with fixed flags. A
 * view keeps one insets listener through ViewCompat, so a later call on the same view replaces the
 * earlier rule. Every listener returns the insets unchanged, so child views still receive them.
 */
package com.belnolor.coins.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Toolbar
import androidx.annotation.AttrRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.appcompat.R
import com.google.android.material.appbar.AppBarLayout

// Inset extensions for a standard app

fun View.applyAnimToolbarInsets() {
    // Padding is captured once, so each dispatch adds to the same base: top 8px plus a 24px status
    // bar gives 32px every time, not a growing value.
    val initialPadding = recordInitialPadding()
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updatePadding(
            initialPadding.left,
            initialPadding.top + systemBars.top,
            initialPadding.right,
            initialPadding.bottom
        )
        insets
    }
}

private fun View.recordInitialPadding() = InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

/**
 * The margin does not depend on the insets; for example margin 16 and banner 50 give 66 on every
 * dispatch.
 */
fun View.applyFabWithBanner(margin: Int, bannerHeight: Int) {
    // Views without margin layout params are left untouched.
    val lp = layoutParams as? MarginLayoutParams ?: return
    lp.bottomMargin = margin + bannerHeight
    layoutParams = lp
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, newInsets ->
        lp.bottomMargin = margin + bannerHeight
        v.layoutParams = lp
        newInsets
    }
    // Requests a dispatch so the listener runs even if insets were already delivered.
    ViewCompat.requestApplyInsets(this)
}

fun View.applySystemBarsInsets(
    top: Boolean = false, bottom: Boolean = false, start: Boolean = false, end: Boolean = false
) {
    val initialPadding = recordInitialPadding()
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeBars = insets.getInsets(WindowInsetsCompat.Type.ime())
        // Uses the larger inset, so with a 300px keyboard over a 48px navigation bar the padding
        // grows by 300, not 348.
        val bottomInset = maxOf(systemBars.bottom, imeBars.bottom)
        v.updatePadding(
            initialPadding.left + if (start) systemBars.left else 0,
            initialPadding.top + if (top) systemBars.top else 0,
            initialPadding.right + if (end) systemBars.right else 0,
            initialPadding.bottom + if (bottom) bottomInset else 0
        )
        // A top inset also paints the bar with the theme's colorPrimary.
        if (top) {
            val primaryColor = context.getThemeColor(R.attr.colorPrimary)
            if (v is AppBarLayout) {
                v.setBackgroundColor(primaryColor)
                // Lift-on-scroll, elevation and its state animator are all turned off so the bar
                // stays flat.
                v.isLiftOnScroll = false
                v.elevation = 0f
                v.stateListAnimator = null
            }
            // This matches only the platform android.widget.Toolbar imported here.
            if (v is Toolbar) {
                v.setBackgroundColor(primaryColor)
            }
        }
        insets
    }
}

// Helper to get theme colors
fun Context.getThemeColor(@AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    // With resolveRefs true, references are followed to the final value; if the attribute is not
    // found, data keeps the TypedValue default.
    theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.data
}

fun View.applySystemBarsMarginBottom() {
    val lp = layoutParams as? MarginLayoutParams ?: return
    // Captured once, so repeated dispatches do not stack the inset onto the margin.
    val initialMargin = lp.bottomMargin
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        lp.bottomMargin = initialMargin + systemBars.bottom
        v.layoutParams = lp
        insets
    }
}

/** A view's padding as it was before any inset was added. */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

/** The inset rules the screens apply to their bars, lists and buttons. */
object InsetsHelper {

    /** Pads the view below the status bar. */
    @JvmStatic
    fun applyTop(view: View) = view.applySystemBarsInsets(top = true)

    /** Pads the view above the navigation bar or the keyboard. */
    @JvmStatic
    fun applyBottom(view: View) = view.applySystemBarsInsets(bottom = true)

    /**
     * Pads below the status bar and above the navigation bar or keyboard.
     */
    @JvmStatic
    fun applyTopBottom(view: View) = view.applySystemBarsInsets(top = true, bottom = true)

    /** Lifts a floating button above the navigation bar. */
    @JvmStatic
    fun applyFab(view: View) = view.applySystemBarsMarginBottom()

    /** Lifts a floating button above an ad banner of the given height. */
    @JvmStatic
    fun applyFabWithBanner(view: View, bannerHeight: Int, margin: Int) = view.applyFabWithBanner(margin, bannerHeight)

    /**
     * Adds only the top system bar inset to the padding, without recoloring the view.
     */
    @JvmStatic
    fun applyAnimToolbar(view: View) = view.applyAnimToolbarInsets()
}
