/*
 * Scrapes new commemorative coins from the cbr.ru coin base into the local store. parseTask opens
 * the coins table through MyFireDatabase and selects rows with ynall "5" and god above "2022". It
 * then reads catalogue links at list positions 0 to 59 and calls parseTaskDetail for each code not
 * found among those rows' nomer values. parseTaskDetail loads that coin's page, fills a
 * CoinsDetail from fixed CSS selectors and label texts, and hands it to saveCoins, which sets the
 * derived ids before CoinsEditHelper stores it. The new coins are returned, or null after
 * lastCbrUpdate is recorded.
 */
package com.belnolor.coins.databaseUpdate.parser

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.preference.PreferenceManager
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.databaseUpdate.CoinsEditHelper
import java.io.IOException
import org.jsoup.Jsoup

class ParseRF {

    private val LOG_TAG = "myLogs"

    /**
     * Builds and saves one CoinsDetail for catalogue number n1. On IOException the trace is
     * printed and saveCoins is not reached. The object is still returned with only the fields set
     * before the failure, and parseTask adds it to its list all the same.
     */
    private fun parseTaskDetail(n1: String, context: Context):CoinsDetail {

        Log.d(LOG_TAG, "Jsoup parseTaskDetail $n1")
        val coinsDetail = CoinsDetail()

        try {

            // Jsoup.get() blocks on the network, so this must run off the Android main thread.
            val doc = Jsoup.connect("https://www.cbr.ru/cash_circulation/memorable_coins/coins_base/ShowCoins/?cat_num=$n1").get()
            Log.d(LOG_TAG, "Jsoup " + doc.title())

            // Each characteristic row pairs a label cell with a value cell. The label text alone
            // picks the target field, and the first matching branch wins. Both Материал and Металл
            // go to metal, and rows with any other label are ignored.
            for (n in 0..9) {
                val path = "#content > div > div > div > div.row.commemor-coin > div.commemor-coin_content.col-md-15.offset-md-1 > div.commemor-coin_info_characteristics > div:nth-child($n) > div.characteristic_value.col-md-5.offset-md-1"
                val path2 = "#content > div > div > div > div.row.commemor-coin > div.commemor-coin_content.col-md-15.offset-md-1 > div.commemor-coin_info_characteristics > div:nth-child($n) > div.characteristic_denomenation.col-md-9"
                val text1 = doc.select(path).text()
                val text2 = doc.select(path2).text()
                if (text2.contains("Номинал")) {
                    coinsDetail.nominal = text1
                } else if (text2.contains("Материал") || text2.contains("Металл") ) {
                    coinsDetail.metal = text1
                } else if (text2.contains("Масса") ) {
                    coinsDetail.massa = text1
                } else if (text2.contains("Диаметр") ) {
                    coinsDetail.diametr = text1
                } else if (text2.contains("Толщина") ) {
                    coinsDetail.tolchina = text1
                } else if (text2.contains("Тираж") ) {
                    coinsDetail.tirazh = text1
                } else if (text2.contains("Качество") ) {
                    coinsDetail.kachectvo = text1
                } else if (text2.contains("химическ") ) {
                    coinsDetail.himmassa = text1
                }
            }
            coinsDetail.name = doc.select("#content > div > div > div > h1 > span").text()
            coinsDetail.namecbr = doc.select("#content > div > div > div > h1 > span").text()

            coinsDetail.data = doc.select("#content > div > div > div > div.row.commemor-coin > div.commemor-coin_content.col-md-15.offset-md-1 > div.commemor-coin_intro.d-block.d-md-none > div.money_options > div:nth-child(1) > div.money_option_value").text()
            // The series line carries a "Серия: " prefix. Only if text remains after removing it
            // do seriya and seriyagrup get that remainder. Otherwise seriyagrup gets the fixed
            // "Без серии" and seriya is left unset.
            val seria1 = doc.select("#content > div > div > div > div.row.commemor-coin > div.commemor-coin_content.col-md-15.offset-md-1 > div.commemor-coin_intro.d-block.d-md-none > div.commemor-coin_intro_text").text()
            val seria2 = seria1.replace(Regex("Серия: "), "")
            if (seria2.isNotEmpty()) {
                coinsDetail.seriya = doc.select("#content > div > div > div > div.row.commemor-coin > div.commemor-coin_content.col-md-15.offset-md-1 > div.commemor-coin_intro.d-block.d-md-none > div.commemor-coin_intro_text").text().replace(
                    Regex("Серия: "), "")
                coinsDetail.seriyagrup = doc.select("#content > div > div > div > div.row.commemor-coin > div.commemor-coin_content.col-md-15.offset-md-1 > div.commemor-coin_intro.d-block.d-md-none > div.commemor-coin_intro_text").text().replace(
                    Regex("Серия: "), "")
            } else {
                coinsDetail.seriyagrup = "Без серии"
            }
            // Obverse and reverse texts are taken by paragraph position (5 and 7) and given fixed
            // prefixes, so a layout shift moves other text into them.
            coinsDetail.avers = "Аверс: " + doc.select("#content > div > div > div > div.row.commemor-coin > div.commemor-coin_content.col-md-15.offset-md-1 > p:nth-child(5)").text()
            coinsDetail.revers = "Реверс: " + doc.select("#content > div > div > div > div.row.commemor-coin > div.commemor-coin_content.col-md-15.offset-md-1 > p:nth-child(7)").text()

            // Paragraph 9 is one run of text split into four parts by its labels, each cut from
            // the untouched dopinfoText. For example "Текст. Скульптор: Н. Чеканка: СПМД.
            // Оформление: Х" gives dopinfo1 "Текст." and dopinfo2 "Скульптор: Н.". It gives
            // dopinfo3 "СПМД" once the prefix and every dot are removed, and dopinfo4 "Оформление:
            // Х". A missing label makes that part "".
            val dopinfoText = doc.select("#content > div > div > div > div.row.commemor-coin > div.commemor-coin_content.col-md-15.offset-md-1 > p:nth-child(9)").text()
            var dopinfo = dopinfoText
            dopinfo = cut(dopinfo, 0, dopinfo.indexOf(" Скульптор"))
            coinsDetail.dopinfo1 = dopinfo



            dopinfo = dopinfoText
            dopinfo = cut(dopinfo, dopinfo.indexOf("Скульптор"), dopinfo.indexOf(" Чеканка"))
            coinsDetail.dopinfo2 = dopinfo

            dopinfo = dopinfoText
            dopinfo = cut(dopinfo, dopinfo.indexOf("Чеканка"), dopinfo.indexOf(" Оформление"))
            dopinfo = dopinfo.replace(Regex("Чеканка: "), "")
            dopinfo = dopinfo.replace(Regex("[.]"), "")
            coinsDetail.dopinfo3 = dopinfo

            dopinfo = dopinfoText
            dopinfo = cut(dopinfo, dopinfo.indexOf("Оформление"), dopinfo.length)
            coinsDetail.dopinfo4 = dopinfo

            // dopinfo keeps the page URL and nomer the catalogue number. ynall "5" is the same
            // value parseTask filters on when deciding which coins are already known.
            coinsDetail.dopinfo = "https://www.cbr.ru/cash_circulation/memorable_coins/coins_base/ShowCoins/?cat_num=$n1"
            coinsDetail.nomer = n1

            coinsDetail.ynall = "5"
            coinsDetail.price = "0"
            coinsDetail.uptime = System.currentTimeMillis()
            // god is the last four characters of the issue date, e.g. "01.02.2023" gives "2023",
            // so data must hold at least four characters for substring to succeed.
            val god = coinsDetail.data!!
            coinsDetail.god = god.substring(god.length - 4, god.length)
            saveCoins(coinsDetail, context)

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return coinsDetail
    }


    // Returns "" when a label is missing or out of order.
    private fun cut(text: String, start: Int, end: Int): String =
        if (start in 0..end) text.substring(start, end) else ""


    /**
     * nomerID appends a mint suffix to nomer: "spmd" only when dopinfo3 is exactly "СПМД", else
     * "mmd". So "5111-0001" with dopinfo3 "СПМД" becomes "5111-0001spmd". img, cointsID and
     * modFlag "new" are then set, so both save calls receive the finished object.
     */
    private fun saveCoins(coinsDetail: CoinsDetail, context: Context) {
        if (coinsDetail.dopinfo3 == "СПМД") {
            coinsDetail.nomerID = coinsDetail.nomer + "spmd"
        } else {
            coinsDetail.nomerID = coinsDetail.nomer + "mmd"
        }
        coinsDetail.img = CoinsEditHelper.getImg(coinsDetail)
        coinsDetail.cointsID = CoinsEditHelper.getCointsID(coinsDetail, context)
        coinsDetail.modFlag = "new"
        CoinsEditHelper.saveCoin(coinsDetail, context)
        CoinsEditHelper.saveCoinFull(coinsDetail, context)


    }


    /**
     * Returns the newly parsed coins, or null when none are new or the list page fails with
     * IOException. Only the no-new-coins path stores lastCbrUpdate.
     */
    fun parseTask(context: Context): List<CoinsDetail>? {

        var taskDetail : ArrayList<CoinsDetail>? = null
        try {

            val fireDB = MyFireDatabase(context)
            val db: SQLiteDatabase = fireDB.writableDatabase
            val catNumList = ArrayList<CoinsDetail>()
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)

            // Only rows with ynall "5" and god greater than "2022" take part in the comparison. A
            // coin counts as known only if one of these rows has its nomer.
            val selection = "ynall = ? AND god > ?"
            val selectionArgs = arrayOf("5", "2022")
            // задаем столбцы для выборки
            val columns = arrayOf("god", "ynall", "nomer")
            val cursor = db.query("coins", columns, selection, selectionArgs, null, null, null)
            try {
            cursor.moveToFirst()

            val doc = Jsoup.connect("https://www.cbr.ru/cash_circulation/memorable_coins/coins_base/").get()
            Log.d(LOG_TAG, "Jsoup " + doc.title())
                for (n in 0..59) {
                    val path = "#content > div > div > div > div.tabs_wrap > div:nth-child(2) > div > div > div:nth-child($n) > a"
                    val path2 = doc.select(path).attr("href")

                    // Empty hrefs are skipped, as is any href containing "=55", "=50" or "=57".
                    // Because this is a substring test, "ShowCoins/?cat_num=5515-0001" is skipped
                    // too. Stripping the prefix leaves the code compared with nomer.
                    if (path2.isNotEmpty() && !path2.contains("=55") && !path2.contains("=50") && !path2.contains("=57") ) {
                        val coinsCode = path2.replace("ShowCoins/?cat_num=", "")
                        val i = cursor.count

                        // nothing saved to compare against - the coin is new
                        if (i == 0) {
                            catNumList.add(parseTaskDetail(coinsCode, context))
                        }

                        // Linear search over the selected rows: a match stops the loop, and only
                        // reaching the last row without a match parses the coin. A code listed
                        // twice on the page is parsed twice.
                        for (t in 0 until i) {
                            cursor.moveToPosition(t)
                            val id = cursor.getString(cursor.getColumnIndexOrThrow("nomer"))
                            if (coinsCode == id) {
                                break  // если дошли до конца обвнолений и не нашли - добаляем
                            } else if (t == i - 1) {
                                val coinsDetail = parseTaskDetail(coinsCode, context)
                                catNumList.add(coinsDetail)
                            }
                        }
                    }
                }
                cursor.close()
            // An empty result becomes null, and the time of this check in milliseconds is saved as
            // lastCbrUpdate.
            taskDetail = if (catNumList.size != 0) {
                catNumList
            } else {
                sharedPref.edit().putString("lastCbrUpdate", System.currentTimeMillis().toString()).apply()
                null
            }
            } finally {
                cursor.close()
                db.close()
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return taskDetail
    }

}
