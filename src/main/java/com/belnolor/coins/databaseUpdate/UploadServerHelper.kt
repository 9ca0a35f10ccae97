package com.belnolor.coins.databaseUpdate

import android.content.ContentValues
import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.data.models.FireCoins
import com.belnolor.coins.data.remote.HttpPostJsonCatalog
import com.belnolor.coins.data.remote.HttpPostJsonCoins
import com.belnolor.coins.data.remote.ServerManager
import com.belnolor.coins.features.chat.data.ChatMessage
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase

/** The steps of sending a catalogue's changes to the server, shared by the upload screens. */
object UploadServerHelper {

    private const val LOG_TAG = "myLogs"

    /** The coins of the catalogue marked new or edited (dopinfo10); a "draft" prefix of the id is ignored. */
    @JvmStatic
    fun readNewCoins(catalogId: String, context: Context): List<CoinsDetail> =
        MyFireDatabase(context).use { helper ->
            helper.readableDatabase.query(
                "coins", null, "ynall = ? AND (dopinfo10 = ? OR dopinfo10 = ?)",
                arrayOf(catalogId.removePrefix("draft"), "new", "edited"), null, null, null
            ).use { CursorToCoins.coinsToList(it) }
        }

    /** Clears the new/edited mark of the given coins, or of every coin of the catalogue when coins is null. */
    @JvmStatic
    fun deleteEdited(coins: List<FireCoins>?, catalogId: String, context: Context) {
        val db = MyFireDatabase(context).writableDatabase
        val values = ContentValues().apply { put("dopinfo10", "") }
        for (table in listOf("coins", "coins_full")) {
            if (coins == null) db.update(table, values, "ynall = ?", arrayOf(catalogId))
            else for (coin in coins) db.update(table, values, "ynall = ? AND nomerID = ?", arrayOf(catalogId, coin.nomerID))
        }
        db.close()
    }

    /** After an upload the server's version of the catalogue becomes the local one, so it is not downloaded back. */
    @JvmStatic
    fun endUpload(catalogId: String, context: Context) = DownloadDatabaseHelper.saveCatalogVersion(catalogId, context)

    /** Sends the catalogue's record to the server's catalogue list with a new version. */
    @JvmStatic
    fun updateCatalog(catalogId: String, context: Context) {
        val catalog = CatalogHelper.getCatalog(catalogId, context)
        if (catalog.catid.isEmpty()) return
        catalog.updateDate = System.currentTimeMillis().toString()
        catalog.app = ServerManager.appKey()
        HttpPostJsonCatalog().sendCatalog(catalog, SendCatalogCallback(context))
    }

    /** Sends the coins to the server as drafts of the catalogue (ynall "draft" + id), for its editors. */
    @JvmStatic
    fun sentToDraft(coins: List<CoinsDetail>, catalogId: String, context: Context) {
        val drafts = CursorToCoins.toFireCoinsList(coins)
        for (coin in drafts) coin.ynall = "draft" + catalogId.removePrefix("draft")
        HttpPostJsonCoins().sendCoinsList(drafts, logged("sentToDraft"))
    }

    /** Publishes every coin of a user catalogue; catalogUid is its server id ("user…" for local "mycatalog…"). */
    @JvmStatic
    fun copyFromSqliteToPostgres(catalogUid: String, context: Context) {
        val db = MyFireDatabase(context).readableDatabase
        val coins = db.query(
            "coins", null, "ynall = ?", arrayOf(catalogUid.replaceFirst("user", "mycatalog")), null, null, null
        ).use { CursorToCoins.coinsToList(it) }
        db.close()
        val list = CursorToCoins.toFireCoinsList(coins)
        for (coin in list) coin.ynall = catalogUid
        HttpPostJsonCoins().sendCoinsList(list, logged("copyFromSqliteToPostgres"))
    }

    /** Writes the catalogue's coins into databases/mycoins.db (table coins), the file that is then put into storage. */
    @JvmStatic
    fun copyMycoinsToLocalDB(catalogId: String, context: Context) {
        val file = context.getDatabasePath("mycoins.db")
        file.delete()
        val db = MyFireDatabase(context).writableDatabase
        db.execSQL("ATTACH DATABASE ? AS mycoins", arrayOf(file.path))
        try {
            db.execSQL("CREATE TABLE mycoins.coins AS SELECT * FROM coins WHERE 0")
            db.execSQL("INSERT INTO mycoins.coins SELECT * FROM coins WHERE ynall = ?", arrayOf(catalogId))
        } finally {
            db.execSQL("DETACH DATABASE mycoins")
            db.close()
        }
    }

    /** Puts the coins into the Realtime Database under FireCoins/<catalogue>/<nomerID>. */
    @JvmStatic
    fun addCoinsToFB(coins: List<FireCoins>, context: Context) {
        val root = FirebaseDatabase.getInstance().reference.child("FireCoins")
        for (coin in coins) root.child(coin.ynall ?: continue).child(coin.nomerID ?: continue).setValue(coin)
    }

    /** Lists the coins among the new coins (FireCoins/group/tagNewCoins), newest first by key. */
    @JvmStatic
    fun addFireNew(coins: List<CoinsDetail>, catalogId: String, context: Context) {
        val list = FirebaseDatabase.getInstance().reference.child("FireCoins").child("group")
            .child("tagNewCoins").child("0").child("coin")
        for (coin in CursorToCoins.toFireCoinsList(coins)) {
            coin.ynall = catalogId
            list.child((10_000_000_000_000L - System.currentTimeMillis()).toString() + coin.nomerID).setValue(coin)
        }
    }

    /** Tells the catalogue's channel that its section (category) was changed. */
    @JvmStatic
    fun sentChangeCategotyLog(tag: String, catalogId: String, newValue: String, context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val name = FirebaseAuth.getInstance().currentUser?.displayName
        val message = ChatMessage("$tag: $name изменил раздел на: $newValue", name,
            prefs.getString("mUid", "0"), prefs.getString("mPhotoUrl", "0"), "0", null)
        FirebaseDatabase.getInstance().reference.child("messages").child("channel" + catalogId.replace("draft", ""))
            .push().setValue(message)
    }

    /** The success step of a write whose result carries nothing. */
    @JvmStatic
    fun onVoidResult(result: Void?) {
        Log.d(LOG_TAG, "written")
    }

    private fun logged(step: String) = object : HttpPostJsonCoins.UploadCallback {
        override fun onSuccess(response: String?, coins: MutableList<CoinsDetail>?) {
            Log.d(LOG_TAG, "$step: ${coins?.size} coins kept")
        }

        override fun onFailure(error: String) {
            Log.e(LOG_TAG, "$step error $error")
        }
    }
}
