/*
 * Keeps the last imported coin list so the import screen can observe it across configuration
 * changes; setCoins uses setValue, so call it on the main thread.
 */
package com.belnolor.coins.features.coins.coinEdit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belnolor.coins.data.models.CoinsDetail

class ImportCoinsViewModel : ViewModel() {
    private val _coins = MutableLiveData<List<CoinsDetail>>()
    val coins: LiveData<List<CoinsDetail>> get() = _coins

    fun setCoins(newCoins: List<CoinsDetail>) {
        _coins.value = newCoins
    }
}
