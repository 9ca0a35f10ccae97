/*
 * Brings the local coin catalogs up to date from ucoin.net pages. parseUpdTask downloads a catalog
 * listing, reads a name, year, nominal and link from each coin cell, and passes each coin as a
 * CoinsDetail to parseUpdTask2. parseUpdTask2 uses the "tid=" tail of the link and the year to
 * choose one of three outcomes: skip the coin, copy it from the newest stored row with the same
 * link (coinsFromDatabase), or scrape its detail page (parseDetail). Both copying and scraping end
 * in saveCoins, which writes to the MyFireDatabase and MyFireDatabaseFull stores through
 * CoinsEditHelper. Every step reports back with a Russian status string, and a "parse" inside that
 * string tells the listing loop to slow down.
 */
package com.belnolor.coins.databaseUpdate.parser

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.util.Log
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.local.MyFireDatabaseFull
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.databaseUpdate.CoinsEditHelper
import com.belnolor.coins.utils.MessageEventProgress
import java.io.IOException
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.jsoup.Jsoup


class ParseUcoinUpd {
    companion object {

        /**
         * Scrapes one coin's detail page into detail and derives its numbering from a stored coin
         * with the same nominal, then saves it. It returns "Попробуйте позже" for a generic page,
         * "Готово parse" after a save, or "Вопрос по обн222" after an IOException. cursorGod is
         * not read here.
         */
        private fun parseDetail(
            dop6: String,
            ynall: String,
            context: Context,
            detail: CoinsDetail,
            cursorGod: Cursor
        ): String {
            // The finally block closes this handle on every path, including the early "Попробуйте
            // позже" return.
            val MFbd = MyFireDatabaseFull(context)
            val dbFull = MFbd.writableDatabase
            val mysqlDop6 = if (dop6 == "aaa0") " != ? " else " = ? "
            var dop6eq = dop6
            if (dop6 == "aaa0") dop6eq = ""
            // The update stamp is the current time plus 21 600 000 ms, which is six hours ahead.
            val time = System.currentTimeMillis() + 21600000
            detail.name = ""
            try {
                var dopinfo = detail.dopinfo
                if (!detail.dopinfo!!.contains("https://ru.ucoin.net")) {
                    dopinfo = "https://ru.ucoin.net" + detail.dopinfo
                }
                val doc = Jsoup.connect(dopinfo!!).get()
                Log.d(LOG_TAG, "Jsoup title " + doc.title())
                val title11 = doc.title()
                // A page carrying the catalog's generic title gives no coin data. The returned
                // text makes parseUpdTask stop its loop.
                if (title11.contains("uCoin.net - International Catalog of World Coins")) {
                    return "Попробуйте позже"
                }
                var nameNominal = ""
                var nameMat = ""
                var heaviness = ""
                // Each table row is tested against the labels in the order below, and only the
                // first match is used. The value is the row text with its label removed. A row
                // containing "Неизвестно" is blanked, so it matches nothing and leaves the field
                // unchanged.
                val stats = doc.getElementsByTag("tr")
                for (stat in stats) {
                    var title3 = stat.text()
                    if (title3.contains("Неизвестно")) {
                        title3 = ""
                    }

                    if (title3.contains("Номинал")) {
                        nameNominal = title3.replace("Номинал ".toRegex(), "")
                        detail.nominal = nameNominal
                        // Singular euro-cent nominals are rewritten to the same plural form that
                        // parseUpdTask gives listing names, so the nominal lookups below find one
                        // spelling.
                        if (detail.nominal == "2 Евроцента") {
                            detail.nominal = "2 Евроцентов"
                        }
                        if (detail.nominal == "1 Евроцент") {
                            detail.nominal = "1 Евроцентов"
                        }
                    } else if (title3.contains("Материал")) {
                        nameMat = title3.replace("Материал ".toRegex(), "")
                        detail.metal = nameMat
                    } else if (title3.contains("Гурт")) {
                        // Edge, reverse and obverse keep their label with a colon added, for
                        // example "Гурт Рифлёный" becomes "Гурт: Рифлёный".
                        heaviness = title3.replace("Гурт".toRegex(), "Гурт:")
                        detail.dopinfo4 = heaviness
                    } else if (title3.contains("Вес (g)")) {
                        // Weight and the two dimensions each appear under Latin or Cyrillic unit
                        // labels, and both spellings fill the same field.
                        detail.massa = title3.replace("Вес \\(g\\) ".toRegex(), "")
                    } else if (title3.contains("Вес (г)")) {
                        detail.massa = title3.replace("Вес \\(г\\) ".toRegex(), "")
                    } else if (title3.contains("Диаметр (mm)")) {
                        detail.diametr = title3.replace("Диаметр \\(mm\\) ".toRegex(), "")
                    } else if (title3.contains("Толщина (mm)")) {
                        detail.tolchina = title3.replace("Толщина \\(mm\\) ".toRegex(), "")
                    } else if (title3.contains("Диаметр (мм)")) {
                        detail.diametr = title3.replace("Диаметр \\(мм\\) ".toRegex(), "")
                    } else if (title3.contains("Толщина (мм)")) {
                        detail.tolchina = title3.replace("Толщина \\(мм\\) ".toRegex(), "")
                    } else if (title3.contains("Реверс")) {
                        detail.revers = title3.replace("Реверс".toRegex(), "Реверс:")
                    } else if (title3.contains("Аверс")) {
                        detail.avers = title3.replace("Аверс".toRegex(), "Аверс:")
                    } else if (title3.contains("Наименование")) {
                        detail.name = title3.replace("Наименование ".toRegex(), "")
                    } else if (title3.contains("Серия")) {
                        detail.seriyagrup = title3.replace("Серия ".toRegex(), "")
                    }
                }
                var cursorNOM: Cursor?
                if (detail.seriyagrup == "") detail.seriyagrup = detail.nominal
                if (detail.name == "") {
                    detail.name = detail.nominal
                }
                // Looks for coins of this nominal in the same catalog, sorted by god. moveToLast
                // selects the one sorting last, which is the row used as the numbering template.
                cursorNOM = dbFull.query(
                    "coins", null,
                    "ynall = ? AND nominal = ? AND dopinfo6$mysqlDop6",
                    arrayOf(ynall, detail.nominal, dop6), null, null, "god"
                )
                cursorNOM.moveToLast()
                var ifNoTheSameNominal = cursorNOM.count <= 0
                // если в этом кат. нет такого номинала
                if (ifNoTheSameNominal) {
                    // смотрим есть ли такой номинал в других каталогах
                    cursorNOM.close()
                    // Fallback when the catalog has no exact nominal: a substring match of the
                    // lower-cased nominal against the poisk column, again taking the last row by
                    // god.
                    cursorNOM = dbFull.query(
                        "coins", null,
                        "ynall = ? AND poisk like ?",
                        arrayOf(ynall, "%" + detail.nominal!!.lowercase(Locale.getDefault()) + "%"),
                        null, null, "god"
                    )
                    cursorNOM.moveToLast()
                    Log.d(LOG_TAG, "Jsoup nameN cursorNOM2 cursorNOM.count " + cursorNOM.count)
                    Log.d(LOG_TAG, "Jsoup nameN cursorNOM2 mDown $ynall")
                    Log.d(
                        LOG_TAG,
                        "Jsoup nameN cursorNOM2 nominalH %" + detail.nominal!!.lowercase(Locale.getDefault()) + "%"
                    )
                    ifNoTheSameNominal = cursorNOM.count <= 0
                }
                // если вдруг нашли такую же монету
                if (!ynall.contains("user") && !ifNoTheSameNominal) {
                    val lGod = cursorNOM.getString(cursorNOM.getColumnIndexOrThrow("god"))
                    val lNomerID = cursorNOM.getString(cursorNOM.getColumnIndexOrThrow("nomerID"))
                    // если номерID содержит год1 присвоить новые значения из детали
                    if (lNomerID.contains(lGod)) {
                        detail.cointsID = CoinsEditHelper.getCointsID(detail,context)
                        detail.nomerID = cursorNOM.getString(cursorNOM.getColumnIndexOrThrow("nomerID"))
                            .replaceFirst(lGod.toRegex(), detail.god!!)
                        detail.nomer = cursorNOM.getString(cursorNOM.getColumnIndexOrThrow("nomer"))
                            .replaceFirst(lGod.toRegex(), detail.god!!)
                        detail.img = CoinsEditHelper.getImg(detail)
                        detail.modFlag = "new"
                    } else {
                        // если номерID не содержит год1

                        // оставить подобие номера ID
                        detail.nomer = CoinsEditHelper.getNomerID(detail, context)
                        // Without a year to swap, the number comes from CoinsEditHelper and
                        // nomerID is that number plus the "mmd" suffix.
                        detail.nomerID = detail.nomer + "mmd"
                        detail.modFlag = "new"
                        if (detail.nomer!!.contains("error")) {
                        }
                        detail.cointsID = CoinsEditHelper.getCointsID(detail,  context)
                        detail.img = CoinsEditHelper.getImg(detail)
                    }
                } else {
                    Log.d(LOG_TAG, "ifNoTheSameNominal $ifNoTheSameNominal")
                }
                cursorNOM.close()
                // Series and data mirror the group and the year. dopinfo8 "new" marks scraped
                // coins, whereas coinsFromDatabase leaves it empty.
                detail.seriya = detail.seriyagrup
                detail.data = detail.god
                if (!detail.dopinfo!!.contains("ru.ucoin.net")) detail.dopinfo =
                    "https://ru.ucoin.net" + detail.dopinfo
                detail.dopinfo6 = dop6eq
                detail.dopinfo8 = "new"
                detail.dopinfo9 = ""
                detail.uptime = time
                saveCoins(detail, context)
                // The "parse" in this result makes parseUpdTask wait 200 ms before the next coin.
                // The word is removed from the final status.
                return "Готово parse"
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                dbFull.close()
            }
            Log.d(LOG_TAG, "Вопрос по обн222")
            return "Вопрос по обн222"
        }


        /**
         * Decides what to do with one listing coin and returns that step's status. mDown is the
         * catalog key used in every query and save. It opens both databases and closes them at the
         * end.
         */
        private fun parseUpdTask2(
            dop6: String,
            ynall: String,
            mDown: String,
            context: Context,
            detail: CoinsDetail,
            lastGod: String
        ): String {
            val MBd = MyFireDatabase(context)
            val dbMark = MBd.writableDatabase
            val MFbd = MyFireDatabaseFull(context)
            val dbFull = MFbd.writableDatabase
            var cursor: Cursor
            val mysqlDop6 = if (dop6 == "aaa0") " != ? " else " = ? "
            // The stamp is stored as text in dopinfo7 when a link is attached to an existing row.
            val time = (System.currentTimeMillis() + 21600000).toString()
            val url = detail.dopinfo
            val en = url!!.length
            // Cuts the link from "tid=" to its end. For example, "/coin/?tid=123" has length 14
            // and "tid=" at index 7, so st is 7 and characters 7 to 14 give "tid=123". A link
            // without "tid=" past index 6 makes the copy start at -1 and throw.
            val st = en - url.indexOf("tid=", 6)
            val ch = CharArray(st)
            detail.dopinfo!!.toCharArray(ch, 0, en - st, en)
            val tid = String(ch)
            var returnSt = ""
            // Catalogs whose key contains "user2" skip the year test, and the second branch
            // handles them. For other catalogs, only coins at or after the newest stored year are
            // processed, and a non-numeric year throws NumberFormatException.
            if (!mDown.contains("user2") && Integer.parseInt(detail.god!!) >= Integer.parseInt(
                    lastGod
                )
            ) {
                // LIKE "%tid=123" matches every stored coin whose link ends with this coin's tid.
                cursor = dbFull.query(
                    "coins", null,
                    "ynall = ? AND dopinfo like ? AND dopinfo6$mysqlDop6",
                    arrayOf(mDown, "%$tid", dop6),
                    null, null, "god"
                )
                // если есть такая ссылка в старой монете
                if (cursor.count > 0) {
                    // A stored row with the same link and the same year means the coin already
                    // exists.
                    var ifNoTheSameGod = true
                    for (w in 0 until cursor.count) {
                        cursor.moveToPosition(w)
                        val lastGodSrav = cursor.getString(cursor.getColumnIndexOrThrow("god"))
                        if (lastGodSrav == detail.god) ifNoTheSameGod = false
                    }
                    // если нет такого года в найденной по этой ссылке
                    if (ifNoTheSameGod) {
                        // The row sorting last by god becomes the template that coinsFromDatabase
                        // copies.
                        cursor.moveToLast()
                        val lastGod = cursor.getString(cursor.getColumnIndexOrThrow("god"))
                        returnSt = coinsFromDatabase(dop6, mDown, context, detail, lastGod, cursor)
                    } else  // Такой год есть, обновлять не надо
                        returnSt = "Нет данных для обновления2"
                } else {

                    // если не нашли ссылку с таким тид, то ищем по названию у себя из полной базы
                    cursor.close()
                    // No row has this link, so the catalog's rows are grouped to one per name and
                    // searched for a name contained in the listing name.
                    cursor =
                        dbFull.query(
                            "coins",
                            null,
                            "ynall = ? AND dopinfo6$mysqlDop6",
                            arrayOf(mDown, dop6),
                            "name",
                            null,
                            null
                        )
                    // This initial value stays when no stored name matches, and it is then used as
                    // the name condition of the updates below.
                    var nameaa = "\u0430\u0430\u0430\u0430\u0430\u0430"
                    for (w in 0 until cursor.count) {
                        cursor.moveToPosition(w)
                        val nameSave = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                        val nameMy = detail.name!!.lowercase(Locale.getDefault())
                        // A stored name counts only when it follows a space in the listing name,
                        // and the last matching row wins. For example, "2 Евроцентов Мальта 2021"
                        // matches a stored "мальта" but not "льта".
                        if (nameMy.contains(" " + nameSave.lowercase(Locale.getDefault()))) {
                            nameaa = nameSave
                        }
                    }

                    if (!detail.dopinfo!!.contains("ru.ucoin.net")) detail.dopinfo =
                        "https://ru.ucoin.net" + detail.dopinfo
                    val cv = ContentValues()
                    cv.put("dopinfo", detail.dopinfo)
                    cv.put("dopinfo7", time)
                    // Attaches the link and stamp to the same-named coin of this year in both
                    // databases. Only the MyFireDatabase count decides the next step.
                    val countMarkUp =
                        dbMark.update(
                            "coins", cv,
                            "ynall = ? AND god = ? AND name = ? AND dopinfo6$mysqlDop6",
                            arrayOf(mDown, detail.god, nameaa, dop6)
                        )
                    dbFull.update(
                        "coins", cv,
                        "ynall = ? AND god = ? AND name = ? AND dopinfo6$mysqlDop6",
                        arrayOf(mDown, detail.god, nameaa, dop6)
                    )
                    //если не обновилось в закладках
                    if (countMarkUp == 0) {
                        // No row in MyFireDatabase took the link, so the detail page is scraped
                        // and the status gets ". Проверьте" appended.
                        returnSt = parseDetail(dop6, mDown, context, detail, cursor)
                        returnSt = "$returnSt. Проверьте"
                    } else {
                        // Re-reads by tid after the update. The full-database row just received
                        // this link with god equal to detail.god, so this search normally finds
                        // the year and returns "Нет данных для обновления2".
                        var ifNoTheSameGod = true
                        cursor.close()
                        cursor = dbFull.query(
                            "coins", null,
                            "ynall = ? AND dopinfo like ? AND dopinfo6$mysqlDop6",
                            arrayOf(mDown, "%$tid", dop6),
                            null, null, "god"
                        )
                        if (cursor.count > 0) {
                            for (w in 0 until cursor.count) {
                                cursor.moveToPosition(w)
                                val lGod = cursor.getString(cursor.getColumnIndexOrThrow("god"))
                                if (lGod == detail.god) ifNoTheSameGod = false
                            }

                            // если нет такого года в найденной по этой ссылке
                            // делать все как для новой
                            if (ifNoTheSameGod) {
                                cursor.moveToLast()
                                val lastGod =
                                    cursor.getString(cursor.getColumnIndexOrThrow("god"))
                                returnSt = coinsFromDatabase(
                                    dop6,
                                    mDown,
                                    context,
                                    detail,
                                    lastGod,
                                    cursor
                                )
                            } else  // Такой год есть, обновлять не надо
                                returnSt = "Нет данных для обновления2"
                        } else {
                            //Не должно быть такого
                            returnSt = "Такого быть не может"
                        }
                    }
                }
                cursor.close()
            } else if (mDown.contains("user2")) {
                var ifNoTheSameGod = true
                cursor = dbFull.query(
                    "coins", null,
                    "ynall = ? AND dopinfo like ? AND dopinfo6$mysqlDop6",
                    arrayOf(mDown, "%$tid", dop6),
                    null, null, "god"
                )
                if (cursor.count <= 0) {
                    returnSt = parseDetail(dop6, mDown, context, detail, cursor)
                    returnSt = "$returnSt. Проверьте"
                } else {
                    for (w in 0 until cursor.count) {
                        cursor.moveToPosition(w)
                        val lGod = cursor.getString(cursor.getColumnIndexOrThrow("god"))
                        if (lGod == detail.god) ifNoTheSameGod = false
                    }

                    // если нет такого года в найденной по этой ссылке
                    // делать все как для новой
                    if (ifNoTheSameGod) {
                        cursor.moveToLast()
                        val lastGod = cursor.getString(cursor.getColumnIndexOrThrow("god"))
                        returnSt = coinsFromDatabase(dop6, mDown, context, detail, lastGod, cursor)
                    } else  // Такой год есть, обновлять не надо
                        returnSt = "Нет данных для обновления2"
                }
                cursor.close()
            } else returnSt = "Нет данных для обновления2"
            dbMark.close()
            dbFull.close()
            Log.d(LOG_TAG, "parseUpdTask2 returnSt$returnSt")
            return returnSt
        }


        /**
         * Fills detail from the cursor's current row, which callers place on the newest year with
         * the same link, and saves it. It returns "Готово", or "Вопрос по NOMERID1" without
         * saving.
         */
        private fun coinsFromDatabase(
            dop6: String,
            ynall: String,
            context: Context,
            detail: CoinsDetail,
            lastGod: String,
            cursor: Cursor
        ): String {
            var sInfo = "Готово"
            var dop6eq = dop6
            if (dop6 == "aaa0") dop6eq = ""
            val time = System.currentTimeMillis() + 21600000
            // For catalogs whose key lacks "user", numbering is derived from the template row. For
            // example, nomerID "10a2019" with lastGod "2019" and god "2020" gives "10a2020". A
            // template whose nomerID lacks its year stops the copy.
            if (!ynall.contains("user")) {
                val lNomerID = cursor.getString(cursor.getColumnIndexOrThrow("nomerID"))
                if (lNomerID.contains(lastGod)) {
                    detail.cointsID = CoinsEditHelper.getCointsID(detail, context)
                    detail.nomerID = cursor.getString(cursor.getColumnIndexOrThrow("nomerID")).replaceFirst(lastGod.toRegex(), detail.god!!)
                    detail.nomer = cursor.getString(cursor.getColumnIndexOrThrow("nomer")).replaceFirst(lastGod.toRegex(), detail.god!!)
                    // Unlike parseDetail, the image name is taken from the template row instead of
                    // CoinsEditHelper.getImg.
                    detail.img = cursor.getString(cursor.getColumnIndexOrThrow("img"))
                    detail.modFlag = "new"
                } else {
                    Log.e(LOG_TAG, "Вопрос по NOMERID1")
                    return "Вопрос по NOMERID1"
                }
            }
            // Every descriptive field comes from the template row, which overwrites the name and
            // nominal read from the listing. Only the year, link and bookkeeping fields belong to
            // the new coin.
            detail.name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
            detail.seriyagrup = cursor.getString(cursor.getColumnIndexOrThrow("seriyagrup"))
            detail.seriya = cursor.getString(cursor.getColumnIndexOrThrow("seriya"))
            detail.namecbr = ""
            detail.data = detail.god
            detail.nominal = cursor.getString(cursor.getColumnIndexOrThrow("nominal"))
            detail.kachectvo = cursor.getString(cursor.getColumnIndexOrThrow("kachectvo"))
            detail.metal = cursor.getString(cursor.getColumnIndexOrThrow("metal"))
            detail.massa = cursor.getString(cursor.getColumnIndexOrThrow("massa"))
            detail.himmassa = cursor.getString(cursor.getColumnIndexOrThrow("himmassa"))
            detail.diametr = cursor.getString(cursor.getColumnIndexOrThrow("diametr"))
            detail.tolchina = cursor.getString(cursor.getColumnIndexOrThrow("tolchina"))
            detail.tirazh = cursor.getString(cursor.getColumnIndexOrThrow("tirazh"))
            detail.seriyacbr = cursor.getString(cursor.getColumnIndexOrThrow("seriyacbr"))
            if (!detail.dopinfo!!.contains("ru.ucoin.net")) detail.dopinfo =
                "https://ru.ucoin.net" + detail.dopinfo
            detail.dopinfo1 = ""
            detail.dopinfo2 = ""
            detail.dopinfo3 = cursor.getString(cursor.getColumnIndexOrThrow("dopinfo3"))
            detail.md = cursor.getString(cursor.getColumnIndexOrThrow("md"))
            detail.dopinfo4 = cursor.getString(cursor.getColumnIndexOrThrow("dopinfo4"))
            detail.partner1 = "0"
            // The price is read from the template row's dopinfo5 column.
            detail.price = cursor.getString(cursor.getColumnIndexOrThrow("dopinfo5"))
            detail.dopinfo6 = dop6eq
            detail.dopinfo8 = ""
            detail.dopinfo9 = ""
            detail.uptime = time
            detail.avers = cursor.getString(cursor.getColumnIndexOrThrow("avers"))
            detail.revers = cursor.getString(cursor.getColumnIndexOrThrow("revers"))
            saveCoins(detail, context)
            // No "parse" here, so parseUpdTask goes on to the next coin without waiting.
            return sInfo
        }

        /**
         * Fetches a coin page and returns the src of an image element, rewritten from "-2s/" to
         * "-1/". For example, ".../77-2s/a.jpg" becomes ".../77-1/a.jpg". On IOException it
         * returns whatever src was read before the failure, which is empty when the fetch itself
         * fails.
         */
        @JvmStatic
        fun parseImgUrl(sUrl: String, label: String): String {
            Log.e(LOG_TAG, "parseTask 3")
            var imgUrl = ""
            var imgUrls: String
            try {
                var dopinfo = sUrl
                if (!dopinfo.contains("https://ru.ucoin.net")) {
                    dopinfo = "https://ru.ucoin.net$dopinfo"
                }
                val docImg = Jsoup.connect(dopinfo).get()
                Log.d(LOG_TAG, "Jsoup title " + docImg.title())
                var tableImgName = "#coin-img2"
                // The element with id coin-img1 is used only for this exact label. Every other
                // label uses coin-img2.
                if (label == "ucoinImg\u0410\u0412\u0415\u0420\u0421") tableImgName = "#coin-img1"
                val imgs = docImg.select(tableImgName)
                // When several elements match, the src of the last one is kept.
                for (img in imgs) {
                    imgUrl = img.attr("src")
                    Log.d(LOG_TAG, "Jsoup imgUrls $imgUrl")
                }
                imgUrls = imgUrl.replaceFirst("-2s/".toRegex(), "-1/")
            } catch (e: IOException) {
                e.printStackTrace()
                imgUrls = imgUrl
            }
            return imgUrls
        }

        /**
         * Entry point that updates one catalog, keyed by ynall and filtered by dopinfo6, from the
         * listing page at dopinfo. It returns the status of the last processed coin with "parse"
         * removed, a message for a missing URL, or "Ошибка5555" on IOException.
         */
        @JvmStatic
        fun parseUpdTask(
            fDOP6: String,
            dopinfo: String?,
            ynall: String?,
            context: Context
        ): String {
            Log.e(LOG_TAG,"parseUpdTask")
            val MBd = MyFireDatabase(context)
            val dbMark = MBd.writableDatabase
            val mysqlDop6 = if (fDOP6 == "aaa0") " != ? " else " = ? "
            val time = (System.currentTimeMillis() + 21600000).toString()
            // A null or empty catalog URL returns before any network request.
            if (dopinfo == null || dopinfo == "") return "нет Url каталога"
            var lastGod: String
            // The newest stored year in MyFireDatabase sets the lower bound that parseUpdTask2
            // applies. With no rows, the bound "0" lets every year through.
            val cursor =
                dbMark.query("coins", null, "ynall = ? AND dopinfo6$mysqlDop6", arrayOf(ynall, fDOP6), null, null, "god")
            // берем год с последней монеты
            if (cursor.count > 0) {
                cursor.moveToLast()
                lastGod = cursor.getString(cursor.getColumnIndexOrThrow("god"))
                // Catalog "17-1" always uses 2015 as its bound, whatever year is stored.
                if (ynall == "17-1") lastGod = "2015"
                Log.d(LOG_TAG, "Jsoup lastGod $lastGod")
            } else {
                lastGod = "0"
            }
            cursor.close()
            dbMark.close()

            try {
                // Sends browser-like request headers and allows 10 seconds for the page to load.
                val doc = Jsoup.connect(dopinfo)
                    .header(
                        "Accept",
                        "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8"
                    )
                    .header(
                        "User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36"
                    )
                    .header("Accept-Encoding", "gzip, deflate, br")
                    .header("Accept-Language", "ru-RU,ru;q=0.9,en-US,en;q=0.8")
                    .header("Referer", "https://www.google.com")
                    .header("Connection", "keep-alive")
                    .header("Sec-Fetch-Site", "none")
                    .header("Sec-Fetch-Mode", "navigate")
                    .timeout(10000).get()
                Log.d(LOG_TAG, "Jsoup " + doc.title())
                // получаем набор букв с левой стороны
                val stats = doc.getElementsByClass("left")
                val nominalCodes: MutableMap<String, String> = HashMap()
                var u = 10
                for (stat in stats) {
                    val title = stat.text()
                    nominalCodes[title] = "" + u
                    u++
                }
                // Each "cell marked-0" element is one coin of the listing.
                val elements = doc.getElementsByClass("cell marked-0")
                val countCoins = elements.size
                var mCountProgress = 0
                var returnSt = "Нет данных для обновления1"
                for (element in elements) {
                    // After a scrape (status contains "parse"), the loop waits 200 ms before the
                    // next coin. After "Попробуйте позже", it stops, and that text becomes the
                    // result.
                    if (returnSt.contains("parse")) {
                        try {
                            Thread.sleep(200)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    } else if (returnSt.contains("Попробуйте позже")) break
                    mCountProgress++
                    publishProgress(mCountProgress, countCoins)
                    val nameCoin = element.attr("data-tooltip-name")
                    // Plural euro-cent wording is applied here so that names match the nominals
                    // normalised in parseDetail.
                    var name = nameCoin.replace("2 евроцента", "2 Евроцентов")
                    name = name.replace("1 евроцент", "1 Евроцентов")
                    val url = element.attr("href")
                    val nominal = element.text()
                    // The year is the last four characters of the name, for example "1 рубль 2021"
                    // gives "2021". A name shorter than four characters throws
                    // NegativeArraySizeException, which the IOException handler does not catch.
                    val g = name.length
                    val st = g - 4
                    val ch = CharArray(g - st)
                    name.toCharArray(ch, 0, st, g)
                    val god = String(ch)
                    val coinsDetail = CoinsDetail()
                    coinsDetail.name = name
                    coinsDetail.god = god
                    coinsDetail.nominal = nominal
                    coinsDetail.dopinfo = url
                    coinsDetail.ynall = ynall
                    // For example, god "2021", code "12", stamp T and position 3 give cointsID
                    // "202112T3", nomer and nomerID "12T3", and img "i12T3r". A nominal missing
                    // from the map inserts the text "null".
                    if (ynall!!.contains("user")) { // для user сразу назначаем номера и т.д.
                        coinsDetail.cointsID = (coinsDetail.god + nominalCodes[nominal]
                                + time + mCountProgress)
                        coinsDetail.nomer = nominalCodes[nominal] + time + mCountProgress
                        coinsDetail.nomerID = coinsDetail.nomer
                        coinsDetail.img = "i" + nominalCodes[nominal] + time + mCountProgress + "r"
                        coinsDetail.modFlag = "new"
                    }

                    // проверка, есть ли инфо
                    returnSt = parseUpdTask2(fDOP6, dopinfo, ynall, context, coinsDetail, lastGod)
                }
                // Only the last coin's status survives the loop.
                return returnSt.replace("parse", "")
            } catch (e: IOException) {
                e.printStackTrace()
                return "Ошибка5555"
            }
        }

        /**
         * Sends the current count and the total to EventBus subscribers through
         * MessageEventProgress.
         */
        private fun publishProgress(i: Int, i1: Int) {
            EventBus.getDefault().post(MessageEventProgress(i, i1))
        }


        /**
         * Every saved coin is written first through saveCoin and then through saveCoinFull.
         */
        private fun saveCoins(detail: CoinsDetail, context: Context) {
            Log.d(LOG_TAG, "saveCoin " + detail.nomerID + " " + detail.modFlag)
            CoinsEditHelper.saveCoin(detail, context)
            CoinsEditHelper.saveCoinFull(detail, context)
        }

        private const val LOG_TAG = "myLogs"
    }
}
