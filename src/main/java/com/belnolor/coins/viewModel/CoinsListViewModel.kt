package com.belnolor.coins.viewModel

import android.content.Context
import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.data.CollectionHelper
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.models.CoinsDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CoinsListViewModel(
    private val context: Context,
    private val coinsRepository: CoinsRepository,
    private val coinsListRepository: CoinsListRepository)
    : ViewModel() {

    // текущий каталог
    private val _catalog = MutableLiveData<Catalog?>()
    /**
     * refreshCatalog runs during construction and uses setValue, so the ViewModel must be created
     * on the main thread.
     */
    val catalog: LiveData<Catalog?> = _catalog.apply {
        refreshCatalog()
    }

    // Текущий список монет видимые на активити
    private val _coinList = MutableLiveData<List<CoinsDetail>>()
    val coinList: LiveData<List<CoinsDetail>> = _coinList

    // Список монет выбранной серии или года
    private val _coinsSeria = MutableLiveData<List<CoinsDetail>>()
    val coinsSeria: LiveData<List<CoinsDetail>> = _coinsSeria

    private var selection: String? = null
    private var selectionArgs: Array<String> = emptyArray()
    private var catalogName: String? = "0"
    private var dop6FilterV: String = "1"
    private var searchText: String? = null
    private var seriaOrGodFilterV: String? = "0"
    private var loadJob: Job? = null
    private val loadMutex = Mutex()

    // Нажатый пункт меню режима массового редактирования
    private val _actionModeClicks = MutableLiveData<String?>()
    val actionModeClicks: LiveData<String?> = _actionModeClicks


    // Функция сброса итема массового редактирования
    fun clearActionModeClick() {
        // LiveData re-delivers its last value to new observers. Resetting to null stops a menu
        // click from being handled again after the UI resubscribes.
        _actionModeClicks.setValue(null)    // обнуляем итем менедж мода
    }

    // перезагрузка списка монет с текущими фильтрами
    fun notifyChange() {
        notifyChange(selection, selectionArgs, catalogName, dop6FilterV, searchText, seriaOrGodFilterV)
    }

    // сохранение новых фильтров и перезагрузка списка монет в фоне
    fun notifyChange(selectionNew: String?, selectionArgsNew: Array<String>
                     , catalogNameNew: String?, dop6FilterVNew: String, searchTextNew: String?, seriaOrGodFilterVNew: String?) {
        // The filter fields are assigned on the calling thread before the reload starts. A newer
        // reload cancels the previous one, and loads run one at a time.
        this@CoinsListViewModel.selection = selectionNew
        this@CoinsListViewModel.selectionArgs = selectionArgsNew
        this@CoinsListViewModel.catalogName = catalogNameNew
        this@CoinsListViewModel.dop6FilterV = dop6FilterVNew
        this@CoinsListViewModel.searchText = searchTextNew
        this@CoinsListViewModel.seriaOrGodFilterV = seriaOrGodFilterVNew
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            loadMutex.withLock {
                // With no current catalog the filters are still stored, but the list is neither loaded
                // nor posted.
                coinsRepository.currentCatalog?.let { catalog ->
                    val coinsList = coinsListRepository.loadData(selectionNew, selectionArgsNew,catalog.catid, catalogNameNew,dop6FilterVNew, searchTextNew, seriaOrGodFilterVNew)
                    ensureActive()
                    coinsRepository.replaceCoinsList(coinsList)
                    // Runs on Dispatchers.IO, so postValue is required. The repository copy is
                    // replaced before observers receive the list.
                    _coinList.postValue(coinsList)
                }
            }
        }
    }

    // новая выборка с прежними фильтрами
    fun notifyChange(selectionNew: String?, selectionArgsNew: Array<String>) {
        notifyChange(selectionNew, selectionArgsNew, catalogName, dop6FilterV, searchText, seriaOrGodFilterV)
    }

    // новые фильтры с прежней выборкой
    fun notifyChange(catalogNameNew: String?, dop6FilterVNew: String, searchTextNew: String?, seriaOrGodFilterVNew: String?) {
        notifyChange(selection, selectionArgs, catalogNameNew, dop6FilterVNew, searchTextNew, seriaOrGodFilterVNew)
    }

    // функция получения монет серии или года для массового редактирования без изменения фильтров
    fun notifyChangeSeria(sortOrderNew: String?, grupPref: String?, catalogName: String?, dop6: String?) {
        // Uses only the arguments given. The stored filters and coinList are left untouched.
        viewModelScope.launch(Dispatchers.IO) {
            coinsRepository.currentCatalog?.let { catalog ->
                val coinsSeria =  coinsListRepository.loadSeria(sortOrderNew, catalog.catid, grupPref, catalogName, dop6)
                _coinsSeria.postValue(coinsSeria)
            }
        }
    }

    //  функция оповещения о нажатии элемента Меню или тулбара, когда таковой есть
    fun onActionModeItemClicked(itemId: String) {
        // Логика обработки нажатия элемента Меню
        _actionModeClicks.setValue(itemId)
    }

    // The action mode has started: the screen's app bar is to collapse.
    private val _collapseAppBar = MutableLiveData<Boolean>()
    val collapseAppBar: LiveData<Boolean> = _collapseAppBar

    fun updateCollapseAppBar() {
        _collapseAppBar.value = true
    }

    // увеличение количества монеты и обновление списка
    fun plusOne(cNomerViewmdPlus: String, cNomerViewPlus: String): Int {
        val res = CollectionHelper.plusOne(cNomerViewmdPlus, cNomerViewPlus, context)
        // The reload is asynchronous, so res is returned before coinList is updated.
        notifyChange()
        return res
    }

    // уменьшение количества монеты и обновление списка
    fun minusOne(cNomerViewmdMinus: String): Int {
        val res = CollectionHelper.minusOne(cNomerViewmdMinus, context)
        notifyChange()
        return res
    }

    fun updateCoinCount(coinNomerMD: String, coinNomer: String, count: Int, amount: Int): Int {
        val res = CollectionHelper.updateCoinCount(coinNomerMD, coinNomer, count, amount, context)
        notifyChange()
        return res
    }

    fun refreshCatalog()  { _catalog.value = coinsRepository.currentCatalog }

    // функция получения результата монеты после редактирования и обновления этой монеты в viewModel
    fun setAndGetCoin(nomer: Int): CoinsDetail = coinsRepository.setAndGetCoin(nomer)!!

    fun showCoinsWithoutPrice(currentCatalogId: String) {
        val isBrak = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("md_red$currentCatalogId", false)
        // With the md_red flag for this catalog set, the himmassa != ? test compares against "aaa"
        // instead of "1". Rows with himmassa "1" are then kept.
        val brak = if (isBrak) "aaa" else "1"
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString("coins_filter", "all")
        // commit writes synchronously, so coins_filter is stored before the reload starts.
        editor.commit()
        // The six arguments bind in order: catalog id, kolvo above "0", himmassa, dopinfo11 not
        // "1", dopinfo5 below "1", prim4 below "1" or null. The other stored filters are kept.
        notifyChange(
            "PL.ynall = ? AND PS.kolvo > ? AND himmassa != ? AND dopinfo11 != ? AND dopinfo5 < ? AND (PP.prim4 < ? OR PP.prim4 IS NULL)",
            arrayOf(currentCatalogId, "0", brak, "1", "1", "1")
        )
    }
}
