/*
 * Hosts the coin list screen for one catalog. It takes the catalog, case and parent values from
 * the launching intent or saved state, resolves the catalog through the injected repository, and
 * places a list, tab, group, statistics or filter fragment in the container based on the parent
 * and case values. It also starts catalog download or update models, shows a percent progress
 * dialog with a stall watchdog, loads a banner ad after the first layout, and runs a contextual
 * action mode whose item clicks go to the list view model. Observers, dialogs and click listeners
 * reach the private handlers through the companion's static forwarders.
 */
package com.belnolor.coins.features.coins.coinList

import com.belnolor.coins.utils.DialogClickListener
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityChatBinding
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.databaseUpdate.DownloadDatabaseModel
import com.belnolor.coins.databaseUpdate.UpdateDatabaseModel
import com.belnolor.coins.features.coins.MainActivity
import com.belnolor.coins.features.coins.coinEdit.DetailActivityEdit
import com.belnolor.coins.features.coins.search.SearchHelper
import com.belnolor.coins.features.profile.AdsHelper
import com.belnolor.coins.features.profile.StatisticsFragment
import com.belnolor.coins.features.settings.SettingsActivity
import com.belnolor.coins.utils.InsetsHelper
import com.belnolor.coins.utils.MessageEvent
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.viewModel.CoinsListViewModel
import com.google.android.material.snackbar.Snackbar
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import com.belnolor.coins.features.coins.search.SearchMenuItemClickListener
import androidx.core.view.WindowCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

@AndroidEntryPoint
class ListActivity : Hilt_ListActivity() {
    private val LOG_TAG = "myLogs"
    /**
     * FILTER is the preference key written by setFilter and reset to "all" by back(). SORT is the
     * key written by setSort.
     */
    private val FILTER = "coins_filter"
    private val SORT = "sort"

    private lateinit var binding: ActivityChatBinding

    @Inject lateinit var coinsRepository: CoinsRepository

    /**
     * Can be replaced in onCreate by the repository's current catalog id. If it ends up null or
     * "0", the activity returns to MainActivity.
     */
    private var catalogId: String? = null
    private var catalog: Catalog? = null
    private var catalogName: String? = null
    /**
     * mCaseId, mParent and mSeria are the routing keys that selectFragment0, selectFragmentcat,
     * checkUpdateCatalog and the menu code compare against literal values. mSeria also becomes the
     * title and falls back to the catalog name when empty.
     */
    private var mCaseId: String? = null
    private var mParent: String? = null
    private var mSeria: String? = null

    private lateinit var sPref: SharedPreferences
    /**
     * Non-null only while the contextual bar is shown. onDestroyActionMode sets it back to null,
     * and actionClick uses that to toggle the mode.
     */
    private var actionMode: ActionMode? = null
    private lateinit var mViewModel: CoinsListViewModel
    private var mBannerAd: BannerAdView? = null
    /**
     * Assigned only when checkUpdateCatalog passes its early returns and the download check. That
     * is why actionClick reaches it through a safe call.
     */
    private var modelUpdate: UpdateDatabaseModel? = null

    /**
     * These views are assigned in showProgressDialogWithPercent. onDownloadProgress always shows
     * that dialog before touching them, and the watchdog only touches them while the dialog is
     * showing.
     */
    private lateinit var dialogProgressBar: ProgressBar
    private lateinit var dialogPercent: TextView
    private lateinit var dialogTitle: TextView
    private lateinit var dialogCloseButton: Button

