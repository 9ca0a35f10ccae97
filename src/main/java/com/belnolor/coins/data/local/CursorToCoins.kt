package com.belnolor.coins.data.local

import android.database.Cursor
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.data.models.FireCoins

/**
 * Reads cursor rows into the models. Every row is read from the first, whatever the cursor's
 * position; a column the query did not select keeps the model's default.
 */
object CursorToCoins {

    private fun Cursor.text(column: String): String? {
        val index = getColumnIndex(column)
        return if (index < 0) null else getString(index)
    }

    private fun Cursor.has(column: String) = getColumnIndex(column) >= 0

    private fun Cursor.coin(): CoinsDetail {
        // coins and coins_full keep the partner value in dopinfo5 and the change time in
        // dopinfo7; a catalog file from the server has them in partner1 and uptime.
        val partner = if (has("dopinfo5")) text("dopinfo5") else text("partner1")
        val uptime = if (has("uptime")) text("uptime") else text("dopinfo7")
        return CoinsDetail(
            cointsID = text("cointsID") ?: "", nomerID = text("nomerID") ?: "", nomer = text("nomer") ?: "",
            name = text("name") ?: "", seriyagrup = text("seriyagrup") ?: "", seriya = text("seriya") ?: "",
            ynall = text("ynall") ?: "", img = text("img") ?: "", god = text("god") ?: "",
            namecbr = text("namecbr") ?: "", data = text("data") ?: "", nominal = text("nominal") ?: "",
            kachectvo = text("kachectvo") ?: "", metal = text("metal") ?: "", massa = text("massa") ?: "",
            himmassa = text("himmassa") ?: "", diametr = text("diametr") ?: "", tolchina = text("tolchina") ?: "",
            tirazh = text("tirazh") ?: "", seriyacbr = text("seriyacbr") ?: "", avers = text("avers") ?: "",
            revers = text("revers") ?: "", dopinfo = text("dopinfo") ?: "", dopinfo1 = text("dopinfo1") ?: "",
            dopinfo2 = text("dopinfo2") ?: "", dopinfo3 = text("dopinfo3") ?: "", md = text("md") ?: "",
            dopinfo4 = text("dopinfo4") ?: "", partner1 = partner ?: "", dopinfo6 = text("dopinfo6") ?: "",
            dopinfo8 = text("dopinfo8"), dopinfo9 = text("dopinfo9"), dopinfo12 = text("dopinfo12"),
            grading = text("grading"), uptime = uptime?.toLongOrNull() ?: 0L,
            myCoinCount = text("countmy") ?: text("kolvo") ?: "0", catalogCoinCount = text("countall") ?: "0",
            modFlag = text("dopinfo10") ?: ""
        )
    }

    @JvmStatic
    fun coinsToList(cursor: Cursor): MutableList<CoinsDetail> {
        val list = ArrayList<CoinsDetail>(cursor.count)
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.coin())
            } while (cursor.moveToNext())
        }
        return list
    }

    /** The rows of a list query, with the counts it selects (countmy, countall) and grading. */
    @JvmStatic
    fun coinsToRecycler(cursor: Cursor): MutableList<CoinsDetail?> = coinsToList(cursor).toMutableList()

    @JvmStatic
    fun catalogToList(cursor: Cursor): MutableList<Catalog> {
        val list = ArrayList<Catalog>(cursor.count)
        if (cursor.moveToFirst()) {
            do {
                with(cursor) {
                    list.add(
                        Catalog(
                            catid = text("catid") ?: "", defaultSort = text("aid") ?: "",
                            catalog = text("catalog") ?: "", authorUid = text("catalog2") ?: "",
                            img = text("img") ?: "", visible = text("visidle") ?: "",
                            download = text("download") ?: "", web = text("web") ?: "",
                            myCoinCount = text("catver") ?: "0", authorName = text("img2") ?: "",
                            catalogCoinCount = text("prim") ?: "0", category = text("prim2") ?: "",
                            folder = text("prim3") ?: "0", updateDate = text("prim4") ?: "0",
                            url = text("url") ?: "", checkDate = text("prim6") ?: "0"
                        )
                    )
                }
            } while (cursor.moveToNext())
        }
        return list
    }

    @JvmStatic
    fun toFireCoins(coin: CoinsDetail) = FireCoins(
        coin.cointsID, coin.nomerID, coin.nomer, coin.name, coin.seriyagrup, coin.seriya, coin.ynall, coin.img,
        coin.god, coin.namecbr, coin.data, coin.nominal, coin.kachectvo, coin.metal, coin.massa, coin.himmassa,
        coin.diametr, coin.tolchina, coin.tirazh, coin.seriyacbr, coin.avers, coin.revers, coin.dopinfo,
        coin.dopinfo1, coin.dopinfo2, coin.dopinfo3, coin.md, coin.dopinfo4, coin.partner1, coin.dopinfo6,
        coin.uptime ?: 0L
    )

    @JvmStatic
    fun toFireCoinsList(coins: List<CoinsDetail>): List<FireCoins> = coins.map { toFireCoins(it) }
}
