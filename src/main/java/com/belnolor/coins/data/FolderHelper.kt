/*
 * Manages folders that are stored as rows of the catalog table itself. A folder's catid starts
 * with "folder", and a catalog row names the folder holding it in prim3, with "0" standing for the
 * top level. The create, rename, move and delete methods change those rows directly. loadFolder
 * turns the folder rows into Catalog items, adding a root entry when needed and a new-folder entry
 * at the end. Each method opens MyFireDatabase and closes the database before returning.
 */
package com.belnolor.coins.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.data.models.Catalog
import androidx.core.content.contentValuesOf

object FolderHelper {

    /**Переимейновать папку*/
    @JvmStatic
    fun renameFolder(folderName: String, catalogId: String,context: Context) {
        val database = MyFireDatabase(context).writableDatabase
        database.update(
            "catalog",
            contentValuesOf("catalog" to folderName),
            "catid=?",
            arrayOf(catalogId)
        )
        database.close()
    }

    /**Удалить папку */
    @JvmStatic
    fun deleteFolder(catalogId: String,context: Context) {
        val database = MyFireDatabase(context).writableDatabase
        // Catalogs inside the folder are moved back to "0" before the folder row is deleted, so
        // none of them is left pointing at an id that no longer exists.
        database.update(
            "catalog",
            contentValuesOf("prim3" to "0"),
            "prim3 = ?",
            arrayOf(catalogId)
        )
        database.delete("catalog", "catid = ?", arrayOf(catalogId))
        database.close()
    }

    /**Перемещаем каталог в папку*/
    @JvmStatic
    fun moveCatalogToFolder(catalogId: String, folderId: String,context: Context) {
        val database = MyFireDatabase(context).writableDatabase
        val contentValues = ContentValues()
        contentValues.put("catid", catalogId)
        contentValues.put("prim3", folderId)
        // catid is written with its own value, so only prim3 actually changes.
        database.update("catalog", contentValues, "catid = ?", arrayOf(catalogId))
        database.close()
    }

    /**Создаем новую папку*/
    @JvmStatic
    fun createNewFolder(folderName: String, catalogId: String,context: Context) {
        val database= MyFireDatabase(context).writableDatabase
        // The id is "folder" plus the current time in milliseconds, which gives it the prefix that
        // loadFolder matches on.
        var idl = "" + System.currentTimeMillis()
        val contentValues = ContentValues()
        contentValues.put("catid", "folder$idl")
        contentValues.put("aid", "folder")
        contentValues.put("catalog", folderName)
        contentValues.put("catalog2", "")
        contentValues.put("img2", "")
        contentValues.put("prim2", "6")
        contentValues.put("img", "folder")
        contentValues.put("prim", "0")
        contentValues.put("catver", "")
        contentValues.put("visidle", "1")
        contentValues.put("download", "1")
        contentValues.put("web", "0")
        contentValues.put("prim3", "0")
        // CONFLICT_REPLACE replaces an existing row that clashes on a unique constraint instead of
        // failing the insert.
        database.insertWithOnConflict(
            "catalog",
            null,
            contentValues,
            SQLiteDatabase.CONFLICT_REPLACE
        )
        // The catalog named by catalogId is then put into the new folder by setting its prim3 to
        // the new id.
        val args = ContentValues()
        args.put("catid", catalogId)
        args.put("prim3", "folder$idl")
        database.update("catalog", args, "catid = ?", arrayOf(catalogId))
        database.close()
    }

    /**Загружаем папки*/
    @JvmStatic
    fun loadFolder(mFolder: String,context:Context): List<Catalog> {

        val catalog_table = "catalog"
        val database = MyFireDatabase(context).readableDatabase
        val cursor = database.query(
            catalog_table,
            null,
            "catid like ?",
            arrayOf("folder%"),
            null,
            null,
            "aid"
        )

        val l = ArrayList<Catalog>()
        // The root entry, with id "0", is added first only when mFolder is not already "0".
        if (mFolder != "0") {
            val strName = context.getString(R.string.root_folder)
            l.add(Catalog("0", "", strName))
        }
        if (cursor.moveToFirst()) {
            do {
                val namee = cursor.getString(cursor.getColumnIndexOrThrow("catalog"))
                val catidd = cursor.getString(cursor.getColumnIndexOrThrow("catid"))
         l.add(Catalog(catidd,"",namee))

    } while (cursor.moveToNext())}

        cursor.close()
        database.close()
        val strName = context.getString(R.string.new_folder)
        // A "new_folder" entry always ends the list and comes after all folder rows.
        l.add(Catalog("new_folder", "", strName))
        return l
    }
}
