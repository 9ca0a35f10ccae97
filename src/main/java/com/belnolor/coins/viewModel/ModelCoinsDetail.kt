/*
 * Holds one coin for a detail screen in LiveData. loadData runs on the IO dispatcher and tries the
 * local store first. It falls back to a one-shot Realtime Database read only when both ids are
 * known. Each path posts exactly once, either a filled coin or a placeholder marked "sqlError".
 * The factory builds the model and starts loading at creation, so a provider that returns an
 * existing model does not load again.
 */
package com.belnolor.coins.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.CoinsHelper
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.data.models.FireCoins
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One coin of the detail screen by its nomerID: its local row (source "sql"), else the catalogue's
 * node FireCoins/<catalog>/<nomerID> of the Realtime Database (source "firebase"); a coin found in
 * neither comes back empty with source "sqlError" and the catalog as its ynall.
 */
class ModelCoinsDetail(application: Application) : AndroidViewModel(application) {
    /**
     * Only this class posts to it; outside code sees the read-only LiveData from getData.
     */
    private val data = MutableLiveData<CoinsDetail>()

    fun getData(): LiveData<CoinsDetail> = data

    /**
     * A null nomerId skips the local lookup. A null catalogId matters only when the coin is not
     * found locally.
     */
    fun loadData(nomerId: String?, catalogId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val app = getApplication<Application>()
            val coin = if (nomerId == null) null else CoinsHelper.getCoin(nomerId, app)
            if (coin != null) {
                coin.source = "sql"
                // The catalog name comes from the coin's own ynall, converted to a string, not
                // from the catalogId argument.
                coin.catName = CatalogHelper.catalogName(coin.ynall.toString(), app)
                data.postValue(coin)
            } else if (nomerId == null || catalogId == null) {
                // The placeholder keeps whichever ids were given, even if one is null.
                data.postValue(CoinsDetail(nomerID = nomerId, ynall = catalogId, source = "sqlError"))
            } else {
                loadFire(nomerId, catalogId)
            }
        }
    }

    private fun loadFire(nomerId: String, catalogId: String) {
        // A single-value listener reads once and then detaches, so later changes in the database
        // are not delivered.
        FirebaseDatabase.getInstance().reference.child("FireCoins").child(catalogId).child(nomerId)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val fire = snapshot.getValue(FireCoins::class.java)
                    // Missing nomerID or ynall fall back to the ids the node was read under. A
                    // node that cannot be converted to FireCoins yields the same placeholder as a
                    // local miss.
                    data.postValue(if (fire == null) CoinsDetail(nomerID = nomerId, ynall = catalogId, source = "sqlError")
                    else CoinsDetail(fire.cointsID, fire.nomerID ?: nomerId, fire.nomer, fire.name, fire.seriyagrup,
                        fire.seriya, fire.ynall ?: catalogId, fire.img, fire.god, fire.namecbr, fire.data, fire.nominal,
                        fire.kachectvo, fire.metal, fire.massa, fire.himmassa, fire.diametr, fire.tolchina, fire.tirazh,
                        fire.seriyacbr, fire.avers, fire.revers, fire.dopinfo, fire.dopinfo1, fire.dopinfo2,
                        fire.dopinfo3, fire.md, fire.dopinfo4, fire.partner1, fire.partner1, fire.dopinfo6,
                        uptime = fire.uptime, catName = CatalogHelper.catalogName(catalogId, getApplication())))
                }

                override fun onCancelled(error: DatabaseError) {
                    // A cancelled or denied read ends like a missing node, with an "sqlError"
                    // placeholder.
                    data.postValue(CoinsDetail(nomerID = nomerId, ynall = catalogId, source = "sqlError"))
                }
            })
    }

    companion object {
        /** A model that starts loading the coin the screen opens with. */
        fun modelFactoryCoins(application: Application, nomerId: String?, catalogId: String?): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // The factory ignores modelClass, so the cast holds only when the model is
                // requested as ModelCoinsDetail.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    ModelCoinsDetail(application).also { it.loadData(nomerId, catalogId) } as T
            }
    }
}
