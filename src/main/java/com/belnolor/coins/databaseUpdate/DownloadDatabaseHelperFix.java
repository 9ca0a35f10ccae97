/*
 * Brings the local coin and catalog databases and the app's preferences up to date in one static
 * pass over the SQLite databases it is given, plus a backup database. fixBase reads the previously
 * stored database version and runs a chain of independent version-guarded blocks. Most of these
 * blocks rewrite columns in catalogDatabaseUp and coinsDatabaseOld, and a few copy files or set
 * preferences. After them come steps guarded by preferences or row counts: language, indexes,
 * publishing visible catalogs to Firebase Realtime Database, and flags for particular uids.
 * copyTable is the row copier that fills coins_full.
 */
package com.belnolor.coins.databaseUpdate;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.content.ContentValuesKt;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.AllCoinsDatabase;
import com.belnolor.coins.data.local.CursorToCoins;
import com.belnolor.coins.data.local.MyBackupDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

/**
 * Has no fields; both methods are static and act on the databases and context passed in.
 */
public class DownloadDatabaseHelperFix {




    /**
     * All three databases must be open and writable. The work runs on the calling thread and
     * includes file I/O, many queries and Firebase calls.
     */
    public static void fixBase(SQLiteDatabase catalogDatabaseUp, SQLiteDatabase catalogDatabaseOld, SQLiteDatabase coinsDatabaseOld, Context context) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        Log.d("myLogs", "SplashScreenActivity fixBase start");
        // A value of 0 means no previous version is stored. Every block guarded by lastVer != 0 or
        // lastVer > 500 is then skipped, and only the unguarded steps run. Later the value is
        // compared with parsed dates divided by 1000, so there it is read as seconds.
        int lastVer = preferences.getInt("prevDbVersion", 0);

        // Runs on every call whatever lastVer is; once the row is gone, the delete matches zero
        // rows.
        catalogDatabaseUp.delete(AllCoinsDatabase.TABLE_CATALOG,
                AllCoinsDatabase.CATID + " = ?",
                new String[]{"ads1"});

        //test catalogs удаляем
        catalogDatabaseUp.delete(AllCoinsDatabase.TABLE_CATALOG,
                AllCoinsDatabase.CATALOG + " = ?",
                new String[]{"тест"});
        // These deletes match the catalog name column (CATALOG). The "test" value used later
        // belongs to prim2 (CATEGORY), a different column, and is not deleted here.
        catalogDatabaseUp.delete(AllCoinsDatabase.TABLE_CATALOG,
                AllCoinsDatabase.CATALOG + " = ?",
                new String[]{"test"});

        //Если нет папки u2 - закачиваем всю
        Cursor newCatalogCursor = catalogDatabaseUp.query(AllCoinsDatabase.TABLE_CATALOG, null,
                AllCoinsDatabase.CATEGORY + "= ?", new String[]{"u2"}, null, null, null);
        // The u2 catalogs are copied from catalogDatabaseOld only when catalogDatabaseUp has none,
        // so once they have been copied, later calls skip this block.
        if (newCatalogCursor.getCount() < 1) {
            Cursor cFire = catalogDatabaseOld.query(AllCoinsDatabase.TABLE_CATALOG, null,
                    AllCoinsDatabase.CATEGORY + "= ?", new String[]{"u2"}, null, null, null);
            List<Catalog> firebaseCatalogsList = CursorToCoins.catalogToList(cFire);

            // The delete and all inserts commit together. If any step throws, endTransaction runs
            // without setTransactionSuccessful and every insert is rolled back.
            catalogDatabaseUp.beginTransaction();
            try {
                catalogDatabaseUp.delete(AllCoinsDatabase.TABLE_CATALOG,
                        AllCoinsDatabase.CATEGORY + " = ?",
                        new String[]{"u2"});

                // Before each copied catalog is inserted, it is reset to the root folder "0", a
                // fixed update-date value, and an empty author name and coin count.
                for (Catalog catalog : firebaseCatalogsList) {
                    catalog.setFolder("0");
                    catalog.setUpdateDate("1669766400000");
                    catalog.setAuthorName("");
                    catalog.setMyCoinCount("");
                    CoinsEditHelper.firstInsertCatalog(catalog, catalogDatabaseUp);
                }
                catalogDatabaseUp.setTransactionSuccessful();
            } finally {
                catalogDatabaseUp.endTransaction();
            }
        }

