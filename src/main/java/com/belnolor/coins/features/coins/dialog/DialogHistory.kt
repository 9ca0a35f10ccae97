/*
 * Shows up to twelve history lines for the coin held in CoinsRepository.currentCoins. onCreateView
 * collects twelve TextViews, opens the database from MyFireDatabaseFull and looks up that coin's
 * nomer in the local "history" table. A stored row is read column by column; with no row, readFire
 * loads the coin's HistoryCoins node from Firebase, saves it as a new row and shows it. Both paths
 * end in setHistoryText. The database handle stays open until onDestroyView, because the Firebase
 * callback can insert after onCreateView has returned.
 */
package com.belnolor.coins.features.coins.dialog

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.R
import com.belnolor.coins.data.local.MyFireDatabaseFull
import com.belnolor.coins.data.models.CoinsDetail
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import dagger.hilt.android.AndroidEntryPoint
import util.CatalogIdFactory
import javax.inject.Inject

@AndroidEntryPoint
class DialogHistory : DialogFragment(), View.OnClickListener {
    @Inject lateinit var coinsRepository: CoinsRepository
    private var cNomerView: String? = null
    private val LOG_TAG = "myLogs"
    private var coins: CoinsDetail? = null
    /**
     * Index 0 to 11 matches columns history1 to history12 and the Firebase children in order.
     */
    private lateinit var textViewList: MutableList<TextView>
    private lateinit var histoty1: TextView
    private lateinit var mDatabase: SQLiteDatabase
    /**
     * Expects the cursor already on its first row. getColumnIndexOrThrow throws if any historyN
     * column is missing. A null value becomes "", which setHistoryText leaves hidden.
     */
    private fun readData(cursor: Cursor) {
        val list = mutableListOf<String>()
        for (i in 1..12) {
            val historyText: String =
                cursor.getString(cursor.getColumnIndexOrThrow("history$i")) ?: ""
            list.add(historyText)
        }
        setHistoryText(list)
    }

    private fun readFire() {
        val mDatabaseFire = FirebaseDatabase.getInstance().reference
        val mdbNomer = mDatabaseFire.child("HistoryCoins")
        // cNomerView!! throws NullPointerException when the current coin or its nomer is null.
        mdbNomer.child(cNomerView!!).addListenerForSingleValueEvent(object :
            ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.childrenCount > 0) {
                    val list = mutableListOf<String>()
                    val cv = ContentValues()
                    cv.put("nomer", cNomerView)
                    // Numbering starts at 1, so the first child goes to key history1, the second
                    // to history2, and so on, in snapshot order.
                    var nomer = 1L
                    for (ds in dataSnapshot.children) {
                        // A child with a null value is stored and shown as the text "null",
                        // because that string is not empty.
                        val historyText = ds.value?.toString() ?: "null"
                        cv.put(CatalogIdFactory.createKey("history", nomer), historyText)
                        list.add(historyText)
                        nomer++
                        Log.w(LOG_TAG, "historyText $historyText")
                    }
                    // The callback can arrive after onDestroyView has closed the database, so the
                    // insert is skipped in that case.
                    if (mDatabase.isOpen) mDatabase.insert("history", null, cv)
                    setHistoryText(list)
                } else {
                    // The first history view also serves as the status line when Firebase has no
                    // entries or the read fails.
                    histoty1.setText(R.string.history_absent)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                histoty1.setText(R.string.history_status)
                Log.w(LOG_TAG, "getUser:onCancelled", databaseError.toException())
            }
        })
    }

    /**
     * Views keep their layout visibility unless their entry is non-empty. For example, ["a", "",
     * "c"] makes only the first and third views visible.
     */
    private fun setHistoryText(list: MutableList<String>) {
        val size = list.size
        for (j in 0 until size) {
            val temp = textViewList[j]
            val historyText = list[j]
            if (historyText != "") {
                temp.visibility = View.VISIBLE
                temp.text = historyText
            }
        }
    }

    override fun onClick(v: View) {
        dismiss()
    }

    override fun onDestroyView() {
        // Closes the handle opened in onCreateView before the view is torn down.
        mDatabase.close()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val fragmentView = inflater.inflate(R.layout.dialog_coins_history, container, false)
        fragmentView.findViewById<View>(R.id.dialog_history_cancel).setOnClickListener(this)
        textViewList = mutableListOf()
        histoty1 = fragmentView.findViewById(R.id.histoty1)
        textViewList.add(histoty1)
        textViewList.add(fragmentView.findViewById(R.id.histoty2))
        textViewList.add(fragmentView.findViewById(R.id.histoty3))
        textViewList.add(fragmentView.findViewById(R.id.histoty4))
        textViewList.add(fragmentView.findViewById(R.id.histoty5))
        textViewList.add(fragmentView.findViewById(R.id.histoty6))
        textViewList.add(fragmentView.findViewById(R.id.histoty7))
        textViewList.add(fragmentView.findViewById(R.id.histoty8))
        textViewList.add(fragmentView.findViewById(R.id.histoty9))
        textViewList.add(fragmentView.findViewById(R.id.histoty10))
        textViewList.add(fragmentView.findViewById(R.id.histoty11))
        textViewList.add(fragmentView.findViewById(R.id.histoty12))
        val textTitleName = fragmentView.findViewById<TextView>(R.id.history_title_name)
        coins = coinsRepository.currentCoins
        cNomerView = coins?.nomer
        val mCatName = coins?.name ?: "?"
        textTitleName.text = mCatName
        val database = MyFireDatabaseFull(
            activity
        )
        mDatabase = database.readableDatabase
        // Matches rows whose nomer column equals cNomerView, bound through the "?" placeholder.
        val cursor = mDatabase.query(
            "history", null, "nomer= ?",
            arrayOf(cNomerView), null, null, null
        )
        // use closes the cursor after this block. readFire does not need the cursor, so its later
        // callback is not affected.
        cursor.use {
            cursor.moveToFirst()
            // An empty result (count 0) leaves moveToFirst false and sends the lookup to Firebase.
            // Otherwise the first matching row is read.
            if (cursor.count == 0) readFire() else readData(cursor)
        }
        return fragmentView
    }
}