    /**
     * Stall watchdog state: lastProgress starts at -1, meaning no update yet, and lastUpdateTime
     * records when the progress value last changed.
     */
    private val progressCheckHandler = Handler(Looper.getMainLooper())
    private var lastProgress = -1
    private var lastUpdateTime = 0L
    private val checkProgressRunnable = object : Runnable {
        override fun run() {
            if (progressDialog?.isShowing == true) {
                val currentTime = System.currentTimeMillis()
                // Needs at least one progress update and more than 5000 ms with no change. With a
                // change at t=0 and checks every 2 s, the cancel button appears at the 6 s check.
                if (lastProgress >= 0 && currentTime - lastUpdateTime > 5000) { // 5 секунд без изменений
                    if (lastProgress < 99) { // Показываем только если не близко к завершению
                        dialogCloseButton.setVisibility(View.VISIBLE)
                        dialogCloseButton.setText(getString(R.string.cancel))
                    }
                }
                // The runnable reposts itself only while the dialog is showing, so dismissing the
                // dialog ends the loop on its own.
                progressCheckHandler.postDelayed(this, 2000) // Проверяем каждые 2 секунды
            }
        }
    }



     /**
      * Enabled from the start, so every system back press goes through back(), which applies the
      * Overlap filter reset before finishing.
      */
     var onBackPressedCallback = object : OnBackPressedCallback(true) { // true = по умолчанию перехватываем
        override fun handleOnBackPressed() {
            back()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views inflated below pick it up.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        // Draws edge to edge. The InsetsHelper calls below pad the app bar, container and FAB by
        // hand.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        InsetsHelper.applyTop(binding.appBarLayout)
        InsetsHelper.applyBottom(binding.containerView)
        InsetsHelper.applyFab(binding.myFAB)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // A fresh launch reads the intent extras with defaults. The !! assumes the intent always
        // carries extras.
        if (savedInstanceState == null) {// Получаем данные из Intent
            mCaseId = intent.extras!!.getString("CaseId", "1")
            mParent = intent.extras!!.getString("parent", "parent")
            mSeria = intent.extras!!.getString("nameseria", "")
            catalogId = intent.extras!!.getString("catalog")

        } else {
            // Восстановление данных
            mCaseId = savedInstanceState.getString("CaseId", "")
            // On both paths the catalog id comes from the intent extras, not from the "catalog"
            // value written in onSaveInstanceState.
            mSeria = savedInstanceState.getString("nameseria", "")
            mParent = savedInstanceState.getString("parent", "parent")
            catalogId = intent.extras!!.getString("catalog")
        }

        // The repository's current catalog wins over the extra whenever its catid is not "0".
        catalog = coinsRepository.getCurrentCatalog()
        if (catalog != null && catalog!!.catid != "0") {
            catalogId = catalog!!.catid
        }
        // With no usable id, the screen opens MainActivity and finishes. finish() called from
        // onCreate skips onStart and onResume, so nothing below runs.
        if (catalogId == null || catalogId == "0") {
            backToMain()
            finish()
            return
        }
        catalogName = catalog!!.catalog
        // An empty name in the repository's catalog means the catalog is reloaded by id through
        // CatalogHelper.
        if (catalogName!!.isEmpty()) {
            catalog = CatalogHelper.getCatalog(catalogId!!, this)
            catalogName = catalog!!.catalog
        }
        if (mSeria!!.isEmpty()) { mSeria = catalogName }

        title = mSeria

        sPref = PreferenceManager.getDefaultSharedPreferences(this)

        // The initial fragment is chosen before the ad and update work start.
        selectFragment0()

        // A banner is shown only when ads are not disabled and the id has no "mycatalog".
        if (!AdsHelper.isAdsDisabled(this)) {
            if (catalogId != null && !catalogId!!.contains("mycatalog")) {
                // Waits for the first global layout so adSize can read a measured container width.
                binding.containerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Удаляем обзёрвер до первого вызова, во
                            // избежание повторной загрузки баннера.
                            binding.containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                            // The listener removes itself first, so the banner loads exactly once.
                            mBannerAd = loadBannerAd(adSize)
                        }
                    })
            }
        }

        checkUpdateCatalog()

