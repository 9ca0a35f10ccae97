/*
 * Turns cursor rows from the local coin databases into CoinsDetail and Catalog lists, and
 * CoinsDetail into FireCoins. Each field is read by column name through text, so one coin reader
 * serves tables whose column sets differ, such as coins, coins_full and a downloaded catalog file.
 * The list readers start at the first row, walk to the end and leave the cursor open for the
 * caller to close.
 */
package com.belnolor.coins.data.local;

import android.database.Cursor;

import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.data.models.FireCoins;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads cursor rows into the models. Every row is read from the first, whatever the cursor's
 * position; a column the query did not select keeps the model's default.
 */
public class CursorToCoins {

    /**
     * Gives orElse both when the query lacks the column (getColumnIndex is -1) and when the row
     * holds SQL NULL, so a missing column and a NULL cell read the same.
     */
    private static String text(Cursor c, String column, String orElse) {
        int index = c.getColumnIndex(column);
        String value = index < 0 ? null : c.getString(index);
        return value == null ? orElse : value;
    }

    /**
     * Reads only the row the cursor is on; coinsToList positions it.
     */
    private static CoinsDetail coin(Cursor c) {
        CoinsDetail coin = new CoinsDetail();
        coin.setCointsID(text(c, "cointsID", ""));
        coin.setNomerID(text(c, "nomerID", ""));
        coin.setNomer(text(c, "nomer", ""));
        coin.setName(text(c, "name", ""));
        coin.setSeriyagrup(text(c, "seriyagrup", ""));
        coin.setSeriya(text(c, "seriya", ""));
        coin.setYnall(text(c, "ynall", ""));
        coin.setImg(text(c, "img", ""));
        coin.setGod(text(c, "god", ""));
        coin.setNamecbr(text(c, "namecbr", ""));
        coin.setData(text(c, "data", ""));
        coin.setNominal(text(c, "nominal", ""));
        coin.setKachectvo(text(c, "kachectvo", ""));
        coin.setMetal(text(c, "metal", ""));
        coin.setMassa(text(c, "massa", ""));
        coin.setHimmassa(text(c, "himmassa", ""));
        coin.setDiametr(text(c, "diametr", ""));
        coin.setTolchina(text(c, "tolchina", ""));
        coin.setTirazh(text(c, "tirazh", ""));
        coin.setSeriyacbr(text(c, "seriyacbr", ""));
        coin.setAvers(text(c, "avers", ""));
        coin.setRevers(text(c, "revers", ""));
        coin.setDopinfo(text(c, "dopinfo", ""));
        coin.setDopinfo1(text(c, "dopinfo1", ""));
        coin.setDopinfo2(text(c, "dopinfo2", ""));
        coin.setDopinfo3(text(c, "dopinfo3", ""));
        coin.setMd(text(c, "md", ""));
        coin.setDopinfo4(text(c, "dopinfo4", ""));
        // coins and coins_full keep the partner value in dopinfo5 and the change time in
        // dopinfo7; a catalog file from the server has them in partner1 and uptime.
        String partner = c.getColumnIndex("dopinfo5") >= 0 ? text(c, "dopinfo5", "") : text(c, "partner1", "");
        coin.setPartner1(partner);
        // The price is the same partner value; a row with dopinfo5 never consults partner1, even
        // when dopinfo5 is NULL or empty.
        coin.setPrice(partner);
        coin.setDopinfo6(text(c, "dopinfo6", ""));
        // Unlike the fields above, a missing or NULL dopinfo8, dopinfo9, dopinfo12 or grading
        // stays null rather than becoming empty.
        coin.setDopinfo8(text(c, "dopinfo8", null));
        coin.setDopinfo9(text(c, "dopinfo9", null));
        coin.setDopinfo12(text(c, "dopinfo12", null));
        coin.setGrading(text(c, "grading", null));
        // The uptime column wins when it exists; with neither uptime nor dopinfo7 the text is "0".
        String uptime = c.getColumnIndex("uptime") >= 0 ? text(c, "uptime", "0") : text(c, "dopinfo7", "0");
        // In coins and coins_full, dopinfo7 defaults to an empty string, which fails to parse and
        // ends as 0, as does any non-numeric text.
        try {
            coin.setUptime(Long.parseLong(uptime));
        } catch (NumberFormatException e) {
            coin.setUptime(0L);
        }
        // List queries count the collection as countmy and the catalog's coins as countall.
        coin.setMyCoinCount(text(c, "countmy", text(c, "kolvo", "0")));
        coin.setCatalogCoinCount(text(c, "countall", "0"));
        coin.setModFlag(text(c, "dopinfo10", ""));
        return coin;
    }

