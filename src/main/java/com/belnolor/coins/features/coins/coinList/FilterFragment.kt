/*
 * Runs a filter dialog for the coin list of the current catalog. It turns the user's chip choices
 * into a SQL-style selection string with matching arguments. onCreateView restores saved chips and
 * options from the default SharedPreferences and wires listeners that lead into the companion's
 * static handlers, which update the private chip ids and the value/operator pair kept for each
 * column. Tapping a column chip loads the values CoinsHelper.autoComplete returns for that column
 * on a background thread and shows them in a list dialog, whose choice sets that column's pair.
 * setFilter saves the summary choice and builds the selection from every pair. It then either
 * hands the result to the shared CoinsListViewModel or, when opened with the "pref" tail, first
 * reveals the PDF options and on a second press starts PdfCreatorActivity.
 */
package com.belnolor.coins.features.coins.coinList

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.belnolor.coins.utils.DialogArgClickListener
import com.belnolor.coins.utils.DialogClickBinder
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.DialogFilterBinding
import com.belnolor.coins.data.CoinsHelper
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.features.pdfCreator.PdfCreatorActivity
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.viewModel.CoinsListViewModel
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.Executors
import javax.inject.Inject
import androidx.preference.PreferenceManager

@AndroidEntryPoint
class FilterFragment : Hilt_FilterFragment() {
    @Inject
    lateinit var coinsRepository: CoinsRepository
    private lateinit var sPref: SharedPreferences
    private val LOG_TAG = "myLogs"
    /**
     * True until the first send in PDF mode. The first press only swaps the scroll view for the
     * PDF option panel, and the second press starts the PDF screen.
     */
    private var firsttOK = true
    /**
     * Checked chip id of the summary group. It is 0 if no chip was checked at start and 100 once
     * the user clears the group; any value setFilter does not match is saved as "all".
     */
    private var chipFilterSum = 0
    /**
     * Checked chip id of the exchange group, with the same 0 and 100 cases as chipFilterSum; an
     * unmatched value resets the exchange pair in setFilter.
     */
    private var chipFilterEx = 0
    /**
     * Preference key of the summary filter. onCreateView reads it to recheck a chip, and setFilter
     * writes it.
     */
    private val FILTER = "coins_filter"
    private lateinit var binding: DialogFilterBinding
    private lateinit var filterPref: String
    private lateinit var selection: String
    private lateinit var selectionArgs: Array<String>
    /**
     * Each f field is the argument for one column and each z field below is its operator. A pair
     * starts as "aaa0" with " != ? ", so its clause only drops rows equal to that value; picking
     * from the list switches it to " = ? " with the picked value.
     */
    private var fser = "aaa0"
    private var fgod = "aaa0"
    private var fnom = "aaa0"
    private var fexc = "aaa0"
    private var fMD2 = "aaa0"
    private var fMD = "aaa0"
    private var fHIMMASSA = "aaa0"
    private var fMETAL = "aaa0"
    private var fMASSA = "aaa0"
    private var fDIAM = "aaa0"
    private var fTOL = "aaa0"
    /**
     * Operator fragments are spliced into the selection string unchanged, so each one keeps the
     * spaces around its placeholder.
     */
    private var zser = " != ? "
    private var zgod = " != ? "
    private var znom = " != ? "
    private var zexc = " != ? "
    private var zMD2 = " != ? "
    private var zMD = " != ? "
    private var zHIMMASSA = " != ? "
    private var zMETAL = " != ? "
    private var zMASSA = " != ? "
    private var zDIAM = " != ? "
    private var zTOL = " != ? "
    /**
     * Catalog id from the repository. It is the ynall argument, and it decides which sections are
     * hidden and which column the MD chip queries.
     */
    private lateinit var mCatalog: String
    private lateinit var mCatName: String
    /**
     * Tail of the "key" argument, or empty when it cannot be read; the value "pref" selects the
     * PDF flow.
     */
    private lateinit var mParent: String
    private lateinit var catalog: Catalog
    private lateinit var mViewModel: CoinsListViewModel
    /**
     * Called from onSendClick. The exchange pair must be set before selection and selectionArgs
     * are built, because both read the fields at that point.
     */
    private fun setFilter() {
        val editor = sPref.edit()
        when (chipFilterSum) {
            R.id.chipSumMy -> editor.putString(FILTER, "in_collection")
            R.id.chipSumMoreOne -> editor.putString(FILTER, "exchange")
            R.id.chipSumNo_coins -> editor.putString(FILTER, "none")
            R.id.chipSumAll -> editor.putString(FILTER, "all")
            else -> editor.putString(FILTER, "all")
        }
        // commit writes synchronously, unlike the apply used by the PDF checkboxes.
        editor.commit()

        when (chipFilterEx) {
            // Wish and offer compare dopinfo8 exactly. Sell matches any value containing ₽ through
            // LIKE, and exchange-all keeps values greater than "0"; with no chip the pair returns
            // to its default.
            R.id.chipWish -> {
                fexc = "wish"
                zexc = " = ? "
            }
            R.id.chipOffer -> {
                fexc = "offer"
                zexc = " = ? "
            }
            R.id.chipSell -> {
                fexc = "%₽%"
                zexc = " like ?"
            }
            R.id.chipExmAll -> {
                fexc = "0"
                zexc = " > ?"
            }
            else -> {
                editor.putString(FILTER, "all")
                fexc = "aaa0"
                zexc = " != ? "
            }
        }
        // Catalog ids that contain "tag" are matched against the ynalltag column instead of ynall.
        var tag = ""
        if (mCatalog.contains("tag")) tag = "tag"

        // The selection has 15 placeholders in this order: ten column pairs, the catalog id, three
        // fixed exclusions and the exchange pair. Example with nothing picked and the wish chip:
        // the string starts "seriyagrup != ? AND god != ? " and ends "dopinfo8 = ? ". Its
        // arguments are "aaa0" ten times, then mCatalog, "aaa0", "aaa0", "1" and "wish".
        selection =
            "seriyagrup$zser" + "AND god" + zgod + "AND nominal" + znom + "AND md" + zMD2 +
                    "AND dopinfo3" + zMD + "AND himmassa" + zHIMMASSA + "AND metal" + zMETAL +
                    "AND massa" + zMASSA + "AND diametr" + zDIAM + "AND tolchina" + zTOL +
                    "AND ynall" + tag + " = ? AND dopinfo6 != ? AND himmassa != ? AND dopinfo11 != ? AND dopinfo8" + zexc
        // Arguments must stay in the same order as the placeholders, so a new column has to be
        // added to both at the same position.
        selectionArgs = arrayOf(
            fser, fgod, fnom, fMD2, fMD, fHIMMASSA, fMETAL, fMASSA, fDIAM, fTOL,
            mCatalog, "aaa0", "aaa0", "1", fexc
        )
        // In PDF mode the first press only reveals the PDF options. The second press sends the
        // selection, its arguments and the catalog name to PdfCreatorActivity as extras and closes
        // the dialog.
        if (mParent == "pref") {
            if (firsttOK) {
                binding.NestedScrollView.visibility = View.GONE
                binding.LinearView16.visibility = View.VISIBLE
                firsttOK = false
            } else {
                Toast.makeText(
                    requireActivity(),
                    "Подождите...",
                    Toast.LENGTH_SHORT
                ).show()
                val intent = Intent()
                intent.setClass(requireActivity(), PdfCreatorActivity::class.java)
                intent.putExtra("selection", selection)
                intent.putExtra("selectionArgs", selectionArgs)
                intent.putExtra("mCatName", mCatName)
                startActivity(intent)
                dismiss()
            }
        } else {
            // Otherwise the filter goes to the activity-scoped view model, which is why mViewModel
            // is taken from requireActivity() in onCreateView.
            mViewModel.notifyChange(selection, selectionArgs)
            mViewModel.onActionModeItemClicked("filter")
            dismiss()
        }
    }

