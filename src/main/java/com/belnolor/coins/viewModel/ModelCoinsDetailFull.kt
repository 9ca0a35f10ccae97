package com.belnolor.coins.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The full texts of one coin (avers, revers, dopinfo…) from its coins_full row (source "sqlFull");
 * a coin without that row comes back empty with source "sqlFullError".
 */
class ModelCoinsDetailFull(application: Application) : AndroidViewModel(application) {
    private val data = MutableLiveData<CoinsDetail>()

    fun getData(): LiveData<CoinsDetail> = data

    fun loadData(nomerId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val coin = MyFireDatabase(getApplication()).readableDatabase
                .query("coins_full", null, "nomerID = ?", arrayOf(nomerId.toString()), null, null, null)
                .use { CursorToCoins.coinsToList(it).firstOrNull() }
            coin?.source = "sqlFull"
            data.postValue(coin ?: CoinsDetail(nomerID = nomerId, source = "sqlFullError"))
        }
    }

    companion object {
        /** The coin's texts come with loadData, once its base row is known. */
        fun modelFactory(application: Application, nomerId: String?): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = ModelCoinsDetailFull(application) as T
            }
    }
}
