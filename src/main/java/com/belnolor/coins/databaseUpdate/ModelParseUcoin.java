/*
 * Runs a coin-catalog update in background AsyncTasks and reports progress to observers as
 * three-element string arrays holding a message, a current value and a maximum. getData opens the
 * writable database and preferences and starts loadData once; loadData picks a branch by label:
 * image lookup, update parsing (one URL, or 22 country pages when catalogId is "17-1"), or the
 * default full parse. Successful parses chain into uploadYandex, which PUTs the local mycoins.db
 * file over HTTP. loadData2 then sends the same file to Firebase Storage, and savedate finishes
 * through UploadServerHelper. Every step posts to the one shared LiveData, so observers see
 * whichever array was posted last.
 */
package com.belnolor.coins.databaseUpdate;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.remote.YandexStorageS3;
import com.belnolor.coins.databaseUpdate.parser.ParseUcoinUpd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * The three constructor strings are fixed for the model's lifetime and steer every step, so the
 * model has to be built through ModelFactoryUcoinParse.
 */
public class ModelParseUcoin extends AndroidViewModel {

    private final String LOG_TAG = "myLogs";
    /**
     * Picks branches ("17-1" for the euro pages, containing "user" for the copy step) and forms
     * the uploaded file names in uploadYandex and loadData2.
     */
    private String catalogId;
    private String sUrl;
    private String label;

    public ModelParseUcoin(@NonNull Application application, String catalogIdParam, String sUrlParam, String labelParam) {
        super(application);
        catalogId = catalogIdParam;
        sUrl = sUrlParam;
        label = labelParam;
    }

    /**
     * Written only with postValue, because background threads and main-thread callbacks both post
     * to it.
     */
    private MutableLiveData<String[]> data;
    private SharedPreferences sharedPreferences;
    private SQLiteDatabase mDatabaseFire;
    /**
     * context, sharedPreferences and mDatabaseFire are set in getData and read later inside the
     * tasks, so getData must run before any loading starts.
     */
    private Context context;
    /**
     * Shared by all tasks and overwritten on each post; a later task's state replaces an earlier
     * one for observers.
     */
    private String[] resultSplesh;

