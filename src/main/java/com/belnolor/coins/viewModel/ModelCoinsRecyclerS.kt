/*
 * Loads a filtered, grouped and sorted list of coin rows from the local SQLite database off the
 * main thread and publishes it through LiveData. notifyChange starts a coroutine on the IO
 * dispatcher that calls loadData. loadData reads preference flags keyed by the catalog and builds
 * the columns, WHERE clause, GROUP BY column and ORDER BY string. It then runs one query and
 * converts the cursor with CursorToCoins. The database opens lazily on the first query, and
 * onCleared closes it only if it was ever opened.
 */
package com.belnolor.coins.viewModel

import android.app.Application
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager

import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ModelCoinsRecyclerS(application: Application) : AndroidViewModel(application) {

    /**
     * Written only through postValue from the background coroutine, because updates arrive from a
     * non-main thread.
     */
    private val myLiveData = MutableLiveData<List<CoinsDetail>>()

    /**
     * The Lazy object is kept, not just the delegated property, so that onCleared can check
     * isInitialized without opening the database.
     */
    private val mDatabaseLazy = lazy<SQLiteDatabase> {
        MyFireDatabase(getApplication()).readableDatabase
    }
    private val mDatabase: SQLiteDatabase by mDatabaseLazy

    val data: LiveData<List<CoinsDetail>> get() = myLiveData

    private fun loadData(sortOrder: String?, catalog: String?, grupPref: String?, catalogName: String?, dop6: String?): List<CoinsDetail> {
        val context = getApplication<Application>()
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // Keys are built by appending the catalog id, so catalog "5" reads "md5" and "md_red5";
        // both default to false.
        val md = sp.getBoolean("md$catalog", false)
        val mdSvodiny = sp.getBoolean("md_red$catalog", false)

        val hide = sp.getString("hide", "0")
        val zapros3= sp.getString("sortSeria", "PL.ynall, PL.nomerID DESC")

        // The two column sets differ only in what is counted: distinct mynomerID and nomerID when
        // md is on, distinct mynomer and nomer otherwise.
        val zaprosRead = if (md) {
            arrayOf("PL.cointsID"
                , "PL.nomerID", "PL.img", "PL.seriyagrup", "PL.ynall", "PL.god",
                "PL.dopinfo6", "PL.nomer", "PL.dopinfo7", "PS.mynomer", "count (distinct PS.mynomerID) as countmy", "count (distinct PL.nomerID) as countall")

        } else {
            arrayOf("PL.cointsID"
                , "PL.nomerID", "PL.img", "PL.seriyagrup", "PL.ynall", "PL.god",
                "PL.dopinfo6", "PL.nomer", "PL.dopinfo7", "PS.mynomer", "count (distinct PS.mynomer) as countmy", "count (distinct PL.nomer) as countall")
        }

        // Used as the GROUP BY column; any other grouping value gives null and so no GROUP BY.
        val DB_GROUP_NAME = when (grupPref) {
            "seria" -> "seriyagrup"
            "grup" -> "dopinfo6"
            "god" -> "god"

            else -> null
        }

        // Sort order follows the grouping unless an explicit sort order is requested
        var sortOrderNew: String? = when (grupPref) {
            "seria" -> when {
                // Under "seria" grouping, the series column sorts the rows when the sortSeria
                // preference names it or the catalog name contains the circulation string or
                // "main".
                zapros3 == "seriyagrup" -> "seriyagrup"
                catalogName?.let { it.contains(context.getString(R.string.n_Circulation)) } == true -> "seriyagrup"
                catalogName?.let { it.contains("main") } == true -> "seriyagrup"
                else -> "PL.ynall, PL.nomerID DESC"
            }
            "god" -> "PL.god DESC"
            "grup" -> "dopinfo6"
            else -> null
        }
        // A recognised sortOrder overrides the grouping-derived order, and anything else,
        // including null, keeps it; "prim5", for example, puts null prim5 rows last, then orders
        // by prim5 and aid.
        sortOrderNew = when (sortOrder) {
            "seriyagrup" -> "seriyagrup"
            "prim5" -> "CASE WHEN prim5 IS NULL THEN 1 ELSE 0 END, prim5 ASC, aid ASC"
            "aid" -> "PL.ynall, PL.nomerID DESC"
            "dopinfo6" -> "dopinfo6"
            else -> sortOrderNew
        }

        // With hide "0", the default, rows whose dopinfo11 is "1" are excluded; any other value
        // shows only those rows.
        val hidegryp = if (hide == "0") " AND dopinfo11 != ?" else " AND dopinfo11 = ?"
        val hidegryp2 = arrayOf("1")

        // Both branches add the same clause and differ only in the excluded himmassa value: "aaa"
        // when md_red is set, "1" otherwise.
        var argMdG =
            if (mdSvodiny) " AND himmassa != ?" to arrayOf("aaa") else " AND himmassa != ?" to arrayOf(
                "1"
            )

        // "grup" grouping takes every row whose dopinfo6 is not "1"; other groupings take only
        // rows whose dopinfo6 equals dop6.
        val selection = if (grupPref == "grup")
            "ynall = ? AND dopinfo6 != ?${argMdG.first}$hidegryp"
        else
            "ynall = ? AND dopinfo6 = ?${argMdG.first}$hidegryp"
        // The !! means catalog must be non-null, and dop6 too unless grouping is "grup"; the
        // argument order must match the four placeholders in selection.
        val selectionArgs = if (grupPref == "grup")
            arrayOf(catalog!!, "1") + argMdG.second + hidegryp2
        else
            arrayOf(catalog!!, dop6!!) + argMdG.second + hidegryp2

        val table = if (selectionArgs.size > 10 && selectionArgs[10].contains("tag"))
            "coinstag as TG left join coins as PL on TG.nomerIDtag = PL.nomerID left join mycoins as PS on PL.nomerID = PS.mynomerID"
        else "coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID"


        val cursor: Cursor = mDatabase.query(
            table,
            zaprosRead,
            selection,
            selectionArgs,
            DB_GROUP_NAME,
            null,
            sortOrderNew
        )
        // The cursor stays open until the conversion has read all rows.
        val mycoins = CursorToCoins.coinsToRecycler(cursor)
        cursor.close()
        return mycoins
    }


    /**
     * Each call launches its own coroutine on Dispatchers.IO inside viewModelScope, so the query
     * stays off the main thread and the result reaches observers via postValue.
     */
    fun notifyChange(sortOrderNew: String?, catalogId: String?, grupPref: String?, catalogName: String?, dop6: String?) {

        viewModelScope.launch(context = Dispatchers.IO) {

            myLiveData.postValue(loadData(sortOrderNew, catalogId, grupPref, catalogName, dop6))
        }

    }

    override fun onCleared() {
        super.onCleared()
        if (mDatabaseLazy.isInitialized()) {
            mDatabase.close()
        }
    }

}
