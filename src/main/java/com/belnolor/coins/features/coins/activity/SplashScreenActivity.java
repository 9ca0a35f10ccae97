/*
 * Runs one job chosen by the "nav" extra and then opens the next screen. The jobs are loading or
 * downloading a catalog database through DownloadDatabaseModel, parsing a catalog through
 * ModelParseUcoin, or backing up the user's collection to Google Drive. Each model job publishes
 * String arrays of status text, progress and maximum. An observer copies these to the label and
 * progress bar, calls intent() on a finishing text, and shows the retry dialog on the
 * internet-problem text. The Drive job chains requestSignIn, onActivityResult, handleSignInResult,
 * onSignInSucceeded, SaveTask, saveFileToDrive, onDriveFileSaved, query and onFilesListed. The
 * values onCreate stores in mNav, mDown, lang and catname are read by every later step.
 */
package com.belnolor.coins.features.coins.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import callbacks.CancelCallback;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ActivitySplashScreenBinding;
import com.belnolor.coins.data.local.AllCoinsDatabase;
import com.belnolor.coins.data.local.CursorToCoins;
import com.belnolor.coins.data.local.MyBackupDatabase;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.local.MyFireDatabaseFull;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.databaseUpdate.CoinsEditHelper;
import com.belnolor.coins.databaseUpdate.DownloadDatabaseModel;
import com.belnolor.coins.databaseUpdate.ModelParseUcoin;
import com.belnolor.coins.utils.DriveServiceHelper;
import com.belnolor.coins.utils.MessageEventProgress;
import com.belnolor.coins.utils.ThemeUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Hilt-generated base class injects coinsRepository, which onCreate reads right after
 * super.onCreate to find the current catalog.
 */
public class SplashScreenActivity extends Hilt_SplashScreenActivity {
    /**
     * The backup database helper and its writable handle are opened only on the "saveGDrive" path.
     * SaveTask fills the handle, and SaveTask.onPostExecute closes it.
     */
    private MyBackupDatabase myDatabaseHelper;
    private SQLiteDatabase myDatabase;
    private String mNav;
    private final String LOG_TAG = "myLogs";
    /**
     * The two Fire databases are the source SaveTask copies the user's tables from. downU2 also
     * reopens mDatabaseFire to write a catalog row and closes it again.
     */
    private MyFireDatabase mDatabaseAssetFire;
    private MyFireDatabaseFull mDatabaseAssetFireFull;
    private SQLiteDatabase mDatabaseFire;
    private SQLiteDatabase mDatabaseFireFull;
    /**
     * Dialog id passed to showDialog(1) by the model observers and matched in onCreateDialog.
     */
    private final int DIALOG_EXIT = 1;
    private SharedPreferences sPref;
    private Catalog catalog;
    /**
     * Catalog id used in download paths and passed to DownloadDatabaseModel. It stays "1" when the
     * repository has no current catalog.
     */
    private String mDown = "1";
    /**
     * Catalog name forwarded to the next screen as "nameseria". While empty, it never matches the
     * user-catalog name, so the delete view stays hidden.
     */
    private String catname = "";

    /**
     * Stays null until sign-in succeeds, so saveFileToDrive, query and delete each check it before
     * calling Drive.
     */
    private DriveServiceHelper mDriveServiceHelper;
    private ActivitySplashScreenBinding binding;
    @Inject
    CoinsRepository coinsRepository;
    /**
     * Language suffix inserted into the database folder name. "ru" becomes empty, so with mDown
     * "5", "en" gives "dben/coins5.db" and "ru" gives "db/coins5.db".
     */
    private String lang;
    /**
     * Incremented by each startModel call to build a distinct ViewModel key.
     */
    private int modelRuns;