    /**
     * Builds the view, reads the parent tag and the current catalog, restores chip and checkbox
     * state, and only then attaches listeners. Every handler reaches setFilter or loadDataChip
     * through the companion functions.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogFilterBinding.inflate(inflater, container, false)
        val root = binding.getRoot()
        // Any exception while reading the parcel leaves mParent empty, so the dialog then acts as
        // a plain list filter.
        try {
            val parcel = arguments!!.getParcelable<MyObject>("key")
            mParent = parcel!!.tail
        } catch (e: Exception) {
            mParent = ""
        }
        catalog = coinsRepository.getCurrentCatalog()
        mCatalog = catalog.catid
        mCatName = catalog.catalog
        sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        // A missing key defaults to "all". A stored value with no case here leaves the group as
        // the layout defines it.
        filterPref = sPref.getString(FILTER, "all")!!
        when (filterPref) {
            "in_collection" -> root.findViewById<Chip>(R.id.chipSumMy).isChecked = true
            "all" -> root.findViewById<Chip>(R.id.chipSumAll).isChecked = true
            "none" -> root.findViewById<Chip>(R.id.chipSumNo_coins).isChecked = true
            "exchange" -> root.findViewById<Chip>(R.id.chipSumMoreOne).isChecked = true
            "in_ex_coins" -> root.findViewById<Chip>(R.id.chipExmAll).isChecked = true
        }
        // The series section is shown only for catalogs whose name contains the n_Circulation
        // string or whose id contains "mycatalog".
        if (!mCatName.contains(requireActivity().getString(R.string.n_Circulation)) && !mCatalog.contains(
                "mycatalog"
            )
        ) root.findViewById<View>(R.id.LinearSeria).visibility =
            View.GONE else root.findViewById<View>(R.id.LinearSeria).visibility =
            View.VISIBLE
        // Catalogs with these ids hide the MD section.
        when (mCatalog) {
            "5", "15-5", "17-1", "17-2", "19-1", "19-2", "29-3", "29-4", "30-2", "30-3", "30-5", "30-7", "30-9", "30-10" -> root.findViewById<View>(
                R.id.LinearMD
            ).visibility = View.GONE
        }

        binding.sendCancel.setOnClickListener(FilterFragmentClickListener(this, 0))
        binding.sendButton.setOnClickListener(FilterFragmentClickListener(this, 1))
        // Chips are rechecked before this listener is attached, so the restore does not fire it;
        // the current ids are read directly on the next lines instead.
        root.findViewById<ChipGroup>(R.id.chip_groupSum)
            .setOnCheckedStateChangeListener(FilterChipGroupListener(this, 1))
        chipFilterSum = root.findViewById<ChipGroup>(R.id.chip_groupSum).checkedChipIds.firstOrNull() ?: 0
        chipFilterEx = root.findViewById<ChipGroup>(R.id.chip_groupEx).checkedChipIds.firstOrNull() ?: 0
        root.findViewById<ChipGroup>(R.id.chip_groupEx)
            .setOnCheckedStateChangeListener(FilterChipGroupListener(this, 0))
        // The kinds of FilterChipClickListener follow this order of the chips.
        val chipIds = intArrayOf(R.id.chipSeria, R.id.chipGod, R.id.chipNominal, R.id.chipMD, R.id.chipRare,
            R.id.chipMetal, R.id.chipMassa, R.id.chipDiam, R.id.chipTol)
        // The list index is passed as the kind, so reordering chipIds changes which handler each
        // chip gets.
        for (kind in chipIds.indices) {
            val chip = root.findViewById<Chip>(chipIds[kind])
            chip.setOnClickListener(FilterChipClickListener(this, chip, kind))
        }

        // The options are restored from PDF1 to PDF4, and only the first is on by default. Each
        // listener is attached after setChecked, so restoring does not rewrite the preferences.
        binding.checkboxChild1.setChecked(sPref.getBoolean("PDF1", true))
        binding.checkboxChild1.setOnCheckedChangeListener(FilterCheckedChangeListener(this, 0))
        binding.checkboxChild2.setChecked(sPref.getBoolean("PDF2", false))
        binding.checkboxChild2.setOnCheckedChangeListener(FilterCheckedChangeListener(this, 1))
        binding.checkboxChild3.setChecked(sPref.getBoolean("PDF3", false))
        binding.checkboxChild3.setOnCheckedChangeListener(FilterCheckedChangeListener(this, 2))
        binding.checkboxChild4.setChecked(sPref.getBoolean("PDF4", false))
        binding.checkboxChild4.setOnCheckedChangeListener(FilterCheckedChangeListener(this, 3))
        mViewModel = ViewModelProvider(requireActivity()).get(
            CoinsListViewModel::class.java
        )
        return root
    }

    /**
     * Unchecks the chip at once, so it stays unchecked unless a value is picked, and then fetches
     * the column's values off the main thread. Empty strings in the result are shown as "Не
     * указано", and an empty or null result opens no dialog.
     */
    private fun loadDataChip(mField: String, chip: Chip) {
        chip.isChecked = false
        // A new single-thread executor is made for each tap. Calling shutdown after execute lets
        // the queued task finish and then ends the thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            var results = CoinsHelper.autoComplete(mField, mCatalog, requireContext())
            if (results != null && results.size > 0) {
                for (i in results.indices) {
                    if (results[i].isEmpty()) results[i] = "Не указано"
                }
            } else results = null
            // If the fragment was detached while loading, requireActivity would throw, so the task
            // stops here.
            if (!isAdded) {
                return@execute
            }
            requireActivity().runOnUiThread(Runnable {
                results?.let { openListDialog(mField, chip, it) }
            })
        }
        executor.shutdown()
    }

    /**
     * Shows the loaded values as a list. The chip, the field name and the list go to the
     * listeners, so the choice or the cancel applies to this chip's column.
     */
    private fun openListDialog(mField: String, chip: Chip, results: Array<String>) {
        val ad = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        ad.setTitle(getString(R.string.select_offer)) // заголовок
        ad.setItems(results, DialogArgClickListener(this, chip, mField, results))
        // добавляем кнопки
        ad.setNegativeButton(getString(R.string.cancel), DialogClickBinder(this, chip, mField, 10))
        val alert = ad.create()
        alert.show()
    }

    /**
     * Static handlers that take the fragment as their first argument; with(fragment) lets them
     * read and write its private fields.
     */
    companion object {
        /**
         * Cancelling the list resets the chip's label, unchecks it and restores the column's pair
         * to "aaa0" with " != ? ". "md" and "dopinfo3" have separate pairs even though the MD chip
         * feeds both.
         */
        @JvmStatic
        fun onListDialogCancel(fragment: FilterFragment, chip: Chip, mField: String, dialog: DialogInterface, id: Int) {
            with(fragment) {
                dialog.cancel()
                chip.text = getString(R.string.select)
                chip.isChecked = false
                when (mField) {
                    "seriyagrup" -> {
                        fser = "aaa0"
                        zser = " != ? "
                    }
                    "god" -> {
                        fgod = "aaa0"
                        zgod = " != ? "
                    }
                    "nominal" -> {
                        fnom = "aaa0"
                        znom = " != ? "
                    }
                    "dopinfo3" -> {
                        fMD = "aaa0"
                        zMD = " != ? "
                    }
                    "himmassa" -> {
                        fHIMMASSA = "aaa0"
                        zHIMMASSA = " != ? "
                    }
                    "metal" -> {
                        fMETAL = "aaa0"
                        zMETAL = " != ? "
                    }
                    "massa" -> {
                        fMASSA = "aaa0"
                        zMASSA = " != ? "
                    }
                    "diametr" -> {
                        fDIAM = "aaa0"
                        zDIAM = " != ? "
                    }
                    "tolchina" -> {
                        fTOL = "aaa0"
                        zTOL = " != ? "
                    }
                    "md" -> {
                        fMD2 = "aaa0"
                        zMD2 = " != ? "
                    }
                }
            }
        }

        /**
         * Checks the chip, shows the picked text and stores the value with " = ? " for the column.
         * arg1 indexes results, and the placeholder for empty values is mapped back to "" so empty
         * cells match. Example: item 2 of the god list ["1998","1999","2000"] sets fgod to "2000"
         * and zgod to " = ? ".
         */
        @JvmStatic
        fun onListItemSelected(fragment: FilterFragment, chip: Chip, results: Array<String>, mField: String, dialog: DialogInterface, arg1: Int) {
            with(fragment) {
                chip.isChecked = true
                chip.text = results[arg1]
                var x = results[arg1]
                if (x == "Не указано") x = ""
                when (mField) {
                    "seriyagrup" -> {
                        fser = x
                        zser = " = ? "
                    }
                    "god" -> {
                        fgod = x
                        zgod = " = ? "
                    }
                    "nominal" -> {
                        fnom = x
                        znom = " = ? "
                    }
                    "dopinfo3" -> {
                        fMD = x
                        zMD = " = ? "
                    }
                    "himmassa" -> {
                        fHIMMASSA = x
                        zHIMMASSA = " = ? "
                    }
                    "metal" -> {
                        fMETAL = x
                        zMETAL = " = ? "
                    }
                    "massa" -> {
                        fMASSA = x
                        zMASSA = " = ? "
                    }
                    "diametr" -> {
                        fDIAM = x
                        zDIAM = " = ? "
                    }
                    "tolchina" -> {
                        fTOL = x
                        zTOL = " = ? "
                    }
                    "md" -> {
                        fMD2 = x
                        zMD2 = " = ? "
                    }
                }
            }
        }
        /**
         * Cancel closes the dialog without calling setFilter, so the pairs and the stored summary
         * stay as they were.
         */
        @JvmStatic fun onCancelClick(f: FilterFragment, v: View) = f.dismiss()
        @JvmStatic fun onSendClick(f: FilterFragment, v: View) = f.setFilter()

        /**
         * An empty list stores 100, which no case in setFilter matches, so the summary is saved as
         * "all".
         */
        @JvmStatic fun onFilterSumChanged(f: FilterFragment, group: ChipGroup, checkedIds: List<Int>) {
            if (!checkedIds.isEmpty()) f.chipFilterSum = checkedIds[0] else f.chipFilterSum =
                100
        }

        /**
         * 100 here falls into setFilter's else branch, which resets the exchange pair.
         */
        @JvmStatic fun onFilterExChanged(f: FilterFragment, group: ChipGroup, checkedIds: List<Int>) {
            if (!checkedIds.isEmpty()) f.chipFilterEx = checkedIds[0] else f.chipFilterEx = 100
        }

        @JvmStatic fun onSeriaChipClick(f: FilterFragment, chip: Chip, v: View) = f.loadDataChip("seriyagrup", chip)
        @JvmStatic fun onGodChipClick(f: FilterFragment, chip: Chip, v: View) = f.loadDataChip("god", chip)
        @JvmStatic fun onNominalChipClick(f: FilterFragment, chip: Chip, v: View) = f.loadDataChip("nominal", chip)
        /**
         * Catalogs with the listed ids read values from the md column, and all others read from
         * dopinfo3; each column keeps its own pair in the fragment.
         */
        @JvmStatic fun onMdChipClick(f: FilterFragment, chip: Chip, v: View) {
            when (f.mCatalog) {
                "1", "2", "3", "4", "5", "6", "8", "9", "8-2", "15-5", "17-1", "17-2", "19-1", "19-2", "29-3", "29-4", "30-2", "30-3", "30-5", "30-7", "30-9", "30-10" -> f.loadDataChip(
                    "md", chip
                )
                else -> f.loadDataChip("dopinfo3", chip)
            }
        }
        @JvmStatic fun onHimmassaChipClick(f: FilterFragment, chip: Chip, v: View) = f.loadDataChip("himmassa", chip)
        @JvmStatic fun onMetalChipClick(f: FilterFragment, chip: Chip, v: View) = f.loadDataChip("metal", chip)
        @JvmStatic fun onMassaChipClick(f: FilterFragment, chip: Chip, v: View) = f.loadDataChip("massa", chip)
        @JvmStatic fun onDiamChipClick(f: FilterFragment, chip: Chip, v: View) = f.loadDataChip("diametr", chip)
        @JvmStatic fun onTolChipClick(f: FilterFragment, chip: Chip, v: View) = f.loadDataChip("tolchina", chip)

        // The PDF option checkboxes save each change at once with apply.
        @JvmStatic fun onPdf1Checked(f: FilterFragment, b: CompoundButton, checked: Boolean) = f.sPref.edit().putBoolean("PDF1", checked).apply()
        @JvmStatic fun onPdf2Checked(f: FilterFragment, b: CompoundButton, checked: Boolean) = f.sPref.edit().putBoolean("PDF2", checked).apply()
        @JvmStatic fun onPdf3Checked(f: FilterFragment, b: CompoundButton, checked: Boolean) = f.sPref.edit().putBoolean("PDF3", checked).apply()
        @JvmStatic fun onPdf4Checked(f: FilterFragment, b: CompoundButton, checked: Boolean) = f.sPref.edit().putBoolean("PDF4", checked).apply()
    }
}