        // Closed outside the if so that both paths release it; the variable is reused for a
        // different query near the end.
        newCatalogCursor.close();

        Log.d("myLogs", "SplashScreenActivity fixBase 9");

        // переносим mycoins из резервной базы
        if (lastVer != 0 && lastVer <= 167) {

            Cursor cursorMC;
            int kolvoMc;

            // Opened only for this block; its writable database is closed in the finally below.
            MyBackupDatabase backupDatabase = new MyBackupDatabase(context);
            SQLiteDatabase mySqLiteDatabase = backupDatabase.getWritableDatabase();

            cursorMC = mySqLiteDatabase.query("mycoins", null, null, null, null, null, null);
            kolvoMc = cursorMC.getCount();

            // mycoins in catalogDatabaseUp is emptied inside the transaction, so a failed copy
            // rolls back to the old rows and does not leave the table empty.
            catalogDatabaseUp.beginTransaction();

            catalogDatabaseUp.delete("mycoins", null, null);

            try {
                // Nine columns are copied by name as strings. If the backup table lacks any of
                // them, getColumnIndexOrThrow throws; the deletes below are then skipped and the
                // whole copy is rolled back.
                for (int i = 0; i < kolvoMc; i++) {

                    cursorMC.moveToPosition(i);

                    String mynomer = cursorMC.getString(cursorMC.getColumnIndexOrThrow("mynomer"));
                    String mynomerID = cursorMC.getString(cursorMC.getColumnIndexOrThrow("mynomerID"));
                    String mynomerID2 = cursorMC.getString(cursorMC.getColumnIndexOrThrow("mynomerID2"));
                    String kolvo = cursorMC.getString(cursorMC.getColumnIndexOrThrow("kolvo"));
                    String yn = cursorMC.getString(cursorMC.getColumnIndexOrThrow("yn"));
                    String prim1 = cursorMC.getString(cursorMC.getColumnIndexOrThrow("prim1"));
                    String prim2 = cursorMC.getString(cursorMC.getColumnIndexOrThrow("prim2"));
                    String prim3 = cursorMC.getString(cursorMC.getColumnIndexOrThrow("prim3"));
                    String prim4 = cursorMC.getString(cursorMC.getColumnIndexOrThrow("prim4"));

                    ContentValues cv = new ContentValues();

                    cv.put("mynomer", mynomer);
                    cv.put("mynomerID", mynomerID);
                    cv.put("mynomerID2", mynomerID2);
                    cv.put("kolvo", kolvo);
                    cv.put("yn", yn);
                    cv.put("prim1", prim1);
                    cv.put("prim2", prim2);
                    cv.put("prim3", prim3);
                    cv.put("prim4", prim4);

                    catalogDatabaseUp.insert("mycoins", null, cv);
                }
                //выборочно удаляем данные
                mySqLiteDatabase.delete(AllCoinsDatabase.TABLE_NAME, null, null);
                // These tables are cleared only after every mycoins row has been copied, and the
                // backup's own mycoins table is kept. The deletes run on the backup database,
                // outside catalogDatabaseUp's transaction.
                mySqLiteDatabase.delete(AllCoinsDatabase.TABLE_CATALOG, null, null);

                catalogDatabaseUp.setTransactionSuccessful();
            } finally {
                catalogDatabaseUp.endTransaction();
                cursorMC.close();
                mySqLiteDatabase.close();
            }
        }