    /**
     * Sets the context, database and preferences that every later step relies on, then returns the
     * progress stream.
     */
    public LiveData<String[]> getData() {
        context = getApplication();
        if (mDatabaseFire == null) {
            mDatabaseFire = new MyFireDatabase(context).getWritableDatabase();
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Log.e(LOG_TAG, "parseTask 2");
        // Loading starts only on the first call, while data is still null. Later calls return the
        // same LiveData, and the database is opened only once while preferences are fetched again.
        if (data == null) {
            data = new MutableLiveData<>();
            loadData();
        }
        return data;
    }

    /**
     * Dispatches on label. Both image labels run the same parseImgUrl, which receives label and so
     * can tell them apart. Any label matching no case falls to parseTask. Example: label
     * "ucoinUpd" with catalogId "17-1" runs parseUpdEuroTask. The same label with any other id
     * parses only sUrl.
     */
    public void loadData() {
        switch (label) {
            case "ucoinImgРЕВЕРС":
                parseImgUrl();
                break;
            case "ucoinImgАВЕРС":
                parseImgUrl();
                break;
            case "ucoinUpd":
                if(catalogId.equals("17-1")){
                    parseUpdEuroTask();
                } else {
                    parseUpdTask("aaa0", sUrl);
                }
                break;
            default:
                parseTask();
        }
    }

    /**
     * Posts a 0-of-100 state, then shows whatever text ParseUcoinUpd.parseImgUrl returns as
     * 100-of-100. Nothing is saved or uploaded on this path.
     */
    private void parseImgUrl() {
        Log.e(LOG_TAG, "parseTask 3");
        resultSplesh = new String[]{"Поиск монет", "0", "100"};
        data.postValue(resultSplesh);
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                return ParseUcoinUpd.parseImgUrl(sUrl, label);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                resultSplesh = new String[]{result, "100", "100"};
                data.postValue(resultSplesh);
            }
        }.execute();
    }

    /**
     * Pairs the 22 labels with the 22 URLs by index, so the two arrays must keep the same order
     * and length. The local label array shadows the field, which is not touched here.
     */
    private void parseUpdEuroTask() {
        String[] label =  {"Австрия", "Бельгия", "Ватикан", "Испания", "Италия", "Латвия", "Литва", "Люксембург", "Мальта", "Нидерланды", "Португалия", "Сан-Марино", "Словакия",
                "Словения", "Финляндия", "Франция", "Эстония", "Греция","Андорра", "Ирландия", "Кипр", "Монако"};
        String[] url =  {"https://ru.ucoin.net/table/?country=austria&period=311&type=1", "https://ru.ucoin.net/table/?country=belgium&period=306&type=1",
                "https://ru.ucoin.net/table/?country=vatican_city&period=326&type=1", "https://ru.ucoin.net/table/?country=spain&period=325&type=1",
                "https://ru.ucoin.net/table/?country=italy&period=314&type=1", "https://ru.ucoin.net/table/?country=latvia&period=315&type=1",
                "https://ru.ucoin.net/table/?country=lithuania&period=316&type=1", "https://ru.ucoin.net/table/?country=luxembourg&period=317&type=1",
                "https://ru.ucoin.net/table/?country=malta&period=318&type=1", "https://ru.ucoin.net/table/?country=netherlands&period=320&type=1",
                "https://ru.ucoin.net/table/?country=portugal&period=321&type=1", "https://ru.ucoin.net/table/?country=san_marino&period=322&type=1",
                "https://ru.ucoin.net/table/?country=slovakia&period=323&type=1", "https://ru.ucoin.net/table/?country=slovenia&period=324&type=1",
                "https://ru.ucoin.net/table/?country=finland&period=309&type=1", "https://ru.ucoin.net/table/?country=france&period=310&type=1",
                "https://ru.ucoin.net/table/?country=estonia&period=308&type=1", "https://ru.ucoin.net/table/?country=greece&period=312&type=1",
                "https://ru.ucoin.net/table/?country=andorra&period=305&type=1", "https://ru.ucoin.net/table/?country=ireland&period=313&type=1",
                "https://ru.ucoin.net/table/?country=cyprus&period=307&type=1", "https://ru.ucoin.net/table/?country=monaco&period=319&type=1"};
        // Starts one parseUpdTask per country. Each task posts its own 0 and 100 states, and
        // AsyncTask.execute queues them on the serial executor, so they run one after another.
        for (int i = 0; i < 22; i++) {
            parseUpdTask(label[i], url[i]);
        }
    }

    /**
     * fDOP6 is passed unchanged to the parser along with the page URL and the catalog id.
     */
    private void parseUpdTask(String fDOP6, String pUrl) {
        Log.e(LOG_TAG, "parseUpdTask");
        resultSplesh = new String[]{"Подождите... ", "0", "100"};
        data.postValue(resultSplesh);
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // A null or empty URL skips parsing and returns a message for display instead.
                if (pUrl != null && !pUrl.equals("")) {
                    return ParseUcoinUpd.parseUpdTask(fDOP6, pUrl, catalogId, context);
                } else {
                    return "нет Url каталога";
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Only an exact "Готово" result for a catalog whose id contains "user" goes on to
                // copyUpd and the uploads. Any other result, including every "17-1" euro result,
                // is simply shown at 100 of 100.
                if (result.equals("Готово") && catalogId.contains("user")) {
                    copyUpd();
                } else {
                    resultSplesh = new String[]{result, "100", "100"};
                    data.postValue(resultSplesh);
                }
            }
        }.execute();
    }


    /**
     * Copies the user's coins into the local database and then starts the upload. doInBackground
     * returns "Готово" whenever copyMycoinsToLocalDB returns, so onPostExecute then calls
     * uploadYandex.
     */
    private void copyUpd() {
        Log.e(LOG_TAG, "copyUpd");
        resultSplesh = new String[]{"Подождите... ", "0", "100"};
        data.postValue(resultSplesh);
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                UploadServerHelper.copyMycoinsToLocalDB(catalogId, context);
                return "Готово";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result.equals("Готово")) {
                    uploadYandex();
                } else {
                    resultSplesh = new String[]{result, "100", "100"};
                    data.postValue(resultSplesh);
                }
            }
        }.execute();
    }

    /**
     * Default path: parses sUrl, marks the catalog in preferences and in the catalog table, and
     * uploads when parsing succeeds.
     */
    private void parseTask() {
        Log.e(LOG_TAG, "parseTask 3");
        resultSplesh = new String[]{"Подождите... ", "0", "100"};
        data.postValue(resultSplesh);
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String returnSt;
                returnSt = ParseUcoinUpd.parseUpdTask("aaa0", sUrl, catalogId, context);
                Log.e(LOG_TAG, "returnSt:" + returnSt);
                // These writes run whatever the parse returned. commit() blocks, which is
                // acceptable here because doInBackground runs off the main thread.
                SharedPreferences.Editor spEdit = sharedPreferences.edit();
                spEdit.putBoolean("newSort" + catalogId, true);
                spEdit.commit();
                // The catalog row's column values; prim4 stores the current time in milliseconds
                // as text.
                ContentValues slaveValues = new ContentValues();
                slaveValues.put("catid", catalogId);
                slaveValues.put("img2", "Artem JS");
                slaveValues.put("prim2", "6");
                slaveValues.put("img", "0");
                slaveValues.put("prim", "0");
                slaveValues.put("catver", "");
                slaveValues.put("visidle", "1");
                slaveValues.put("download", "1");
                slaveValues.put("web", "0");
                slaveValues.put("prim3", "0");
                slaveValues.put("prim4", new Date().getTime() + "");
                // Updates first and inserts only when no row has this catid, so repeated runs keep
                // a single row per catalog. CONFLICT_REPLACE replaces any row that clashes on a
                // unique constraint.
                if (mDatabaseFire.update("catalog", slaveValues, "catid=?", new String[]{catalogId}) == 0)
                    mDatabaseFire.insertWithOnConflict("catalog", null, slaveValues, SQLiteDatabase.CONFLICT_REPLACE);
                return returnSt;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d(LOG_TAG, "result:" + result);
                // Uses contains, unlike the exact match in parseUpdTask, so any result that
                // includes "Готово" starts the upload. Every other result is replaced by one fixed
                // message.
                if (result.contains("Готово")) {
                    Log.d(LOG_TAG, "if else:" + result);
                    uploadYandex();
                } else {
                    Log.d(LOG_TAG, "result else:" + result);
                    resultSplesh = new String[]{"Не найдено. Попробуйте позже", "100", "100"};
                    data.postValue(resultSplesh);
                }
            }
        }.execute();
    }

    /**
     * Called only after the Firebase upload succeeds; it ends the run through UploadServerHelper
     * without posting a state of its own.
     */
    private void savedate() {
        UploadServerHelper.deleteEdited(null, catalogId, context);
        UploadServerHelper.endUpload(catalogId, context);
    }

    //сохранение базы данных (файл .db) на сервере.
    private void uploadYandex() {
        // Chooses the remote name and folder. Example: catalogId "17-1" gives "coins17-1.db" in
        // "coins/db". "mycatalog7user" contains "user", and its first "mycatalog" becomes "user",
        // giving "cataloguser7user.db" in "coins/userCatalog".
        String fContactName2 = "coins" + catalogId + ".db";
        String parentPath = "coins/db";
        if (catalogId.contains("user")) {
            fContactName2 = "catalog" + catalogId.replaceFirst("mycatalog", "user") + ".db";
            parentPath = "coins/userCatalog";
        }
        // The target URL is built on the calling thread before the task starts, from the file
        // name, the two key strings and the folder.
        URL sasUrl = YandexStorageS3.generateRUL(fContactName2, "YOUR_ACCESS_KEY_ID", "YOUR_SECRET_ACCESS_KEY", parentPath);
        Log.d("upload ", "upload 1 " + sasUrl);
        // Always sends the whole mycoins.db file, not a per-catalog file, so it carries whatever
        // the parse steps wrote there.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                FileInputStream fileInputStream = null;
                HttpURLConnection connection = null;
                try {
                    // Путь к базе данных SQLite
                    String pathToDatabase = "/data/data/com.belnolor.coins/databases/mycoins.db";
                    // Создаем экземпляр FileInputStream для чтения данных из базы данных SQLite
                    fileInputStream = new FileInputStream(pathToDatabase);
                    // Создаем экземпляр ByteArrayOutputStream для записи данных в байтовый массив
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Reads the file in 1024-byte chunks into memory. read returns -1 at end of
                    // file, and the bytes are sent as one PUT body.
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Читаем данные из базы данных SQLite и записываем их в ByteArrayOutputStream
                    while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, bytesRead);
                    }
                    // Получаем файл базы данных в виде байтового массива
                    byte[] fileBytes = byteArrayOutputStream.toByteArray();
                    // Отправляем PUT-запрос на сервер
                    connection = (HttpURLConnection) sasUrl.openConnection();
                    // Needed so that getOutputStream can carry the request body.
                    connection.setDoOutput(true);
                    connection.setRequestMethod("PUT");
                    // Устанавливаем заголовок Content-Type для PUT-запроса
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    // Записываем байтовый массив в поток вывода соединения
                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                    outputStream.write(fileBytes);
                    outputStream.flush();
                    outputStream.close();
                    // Reading the response code completes the request. Both the code and the
                    // message are logged and used in the error text.
                    int responseCode = connection.getResponseCode();
                    Log.e("upload ", "TAG " + connection.getResponseMessage());
                    // Continues only when the code is 200 and the message is "OK". Example: a 403
                    // posts "Ошибка Y. 403" followed by the server message, and loadData2 is never
                    // reached.
                    if (responseCode == 200) {
                        if (connection.getResponseMessage().equals("OK")) {
                            String[] savedState = new String[]{"Сохранение Каталога (F)", "100", "100"};
                            data.postValue(savedState);
                            // The Firebase upload starts from this background thread and only
                            // after the HTTP upload has succeeded.
                            loadData2();
                        } else {
                            Log.e("upload 2 ", "TAG " + responseCode + " " + connection.getResponseMessage());
                            String st = "Ошибка Y. " + responseCode + " " + connection.getResponseMessage();
                            String[] errorState = new String[]{st, "100", "100"};
                            data.postValue(errorState);
                        }
                    } else {
                        Log.e("upload 2 ", "TAG " + responseCode + " " + connection.getResponseMessage());
                        String st = "Ошибка Y. " + responseCode + " " + connection.getResponseMessage();
                        String[] errorState = new String[]{st, "100", "100"};
                        data.postValue(errorState);
                    }
                } catch (Exception e) {
                    // Any failure in reading, connecting or writing ends here with a generic error
                    // state.
                    Log.e("upload 3", "TAG " + e.getMessage());
                    e.printStackTrace();
                    String[] errorState = new String[]{"Ошибка Y. e", "100", "100"};
                    data.postValue(errorState);
                } finally {
                    // Runs on both the success and the failure path, closing the file and dropping
                    // the connection.
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Uploads mycoins.db to Firebase Storage under the same naming scheme as uploadYandex, without
     * the "coins/" prefix. Example: "17-1" gives "db/coins17-1.db".
     */
    private void loadData2() {
        Log.e("LOG_TAG", "mSeria_FB " + catalogId);
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        String st = "db/coins" + catalogId + ".db";
        if (catalogId.contains("user")) {
            st = "userCatalog/catalog" + catalogId.replaceFirst("mycatalog", "user") + ".db";
        }
        Uri file = Uri.fromFile(new File("/data/data/com.belnolor.coins/databases/" + "mycoins.db"));
        if (file != null) {
            StorageReference ref = storageRef.child(st);
            // On success this calls savedate; on failure it posts "Ošибка F" as the final state;
            // the progress listener does nothing.
            ref.putFile(file)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            savedate();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            // The local array shadows the resultSplesh field, which keeps its last
                            // value.
                            String[] resultSplesh = {"Ошибка F", "100", "100"};
                            data.postValue(resultSplesh);
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        }
                    });
        }
    }

    /**
     * Needed because the model's constructor takes three strings besides the Application, which
     * the default factory cannot supply.
     */
    public static class ModelFactoryUcoinParse extends ViewModelProvider.NewInstanceFactory {

        private final Application mApplication;
        private final String catalogId;
        private final String sUrl;
        private final String label;

        public ModelFactoryUcoinParse(Application mApplication, String catalogId, String sUrl, String label) {
            this.mApplication = mApplication;
            this.catalogId = catalogId;
            this.sUrl = sUrl;
            this.label = label;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Builds only ModelParseUcoin and passes the stored arguments through; any other
            // requested class gets null.
            if (modelClass == ModelParseUcoin.class) {
                return (T) new ModelParseUcoin(mApplication, catalogId, sUrl, label);
            }
            return null;
        }
    }
}
