/*
 * Shows a vertical list of catalogs, with an optional news carousel above it, and sends taps on
 * either to other screens, external apps or links. onCreateView reads preferences and the parcel
 * argument, builds the catalog adapter, then starts CatalogListViewModel. Its data goes to
 * onLoadFinished, which stores listCatalog for the click handlers and hands it to the adapter.
 * Every edit (hide, rename, move, delete, create, sort change) writes through a helper and then
 * calls notifyChange("myCatalog", mFolder) so the view model reloads the list. Custom sorting
 * attaches an ItemTouchHelper that swaps rows and saves the catid order under "prim5", and the
 * companion functions receive the new-catalog and folder-choice dialog results.
 */
package com.belnolor.coins.features.coins.catalogList

import android.content.DialogInterface
import com.belnolor.coins.utils.DialogClickBinder
import com.belnolor.coins.utils.DialogClickListener
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentRecyclerCarouselBinding
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.CoinsHelper
import com.belnolor.coins.data.FolderHelper
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.features.coins.adapter.CarouselAdapter
import com.belnolor.coins.features.coins.adapter.CatalogAdapter
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace
import com.belnolor.coins.features.coins.coinDetail.DetailActivity
import com.belnolor.coins.features.coins.coinList.ListActivity
import com.belnolor.coins.utils.DialogViewHelper
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.viewModel.CatalogListViewModel
import com.belnolor.coins.viewModel.ModelLoadVkNews
import dagger.hilt.android.AndroidEntryPoint
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import java.util.Collections
import javax.inject.Inject

/**
 * Hilt injects coinsRepository when the fragment is attached, so it is ready before onCreateView
 * and every click handler run.
 */
@AndroidEntryPoint
class CatalogFragment : Hilt_CatalogFragment() {
    /**
     * Set only in startViewModel; the notifyChange calls, including those in the companion
     * functions, throw if they run before it.
     */
    private lateinit var mViewModel: CatalogListViewModel
    /**
     * Cleared in onDestroyView; binding throws while it is null, so any callback touching views
     * must run while the view exists.
     */
    private var _binding: FragmentRecyclerCarouselBinding? = null
    private val binding get() = _binding!!

    /**
     * Latest list from the view model, or the reordered copy after a drag; click handlers index it
     * by adapter position, so it must stay in the adapter's order. Null until the first load.
     */
    private var listCatalog: List<Catalog>? = null
    /**
     * Comes from the argument's catalog field, or "0" when there is no usable argument; passed to
     * every notifyChange and to loadFolder.
     */
    private lateinit var mFolder: String
    private lateinit var sPref: SharedPreferences
    /**
     * Forwarded as "CaseId" to DetailActivity and AddActivity.
     */
    private lateinit var mCaseId: String
    /**
     * Copy of the "hide" preference; "0" means normal long-press menus, and any other value turns
     * long-press into the unhide prompt.
     */
    private lateinit var hidePref: String
    private lateinit var hideText: String
    private val LOG_TAG = "myLogs"
    /**
     * True while custom sorting is active; long-presses are ignored then so they don't compete
     * with dragging.
     */
    private var sortMode = false
    /**
     * Kept so an existing helper can be detached before a new one is attached, or when sorting
     * leaves custom mode.
     */
    private var sortTouchHelper: ItemTouchHelper? = null

    // Репозиторий не нужно создавать через конструктор - он удачно тут внедрится сам!
    @Inject
    lateinit var coinsRepository: CoinsRepository

    //Основные методы
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRecyclerCarouselBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // sPref must be assigned before loadGrup reads "hide" from it.
        sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        loadGrup()
        // A missing arguments bundle or a missing "key" parcel throws here, and both ids fall back
        // to "0".
        try {
            val catalog = requireArguments().getParcelable<MyObject>("key")
            mCaseId = catalog!!.caseId
            mFolder = catalog.catalog
        } catch (e: Exception) {
            mCaseId = "0"
            mFolder = "0"
        }
        // Depends on hidePref, so loadGrup has to run first.
        hideText = if (hidePref=="0") getString(R.string.hide_coins_q) else getString(R.string.show_coins)
        // The adapter is created before the view model is observed, because onLoadFinished writes
        // into mAdapter.
        setAdapter()
        startViewModel()

