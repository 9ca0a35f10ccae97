/*
 * The arguments and the hide preference are read once in onCreateView, which also sets up the
 * adapter, the chips and three LiveData observers, then requests the first load through
 * reloadCoins. Each loaded list reaches onLoadFinished, which keeps it in coinsList. Long presses,
 * the action-mode handler and the album functions index that cached list by adapter position,
 * while opening a coin goes through the view model's own list. The companion's functions take the
 * fragment as their first argument, so listener objects built with the fragment and a kind number
 * can call back into its private state. Shared flags tie the paths together: actionModeOff gates
 * row taps and host actions, hidePref chooses between hiding and restoring, and mdPref, set once
 * the catalog arrives, chooses nomerID or nomer as the coin key.
 */
package com.belnolor.coins.features.coins.coinList

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentRecyclerBinding
import com.belnolor.coins.data.AlbumHelper
import com.belnolor.coins.data.CoinsHelper
import com.belnolor.coins.data.CollectionHelper
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.databaseUpdate.CoinsEditHelper
import com.belnolor.coins.features.coins.adapter.CoinsAdapter
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace
import com.belnolor.coins.features.coins.adapter.PreCachingLayoutManager
import com.belnolor.coins.features.coins.coinDetail.DetailActivity
import com.belnolor.coins.utils.MessageEvent
import com.belnolor.coins.utils.MessageEventFilter
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.viewModel.CoinsListViewModel
import com.belnolor.coins.viewModel.ModelCoinsServRecycler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import com.belnolor.coins.utils.DialogClickBinder
import java.util.Date

/**
 * The cloud tab of the search: the coins that the server finds for the query. The "key" argument
 * holds the query as "mSearch" + text (paws), the catalog id and the case id. Tapping a row opens
 * the coin, or its link when its id is one. As AllFilterCoinsFragment does for the local coins, a
 * long press selects coins for the host's action mode (hide, plus, minus, add to an album) or, in
 * the hidden-coins view, offers to restore the coin; sorting and filter chips store the shared
 * list preferences.
 */
@AndroidEntryPoint
class AllCoinsFragmentServ : Hilt_AllCoinsFragmentServ() {

    /**
     * Null outside the view's lifetime, so callbacks that arrive after onDestroyView, such as
     * onLoadFinished or stopRefreshing, skip their view work.
     */
    private var binding: FragmentRecyclerBinding? = null
    private lateinit var mViewModel: ModelCoinsServRecycler
    private lateinit var listViewModel: CoinsListViewModel
    private lateinit var mAdapter: CoinsAdapter
    private lateinit var sPref: SharedPreferences
    private var searchText: String? = null
    /**
     * catalogId and mCaseId fall back to "0" when the argument or its field is missing; catalogId
     * feeds every reload, and mCaseId only goes on to DetailActivity.
     */
    private var catalogId = "0"
    private var mCaseId = "0"
    /**
     * Set by onCatalogLoaded. Once present, its catid is preferred over catalogId when opening the
     * filter screen and when copying a coin to another year.
     */
    private var catalog: Catalog? = null
    /**
     * The last list shown. It is empty until the first load, so a long press before then finds no
     * coin and does nothing.
     */
    private var coinsList: List<CoinsDetail> = emptyList()
    /**
     * True while no selection is in progress, so row taps open coins and host action-mode clicks
     * are ignored. The first long press in the normal view sets it false, and actionModeOff() sets
     * it back.
     */
    private var actionModeOff = true
    /**
     * "0" is the normal view and any other value is the hidden-coins view. It is read only in
     * onCreateView, so a changed preference takes effect when the view is recreated.
     */
    private var hidePref = "0"
    /**
     * False until a catalog arrives; it then decides whether nomerID or nomer is the coin key for
     * hiding and restoring.
     */
    private var mdPref = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentRecyclerBinding.inflate(inflater, container, false)
        this.binding = binding
        // Without a "key" argument the search text stays null and both ids stay "0".
        arguments?.getParcelable<MyObject>("key")?.let {
            searchText = it.paws
            catalogId = it.catalog ?: "0"
            mCaseId = it.caseId ?: "0"
        }
        sPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        hidePref = sPref.getString("hide", "0") ?: "0"
        binding.myRecyclerView.layoutManager = PreCachingLayoutManager(requireActivity())
        binding.myRecyclerView.addItemDecoration(DividerItemDecorationEndSpace(240))
        mAdapter = CoinsAdapter(object : CoinsAdapter.ClickListener {
            // The button opens the coin even during a selection; only a row tap switches to
            // toggling while action mode is on.
            override fun onButtonClick(position: Int, view: View) = openCoinDetail(position)
            override fun onButtonLongClick(position: Int, view: View) {}
            override fun onItemClick(position: Int, view: View) {
                if (actionModeOff) openCoinDetail(position)
                else mAdapter.setSelected(position, mAdapter.isSelected(position))
            }
            override fun onItemLongClick(position: Int, view: View) = onCoinLongClick(position, view)
            override fun onChipClick(position: Int, view: View) {}
        })
        binding.myRecyclerView.adapter = mAdapter
        binding.swipeRefreshLayout.setOnRefreshListener {
            // The indicator is turned off right after the reload is requested, not when the new
            // list arrives.
            reloadCoins(this)
            stopRefreshing(this)
        }
        binding.chipFilter.text = getString(R.string.filter)
        binding.chipSorting.text = getString(R.string.sorting)
        binding.chipSorting.setOnClickListener(CoinsClickListener(this, 0))
        binding.chipFilter.setOnClickListener(CoinsClickListener(this, 1))

