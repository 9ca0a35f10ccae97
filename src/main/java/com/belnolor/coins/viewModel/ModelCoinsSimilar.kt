/*
 * Finds coins similar to a given one in the local database and posts them as a list. loadData
 * reduces the coin's name to stemmed keywords with normalizeSearchString and runs
 * querySimilarCoins against the coins_full table. When fewer than three matches come back, it runs
 * a second query with one long keyword and merges in the new rows. coinsDetail turns each row into
 * a CoinsDetail, and both queries leave out the coin itself.
 */
package com.belnolor.coins.viewModel

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.utils.Porter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.io.use

class ModelCoinsSimilar(
    private val context: Context,
    private val coinsRepository: CoinsRepository
) : ViewModel() {

    /**
     * Created lazily by getData. loadData posts results only after getData has been called once.
     */
    private var data: MutableLiveData<List<CoinsDetail>>? = null

    fun getData(): MutableLiveData<List<CoinsDetail>> {
        if (data == null) {
            data = MutableLiveData()
        }
        return data!!
    }

    fun loadData(coinDetail : CoinsDetail) {
        viewModelScope.launch(Dispatchers.IO) {
            val coinName = coinDetail.name
            // Without a name there is nothing to search for, so no value is posted.
            if (coinName == null) return@launch

            val dbHelper = MyFireDatabase(context)
            val db = dbHelper.readableDatabase

            val searchText = normalizeSearchString(coinName)
            val localList = querySimilarCoins(db, searchText, coinDetail.nomer.toString()).toMutableList()
            try {
                // The full pattern needs every keyword in order and can be too narrow, so a single
                // keyword widens the search.
                if (localList.size < 3) {
                    val words = searchText.split("%")
                    // Splitting "aaa%bbbbbbb%" gives "aaa", "bbbbbbb" and an empty string. Only
                    // "bbbbbbb" passes the length test, and the last such word is taken.
                    val extraReq = words.filter { it.length > 5 }.lastOrNull()
                    if (!extraReq.isNullOrEmpty()) {
                        val extraList = querySimilarCoins(db, extraReq, coinDetail.nomer.toString())
                        for (c in extraList) {
                            // Skips the current coin and rows already found, so the merged list
                            // holds each nomer once.
                            if (c.nomer != coinDetail.nomer && localList.none { it.nomer == c.nomer }) {
                                localList.add(c)
                            }
                        }
                    }
                }
            } finally {
                // Closed in finally so the helper is released even if the second query throws.
                dbHelper.close()
            }

            data?.postValue(localList)
        }
    }

    private fun normalizeSearchString(input: String): String {
        // Digits and the listed words are removed wherever they occur, including inside longer
        // words. Commas, dots and hyphens become spaces so they separate words.
        val cleaned = input.lowercase(Locale.getDefault())
            .replace("\\d".toRegex(), "")
            .replace("[,.-]".toRegex(), " ")
            .replace("область|республика|рождения|смерт|летие|лет|основания".toRegex(), "")
            .trim()

        // Words of two letters or fewer are dropped, and each remaining word is stemmed and
        // followed by %. So two words w1 and w2 give "stem(w1)%stem(w2)%", and an input with no
        // such words gives an empty string.
        return cleaned.split("\\s+".toRegex())
            .filter { it.length > 2 }
            .map { Porter.stem(it) + "%" }
            .joinToString("")
    }

    private fun querySimilarCoins(db: SQLiteDatabase, searchText: String, excludeNomer: String): List<CoinsDetail> {
        // The text is wrapped in %, so poisk must contain the stems in the given order with
        // anything between them, and an empty text matches every non-null poisk. Rows are grouped
        // by nomer, sorted by ynall then name, and capped at 10 before the own coin is removed.
        val cursor = db.query(
            "coins_full",
            arrayOf("poisk", "nomer", "nomerID", "name", "img", "ynall"),
            "poisk LIKE ?",
            arrayOf("%$searchText%"),
            "nomer",
            null,
            "ynall, name",
            "10"
        )

        val result = mutableListOf<CoinsDetail>()
        cursor.use {
            while (it.moveToNext()) {
                val currentNomer = it.getString(it.getColumnIndexOrThrow("nomer"))
                // Compared as strings because the caller passes excludeNomer as text.
                if (currentNomer != excludeNomer) {
                    result.add(coinsDetail(it))
                }
            }
        }
        return result
    }

    /**
     * Optional columns become null when the cursor lacks them, while a missing nomer column
     * throws.
     */
    private fun coinsDetail(cursor: Cursor): CoinsDetail {
        return CoinsDetail(
            nomerID = if (cursor.getColumnIndex("nomerID") != -1)
                cursor.getString(cursor.getColumnIndexOrThrow("nomerID"))
            else null,
            nomer = cursor.getString(cursor.getColumnIndexOrThrow("nomer")),
            name = if (cursor.getColumnIndex("name") != -1)
                cursor.getString(cursor.getColumnIndexOrThrow("name"))
            else null,
            img = if (cursor.getColumnIndex("img") != -1)
                cursor.getString(cursor.getColumnIndexOrThrow("img"))
            else null,
            ynall = if (cursor.getColumnIndex("ynall") != -1)
                cursor.getString(cursor.getColumnIndexOrThrow("ynall"))
            else null
        )
    }
}