        // Like every version block, this one runs for any stored version up to its bound. An older
        // version therefore passes through every block whose range it falls in, in the order
        // written.
        if (lastVer != 0 && lastVer <= 182) {

            Log.d("myLogs", "SplashScreenActivity LoadTask 10");

            Cursor curCoins = coinsDatabaseOld.query(AllCoinsDatabase.TABLE_NAME, null, null, null, null, null, null);
            int kolvoCoins = curCoins.getCount();
            // копируем myfire.db в myfirefull.db, если таблица монет пуста
            if (kolvoCoins == 0) {
                try {
                    // The file is copied byte for byte in 1024-byte chunks, overwriting any
                    // existing myfirefull.db. read returns -1 at end of file, which ends the loop.
                    File sd = new File("/data/data/com.belnolor.coins/databases/myfire.db");
                    FileInputStream inputStream = new FileInputStream(sd);

                    File data = new File("/data/data/com.belnolor.coins/databases/myfirefull.db");
                    OutputStream myOutput = new FileOutputStream(data);

                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = inputStream.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }

                    myOutput.flush();
                    myOutput.close();
                    inputStream.close();

                    Log.i("myLogs", "exportDB ok");
                } catch (Exception e) {
                    // A missing source file or any I/O error is only logged, and fixBase goes on
                    // to the next block.
                    Log.i("myLogs", "exportDB erorr");
                    e.printStackTrace();
                }
            }
            curCoins.close();
        }
        if (lastVer != 0 && lastVer <= 194) {

            Log.d("myLogs", "SplashScreenActivity LoadTask 11");


            // Fills a NULL dopinfo6 with an empty string in the coins table of both databases;
            // rows that already hold a value are untouched.
            ContentValues cv = new ContentValues();
            cv.put("dopinfo6", "");
            coinsDatabaseOld.update(AllCoinsDatabase.TABLE_NAME, cv, "dopinfo6" + " IS NULL", null);
            catalogDatabaseUp.update(AllCoinsDatabase.TABLE_NAME, cv, "dopinfo6" + " IS NULL", null);
        }

        if (lastVer != 0 && lastVer <= 195) {

            Log.d("myLogs", "SplashScreenActivity LoadTask 12");

            // The same NULL-to-empty fill, for dopinfo11.
            ContentValues cv = new ContentValues();
            cv.put("dopinfo11", "");
            coinsDatabaseOld.update(AllCoinsDatabase.TABLE_NAME, cv, "dopinfo11" + " IS NULL", null);
            catalogDatabaseUp.update(AllCoinsDatabase.TABLE_NAME, cv, "dopinfo11" + " IS NULL", null);
        }

        if (lastVer != 0 && lastVer <= 198) {

            Log.d("myLogs", "SplashScreenActivity LoadTask 13");

            //Удаление Монеты
            String delNomID = "3213-0004spmd";
            catalogDatabaseUp.delete(AllCoinsDatabase.TABLE_NAME,
                    AllCoinsDatabase.NOMERID + " = ?", new String[]{delNomID});

            // Both flags default to false when unset.
            boolean md = preferences.getBoolean(AllCoinsDatabase.MD, false);
            boolean md_red = preferences.getBoolean(AllCoinsDatabase.MD + "_red", false);

            SharedPreferences.Editor editor;

            // Copies the two flags into numbered keys md1..md9 and md_red1..md_red9, with i
            // running from 1 to 9. For example, md true gives md1 through md9 true. Each pass
            // writes synchronously through commit.
            for (int i = 1; i < 10; i++) {
                editor = preferences.edit();
                editor.putBoolean(AllCoinsDatabase.MD + i, md);
                editor.putBoolean(AllCoinsDatabase.MD + "_red" + i, md_red);
                editor.commit();
            }
        }

        if (lastVer != 0 && lastVer <= 420) {
            ContentValues cv = new ContentValues();
            cv.put("dopinfo8", "");

            catalogDatabaseUp.update(AllCoinsDatabase.TABLE_NAME, cv, "dopinfo8" + " IS NULL", null);
            ContentValues cv2 = new ContentValues();
            cv2.put("dopinfo9", "");

            catalogDatabaseUp.update(AllCoinsDatabase.TABLE_NAME, cv2, "dopinfo9" + " IS NULL", null);

            Log.d("myLogs", "SplashScreenActivity LoadTask 14");

            // The time is taken once, so that both databases get the same value in rows whose
            // dopinfo7 was NULL.
            String dateLoad = System.currentTimeMillis() + "";

            cv = ContentValuesKt.contentValuesOf(new Pair<>("dopinfo7", dateLoad));

            catalogDatabaseUp.update(AllCoinsDatabase.TABLE_NAME, cv, "dopinfo7" + " IS NULL", null);


            ContentValues cv3 = new ContentValues();
            cv3.put("dopinfo7", dateLoad);
            coinsDatabaseOld.update(AllCoinsDatabase.TABLE_NAME, cv3, "dopinfo7" + " IS NULL", null);

            Log.d("myLogs", "SplashScreenActivity LoadTask 15");
        }

        Log.d("myLogs", "SplashScreenActivity fixBase 16");

        // Runs on every call whatever lastVer is. With no where clause it sets dopinfo9 to empty
        // in every row of catalogDatabaseUp's coins table.
        ContentValues cv = new ContentValues();
        cv.put("dopinfo9", "");
        catalogDatabaseUp.update(AllCoinsDatabase.TABLE_NAME, cv, null, null);

        //fix wob folder размеещения папок каталога
        if (lastVer != 0 && lastVer <= 470) {
            // First gives catalogs with no folder the root value "0"; prim3 is the same column as
            // FOLDER.
            String catName = "prim3";
            String catValue = "0";
            cv = ContentValuesKt.contentValuesOf(new Pair<>(catName, catValue));
            catalogDatabaseUp.update(AllCoinsDatabase.TABLE_CATALOG, cv, catName + " is null", null);

            Cursor curFolder;

            // For catalogs whose web value starts with "folder", that value moves into prim3 and
            // web is reset to "0". For example, web "folder12" becomes web "0" with prim3
            // "folder12". The update matches by value, so all rows sharing one web value are moved
            // on the first pass.
            String whereFolder = AllCoinsDatabase.WEB + " like ?";
            curFolder = catalogDatabaseUp.query(AllCoinsDatabase.TABLE_CATALOG, null, whereFolder, new String[]{"folder%"}, null, null, null);

            if (curFolder.getCount() != 0) {
                curFolder.moveToFirst();

                while (!curFolder.isAfterLast()) {

                    String folderUid = curFolder.getString(curFolder.getColumnIndexOrThrow(AllCoinsDatabase.WEB));

                    cv = new ContentValues();
                    cv.put(AllCoinsDatabase.WEB, "0");
                    cv.put(AllCoinsDatabase.FOLDER, folderUid);
                    catalogDatabaseUp.update(AllCoinsDatabase.TABLE_CATALOG, cv, AllCoinsDatabase.WEB + " = ?", new String[]{folderUid});
                    curFolder.moveToNext();
                }
            }
            curFolder.close();
        }

        //добавление поиска
        if (lastVer != 0 && lastVer <= 502) {
            // Selects coins in catalogDatabaseOld whose poisk is empty or NULL. The single bind
            // argument fills only the "= ?" placeholder.
            String whereUserC = "poisk" + " = ? OR " + "poisk" + " IS NULL";
            Cursor curUserC = coinsDatabaseOld.query(AllCoinsDatabase.TABLE_NAME, null, whereUserC, new String[]{""}, null, null, null);

            int kolvoUserCoinsV3 = curUserC.getCount();
            if (kolvoUserCoinsV3 != 0) {

                curUserC.moveToFirst();
                while (!curUserC.isAfterLast()) {

                    String nomerID = curUserC.getString(curUserC.getColumnIndexOrThrow(AllCoinsDatabase.NOMERID));

                    String name = curUserC.getString(curUserC.getColumnIndexOrThrow(AllCoinsDatabase.NAME));
                    String god = curUserC.getString(curUserC.getColumnIndexOrThrow("god"));
                    String nominal2 = curUserC.getString(curUserC.getColumnIndexOrThrow(AllCoinsDatabase.NOMINAL));
                    String revers = curUserC.getString(curUserC.getColumnIndexOrThrow(AllCoinsDatabase.REVERS));

                    // The search text is name, nominal, god and revers, lowercased and joined by
                    // single spaces. For example, "Rouble", "1", "2000", "Eagle" gives "rouble 1
                    // 2000 eagle". toLowerCase uses the default locale, and a NULL in any of the
                    // four columns makes it throw.
                    String searchQ = name.toLowerCase() + " " + nominal2.toLowerCase() + " " + god.toLowerCase() + " " + revers.toLowerCase();

                    cv = new ContentValues();
                    cv.put("poisk", searchQ);
                    // The update is keyed on nomerID, so every row sharing that id gets this text.
                    coinsDatabaseOld.update(AllCoinsDatabase.TABLE_NAME,
                            cv, AllCoinsDatabase.NOMERID + " = ?", new String[]{nomerID});

                    curUserC.moveToNext();
                }


            }
            curUserC.close();
        }

        //обновление ynall catalog
        if (lastVer > 500 && lastVer <= 547) {

            // Grouping by ynall yields one row per distinct value that starts with mycatalog; the
            // same list is then built from catalogDatabaseOld.
            Cursor ynAllServerCur = catalogDatabaseUp.query(AllCoinsDatabase.TABLE_NAME, null, "ynall like ?", new String[]{"mycatalog%"}, "ynall", null, null);
            List<String> ynAllServerList = new ArrayList<String>();

            while (ynAllServerCur.moveToNext()) {
                String ynAllName = ynAllServerCur.getString(ynAllServerCur.getColumnIndexOrThrow("ynall"));
                ynAllServerList.add(ynAllName);
            }
            ynAllServerCur.close();


            Cursor cllCatSql = coinsDatabaseOld.query(AllCoinsDatabase.TABLE_NAME, null, "ynall like ?", new String[]{"mycatalog%"}, "ynall", null, null);
            List<String> ynAllOldList = new ArrayList<String>();

            while (cllCatSql.moveToNext()) {
                String ynNameOld = cllCatSql.getString(cllCatSql.getColumnIndexOrThrow("ynall"));
                ynAllOldList.add(ynNameOld);
            }
            cllCatSql.close();

            // mycatalog, которых нет в новой базе, переименовываем в user
            for (String ynNameOld : ynAllOldList) {
                // The first "mycatalog" is replaced with "user" in every coin row carrying the old
                // value, so "mycatalog7" becomes "user7". SQLite LIKE ignores ASCII case but
                // replaceFirst does not, so a prefix in different case is selected yet left
                // unchanged.
                if (!ynAllServerList.contains(ynNameOld)) {
                    ContentValues cValY = new ContentValues();
                    String replNameY = ynNameOld.replaceFirst("mycatalog", "user");

                    //складываем данные в ContentValues
                    String where = "ynall=?";
                    String[] whereArgs = new String[]{ynNameOld};
                    cValY.put(AllCoinsDatabase.YNALL, replNameY);
                    coinsDatabaseOld.update(AllCoinsDatabase.TABLE_NAME, cValY, where, whereArgs);
                }
            }


        }

        // помечаем монеты каталогов пользователя как изменённые и записываем автора каталога
        if (lastVer > 500 && lastVer <= 571) {
            // Runs only for stored versions 501 to 571 and only while a Firebase user is signed
            // in; otherwise nothing here changes.
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            FirebaseUser user = mAuth.getCurrentUser();

            if (user != null) {
                String loadPrim2 = "test";

                // Selects catalogs whose catid starts with "user1", whose prim2 is "test" and
                // whose catalog2 (AUTHOR_UID) is empty. Their coins are marked "edited" in both
                // databases, and the current user's name and uid are written to the catalog.
                Cursor curFlag = catalogDatabaseUp.query(AllCoinsDatabase.TABLE_CATALOG, null,
                        AllCoinsDatabase.CATID + " like ? AND " + AllCoinsDatabase.CATEGORY + " = ? AND " + AllCoinsDatabase.AUTHOR_UID + " = ?",
                        new String[]{"user1%", loadPrim2, ""}, null, null, null);


                while (curFlag.moveToNext()) {

                    // The catalog's catid is matched against the coins' ynall column, which is how
                    // coins are tied to a catalog.
                    String nomerIDT = curFlag.getString(curFlag.getColumnIndexOrThrow(AllCoinsDatabase.CATID));
                    ContentValues cv2 = ContentValuesKt.contentValuesOf(new Pair<>("dopinfo10", "edited"));
                    catalogDatabaseUp.update(AllCoinsDatabase.TABLE_NAME, cv2, AllCoinsDatabase.YNALL + " = ?", new String[]{nomerIDT});
                    coinsDatabaseOld.update(AllCoinsDatabase.TABLE_NAME, cv2, AllCoinsDatabase.YNALL + " = ?", new String[]{nomerIDT});

                    ContentValues cvF = new ContentValues();
                    // A null display name is stored as SQL NULL.
                    cvF.put(AllCoinsDatabase.AUTHOR_NAME, user.getDisplayName());
                    cvF.put(AllCoinsDatabase.AUTHOR_UID, user.getUid());
                    catalogDatabaseUp.update(AllCoinsDatabase.TABLE_CATALOG, cvF, AllCoinsDatabase.CATID + " = ?", new String[]{nomerIDT});
                }
                curFlag.close();
            }
        }

        if (lastVer != 0 && lastVer <= 546) {
            // Maps that literal folder name to the root value "0", the same root value the earlier
            // prim3 fix uses.
            cv = ContentValuesKt.contentValuesOf(new Pair<>("prim3", "0"));
            catalogDatabaseUp.update(AllCoinsDatabase.TABLE_CATALOG, cv, "prim3 = ?", new String[]{"Основная Папка"});
        }

        if (lastVer != 0 && lastVer <= 588) {
            // Catalogs with an empty prim2 get "test", the category value that the author-marking
            // query above selects.
            cv = ContentValuesKt.contentValuesOf(new Pair<>(AllCoinsDatabase.CATEGORY, "test"));
            catalogDatabaseUp.update(AllCoinsDatabase.TABLE_CATALOG, cv,
                    AllCoinsDatabase.CATEGORY + " = ?", new String[]{""});
        }

        // ТРИМ ДЛЯ ОБЕИХ БАЗ
        Log.d("DB_UPDATE", "Трим 1");
        if (lastVer != 0 && lastVer <= 591) {
            try {
                Log.d("DB_UPDATE", "Трим 2");
                // TRIM with no second argument strips only spaces from both ends. The LIKE
                // patterns pick rows where name or seriyagrup starts or ends with a space, and
                // both columns of such a row are trimmed.
                String trimSql = "UPDATE " + AllCoinsDatabase.TABLE_NAME + " SET " +
                        "    " + AllCoinsDatabase.NAME + " = TRIM(" + AllCoinsDatabase.NAME + "), " +
                        "    " + "seriyagrup" + " = TRIM(" + "seriyagrup" + ") " +
                        "WHERE " +
                        "    " + AllCoinsDatabase.NAME + " LIKE ' %' OR " + AllCoinsDatabase.NAME + " LIKE '% ' OR " +
                        "    " + "seriyagrup" + " LIKE ' %' OR " + "seriyagrup" + " LIKE '% ';";

                // catalogDatabaseUp is updated first, and no transaction spans the two statements.
                // If the second one throws, the first change stays.
                catalogDatabaseUp.execSQL(trimSql);
                coinsDatabaseOld.execSQL(trimSql);

                Log.d("DB_UPDATE", "Трим успешно выполнен в обеих базах.");
            } catch (Exception e) {
                Log.e("DB_UPDATE", "Ошибка при выполнении trim-запроса: " + e.getMessage(), e);
            }
        }

        Log.d("DB_UPDATE", "копируем full таблицу");

        try {
            // The cutoff is parsed as midnight in the device's default time zone. Below, it is
            // divided by 1000 so that it can be compared with lastVer in seconds.
            String dateTim = "23.01.2026";
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            long dateMillis = sdf.parse(dateTim).getTime();

            // Теперь можно сравнивать
            Log.d("DB_UPDATE", "ver " + lastVer);
            Log.d("DB_UPDATE", "dateMillis " + dateMillis);

            // Versions below the first cutoff get the whole old coins table appended to
            // coins_full. A lastVer of 0 skips both branches.
            if (lastVer != 0 && lastVer < dateMillis / 1000) {
                Log.d("DB_UPDATE", "copyTable " + lastVer);
                copyTable(coinsDatabaseOld, AllCoinsDatabase.TABLE_NAME, catalogDatabaseUp, "coins_full");

            }

            String dateTim2 = "03.04.2026";
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            long dateMillis2 = sdf2.parse(dateTim2).getTime();


            // удаляем дубликаты по nomerID, оставляя первую запись
            if (lastVer >= dateMillis / 1000 && lastVer < dateMillis2 / 1000) {
                Log.d("DB_UPDATE", "copyTable fix ");

                // Keeps the lowest rowid for each nomerID: rows 5 and 9 with the same nomerID
                // leave only row 5. SQLite groups all NULL nomerIDs together, so only one of them
                // survives. This range starts where the copy range ends, so no version runs both.
                String sql2 = "DELETE FROM coins_full WHERE rowid NOT IN ("
                        + "   SELECT MIN(rowid) FROM coins_full"
                        + "   GROUP BY " + AllCoinsDatabase.NOMERID
                        + ")";
                catalogDatabaseUp.execSQL(sql2);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        SharedPreferences.Editor edGoo = preferences.edit();
        // An unset preference reads as "0", so the language resource is stored only when no choice
        // has been saved.
        String langCatalog = preferences.getString("lang_catalog", "0");

        if (langCatalog.equals("0")) {
            String lang = context.getString(R.string.lang);
            edGoo.putString("lang_catalog", lang);
            edGoo.apply();
        }

        // Counts every coin row. Above 20000 it adds indexes on coins.ynall and
        // coins_full.nomerID, and IF NOT EXISTS makes later calls do nothing.
        newCatalogCursor = catalogDatabaseUp.query(AllCoinsDatabase.TABLE_NAME, null, null, null, null, null, null);
        if (newCatalogCursor.getCount() > 20000) {
            catalogDatabaseUp.execSQL("CREATE INDEX IF NOT EXISTS ynallIndex1 ON coins (ynall);");
            catalogDatabaseUp.execSQL("CREATE INDEX IF NOT EXISTS nomerIDIndex1 ON coins_full (nomerID);");
        }
        newCatalogCursor.close();

        // публикуем видимые каталоги пользователя в popularCatalog
        String userID = preferences.getString("mUid", "0");

        // Skipped while mUid still holds its default "0".
        if (!userID.equals("0")) {

            Cursor cur = catalogDatabaseUp.query(AllCoinsDatabase.TABLE_CATALOG, null,
                    AllCoinsDatabase.VISIBLE + " = ? ", new String[]{"1"}, null, null, null);

            if (cur.getCount() != 0) {


                // When at least one catalog is visible, the user's popularCatalog node is cleared
                // and rebuilt with one true entry per visible catid, so catalogs that are no
                // longer visible drop out. With no visible catalog the node is left as it was.
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                DatabaseReference databaseReference = database.getReference();
                //обнуляем
                databaseReference.child("FireCoins").child("popularCatalog").child(userID).setValue(null);
                cur.moveToFirst();
                while (!cur.isAfterLast()) {

                    // Realtime Database keys may not contain . # $ [ or ], so those characters are
                    // removed; "user1.a#b" becomes "user1ab". Two catids that differ only in these
                    // characters end up sharing one key.
                    String catForSharing = cur.getString(cur.getColumnIndexOrThrow(AllCoinsDatabase.CATID)).replaceAll("[.#\\$\\[\\]]", "");

                    databaseReference.child("FireCoins").child("popularCatalog").child(userID).child(catForSharing).setValue(true);
                    cur.moveToNext();
                }
            }
            cur.close();
        }

        // The listed uid values get premium level 5 and NUMIZMAT3; any other uid falls through
        // with no change.
        switch (userID) {
            case "UID_PLACEHOLDER_1":
            case "UID_PLACEHOLDER_3":
            case "UID_PLACEHOLDER_2":
            case "UID_PLACEHOLDER_4":
            case "UID_PLACEHOLDER_5":
                SharedPreferences.Editor edim = preferences.edit();
                edim.putInt("PREMIUM", 5);
                edim.putBoolean("NUMIZMAT3", true);
                edim.apply();
                break;
        }

        SharedPreferences.Editor editAdm = preferences.edit();
        // ADM is only ever set to true here and never cleared, so a stored true survives for any
        // other uid.
        if (userID.equals("UID_PLACEHOLDER_2") || userID.equals("UID_PLACEHOLDER_6")) {
            editAdm.putBoolean("ADM", true);
        }
        editAdm.apply();

        Log.d("myLogs", "SplashScreenActivity fixBase end");
    }

    /**
     * Appends every row of the source table to the target table inside one transaction on the
     * target, copying each column except _id by name. The target is neither cleared nor checked
     * first, and it needs a column for every copied name. SQLiteDatabase.insert returns -1 instead
     * of throwing when a row fails, so such rows are skipped without notice.
     */
    public static void copyTable(SQLiteDatabase coinsDatabaseOld, String coins, SQLiteDatabase catalogDatabaseUp, String coins_full) {
        Cursor cursor = null;

        // Начало транзакции на целевой базе
        catalogDatabaseUp.beginTransaction();
        try {
            // 1. Читаем данные из исходной таблицы
            cursor = coinsDatabaseOld.query(coins, null, null, null, null, null, null);
            // The column names are read once from the cursor and reused for every row.
            String[] columnNames = cursor.getColumnNames();

            while (cursor.moveToNext()) {
                // 2. Собираем ContentValues динамически
                android.content.ContentValues values = new android.content.ContentValues();

                for (String columnName : columnNames) {
                    // Пропускаем _id
                    if (!columnName.equals("_id")) {
                        int columnIndex = cursor.getColumnIndex(columnName);

                        // NULL переносим как NULL, остальные значения копируем как String
                        if (cursor.isNull(columnIndex)) {
                            values.putNull(columnName);
                        } else {
                            // Values are passed as text, and the target column's SQLite affinity
                            // decides whether numeric-looking text is stored as a number.
                            values.put(columnName, cursor.getString(columnIndex));
                        }
                    }
                }

                // 3. Вставляем строку в новую таблицу
                catalogDatabaseUp.insert(coins_full, null, values);
            }

            // Reached only after every row has been inserted. An exception while reading skips it,
            // and the finally then rolls back all inserts.
            catalogDatabaseUp.setTransactionSuccessful();
        } finally {
            if (cursor != null) cursor.close();
            catalogDatabaseUp.endTransaction();
        }
    }
}
