/*
 * Turns an AutoCompleteTextView into a drop-down picker: setup attaches the suggestion list, a
 * chevron end icon and a touch listener, onDrawableTouch opens a dialog of the same options when
 * the chevron is tapped, and onOptionPicked writes the chosen option back into the field,
 * appending to what is already there for the coin field.
 */
package com.belnolor.coins.utils

import android.content.Context
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import com.belnolor.coins.base.R
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object AutoCompleteHelper {

    @JvmStatic
    fun setup(context: Context, autoCompleteTextView: AutoCompleteTextView, vararg options: String) {
        autoCompleteTextView.apply {
            // A threshold of 1 shows matching suggestions as soon as one character is typed.
            threshold = 1
            setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, options))
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.ic_chevron_down),
                null
            )
            setOnTouchListener(AutoCompleteTouchListener(context, this, options))
        }
    }

    // Для поля монет добавляет выбранный вариант через "; ", иначе заменяет текст
    @JvmStatic
    fun onOptionPicked(
        variants: Array<out String>,
        autoCompleteTextView: AutoCompleteTextView,
        dialog: DialogInterface,
        which: Int
    ) {
        val selectedVariant = variants[which]
        // The text is trimmed, so a coin field holding only spaces counts as empty and is
        // replaced; example: text "1 rub" and pick "5 rub" gives "1 rub; 5 rub".
        val currentText = autoCompleteTextView.text.toString().trim()

        autoCompleteTextView.setText(
            if (autoCompleteTextView.id == R.id.cointsID && currentText.isNotEmpty())
                "$currentText; $selectedVariant"
            else selectedVariant
        )
    }

    @JvmStatic
    fun onDrawableTouch(
        autoCompleteTextView: AutoCompleteTextView,
        context: Context,
        variants: Array<out String>,
        v: View,
        event: MotionEvent
    ): Boolean {
        // Index 2 is the end drawable. With no drawable its width counts as 0, so the cut-off is
        // the right edge itself. Example: width 600 and chevron width 48 means taps at x ≥ 552.
        val clickableArea = autoCompleteTextView.width - (autoCompleteTextView.compoundDrawables[2]?.bounds?.width() ?: 0)

        // Only ACTION_UP is handled; down and move events, and taps left of the chevron, return
        // false so the field keeps its normal text handling.
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                if (event.x >= clickableArea) {
                    // performClick reports the tap as a click as well, as Android expects from
                    // touch listeners that consume a tap.
                    autoCompleteTextView.performClick()
                    MaterialAlertDialogBuilder(context, 0).apply {
                        setTitle(R.string.selectVariant)
                        setItems(variants, DialogClickListener(7, variants, autoCompleteTextView))
                        show()
                    }
                    // Returning true consumes the tap so the field does not also act on it.
                    return true
                }
            }
        }
        return false
    }
}