        mViewModel = ViewModelProvider(this)[ModelCoinsServRecycler::class.java]
        // The host's action mode posts its clicks through the activity's CoinsListViewModel.
        listViewModel = ViewModelProvider(requireActivity())[CoinsListViewModel::class.java]
        // The observers are bound to viewLifecycleOwner, so they stop with the view and a
        // recreated view registers fresh ones.
        mViewModel.catalog.observe(viewLifecycleOwner, CoinsLiveDataObserver(this, 0))
        listViewModel.actionModeClicks.observe(viewLifecycleOwner, CoinsLiveDataObserver(this, 1))
        mViewModel.data.observe(viewLifecycleOwner, CoinsLiveDataObserver(this, 2))
        // The first load is requested at once, with the argument catalog id and search text.
        reloadCoins(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun onLoadFinished(list: List<CoinsDetail>) {
        // The list is kept before the binding check, so positions still index the latest data even
        // when the view is gone.
        coinsList = list
        val binding = binding ?: return
        binding.progressBar5.visibility = View.GONE
        // The stored "userImg" value (empty if unset) and mdPref go to the adapter with every new
        // list.
        mAdapter.setCursor(list, sPref.getString("userImg", ""), mdPref)
        // An empty result shows the nothing-found text in place of the list.
        binding.empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.empty.text = getString(R.string.nothing_found)
    }

    private fun openCoinDetail(position: Int) {
        // A negative position, or a call after the fragment has left its activity, does nothing.
        if (activity == null || position < 0) return
        // The view model's list is the one the adapter shows; the coin becomes the current one.
        val coin = mViewModel.setAndGetCoin(position)
        val nomerId = coin.nomerID.orEmpty()
        // A nomerID containing "http" is a web address and is opened with ACTION_VIEW. Any other
        // value is the coin key handed to DetailActivity, together with the coin's ynall as
        // catalog and the case id.
        if (nomerId.contains("http")) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(nomerId)))
        } else {
            val intent = Intent(requireActivity(), DetailActivity::class.java)
            intent.putExtra("cNomerViewmd", nomerId)
            intent.putExtra("catalog", coin.ynall)
            intent.putExtra("CaseId", mCaseId)
            startActivity(intent)
            // The slide animation is set right after startActivity so it applies to this
            // transition.
            requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }

    /**
     * In the normal view the first long press starts the host's action mode and every long press
     * toggles the coin. In the hidden-coins view it offers the restore dialog, or to the editors
     * the menu with restore and copy to another year.
     */
    private fun onCoinLongClick(position: Int, view: View) {
        val coin = coinsList.getOrNull(position) ?: return
        // With mdPref the coin is addressed by field "nomerID" and its nomerID value, otherwise by
        // "nomer" and its nomer value; a null value becomes an empty string.
        val field = if (mdPref) "nomerID" else "nomer"
        val value = (if (mdPref) coin.nomerID else coin.nomer).orEmpty()
        if (hidePref == "0") {
            if (actionModeOff) {
                // A new selection starts clean: leftover marks are cleared, the flag drops, and
                // the start is announced both on the EventBus and through the shared view model.
                mAdapter.deleteSelectedItems()
                actionModeOff = false
                EventBus.getDefault().post(MessageEventFilter("actionMode", null, arrayOf()))
                listViewModel.onActionModeItemClicked("actionMode")
            }
            // Runs on every long press in the normal view, including the one that started action
            // mode, so that coin is the first one selected.
            mAdapter.setSelected(position, mAdapter.isSelected(position))
        } else if (sPref.getString("mUid", "0") in EDITORS) {
            val popup = PopupMenu(requireActivity(), view)
            popup.menuInflater.inflate(R.menu.menu_god_list_hide, popup.menu)
            popup.setOnMenuItemClickListener(CoinsMenuItemListener(this, value, field, 0))
            popup.show()
        } else hideDialog(value, field)
    }

    private fun actionModeClick(action: String) {
        // Selected positions are collected before any branch clears the selection, and only
        // positions within coinsList are seen.
        val selected = coinsList.indices.filter { mAdapter.isSelected(it) }
        when (action) {
            "actionModeHide" -> {
                selected.forEach {
                    val coin = coinsList[it]
                    // Value "1" hides each coin, using the same field and key choice as a long
                    // press.
                    CoinsHelper.hideCoins(if (mdPref) "nomerID" else "nomer", (if (mdPref) coin.nomerID else coin.nomer).orEmpty(), "1", requireContext())
                }
                actionModeOff()
            }
            "actionModePlus", "actionModeMinus" -> {
                selected.forEach {
                    val coin = coinsList[it]
                    if (action == "actionModePlus") CollectionHelper.plusOne(coin.nomerID.orEmpty(), coin.nomer.orEmpty(), requireContext())
                    else CollectionHelper.minusOne(coin.nomerID.orEmpty(), requireContext())
                    // A "notifyChange" event is posted once per coin, so three selected coins post
                    // three events.
                    EventBus.getDefault().post(MessageEvent("notifyChange"))
                }
                actionModeOff()
            }
            "actionModeAddTag" -> {
                openAlbumListDialog(selected)
                actionModeOff()
            }
            "selectAll" -> mAdapter.selectAllItems()
            "actionModeOff" -> actionModeOff()
        }
        // Every action ends with a reload, including selectAll and an unrecognised action.
        reloadCoins(this)
    }

    private fun actionModeOff() {
        // Only clears the local selection and flag; nothing is posted to the host here.
        mAdapter.deleteSelectedItems()
        actionModeOff = true
    }

    /**
     * The title follows hidePref, and the field and value travel in DialogClickBinder to the
     * positive button.
     */
    private fun hideDialog(value: String, field: String) {
        MaterialAlertDialogBuilder(requireActivity())
            .setTitle(if (hidePref == "0") R.string.hideCoins else R.string.restoreCoins)
            .setPositiveButton(R.string.confirm, DialogClickBinder(this, field, value, 2, false))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            .show()
    }

    private fun copyGodDialog(nomerID: String) {
        val edittext = EditText(requireActivity())
        // A datetime input type brings up a numeric-style keyboard for the year.
        edittext.inputType = InputType.TYPE_CLASS_DATETIME
        MaterialAlertDialogBuilder(requireActivity(), R.style.MyRounded_MaterialComponents_MaterialAlertDialog)
            .setTitle(R.string.year)
            .setView(edittext)
            .setPositiveButton(R.string.save, DialogClickBinder(this, nomerID, edittext, 4, false))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            .show()
    }

    /** The positions are copied, because actionModeOff clears the selection while the dialog is open. */
    private fun openAlbumListDialog(positions: List<Int>) {
        // Albums are loaded each time the dialog opens, and each entry is labelled with its
        // album's catalog field in list order, so the tapped index maps back to groups.
        val groups = AlbumHelper.loadAlbum(requireContext())
        val positionIds = ArrayList(positions)
        MaterialAlertDialogBuilder(requireActivity(), R.style.MyRounded_MaterialComponents_MaterialAlertDialog)
            .setTitle(R.string.selectAlbum)
            .setItems(groups.map { it.catalog }.toTypedArray(), DialogClickBinder(this, groups, positionIds, 3, false))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            .show()
    }

    /**
     * positions stays untyped because it comes back through the binder; createAlbum casts each
     * element to Int.
     */
    private fun newAlbumDialog(positions: List<*>) {
        val edittext = EditText(requireActivity())
        MaterialAlertDialogBuilder(requireActivity(), R.style.MyRounded_MaterialComponents_MaterialAlertDialog)
            .setTitle(R.string.cabGroup)
            .setView(edittext)
            .setPositiveButton(R.string.save, DialogClickBinder(this, positions, edittext, 5))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            .show()
    }

    /**
     * labels and values are parallel string arrays read from resources; applySort and applyFilter
     * index values with the tapped position.
     */
    private fun choiceDialog(title: Int, labels: Int, values: Int, kind: Int) {
        MaterialAlertDialogBuilder(requireActivity(), R.style.MyRounded_MaterialComponents_MaterialAlertDialog)
            .setTitle(title)
            .setItems(resources.getStringArray(labels), CoinsDialogListener(this, resources.getStringArray(values), kind))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            .show()
    }

    private fun snackbar(text: String) =
        Snackbar.make(requireActivity().findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show()

    companion object {
        /** The editors' accounts, which get the hide/copy menu in the hidden-coins view. */
        private val EDITORS = listOf("ADMIN_UID_PLACEHOLDER_1", "ADMIN_UID_PLACEHOLDER_2", "ADMIN_UID_PLACEHOLDER_3")

        @JvmStatic
        fun reloadCoins(fragment: AllCoinsFragmentServ) =
            fragment.mViewModel.notifyChange(null, arrayOf(), fragment.catalogId, null, "1", fragment.searchText, "0")

        @JvmStatic
        fun stopRefreshing(fragment: AllCoinsFragmentServ) {
            // The safe calls make this a no-op once the view is destroyed.
            fragment.binding?.swipeRefreshLayout?.isRefreshing = false
        }

        @JvmStatic
        fun onCatalogLoaded(fragment: AllCoinsFragmentServ, catalog: Catalog?) {
            // A null catalog keeps the previous catalog and mdPref.
            if (catalog == null) return
            fragment.catalog = catalog
            // The md flag is kept per catalog; catalog "19-1" always uses it. With it, coins are
            // addressed by nomerID instead of nomer.
            fragment.mdPref = fragment.sPref.getBoolean("md" + catalog.catid, false) || catalog.catid == "19-1"
        }

        /** The host's action mode serves the local list too: only a selection begun here is acted on. */
        @JvmStatic
        fun onActionModeClick(fragment: AllCoinsFragmentServ, action: String?) {
            // A null action is ignored.
            if (action != null && !fragment.actionModeOff) fragment.actionModeClick(action)
        }

        @JvmStatic
        fun onSortClicked(fragment: AllCoinsFragmentServ, view: View) =
            fragment.choiceDialog(R.string.sorting, R.array.sort_coins_option, R.array.sort_coins_option_values, 0)

        @JvmStatic
        fun onFilterClicked(fragment: AllCoinsFragmentServ, view: View) =
            fragment.choiceDialog(R.string.filter, R.array.filter_coins_option, R.array.filter_coins_option_values, 1)

        @JvmStatic
        fun applySort(fragment: AllCoinsFragmentServ, sortValues: Array<String>, dialog: DialogInterface, which: Int) {
            // Written at once, so the reload below reads it.
            fragment.sPref.edit().putString("sort", sortValues[which]).commit()
            reloadCoins(fragment)
        }

        /** Entry 5 of the filter list opens the full FilterFragment instead of storing a value. */
        @JvmStatic
        fun applyFilter(fragment: AllCoinsFragmentServ, filterValues: Array<String>, dialog: DialogInterface, which: Int) {
            if (which == 5) {
                val dlg = FilterFragment()
                dlg.arguments = Bundle().apply {
                    // The filter screen gets the loaded catalog's id when there is one, otherwise
                    // the argument id.
                    putParcelable("key", MyObject("", "", "", "coinsFrafment", "", fragment.catalog?.catid ?: fragment.catalogId))
                }
                dlg.show(fragment.requireActivity().supportFragmentManager, "FilterFragment")
            } else {
                // apply already updates the in-memory preferences, so the reload right after sees
                // the new filter.
                fragment.sPref.edit().putString("coins_filter", filterValues[which]).apply()
                reloadCoins(fragment)
            }
        }

        @JvmStatic
        fun onPopupItemSelected(fragment: AllCoinsFragmentServ, value: String, field: String, item: MenuItem): Boolean {
            // Unhandled items return false, which leaves them to other handlers.
            when (item.itemId) {
                R.id.action_hide -> fragment.hideDialog(value, field)
                R.id.action_copy -> fragment.copyGodDialog(value)
                else -> return false
            }
            return true
        }

        /** Hides the coin in the normal view, restores it in the hidden-coins view. */
        @JvmStatic
        fun confirmHide(fragment: AllCoinsFragmentServ, field: String, value: String, dialog: DialogInterface, id: Int) {
            // The new flag is the inverse of the current view: "1" when hidePref is "0", otherwise
            // "0".
            CoinsHelper.hideCoins(field, value, if (fragment.hidePref == "0") "1" else "0", fragment.requireContext())
            reloadCoins(fragment)
        }

        /** Copies the coin into the typed year and shows the helper's result text. */
        @JvmStatic
        fun confirmCopyGod(fragment: AllCoinsFragmentServ, nomerID: String, godEditText: EditText, dialog: DialogInterface, id: Int) {
            val catalogId = fragment.catalog?.catid ?: fragment.catalogId
            // copyGod's result, or an empty string when it returns null, becomes the snackbar
            // text; the list reloads afterwards.
            fragment.snackbar(CoinsEditHelper.copyGod(catalogId, null, godEditText.text.toString(), null, nomerID, fragment.requireActivity()).orEmpty())
            reloadCoins(fragment)
        }

        /** The "new_album" entry asks for a name and creates an album instead. */
        @JvmStatic
        fun selectAlbum(fragment: AllCoinsFragmentServ, groups: List<*>, positions: ArrayList<*>, dialog: DialogInterface, which: Int) {
            // The tapped index selects from groups in the same order as the dialog's labels.
            val album = groups[which] as Catalog
            if (album.catid == "new_album") {
                fragment.newAlbumDialog(positions)
            } else {
                // Positions index coinsList as it stands when the album is picked.
                AlbumHelper.addToAlbum(fragment.coinsList, positions.map { it as Int }, album.catid, null, fragment.requireContext())
                fragment.snackbar(fragment.getString(R.string.cabAlbum))
            }
        }

        /** The new album's id is "tag" and the time, the prefix that marks an album. */
        @JvmStatic
        fun createAlbum(fragment: AllCoinsFragmentServ, positions: List<*>, albumEdit: EditText, dialog: DialogInterface, id: Int) {
            // The typed name is used as entered.
            AlbumHelper.addToAlbum(fragment.coinsList, positions.map { it as Int }, "tag" + Date().time, albumEdit.text.toString(), fragment.requireContext())
            fragment.snackbar(fragment.getString(R.string.cabAlbum))
        }
    }
}
