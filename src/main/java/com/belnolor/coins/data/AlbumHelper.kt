package com.belnolor.coins.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.models.CoinsDetail
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every call builds its own MyFireDatabase helper; nothing is kept between calls.
 */
object AlbumHelper {
    
    /**
     * Добавляет монеты в альбом.
     *
     * @param coinsList         список всех монет (CoinsDetail).
     * @param selectedCoinPositions список позиций моент, которые нужно добавить в альбом.
     * @param catalogId             ID каталога.
     * @param ycatName              имя каталога.
     * @param context               контекст текущего Activity.
     */
    @JvmStatic
    fun addToAlbum(
        coinsList: List<CoinsDetail>,
        selectedCoinPositions: List<Int>,
        catalogId: String,
        ycatName: String?,
        context: Context,
    ) {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.writableDatabase
        
        // Если это новый альбом - то добавляем в SQLite
        if (ycatName != null) {
            // When ycatName is set, selectedCoinPositions must not be empty. The first selected
            // coin's image becomes the album's cover.
            val coink = coinsList[selectedCoinPositions[0]]
            val values = ContentValues().apply {
                put("catid", catalogId)
                put("aid", "tag")
                put("catalog", ycatName)
                put("catalog2", "")
                put("img2", "")
                put("prim2", "6")  // Номер уровня фото
                put("img", coink.img)
                put("prim", "0")
                put("catver", "")
                put("visidle", "1")
                put("download", "1")
                put("web", "0")
                put("prim3", "0")
            }
            // CONFLICT_REPLACE overwrites an existing album row with the same catid.
            db.insertWithOnConflict("catalog", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
        
        for (i in selectedCoinPositions) {
            val coink: CoinsDetail = coinsList[i]
            // A bare four-digit year is widened to a full date, e.g. "1995" becomes "01.01.1995".
            // A null year becomes "0".
            var godStr = coink.god ?: "0"
            if (godStr.length == 4) {
                godStr = "01.01.$godStr"
            }
            // Fallback key: if the date does not parse, the current time in milliseconds is kept.
            var timeID = "" + System.currentTimeMillis()
            try {
                // Преобразуем дату (год) монеты в отрицательное время для сортировки
                val sdf = SimpleDateFormat("dd.MM.yyyy", Locale("ru", "RU"))
                val d = sdf.parse(godStr)
                // The time is negated so later dates give smaller values. In UTC, "01.01.2000"
                // gives "-946684800000". Dates before 1970 give positive values, and a null parse
                // gives "0".
                timeID = "" + -1 * (d?.time ?: 0)
            } catch (e: ParseException) {
                Log.d("LOG_TAG", "timeID 1$timeID")
            }
            // Заполняем данные для записи в БД SQLite
            val values = ContentValues()
            values.put("cointsIDtag", timeID)
            values.put("nomerIDtag", coink.nomerID)
            values.put("nomertag", coink.nomer)
            values.put("ynalltag", catalogId)
            
            // обновляем если уже есть такая монета в этой коллекции
            val rowsUpdated = db.update(
                "coinstag", values,
                "nomerIDtag = ? AND ynalltag = ?",
                arrayOf(coink.nomerID, catalogId)
            )
            
            // иначе добавляем данные
            if (rowsUpdated == 0) {
                // Reached only when no row matched nomerIDtag and ynalltag.
                db.insertWithOnConflict("coinstag", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
        }
        myFireDatabase.close()
    }
    
    /**
     * Список Альбомов.
     *
     * @param context контекст текущего Activity.
     * @return список альбомов.
     */
    @JvmStatic
    fun loadAlbum(context: Context): MutableList<Catalog> {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.readableDatabase
        // Albums are the catalog rows whose catid starts with "tag".
        val cursor = db.query(
            "catalog",
            null,
            "catid like ?",
            arrayOf("tag%"),
            null, null, "aid"
        )
        
        val loadAlbumList = mutableListOf<Catalog>()
        if (cursor.moveToFirst()) {
            do {
                // Перебираем все альбомы
                val name: String = cursor.getString(cursor.getColumnIndexOrThrow("catalog"))
                val id: String = cursor.getString(cursor.getColumnIndexOrThrow("catid"))
                
                // Catalog(catid, ..., catlog) - только заданные поля
                loadAlbumList.add(
                    Catalog(
                        catid = id, catalog = name
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
        myFireDatabase.close()
        
        // Пункт добавить Альбом
        loadAlbumList.add(
            Catalog(
                catid = "new_album",
                catalog = context.getString(R.string.new_album)
            )
        )
        return loadAlbumList
    }
    
    /**
     * Удаляет монеты из альбома.
     *
     * @param nomerID    идентификатор монеты.
     * @param catalogId  ид альбома.
     * @param context    контекст текущего Activity.
     */
    @JvmStatic
    fun removeFromAlbum(nomerID: String, catalogId: String, context: Context) {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.writableDatabase
        // Only the coin's link to the album is removed; the album row in catalog stays.
        db.delete(
            "coinstag",
            "nomerIDtag = ? AND ynalltag = ?",
            arrayOf(nomerID, catalogId)
        )
        myFireDatabase.close()
    }
    
    /**
     * Список Альбомов для монеты.
     *
     * @param nomerID идентификатор монеты.
     * @param context контекст текущего Activity.
     * @return список альбомов.
     */
    fun loadAlbumsOfCoin(nomerID: String?, context: Context): List<CoinsDetail> {
        val mDbHelper = MyFireDatabase(context)
        val db = mDbHelper.readableDatabase
        
        // Left join: links whose album row is missing are still returned, with catalog NULL for
        // them.
        val table = "coinstag as TG left join catalog as CA on TG.ynalltag = CA.catid"
        val columns = arrayOf("TG.nomerIDtag", "TG.ynalltag", "CA.catid", "CA.catalog")
        val selection = "nomerIDtag = ? "
        val args = arrayOf(nomerID)
        
        val albumList = ArrayList<CoinsDetail>()
        // A coin in no album gives an empty list.
        db.query(table, columns, selection, args, null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // Перебираем все альбомы
                    val name = cursor.getString(cursor.getColumnIndexOrThrow("catalog"))
                    val catalogID = cursor.getString(cursor.getColumnIndexOrThrow("ynalltag"))
                    
                    // Заполняем данные только для двух полей (ynalltag, catalog)
                    albumList.add(
                        CoinsDetail(
                            ynall = catalogID, name = name
                        )
                    )
                    
                } while (cursor.moveToNext())
            }
        }
        
        mDbHelper.close()
        return albumList
    }
}
