/*
 * Shows up to twelve history lines for the repository's current coin in a dialog. It reads them
 * from a local SQLite table and falls back to Firebase when no local row exists. onCreateView
 * collects the twelve text views in order and queries the "history" table by the coin's nomer. It
 * then either fills the views from the cursor or starts a one-time Firebase read, whose result is
 * also inserted locally so the next opening is served from the table. The database opened in
 * onCreateView stays open for the asynchronous callback and is closed in onDestroyView.
 */
package com.belnolor.coins.features.coins.coinDetail

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.MyFireDatabase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

@AndroidEntryPoint
class DialogHistory : Hilt_DialogHistory(), View.OnClickListener {
    private val LOG_TAG = "myLogs"
    private lateinit var mDatabase: SQLiteDatabase
    private var cNomerView: String? = null
    private lateinit var histoty1: TextView
    /**
     * Text views for history1 to history12 in that order; index i shows column history(i+1).
     */
    private lateinit var textViewList: MutableList<TextView>

    @Inject
    lateinit var coinsRepository: CoinsRepository


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialoghistory, container, false)
        val btnOk = view.findViewById<View>(R.id.btnOk)
        btnOk.setOnClickListener(this)
        textViewList = mutableListOf()
        histoty1 = view.findViewById(R.id.histoty1)
        textViewList.add(histoty1)
        textViewList.add(view.findViewById(R.id.histoty2))
        textViewList.add(view.findViewById(R.id.histoty3))
        textViewList.add(view.findViewById(R.id.histoty4))
        textViewList.add(view.findViewById(R.id.histoty5))
        textViewList.add(view.findViewById(R.id.histoty6))
        textViewList.add(view.findViewById(R.id.histoty7))
        textViewList.add(view.findViewById(R.id.histoty8))
        textViewList.add(view.findViewById(R.id.histoty9))
        textViewList.add(view.findViewById(R.id.histoty10))
        textViewList.add(view.findViewById(R.id.histoty11))
        textViewList.add(view.findViewById(R.id.histoty12))
        val title = view.findViewById<TextView>(R.id.title)
        val currentCoins = coinsRepository.getCurrentCoins()
        cNomerView = currentCoins?.nomer
        title.text = currentCoins?.name ?: "?"
        val myDBHelper = MyFireDatabase(activity)
        mDatabase = myDBHelper.readableDatabase
        val c = mDatabase.query("history", null, "nomer= ?", arrayOf(cNomerView), null, null, null)
        // Moving to the first row lets readData read the single expected row. A missing row gives
        // count 0 and triggers the remote read instead.
        c.moveToFirst()
        if (c.count == 0) {
            readFire()
        } else {
            readData(c)
        }
        // The cursor can be closed here because readData has already copied its values and
        // readFire never uses it.
        c.close()
        return view
    }

    override fun onDestroyView() {
        mDatabase.close()
        super.onDestroyView()
    }

    /**
     * Reads columns history1 through history12 of the current row and maps SQL nulls to empty
     * strings. For example, a row with only history1 to history3 set fills and shows just the
     * first three views.
     */
    private fun readData(c: Cursor) {
        val historyList =
            (1..12).map<Int, String> { i -> c.getString(c.getColumnIndexOrThrow("history$i")) ?: "" }
        setHistoryText(historyList)
    }

    /**
     * Reads the node HistoryCoins/<nomer> once; its callback runs after onCreateView has returned.
     */
    private fun readFire() {
        FirebaseDatabase.getInstance().reference.child("HistoryCoins").child(cNomerView!!)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.childrenCount > 0) {
                        val historyList = mutableListOf<String>()
                        // The row is built as nomer plus history1, history2, ... in the snapshot's
                        // iteration order; three children, for example, become history1 to
                        // history3.
                        val cv = ContentValues().apply { put("nomer", cNomerView) }
                        var count = 1L
                        for (child in dataSnapshot.children) {
                            val historyText = child.value.toString()
                            cv.put("history$count", historyText)
                            historyList.add(historyText)
                            count++
                            Log.w(LOG_TAG, "historyText $historyText")
                        }
                        // The callback may arrive after onDestroyView has closed the database. In
                        // that case the insert is skipped but the views are still filled.
                        if (mDatabase.isOpen) mDatabase.insert("history", null, cv)
                        setHistoryText(historyList)
                    } else {
                        // An empty node caches nothing, so the next opening of the dialog queries
                        // Firebase again.
                        histoty1.setText(R.string.error_nodata)
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    histoty1.setText(R.string.error_nointernet)
                    Log.w(LOG_TAG, "getUser:onCancelled", databaseError.toException())
                }
            })
    }

    /**
     * Applies entries by position, and empty strings leave their view unchanged. The list may hold
     * at most twelve entries, one per text view.
     */
    private fun setHistoryText(historyList: List<String>) {
        historyList.forEachIndexed { i, historyText ->
            val textView = textViewList[i]
            if (historyText.isNotEmpty()) {
                textView.apply {
                    visibility = View.VISIBLE
                    text = historyText
                }
            }
        }
    }

    override fun onClick(v: View) {
        dismiss()
    }
}
