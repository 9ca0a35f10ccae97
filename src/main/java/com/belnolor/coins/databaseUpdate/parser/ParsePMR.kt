/*
 * Scrapes commemorative coin announcements from the cbpmr.net archive and stores each coin it
 * finds locally. parseTask reads existing rows from the "coins" table and fetches the archive
 * page. For every announcement link not yet recorded, it hands off to parseTaskList, which splits
 * the page into one text block and one image pair per coin. parseTaskDetail cuts labelled values
 * out of each block and routes them through setProperty, then saveCoins assigns ids, downloads
 * both images and writes the record. All network calls are blocking Jsoup requests, so the entry
 * point must run off the main thread.
 */
package com.belnolor.coins.databaseUpdate.parser

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.preference.PreferenceManager
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.databaseUpdate.CoinsEditHelper
import com.belnolor.coins.databaseUpdate.CoinsImageHelper
import java.io.IOException
import kotlin.math.min
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class ParsePMR() {
    private val LOG_TAG = "myLogs"


    /**
     * Picks mint and catalogue group by whether the text contains "Металл, проб", which also
     * matches "Металл, проба". It then extracts every label found and saves the coin before
     * returning it.
     */
    private fun parseTaskDetail(text: String, context: Context, date: String, averUrl: String, reversUrl: String, link: String): CoinsDetail {
        val coinsDetail: CoinsDetail = CoinsDetail()
        if(!text.contains("Металл, проб")) {
            coinsDetail.ynall = "13-2"
            coinsDetail.dopinfo3 = "Тираспольский Монетный Двор, Приднестровье"
        } else {
            coinsDetail.ynall = "13-3"
            coinsDetail.dopinfo3 = "Московский Монетный Двор"
        }
        coinsDetail.dopinfo = link
        coinsDetail.seriyagrup = "Вне серии"
        coinsDetail.data = date

        // Labels mapped to an empty field name in findValue set no property; they only mark where
        // the preceding value ends. When two labels feed one field, the later array entry
        // overwrites the earlier, so "Масса в чистоте: " wins over "Масса: ".
        val findText = arrayOf(
                "Номинал: ",
                "Металл: ",
                "Металл, проб: ",
                "Металл, проба: ",
                "Качество: ",
                "Диаметр: ",
                "Масса: ",
                "Масса в чистоте: ",
                "Гурт: ",
                "Тираж: ",
                "Дизайн: ",
                "Художник: ",
                "Каталожный номер: ",
                "Описание монеты:",
                "Описание монет:",
                "Аверс монеты: ",
                "Реверс монеты: ",
                "Аверс монет: ",
                "Реверс монет: ",
                "» серии «",
                "Памятные монеты являются денежными знаками",
                "рублей «",
                "рубля «",
                "рубль «",
                "– из ",
                "Памятная ")

        val findValue = arrayOf (
                "nominal",
                "metal",
                "metal",
                "metal",
                "kachectvo",
                "diametr",
                "massa",
                "massa",
                "dopinfo4",
                "tirazh",
                "dopinfo1",
                "dopinfo1",
                "dopinfo2",
                "" ,
                "" ,
                "avers",
                "revers",
                "avers",
                "revers",
                "seria",
                "",
                "name",
                "name",
                "name",
                "",
                ""
        )


        var rez = ""

        // A value runs from just after a label's first occurrence up to the nearest first
        // occurrence of any label further on. For "Номинал: 10 рублей Металл: серебро", the
        // nominal starts at 9 and ends at 19, where "Металл: " begins, giving "10 рублей " before
        // trimming.
        for (i in findText.indices) {
            if (!text.contains(findText[i])) {
                continue
            }
            val start = text.indexOf(findText[i])
            val searchLenght = findText[i].length

            // the value ends where the nearest following label begins
            var firstFindIndex = text.length
            for (t in findText.indices) {
                val currentFirstFind = text.indexOf(findText[t])
                if (start < currentFirstFind && currentFirstFind != -1) {
                    firstFindIndex = min(currentFirstFind.toDouble(), firstFindIndex.toDouble()).toInt()
                }
            }

            if (firstFindIndex <= start) {
                continue
            }
            rez = text.substring(start+ searchLenght, firstFindIndex)

            setProperty(coinsDetail, findValue[i], rez)
        }

        coinsDetail.price = "0"
        coinsDetail.uptime = System.currentTimeMillis()
        // The year is the last four characters of the date prefix, so a date such as "15.03.2023"
        // gives "2023"; a date shorter than four characters would throw.
        coinsDetail.god = coinsDetail.data!!.substring(coinsDetail.data!!.length - 4, coinsDetail.data!!.length)

        saveCoins(coinsDetail, context, averUrl, reversUrl)

        return coinsDetail

    }

    /**
     * Only the first div.boxS is read. A failed request is logged, and whatever coins were already
     * saved are returned.
     */
    private fun parseTaskList(url: String, context: Context): MutableList<CoinsDetail> {
        val coinsDetailList: MutableList<CoinsDetail> = mutableListOf<CoinsDetail>()

        var doc: Document
        Log.d(LOG_TAG, "Jsoup parseTaskDetail $url")
        try {
            doc = Jsoup.connect(url).get()

            val elements: Elements = doc.select("div.boxS")

            val imgList = elements.first()!!.select("img[src\$=.png]")
            val linkList = mutableListOf<String>()
            for (value in imgList) {
                // Prefixing "https:" completes protocol-relative sources such as "//host/a.png". A
                // relative path like "/a.png" becomes "https:/a.png" and is dropped.
                val img = "https:" + value.attr("src")
                if (img.contains("https://")) {
                    linkList.add(img)
                }
            }
            val pictures = linkList.toTypedArray()
            var text: String = elements.first()!!.text()

            // Without the "– из " separator the page is one coin, using the first two images as
            // obverse and reverse. Fewer than two images yields nothing.
            if (!text.contains("– из ")) {
                Log.d(LOG_TAG, "Jsoup text.contains else ")
                val date = text.substring(0,10)
                if (pictures.size >= 2) coinsDetailList.add(parseTaskDetail(text, context, date, pictures[0], pictures[1], url))
            } else if (text.contains(" Памятные монеты ") && text.contains("Характеристика монеты:")) {
                Log.d(LOG_TAG, "Jsoup text.contains if ")
                var x = 0

                // Names come from before " Памятные монеты ", split on "– из ", and details are
                // split on "Характеристика монеты:". Because the detail text starts with that
                // marker, listDetail[0] is empty and skipped, so list[y] pairs with the y-th
                // characteristics block.
                val list: MutableList<String> = text.substring(0, text.indexOf(" Памятные монеты ")).split("– из ").toMutableList()
                val listDetail: MutableList<String> =
                    text.substring(text.indexOf("Характеристика монеты:"),text.length).split("Характеристика монеты:").toMutableList()
                // listDetail  подробной информация
                val date = text.substring(0,10)
                // Each emitted coin consumes two images. With two coins, y=1 takes pictures 0 and
                // 1, and y=2 takes pictures 2 and 3; a block whose images are missing is skipped.
                for (y in list.indices) {
                    if(y < listDetail.size && listDetail[y].length > 0 && x + 1 < pictures.size) {
                        //text.substring(0,10) дата
                        val t = list[y] + listDetail[y]
                        //t подробная информация
                        coinsDetailList.add(parseTaskDetail(t, context, date, pictures[x], pictures[x + 1], url))
                        x += 2
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return coinsDetailList
    }

    /**
     * getImg runs after the ids are set, because it receives the populated record. The obverse is
     * stored under img and the reverse under img plus "a".
     */
    private fun saveCoins(coinsDetail: CoinsDetail, context: Context, averUrl: String, reversUrl: String) {
        val nomerID = CoinsEditHelper.getNomerID(coinsDetail, context)
        coinsDetail.nomer = nomerID
        coinsDetail.nomerID = nomerID + "mmd"
        if (nomerID?.contains("error") == true) {
        }

        coinsDetail.cointsID = CoinsEditHelper.getCointsID(coinsDetail, context)
        coinsDetail.img = CoinsEditHelper.getImg(coinsDetail)
        coinsDetail.modFlag = "new"

        CoinsImageHelper.downloadImage(averUrl, "" + coinsDetail.img, false, context)
        CoinsImageHelper.downloadImage(reversUrl, "" + coinsDetail.img + "a", false, context)
        CoinsEditHelper.saveCoin(coinsDetail, context)
        CoinsEditHelper.saveCoinFull(coinsDetail, context)
    }

    /**
     * Unknown keys, including the empty ones, fall through the when without effect.
     */
    private fun setProperty(coinsDetail: CoinsDetail, field: String, value: String) {
        when (field) {
            "kachectvo" -> { coinsDetail.kachectvo = value.trim() }
            "diametr" -> { coinsDetail.diametr = value.replace(" мм", "").trim() }
            "dopinfo4" -> { coinsDetail.dopinfo4 = "Гурт: " + value.trim() }
            "tirazh" -> {
                // The inline flags switch case-insensitivity on and straight off, so " штук"
                // matches literally; "5 000 штук" becomes "5 000".
                val nameTir = value.trim().replace("(?i)(?-i) штук".toRegex(), "")
                // The unescaped "." matches any character, so " шт" plus whichever character
                // follows it is removed.
                coinsDetail.tirazh = nameTir.replace("(?i)(?-i) шт.".toRegex(), "")
            }
            "metal" -> { coinsDetail.metal = value.trim() }
            "dopinfo1" -> { coinsDetail.dopinfo1 = "Дизайн: " + value.trim() }
            "dopinfo2" -> { coinsDetail.dopinfo2 = "Каталожный номер: " + value.trim() }
            "nominal" -> { coinsDetail.nominal = value.trim() }
            "massa" -> { coinsDetail.massa = value.replace("(?i)(?-i) г".toRegex(), "").trim()}
            "name" -> {
                coinsDetail.name = value.trim()
                coinsDetail.namecbr = value.trim()
            }
            "revers" -> { coinsDetail.revers = "Реверс: " + value.trim()}
            "avers" -> { coinsDetail.avers = "Аверс: " + value.trim()}
            "seria" -> {
                // Series and group receive the same cleaned text, replacing the "Вне серии"
                // default set in parseTaskDetail.
                val nameSer = value.replace("(?i)(?-i)».".toRegex(), "")

                coinsDetail.seriya = nameSer.replace("(?i)(?-i)»;".toRegex(), "").trim()
                val serGrup = value.replace("(?i)(?-i)».".toRegex(), "")

                coinsDetail.seriyagrup = serGrup.replace("(?i)(?-i)»;".toRegex(), "").trim()
            }
        }
    }

    /**
     * Returns the new coins, or null when nothing new was found or the archive request failed.
     * Only the no-new-coins path records a lastCbrUpdate timestamp.
     */
    fun parseTask(context: Context): MutableList<CoinsDetail>? {
        val myFireDatabase = MyFireDatabase(context)
        try {
            val database: SQLiteDatabase = myFireDatabase.writableDatabase
            val coinsDetailList: MutableList<CoinsDetail> = mutableListOf<CoinsDetail>()
            val prefind = PreferenceManager.getDefaultSharedPreferences(context)

            // Limits the comparison set to rows with god above "2022" in either catalogue group
            // this parser writes.
            val selectParam = arrayOf("2022", "13-2", "13-3")
            val coloumn = arrayOf("god", "ynall", "nomer", "dopinfo")
            val find = "god > ? AND (ynall = ? OR ynall = ?)"

            val cursor: Cursor = database.query("coins", coloumn, find, selectParam, null, null, null)
            try {
            cursor.moveToFirst()

            val doc = Jsoup.connect("https://www.cbpmr.net/arh.php").get()
            val elements: Elements = doc.select("div.boxS")
            for (element in elements) {
                val doclink = element.select("a").first()

                if (doclink != null) {
                    val title = doclink.select("h5").text()
                    val link = doclink.attr("href")

                    if (title.contains("О введении в обращение памятных монет")) {
                        val future = link
                        Log.d(LOG_TAG, "Link: $future")
                        var isNotDetect = true
                        for (i in 0 until cursor.count) {
                            cursor.moveToPosition(i)

                            val dopinfo = cursor.getString(cursor.getColumnIndexOrThrow("dopinfo"))
                            if (dopinfo.contains(future)) {
                                isNotDetect = false
                                break
                            }
                        }
                        if (isNotDetect) {
                            coinsDetailList.addAll(parseTaskList("https://www.cbpmr.net/$link", context))
                            Log.d(LOG_TAG, "Не Нашел Link: $future")
                        }
                    }
                } else {
                    Log.d(LOG_TAG, "Anchor element not found in div.boxS")
                }
            }
            } finally {
                // The cursor closes here even if fetching or parsing the archive throws.
                cursor.close()
            }

            if (coinsDetailList.size != 0) {
                return coinsDetailList
            } else {
                prefind.edit().putString("lastCbrUpdate", System.currentTimeMillis().toString()).apply()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The database helper is closed on every path, after the cursor.
            myFireDatabase.close()
        }
        return null
    }
}