    public static List<CoinsDetail> coinsToList(Cursor cursor) {
        List<CoinsDetail> list = new ArrayList<>(cursor.getCount());
        // An empty cursor fails moveToFirst and gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                list.add(coin(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }

    /** The rows of a list query, with the counts it selects (countmy, countall) and grading. */
    public static List<CoinsDetail> coinsToRecycler(Cursor cursor) {
        // Uses the same reader as coinsToList; the counts and grading are filled only when the
        // query selects those columns.
        return coinsToList(cursor);
    }

    public static List<Catalog> catalogToList(Cursor c) {
        List<Catalog> list = new ArrayList<>(c.getCount());
        if (c.moveToFirst()) {
            do {
                Catalog catalog = new Catalog();
                catalog.setCatid(text(c, "catid", ""));
                // Most catalog fields come from columns with other names (aid, catalog2, catver,
                // img2, prim, prim2 to prim4, prim6); prim5 is not read, and the count and date
                // fields default to "0" rather than empty.
                catalog.setDefaultSort(text(c, "aid", ""));
                catalog.setCatalog(text(c, "catalog", ""));
                catalog.setAuthorUid(text(c, "catalog2", ""));
                catalog.setImg(text(c, "img", ""));
                catalog.setVisible(text(c, "visidle", ""));
                catalog.setDownload(text(c, "download", ""));
                catalog.setWeb(text(c, "web", ""));
                catalog.setMyCoinCount(text(c, "catver", "0"));
                catalog.setAuthorName(text(c, "img2", ""));
                catalog.setCatalogCoinCount(text(c, "prim", "0"));
                catalog.setCategory(text(c, "prim2", ""));
                catalog.setFolder(text(c, "prim3", "0"));
                catalog.setUpdateDate(text(c, "prim4", "0"));
                catalog.setUrl(text(c, "url", ""));
                catalog.setCheckDate(text(c, "prim6", "0"));
                list.add(catalog);
            } while (c.moveToNext());
        }
        return list;
    }

    public static FireCoins toFireCoins(CoinsDetail coin) {
        // A null uptime becomes 0. partner1 is passed, not the price, and poisk, dopinfo5,
        // dopinfo7 to dopinfo12 and the counts are not carried over.
        Long uptime = coin.getUptime();
        return new FireCoins(coin.getCointsID(), coin.getNomerID(), coin.getNomer(), coin.getName(),
                coin.getSeriyagrup(), coin.getSeriya(), coin.getYnall(), coin.getImg(), coin.getGod(),
                coin.getNamecbr(), coin.getData(), coin.getNominal(), coin.getKachectvo(), coin.getMetal(),
                coin.getMassa(), coin.getHimmassa(), coin.getDiametr(), coin.getTolchina(), coin.getTirazh(),
                coin.getSeriyacbr(), coin.getAvers(), coin.getRevers(), coin.getDopinfo(), coin.getDopinfo1(),
                coin.getDopinfo2(), coin.getDopinfo3(), coin.getMd(), coin.getDopinfo4(), coin.getPartner1(),
                coin.getDopinfo6(), uptime == null ? 0L : uptime);
    }

    /**
     * Keeps the input's order and size; an empty list gives an empty list.
     */
    public static List<FireCoins> toFireCoinsList(List<CoinsDetail> coins) {
        List<FireCoins> list = new ArrayList<>(coins.size());
        for (CoinsDetail coin : coins) {
            list.add(toFireCoins(coin));
        }
        return list;
    }
}
