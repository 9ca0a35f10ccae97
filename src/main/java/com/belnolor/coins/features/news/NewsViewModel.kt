/*
 * Publishes coin news to observers as soon as the view model is created. On an IO coroutine it
 * first posts whatever the repository has cached. When the repository's server step returns true,
 * it reloads the cache and posts again, so observers can receive two lists in a row.
 */
package com.belnolor.coins.features.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.usecase.news.NewsRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsViewModel(
    private val repository: NewsRepository
) : ViewModel() {

    private val LOG_TAG = "myLogs"
    private val _data = MutableLiveData<List<CoinsDetail>>()
    val data: LiveData<List<CoinsDetail>> = _data

    init {
        // Запускаем асинхронную загрузку через корутины
        loadData()
    }

    private fun loadData() {
        // Runs off the main thread, which is why updates go through postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            val results = repository.loadNewsCache()

            // Обновляем данные
            _data.postValue(ArrayList(results))

            if (repository.processServNews()) {
                val newResults = repository.loadNewsCache()

                // Обновляем данные
                _data.postValue(ArrayList(newResults))
            }
        }
    }
}
