/*
 * Holds the catalog list for the UI and keeps it in step with the local and remote data.
 * notifyChange records the key and category and triggers a load on the IO dispatcher. Each load
 * posts the rows and then asks the sync repository for a download. If that download reports an
 * update, a new load runs, and it checks again, so the cycle repeats until a download returns
 * false. recountCatalog also triggers a reload, but only when the stored counts changed.
 */
package com.belnolor.coins.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.data.models.Catalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CatalogListViewModel(
    private val catalogListRepository: CatalogListRepository,
    private val catalogSyncRepository: CatalogSyncRepository
) : ViewModel() {

    private var key = ""
    private var category: String = ""
    /**
     * This is true only until the first empty result, so only that first empty result forces an
     * immediate download check.
     */
    private var checkUpdAll = true

    private val _data = MutableLiveData<List<Catalog>>()
    val data: LiveData<List<Catalog>> get() = _data

    private fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {

            val result = catalogListRepository.loadData(key, category)
            _data.postValue(result)

            // An empty first result saves an update time of 1 and passes true to the download,
            // which makes the sync repository check right away.
            val isEmpty = result.isEmpty() && checkUpdAll

                    if (isEmpty) {
                        catalogSyncRepository.saveUpdateTime(1L)
                        checkUpdAll = false
                    }

                    downloadFireCatalogList(isEmpty)
        }
    }

    fun downloadFireCatalogList(checkNow: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val updated = catalogSyncRepository.downloadFireCatalogList(checkNow)

            if (updated) loadData()
        }
    }

    fun notifyChange(key: String?, category: String?) {
        // A null key or category is ignored, and the previous filter stays in place.
        if (key == null || category == null) return

        this.key = key
        this.category = category

        loadData()
    }

    fun recountCatalog() {
        viewModelScope.launch(Dispatchers.IO) {
            val needReload = catalogListRepository.recountCatalog()

            if (needReload) loadData()
        }
    }
}
