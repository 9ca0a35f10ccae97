/*
 * Backs a coin list screen with a view model that loads coin rows on the IO dispatcher and posts
 * them to a LiveData that observers get through data. notifyChange hands its filter arguments to
 * loadData. loadData reads display, sort and grouping flags from the default shared preferences,
 * builds a sort order plus a parameterised selection and its argument array, and stores them in
 * fields. It then queries the coins table left-joined with the user's collection for the given
 * catalogue id and converts the cursor to a list. The SQL helpers below return ORDER BY fragments,
 * and concatArray appends extra query arguments.
 */
package com.belnolor.coins.viewModel

import android.app.Application
import android.content.SharedPreferences
import android.database.Cursor
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.utils.Porter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.preference.PreferenceManager

class ModelCoinsDetailList(application: Application) : AndroidViewModel(application) {
    /**
     * Created only when data is first read, so data must be read before notifyChange, or the
     * posted list is dropped by the safe call.
     */
    private var myLiveData: MutableLiveData<List<CoinsDetail>>? = null

    /**
     * Cached once per view model instance from the preferences, so later preference changes do not
     * alter grouping until a new instance is made.
     */
    private var grupPref: String? = null
    private var sortOrder:String? = null
    private var selection:String? = null
    private var selectionArgs: Array<String> = arrayOf()

    val data: LiveData<List<CoinsDetail>>
        get() {
            if ( myLiveData == null ) {
                 myLiveData = MutableLiveData()
            }
            return  myLiveData as MutableLiveData<List<CoinsDetail>>
        }

