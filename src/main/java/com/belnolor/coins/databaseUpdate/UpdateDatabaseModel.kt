package com.belnolor.coins.databaseUpdate

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.remote.HttpPostJsonCatalog

/**
 * Asks the server whether it holds a newer version of the current catalogue than the one saved
 * (uptime<catid>). data gets "updateSplesh" when it does (the catalogue is downloaded again),
 * "updateComplete" when the local copy is current, and "updateError" with the reason on failure.
 */
class UpdateDatabaseModel(val context: Context, private val coinsRepository: CoinsRepository) : ViewModel() {

    private val mutableData = MutableLiveData<Array<String>>()

    fun getData(): LiveData<Array<String>> = mutableData

    /** Without force, only a catalogue that the catalogue list marked as changed (web "1") is checked. */
    fun checkUpdateCatalog(force: Boolean) {
        val catalog = coinsRepository.currentCatalog ?: return
        if (!force && catalog.web != "1") return
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val app = "mycoins" + prefs.getString("lang_catalog", context.getString(R.string.lang))
        val local = prefs.getString("uptime" + catalog.catid, "0")?.toLongOrNull() ?: 0L
        HttpPostJsonCatalog().getCatalogById(catalog.catid, app, object : HttpPostJsonCatalog.UploadCallback {
            override fun onSuccess(result: String?, catalogs: List<Catalog>?) {
                val server = catalogs?.firstOrNull()?.updateDate?.toLongOrNull() ?: 0L
                mutableData.postValue(arrayOf(if (server > local) "updateSplesh" else "updateComplete"))
            }

            override fun onFailure(error: String) {
                mutableData.postValue(arrayOf("updateError", error))
            }
        })
    }
}
