/*
 * Shows two rows of album chips on a coin's detail screen: one filled once from Firebase under
 * FireCoins/<catalog id>/<nomerID>/tag, and one filled from local albums through AlbumHelper,
 * followed by an optional series chip and an add chip. init runs on every resume, copies the
 * current coin, catalog and position from the injected CoinsRepository into fields, and stops
 * early if the coin or catalog is missing. Tapping a chip either sets the repository's current
 * catalog and starts ListActivity, or opens album dialogs. The companion functions take the
 * fragment as a parameter to add or remove the coin and reload the local row, reading the fields
 * that init set.
 */
package com.belnolor.coins.features.coins.coinDetail

import com.belnolor.coins.utils.DialogClickBinder
import com.belnolor.coins.utils.DialogClickListener
import android.app.ActivityOptions
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentDetailAlbumBinding
import com.belnolor.coins.data.AlbumHelper
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.features.coins.coinList.ListActivity
import com.belnolor.coins.utils.DialogViewHelper
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.util.Date
import javax.inject.Inject

/**
 * Hilt supplies coinsRepository before onResume, where init first reads it.
 */
@AndroidEntryPoint
class DetailAlbumFragment : Hilt_DetailAlbumFragment() {

    private val LOG_TAG: String = "myLogs"

    @Inject
    lateinit var coinsRepository: CoinsRepository

    private lateinit var binding: FragmentDetailAlbumBinding

