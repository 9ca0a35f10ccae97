package com.belnolor.coins.databaseUpdate

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.belnolor.coins.base.R
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.remote.HttpPostJsonCatalog

/** The answer to a catalogue sent to the server: logged, and a failure is shown to the user. */
class SendCatalogCallback(context: Context) : HttpPostJsonCatalog.UploadCallback {

    private val context = context.applicationContext

    override fun onSuccess(result: String?, catalogs: List<Catalog>?) {
        Log.d("myLogs", "sendCatalog ok: ${catalogs?.firstOrNull()?.catid}")
    }

    override fun onFailure(error: String) {
        Log.e("myLogs", "sendCatalog error $error")
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, context.getString(R.string.error) + " " + error, Toast.LENGTH_SHORT).show()
        }
    }
}