    /**
     * Only finishes this activity. Every failure branch and the exit dialog end here.
     */
    private void back() {
        // назад
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        binding = ActivitySplashScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Получим Bundle из Intent
        Bundle extras = getIntent().getExtras();
        // getExtras() and "nav" are both expected to be present, because switching on a null
        // String throws NullPointerException.
        mNav = extras.getString("nav");
        // Without a current catalog, mDown and catname keep their defaults, but the "u2" and
        // "u2Upd" branches still dereference catalog.
        catalog = coinsRepository.getCurrentCatalog();
        if (catalog != null) {
            mDown = catalog.getCatid();
            catname = catalog.getCatalog();
        }
        sPref =  PreferenceManager.getDefaultSharedPreferences(this);
        // The language setting falls back to the app's R.string.Lang value when nothing is stored.
        lang = sPref.getString("lang_catalog", getString(R.string.Lang));
        if (lang.equals("ru")) {
            lang = "";
        }
        // The delete view is shown only when the current catalog is the user catalog.
        if (catname.equals(getString(R.string.usercatalog)))
            findViewById(R.id.del).setVisibility(View.VISIBLE);

        // A nav value that matches no case starts no job, so the splash screen just stays open.
        switch (mNav) {
            case "main":
                startModel("LoadTask", "");
                break;
            case "saveGDrive":
                // All three databases are opened before sign-in because SaveTask reads and writes
                // them later on the background thread, after the sign-in round trip.
                myDatabaseHelper = new MyBackupDatabase(this);
                myDatabase = myDatabaseHelper.getWritableDatabase();
                mDatabaseAssetFire = new MyFireDatabase(this);
                mDatabaseFire = mDatabaseAssetFire.getWritableDatabase();
                mDatabaseAssetFireFull = new MyFireDatabaseFull(this);
                mDatabaseFireFull = mDatabaseAssetFireFull.getWritableDatabase();

                requestSignIn();
                break;
            case "u2":
                parseTask(mDown, catalog.getUrl());
                break;
            case "u2Upd":
                parseTaskUpd(mDown, catalog.getUrl());
                break;
            case "Download":
                mTaskYandex();
                break;
            case "LoadImageFromDatabase":
                startModel("LoadImageFromDatabaseSaveTask", "");
                break;
        }

    }

    /**
     * Asks Firebase Storage for a download URL and starts DownloadTask with it. On failure it
     * falls back to mTaskYandex with the same path. The one-element array lets the success lambda
     * store the URL it captures. The retry button of the internet dialog also lands here.
     */
    private void mTaskFB() {
        String[] mFileFB = {null};
        final String fileName = "db"+ lang +"/coins" + mDown + ".db";
        String fileNameUser = "userCatalog/catalog" + mDown + ".db";
        // используем Firebase
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        Task<Uri> downloadUrl;
        // Any catalog id containing "user" is fetched from the user-catalog folder, for example
        // "user3" gives "userCatalog/cataloguser3.db". Other ids use the language folder, for
        // example "dben/coins5.db".
        if (!mDown.contains("user")) {
            downloadUrl = storageRef.child(fileName).getDownloadUrl();
        } else
            downloadUrl = storageRef.child(fileNameUser).getDownloadUrl(); // user

        downloadUrl.addOnSuccessListener(uri -> {
            mFileFB[0] = uri.toString();
            startModel("DownloadTask", "" +mFileFB[0]);

        }).addOnFailureListener(exception -> {
            // Handle any errors
            Log.d("myLogs", "mTaskFB onFailure " + mDown);
            mTaskYandex();
        });

    }



    /**
     * Builds the same relative path against a fixed storage base and starts DownloadTask directly,
     * with no existence check. A missing file therefore shows up as an error from the model.
     */
    private void mTaskYandex() {
        final String fileName = "db"+ lang +"/coins" + mDown + ".db";
        String fileNameUser = "userCatalog/catalog" + mDown + ".db";
        // используем облачное хранилище
        String fileNew = "https://storage.example/coins/";
        String fileNew2;
        if (!mDown.contains("user")) {
            fileNew2 = fileNew + fileName;
        } else
            fileNew2 = fileNew + fileNameUser; // user

        startModel("DownloadTask", "" + fileNew2);

    }