    private var nomerID: String? = null
    private var mCatalogId: String? = null
    private var coinsList: List<CoinsDetail>? = null
    /**
     * Holds 9999 until init copies the repository's position; it is the index into coinsList
     * passed to AlbumHelper.addToAlbum.
     */
    private var currentPosition: Int = 9999
    /**
     * Set only by init; if the repository has no current coin, init returns before this is
     * assigned.
     */
    private lateinit var coinDetail: CoinsDetail
    private var catalog: Catalog? = null
    private var cSeriyagrView: String? = null
    private var nameCatalog: String? = null
    /**
     * Set in onCreateView; setFireAlbum dereferences it with !!, so it relies on the view having
     * been created first.
     */
    private var mDatabaseReference: DatabaseReference? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentDetailAlbumBinding.inflate(inflater, container, false)
        mDatabaseReference = FirebaseDatabase.getInstance().reference

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Running init on every resume rebuilds both chip rows, for example after coming back from
        // ListActivity; each loader clears its row first, so chips are not doubled.
        init()
    }

    private fun init() {

        // With no current coin or catalog, every field keeps its previous value and no chips are
        // loaded.
        val coinsDetail = coinsRepository.currentCoins ?: return
        coinDetail = coinsDetail

        val bundleCatalog = coinsRepository.currentCatalog ?: return
        catalog = bundleCatalog

        mCatalogId = catalog!!.catid
        // Opened from a link or the news the repository holds no list: the shown coin is the list.
        coinsList = coinsRepository.coinsList.ifEmpty { listOf(coinDetail) }
        nomerID = coinDetail.nomerID
        currentPosition = coinsRepository.currentPosition
        cSeriyagrView = coinDetail.seriyagrup
        // Used by setSqlAlbum to decide whether the series chip is added.
        nameCatalog = CatalogHelper.catalogName(mCatalogId!!, requireActivity())

        // Catalog ids containing "mycatalog" skip the Firebase read, so only the local row is
        // filled.
        if (mCatalogId != null && !mCatalogId!!.contains("mycatalog")) {
            setFireAlbum()
        }
        // The local album load runs off the main thread, and the view lifecycle scope cancels it
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            setSqlAlbum()
        }
    }

    private fun setFireAlbum() {
        // Cleared before the asynchronous read so that results from a new read are not added to
        // old chips.
        binding.chipGroupF.removeAllViews()
        // A single-value read rather than a live listener, so later changes in Firebase appear
        // only on the next resume; nomerID!! throws if the coin has no nomerID.
        mDatabaseReference!!.child("FireCoins").child(mCatalogId!!).child(nomerID!!)
            .child("tag").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // When the tag node is absent, this code leaves the row's visibility and
                    // contents as they are.
                    if (dataSnapshot.value != null) {
                        binding.chipScrollF.visibility = View.VISIBLE
                        for (child in dataSnapshot.children) {
                            // Each child key becomes the chip's tag and its value becomes the
                            // label; for example, child "tag5" with value "Ships" gives a chip
                            // tagged tag5 and labelled Ships. The concatenation turns a null value
                            // into the text "null".
                            addChip(child.key!!, "" + child.value, binding.chipGroupF)
                        }
                    }
                }

                // Read errors are ignored and the Firebase row stays empty.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }

    /**
     * Switches to Main to clear the row, loads on the caller's dispatcher, then switches back to
     * Main to add chips. Every caller launches it on Dispatchers.IO, so the load stays off the
     * main thread.
     */
    private suspend fun setSqlAlbum() {
        withContext(Dispatchers.Main) {
            binding.chipGroupSql.removeAllViews()
        }
        val listHas = AlbumHelper.loadAlbumsOfCoin(
            nomerID,
            requireContext()
        )

        withContext(Dispatchers.Main) {
            // The fragment can be detached while the load runs; without this check, getString and
            // requireContext below would throw.
            if (!isAdded) return@withContext

            binding.chipScrollSql.visibility = View.VISIBLE

            // Each chip's tag is the album's ynall as text. That tag is later passed to
            // openCatalog as the selected id and to removeFromAlbum as the album tag.
            listHas.forEach { catalog ->
                addChip(catalog.ynall.toString(), catalog.name, binding.chipGroupSql)
            }

            if (nameCatalog != null) {
                // The series chip appears only when the catalog name contains the circulation
                // string and the coin's series group does not contain "Други"; cSeriyagrView!!
                // throws if the coin has no series group.
                if (nameCatalog!!.contains(getString(R.string.n_Circulation)) && !cSeriyagrView!!.contains(
                        "Други"
                    )
                ) {
                    addChip("cSeriyagr", cSeriyagrView, binding.chipGroupSql)
                }
            }
            // Added last, so the add chip always sits at the end of the local row.
            addChip(
                "addTag",
                getString(R.string.add_to_Album),
                binding.chipGroupSql
            )
        }
    }

    /**
     * Chips are de-duplicated by tag within their group: a second call with an id already present
     * does nothing, and the detached check keeps requireActivity from throwing.
     */
    private fun addChip(chipId: String, chipName: String?, chipGroup: ChipGroup) {
        if (!isAdded) return
        if (chipGroup.findViewWithTag<View>(chipId) == null) {
            val chipView = Chip(requireActivity())
            chipView.tag = chipId
            chipView.setChipStrokeWidth(3.0f)
            chipView.setChipBackgroundColorResource(R.color.windowBackground)
            chipView.isClickable = true
            chipView.isFocusable = true

            chipGroup.addView(chipView)

            chipView.text = chipName
            chipView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primaryTextColor
                )
            )
            chipView.chipStrokeColor = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primaryTextColor
                )
            )

            // All chip clicks go through onChipClicked, which picks the action from the group and
            // chipId.
            chipView.setOnClickListener { view -> onChipClicked(chipGroup, this, chipView, chipId, view) }

            // Firebase chips, the add chip and the series chip return here without a close icon,
            // so only local album chips can be removed.
            if (chipGroup == binding.chipGroupF || chipId.contains("addTag") || chipId.contains(
                    "cSeriyagr"
                )
            ) return

            chipView.isCloseIconVisible = true
            chipView.setOnCloseIconClickListener { view -> onChipRemoveClicked(this, chipView, view) }
        }
    }

    /**
     * Lists the local albums by their catalog field. The entry whose catid is "new_album" opens
     * the name dialog instead of adding the coin (see onAlbumSelected).
     */
    private fun openAlbumListDialog() {
        // загрузка адьбомов-визиток
        val arrayTag: List<Catalog> = AlbumHelper.loadAlbum(requireContext())

        val arrayNames: Array<String?> = arrayTag.map { it.catalog }.toTypedArray()
        val alertDialogBuilder =
            MaterialAlertDialogBuilder(requireContext(), R.style.DialogLight)
        alertDialogBuilder.setTitle(getString(R.string.select_offer))
        alertDialogBuilder.setItems(arrayNames, DialogClickListener(arrayTag, this))
        alertDialogBuilder.setNegativeButton(
            getString(R.string.cancel)
        ) { dialog, which -> cancelAlbumListDialog(dialog, which) }
        alertDialogBuilder.show()
    }

    /**
     * Sets the repository's current catalog before starting ListActivity, so the list screen can
     * read it; CaseId "cat" goes with local album chips.
     */
    private fun openCatalog(selected: String, catalog: String) {
        val intent = Intent(requireActivity(), ListActivity::class.java)
        intent.putExtra("parent", "cat")
        intent.putExtra("CaseId", "cat")
        intent.putExtra("nameseria", catalog)
        intent.putExtra("namenominal", "all")

        coinsRepository.createCurrentCatalog(selected, catalog)

        startActivity(
            intent,
            ActivityOptions.makeCustomAnimation(
                requireContext(),
                R.anim.right_in,
                R.anim.left_out
            ).toBundle()
        )
    }

    /**
     * Also stores "seria" under the "gruptemp" preference with apply, which writes asynchronously,
     * then opens the list with the "all" catalog and the series name.
     */
    private fun openSeria(seria: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val editor = prefs.edit()
        editor.putString("gruptemp", "seria")
        editor.apply()
        val intent = Intent(requireActivity(), ListActivity::class.java)
        intent.putExtra("CaseId", "aaa0")
        intent.putExtra("parent", "SeriaFragment1")
        intent.putExtra("nameseria", seria)
        intent.putExtra("namenominal", "0")

        coinsRepository.createCurrentCatalog("all", seria)

        startActivity(
            intent,
            ActivityOptions.makeCustomAnimation(
                requireContext(),
                R.anim.right_in,
                R.anim.left_out
            ).toBundle()
        )
    }

    /**
     * Like openCatalog, but with CaseId "fire"; used for chips from the Firebase row.
     */
    private fun openTagCatalog(albumIndex: String, catName: String) {
        val intent = Intent(requireActivity(), ListActivity::class.java)
        intent.putExtra("parent", "cat")
        intent.putExtra("CaseId", "fire")
        intent.putExtra("nameseria", catName)
        intent.putExtra("namenominal", "all")

        coinsRepository.createCurrentCatalog(albumIndex, catName)

        startActivity(
            intent,
            ActivityOptions.makeCustomAnimation(
                requireContext(),
                R.anim.right_in,
                R.anim.left_out
            ).toBundle()
        )
    }

    /**
     * Asks for a new album name in an EditText; the save button's DialogClickListener gets this
     * fragment and the EditText to read the name.
     */
    private fun newAlbum() {
        val alert = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.DialogLight
        )
        alert.setTitle(R.string.album_name)
        val tag = EditText(requireContext())
        tag.hint = "Например: Корабли, Птицы, Космос..."
        alert.setView(DialogViewHelper.wrapWithDialogMargins(requireActivity(), tag))
        alert.setPositiveButton(getString(R.string.save), DialogClickListener(17, this, tag))

        alert.setNegativeButton(
            getString(R.string.cancel)
        ) { dialog, which -> cancelNewAlbumDialog(dialog, which) }
        alert.show()
    }

    /**
     * Asks for confirmation before deleting; the chip and album tag go to DialogClickBinder so the
     * confirm handler can remove both.
     */
    private fun removeFromAlbum(catalogTag: String, chipView: Chip) {
        val alert = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.DialogLight
        )
        alert.setTitle("Удалить из Альбома?")
        alert.setPositiveButton(
            getString(R.string.yes),
            DialogClickBinder(this, chipView, catalogTag, 17)
        )
        alert.setNegativeButton(
            getString(R.string.cancel)
        ) { dialog, which -> cancelRemoveFromAlbumDialog(dialog, which) }
        alert.show()
    }

    companion object {

        /**
         * Cancel handlers only close the dialog and change no state.
         */
        fun cancelAlbumListDialog(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }

        @JvmStatic
        fun confirmNewAlbum(
            fragment: DetailAlbumFragment,
            tag: EditText,
            dialog: DialogInterface,
            which: Int,
        ) {
            // The new album id is "tag" followed by the current epoch milliseconds; for example,
            // time 1234 gives id "tag1234", with the typed text as its name.
            val date = Date()
            val time = date.time
            // Only the current coin is added; coinsList!! throws if init never set it.
            val currentPositions = listOf(fragment.currentPosition)

            AlbumHelper.addToAlbum(
                fragment.coinsList!!,
                currentPositions,
                "tag" + time,
                tag.text.toString(),
                fragment.requireContext()
            )

            // Reloads the local row on IO so the new album chip appears.
            fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                fragment.setSqlAlbum()
            }

            Snackbar.make(
                fragment.requireActivity().findViewById(android.R.id.content),
                R.string.done, Snackbar.LENGTH_SHORT
            ).show()
        }

        fun cancelNewAlbumDialog(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }

        @JvmStatic
        fun onAlbumSelected(
            arrayTag: List<Catalog>,
            fragment: DetailAlbumFragment,
            dialog: DialogInterface,
            which: Int,
        ) {
            // which is the tapped row index in arrayTag, in the same order as the names shown by
            // openAlbumListDialog.
            if (arrayTag[which].catid == "new_album") {
                fragment.newAlbum()
            } else {
                val currentPositions = listOf(fragment.currentPosition)
                AlbumHelper.addToAlbum(
                    fragment.coinsList!!,
                    currentPositions,
                    arrayTag[which].catid,
                    null,
                    fragment.requireContext()
                )

                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.setSqlAlbum()
                }

                Snackbar.make(
                    fragment.requireActivity().findViewById(android.R.id.content),
                    R.string.done, Snackbar.LENGTH_SHORT
                ).show()
            }
        }

        fun cancelRemoveFromAlbumDialog(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }

        fun onChipRemoveClicked(
            fragment: DetailAlbumFragment,
            chipView: Chip,
            view: View,
        ) {
            // The chip's tag, as a string, is the album id that was set in setSqlAlbum.
            fragment.removeFromAlbum("" + chipView.tag, chipView)
        }

        fun onChipClicked(
            chipGroup: ChipGroup,
            fragment: DetailAlbumFragment,
            chipView: Chip,
            chipId: String,
            view: View,
        ) {
            // The group is checked first, so a Firebase chip opens the tag catalog even if its key
            // is "addTag" or "cSeriyagr".
            if (chipGroup == fragment.binding.chipGroupF) {
                fragment.openTagCatalog("" + chipView.tag, "" + chipView.text)
            } else if (chipId == "addTag") {
                fragment.openAlbumListDialog()
            } else if (chipId == "cSeriyagr") {
                fragment.openSeria("" + chipView.text)
            } else {
                fragment.openCatalog("" + chipView.tag, "" + chipView.text)
            }
        }

        @JvmStatic
        fun confirmRemoveFromAlbum(
            fragment: DetailAlbumFragment,
            chipView: Chip,
            catalogTag: String,
            dialog: DialogInterface,
            which: Int,
        ) {
            // The chip leaves the view before the stored entry is deleted; a null nomerID is
            // passed as the text "null".
            fragment.binding.chipGroupSql.removeView(chipView)
            AlbumHelper.removeFromAlbum(
                "${fragment.nomerID}",
                catalogTag,
                fragment.requireContext()
            )
        }
    }
}
