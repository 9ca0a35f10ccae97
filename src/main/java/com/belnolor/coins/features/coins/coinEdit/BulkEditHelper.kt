/*
 * Runs a two-step dialog flow that writes one value into one column for a whole selection of
 * coins. start opens a list of editable fields, and picking one reaches onFieldClicked. That opens
 * a text box suggesting values already used in that column for the catalog of the last selected
 * coin. Saving reaches onSaveValueClicked, which passes the trimmed value to
 * CoinsDataEdit.bulkUpdate and then calls onCoinsUpdated. The companion functions take the helper
 * as a parameter and use with(helper) to reach its private members.
 */
package com.belnolor.coins.features.coins.coinEdit

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import com.belnolor.coins.utils.DialogArgClickListener
import com.belnolor.coins.utils.DialogClickListener
import com.belnolor.coins.base.R
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.utils.AutoCompleteHelper
import com.belnolor.coins.utils.DialogViewHelper

class BulkEditHelper(

    private val context: Context,
    private val coinsDataEdit: CoinsDataEdit,
    private val onCoinsUpdated: () -> Unit
) {

    /**
     * Each pair is a database column and its shown label. The row position chosen in the field
     * dialog is used directly as an index into this list, so the labels array and this list share
     * one order. The four dopinfo columns share one label and so look the same in the list.
     */
    private val editableFields = listOf(
        Pair("name", context.getString(R.string.dNameView)),
        Pair("seriyagrup", context.getString(R.string.dSeriyaView)),
        Pair("nominal", context.getString(R.string.dNominalView)),
        Pair("data", context.getString(R.string.dDataView)),
        Pair("tirazh", context.getString(R.string.dTirazhView)),
        Pair("dopinfo3", context.getString(R.string.dMDView)),
        Pair("kachectvo", context.getString(R.string.Quality)),
        Pair("metal", context.getString(R.string.dMetalView)),
        Pair("massa", context.getString(R.string.dMassaView)),
        Pair("himmassa", context.getString(R.string.massa_gr)),
        Pair("diametr", context.getString(R.string.dDiam)),
        Pair("tolchina", context.getString(R.string.dTolView)),
        Pair("avers", context.getString(R.string.avers)),
        Pair("revers", context.getString(R.string.revers)),
        Pair("dopinfo", context.getString(R.string.add_inf)),
        Pair("dopinfo1", context.getString(R.string.add_inf)),
        Pair("dopinfo2", context.getString(R.string.add_inf)),
        Pair("dopinfo4", context.getString(R.string.add_inf))

    )

    fun start(selectedCoinIds: List<CoinsDetail>) {
        // An empty selection opens nothing; on this path it also keeps last() in
        // showValueInputDialog from throwing.
        if (selectedCoinIds.isEmpty()) return

        showFieldSelectionDialog(selectedCoinIds)
    }

    private fun showFieldSelectionDialog(selectedCoinIds: List<CoinsDetail>) {
        val labels = editableFields.map { it.second }.toTypedArray()

        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.fieldForEdit))
            .setItems(labels, DialogClickListener(0, this, selectedCoinIds))
            .setNegativeButton(context.getString(R.string.cancel), null)
            .show()
    }

    private fun showValueInputDialog(selectedCoinIds: List<CoinsDetail>, field: String, label: String) {

        // Suggestions come only from the ynall catalog id of the last selected coin, so a
        // selection spanning catalogs sees one catalog's values.
        val ca = selectedCoinIds.last().ynall


        // Values come from coins_full and are distinct, non-null and non-empty; an empty list
        // leaves the box with no suggestions.
        val existingValues = coinsDataEdit.getDistinctValues(field, ca.toString())
        val input = AutoCompleteTextView(context).apply {
            setAdapter(
                ArrayAdapter(
                    context,
                    android.R.layout.simple_dropdown_item_1line,
                    existingValues
                )
            )
            // Suggestions appear after the first typed character.
            threshold = 1
            hint = context.getString(R.string.enterNewValue)

            // Dates get a number keyboard limited to digits and dots, which suits the four-digit
            // year check done on save.
            if (field == "data") {
                inputType = InputType.TYPE_CLASS_NUMBER
                keyListener = DigitsKeyListener.getInstance("0123456789.")
            } else {
                inputType = InputType.TYPE_CLASS_TEXT
            }
        }

        // Используем готовый хелпер для лучшего UX
        AutoCompleteHelper.setup(context, input, *existingValues.toTypedArray())

        val existingare = existingValues.all { it == existingValues.last() }
        Log.d("existingValues", "${existingare}")

        // The message states how many selected coins the save will change.
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.editField, label))
            .setView(DialogViewHelper.wrapWithDialogMargins(context, input))
            .setMessage(context.getString(R.string.willBeEditedCoins, selectedCoinIds.size))
            .setPositiveButton(context.getString(R.string.save), DialogArgClickListener(0, field, input, this, selectedCoinIds))
            .setNegativeButton(context.getString(R.string.cancel), null)
            .show()
    }

    companion object {
        @JvmStatic
        fun onFieldClicked(helper: BulkEditHelper, selectedCoinIds: List<CoinsDetail>, dialog: DialogInterface, which: Int) {
            with(helper) {
                // which is the clicked row of the labels array; for example, 2 selects ("nominal",
                // its label).
                val field = editableFields[which]
                showValueInputDialog(selectedCoinIds, field.first, field.second)
            }
        }

        @JvmStatic
        fun onSaveValueClicked(input: AutoCompleteTextView, field: String, helper: BulkEditHelper, selectedCoinIds: List<CoinsDetail>, dialog: DialogInterface, which: Int) {
            with(helper) {
                // Surrounding spaces are dropped, and a blank entry changes nothing and skips
                // onCoinsUpdated.
                val newValue = input.text.toString().trim()
                if (newValue.isNotEmpty()) {

                    // Если меняем данные, обновляем еще и год
                    if (field == "data") {
                        // The year is taken from the last four characters, so "12.05.1998" also
                        // sets god to "1998". Input that does not end in four digits saves nothing
                        // and shows an error instead.
                        if (newValue.length >= 4 && newValue.takeLast(4).all { it.isDigit() }) {
                            // "05.98" is rejected because its last four characters are "5.98",
                            // while "1998" alone passes and sets both data and god to "1998".
                            coinsDataEdit.bulkUpdate(field, newValue, selectedCoinIds)
                            val year = newValue.substring(newValue.length - 4)
                            // god is written by a second bulkUpdate, so it gets its own pair of
                            // table updates after data.
                            coinsDataEdit.bulkUpdate("god", year, selectedCoinIds)
                            Toast.makeText(
                                context,
                                context.getString(
                                    R.string.beEditedCoins,
                                    selectedCoinIds.size
                                ), Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context, context.getString(
                                    R.string.error
                                ) + ". " + context.getString(R.string.need_4),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        // Every other field is saved as typed, with no format check.
                        coinsDataEdit.bulkUpdate(field, newValue, selectedCoinIds)
                        Toast.makeText(
                            context,
                            context.getString(R.string.beEditedCoins, selectedCoinIds.size),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Runs for any non-blank input, including a date that was rejected and not
                    // saved.
                    onCoinsUpdated()
                }
            }
        }
    }
}