        // Карусель показывается, только если она есть в разметке и язык каталога не английский
        if (root.findViewById<View?>(R.id.carousel_recycler_view) != null) {
            // Defaults to R.string.lang when "lang_catalog" is unset; only the exact value "en"
            // hides the carousel.
            val lastCatalog = sPref.getString("lang_catalog", getString(R.string.lang) )
            if (lastCatalog!="en") {
                binding.carouselRecyclerView.visibility = View.VISIBLE
            } else binding.carouselRecyclerView.visibility = View.GONE
        } else binding.carouselRecyclerView.visibility = View.GONE
        // Pull-to-refresh asks the view model to download again with true, shows the chips that
        // the open methods hide, and stops the spinner at once instead of waiting for the
        // download.
        binding.swipeRefreshLayout.setOnRefreshListener {
            mViewModel.downloadFireCatalogList(true)
            binding.chipGroup.visibility = View.VISIBLE
            binding.swipeRefreshLayout.isRefreshing = false
        }
        binding.chipSorting.setOnClickListener { showSortMenu() }
        return root
    }

    override fun onResume() {
        // Reloading on every resume makes changes made in other activities show up when the user
        // comes back.
        super.onResume()
        //обновляем список каталогов
        mViewModel.notifyChange("myCatalog", mFolder)

        //Начинаем загрузку новостей
        if (binding.carouselRecyclerView.visibility == View.VISIBLE) {
            // Loads only while the carousel is visible; once the observer hides it for empty data,
            // later resumes skip loading.
            loadCarousel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    //Новости в карусели!
    private fun loadCarousel() {
        // Scoped to this fragment, so each resume gets the same ModelLoadVkNews instance back.
        val carouselModel = ViewModelProvider(
            this,
            ModelLoadVkNews.ModelFactoryVkParse(requireActivity().application)
        )[ModelLoadVkNews::class.java]

        // loadCarousel runs on every resume; removing old observers first keeps one observer, so
        // each update builds the carousel once.
        carouselModel.getData().removeObservers(viewLifecycleOwner)
        carouselModel.getData().observe(
            viewLifecycleOwner
        ) { coins ->
            if (null != coins && coins.isNotEmpty()) {
                // A null or empty list hides the carousel instead of showing an empty strip.
                binding.carouselRecyclerView.visibility = View.VISIBLE
                addItemsToCarousel(coins)
            } else {
                binding.carouselRecyclerView.visibility = View.GONE
            }
        }
    }

    private fun addItemsToCarousel(coins: List<CoinsDetail>) {
        // A new adapter is created and configured on every data update.
        val adapter: CarouselAdapter = CarouselAdapter()
        binding.carouselRecyclerView.adapter = adapter
        binding.carouselRecyclerView.setInfinite(true)
        binding.carouselRecyclerView.setFlat(true)
        binding.carouselRecyclerView.setIsScrollingEnabled(true)

        adapter.setOnItemClickListener(object : CarouselAdapter.ClickListener {
            override fun onItemClick(coin: CoinsDetail, view: View) {
                // Null fields become empty strings; an empty nomerID matches no branch in
                // openLink, so the tap does nothing.
                val cNomerViewmd = coin.nomerID.orEmpty()
                val catalog = coin.name.orEmpty()
                val urlou = coin.ynall.orEmpty()
                openLink(cNomerViewmd, catalog, urlou)
            }
            override fun onItemLongClick(coin: CoinsDetail, view: View) {}
        })
        adapter.submitList(coins)
    }

    //Методы загрузки и открытия папок, каталогов, монет и ссылок
    //переходим к монеткам
    private fun openCatalog(catalog:String) {
        // Skips navigation when the fragment is detached, since requireActivity would throw.
        if(activity!=null){
            binding.chipGroup.visibility = View.GONE
            binding.textView.visibility = View.GONE
            val wfc = Intent(requireActivity(), ListActivity::class.java)
            // ListActivity gets "cat" for both parent and CaseId, with the catalog name as
            // nameseria.
            wfc.putExtra("parent", "cat")
            wfc.putExtra("CaseId", "cat")
            wfc.putExtra("nameseria", catalog)
            startActivity(wfc)
            requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }

    /**
     * caseId!! requires a non-null value; the only caller here, openLink, passes a non-null
     * string.
     */
    private fun openTagCatalog(tag:String, caseId:String?) {
        binding.chipGroup.visibility = View.GONE
        binding.textView.visibility = View.GONE
        val wfc = Intent(requireActivity(), ListActivity::class.java)
        wfc.putExtra("parent", "cat")
        wfc.putExtra("CaseId", "fire")
        wfc.putExtra("nameseria", caseId)
        wfc.putExtra("catalog", tag)
        // The repository is updated before the activity is started.
        coinsRepository.createCurrentCatalog(tag, caseId!!)
        startActivity(wfc)
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    /**
     * The catalog extra receives whatever openLink passes as urlou, and CaseId comes from the
     * fragment argument.
     */
    private fun openDetail(cNomerViewmd:String?, catalog:String?) {
        binding.chipGroup.visibility = View.GONE
        binding.textView.visibility = View.GONE
        val wfc = Intent(requireActivity(), DetailActivity::class.java)
        wfc.putExtra("CaseId", mCaseId)
        wfc.putExtra("cNomerViewmd", cNomerViewmd)
        wfc.putExtra("catalog", catalog)
        startActivity(wfc)
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    private fun openLink(cNomerViewmd:String, catalog:String, urlou:String) {
        if (cNomerViewmd.contains("http")){
            binding.chipGroup.visibility = View.GONE
            binding.textView.visibility = View.GONE
            val uri = Uri.parse(cNomerViewmd)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else if (cNomerViewmd.contains("tag")) {
            openTagCatalog(cNomerViewmd, catalog)
        } else if (cNomerViewmd.contains("md")) {
            openDetail(cNomerViewmd, urlou)
        }
    }

    /**
     * Opens CatalogActivity with the folder's name and id as extras.
     */
    private fun openFolder(catalogName:String, catalogId: String) {
        if(activity!=null){
            binding.chipGroup.visibility = View.GONE
            binding.textView.visibility = View.GONE
            val wfc = Intent()
            wfc.setClass(requireActivity(), CatalogActivity::class.java)
            wfc.putExtra("mFolderName", catalogName)
            wfc.putExtra("mFolderId", catalogId)
            startActivity(wfc)
            requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }


    //Методы списка каталогов
    fun onLoadFinished(listCatalog: List<Catalog>) {
        this.listCatalog = listCatalog
        mAdapter.setCursor(listCatalog)
        mViewModel.recountCatalog()
    }

    private lateinit var mAdapter: CatalogAdapter

    private fun setAdapter() {
        val lm = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.myRecyclerView.layoutManager = lm
        // 140 dp of end space converted to pixels; at density 2.0 this gives 280 px.
        val px = (140 * resources.displayMetrics.density).toInt()
        binding.myRecyclerView.addItemDecoration(DividerItemDecorationEndSpace(px))
        binding.myRecyclerView.isNestedScrollingEnabled = false

        val clickListener = object : CatalogAdapter.ClickListener {
            override fun onItemClick(position: Int, view: View) {
                // The repository gets the tapped catalog before any branch, including demo_dev and
                // the special rows.
                coinsRepository.setCurrentCatalog(listCatalog!![position])
                val catalogName = listCatalog!![position].catalog
                val catId = listCatalog!![position].catid
                if (catId.contains("demo_dev")) {
                    val appStartIntent = requireActivity().packageManager
                        .getLaunchIntentForPackage(catId)
                    binding.chipGroup.visibility = View.GONE
                    binding.textView.visibility = View.GONE
                    if (appStartIntent != null) {
                        // Added because the launch intent comes from the package manager rather
                        // than this task.
                        appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(appStartIntent)
                    } else {
                        val uri = Uri.parse("market://details?id=$catId")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    }
                } else {
                    // Any catid containing "folder" opens a folder first; the two special ids must
                    // match exactly; everything else opens the catalog by name.
                    if (catId.contains("folder")) {
                        openFolder(catalogName, catId)
                    } else if (catId == "mycatalogNew") {
                        createNewCatalog()
                    } else if (catId == "addCatalog") {
                        openAddCatalogActivity()
                    } else {
                        openCatalog(catalogName)
                    }
                }
            }

            // Long-press also sets the current catalog, even while sortMode makes it do nothing
            // else.
            override fun onItemLongClick(position: Int, view: View) {
                coinsRepository.setCurrentCatalog(listCatalog!![position])
                if (!sortMode) {
                    val catalog = listCatalog!![position]
                    val catId = catalog.catid
                    // The special rows have no menu, and in hide mode long-press offers unhiding
                    // instead of the menu.
                    if (catId == "mycatalogNew" || catId == "addCatalog") {
                        return
                    } else if (hidePref!="0") {
                        unhideCoinsInCatalog(catId)
                        return
                    }
                    showMenu(view, catalog, position)
                }
            }
        }
        mAdapter = CatalogAdapter(clickListener)
        binding.myRecyclerView.adapter = mAdapter
    }


    //Управление монетом и каталогами
    private fun showMenu(view: View, catalog: Catalog, position: Int) {
        val authUid = catalog.authorUid
        val catid = catalog.catid
        val popup = PopupMenu(requireActivity(), view)
        popup.menuInflater.inflate(R.menu.menu_catalog, popup.menu)
        // Delete is offered only for folders.
        if (!catid.contains("folder")) {
            popup.menu.removeItem(R.id.delete)
        }
        // Plain catalogs, whose id contains none of mycatalog, tag or folder, keep Rename only
        // when the stored "mUid" equals authorUid. A missing uid reads as "xxx".
        if (!catid.contains("mycatalog") && !catid.contains("tag") && !catid.contains("folder")) {
            val uid = sPref.getString("mUid", "xxx")
            if (uid != authUid) popup.menu.removeItem(R.id.rename)
        }
        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.rename -> {
                    renameCatalog(catid, listCatalog!![position].catalog)
                    return@setOnMenuItemClickListener true
                }
                R.id.hide -> {
                    // Hides by setting visibility "0", then reloads so the row disappears.
                    CatalogHelper.updateCatalogVisibility(catalog, "0", requireContext())
                    mViewModel.notifyChange("myCatalog", mFolder)
                    return@setOnMenuItemClickListener true
                }
                R.id.move -> {
                    openFolderListDialog(catid)
                    return@setOnMenuItemClickListener true
                }
                R.id.delete -> {
                    deleteFolder(catid)
                    return@setOnMenuItemClickListener true
                }
                else -> return@setOnMenuItemClickListener false
            }
        }
        popup.show()
    }


    //Диалоги и уведомления
    private fun showSortMenu() {
        // Dialog indexes map to stored values: 0 is "aid", 1 is "catalog", and any other index is
        // "prim5".
        val coinItems =
            arrayOf<CharSequence>(getString(R.string.by_default), getString(R.string.by_name),
                getString(R.string.custom_sorting))

        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        builder.setTitle(R.string.sorting_coins)
        builder.setItems(coinItems) { _, item ->
            val ed = sPref.edit()
            when (item) {
                0-> {  // По умолчанию
                    binding.textView.visibility = View.GONE
                    // Leaving custom sorting detaches the drag helper before the new order is
                    // saved.
                    disableSortMode()
                    ed.putString("sortCatalog", "aid")
                }
                1-> {  // По имени - сортировка по алфавиту
                    binding.textView.visibility = View.GONE
                    disableSortMode()
                    ed.putString("sortCatalog", "catalog")
                }
                else-> {  // Произвольная сортировка - включаем режим сортировки
                    binding.textView.visibility = View.VISIBLE
                    ed.putString("sortCatalog", "prim5")
                    enableSortMode()
                }
            }
            // apply updates the in-memory preferences at once, so the reload triggered next
            // already sees the new sort key.
            ed.apply()
            mViewModel.notifyChange("myCatalog", mFolder)
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    //Методы создания папок и каталогов
    private fun openAddCatalogActivity() {
        binding.chipGroup.visibility = View.GONE
        binding.textView.visibility = View.GONE

        // AddActivity receives the same CaseId as the detail screen.
        val intent = Intent(requireActivity(), AddActivity::class.java)
        intent.putExtra("CaseId", mCaseId)
        startActivity(intent)
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun createNewCatalog() {
        // Returns early when detached, because the dialog needs the activity.
        if (activity == null) return
        val text = EditText(requireActivity())
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        builder.setTitle(R.string.catalog_name)
        val container = DialogViewHelper.wrapWithDialogMargins(requireActivity(), text)
        builder.setView(container)
        // DialogClickListener gets code 13, this fragment and the input field; onCatalogInputOk
        // below takes the same fragment and field.
        builder.setPositiveButton(R.string.save, DialogClickListener(13, this, text))
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    // Создание новой папки
    private fun createNewFolder(catalogId: String) {
        // catalogId is the catalog being moved, passed on from onItemsDialogClick when
        // "new_folder" is picked, so the new folder is created with it.
        val text = EditText(requireActivity())
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        builder.setTitle(R.string.folderName)
        val container = DialogViewHelper.wrapWithDialogMargins(requireActivity(), text)
        builder.setView(container)
        builder.setPositiveButton(R.string.save) { _, _ ->
            FolderHelper.createNewFolder(text.text.toString(), catalogId, requireContext())
            mViewModel.notifyChange("myCatalog", mFolder)
            // The Snackbar is anchored to the activity's content view, not to this fragment's
            // layout.
            val view = requireActivity().findViewById<View?>(android.R.id.content)
            Snackbar.make(view, R.string.done, Snackbar.LENGTH_SHORT)
                .show()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    private fun openFolderListDialog(catalogId: String) {
        // Folder names come from each entry's catalog field; DialogClickBinder gets the same list,
        // the moved catalogId and code 15, matching onItemsDialogClick's parameters.
        val folders = FolderHelper.loadFolder(mFolder, requireContext())
        val itemsGr = Array<CharSequence>(folders.size) { folders[it].catalog }
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        builder.setTitle(R.string.select_offer)
        builder.setItems(itemsGr, DialogClickBinder(this, folders, catalogId, 15))
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    //Удаление папки
    private fun deleteFolder(catalogId: String) {
        // Deletion happens only after the user confirms with Yes.
        val customAlertDialog = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        customAlertDialog.setTitle(R.string.deleteFolderQ)
        customAlertDialog.setMessage(R.string.deleteFolderQm)
        //кнопки диалога
        customAlertDialog.setPositiveButton(R.string.yes) { _, _ ->
            FolderHelper.deleteFolder(catalogId, requireContext())
            mViewModel.notifyChange("myCatalog", mFolder)
            val view = requireActivity().findViewById<View>(android.R.id.content)
            Snackbar.make(view, R.string.done, Snackbar.LENGTH_SHORT).show()
        }
        //Cancel Button
        customAlertDialog.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        customAlertDialog.show()
    } //deleteFolder

    private fun renameCatalog(catid: String, catalog: String) {
        val text = EditText(requireActivity())
        // The field is prefilled with the current name; the save goes through
        // FolderHelper.renameFolder for catalogs and folders alike.
        text.setText(catalog)
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        builder.setTitle(R.string.catalog_name)
        val container = DialogViewHelper.wrapWithDialogMargins(requireActivity(), text)
        builder.setView(container)
        builder.setPositiveButton(R.string.save) { _, _ ->
            FolderHelper.renameFolder(text.text.toString(), catid, requireContext())
            mViewModel.notifyChange("myCatalog", mFolder)
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    //Специальные методы
    //Сортировка монет редактирование папок
    private fun loadGrup() {
        // Read once per view creation; a missing key yields the default "0".
        hidePref = sPref.getString("hide", "0")!!
    }

    /**
     * Confirmation uses hideText picked in onCreateView; after hideCoins runs, only the counts are
     * recomputed, not the whole list reloaded.
     */
    private fun unhideCoinsInCatalog(cat: String) {
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        builder.setMessage(hideText)
        builder.setPositiveButton(R.string.yes) { _, _ ->
            CoinsHelper.hideCoins("ynall", cat, "", requireContext())
            mViewModel.recountCatalog()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Clearing sortMode makes long-press menus work again.
     */
    private fun disableSortMode() {
        sortMode = false
        sortTouchHelper?.attachToRecyclerView(null)
        sortTouchHelper = null
    }

    private fun enableSortMode() {
        // Picking default or by-name sorting sets sortMode back to false and detaches the drag
        // helper.
        sortMode = true
        // The currently shown order is saved under "prim5" at once, so custom sorting starts from
        // what the user sees.
        val adapter = binding.myRecyclerView.adapter as CatalogAdapter?
        if (adapter != null) {
            val currentItems = ArrayList<String>()
            for (i in 0 until adapter.getItemCount()) {
                currentItems.add(adapter.getItemAt(i).catid)
            }
            CatalogHelper.updateItemsOrderInDatabase("prim5", "catid", currentItems, requireContext())
        }
        // Any earlier helper is detached so two helpers never handle the same drag.
        sortTouchHelper?.attachToRecyclerView(null)
        // Dragging is allowed up and down; LEFT is declared as a swipe direction, but
        // isItemViewSwipeEnabled returns false.
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Swaps two neighbouring rows in a fresh copy; dragging row 2 onto row 3 submits a
                // list with those two exchanged. listCatalog follows so taps index the new order.
                val sourcePosition = source.bindingAdapterPosition
                val targetPosition = target.bindingAdapterPosition
                val adapter = recyclerView.adapter as CatalogAdapter?
                if (adapter != null) {
                    val currentList = ArrayList(adapter.getCurrentList())
                    Collections.swap(currentList, sourcePosition, targetPosition)
                    adapter.submitList(currentList)
                    listCatalog = currentList
                }
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Не реализовано
            }

            // Runs when a drag ends, so the full catid order is written once per drag instead of
            // on every move.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                val adapter = recyclerView.adapter as CatalogAdapter?
                if (adapter != null) {
                    val items = ArrayList<String>()
                    for (i in 0 until adapter.getItemCount()) {
                        items.add(adapter.getItemAt(i).catid)
                    }
                    CatalogHelper.updateItemsOrderInDatabase("prim5", "catid", items, requireContext())
                }
            }
        })
        touchHelper.attachToRecyclerView(binding.myRecyclerView)
        sortTouchHelper = touchHelper
    }

    private fun startViewModel() {
        // Scoped to this fragment and observed with the view lifecycle, so the observer is dropped
        // when the view is destroyed.
        mViewModel = ViewModelProvider(this)[CatalogListViewModel::class.java]
        mViewModel.data.observe(viewLifecycleOwner) { onLoadFinished(it) }
    }


    companion object {
        @JvmStatic
        fun onCatalogInputOk(fragment: CatalogFragment, text: EditText, dialog: DialogInterface, which: Int) {
            with(fragment) {
                CatalogHelper.createNewCatalog(text.text.toString(), requireContext())
                mViewModel.notifyChange("myCatalog", mFolder)
            }
        }

        @JvmStatic
        fun onItemsDialogClick(fragment: CatalogFragment, folders: List<*>, catalogId: String, dialog: DialogInterface, i: Int) {
            with(fragment) {
                val currentCatalog = folders[i] as Catalog
                if(currentCatalog.catid == "new_folder"){
                    createNewFolder(catalogId)
                } else {
                    currentCatalog.let {
                        FolderHelper.moveCatalogToFolder(catalogId,
                            it.catid, requireContext())
                    }
                    mViewModel.notifyChange("myCatalog", mFolder)
                    val view = requireActivity().findViewById<View?>(android.R.id.content)
                    Snackbar.make(view, R.string.done, Snackbar.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}
