/*
 * Runs an image search off the main thread and publishes the results as LiveData. searchCoins
 * launches in viewModelScope, so a pending search is cancelled when the ViewModel is cleared, and
 * the network call runs on the IO dispatcher.
 */
package com.belnolor.coins.features.coins.coinEdit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.databaseUpdate.parser.GoogleImageSearch
import com.belnolor.coins.databaseUpdate.parser.ImageResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchViewModel : ViewModel() {
    val results = MutableLiveData<List<ImageResult>>()

    fun searchCoins(query: String, cx: String, key: String) {
        viewModelScope.launch {
            try {
                val images = withContext (Dispatchers.IO) {
                    GoogleImageSearch.searchImages(query, cx, key)
                }
                results.postValue(images)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