    /**
     * Copies the catalog's name out of AllCoinsDatabase into a fresh catalog row in
     * MyFireDatabase, then downloads the file through mTaskFB. The catid must exist in
     * AllCoinsDatabase, because the columns are read after moveToFirst without checking its
     * result.
     */
    private void downU2(String downFile, String url) {

        AllCoinsDatabase allCoinsDatabase = new AllCoinsDatabase(this);
        Cursor c2 = allCoinsDatabase.getReadableDatabase().query
                ("catalog", new String[]{"catalog", "prim4", "catid", "prim2"}, "catid = ?",
                        new String[]{downFile}, null, null, null); //
        c2.moveToFirst();

        String fragCat = c2.getString(c2.getColumnIndexOrThrow("catalog"));

        ContentValues cv = new ContentValues();
        cv.put("catid", downFile);
        cv.put("catalog", fragCat);
        cv.put("catalog2", url);
        // Only ids containing "user2" get the fixed img2 and img values.
        if (downFile.contains("user2")) {
            cv.put("img2", "Demo Author");
            cv.put("img", "i00000000r");
        }

        String catMag = c2.getString(c2.getColumnIndexOrThrow("prim2"));
        // A prim2 containing "test" or "u2" is rewritten to "6". The log below prints the value
        // from the cursor, not the value put into cv.
        if (catMag.contains("test") || catMag.contains("u2"))
            cv.put("prim2", "6");
        Log.d("myLogs", "Jsoup PRIM2 " + c2.getString(c2.getColumnIndexOrThrow("prim2")));
        c2.close();
        allCoinsDatabase.close();
        cv.put("prim", "0");
        cv.put("catver", "");
        cv.put("visidle", "1");
        cv.put("download", "1");
        cv.put("web", "0");
        cv.put("prim3", "0");
        // prim4 stores the download time in epoch milliseconds.
        cv.put("prim4", "" + new Date().getTime());
        //Открываем подключение
        mDatabaseAssetFire = new MyFireDatabase(this);
        mDatabaseFire = mDatabaseAssetFire.getWritableDatabase();
        // Upsert: update the row if it exists, otherwise insert, so repeating a download does not
        // create a second catalog row.
        int updateCount = mDatabaseFire.update("catalog", cv, "catid=?", new String[]{downFile});
        if (updateCount == 0) {
            // такой записи ещё нет и обновлять нечего, добавляем её к базе данных!!
            mDatabaseFire.insertWithOnConflict("catalog", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Closed before mTaskFB, which runs asynchronously and does not use this handle.
        mDatabaseAssetFire.close();
        mTaskFB();

    }

    /**
     * Acts only on aliases containing "user", whose first "mycatalog" becomes "user" in the
     * storage name. The metadata lookup checks whether a prepared database file exists. If it
     * does, downU2 downloads it. If the lookup fails, parseTask2 parses the catalog from url
     * instead.
     */
    private void parseTask(String alias, String url) {
        Log.d("myLogs", "parseTask4:" + url);
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        if (alias.contains("user")) {
            String replacePref = alias.replaceFirst("mycatalog", "user");
            String urlFirebase = "catalog" + replacePref + ".db"; // user
            StorageReference downloadRef = storageRef.child("userCatalog/" + urlFirebase);

            // Get metadata properties

            downloadRef.getMetadata().addOnSuccessListener(storageMetadata -> {
                downU2(alias, url);

            }).addOnFailureListener(exception -> {
                // Uh-oh, an error occurred!
                Log.d("LOG_TAG", "getUpdatedTimeMillis error");
                parseTask2(alias, url);

            });
        }


    }

    // Запуск парсинга из файла при помощи модели -
    private void parseTask2(String alias, String url) {
        // Observer fields are [text, progress, max], and both numbers must be integer strings or
        // parseInt throws. Only "Готово" navigates. The internet-problem text opens dialog 1,
        // whose retry goes to mTaskFB rather than back to this parser.
        Log.e(LOG_TAG, "parseTask 2");
        final Observer<String[]> mModelParseUcoinData = updateFromLoader -> {
            Log.e(LOG_TAG, "ucoin ModelFactoryUcoinParse " + updateFromLoader[0]);
            binding.textView10.setText(updateFromLoader[0]);
            binding.progressBar.setProgress(Integer.parseInt(updateFromLoader[1]));
            binding.progressBar.setMax(Integer.parseInt(updateFromLoader[2]));

            if (updateFromLoader[0].equals("Готово")) {
                intent();

            } else if (updateFromLoader[0].equals(getString(R.string.internet_problem))) {
                showDialog(1);
            }

        };
        // get(Class) uses the default key for ModelParseUcoin. A repeat call in this activity, or
        // after it is recreated, returns the existing model, and the new factory arguments are
        // ignored.
        ModelParseUcoin matTests = new ViewModelProvider(this,
                new ModelParseUcoin.ModelFactoryUcoinParse(getApplication(),
                        alias, url, "ucoinDown")).get(ModelParseUcoin.class);

        // Связываем ViewModel с обсёрвером
        matTests.getData().observe(this, mModelParseUcoinData);
    }

    /**
     * Same as parseTask2, but in "ucoinUpd" mode, and it records when the catalog was last
     * checked.
     */
    private void parseTaskUpd(String alias, String url) {
        Log.e(LOG_TAG, "parseTask 2");
        final Observer<String[]> mModelParseUcoinData = updateFromLoader -> {
            Log.e(LOG_TAG, "ucoin ModelParseUcoin " + updateFromLoader[0]);
            binding.textView10.setText(updateFromLoader[0]);
            binding.progressBar.setProgress(Integer.parseInt(updateFromLoader[1]));
            binding.progressBar.setMax(Integer.parseInt(updateFromLoader[2]));

            // Both "Готово" and "Нет данных для обновления" store the time under "lastCheckAdm"
            // plus alias, for example "lastCheckAdmmycatalog7". Only "Готово" then leaves the
            // screen.
            if (updateFromLoader[0].equals("Готово") || updateFromLoader[0].equals("Нет данных для обновления")) {
                // записываем в настройки время обновления
                SharedPreferences.Editor ed = sPref.edit();
                ed.putLong("lastCheckAdm" + alias, new Date().getTime());
                ed.apply();
            }


            if (updateFromLoader[0].equals("Готово")) {
                intent();

            } else if (updateFromLoader[0].equals(getString(R.string.internet_problem))) {
                showDialog(1);
            }

        };
        ModelParseUcoin matTests = new ViewModelProvider(this,
                new ModelParseUcoin.ModelFactoryUcoinParse(getApplication(),
                        alias, url, "ucoinUpd")).get(ModelParseUcoin.class);

        // Связываем ViewModel с обсёрвером
        matTests.getData().observe(this, mModelParseUcoinData);
    }

    /**
     * Each call in this activity instance uses its own key, so later calls, such as the retry
     * from the dialog, get a new model with the given label and url; a recreated activity gets
     * the first model again.
     */
    private void startModel(String label, String url) {
        Log.d("myLogs", "startModel label " + label);
        Log.d("myLogs", "startModel url " + url);

        // Unlike the parse observers, this one matches the internet-problem text with contains, so
        // a message that only includes it also triggers the retry dialog.
        final Observer<String[]> mModelData = updateFromLoader -> {
            binding.textView10.setText(updateFromLoader[0]);

            binding.progressBar.setProgress(Integer.parseInt(updateFromLoader[1]));
            binding.progressBar.setMax(Integer.parseInt(updateFromLoader[2]));


            if (updateFromLoader[0].equals("Возврат")) {
                intent();

            } else if (updateFromLoader[0].equals("Готово")) {

                intent();
            } else if (updateFromLoader[0].contains(getString(R.string.internet_problem))) {
                showDialog(1);


            }
        };

        // Получим модель
        DownloadDatabaseModel matTests = new ViewModelProvider(this,
                new DownloadDatabaseModel.ModelFactoryDownloadDatabase(getApplication(), mDown,
                        url, label)).get("DownloadDatabaseModel" + modelRuns++, DownloadDatabaseModel.class);
        // Связываем ViewModel с обсёрвером
        matTests.getData().observe(this, mModelData);
    }

    /**
     * Opens the next screen but does not finish this activity.
     */
    private void intent() {
        Intent intent;
        // Создаём новый интент
        if (mNav.equals("main") || mNav.equals("u2")) {
            intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            // Флаги для того чтобы вернулись обратно в Мэйн
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else
            intent = new Intent(SplashScreenActivity.this, ListActivity.class);

        // Both "u2" and "u2Upd" contain "u2", so both replace catname with the new-catalog title
        // before it is sent.
        if (mNav.contains("u2")) {

            catname = "Новый каталог";
        }

        // прикручиваем метку родителя
        intent.putExtra("parent", "splesh");
        // И кейс первый
        intent.putExtra("CaseId", "1");
        intent.putExtra("nameseria", catname);
        intent.putExtra("namenominal", "all");
        startActivity(intent);
    }

    /**
     * super is not called, so Back only opens a confirmation. Yes finishes the activity, and No or
     * tapping outside cancels the dialog.
     */
    @Override
    public void onBackPressed() {
        // Cоздаем билдер и передаем контекст
        MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(SplashScreenActivity.this, R.style.Widget_Design_AlertDialog);
        // заголовок
        adb.setTitle(R.string.exit_prog);
        // Устанавливаем кнопку для позитивного ответа (Да)
        adb.setPositiveButton(getString(R.string.yes), (dialog, which) -> back());
        // Устанавливаем кнопку для негативного ответа (Нет) и делаем закрытие диалога
        adb.setNegativeButton(  getString(R.string.no), (dialog, which) -> dialog.cancel());
        // Включаем возможность закрыть наш диалог, нажав за его пределами
        adb.setCancelable(true);
        adb.setOnCancelListener(new CancelCallback());
        // Выводим диалоговое окно на экран
        adb.show();

    }


    /**
     * Mirrors the user's data from the Fire databases into the backup database, then returns its
     * argument so onPostExecute can start the Drive upload. There are four separate transactions,
     * for mycoins, mycoinsprim, coins and catalog. A failure rolls back only the current table,
     * leaves the earlier ones committed, and returns "Ошибка" plus the exception text.
     */
    public class SaveTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            Log.d("myLogs", "SaveTask AsyncTask onPreExecute");
            binding.textView10.setText(R.string.copy);

            // Animates the bar from 0 to 100 over five seconds, decelerating. The animation does
            // not follow the copy's real progress.
            DecelerateInterpolator sDecelerator = new DecelerateInterpolator(2.0f);
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, 100);
            progressAnimator.setInterpolator(sDecelerator);
            progressAnimator.setDuration(5000);
            progressAnimator.start();

        }

        @Override
        public String doInBackground(String... urls) {
            myDatabase.beginTransaction();
            // The table is cleared inside the transaction, so a failed copy restores the old rows
            // instead of leaving it empty.
            myDatabase.delete("mycoins", null, null);
            Cursor cursorm = mDatabaseFire.query("mycoins",
                    null, null, null,
                    null, null, null);
            int rowsCountm = cursorm.getCount();
            try {
                // Columns are copied one by one by name. A source table missing any named column
                // makes getColumnIndexOrThrow throw, which rolls this table back.
                for (int i = 0; i < rowsCountm; i++) {
                    // переходим на позицию
                    cursorm.moveToPosition(i);

                    String mynomer = cursorm.getString(cursorm.getColumnIndexOrThrow("mynomer"));
                    String mynomerID = cursorm.getString(cursorm.getColumnIndexOrThrow("mynomerID"));
                    String mynomerID2 = cursorm.getString(cursorm.getColumnIndexOrThrow("mynomerID2"));
                    String kolvo = cursorm.getString(cursorm.getColumnIndexOrThrow("kolvo"));
                    String yn = cursorm.getString(cursorm.getColumnIndexOrThrow("yn"));
                    String prim1 = cursorm.getString(cursorm.getColumnIndexOrThrow("prim1"));
                    String prim2 = cursorm.getString(cursorm.getColumnIndexOrThrow("prim2"));
                    String prim3 = cursorm.getString(cursorm.getColumnIndexOrThrow("prim3"));
                    String prim4 = cursorm.getString(cursorm.getColumnIndexOrThrow("prim4"));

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

                    // Вставляем данные
                    myDatabase.insert("mycoins", null, cv);

                }
                cursorm.close();
                myDatabase.setTransactionSuccessful();

            } catch (Exception e) {
                return "Ошибка" + e;
            } finally {
                myDatabase.endTransaction();
            }

            myDatabase.beginTransaction();
            myDatabase.delete("mycoinsprim", null, null);
            Cursor cursorp = mDatabaseFire.query("mycoinsprim",
                    null, null, null,
                    null, null, null);
            int rowsCount = cursorp.getCount();
            try {
                for (int i = 0; i < rowsCount; i++) {
                    // переходим на позицию
                    cursorp.moveToPosition(i);

                    String mynomer = cursorp.getString(cursorp.getColumnIndexOrThrow("mynomer"));
                    String mynomerID = cursorp.getString(cursorp.getColumnIndexOrThrow("mynomerID"));
                    String mynomerID2 = cursorp.getString(cursorp.getColumnIndexOrThrow("mynomerID2"));
                    String kolvo = cursorp.getString(cursorp.getColumnIndexOrThrow("kolvo"));
                    String yn = cursorp.getString(cursorp.getColumnIndexOrThrow("yn"));
                    String pr1 = cursorp.getString(cursorp.getColumnIndexOrThrow("prim1"));
                    String pr2 = cursorp.getString(cursorp.getColumnIndexOrThrow("prim2"));
                    String pr3 = cursorp.getString(cursorp.getColumnIndexOrThrow("prim3"));
                    String pr4 = cursorp.getString(cursorp.getColumnIndexOrThrow("prim4"));
                    ContentValues cv = new ContentValues();
                    cv.put("mynomer", mynomer);
                    cv.put("mynomerID", mynomerID);
                    cv.put("mynomerID2", mynomerID2);
                    cv.put("kolvo", kolvo);
                    cv.put("yn", yn);
                    cv.put("prim1", pr1);
                    cv.put("prim2", pr2);
                    cv.put("prim3", pr3);
                    cv.put("prim4", pr4);
                    // Вставляем данные
                    myDatabase.insert("mycoinsprim", null, cv);
                }
                cursorp.close();
                myDatabase.setTransactionSuccessful();

            } catch (Exception e) {
                return "Ошибка" + e;
            } finally {
                myDatabase.endTransaction();
            }

            myDatabase.beginTransaction();
            myDatabase.delete("coins", null, null);
            // Only coins whose ynall starts with "mycatalog" come from the full database. They are
            // converted to CoinsDetail and inserted through CoinsEditHelper.insertCoinFull2 inside
            // the open transaction.
            Cursor cursorFull = mDatabaseFireFull.query("coins",
                    null, "ynall like ?", new String[]{"mycatalog%"},
                    null, null, null);


            List<CoinsDetail> list = CursorToCoins.coinsToList(cursorFull);

            int rowsCountCoin = list.size();
            try {

                for (int i = 0; i < rowsCountCoin; i++) {
                    // переходим на позицию
                    CoinsDetail word = list.get(i);
                    // Вставляем данные
                    CoinsEditHelper.insertCoinFull2(word, myDatabase);

                }
                cursorFull.close();
                myDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                return "Ошибка" + e;
            } finally {
                myDatabase.endTransaction();
            }


            // Only catalog rows whose catid starts with "mycatalog" are replaced in the backup.
            // Other catalog rows there are kept.
            Cursor cursor = mDatabaseFire.query("catalog",
                    null, "catid like ?", new String[]{"mycatalog%"},
                    null, null, null);
            int rowsCountCatalog = cursor.getCount();
            myDatabase.beginTransaction();
            try {
                myDatabase.delete("catalog", "catid like ?", new String[]{"mycatalog%"});
                for (int i = 0; i < rowsCountCatalog; i++) {
                    // переходим на позицию
                    cursor.moveToPosition(i);

                    String catid = cursor.getString(cursor.getColumnIndexOrThrow("catid"));
                    String aid = cursor.getString(cursor.getColumnIndexOrThrow("aid"));
                    String catalog = cursor.getString(cursor.getColumnIndexOrThrow("catalog"));
                    String catalog2 = cursor.getString(cursor.getColumnIndexOrThrow("catalog2"));
                    String visidle = cursor.getString(cursor.getColumnIndexOrThrow("visidle"));
                    String download = cursor.getString(cursor.getColumnIndexOrThrow("download"));
                    String web = cursor.getString(cursor.getColumnIndexOrThrow("web"));
                    String img2 = cursor.getString(cursor.getColumnIndexOrThrow("img2"));
                    String img = cursor.getString(cursor.getColumnIndexOrThrow("img"));

                    ContentValues cv = new ContentValues();
                    cv.put("catid", catid);
                    cv.put("aid", aid);
                    cv.put("catalog", catalog);
                    cv.put("catalog2", catalog2);
                    cv.put("img2", img2);
                    cv.put("img", img);
                    // обновляем по id
                    int updCount = myDatabase.update("catalog", cv, "catid = ?",
                            new String[]{catid});
                    if (updCount == 0) {

                        cv.put("catver", "");
                        cv.put("visidle", visidle);
                        cv.put("download", download);
                        cv.put("web", web);
                        myDatabase.insertWithOnConflict("catalog", null, cv,
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                myDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                return "Ошибка" + e;
            } finally {
                myDatabase.endTransaction();
                cursor.close();
            }

            // On success the argument is returned unchanged, so "saveFileToDrive" selects the
            // upload case.
            return urls[0];
        }

        @Override
        public void onPostExecute(String result) {
            Log.d("myLogs", "SaveTask AsyncTask onPostExecute");
            // The backup handle is closed before the upload, so it must not be used again after
            // this point.
            if (myDatabase != null) {
                myDatabase.close();
            }

            // Any result other than "saveFileToDrive", including an error text, is shown and then
            // the activity finishes.
            switch (result) {
                case "saveFileToDrive":
                    saveFileToDrive();
                    break;
                default:
                    binding.textView10.setText(result);
                    back();
                    break;
            }
        }


    }


    // Диалог
    @Override
    public Dialog onCreateDialog(int id) {
        // The managed dialog for this id is created once and then reused by later showDialog(1)
        // calls.
        if (id == DIALOG_EXIT) {
            // сам диалог
            MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(this, R.style.Widget_Design_AlertDialog);
            adb.setMessage(getString(R.string.catmess));
            adb.setPositiveButton(getString(R.string.explorer), myClickListener);
            adb.setNegativeButton(getString(R.string.no), myClickListener);
            return adb.create();
        }
        return super.onCreateDialog(id);
    }

    // Да - повторяем загрузку, Нет - выходим
    private DialogInterface.OnClickListener myClickListener = (dialog, which) -> {
        // The positive button always retries through mTaskFB, whichever job raised the dialog. The
        // negative button finishes the activity.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                mTaskFB();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                back();
                break;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For Google Drive

        switch (requestCode) {
            // Request code 1 matches requestSignIn. A cancelled sign-in or a missing intent does
            // nothing, so the screen stays open.
            case 1:

                if (resultCode == Activity.RESULT_OK && intent != null) {
                    handleSignInResult(intent);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    // DriveServiceHelper
    private void requestSignIn() {
        // DRIVE_APPDATA limits access to the app's hidden data folder on Drive, and
        // onSignInSucceeded builds its credential with the same scope.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptions);

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.getSignInIntent(), 1);
    }

    /**
     * Handles the {@code result} of a completed sign-in activity initiated from {@link
     * #requestSignIn()}.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(this::onSignInSucceeded)
                .addOnFailureListener(this::onSignInFailed);
    }

    /**
     * Builds a Drive REST client for the signed-in account and wraps it in DriveServiceHelper. It
     * then starts SaveTask with "saveFileToDrive", so the upload begins only after the local copy
     * has committed.
     */
    private void onSignInSucceeded(GoogleSignInAccount googleAccount) {

        // Use the authenticated account to sign in to the Drive service.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(
                        this, Collections.singleton(DriveScopes.DRIVE_APPDATA));
        credential.setSelectedAccount(googleAccount.getAccount());
        Drive googleDriveService =
                new Drive.Builder(
                        AndroidHttp.newCompatibleTransport(),
                        new GsonFactory(),
                        credential)
                        .setApplicationName("Drive API Migration")
                        .build();

        mDriveServiceHelper = new DriveServiceHelper(googleDriveService);

        // Таск
        new SaveTask().execute("saveFileToDrive");
    }

    /**
     * Shows the failure text and finishes at once, so the text is visible only briefly.
     */
    private void onSignInFailed(Exception exception) {
        // рассказываем
        binding.textView10.setText("Unable to sign in.");
        back();
    }

    /**
     * Creates a new file via the Drive REST API.
     */
    private void saveFileToDrive() {
        // A null helper means sign-in never completed, so the help text is shown and the activity
        // finishes.
        if (mDriveServiceHelper != null) {
            mDriveServiceHelper.createFileDataFolder()
                    .addOnSuccessListener(this::onDriveFileSaved)
                    .addOnFailureListener(this::onDriveSaveFailed);
        } else {
            binding.textView10.setText(getString(R.string.schet_help));
            back();
        }
    }

    /**
     * After the upload succeeds, the "gDriveUpdate" flag is cleared and the file listing runs to
     * prune old copies.
     */
    private void onDriveFileSaved(String fileId) {
        binding.textView10.setText(getString(R.string.finish));
        query();
        SharedPreferences.Editor ed = sPref.edit();
        ed.remove("gDriveUpdate");
        ed.apply();
    }

    /**
     * A failed upload sets "gDrive" to false in preferences.
     */
    private void onDriveSaveFailed(Exception exception) {
        // Если мы не смогли поместить файл на гугл диск то запрещаем эту функцию!
        binding.textView10.setText("Couldn't create file.");
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean("gDrive", false);
        ed.apply();
        back();
    }

    /**
     * Queries the Drive REST API for files visible to this app.
     */
    private void query() {
        // With a null helper nothing happens, and the screen stays open.
        if (mDriveServiceHelper != null) {
            mDriveServiceHelper.queryFiles()
                    .addOnSuccessListener(this::onFilesListed)
                    .addOnFailureListener(this::onQueryFilesFailed);
        }

    }

    /**
     * Collects the ids of files named "mycoins.coins". The first pass counts them so the array can
     * be sized, and the second fills it. With 10 or more copies, only the one at index 9 is
     * deleted, so with 12 copies one is removed. intent() runs without waiting for the delete to
     * finish.
     */
    private void onFilesListed(FileList filelist) {
        int mycoins = 0;
        for (File file : filelist.getFiles()) {
            if (file.getName().equals("mycoins.coins")) {
                mycoins++;
            }
        }
        String[] filelist2 = new String[mycoins];
        mycoins = 0;
        for (File file : filelist.getFiles()) {
            if (file.getName().equals("mycoins.coins")) {
                filelist2[mycoins] = file.getId();
                mycoins++;
            }
        }
        // при десяти и более копиях удаляем десятую
        if (!(mycoins == 0)) {
            if (mycoins >= 10) {
                delete(filelist2[9]);
            }
        }

        intent();

    }

    private void onQueryFilesFailed(Exception exception) {
        Log.d("myLogs", "Unable to query files");
        back();

    }

    /**
     * Deletes one Drive file by id. Only a failed delete changes the flow, by finishing the
     * activity.
     */
    private void delete(String fileId) {

        if (mDriveServiceHelper != null) {
            mDriveServiceHelper.deleteFile(fileId)
                    .addOnSuccessListener(this::onDeleteSucceeded)
                    .addOnFailureListener(this::onDeleteFailed);
        }

    }

    private void onDeleteSucceeded(Void result) {

        Log.i(LOG_TAG, "Querying delete addOnSuccessListener ");
    }

    private void onDeleteFailed(Exception exception) {

        Log.i(LOG_TAG, "Querying delete exception ");
        back();
    }

    /**
     * Delivered on the main thread, so the progress bar can be updated directly. message is the
     * progress and message2 the maximum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventProgress event) {

        binding.progressBar.setProgress(event.message);
        binding.progressBar.setMax(event.message2);

    }

    // слушатель
    @Override
    public void onStart() {
        // Paired with the unregister in onStop, so progress events reach this activity only while
        // it is started.
        super.onStart();
        EventBus.getDefault().register(this);
    }


    // выключить слушатель
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
