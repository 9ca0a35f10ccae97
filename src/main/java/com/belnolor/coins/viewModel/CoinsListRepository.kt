/*
 * Reads coin rows from the local SQLite catalogue for list screens. It merges per-catalog
 * preferences, global preferences and caller arguments into the selection, GROUP BY, HAVING and
 * ORDER BY parts of one SQLiteDatabase.query call. loadData returns single coins: it fills two
 * matching holders of SQL operators and bound values and joins them into a selection with fifteen
 * placeholders. A text search or a caller selection can then replace that selection, and overlap
 * mode can extend it. loadSeria returns one aggregated row per series, group or year, with owned
 * and total counts. Both open a new readable database, pass the cursor to CursorToCoins, and close
 * the cursor and the database before returning.
 */
package com.belnolor.coins.viewModel

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.preference.PreferenceManager
import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.utils.Porter

/**
 * Keeps only the context and its default preferences; each load call reads the preferences again
 * and opens its own database connection.
 */
class CoinsListRepository(private val context: Context) {

    private val LOG_TAG = "myLogs"
    private val sPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)


    /**
     * Joins two argument arrays, first then second, so values for placeholders added at the end of
     * a selection stay aligned. Two empty inputs give a new empty array.
     */
    private fun concatArray(obj: Array<String?>, obj2: Array<String?>): Array<String?> {
        val res = obj.isEmpty() && obj2.isEmpty()
        if (res) {
            return arrayOfNulls(0)
        }
        val listResult = ArrayList<String?>(obj.size + obj2.size)
        listResult.addAll(obj)
        listResult.addAll(obj2)
        return listResult.toArray(arrayOfNulls<String>(0))
    }

    /**
     * ORDER BY text that sorts within each catalog by the integer before a dash in nominal, then
     * by the integer after it, then by the raw text and the given id. A leading non-digit
     * character is skipped: "10-20" gives 10 then 20, "$5" reads length 2-1=1 from position 2 and
     * gives 5, and "5" with no dash gives 5 for both keys.
     */
    private fun getNominalSortOrder(id: String): String {
        return "PL.ynall,   CAST(SUBSTR(PL.nominal,   CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 1 ELSE 2 END,    CASE WHEN INSTR(PL.nominal, '-') > 0 THEN       INSTR(PL.nominal, '-') - CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 1 ELSE 2 END    ELSE       LENGTH(PL.nominal) - CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 0 ELSE 1 END    END  ) AS INTEGER),  CASE WHEN INSTR(PL.nominal, '-') > 0 THEN     CAST(SUBSTR(PL.nominal, INSTR(PL.nominal, '-') + 1) AS INTEGER)   ELSE     CAST(PL.nominal AS INTEGER)   END, PL.nominal, $id"
    }

    /**
     * Uses the same keys as getNominalSortOrder, but every key except ynall is descending.
     * Catalogs stay grouped while nominals run from largest to smallest.
     */
    private fun getNominalSortOrderDesc(id: String): String {
        return "PL.ynall,   CAST(SUBSTR(PL.nominal, CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 1 ELSE 2 END, CASE WHEN INSTR(PL.nominal, '-') > 0 THEN INSTR(PL.nominal, '-') - CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 1 ELSE 2 END ELSE LENGTH(PL.nominal) - CASE WHEN SUBSTR(PL.nominal, 1, 1) BETWEEN '0' AND '9' THEN 0 ELSE 1 END END) AS INTEGER) DESC, CASE WHEN INSTR(PL.nominal, '-') > 0 THEN  CAST(SUBSTR(PL.nominal, INSTR(PL.nominal, '-') + 1) AS INTEGER) ELSE CAST(PL.nominal AS INTEGER) END DESC, PL.nominal DESC,$id DESC"
    }

    /**
     * SQL expression that turns data into an ISO date for sorting: "25.12.2020" becomes 2020-12-25
     * and "1999" becomes 1999-01-01. Any other form gives an empty string, which sorts before
     * dates in ascending order.
     */
    private fun getSortData(): String {

        return "  CASE     WHEN data LIKE '__.__.____' THEN DATE(SUBSTR(data, 7) || '-' || SUBSTR(data, 4, 2) || '-' || SUBSTR(data, 1, 2))    WHEN data LIKE '____' THEN DATE(data || '-01-01')    ELSE ''   END"

    }


    /**
     * Builds and runs the coin list query. selectionIn, when given, replaces the built selection
     * and is bound to selectionArgsNew. catalogId selects per-catalog preferences and, unless it
     * is "all", the catalog filter. dop6Filter "Overlap" switches to cross-duplicate mode, and a
     * searchIn carrying "mSearch" turns on text search.
     */
    fun loadData(
        selectionIn: String?,
        selectionArgsNew: Array<String>,
        catalogId:String,
        coinsFilterIn:String?,
        dop6Filter:String,
        searchIn:String?,
        seria: String?
    ): MutableList<CoinsDetail> {

        // md decides grouping: true groups by nomerID and false by nomer. Catalog "19-1" always
        // uses nomerID.
        var md = sPref.getBoolean("md" + catalogId, false)
        val mdRed = sPref.getBoolean("md_red" + catalogId, false)
        if (catalogId.equals("19-1")) {
            md = true
        }

        var hide = sPref.getString("hide", "0")
        var sort = sPref.getString("sort", "yea_rDESC")
        // A non-empty "gruptemp" overrides "grup" for this call only and is then cleared, so the
        // next call falls back to the stored "grup".
        var dGrup = sPref.getString("gruptemp", "")
        if (dGrup == "") {
            dGrup = sPref.getString("grup", "")
        } else {
            val editor = sPref.edit()
            editor.putString("gruptemp", "")
            editor.apply()
        }

        var coinsFilter = sPref.getString("coins_filter", "all")
        val sel: String? = selectionIn
        // A null series becomes "0", the value that means no series or year filter below.
        var seria = if (seria == null) "0" else seria
        var selectionArgs: Array<String?> = arrayOf(*selectionArgsNew)

        val columns = mutableListOf<String>(
            "PL.cointsID",
            "PL.nomerID",
            "PL.nomer",
            "PL.name",
            "PL.img",
            "PL.seriyagrup",
            "PL.ynall",
            "PL.nominal",
            "PL.god",
            "PL.himmassa",
            "PL.md",
            "PL.dopinfo3",
            "PL.data",
            "PL.tirazh",
            "PL.metal",
            "PL.massa",
            "PL.diametr",
            "PL.tolchina",
            "PL.kachectvo",
            "PL.dopinfo5",
            "PL.dopinfo7",
            "PL.dopinfo8",
            "PL.dopinfo9",
            "PL.dopinfo10",
            "PL.dopinfo12",
            "PS.mynomer",
            "PS.mynomerID",
            "sum(PS.kolvo) as countmy",
            "group_concat(PS.prim2) as grading"
        )


        if (searchIn != null) {
            if (searchIn.contains("mSearch", false)) {
                columns.add("C.aid")
            }
        }
        val arrd = columns.toTypedArray()
        val sortData = getSortData()
        // Tie-breaker key for every sort: circulation lists use nomerID, others the row _id.
        val grouping2 =
            if (coinsFilterIn != null && coinsFilterIn.contains(context.getString(R.string.y_Circulation), false)) {
                " PL.nomerID"
            } else {
                " PL._id"
            }

        val grouping3 = "PL.ynall, PL.name, $sortData DESC"
        val grouping4 =
            "PL.ynall, PL.god, $sortData, $grouping2"
        var grouping5 =
            "PL.ynall, PL.god DESC, $sortData DESC, $grouping2 DESC"
        var grouping6: String? = getNominalSortOrder(grouping2)
        val grouping7 =
            getNominalSortOrderDesc(grouping2)



        // For the catalog matching catnum1, the default year-descending order becomes cointsID
        // descending within each catalog.
        if (catalogId.equals(context.getString(R.string.catnum1))) {
            grouping5 = "PL.ynall, PL.cointsID DESC"
        }

        // Maps the "sort" preference to an ORDER BY. An unknown value gives null, so the query has
        // no ORDER BY.
        grouping6 = when (sort) {
            "yea_rDESC" -> grouping5
            "nominalDESC" -> grouping7
            "nominal" ->  grouping6
            "name" ->  grouping3
            "year" ->  grouping4
            else -> null

        }

        // Bound value for each selection condition. The "aaa0" default, paired with a " != ? "
        // operator, keeps every condition present whether or not it is used, so the number of
        // placeholders never changes.
        data class Filter(
            var seria : String = "aaa0",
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
            var red : String = "aaa0",
            var cat: String = "aaa0",
            var dop6: String = "aaa0"
        )

        // SQL operator for each condition, matched to Filter by property name. Switching one to "
        // = ? " makes its Filter value an exact match.
        data class Operator(
            var seria : String = " != ? ",
            var god: String = " != ? ",
            val nominal: String = " != ? ",
            val md2: String = " != ? ",
            val md: String = " != ? ",
            val himmassa: String = " != ? ",
            val metal: String = " != ? ",
            val massa: String = " != ? ",
            val diam: String = " != ? ",
            val tol: String = " != ? ",
            var hide: String = " != ? ",
            var red : String = " != ? ",
            var cat: String = " != ? ",
            var dop6: String = " != ? "
        )

        val filter = Filter()
        val operator = Operator()

        // Формируем значение поиска по dopinfo6
        if (dop6Filter.length > 0 && !dop6Filter.equals("aaa0") || dop6Filter.equals("Overlap")) {
            /**
             * Any non-empty value other than "aaa0" filters dopinfo6 to exactly that value.
             */
            operator.dop6 = " = ? "
            filter.dop6 = dop6Filter
        }

        // Формируем значение поиска тэги - добавляем tag
        val dPom2 = if (catalogId.contains("tag", false)) {
            "tag"
        } else {
            ""
        }


        // When hide is not "0", only rows with dopinfo11 = '1' remain; otherwise those rows are
        // dropped.
        if (!hide.equals("0")) {
            operator.hide = " = ? "
        }

        // This forces the collection filter. The coinsFilter values become HAVING clauses on each
        // group: in_collection needs at least one owned copy, exchange needs more than one, and
        // none needs no mycoins match.
        if(searchIn == "in_collection"){
            coinsFilter = "in_collection"
        }

        // Without md_red, rows with himmassa '1' are excluded; with it, the condition compares
        // against "aaa0".
        if (mdRed == false) {
            operator.red = " != ? "
            filter.red = "1"
        }

        // Value for the trailing dopinfo8 (or dopinfo9) condition. It is "aaa" by default and an
        // empty string for in_ex_coins and overlap mode, which then drops rows where that column
        // is empty.
        var dopInfo10 = "aaa"

        // Формируем where having для выборки выбранных объектов
        val having = when (coinsFilter) {

            // all is default
            "all" -> null

            "in_collection" -> "sum(kolvo) > 0"
            "none" -> "kolvo IS NULL"
            "exchange" -> "sum(kolvo) > 1"
            "in_ex_coins" -> {
                // in_ex_coins uses no HAVING; it only changes the trailing dopinfo8 value.
                dopInfo10 = ""
                null
            }
            else -> null
        }


        var dopInfo8 = " AND dopinfo8 != ?"
        // Формируем значение поиска по перекрестных дублей
        if (dop6Filter == "Overlap") {
            // Overlap ignores the series/year filter and takes no dopinfo6 value, groups by
            // nomerID and moves the trailing check to dopinfo9.
            seria = "0"
            // filter.dop6 still holds "Overlap" here, so after the operator reset the condition
            // becomes dopinfo6 != 'Overlap'. dopinfo9 must also be non-empty.
            dopInfo10 = ""
            md = true
            dopInfo8 = " AND dopinfo9 != ?"
            operator.dop6 = " != ? "

        }

        // A series value filters by year when the grouping preference is "god", otherwise by
        // seriyagrup.
        if (seria != "0") {
            if (dGrup == "god") {
                operator.god = " = ? "
                filter.god = seria
            } else {
                operator.seria = " = ? "
                filter.seria = seria
            }
        }

        // Catalog filter; for tag catalogs the compared column is ynalltag.
        if (catalogId != ("all")) {
            operator.cat = " = ? "
            filter.cat = catalogId
        }

        // Формируем запрос для отображения листа
        val string_sel = "seriyagrup" + operator.seria + "AND god" + operator.god + "AND nominal" +
                operator.nominal + "AND md" + operator.md2 + "AND dopinfo3" +
                operator.md + "AND himmassa" + operator.himmassa + "AND metal" +
                operator.metal + "AND massa" + operator.massa + "AND diametr" +
                operator.diam + "AND tolchina" + operator.tol + "AND ynall" + dPom2 + operator.cat +
                "AND dopinfo6" + operator.dop6 + "AND himmassa" + operator.red + "AND dopinfo11" +
                operator.hide + dopInfo8

        // Формируем массив данных для запроса в Серию
        val string_param:Array<String?> = arrayOf (
            filter.seria,
            filter.god,
            filter.nominal,
            filter.md2,
            filter.md,
            filter.himmassa,
            filter.metal,
            filter.massa,
            filter.diam,
            filter.tol,
            filter.cat,
            filter.dop6,
            filter.red,
            filter.hide,
            dopInfo10
        )

        // The fifteen values follow the placeholder order of string_sel, not the Filter field
        // order (cat, dop6, red and hide come last). Index 10 is the catalog id, which the FROM
        // choice below inspects.
        selectionArgs = string_param
        var res = string_sel

        if (searchIn != null) {

            // Search mode discards the built selection and binds only the catalog (unless "all" or
            // "0") and the stemmed pattern on poisk. Each space becomes %, so the words must
            // appear in order with anything between them.
            if (searchIn.contains("mSearch", false)) {
                Log.e("mSearch", searchIn)
                Log.e("mSearch catalogId ", catalogId)

                val poisk = Porter.stem(searchIn.replace("mSearch", "")).replace(" ", "%")

                // poisk2 and search2 are written into the ORDER BY text rather than bound, so
                // single quotes are doubled to keep the SQL literal intact.
                val poisk2 = poisk.trim().toString().replace("'", "''")

                val search2 = searchIn.replace("mSearch", "").replace(" ", "%").trim().toString().replace("'", "''")

                if ((catalogId != "all") && (catalogId != "0")) {
                    selectionArgs = arrayOf<String?>(catalogId, "%$poisk%")
                    res = "ynall = ? AND poisk like ?"
                } else {
                    selectionArgs = arrayOf<String?>("%$poisk%")
                    res = "poisk like ?"
                }

                // Default search order puts series starting with "План" last, then sorts by newest
                // year, then by dopinfo7.
                var sSort = "(CASE WHEN PL.seriyagrup LIKE 'План%' THEN 1 ELSE 0 END) ASC,\n" +
                        "PL.god DESC,\n" +
                        "PL.dopinfo7 DESC"

                // With a real query, exact trimmed name matches rank first, then names starting
                // with the stem, then catalog order from C.aid, then name ignoring case.
                if (!poisk.equals("%")){
                    // Formatted SQL output:
                    sSort = """
                -- 1) точное совпадение (без лишних пробелов), case-insensitive
                (TRIM(name) = '$search2') COLLATE NOCASE DESC,

                -- 2) начинается с запроса (prefers prefix matches)
                (name LIKE '$poisk2%') COLLATE NOCASE DESC,

                -- 3) с порядке сортировки каталогов
                C.aid,

                -- 4) финальная стабилизация — алфавитно (case-insensitive)
                LOWER(name) ASC
                """.trimIndent()
                }

                grouping6= sSort

            }
        }


        // A caller selection, with its own arguments, overrides both the built and the search
        // selection. Overlap mode still appends its clause below.
        if( sel!= null){
            res = sel
            selectionArgs = arrayOf(*selectionArgsNew)
        }

        // Overlap keeps rows where exactly one of dopinfo8 and dopinfo9 is "wish" and the other is
        // non-empty. The six arguments go after the existing ones to match the appended
        // placeholders.
        if (dop6Filter.equals("Overlap")) {
            res = res +
                " AND ((dopinfo8 = ? AND dopinfo9 != ?  AND dopinfo9 != ?) OR (dopinfo8 != ? AND dopinfo9 = ? AND dopinfo8 != ?))"
            selectionArgs = concatArray(selectionArgs, arrayOf("wish", "wish", "","wish", "wish", ""))
        }

        val grupGrup = if (md) {
            "nomerID"
        } else
            "nomer"


        // FROM clause choices: tag catalogs go through coinstag, search uses coins_full joined to
        // catalog for C.aid, and a selection naming PP.prim4 needs mycoinsprim joined. Otherwise
        // coins is joined with mycoins only.
        val fin = if (selectionArgs.size > 10 && selectionArgs[10]?.contains("tag", false) == true) {
            "coinstag as TG left join coins as PL on TG.nomerIDtag = PL.nomerID left join mycoins as PS on PL.nomerID = PS.mynomerID"
        } else if (searchIn != null && searchIn.contains("mSearch", false)) {
            """coins_full AS PL
LEFT JOIN mycoins AS PS
    ON PL.nomerID = PS.mynomerID
LEFT JOIN catalog AS C
    ON PL.ynall = C.catid"""
        } else if (res.contains("PP.prim4", false)) {
            "coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID left join mycoinsprim as PP on PL.nomerID = PP.mynomerID"
        } else {
            "coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID"
        }

        // делаем запрос с помощью query
        val db: SQLiteDatabase = MyFireDatabase(context).readableDatabase
        // Grouping by grupGrup makes sum(PS.kolvo) count owned copies per coin, HAVING then
        // filters those groups, and at most 5000 rows are returned.
        val c =  db.query(fin, arrd, res, selectionArgs, grupGrup, having, grouping6,  "5000" )
        // The list is built from the cursor before the cursor and then the database are closed.
        val coins = CursorToCoins.coinsToRecycler(c)
        c.close()
        db.close()
        return coins
    }

    /**
     * Loads one aggregated row per group of a catalog. searchIn picks the grouping column (seria,
     * grup or god), and sort can override the order. grupId is the dopinfo6 value to match, except
     * when grouping by grup, where rows with dopinfo6 '1' are excluded instead. catalog must be
     * non-null, and grupId too unless searchIn is "grup".
     */
    fun loadSeria(sort:String?, catalog:String?, searchIn:String?, coinsFilterIn:String?,grupId:String?
    ): MutableList<CoinsDetail> {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val md = preferences.getBoolean("md" + catalog, false)
        val mdred = preferences.getBoolean("md_red" + catalog, false)
        val hide = preferences.getString("hide", "0")
        val sortSeria = preferences.getString("sortSeria", "PL.ynall, PL.nomerID DESC")


        // With md, counts use distinct nomerID values, owned versus all; otherwise they use
        // distinct nomer values.
        val arrd = if (md) {
            arrayOf(
                "PL.cointsID",
                "PL.nomerID",
                "PL.img",
                "PL.seriyagrup",
                "PL.ynall",
                "PL.god",
                "PL.dopinfo6",
                "PL.nomer",
                "PL.dopinfo7",
                "PS.mynomer",
                "count (distinct PS.mynomerID) as countmy",
                "count (distinct PL.nomerID) as countall"
            )
        } else {
            arrayOf(
                "PL.cointsID",
                "PL.nomerID",
                "PL.img",
                "PL.seriyagrup",
                "PL.ynall",
                "PL.god",
                "PL.dopinfo6",
                "PL.nomer",
                "PL.dopinfo7",
                "PS.mynomer",
                "count (distinct PS.mynomer) as countmy",
                "count (distinct PL.nomer) as countall"
            )

        }

        // Any other searchIn leaves GROUP BY null.
        var grup_grup: String? = null

        when (searchIn) {
            "seria" -> grup_grup = "seriyagrup"
            "grup" -> grup_grup = "dopinfo6"
            "god" -> grup_grup = "god"

        }

        // Порядок сортировки по типу группировки
        var seriaSort: String? = null

        // For series grouping, rows are ordered by name when the sortSeria preference is
        // "seriyagrup" or the filter mentions n_Circulation or "main". A null or other filter
        // orders by catalog, then nomerID descending.
        when (searchIn) {
            "seria" -> {
                if (sortSeria == "seriyagrup") {
                    seriaSort = "seriyagrup"
                } else if (coinsFilterIn != null && coinsFilterIn.contains(context.getString(R.string.n_Circulation), false)) {
                    seriaSort = "seriyagrup"
                } else if (coinsFilterIn == null) {
                    seriaSort = "PL.ynall, PL.nomerID DESC"
                } else if (coinsFilterIn.contains("main", false)) {
                    seriaSort = "seriyagrup"
                } else {
                    seriaSort = "PL.ynall, PL.nomerID DESC"
                }
            }
            "grup" -> seriaSort = "dopinfo6"
            "god" -> seriaSort = "PL.god DESC"

        }

        // hide "0" excludes rows with dopinfo11 '1'; any other value keeps only those rows.
        val selection = if (hide == "0") {
            " AND dopinfo11 != ?"
        } else {
            " AND dopinfo11 = ?"
        }
        val arr = arrayOf("1")

        // Without md_red, rows with himmassa '1' are excluded; with it, the condition compares
        // against "aaa".
        var red = Pair(" AND himmassa != ?",  arrayOf("aaa"))
        if (!mdred) {
            red = Pair(" AND himmassa != ?", arrayOf("1"))
        }

        val tagPom = if (catalog != null && catalog.contains("tag", false)) "tag" else ""
        val res = if (searchIn.equals("grup")) {
            "ynall$tagPom = ? AND dopinfo6 != ?".plus(red.first).plus(selection)
        } else {
            "ynall$tagPom = ? AND dopinfo6 = ?".plus(red.first).plus(selection)
        }


        // Arguments follow the placeholder order: catalog, dopinfo6 value, himmassa value, and the
        // dopinfo11 value '1'.
        val args: Array<String> = if (searchIn.equals("grup")) {
            arrayOf(catalog!!, "1", *red.second, *arr)
        } else {
            arrayOf(catalog!!, grupId!!, *red.second, *arr)
        }

        // An explicit sort wins. "prim5" places rows with a null prim5 after the rest, then orders
        // by prim5 and aid ascending.
        val grouping = when (sort) {
            "aid" -> "PL.ynall, PL.nomerID DESC"
            "seriyagrup" -> "seriyagrup"
            "dopinfo6" -> "dopinfo6"
            "prim5" -> "CASE WHEN prim5 IS NULL THEN 1 ELSE 0 END, prim5 ASC, aid ASC"
            else -> seriaSort
        }

        // Tag catalogs read through coinstag, matching the ynalltag column in the selection.
        val fin = if (tagPom.isNotEmpty()) {
            "coinstag as TG left join coins as PL on TG.nomerIDtag = PL.nomerID left join mycoins as PS on PL.nomerID = PS.mynomerID"
        } else {
            "coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID"
        }

        val database = MyFireDatabase(context).readableDatabase
        val c = database.query(fin, arrd, res, args, grup_grup,
            null, grouping)
        val coins = CursorToCoins.coinsToRecycler(c)
        c.close()
        database.close()
        return coins

    }

}
