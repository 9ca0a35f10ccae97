/*
 * Searches coins on a remote service, publishes the list to observers and keeps the repository's
 * copy in step. notifyChange runs the suspended loadData on the IO dispatcher, stores the result
 * with CoinsRepository.replaceCoinsList and then posts it to the LiveData returned by data. The
 * catalog LiveData takes the repository's current catalog at construction, and setAndGetCoin reads
 * single coins back from the same repository.
 */
package com.belnolor.coins.viewModel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.data.remote.HttpPostJsonCoins
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.preference.PreferenceManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ModelCoinsServRecycler(
    private val context: Context,
    private val coinsRepository: CoinsRepository
) : ViewModel() {

    private val _catalog = MutableLiveData<Catalog>()
    val catalog: LiveData<Catalog> = _catalog

    /**
     * Created lazily by the data getter. Until data has been read, notifyChange still updates the
     * repository but posts to no one.
     */
    private var myLiveData: MutableLiveData<List<CoinsDetail>>? = null

    private var selectionArgs = arrayOf<String>()

    private val sPref by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    init {
        refreshCatalog()
    }

    /**
     * Turns the callback API into a suspend function. Each callback resumes exactly once, with the
     * fetched list or an empty one on failure, so callers never see an error. Only searchText and
     * the stored language shape the request.
     */
    private suspend fun loadData(
        selectionNew: String?,
        selectionArgsNew: Array<String>?,
        catalogId: String?,
        catalogName: String?,
        dop6FilterV: String?,
        searchText: String?,
        seriaOrGodFilterV: String?
    ): List<CoinsDetail> {

        val nameCat = "mycoins"
        val langNew = sPref.getString("lang_catalog", context.getString(R.string.lang))
        // For example, a stored lang_catalog of "en" gives the filter "mycoinsen". With no stored
        // value, the language comes from the string resource.
        val dop6Filter = nameCat + langNew

        return suspendCoroutine { continuation ->

            HttpPostJsonCoins().getSearchCoins(searchText?.replace("mSearch",""), dop6Filter, object :
                HttpPostJsonCoins.UploadCallback {
                override fun onSuccess(responseBody: String?, kabinetCoin: MutableList<CoinsDetail>?) {
                    if (kabinetCoin != null && kabinetCoin.isNotEmpty()) {
                        continuation.resume(kabinetCoin)
                    } else {
                        continuation.resume(emptyList())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    // Обработка ошибки - возвращаем пустой список
                    continuation.resume(emptyList())
                }
            })
        }
    }

    val data: LiveData<List<CoinsDetail>>
        get() {
            if (myLiveData == null) {
                myLiveData = MutableLiveData()
            }
            return myLiveData!!
        }

    fun notifyChange(selectionNew: String?, selectionArgsNew: Array<String>, catalogId: String,
                     catalogName: String?, dop6FilterV: String, searchText: String?, seriaOrGodFilterV: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = loadData(selectionNew, selectionArgsNew, catalogId, catalogName, dop6FilterV, searchText, seriaOrGodFilterV)
            // The repository is given the list before observers are notified, so it already holds
            // it when they react.
            coinsRepository.replaceCoinsList(result)

            myLiveData?.postValue(result)
        }
    }

    fun refreshCatalog() {
        // Uses value, not postValue, so it must run on the main thread. Calling it from init gives
        // catalog a value as soon as the model exists.
        _catalog.value  = coinsRepository.currentCatalog
    }

    fun setAndGetCoin(i: Int): CoinsDetail {
        // Throws NullPointerException when the repository returns null for this index.
        return coinsRepository.setAndGetCoin(i)!!
    }
}
