package com.belnolor.coins.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager
import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.CursorToCoins
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.Catalog

object CatalogHelper {
    
    /**
     * Возвращает имя каталога по заданному ID.
     *
     * @param catalogId ID каталога.
     * @param context контекст текущего Activity.
     * @return имя каталога.
     */
    @JvmStatic
    fun catalogName(catalogId: String, context: Context): String {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.readableDatabase
        
        // Returned as is when no catalog row has this id.
        var infoLogo = context.getString(R.string.no_data)
        val columns = arrayOf("catalog")
        val selection = "catid = ?"
        val selectionArgs = arrayOf(catalogId)
        
        val c = db.query("catalog", columns, selection, selectionArgs, null, null, null)
        if (c.moveToFirst()) {
            infoLogo = c.getString(c.getColumnIndexOrThrow("catalog"))
        }
        c.close()
        return infoLogo
    }
    
    /**
     * Создать новоый Мой каталог.
     *
     * @param catalogName имя нового каталога.
     * @param context контекст текущего Activity.
     */
    @JvmStatic
    fun createNewCatalog(catalogName: String, context: Context) {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.writableDatabase
        
        // The same millisecond value is used in catid (e.g. "mycatalog1700000000000") and in
        // prim4. Because of CONFLICT_REPLACE, an existing row with that catid is overwritten.
        val timeID = "" + System.currentTimeMillis()
        val values = ContentValues().apply {
            put("catid", "mycatalog$timeID")
            put("aid", "mycatalog")
            put("catalog", catalogName)
            put("catalog2", "")
            put("img2", "")
            put("prim2", "6")  // Номер уровня фото, моё фото
            put("img", "i00000000r")  // Имя фото каталога
            put("prim", "0")
            put("catver", "")
            put("visidle", "1")
            put("download", "1")
            put("web", "0")
            put("prim3", "0")
            put("prim4", timeID) // Время создания каталога
        }
        db.insertWithOnConflict("catalog", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
    
    /**
     * Удалить каталог и все монеты каталога.
     *
     * @param catalogId ID каталога.
     * @param context контекст текущего Activity.
     */
    @JvmStatic
    fun deleteCatalog(catalogId: String, context: Context) {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.writableDatabase
        val settings = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        
        // Inside this block, startsWith tests catalogId.
        with(catalogId) {
            // Удаляет все монеты в каталоге tag
            if (startsWith("tag")) {
                // Album ("tag") links live in coinstag; every other catalog keeps its coins in
                // coins.
                db.delete("coinstag", "ynalltag = ?", arrayOf(catalogId))
            } else {
                // Удаляет все монеты в каталоге mycatalog и все монеты в других источниках
                db.delete("coins", "ynall = ?", arrayOf(catalogId))
            }
            // Удалить каталог из SQLite
            if (startsWith("mycatalog") || startsWith("tag")) {
                // Only user catalogs and albums lose their catalog row. Server and built-in rows
                // stay and are reset below. For deleted rows, the final update matches nothing.
                db.delete("catalog", "catid = ?", arrayOf(catalogId))
            }
        }
        
        // и в любом случае сбросим информацию о каталоге в SQLite и в настройках uptime
        val editor = settings.edit()
        val values = ContentValues()
        
        // "Mainfalse" and the ids from ifNotAppBase are treated like mycatalog catalogs. Any other
        // id is a server catalog. Example keys for "10-7": "uptime10-7" and "uptime10-7en".
        if (catalogId != "Mainfalse" &&
            ifNotAppBase(catalogId, context) && !catalogId.startsWith("mycatalog")
        ) {
            // Базы серверов (все, кроме mycatalog и встроенных)
            editor.putString("uptime" + catalogId, "0")
            editor.putString("uptime" + catalogId + "en", "0")
            editor.apply()
            // Server catalogs become hidden, with download "2" and no description.
            values.put("download", "2")
            values.put("visidle", "0") // невидимый
            values.put("prim5", "") // Описание каталога
        } else {
            // Встроенные базы и mycatalog
            editor.putString("uptime1", "0")  // Время последнего обновления
            editor.putString("uptime" + catalogId, "0")  // Время последнего обновления
            editor.putString("uptime" + catalogId + "en", "0")  // Контроль английской версии
            // Only this branch resets uptime1 and sets errorCatalog.
            editor.putBoolean("errorCatalog", true)
            editor.apply()
            values.put("download", "1")
            values.put("visidle", "1") // видимый
        }
        db.update("catalog", values, "catid=?", arrayOf(catalogId))
    }
    
    /**
     * Удалить все монеты из каталога.
     *
     * @param catalogId ID каталога.
     * @param context контекст текущего Activity.
     */
    @JvmStatic
    fun deleteCatalog2(catalogId: String, context: Context) {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.writableDatabase
        val settings = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        
        // Удаляет все монеты каталога, кроме новых и отредактированных
        db.delete(
            "coins", "ynall = ? AND dopinfo10 != ? AND dopinfo10 != ?",
            arrayOf(catalogId, "new", "edited")
        )
        
        val editor = settings.edit()
        val values = ContentValues()
        
        // Same split as deleteCatalog, but the "en" key, errorCatalog and prim5 are left as they
        // are.
        if (catalogId != "Mainfalse" && ifNotAppBase(catalogId, context) && !catalogId.startsWith(
                "mycatalog"
            ) ) {
            editor.putString("uptime" + catalogId, "0")
            editor.apply()
            values.put("download", "2")
            values.put("visidle", "0") // невидимый
        } else {
            editor.putString("uptime1", "0")  // Время последнего обновления
            editor.putString("uptime" + catalogId, "0") // Время последнего обновления
            editor.apply()
            values.put("download", "1")
            values.put("visidle", "1") // видимый
        }
        db.update("catalog", values, "catid=?", arrayOf(catalogId))
    }
    
    /**
     * Возвращает каталог по заданному ID.
     *
     * @param catalogId ID каталога.
     * @param context контекст текущего Activity.
     * @return каталог.
     */
    @JvmStatic
    fun getCatalog(catalogId: String, context: Context): Catalog {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.readableDatabase
        val c = db.query("catalog", null, "catid = ?", arrayOf(catalogId), null, null, "catid")
        val catalogList = CursorToCoins.catalogToList(c)
        val mainCatalog = Catalog()
        // An unknown id yields an empty Catalog(), never null.
        val catalogElement = if (catalogList.isNotEmpty()) {
            catalogList[0]
        } else {
            mainCatalog
        }
        c.close()
        return catalogElement
    }
    
    /**
     * Возвращает значение элемента в базе данных.
     *
     * @param columnOrder название поля с порядковым номером.
     * @param columnId название поля, значение которого возвращается.
     * @param orderNum порядковый номер.
     * @param context контекст текущего Activity.
     * @return значение элемента в базе данных.
     */
    @JvmStatic
    fun getItemOrderFromDatabase(
        columnOrder: String,
        columnId: String,
        orderNum: Int,
        context: Context,
    ): String {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.readableDatabase
        
        // columnOrder and columnId are placed into the SQL text, not bound. They must be existing
        // columns of catalog, or the query throws.
        val selection = "$columnOrder = ?"
        val selectionArgs = arrayOf(orderNum.toString())
        val cursor = db.query(
            "catalog",
            arrayOf(columnId),
            selection,
            selectionArgs,
            null, null, null
        )
        
        // With no matching row the result is ""; if several rows share orderNum, only the first
        // one read is returned.
        return cursor.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndexOrThrow(columnId))
            } else {
                ""
            }
        }
    }
    
    /**
     * Проверяет, нужно ли группировать монеты для заданного ID.
     *
     * @param catalogId ID каталога.
     * @return значение, указывающее, нужно ли группировать монеты для заданного ID.
     */
    @JvmStatic
    fun ifExtraGrouping(catalogId: String): Boolean {
        // Для этих каталогов применяется другая логика группировки
        val mass = listOf(
            "8-1", "t1", "test", "10-r", "10-7", "10-9", "17-1", "27-1", "28-2",
            "30-5", "30-9", "30-11", "30-12", "user1701668289804", "ads1"
        )
        // Exact match only; ids that merely start with one of these values do not count.
        return catalogId in mass
    }
    
    /**
     * Проверяет, нужно ли отображать монеты без группировки.
     *
     * @param coinCount количество монет.
     * @return true, если нужно отображать монеты без группировки.
     */
    @JvmStatic
    fun ifNoGrouping(coinCount: String): Boolean {
        // Anything that is not a number counts as 0. So "8" gives true, while "9", "0" and "abc"
        // give false.
        val tempValue = coinCount.toIntOrNull() ?: 0
        // Без группировки при значении от 1 до 8
        return tempValue in 1..8
    }
    
    /**
     * Проверяет является ли каталог не базовым
     */
    @JvmStatic
    fun ifNotAppBase(catalogId: String, context: Context): Boolean {
        // Compares against the seven built-in ids from resources; any other id, including
        // "mycatalog…" and "tag…", gives true.
        return (catalogId != context.getString(R.string.catnum1) &&
            catalogId != context.getString(R.string.catnum2) &&
            catalogId != context.getString(R.string.catnum3) &&
            catalogId != context.getString(R.string.catnum4) &&
            catalogId != context.getString(R.string.catnum5) &&
            catalogId != context.getString(R.string.catnum6) &&
            catalogId != context.getString(R.string.catnum7))
    }
    
    /**
     * Список авторов каталогов.
     *
     * @param context контекст текущего Activity.
     * @return список авторов.
     */
    @JvmStatic
    fun loadAutorList(context: Context): List<Catalog> {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.readableDatabase
        
        // Создаем курсор для выполнения запроса
        val columns = arrayOf("catalog2", "img2", "COUNT(*) AS count")
        val groupBy = "catalog2"
        val orderBy = "img2"
        // Gives one row per distinct catalog2 value, sorted by img2.
        val c = db.query("catalog", columns, null, null, groupBy, null, orderBy)
        
        val autorList: MutableList<Catalog> = mutableListOf()
        if (c.moveToFirst()) {
            do {
                // Извлекаем значения из текущей строки курсора
                val catalog2Index = c.getColumnIndexOrThrow("catalog2")
                val img2Index = c.getColumnIndexOrThrow("img2")
                
                val autName = c.getString(catalog2Index)
                val img2 = c.getString(img2Index)
                
                // Создаем объект Catalog и заполняем его данными
                val autText = Catalog(
                    authorUid = autName,
                    authorName = img2 // Лого автора
                )
                // Authors whose authorUid or authorName has three characters or fewer are left
                // out.
                if (autText.authorUid.length > 3 && autText.authorName.length > 3) {
                    autorList.add(autText)
                }
            } while (c.moveToNext())
        }
        // Закрываем курсор после использования
        c.close()
        
        return autorList
    }
    
    /**
     * Обновляет видимость каталога в SQLite.
     *
     * @param currentCatalog Текущий каталог.
     * @param visibility Видимый или нет.
     * @param context Контекст.
     */
    @JvmStatic
    fun updateCatalogVisibility(
        currentCatalog: Catalog,
        visibility: String,
        context: Context,
    ) {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.writableDatabase
        val values = ContentValues()
        values.put("visidle", visibility)
        // Hiding also clears prim5; making a catalog visible leaves prim5 as it is.
        if (visibility == "0") values.put("prim5", "")
        db.update("catalog", values, "catid = ?", arrayOf(currentCatalog.catid))
    }
    
    /**
     * Сохраняет порядок элементов в таблице catalog базы данных SQLite.
     *
     * @param columnOrder имя столбца с порядковым номером.
     * @param columnId имя столбца с идентификаторами.
     * @param idsInOrder список идентификаторов в новом порядке.
     * @param context контекст текущего Activity.
     */
    @JvmStatic
    fun updateItemsOrderInDatabase(
        columnOrder: String,
        columnId: String,
        idsInOrder: List<String>,
        context: Context,
    ) {
        val myFireDatabase = MyFireDatabase(context)
        val db = myFireDatabase.writableDatabase
        // All positions are written in one transaction: either every row gets its new order or
        // none does.
        db.beginTransaction()
        try {
            val values = ContentValues()
            for (i in idsInOrder.indices) {
                // One ContentValues is reused; clearing it keeps only columnOrder in each update.
                values.clear()
                // The list index becomes the order, e.g. ["a", "b"] gives a=0 and b=1. Rows not in
                // the list keep their old value.
                values.put(columnOrder, i)
                db.update("catalog", values, "$columnId = ?", arrayOf(idsInOrder[i]))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
    
}