    /**
     * Lazy, so preferences are first read inside loadData on the IO thread.
     */
    private val sPref: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(application)
    }

    /**
     * Each call starts its own coroutine, so overlapping calls post in whichever order their
     * queries finish.
     */
    fun notifyChange(selectionNew: String?, catalogId: String, catalogName:String?, dop6FilterV:String, searchText:String?, seriaOrGodFilterV: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            Log.d("CoinsRepository", "AllFilterCoinsFragment notifyChange")
            val data = loadData(selectionNew, catalogId, catalogName, dop6FilterV, searchText, seriaOrGodFilterV)
            myLiveData?.postValue(data)
        }
    }


    private fun loadData(selection: String?,
                         catId:String,
                         catalogName:String?,
                         dopInfo6Filter:String,
                         search:String?,
                         seria:String?): List<CoinsDetail> {
        val app = getApplication<Application>()
        Log.d("CoinsRepository", "AllFilterCoinsFragment loadData1")
        val isPr = sPref.getBoolean("md$catId", false)
        val isPrRed = sPref.getBoolean("md_red$catId", false)
        // For the catalogue id "19-1" photo grouping is forced on, whatever the stored flag says.
        var isGrPhoto = if (catId == "19-1") true else isPr
        var sorta = sPref.getString("hide", "0")
        val sort = sPref.getString("sort", "yea_rDESC")
        var grupTemp = sPref.getString("gruptemp", "")


        // A non-empty "gruptemp" is a one-shot override: it is used, then cleared, and only "grup"
        // is read when it is empty.
        if ( grupPref == null) {
            if ( grupTemp == "") {
                grupTemp = sPref.getString("grup", "")
            } else {
                sPref.edit().putString("gruptemp", "").apply()
            }
            grupPref = grupTemp
        }
        var coinsFilterPref = sPref.getString("coins_filter", "all")

        var seria = seria ?: "0"
        val sSortData = getSortData()
        var sortDataNomer = " PL._id"
        if ( catalogName != null &&  catalogName.contains(app.getString(R.string.y_Circulation), false)) {
            sortDataNomer = " PL.nomerID"
        }

        // sSortData turns the date column into a sortable date, so rows with equal names are
        // ordered newest first.
        val sortDataName = "PL.ynall, PL.name, $sSortData DESC"
        val sortDataYear = "PL.ynall, PL.god, $sSortData, $sortDataNomer"
        var sortDataYearNonETNR = "PL.ynall, PL.god DESC, $sSortData DESC, $sortDataNomer DESC"
        val sortNominalASC: String = getNominalSortOrder( sortDataNomer)
        val sortNominalDESC: String = getNominalSortOrderDesc( sortDataNomer)

        // For the catalogue matching catnum1, the default year-descending order uses cointsID
        // instead of the date and number keys.
        if (catId == app.getString(R.string.catnum1)) {
            sortDataYearNonETNR = "PL.ynall, PL.cointsID DESC"
        }

        // An unrecognised sort value leaves sortOrder as it was from the previous load.
        if ( sort != null) {
            when (sort) {
                "yea_rDESC" -> sortOrder = sortDataYearNonETNR
                "name" -> sortOrder = sortDataName
                "year" -> sortOrder = sortDataYear
                "nominalDESC" -> sortOrder = sortNominalDESC
                "nominal" -> sortOrder = sortNominalASC
            }
        }


        // Every field defaults to "aaa0", which pairs with the " != ? " default in Operator so
        // that an unset filter matches rows whose column is not "aaa0".
        data class Filter(
            var seria: String = "aaa0",
            var god: String = "aaa0",
            val nominal: String = "aaa0",
            val md2: String = "aaa0",
            val md: String = "aaa0",
            val himmassa: String = "aaa0",
            val metal: String = "aaa0",
            val massa: String = "aaa0",
            val diam: String = "aaa0",
            val tol: String = "aaa0",
            val hide: String = "1",
            var red: String = "aaa0",
            var cat: String = "aaa0",
            var dop6: String = "aaa0",
        )

        // Each operator is spliced into the selection next to its column, while the matching
        // Filter value goes into selectionArgs.
        data class Operator(
            var seria:String = " != ? ",
            var god:String = " != ? ",
            val nominal:String = " != ? ",
            val md2:String = " != ? ",
            val md:String = " != ? ",
            val himmassa:String = " != ? ",
            val metal:String = " != ? ",
            val massa:String = " != ? ",
            val diam:String = " != ? ",
            val tol:String = " != ? ",
            var hide:String = " != ? ",
            var red:String = " != ? ",
            var cat:String = " != ? ",
            var dop6:String = " != ? ",
        )

        val filterX = Filter()

        val operatorX = Operator()

        if (dopInfo6Filter.isNotEmpty() && dopInfo6Filter != "aaa0" ||
                dopInfo6Filter == "Overlap") {
            operatorX.dop6 = " = ? "
            filterX.dop6 = dopInfo6Filter
        }

        var tag = ""
        if ( catId.contains("tag", false)) {
            tag = "tag"
        }
        // The hide filter always uses "1": the default keeps rows whose dopinfo11 is not "1", and
        // a "hide" preference other than "0" keeps only rows where it equals "1".
        if (sorta != "0") {
            operatorX.hide = " = ? "
        }

        if (search == "in_collection") {
            coinsFilterPref = "in_collection"
        }


        if (!isPrRed) {
            operatorX.red = " != ? "
            filterX.red = "1"
        }


        if ( coinsFilterPref != null) {
            when (coinsFilterPref) {
                "all" -> coinsFilterPref.equals(
                    "all")
                "in_collection" -> coinsFilterPref.equals(
                    "in_collection")
                "exchange" -> coinsFilterPref.equals(
                    "exchange")
                "none" -> coinsFilterPref.equals(
                    "none")
            }
        }

        // This value binds to the trailing dopinfo8 placeholder; it becomes empty for
        // "in_ex_coins" and for the "Overlap" filter.
        var removeWishEXNone = "aaa"
        if (coinsFilterPref == "in_ex_coins") {
            removeWishEXNone = ""
        }
        var dopInfo8 = " AND dopinfo8 != ?"
        // Overlap mode drops the series filter, forces photo grouping and tests dopinfo9 instead
        // of dopinfo8.
        if (dopInfo6Filter == "Overlap") {
            removeWishEXNone = ""
            seria = "0"
            isGrPhoto = true
            dopInfo8 = " AND dopinfo9 != ?"
        }


        // The series value filters the year column when grouping is "god", and the series group
        // column otherwise.
        if (seria != "0") {
            if (grupPref != "god") {
                operatorX.seria = " = ? "
                filterX.seria = seria
            } else {
                operatorX.god = " = ? "
                filterX.god = seria
            }
        }

        if (catId != "all") {
            operatorX.cat = " = ? "
            filterX.cat = catId
        }


        // Fifteen placeholders, one per operator plus the dopinfo8 or dopinfo9 test; their order
        // must match the selectionArgs array below.
        this.selection = "seriyagrup${operatorX.seria}AND god${operatorX.god}AND nominal${operatorX.nominal}" +
                "AND md${operatorX.md2}AND dopinfo3${operatorX.md}" +
                "AND himmassa${operatorX.himmassa}AND metal${operatorX.metal}" +
                "AND massa${operatorX.massa}AND diametr${operatorX.diam}" +
                "AND tolchina${operatorX.tol}AND ynall$tag${operatorX.cat}" +
                "AND dopinfo6${operatorX.dop6}AND himmassa${operatorX.red}" +
                "AND dopinfo11${operatorX.hide}$dopInfo8"
        // The order follows the placeholders above: cat binds to ynall, dop6 to dopinfo6, red to
        // the second himmassa, hide to dopinfo11, and removeWishEXNone to the last test.
        selectionArgs = arrayOf(filterX.seria, filterX.god, filterX.nominal,
                filterX.md2, filterX.md, filterX.himmassa, filterX.metal,
                filterX.massa, filterX.diam, filterX.tol, filterX.cat, filterX.dop6,
                filterX.red, filterX.hide, removeWishEXNone)


        // A search string carrying the "mSearch" marker replaces the whole filter: the marker is
        // removed, the text is stemmed, and spaces become wildcards, so a stem of "ab cd" becomes
        // the pattern "%ab%cd%".
        if (search != null && search.contains("mSearch", false)) {
            val q3 = Porter.stem(search.replace("mSearch", ""))
            val q4 = q3.replace(" ", "%")
            if (catId == "all") {
                this.selection = "poisk like ?"
                selectionArgs = arrayOf("%$q4%")
            } else {
                this.selection = "ynall = ? AND poisk like ?"
                selectionArgs = arrayOf(catId, "%$q4%")
            }
        }


        // A selection passed by the caller overrides both the built filter and the search, but its
        // arguments are not replaced.
        if (selection != null) {
            this.selection = selection
        }

        // Appends six placeholders and six arguments, so the selection and its arguments stay the
        // same length.
        if (dopInfo6Filter == "Overlap") {
            this.selection = "${this.selection} AND ((dopinfo8 = ? AND dopinfo9 != ?  AND dopinfo9 != ?) OR (dopinfo8 != ? AND dopinfo9 = ? AND dopinfo8 != ?))"
            selectionArgs = concatArray(selectionArgs, arrayOf("wish", "wish", "", "wish", "wish", ""))
        }

        // Photo grouping gives one row per nomerID; otherwise rows sharing a nomer collapse into
        // one.
        val groupBy: String = if (isGrPhoto) {
            "nomerID"
        } else {
            "nomer"
        }
        val limitStr = "5000"
        var dataList: List<CoinsDetail>? = null


        // A new helper and connection are made on each load and closed below after the cursor is
        // read.
        val db = MyFireDatabase(app).getReadableDatabase()


        Log.d("CoinsRepository", "AllFilterCoinsFragment catalogId=$catId")
        // The join keeps coins that are absent from the collection, and the result is limited to
        // 5000 rows.
        val cursor: Cursor = db.query("coins_full as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", null,
                "ynall= ?", arrayOf(catId), groupBy,
                null, null, limitStr)
        dataList = CursorToCoins.coinsToList(cursor)
        Log.d("CoinsRepository", "AllFilterCoinsFragment dataList=${dataList.size}")
        cursor.close()
        db.close()
        return dataList
    }

    /**
     * Sorts by catalogue, then by the number before any dash, then by the number after it. For
     * "5-10" the first key reads from position 1 for one character, giving 5, and the second gives
     * 10. For "$3" the leading non-digit is skipped, giving 3.
     */
    private fun getNominalSortOrder(sortDataNomer: String): String {
        return    "PL.ynall, " +
                "  CAST(SUBSTR(PL.nominal, " +
                "  CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 1 ELSE 2 END, " +
                "   CASE WHEN INSTR(PL.nominal, '-') > 0 THEN " +
                "      INSTR(PL.nominal, '-') - CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 1 ELSE 2 END " +
                "   ELSE " +
                "      LENGTH(PL.nominal) - CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 0 ELSE 1 END " +
                "   END " +
                " ) AS INTEGER), " +
                " CASE WHEN INSTR(PL.nominal, '-') > 0 THEN " +
                "    CAST(SUBSTR(PL.nominal, INSTR(PL.nominal, '-') + 1) AS INTEGER) " +
                "  ELSE " +
                "    CAST(PL.nominal AS INTEGER) " +
                "  END, PL.nominal, $sortDataNomer"
    }


    /**
     * The same keys as getNominalSortOrder, with each key, the raw nominal and the number column
     * descending; the catalogue column stays ascending.
     */
    private fun getNominalSortOrderDesc(sortDataNomer:String): String {
        val sort = "PL.ynall, " +
                "  CAST(SUBSTR(PL.nominal, CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 1 ELSE 2 END, " +
                "CASE WHEN INSTR(PL.nominal, '-') > 0 THEN INSTR(PL.nominal, '-') - CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 1 ELSE 2 END " +
                "ELSE LENGTH(PL.nominal) - CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 0 ELSE 1 END END) AS INTEGER) DESC, " +
                "CASE WHEN INSTR(PL.nominal, '-') > 0 THEN  CAST(SUBSTR(PL.nominal, INSTR(PL.nominal, '-') + 1) AS INTEGER) " +
                "ELSE CAST(PL.nominal AS INTEGER) END DESC, PL.nominal DESC,$sortDataNomer DESC"
         return sort
    }

    /**
     * Converts "05.03.2001" to the date 2001-03-05 and "1999" to 1999-01-01. Any other format
     * gives an empty string, so such rows sort together.
     */
    private fun getSortData(): String {
        val data = "  CASE" +
                "     WHEN data LIKE '__.__.____' THEN DATE(SUBSTR(data, 7) || '-' || SUBSTR(data, 4, 2) || '-' || SUBSTR(data, 1, 2))" +
                "    WHEN data LIKE '____' THEN DATE(data || '-01-01')" +
                "    ELSE ''" +
                "   END"
        return data
    }


    /**
     * Keeps element order, with first before second; two empty inputs return a new empty array.
     */
    private fun concatArray(first: Array<String>, second: Array<String>): Array<String> {
        if (first.isEmpty() && second.isEmpty()) {
            return arrayOf()
        }

        val result: ArrayList<String> = ArrayList(first.size + second.size)

        result += first
        result += second

        return result.toTypedArray()
    }
}
