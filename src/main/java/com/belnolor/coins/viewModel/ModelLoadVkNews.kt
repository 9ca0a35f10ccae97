/*
 * Reads run in viewModelScope on the IO dispatcher, so they stop when the model is cleared.
 * Results reach observers through one shared LiveData that every getData call returns and posts to
 * again. The nested factory builds the model only for its own class and refuses any other class
 * with IllegalArgumentException.
 */
package com.belnolor.coins.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The news carousel of the catalogue screen: the ten newest rows of the news cache (table news of
 * myfire.db, filled from the server by NewsRepository). Each getData call reads the cache again.
 */
class ModelLoadVkNews(application: Application) : AndroidViewModel(application) {

    private val data = MutableLiveData<List<CoinsDetail>>()

    fun getData(): LiveData<List<CoinsDetail>> {
        // postValue is used rather than setValue because the query runs off the main thread; the
        // list reaches observers on the main thread afterwards.
        viewModelScope.launch(Dispatchers.IO) {
            val helper = MyFireDatabase(getApplication())
            try {
                val db = helper.readableDatabase
                db.query(
                    "news", arrayOf("name", "img", "ynall", "dopinfo7", "nomerID"),
                    null, null, null, null, "data DESC", "10"
                ).use { data.postValue(ModelLoadVkNewsToList.toList(it)) }
            } finally {
                // Closing in finally frees the helper even when the query or the conversion
                // throws; use has already closed the cursor by then.
                helper.close()
            }
        }
        return data
    }

    class ModelFactoryVkParse(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass == ModelLoadVkNews::class.java) return ModelLoadVkNews(application) as T
            throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
        }
    }
}