// Слушатель для Fab.
        if (catalogId != null && catalogId!!.contains("mycatalog")) {
            binding.myFAB.visibility = View.VISIBLE
            binding.myFAB.setOnClickListener(ListActivityClickListener(this, 1))
        } else if (catalogId != null && CatalogHelper.ifNotAppBase(catalogId!!, this) && !catalogId!!.contains("draft")) {
            binding.myFAB.visibility = View.VISIBLE
            binding.myFAB.setOnClickListener(ListActivityClickListener(this, 0))
        }

        // Scoped to this activity. It is assigned before setActionModeClicks observes it.
        mViewModel = ViewModelProvider(this)[CoinsListViewModel::class.java]

        setActionModeClicks()
    }

    /**
     * Runs only for a regular catalog opened from a parent not in the skip list. A "download"
     * value of "2" or empty starts a full download instead of an update check. Otherwise the
     * update observer is registered, and a check starts at once only when the parent is "update".
     * For example, parent "cat" with download "1" registers the observer without checking; a later
     * "updateFireCheckNow" action triggers the check.
     */
    private fun checkUpdateCatalog() {
        if (mParent == null || mCaseId == null || catalogId == null) return
        if (mParent == "splesh" || mParent == "Overlap" || mParent == "Statistic"
            ||catalogId == "all" || catalogId!!.contains("mycatalog") || mCaseId== "fire"
            || mParent == "SeriaFragmentFire" ) return

        if (catalog!!.download == "2" || catalog!!.download.isEmpty()) {
            startDownloadModel()
            return
        }

        modelUpdate = ViewModelProvider(this).get(UpdateDatabaseModel::class.java)
        modelUpdate!!.getData().observe(this, observer(0))

        if (mParent == "update") {  modelUpdate!!.checkUpdateCatalog(true) }
    }

    /**
     * times[0] is the status. "updateSplesh" starts a full download. "updateComplete" clears
     * mParent, sets web to "0", stores the catalog, posts "notifyChange" on the EventBus and shows
     * a snackbar. Any other status is ignored.
     */
    private fun onCheckUpdateResult(times: Array<String>) {
            times[0].apply {
                if (this == "updateSplesh") startDownloadModel()
                else if (this == "updateComplete"){
                    mParent = ""
                    catalog!!.web = "0"
                    coinsRepository.setCurrentCatalog(catalog)
                    EventBus.getDefault().post(MessageEvent("notifyChange"))
                    updateComplete()
                }
            }
    }

    /**
     * Casts one ListActivityObserver to an Observer of any type so the same class serves all three
     * LiveData sources. In this file, kind 0 is the update result, 1 is action mode clicks and 2
     * is download progress.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> observer(kind: Int) = ListActivityObserver(this, kind) as androidx.lifecycle.Observer<T>

    /**
     * The observer is registered before performLoadTask starts the load.
     */
    private fun startDownloadModel() {
        val model: DownloadDatabaseModel = ViewModelProvider(this).get(DownloadDatabaseModel::class.java)
        model.data.observe(this, observer(2))

        model.performLoadTask("DownloadTask")
    }

    /**
     * Maps the parent value to a fragment. An unmatched or empty parent, such as "" after an
     * update completes, leaves the current fragment in place.
     */
    private fun selectFragment0() {
        if (mParent == null) return
        when (mParent!!) {
            "Select" -> selectFragmentList("0", "main", "Select", "")
            "splesh","update", "cat" -> selectFragmentcat()
            "profile" -> {
                // For "profile", mSeria becomes "0". onSaveInstanceState stores the title instead,
                // so a restore brings back the shown name.
                mSeria = "0"
                selectFragmentList("0", "in_collection", catalogName, mCaseId)
            }
            "SeriaFragment1","Overlap" -> selectFragmentList(mSeria, "all" , catalogName, mCaseId)
            "Statistic" -> selectStatistic()
            "FilterFragment" -> selectFragmentFilter()
            "SeriaFragmentGrup2" -> {
                // The "ads1" catalog under "SeriaFragmentGrup2" goes through selectFragmentcat,
                // whose first branch handles exactly that pair.
                if (catalogId !="ads1") {  selectFragmentTab(mSeria) }
                else { selectFragmentcat() } }
        }
    }

    /**
     * The checks run in order and the first match wins: the ads1 special case, then tag or draft
     * ids, then catalogs with no grouping by coin count (excluding "mycatalog"), then extra
     * grouping, and finally a tab fragment with an empty group. In the first two list cases, a
     * "fire" case opens the fire fragment instead.
     */
    private fun selectFragmentcat() {
        if (catalogId == null) return

        if (catalogId == "ads1" && mParent == "SeriaFragmentGrup2") {
            selectFragmentList("0", mParent, mSeria , mCaseId)
            return
        }

        if (catalogId!!.contains("tag") || catalogId!!.contains("draft")) {
            if (mCaseId == "fire") {selectFragmentFire("0", "") }
            else {selectFragmentList("0", "main", mSeria, "") }
        } else if (!catalogId!!.contains("mycatalog") && CatalogHelper.ifNoGrouping(catalog!!.catalogCoinCount)) {
            if (mCaseId == "fire") { selectFragmentFire("0", "") }
            else { selectFragmentList("0", "main", mSeria, "") }
        } else if (CatalogHelper.ifExtraGrouping(catalogId!!)) {
            selectFragmentGrup2()
        } else {
            selectFragmentTab("")
        }
    }

    private fun selectStatistic() {
        val mSeriaFragment: Fragment = StatisticsFragment()
        openFragment(mSeriaFragment,null)
    }

    private fun selectFragmentGrup2() {
        val mSeriaFragment: Fragment = SeriaFragmentGrup2()
        openFragment(mSeriaFragment,null)
    }

    /**
     * The "fire" case passes "fire" as the first value of the fragment's argument object. Every
     * other case passes "0".
     */
    private fun selectFragmentTab(nameGroup: String?) {
        var id = "0"
        if (mCaseId == "fire") { id = "fire" }

        val bundle = Bundle()
        // Each fragment reads its arguments from the parcelable stored under "key". The argument
        // order differs between the select methods.
        bundle.putParcelable("key", MyObject(id, "0", mParent, mSeria, nameGroup, "mCatalogId"))
        val mSeriaFragment: Fragment = SeriaFragmentTab()
        openFragment(mSeriaFragment, bundle)
    }

    /**
     * Opens the filtered coin list with the given nominal, filter or series, name and case values.
     */
    private fun selectFragmentList(mfNominal: String?, mfSeria: String?, nameCat: String?, caseId: String?) {
        val bundle = Bundle()
        bundle.putParcelable("key", MyObject(mfNominal, "fNominal",mfSeria, nameCat, caseId, "mCatalogId"))
        val mSeriaFragment: Fragment = AllFilterCoinsFragment()
        openFragment(mSeriaFragment, bundle)
    }

    private fun selectFragmentFilter() {
        val bundle = Bundle()
        // Unlike selectFragmentList, this passes mParent and mSeria in the third and fourth
        // positions.
        bundle.putParcelable("key", MyObject("0", "all",mParent, mSeria, "", "mCatalogId"))
        val mSeriaFragment: Fragment = AllFilterCoinsFragment()
        openFragment(mSeriaFragment, bundle)
    }

    private fun selectFragmentFire(sSeria: String?, nameCat: String?) {
        val bundle = Bundle()
        bundle.putParcelable("key", MyObject(sSeria, "sNominal", "Paws", "Tail",nameCat, "mCatalogId"))
        val mSeriaFragment: Fragment = AllCoinsFragmentFire()
        openFragment(mSeriaFragment, bundle)
    }

    private fun onAddCoinClick(v: View) { addCoin() }

    private fun onAddCoinFabClick(v: View) { addCoin() }

    /**
     * Starts the editor with "0" as the coin number, plus the current catalog id and case.
     */
    private fun addCoin() {
        val intent = Intent(this@ListActivity, DetailActivityEdit::class.java)
        intent.putExtra("cNomerViewmd", "0")
        intent.putExtra("mCatalog", catalogId)
        intent.putExtra("CaseId", mCaseId)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    /**
     * Converts the container width from pixels to dp for a sticky banner. For example, 1080 px at
     * density 2.625 gives 411.4, which rounds to 411. A zero width (not yet measured) falls back
     * to the screen width.
     */
    private val adSize: BannerAdSize
        get() {
            // Определяем ширину рекламного баннера во всю ширину экрана.
            val displayMetrics = resources.displayMetrics
            var containerView = binding.containerView
            var adWidthPixels = containerView.width
            // Если ширина равна нулю, значит используем ширину экрана.
            if (adWidthPixels == 0) {
                adWidthPixels = displayMetrics.widthPixels
            }
            val adWidth = Math.round(adWidthPixels / displayMetrics.density)
            return BannerAdSize.stickySize(this, adWidth)
        }

    /**
     * Configures and loads the banner view from the layout and returns it. onCreate stores that
     * view in mBannerAd.
     */
    private fun loadBannerAd(adSize: BannerAdSize): BannerAdView {
        val bannerAdView = binding.bannerAdView
        // (2) Зададим размер объявления.
        bannerAdView.setAdSize(adSize)
        // (3) Зададим рекламный блок.
        bannerAdView.setAdUnitId(getString(R.string.yandexAdsBanner))
        // Создадим слушателя событий рекламы.
        bannerAdView.setBannerAdEventListener(object : BannerAdEventListener {
            override fun onAdLoaded() {
                // A load that finishes after the activity is destroyed only destroys the banner
                // and skips the FAB adjustment.
                if (isDestroyed && mBannerAd != null) {
                    mBannerAd?.destroy()
                    return
                }
                // Поднимаем FAB над загруженным баннером.
                bannerAdView.post {
                    // Posted so the banner height is measured before the FAB is lifted above it by
                    // that height plus the FAB margin.
                    InsetsHelper.applyFabWithBanner(binding.myFAB, bannerAdView.height,
                        resources.getDimensionPixelSize(R.dimen.fab_margin))
                }
            }

            override fun onReturnedToApplication() {
            }

            override fun onAdClicked() {
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
            }

            override fun onImpression(impressionData: ImpressionData?) {
            }

            override fun onLeftApplication() {
            }
        })

        // (4) Зададим объект AdRequest.
        bannerAdView.loadAd(AdRequest.Builder().build())
        return bannerAdView
    }


    /**
     * A null catalog id defaults to "1". The branches run in order. For example, case "cat" with
     * id "tag5" skips the search menu and lands on the tag settings menu. When mCaseId is null, no
     * menu is inflated but true is still returned.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (catalogId == null) catalogId = "1"

        val id = catalogId!!
        if (mCaseId != null) {
            if (mCaseId == "cat" && !id.contains("tag")) {
                menuInflater.inflate(R.menu.mainl_fr, menu)

                // Only the search item gets a listener; it reaches onSearchMenuItemClick as kind
                // 0.
                menu.findItem(R.id.menu_search).setOnMenuItemClickListener(SearchMenuItemClickListener(this, 0))
                return true
            } else if (mCaseId == "stat") {
                menuInflater.inflate(R.menu.menu_emply, menu) // Если Статистика, то без фильтра.
                return true
            } else if (mCaseId == "fire") {
                menuInflater.inflate(R.menu.menu_emply, menu)
                return true
            } else if (id == "ads1") {
                menuInflater.inflate(R.menu.menu_emply, menu)
                return true
            } else if (mParent != null && mParent == "SeriaFragmentFire") {
                menuInflater.inflate(R.menu.menu_emply, menu)
                return true
            } else if (mParent != null && mParent == "profile") {
                menuInflater.inflate(R.menu.menu_emply, menu)
                return true
            } else if (id.contains("tag")) {
                menuInflater.inflate(R.menu.mainl_fr_settings, menu)
                return true
            }
            menuInflater.inflate(R.menu.menu_list_fr, menu)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home behaves like the back press and goes through back().
        if (id == android.R.id.home) {
            back()
            return true
        } else  if (id == R.id.filter_list) {
            mViewModel.onActionModeItemClicked("filter_list")
            return true
        }

        // Each filter item stores its filter value and replaces the fragment with a list using
        // that filter.
        if (id == R.id.All) { setFilter("all")
            return true // Все Фильтр.
        }
        if (id == R.id.My) { setFilter("in_collection")
            return true // Собранные Фильтр.
        }
        if (id == R.id.Repeat) {setFilter("exchange")
            return true  // Повторы Фильтр.
        }
        if (id == R.id.NotYet) { setFilter("none")
            return true  // Отсутствуют Фильтр.
        }
        if (id == R.id.in_ex_coins) { // in_ex_coins
            setFilter("in_ex_coins")
            return true
        }

        if (id == R.id.sort) {
            showSortMenu()
            return true
        }

        if (id == R.id.action_settings) {
            openSettings()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The labels and values arrays are parallel. DialogClickListener kind 2 gets the values array,
     * and onSortItemClick indexes it with the chosen position.
     */
    private fun showSortMenu() {
        val valuesArray = resources.getStringArray(R.array.coins_sort)
        val valuesArray2 = resources.getStringArray(R.array.coins_sort_Values)
        val mAlert: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(this, R.style.DialogLight)
        mAlert.setTitle(R.string.sorting_coins)
        mAlert.setItems(valuesArray, DialogClickListener(2, this, valuesArray2))

        mAlert.setNegativeButton(R.string.cancel) { dialog, _ -> this.dismissDialog(dialog, -1) }
        mAlert.show()
    }

    /**
     * `which` indexes valuesArray2 directly, so the values array needs at least as many entries as
     * the labels shown.
     */
    private fun onSortItemClick(valuesArray2: Array<String>, which: Int) {
        val mSort = valuesArray2[which]
        setSort(mSort)
    }

    private fun dismissDialog(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }

    private fun openSettings() {
        val intent = Intent(this@ListActivity, SettingsActivity::class.java)
        intent.putExtra("CaseId", mCaseId)
        intent.putExtra("parent", mParent)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Uses replace without a back stack, so back never pops fragments; it always goes to back()
     * and finishes.
     */
    private fun openFragment(fragment: Fragment, bundle: Bundle?) {
        if (bundle!= null) fragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.replace(R.id.container, fragment, null)
        ft.commit()
    }

    /**
     * "actionMode" toggles the contextual bar. "filter" opens the filter list.
     * "updateFireCheckNow" forces an update check if the update model exists. Each handled command
     * is then cleared in the view model; unknown commands are left as they are.
     */
    private fun actionClick(mAction: String?) {
        when (mAction) {
            "actionMode" -> {
                if (actionMode == null) {
                    actionMode = startSupportActionMode(callback)
                } else {
                    actionMode!!.finish()
                }
                mViewModel.clearActionModeClick()
            }

            "filter" -> {
                selectFragmentFilter()
                mViewModel.clearActionModeClick()
            }

            "updateFireCheckNow" -> {
                modelUpdate?.checkUpdateCatalog(true)
                mViewModel.clearActionModeClick()
            }
        }
    }


    /**
     * Inflates the context menu and sends each item choice to the view model as a string command.
     */
    private val callback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.context, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Adjusts items by position, which relies on the context menu having at least six
            // items. Tag catalogs retitle the fifth item.
            if (catalogId?.contains("tag") == true) menu.getItem(4).setTitle(R.string.from_Album)

            if (catalogId != null && (catalogId!!.contains("tag") || mParent == "Overlap"
                    || catalogId == "all" || mCaseId == "fire" || mParent == "SeriaFragmentFire" )) {
                // The sixth item is hidden for tag catalogs, the all-catalog view, the Overlap
                // parent, the fire case and the SeriaFragmentFire parent.
                menu.getItem(5).setVisible(false)
            }
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val itemId = item.itemId
            // "selectAll" keeps the mode open. Every other command finishes the mode, and
            // onDestroyActionMode then sends "actionModeOff" after it.
            if (itemId == R.id.item1) {
                mViewModel.onActionModeItemClicked("selectAll")
                return true
            } else if (itemId == R.id.item2) {// Убрать из коллекции
                mViewModel.onActionModeItemClicked("actionModeHide")
                actionMode!!.finish()
            } else if (itemId == R.id.item3) {// "+1"
                mViewModel.onActionModeItemClicked("actionModePlus")
                actionMode!!.finish()
            } else if (itemId == R.id.item4) {// "-1"
                mViewModel.onActionModeItemClicked("actionModeMinus")
                actionMode!!.finish()
            } else if (itemId == R.id.item5) {// "Add to Album или Remove from Album"
                mViewModel.onActionModeItemClicked("actionModeAddTag")
                actionMode!!.finish()
            } else if (itemId == R.id.item6) {// BulkEdit
                mViewModel.onActionModeItemClicked("onBulkEditClicked")
                actionMode!!.finish()
            }
            return false
        }

        // Clearing the field lets the next "actionMode" command start a new mode.
        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            mViewModel.onActionModeItemClicked("actionModeOff")
        }
    }

    /**
     * Clears the repository's coin list on every resume. If the repository's current catalog
     * changed while this screen was away, its id is set back and the fragment is rebuilt.
     */
    override fun onResume() {
        super.onResume()
        coinsRepository.clearListCoins() // очистка списка
        if (catalogId != null && catalogId != coinsRepository.getCurrentCatalog().catid) {
            catalog!!.catid = catalogId!!
            coinsRepository.setCurrentCatalog(catalog)
            selectFragment0()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("catalog", catalogId)
        outState.putString("CaseId", mCaseId)
        // For the "profile" parent, mSeria holds "0", so the visible title is saved in its place.
        outState.putString("nameseria", if (mParent == "profile") title.toString() else mSeria)
        outState.putString("parent", mParent)
    }

    override fun onDestroy() {
        // The watchdog is stopped first so it cannot touch dialog views after the dialog goes
        // away.
        progressCheckHandler.removeCallbacks(checkProgressRunnable)
        hideProgressDialog()
        super.onDestroy()
    }

    private var progressDialog: AlertDialog? = null

    /**
     * times holds the message, the current count and the total. For example, ["msg", "30", "120"]
     * sets max 120 and progress 30, and the percent is 30/120*100 = 25, shown as "25%". A current
     * value of 100 switches the bar to indeterminate.
     */
    private fun onDownloadProgress(times: Array<String>) {
        // Показываем диалог если он еще не отображен
        if (progressDialog == null || !progressDialog!!.isShowing) {
            // The first update, or one arriving after the dialog closed, builds a new dialog and
            // starts the watchdog 2 s later.
            showProgressDialogWithPercent(this)
            progressCheckHandler.postDelayed(checkProgressRunnable, 2000) // Начинаем проверку через 2 секунды
        }

        val instructions = times[0]
        val mSeries = times[1].toInt()
        val mId = times[2].toInt()

        dialogTitle.text = instructions
        dialogProgressBar.isIndeterminate = false

        when {
            mSeries != 100 -> {
                dialogProgressBar.max = mId
                dialogProgressBar.progress = mSeries
                val percent = (mSeries.toFloat() / mId * 100).toInt()
                dialogPercent.text = "$percent%"
            }
            else -> { // устанавливаем неопределенный режим
                dialogProgressBar.isIndeterminate = true
            }
        }

        // Сбрасываем таймер при каждом обновлении прогресса
        if (mSeries != lastProgress) {
            lastProgress = mSeries
            lastUpdateTime = System.currentTimeMillis()
            if (mSeries < 99) dialogCloseButton.setVisibility(View.GONE)
        }

        // A message containing the loading error text shows the error and the close button, so the
        // user can leave.
        if (instructions.contains(getString(R.string.loading_error))) {
            dialogProgressBar.isIndeterminate = true
            dialogPercent.text = getString(R.string.loading_error)
            dialogCloseButton.setVisibility(View.VISIBLE)
        }

        // Either of the two literal end messages marks the catalog download as "3", stores it,
        // posts "notifyChange", fills the bar to 100%, stops the watchdog and closes the dialog.
        if (instructions == "Готово" || instructions == "Возврат") {
            catalog!!.download = "3"
            coinsRepository.setCurrentCatalog(catalog)
            EventBus.getDefault().post(MessageEvent("notifyChange"))
            dialogProgressBar.max = mId
            dialogProgressBar.progress = mId
            dialogPercent.text = "100%"
            progressCheckHandler.removeCallbacks(checkProgressRunnable)
            hideProgressDialog()
        }
    }

    /**
     * Rebinds the four lateinit views on each call. The dialog is not cancelable, so only the
     * close button (listener kind 2) or a finishing message closes it.
     */
    private fun showProgressDialogWithPercent(context: Context) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_percent, null)
        dialogProgressBar = dialogView.findViewById(R.id.dialogProgressBar)
        dialogPercent = dialogView.findViewById(R.id.dialogPercent)
        dialogTitle = dialogView.findViewById(R.id.dialogTitle)
        dialogCloseButton = dialogView.findViewById(R.id.dialogCloseButton)

        dialogCloseButton.setOnClickListener(ListActivityClickListener(this, 2))

        progressDialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(false)
            .create()
        progressDialog!!.show()
    }

    /**
     * Cancelling closes the dialog and leaves the screen.
     */
    private fun onProgressCancelClick(v: View) {
        hideProgressDialog()
        finish()
    }

    private fun hideProgressDialog() {
        progressDialog?.let {
            if (it.isShowing) {it.dismiss() }
        }
    }

    /**
     * commit writes synchronously, so the filter is stored before the new list fragment is placed.
     */
    private fun setFilter(filter: String) {
        sPref.edit().putString(FILTER, filter).commit()
        selectFragmentList(mSeria, filter, catalogName, mCaseId)
    }

    /**
     * After storing the sort, the fragment for the current parent is rebuilt.
     */
    private fun setSort(sort: String?) {
        sPref.edit().putString(SORT, sort).commit()
        selectFragment0()
    }

    private fun updateComplete() {
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.update_complete), Snackbar.LENGTH_SHORT).show()
    }

    private fun setActionModeClicks() {
        mViewModel.actionModeClicks.observe(this, observer(1))
    }

    private fun onActionModeClick(i: String?) {
        if (i == null) return
        Log.d(LOG_TAG, "акт i=$i")
        actionClick(i)
    }

    private fun onSearchMenuItemClick(item: MenuItem): Boolean {
        SearchHelper.startSearch(this)
        return true
    }

    private fun backToMain() {
        // CLEAR_TOP reuses an existing MainActivity and drops the activities above it.
        val intent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    private fun back() {
        // The check is on the case value, not the parent. apply is enough because the activity
        // finishes right after.
        if (mCaseId != null && mCaseId == "Overlap") { sPref.edit().putString(FILTER, "all").apply() }
        finish()
    }


    /**
     * Static entry points that take the activity, so listener and observer classes can reach its
     * private handlers. onSortItemClick ignores the dialog argument.
     */
    companion object {
        @JvmStatic
        fun onSortItemClick(activity: ListActivity, valuesArray2: Array<String>, dialog: DialogInterface, which: Int) =
            activity.onSortItemClick(valuesArray2, which)
        @JvmStatic fun onAddCoinClick(activity: ListActivity, v: View) = activity.onAddCoinClick(v)
        @JvmStatic fun onAddCoinFabClick(activity: ListActivity, v: View) = activity.onAddCoinFabClick(v)
        @JvmStatic fun onProgressCancelClick(activity: ListActivity, v: View) = activity.onProgressCancelClick(v)
        @JvmStatic fun onCheckUpdateResult(activity: ListActivity, times: Array<String>) = activity.onCheckUpdateResult(times)
        @JvmStatic fun onActionModeClick(activity: ListActivity, i: String?) = activity.onActionModeClick(i)
        @JvmStatic fun onDownloadProgress(activity: ListActivity, times: Array<String>) = activity.onDownloadProgress(times)
        @JvmStatic fun onSearchMenuItemClick(activity: ListActivity, item: MenuItem) = activity.onSearchMenuItemClick(item)
    }
}
