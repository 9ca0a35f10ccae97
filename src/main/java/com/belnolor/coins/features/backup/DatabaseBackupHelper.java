/*
 * Copies a coin collection between two SQLite databases, the one opened through MyBackupDatabase
 * and the one opened through MyFireDatabase. restoreTask copies from the backup database into the
 * other; saveTask copies the other way. Each method works through the same tables in order:
 * mycoins, mycoinsprim, coin rows whose ynall starts with "mycatalog", and catalog rows whose
 * catid starts with "mycatalog". Each table is handled in its own transaction, so a failure in a
 * later step leaves the earlier steps committed. Each method returns "Ok" or an error string, and
 * both database helpers are closed in an outer finally on every exit path.
 */
package com.belnolor.coins.features.backup;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.belnolor.coins.data.local.CursorToCoins;
import com.belnolor.coins.data.local.MyBackupDatabase;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.List;

/**
 * Holds only static methods and keeps no state between calls; each call opens its own database
 * helpers.
 */
public class DatabaseBackupHelper {

    /**
     * Writes into dbFire from the backup db. If the backup mycoins table is empty, it returns an
     * error string before anything in dbFire is deleted. The coin-copy step has no catch, so an
     * exception there propagates to the caller instead of becoming an error string.
     */
    public static String restoreTask(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // DBFile is used only for the crash log; File.length() gives 0 when the file does not
        // exist, so a missing database still logs.
        File DBFile = context.getDatabasePath("mycoins.db");
        String pathDb = DBFile.getPath();

        // Record the database size in the crash log
        String crashMessage = "CrashMessage1 " + DBFile.length() + pathDb;
        FirebaseCrashlytics.getInstance().log(crashMessage);

        // Both helpers are opened before the outer try, and its finally closes both even on the
        // early returns inside it.
        MyFireDatabase rdDBFire = new MyFireDatabase(context);
        SQLiteDatabase dbFire = rdDBFire.getWritableDatabase();

        MyBackupDatabase rdDB = new MyBackupDatabase(context);
        SQLiteDatabase db = rdDB.getWritableDatabase();
        try {

        // Reads every row and every column of the backup mycoins table; the row count decides both
        // the empty guard and the loop bound.
        Cursor coinsCursor = db.query("mycoins", null, null, null, null, null, null);
        int iall = coinsCursor.getCount();
        Log.d("myLogs-drive", "iall = " + iall);
        // This check runs before the delete below, so an empty backup leaves dbFire untouched. No
        // transaction has been started yet, so returning here needs no endTransaction.
        if (iall == 0) {
            coinsCursor.close();
            return "Ошибка: данные не найдены";
        }
        // очищаем БД
        dbFire.beginTransaction();
        // The delete sits inside the same transaction as the inserts. If the loop throws,
        // endTransaction runs without setTransactionSuccessful, so the delete is rolled back and
        // the old rows stay.
        dbFire.delete("mycoins", null, null);
        try {
            for (int i = 0; i < iall; i++) {
                // Rows are visited by absolute position from 0 to count-1. getColumnIndexOrThrow
                // raises IllegalArgumentException when a column is missing, which the catch below
                // turns into an error string after a rollback.
                coinsCursor.moveToPosition(i);

                // Every column is read as a string; getString on a numeric column yields its text
                // form, and a NULL column yields null, which ContentValues stores as NULL.
                String mynomer = coinsCursor.getString(coinsCursor.getColumnIndexOrThrow("mynomer"));
                String mynomerID = coinsCursor.getString(coinsCursor.getColumnIndexOrThrow("mynomerID"));
                String mynomerID2 = coinsCursor.getString(coinsCursor.getColumnIndexOrThrow("mynomerID2"));
                String kolvo = coinsCursor.getString(coinsCursor.getColumnIndexOrThrow("kolvo"));
                String yn = coinsCursor.getString(coinsCursor.getColumnIndexOrThrow("yn"));
                String prim1 = coinsCursor.getString(coinsCursor.getColumnIndexOrThrow("prim1"));
                String prim2 = coinsCursor.getString(coinsCursor.getColumnIndexOrThrow("prim2"));
                String prim3 = coinsCursor.getString(coinsCursor.getColumnIndexOrThrow("prim3"));
                String prim4 = coinsCursor.getString(coinsCursor.getColumnIndexOrThrow("prim4"));

                // вставляем в новую БД
                ContentValues newValues = new ContentValues();
                newValues.put("mynomer", mynomer);
                newValues.put("mynomerID", mynomerID);
                newValues.put("mynomerID2", mynomerID2);
                newValues.put("kolvo", kolvo);
                newValues.put("yn", yn);
                newValues.put("prim1", prim1);
                newValues.put("prim2", prim2);
                newValues.put("prim3", prim3);
                newValues.put("prim4", prim4);
                dbFire.insert("mycoins", null, newValues);

            }
            // The transaction is marked successful only after every row has been inserted; the
            // finally then commits it.
            dbFire.setTransactionSuccessful();
        } catch (Exception e) {
            // Returning from the catch still runs the finally, so the transaction is ended and
            // rolled back before the outer finally closes the helpers.
            return "Ошибка" + e;
        } finally {
            dbFire.endTransaction();
        }
        coinsCursor.close();


        // Unlike mycoins, this table has no empty guard: with zero backup rows, the delete below
        // still commits and dbFire's mycoinsprim ends up empty.
        Cursor coinsPrimBackupCursor = db.query("mycoinsprim", null, null, null, null, null, null);

        int iallPrim = coinsPrimBackupCursor.getCount();
        dbFire.beginTransaction();
        dbFire.delete("mycoinsprim", null, null);
        try {
            for (int i = 0; i < iallPrim; i++) {
                coinsPrimBackupCursor.moveToPosition(i);
                String mynomer = coinsPrimBackupCursor.getString(coinsPrimBackupCursor.getColumnIndexOrThrow("mynomer"));
                String mynomerID = coinsPrimBackupCursor.getString(coinsPrimBackupCursor.getColumnIndexOrThrow("mynomerID"));
                String mynomerID2 = coinsPrimBackupCursor.getString(coinsPrimBackupCursor.getColumnIndexOrThrow("mynomerID2"));
                String kolvo = coinsPrimBackupCursor.getString(coinsPrimBackupCursor.getColumnIndexOrThrow("kolvo"));
                String yn = coinsPrimBackupCursor.getString(coinsPrimBackupCursor.getColumnIndexOrThrow("yn"));
                String prim1 = coinsPrimBackupCursor.getString(coinsPrimBackupCursor.getColumnIndexOrThrow("prim1"));
                String prim2 = coinsPrimBackupCursor.getString(coinsPrimBackupCursor.getColumnIndexOrThrow("prim2"));
                String prim3 = coinsPrimBackupCursor.getString(coinsPrimBackupCursor.getColumnIndexOrThrow("prim3"));
                String prim4 = coinsPrimBackupCursor.getString(coinsPrimBackupCursor.getColumnIndexOrThrow("prim4"));
                // вставляем в новую БД
                ContentValues newValues = new ContentValues();
                newValues.put("mynomer", mynomer);
                newValues.put("mynomerID", mynomerID);
                newValues.put("mynomerID2", mynomerID2);
                newValues.put("kolvo", kolvo);
                newValues.put("yn", yn);
                newValues.put("prim1", prim1);
                newValues.put("prim2", prim2);
                newValues.put("prim3", prim3);
                newValues.put("prim4", prim4);
                dbFire.insert("mycoinsprim", null, newValues);
            }
            dbFire.setTransactionSuccessful();
        } catch (Exception e) {
            return "Ошибка" + e;
        } finally {
            dbFire.endTransaction();
        }
        coinsPrimBackupCursor.close();

        // The transaction is opened before the query, so the read and the conversion to a list
        // also run inside it.
        dbFire.beginTransaction();
        // LIKE with "mycatalog%" matches any ynall that starts with that text, for example
        // "mycatalog12". SQLite LIKE ignores case for ASCII letters.
        Cursor cCoins = db.query("coins",
                null,
                "ynall like ?",
                new String[]{"mycatalog%"},
                null,
                null,
                null);
        // The list is built once and reused by both passes below, so the cursor is not read a
        // second time.
        List<CoinsDetail> CoinsDetailList = CursorToCoins.coinsToList(cCoins);
        int iall_mycatalog = CoinsDetailList.size();
        Log.d("myLogs-drive", "iall_mycatalog = " + iall_mycatalog);

        try {
            for (int h = 0; h < iall_mycatalog; h++) {

                CoinsDetail cd = CoinsDetailList.get(h);
                // First pass: each matching coin goes through insertOrUpdateCoin2 against dbFire.
                // This pass commits on its own before the second pass starts.
                CoinsEditHelper.insertOrUpdateCoin2(cd, dbFire);
            }
            dbFire.setTransactionSuccessful();
        } finally {
            dbFire.endTransaction();
        }


        // Second pass over the same list with insertOrUpdateCoinFull, in a separate transaction.
        // If it fails, it rolls back alone and the first pass's writes stay committed.
        dbFire.beginTransaction();

        try {
            for (int h = 0; h < iall_mycatalog; h++) {

                CoinsDetail cd = CoinsDetailList.get(h);
                CoinsEditHelper.insertOrUpdateCoinFull(cd, dbFire);

            }
            if (cCoins != null) {
                cCoins.close();
            }
            dbFire.setTransactionSuccessful();
        } catch (Exception e) {
            return "Ошибка" + e;
        } finally {
            dbFire.endTransaction();
        }
        // CATALOG BACKUP!
        Cursor catGetBackup = db.query("catalog", null, "catid like ?", new String[]{"mycatalog%"}, null, null, null);
        int iallCat = catGetBackup.getCount();
        Log.d("drive", "catall = " + iallCat);

        dbFire.beginTransaction();
        try {
            for (int i = 0; i < iallCat; i++) {
                catGetBackup.moveToPosition(i);
                // получаем данные из бд в виде курсора
                String catid = catGetBackup.getString(catGetBackup.getColumnIndexOrThrow("catid"));
                String aid = catGetBackup.getString(catGetBackup.getColumnIndexOrThrow("aid"));
                String catalog = catGetBackup.getString(catGetBackup.getColumnIndexOrThrow("catalog"));
                String catalog2 = catGetBackup.getString(catGetBackup.getColumnIndexOrThrow("catalog2"));
                String visidle = catGetBackup.getString(catGetBackup.getColumnIndexOrThrow("visidle"));
                String download = catGetBackup.getString(catGetBackup.getColumnIndexOrThrow("download"));
                String web = catGetBackup.getString(catGetBackup.getColumnIndexOrThrow("web"));
                String img2 = catGetBackup.getString(catGetBackup.getColumnIndexOrThrow("img2"));
                String img = catGetBackup.getString(catGetBackup.getColumnIndexOrThrow("img"));


                // The update values carry only the id, name and image columns plus prim2 fixed to
                // "6". An existing row therefore keeps its own visidle, download, web, catver and
                // prim3.
                ContentValues values = new ContentValues();
                values.put("catid", catid);
                values.put("aid", aid);
                values.put("catalog", catalog);
                values.put("catalog2", catalog2);
                values.put("img2", img2);
                values.put("img", img);
                values.put("prim2", "6");
                // update the existing record, insert it if missing
                int update = dbFire.update("catalog", values, "catid = ?",
                        new String[] { catid });
                // The missing row is inserted with the extra columns added: catver empty, visidle,
                // download and web from the backup, and prim3 "0". CONFLICT_REPLACE replaces any
                // row that clashes on a unique constraint instead of failing.
                if(update==0){
                    values.put("catver", "");
                    values.put("visidle", visidle);
                    values.put("download", download);
                    values.put("web", web);
                    values.put("prim3", "0");
                    dbFire.insertWithOnConflict("catalog", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);

                }

            }
            // Add the default new catalog
            ContentValues values = new ContentValues();
            // The "mycatalogNew" row is written after the loop with every column set, so it
            // overwrites any copy restored from the backup. That includes visidle, download and
            // web, which the loop leaves alone for existing rows.
            values.put("catid", "mycatalogNew");
            values.put("aid", "z1");
            values.put("catalog", "Новый каталог");
            values.put("catalog2", "");
            values.put("img2", "");
            values.put("img", "i00000000r");
            values.put("catver", "");
            values.put("prim2", "6");
            values.put("visidle", "0");
            values.put("download", "1");
            values.put("web", "0");
            values.put("prim3", "0");
            int update = dbFire.update("catalog", values, "catid = ?",
                    new String[] { "mycatalogNew" });
            if(update==0){
                dbFire.insertWithOnConflict("catalog", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            // The backup catalog rows and the default row commit together, or roll back together
            // on an exception.
            dbFire.setTransactionSuccessful();

        } catch (Exception e) {
            return "Ошибка" + e;
        } finally {
            dbFire.endTransaction();
            // The catalog cursor is closed in the finally, so it is released on both the success
            // path and the error path.
            catGetBackup.close();
        }

        // This preference is set only when every step above has finished without returning an
        // error.
        sharedPreferences.edit().putString("uptimecatalogUpdateTime1", "1").apply();


        Log.d("myLogs-drive", "onPostExecute params params");

        return "Ok";
        } finally {
            // This runs on every return path of the method, including the early "not found" return
            // and each error return.
            rdDB.close();
            rdDBFire.close();
        }

    }


    /**
     * Writes into the backup db from dbFire, the reverse of restoreTask. It has no empty guard, so
     * an empty source table clears the matching backup table and commits.
     */
    public static String saveTask(Context context) {
        File DBFile = context.getDatabasePath("mycoins.db");
        String pathDb = DBFile.getPath();
        // Record the database size in the crash log
        String crashMessage = "CrashMessage1 " + DBFile.length() + pathDb;
        FirebaseCrashlytics.getInstance().log(crashMessage);
        MyFireDatabase rdDBFire = new MyFireDatabase(context);
        SQLiteDatabase dbFire = rdDBFire.getWritableDatabase();

        MyBackupDatabase rdDB = new MyBackupDatabase(context);
        SQLiteDatabase db = rdDB.getWritableDatabase();
        try {

        // очищаем БД
        db.beginTransaction();
        // As in restoreTask, the delete shares a transaction with the refill, so a failure while
        // copying restores the previous backup rows.
        db.delete("mycoins", null, null);

        // The query reads dbFire, so the delete just issued on db does not affect which rows are
        // copied.
        Cursor coinsFireCursor = dbFire.query("mycoins", null, null, null, null, null, null);
        int iall = coinsFireCursor.getCount();
        try {
            for (int i = 0; i < iall; i++) {
                coinsFireCursor.moveToPosition(i);

                String mynomer = coinsFireCursor.getString(coinsFireCursor.getColumnIndexOrThrow("mynomer"));
                String mynomerID = coinsFireCursor.getString(coinsFireCursor.getColumnIndexOrThrow("mynomerID"));
                String mynomerID2 = coinsFireCursor.getString(coinsFireCursor.getColumnIndexOrThrow("mynomerID2"));
                String kolvo = coinsFireCursor.getString(coinsFireCursor.getColumnIndexOrThrow("kolvo"));
                String yn = coinsFireCursor.getString(coinsFireCursor.getColumnIndexOrThrow("yn"));
                String prim1 = coinsFireCursor.getString(coinsFireCursor.getColumnIndexOrThrow("prim1"));
                String prim2 = coinsFireCursor.getString(coinsFireCursor.getColumnIndexOrThrow("prim2"));
                String prim3 = coinsFireCursor.getString(coinsFireCursor.getColumnIndexOrThrow("prim3"));
                String prim4 = coinsFireCursor.getString(coinsFireCursor.getColumnIndexOrThrow("prim4"));


                // вставляем в бд
                ContentValues values = new ContentValues();
                values.put("mynomer", mynomer);
                values.put("mynomerID", mynomerID);
                values.put("mynomerID2", mynomerID2);
                values.put("kolvo", kolvo);
                values.put("yn", yn);
                values.put("prim1", prim1);
                values.put("prim2", prim2);
                values.put("prim3", prim3);
                values.put("prim4", prim4);

                db.insert("mycoins", null, values);
            }
            // The cursor is closed before the success mark. On an exception the catch returns
            // without reaching this line.
            coinsFireCursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return "Ошибка" + e;
        } finally {
            db.endTransaction();
        }

// очищаем БД
        db.beginTransaction();
        db.delete("mycoinsprim", null, null);
        // Queried after the delete inside the open transaction; the source is dbFire, so the
        // delete does not change the count.
        Cursor coinsPrimFireCursor = dbFire.query("mycoinsprim", null, null, null, null, null, null);
        int iallPrim = coinsPrimFireCursor.getCount();
        try {
            for (int i = 0; i < iallPrim; i++) {
                coinsPrimFireCursor.moveToPosition(i);

                String mynomer = coinsPrimFireCursor.getString(coinsPrimFireCursor.getColumnIndexOrThrow("mynomer"));
                String mynomerID = coinsPrimFireCursor.getString(coinsPrimFireCursor.getColumnIndexOrThrow("mynomerID"));
                String mynomerID2 = coinsPrimFireCursor.getString(coinsPrimFireCursor.getColumnIndexOrThrow("mynomerID2"));
                String kolvo = coinsPrimFireCursor.getString(coinsPrimFireCursor.getColumnIndexOrThrow("kolvo"));
                String yn = coinsPrimFireCursor.getString(coinsPrimFireCursor.getColumnIndexOrThrow("yn"));
                String prim1 = coinsPrimFireCursor.getString(coinsPrimFireCursor.getColumnIndexOrThrow("prim1"));
                String prim2 = coinsPrimFireCursor.getString(coinsPrimFireCursor.getColumnIndexOrThrow("prim2"));
                String prim3 = coinsPrimFireCursor.getString(coinsPrimFireCursor.getColumnIndexOrThrow("prim3"));
                String prim4 = coinsPrimFireCursor.getString(coinsPrimFireCursor.getColumnIndexOrThrow("prim4"));
                // вставляем в бд
                ContentValues values = new ContentValues();
                values.put("mynomer", mynomer);
                values.put("mynomerID", mynomerID);
                values.put("mynomerID2", mynomerID2);
                values.put("kolvo", kolvo);
                values.put("yn", yn);
                values.put("prim1", prim1);
                values.put("prim2", prim2);
                values.put("prim3", prim3);
                values.put("prim4", prim4);

                db.insert("mycoinsprim", null, values);
            }
            coinsPrimFireCursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return "Ошибка" + e;
        } finally {
            db.endTransaction();
        }
// очищаем БД
        db.beginTransaction();
        // The whole backup coins table is cleared, but only rows from coins_full whose ynall
        // starts with "mycatalog" are written back. The backup coins table therefore ends up
        // holding only those rows.
        db.delete("coins", null, null);

        Cursor cCoins = dbFire.query("coins_full",
                null,
                "ynall like ?",
                new String[]{"mycatalog%"},
                null,
                null,
                null);
        List<CoinsDetail> listCoinFull = CursorToCoins.coinsToList(cCoins);
        int iCoinsF = listCoinFull.size();
        try {
            for (int h = 0; h < iCoinsF; h++) {
                CoinsDetail cd = listCoinFull.get(h);
                // insertCoinBackup writes each coin into db inside the open transaction; an
                // exception here rolls back the delete of coins as well.
                CoinsEditHelper.insertCoinBackup(cd, db);
            }
            cCoins.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return "Ошибка" + e;
        } finally {
            db.endTransaction();
        }

        // CATALOG
        db.beginTransaction();
        // The source is dbFire's catalog rows whose catid starts with "mycatalog", the same filter
        // used on the restore side.
        Cursor catGetFire = dbFire.query("catalog", null, "catid like ?", new String[]{"mycatalog%"}, null, null, null);
        int iallCat = catGetFire.getCount();
        try {
            // очищаем БД
            db.delete("catalog", "catid like ?", new String[]{"mycatalog%"});
            for (int i = 0; i < iallCat; i++) {
                catGetFire.moveToPosition(i);
                // получаем данные из бд в виде курсора
                String catid = catGetFire.getString(catGetFire.getColumnIndexOrThrow("catid"));
                String aid = catGetFire.getString(catGetFire.getColumnIndexOrThrow("aid"));
                String catalog = catGetFire.getString(catGetFire.getColumnIndexOrThrow("catalog"));
                String catalog2 = catGetFire.getString(catGetFire.getColumnIndexOrThrow("catalog2"));
                String visidle = catGetFire.getString(catGetFire.getColumnIndexOrThrow("visidle"));
                String download = catGetFire.getString(catGetFire.getColumnIndexOrThrow("download"));
                String web = catGetFire.getString(catGetFire.getColumnIndexOrThrow("web"));
                String img2 = catGetFire.getString(catGetFire.getColumnIndexOrThrow("img2"));
                String img = catGetFire.getString(catGetFire.getColumnIndexOrThrow("img"));


                ContentValues values = new ContentValues();
                values.put("catid", catid);
                values.put("aid", aid);
                values.put("catalog", catalog);
                values.put("catalog2", catalog2);
                values.put("img2", img2);
                values.put("img", img);

                // Unlike restoreTask, no prim2 or prim3 value is written here, so those columns
                // get whatever the backup table's defaults give on insert.
                int update = db.update("catalog", values, "catid = ?",
                        new String[] { catid });
                if(update==0){
                    values.put("catver", "");
                    values.put("visidle", visidle);
                    values.put("download", download);
                    values.put("web", web);
                    db.insertWithOnConflict("catalog", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return "Ошибка" + e;

        } finally {
            db.endTransaction();
            catGetFire.close();
        }
        db.close();
        // "Ok" is returned only after all four tables have been copied and committed.
        return "Ok";
        } finally {
            // The helpers are closed here on every path, including each error return.
            rdDB.close();
            rdDBFire.close();
        }
    }
}
