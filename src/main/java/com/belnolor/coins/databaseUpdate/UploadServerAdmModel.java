/*
 * Runs the admin upload of one coin catalog and reports each stage as a one-element status array
 * through LiveData. getData opens the three SQLite databases, the preferences and the Firebase
 * root, then starts one of two paths: uploadAlbum when the catalog id contains "tag", otherwise
 * Download. Download fetches the catalog database file from cloud storage, then readNewCoins
 * collects the rows flagged "new" or "edited" and addCoinsToServer posts them. On success,
 * addCoinsToLocalDB merges them into the downloaded database and publishes the catalog and coin
 * entries to Firebase Realtime Database and Firestore. Reverse photos, then obverse photos, are
 * uploaded one coin at a time, and savedate finally clears the flags and records the server's
 * update time. Each stage starts the next from its own completion callback, so the stages run
 * strictly in sequence and share the database handles and catalogName set earlier in the chain.
 */
package com.belnolor.coins.databaseUpdate;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.DownloadCoinsDatabase;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.local.MyFireDatabaseFull;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.data.models.FireCatalog;
import com.belnolor.coins.data.models.FireCoins;
import com.belnolor.coins.data.remote.FileUploader;
import com.belnolor.coins.data.remote.HttpPostJsonCatalog;
import com.belnolor.coins.data.remote.HttpPostJsonCoins;
import com.belnolor.coins.data.remote.YandexStorageS3;
import com.belnolor.coins.features.chat.data.ChatMessage;
import com.belnolor.coins.features.chat.ChatMessageArgh;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadServerAdmModel extends AndroidViewModel {
    private final String catalogId;
    /**
     * Status channel for the observer; created on the first getData call and written with
     * postValue from both background threads and network callbacks.
     */
    private MutableLiveData<String[]> data;
    private SharedPreferences sharedPref;
    private Context context;
    /**
     * Opened in getData and used by every later stage: mDatabaseFire holds the catalog rows and is
     * cleared in savedate, mDatabaseFireFull supplies the flagged coins, and downloadDatabase
     * wraps the downloaded catalog file and is closed once addCoinsToLocalDB finishes.
     */
    private SQLiteDatabase mDatabaseFire, mDatabaseFireFull, downloadDatabase;
    /**
     * Read from the local catalog table in addCoinsToLocalDB before addCoinsToFB runs, because
     * addCoinsToFB chooses its series key format from this name.
     */
    private String catalogName;
    private DatabaseReference mDatabaseReference;
    /**
     * Storage key read from Firebase in getYandexUrl and handed to uploadToYandex for signing the
     * upload URL.
     */
    private String keyY;

    /**
     * Only catalogId is kept; preferences, context, databases and the Firebase reference are
     * filled in by getData, so none of the private stages may run before getData has been called.
     */
    public UploadServerAdmModel(Application application, String mCatalogName, String userName, String userUidF, String mCatalogId) {
        super(application);
        catalogId =  mCatalogId;

    }

    /**
     * First stage of the non-album path: replaces the local download file with the catalog's
     * database from cloud storage and, only if that succeeds, moves on to readNewCoins.
     */
    private void Download() {
        data.postValue(new String[]{"Скачивание БД"});
        // The first execute argument is the file URL, built from the catalog id, so catalog 7 is
        // fetched from ".../coins/db/coins7.db".
        new AsyncTask<String, Integer, String>(){
            // Partial wake lock held from onPreExecute until onPostExecute so the CPU keeps
            // running while the file streams in with the screen off.
            private PowerManager.WakeLock mWakeLock;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                PowerManager pm = (PowerManager)getApplication().getSystemService(Context.POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        getClass().getName());
                mWakeLock.acquire();
            }

            @Override
            protected String doInBackground(String... sUrl) {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    // Any exception from here on is turned into its string and returned, so the
                    // caller sees a non-null result as the error text.
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // Non-200 answers stop before the local file is opened, so an error page never
                    // overwrites the existing database file.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK){

                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }

                    // getContentLength returns -1 when the server sends no length; the guard below
                    // then skips the percentage so it never divides by a non-positive value.
                    int fileLength = connection.getContentLength();

                    input = connection.getInputStream();
                    // The same file that uploadToYandex later reads and sends back to storage.
                    String destinationFilePath = Environment. getDataDirectory().toString() + "/data/com.belnolor.coins/databases/coinsdownload.db";
                    output = new FileOutputStream(destinationFilePath);

                    byte[] data = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // Checked on every 4096-byte chunk so a cancelled task stops reading
                        // promptly and returns null without further writes.
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        // Percentage from bytes so far: 2048 of 8192 bytes gives 25.
                        if (fileLength > 0)
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    return e.toString();
                } finally {
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
                // null means success; onPostExecute relies on this to tell success from failure.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Released before any branching so both the error and the success outcome free the
                // lock.
                mWakeLock.release();
                if (result != null)
                {
                    data.postValue(new String[]{"Ошибка Скачивания БД " + result});
                }
                else
                {
                    data.postValue(new String[]{"Запись данных в БД "});
                    // Starts the next stage only after the file is complete on disk.
                    readNewCoins();
                }
            }
        }.execute("https://storage.yandexcloud.net/coins/db/coins"+ catalogId + ".db", catalogId);


    }

    /**
     * Publishes each coin to Firebase in several shapes: the full record under FireCoins and in
     * Firestore, plus grouping entries by series, by face value (god) and by group (md), and a
     * per-coin exchange entry. Runs on its own background task and returns the count, which
     * nothing reads.
     */
    private void addCoinsToFB(List<FireCoins> listFireCoins){

        new AsyncTask<Void, Void, String[]>() {

            @Override
            protected String[] doInBackground(Void... voids) {

                DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
                FirebaseFirestore db = FirebaseFirestore.getInstance();

                for (int i = 0; i < listFireCoins.size(); i++) {

                    FireCoins fireCoins = listFireCoins.get(i);

                    /**формируем ключи*/
                    String md = "0";
                    // The group key falls back to "0" when dopinfo6 is null or empty; "0" also
                    // means the group-level entry below is skipped.
                    if (fireCoins.getDopinfo6() != null && !fireCoins.getDopinfo6().equals(""))
                        md = fireCoins.getDopinfo6();

                    // Full record, keyed by catalog id then coin id; Firestore below gets the same
                    // object at catalog/{ynall}/coins/{nomerID}.
                    mDatabase.child("FireCoins").child(fireCoins.getYnall()).child(fireCoins.getNomerID()).setValue(fireCoins);
                    /*создаем коллекцию на сервере*/
                    db.collection("catalog").document(fireCoins.getYnall()).collection("coins")
                            .document(fireCoins.getNomerID()).set(fireCoins)
                            .addOnSuccessListener(aVoid -> {})
                            .addOnFailureListener(e -> Log.w("TAG", "Error writing document", e));
                    String key = "0";
                    // Catalogs whose name contains this substring key their series entries by the
                    // series text itself, with dots turned into spaces because Firebase keys may
                    // not contain ".".
                    if (catalogName.contains("ные")) {
                        String sealset = fireCoins.getSeriyagrup();
                        key = sealset.replace(".", " ");
                    } else {
                        // Other catalogs build a numeric key from the first four characters of
                        // nomer and of the series text's hash string; both must be at least four
                        // characters and parse as integers, or parseInt or getChars throws.
                        char[] hou = new char[4];
                        fireCoins.getNomer().getChars(0, 4, hou, 0);
                        String seal = new String(hou);
                        ("" + fireCoins.getSeriyagrup().hashCode()).getChars(0, 4, hou, 0);
                        String year = new String(hou);
                        // Example: nomer "5111-01" gives 5111 and a hash string "-123456" gives
                        // "-123", so the key is 5111 * -10000 + (-123) = -51110123; the negation
                        // makes larger numbers sort first.
                        key = "" + (Integer.parseInt(seal) * -10000 + Integer.parseInt(year));
                    }
                    ChatMessageArgh chatMessage1 = new ChatMessageArgh("", fireCoins.getSeriyagrup(), "", "", "", fireCoins.getImg(), 0);
                    mDatabase.child("FireCoins").child("group").child(fireCoins.getYnall()).child(md.replace(".", " ")).child("seria").child(key).setValue(chatMessage1);

                    key = fireCoins.getGod();
                    try {
                        // Numeric god values are negated so bigger values come first in key order,
                        // for example "150" becomes "-150"; a non-numeric value fails parseInt and
                        // is kept as-is.
                        key = "" + Integer.parseInt(fireCoins.getGod()) * -1;
                    }catch (Exception e){

                    }
                    ChatMessageArgh chatMessage2 = new ChatMessageArgh("", fireCoins.getGod(), "", "", "", fireCoins.getImg(), 0);
                    mDatabase.child("FireCoins").child("group").child(fireCoins.getYnall()).child(md.replace(".", " ")).child("god").child(key).setValue(chatMessage2);

                    // The group-level entry is only written for coins that carry a real dopinfo6
                    // group.
                    if (!md.equals("0")) {
                        ChatMessageArgh chatMessage3 = new ChatMessageArgh("", md, "", "", "", fireCoins.getImg(), 0);
                        mDatabase.child("FireCoins").child("group").child(fireCoins.getYnall()).child("group").child(md.replace(".", " ")).setValue(chatMessage3);
                    }
                    char[] hou = new char[4];
                    ("" + fireCoins.getNomerID().hashCode()).getChars(0, 4, hou, 0);
                    String seal = new String(hou);
                    // Coin key: cointsID * -10000 plus the first four characters of the nomerID
                    // hash string, so cointsID "12" with hash "4567..." gives -120000 + 4567 =
                    // -115433.
                    key = "" + (Integer.parseInt(fireCoins.getCointsID()) * -10000 + Integer.parseInt(seal));

                    ChatMessageExchange chatMessage = new ChatMessageExchange(fireCoins.getSeriyagrup(),  fireCoins.getGod(),fireCoins.getMd(), fireCoins.getCointsID(), fireCoins.getName(), fireCoins.getNomerID(), fireCoins.getImg(), fireCoins.getNominal(), fireCoins.getYnall(), 0L, fireCoins.getUptime());

                    mDatabase.child("FireCoins").child("group").child(fireCoins.getYnall()).child(md.replace(".", " ")).child("coin").child(key).setValue(chatMessage);
                }

                return new String[]{""+listFireCoins.size()};
            }

            @Override
            protected void onPostExecute(String... s) {
            }
        }.execute();

    }

    /**
     * Merges the uploaded coins into the downloaded catalog database inside one transaction,
     * announces newly inserted coins, publishes the catalog record to Firebase, Firestore and the
     * REST server, and starts addCoinsToFB. onServer selects which upload chain follows;
     * addCoinsToServer passes true.
     */
    private void addCoinsToLocalDB(List<FireCoins> listFireCoins, boolean onServer) {
        data.postValue(new String[]{"Обновление каталога"});

        new AsyncTask<Void, Void, String[]>() {

            @Override
            protected String[] doInBackground(Void... voids) {
                // b becomes true when the downloaded coins table lacks a dopinfo6 column; each row
                // then gets a "dopinfo6no" value in place of "dopinfo6".
                boolean b = false;
                Cursor mCursor = downloadDatabase.query("coins", null, null, null, null, null, null);
                mCursor.moveToFirst();
                if (mCursor.getColumnIndex("dopinfo6") == -1) {
                    b = true;
                }
                mCursor.close();

                /* считываем информацию по каталог*/
                mCursor = mDatabaseFire.query("catalog", null,
                        "catid = ?", new String[]{catalogId},
                        null, null, null);
                mCursor.moveToFirst();
                // Assumes the catalog row for catalogId exists; an empty cursor makes getString
                // throw here, outside the try, which ends the background task with an exception.
                catalogName =  mCursor.getString(mCursor.getColumnIndexOrThrow("catalog"));

                // Every update and insert below is committed only if the loop and the publishing
                // steps finish; any exception returns null and endTransaction rolls the rows back.
                downloadDatabase.beginTransaction();
                try {

                    for (int i = 0; i < listFireCoins.size(); i++) {

                        FireCoins fireCoins = listFireCoins.get(i);

                        ContentValues cv = new ContentValues();
                        cv.put("cointsID", fireCoins.getCointsID());
                        cv.put("nomerID", fireCoins.getNomerID());
                        cv.put("nomer", fireCoins.getNomer());
                        cv.put("name", fireCoins.getName());
                        cv.put("seriyagrup", fireCoins.getSeriyagrup());
                        cv.put("seriya", fireCoins.getSeriya());
                        cv.put("ynall", fireCoins.getYnall());
                        cv.put("img", fireCoins.getImg());
                        cv.put("god", fireCoins.getGod());
                        cv.put("poisk", "");
                        cv.put("namecbr", fireCoins.getNamecbr());
                        cv.put("data", fireCoins.getData());
                        cv.put("nominal", fireCoins.getNominal());
                        cv.put("kachectvo", fireCoins.getKachectvo());
                        cv.put("metal", fireCoins.getMetal());
                        cv.put("massa", fireCoins.getMassa());
                        cv.put("himmassa", fireCoins.getHimmassa());
                        cv.put("diametr", fireCoins.getDiametr());
                        cv.put("tolchina", fireCoins.getTolchina());
                        cv.put("tirazh", fireCoins.getTirazh());
                        cv.put("seriyacbr", fireCoins.getSeriyacbr());
                        cv.put("avers", fireCoins.getAvers());
                        cv.put("revers", fireCoins.getRevers());
                        cv.put("dopinfo", fireCoins.getDopinfo());
                        cv.put("dopinfo1", fireCoins.getDopinfo1());
                        cv.put("dopinfo2", fireCoins.getDopinfo2());
                        cv.put("dopinfo3", fireCoins.getDopinfo3());
                        cv.put("md", fireCoins.getMd());
                        cv.put("dopinfo4", fireCoins.getDopinfo4());
                        cv.put("partner1", fireCoins.getPartner1());
                        cv.put("uptime", fireCoins.getUptime());

                        // The cursor for the column check was opened on the downloaded table, so b
                        // reflects that file's schema, not the source database.
                        if (b) {
                            cv.put("dopinfo6no", "");
                        } else {
                            cv.put("dopinfo6", fireCoins.getDopinfo6());
                        }

                        // Rows are matched by nomerID; an existing coin is overwritten in place
                        // and counted, so only coins absent from the downloaded file reach the
                        // insert branch.
                        int ii = downloadDatabase.update("coins", cv, "nomerID=?", new String[]{fireCoins.getNomerID()});
                        // если он ранее отсутствовал, то будет добавлен
                        if (ii == 0) {
                            // Only inserted coins are announced as new; edited coins that already
                            // existed produce no announcement.
                            downloadDatabase.insertWithOnConflict("coins", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                            long key = (new Date()).getTime();
                            ChatMessageExchange chatMessage = new ChatMessageExchange(catalogName, fireCoins.getGod(), "", "", fireCoins.getName(), fireCoins.getNomerID(), fireCoins.getImg(), fireCoins.getNominal(), fireCoins.getYnall(), 0L, key);
                            // The key is 10000000000000 minus the current time in milliseconds, so
                            // later coins get smaller keys of the same length and sort ahead of
                            // earlier ones; deleteFireNew relies on this to keep the newest
                            // entries.
                            mDatabaseReference.child("FireCoins").child("group").child("tagNewCoins").child("0").child("coin").child(""+(10000000000000L - key)).setValue(chatMessage);
                            // Stamps the new-coins tag with the same time so readers can tell the
                            // list has changed.
                            mDatabaseReference.child("FireCatalog").child("tagmycoins").child("tagNewCoins").child("uptime").setValue(key);
                        }
                    }
                    /*записываем каталог на сервер*/

                    FirebaseFirestore db = FirebaseFirestore.getInstance();

                    // Reuses the catalog cursor opened before the transaction, still on its first
                    // row; it is closed in the finally block.
                    String catId = mCursor.getString(mCursor.getColumnIndexOrThrow("catid"));
                    String autor = mCursor.getString(mCursor.getColumnIndexOrThrow("aid"));
                    String catalog = mCursor.getString(mCursor.getColumnIndexOrThrow("catalog"));
                    String catalog2 = mCursor.getString(mCursor.getColumnIndexOrThrow("catalog2"));
                    String img2 = mCursor.getString(mCursor.getColumnIndexOrThrow("img2"));
                    String img = mCursor.getString(mCursor.getColumnIndexOrThrow("img"));
                    String prim2 = mCursor.getString(mCursor.getColumnIndexOrThrow("prim2"));
                    String prim3 = mCursor.getString(mCursor.getColumnIndexOrThrow("url"));
                    Long prim4 = mCursor.getLong(mCursor.getColumnIndexOrThrow("prim4"));
                    long key = (new Date()).getTime();

                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
                    // The record's update field is the current time, not the value the server
                    // later returns; savedate stores the server's value.
                    FireCatalog fireCatalog = new FireCatalog(autor, catId, catalog, catalog2, img, img2, "0", "2", "0", "", "", prim2, key);
                    mDatabase.child("FireCatalog").child("mycoins").child(catId).setValue(fireCatalog);
                    /*создаем коллекцию на сервере*/
                    db.collection("catalog").document(catId)
                            .set(fireCatalog)
                            .addOnSuccessListener(aVoid -> Log.d("TAG", "DocumentSnapshot successfully written!"))
                            .addOnFailureListener(e -> Log.w("TAG", "Error writing document", e));

                    /*
                     * отправка каталога  на сервер в базу данных
                     * */
                    HttpPostJsonCatalog httpPostJsonCatalog = new HttpPostJsonCatalog();
                    // The catalog is tagged "mycoins" plus the language suffix from preferences,
                    // matching the name savedate queries with.
                    Catalog catalogS = new Catalog(catId, autor, catalog, catalog2, img, "0", "2", "0", "", img2, "", prim2, "", key+""
                            , prim3, 0, prim4+"", "mycoins"+sharedPref.getString("lang_catalog", context.getString(R.string.camera_not_available)));

                    // Sent asynchronously; its success only posts a status line, and the
                    // transaction does not wait for it.
                    httpPostJsonCatalog.sendCatalog(catalogS, new HttpPostJsonCatalog.UploadCallback() {
                        @Override
                        public void onFailure(String error) {
                            Log.v("LOG_TAG", "error " + error);
                        }

                        @Override
                        public void onSuccess(String response, List<Catalog> listCatalog) {
                            data.postValue(new String[]{"Обновлен каталог"});
                            Log.v("LOG_TAG", "onSuccess sendCatalog " + response);
                        }
                    });


                    // Runs as a separate task; its Firebase writes do not depend on whether this
                    // transaction commits.
                    addCoinsToFB(listFireCoins);
                    downloadDatabase.setTransactionSuccessful();
                    return new String[]{""+listFireCoins.size()};
                } catch (Exception e) {
                    // Any failure, including a bad column or a Firebase call throwing, is reported
                    // to onPostExecute as null.
                    return null;
                } finally {
                    mCursor.close();
                    // Ends the transaction on every path; without setTransactionSuccessful having
                    // run, the merged rows are discarded.
                    downloadDatabase.endTransaction();
                }
            }

            @Override
            protected void onPostExecute(String... s) {
                if (s!=null) {
                    // The downloaded database is closed on both outcomes, so later stages must not
                    // use downloadDatabase again.
                    downloadDatabase.close();
                    // An empty list still reaches this point after a successful server post; it
                    // stops the chain here with a status line and no photo uploads.
                    if (listFireCoins.size() == 0){
                        String[] s1 = {"Нет даннных для обновления"};
                        data.postValue(s1);
                    }else {
                        // With onServer true the photo chain starts at the first coin; the other
                        // branch sends coins one by one and uploads the database file before its
                        // photos.
                        if (onServer){
                            uploadFileRevers(listFireCoins, 0, listFireCoins.size());
                        }
                        else
                        {
                            addCoinsToServerByOne(listFireCoins);
                            getYandexUrl(listFireCoins);

                        }
                    }
                }
                else {
                    downloadDatabase.close();
                    String[] s1 = {"Ошибка myDatabase"};
                    data.postValue(s1);
                }
            }
        }.execute();

        // Runs immediately, alongside the background task, not after it; it trims the new-coins
        // list as it stands at that moment.
        deleteFireNew();
    }

    /**
     * Posts the whole list in one request; only success continues to addCoinsToLocalDB, while
     * failure is printed and ends the chain without a status update.
     */
    private void addCoinsToServer(List<FireCoins> listFireCoins){
        data.postValue(new String[]{"Отправка монет в БД"});
        HttpPostJsonCoins httpPostJsonCoins = new HttpPostJsonCoins();
        httpPostJsonCoins.sendCoinsList(listFireCoins, new HttpPostJsonCoins.UploadCallback() {
            @Override
            public void onFailure(String error) {
                System.out.println(error);
            }

            @Override
            public void onSuccess(String response, List<CoinsDetail> listCoins) {
                Log.v("LOG_TAG", "onSuccess " + response);
                System.out.println(response);
                addCoinsToLocalDB(listFireCoins, true);
            }
        });
    }

    /**
     * Sends each coin in its own request, all started at once; results are only logged and nothing
     * waits for them.
     */
    private void addCoinsToServerByOne(List<FireCoins> listFireCoins){
        for (int i = 0; i < listFireCoins.size(); i++) {
            FireCoins coins = listFireCoins.get(i);
            HttpPostJsonCoins httpPostJsonCoins = new HttpPostJsonCoins();
            httpPostJsonCoins.sendCoins(coins, new HttpPostJsonCoins.UploadCallback() {
                @Override
                public void onFailure(String error) {
                    System.out.println(error);
                }

                @Override
                public void onSuccess(String response, List<CoinsDetail> listCoins) {
                    Log.v("LOG_TAG", "onSuccess " + response);
                    System.out.println(response);
                }
            });
        }
    }

    /**
     * Keeps the new-coins list to 20 entries. The transaction returns the data unchanged, so its
     * only effect is a fresh snapshot of the list in onComplete.
     */
    private void deleteFireNew() {
        DatabaseReference mLastCoinsUpdate = mDatabaseReference.child("FireCoins").child("group").child("tagNewCoins").child("0").child("coin");
        mLastCoinsUpdate.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                if (dataSnapshot == null) return;
                long childrenCount = dataSnapshot.getChildrenCount();
                // For 25 children the loop below removes the 21st to 25th in snapshot key order,
                // which under the inverted-time keys are the oldest five.
                if (childrenCount!=0 && childrenCount> 20) {
                    Log.e("LOG_TAG", "childrenCount > 20");
                    int k =0;
                    for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                       k++;
                       if (k>20)
                       mDatabaseReference.child("FireCoins").child("group").child("tagNewCoins").child("0").child("coin").child(postSnapshot.getKey()).removeValue();
                    }
                }
            }
        });
    }

    /**
     * Reads the storage key from a fixed node once and hands it to uploadToYandex; a missing value
     * or a cancelled read posts an error naming the user id from preferences and the catalog id,
     * and stops the chain.
     */
    private void getYandexUrl(List<FireCoins> listFireCoins) {

        String catid = catalogId;
        String catName = sharedPref.getString("mUid", "0");
        DatabaseReference mRefUrl = FirebaseDatabase.getInstance().getReference().child("posts").child("zXYvPn3fZGVAw1bXQnb2Sp4gKwB3").child("YC");
        mRefUrl.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue()!= null) {
                    String[] s = {"Отправка БД в Y"};
                    data.postValue(s);
                    // Stored in keyY and also passed directly, so the upload does not depend on
                    // the field.
                    keyY = "" + dataSnapshot.getValue();
                    uploadToYandex(keyY, listFireCoins);
                } else {
                    String[] s = {"Ошибка. Нет адреса БД("+ catName +"/"+ catid + ")"};
                    data.postValue(s);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("LOG_TAG", "onCancelled");
                String[] s = {"Ошибка. Не получен адрес БД ("+ catName +"/"+ catid + ")"};
                data.postValue(s);
            }
        });
    }

    /**
     * Records the server's update time in two places: a global last-update value and the catalog's
     * own uptime node.
     */
    private void lastCoinUpdate(long key) {
        DatabaseReference mDatabaseReference = FirebaseDatabase.getInstance().getReference();
        mDatabaseReference.child("FireCoins").child("pref").child("lastCoinUpdate").setValue(key);
        mDatabaseReference.child("FireCoins").child("mycoins").child(catalogId).child("uptime").setValue(key);
    }

    /**
     * Collects the coins of this catalog flagged "new" or "edited" in the full local database and
     * passes them to addCoinsToServer. savedate later clears these flags, so a completed run does
     * not resend the same coins.
     */
    private void readNewCoins() {

    new AsyncTask<Void, Void, List<FireCoins>>() {

        @Override
        protected List<FireCoins> doInBackground(Void... voids) {
            String uptime = sharedPref.getString("uptime"+ catalogId, "no");
            // The ynall filter matches the catalog id, so only this catalog's flagged rows are
            // read.
            Cursor mCursor = mDatabaseFireFull.query("coins", null,
                    "ynall= ? AND (dopinfo10= ? OR dopinfo10= ?)" , new String[]{catalogId, "new", "edited"},
                        null, null, null);

                int coinsCount = mCursor.getCount();
                List<FireCoins> listFireCoins = new ArrayList<>();
                for (int i = 0; i<coinsCount; i++) {
                    mCursor.moveToPosition(i);
                    String cointsID = mCursor.getString(mCursor.getColumnIndexOrThrow("cointsID"));
                    Log.d("LOG_TAG", "cointsID "+cointsID);
                    String nomerID = mCursor.getString(mCursor.getColumnIndexOrThrow("nomerID"));
                    String nomer = mCursor.getString(mCursor.getColumnIndexOrThrow("nomer"));
                    String name = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
                    String seriyagrup = mCursor.getString(mCursor.getColumnIndexOrThrow("seriyagrup"));
                    String seriya = mCursor.getString(mCursor.getColumnIndexOrThrow("seriya"));
                    // ynall comes from catalogId, not the row, though the query already restricts
                    // rows to that value.
                    String ynall = catalogId;
                    String img = mCursor.getString(mCursor.getColumnIndexOrThrow("img"));
                    String god = mCursor.getString(mCursor.getColumnIndexOrThrow("god"));
                    String namecbr = mCursor.getString(mCursor.getColumnIndexOrThrow("namecbr"));
                    String data = mCursor.getString(mCursor.getColumnIndexOrThrow("data"));
                    String nominal = mCursor.getString(mCursor.getColumnIndexOrThrow("nominal"));
                    String kachectvo = mCursor.getString(mCursor.getColumnIndexOrThrow("kachectvo"));
                    String metal = mCursor.getString(mCursor.getColumnIndexOrThrow("metal"));
                    String massa = mCursor.getString(mCursor.getColumnIndexOrThrow("massa"));
                    String himmassa = mCursor.getString(mCursor.getColumnIndexOrThrow("himmassa"));
                    String diametr = mCursor.getString(mCursor.getColumnIndexOrThrow("diametr"));
                    String tolchina = mCursor.getString(mCursor.getColumnIndexOrThrow("tolchina"));
                    String tirazh = mCursor.getString(mCursor.getColumnIndexOrThrow("tirazh"));
                    String seriyacbr = mCursor.getString(mCursor.getColumnIndexOrThrow("seriyacbr"));
                    String avers = mCursor.getString(mCursor.getColumnIndexOrThrow("avers"));
                    String revers = mCursor.getString(mCursor.getColumnIndexOrThrow("revers"));
                    String dopinfo = mCursor.getString(mCursor.getColumnIndexOrThrow("dopinfo"));
                    String dopinfo1 = mCursor.getString(mCursor.getColumnIndexOrThrow("dopinfo1"));
                    String dopinfo2 = mCursor.getString(mCursor.getColumnIndexOrThrow("dopinfo2"));
                    String dopinfo3 = mCursor.getString(mCursor.getColumnIndexOrThrow("dopinfo3"));
                    String md = mCursor.getString(mCursor.getColumnIndexOrThrow("md"));
                    String dopinfo4 = mCursor.getString(mCursor.getColumnIndexOrThrow("dopinfo4"));
                    String dopinfo6 = mCursor.getString(mCursor.getColumnIndexOrThrow("dopinfo6"));
                    String partner1 = mCursor.getString(mCursor.getColumnIndexOrThrow("partner1"));
                    // dopinfo7 must hold a number; a null or non-numeric value throws here and
                    // aborts the background task.
                    long dopinfo7 = Long.parseLong(mCursor.getString(mCursor.getColumnIndexOrThrow("dopinfo7")));
                        listFireCoins.add(new FireCoins(cointsID, nomerID, nomer, name, seriyagrup, seriya, ynall, img, god,
                                namecbr, data, nominal, kachectvo, metal, massa, himmassa, diametr, tolchina, tirazh, seriyacbr, avers,
                                revers, dopinfo, dopinfo1, dopinfo2, dopinfo3, md, dopinfo4, partner1, dopinfo6, dopinfo7));
                }
                mCursor.close();
            return listFireCoins;
        }

        @Override
        protected void onPostExecute(List<FireCoins> listFireCoins) {
            if (listFireCoins!=null) {
                // The query always yields a list, possibly empty; an empty list still goes to the
                // server and then stops in addCoinsToLocalDB.
                addCoinsToServer(listFireCoins);
            }
            else
            {
                String[] s = {"Нет данных для обновления"};
                data.postValue(s);
            }
        }
    }.execute();
    }

    /**
     * Uploads the obverse photo of coin startFoto, then calls itself for the next coin from the
     * upload callback, so photos go one at a time. Failure also advances, so one missing photo
     * does not stop the rest; after the last coin, savedate runs.
     */
    private void uploadFileAvers(List<FireCoins> listFireCoins, int startFoto, int endFoto) {
        String img = listFireCoins.get(startFoto).getImg();
        // The obverse file name is the coin's image name with "a" appended; uploadFileRevers uses
        // the bare name.
        String path_a = img + "a";
        Uri uri_a = CoinsImageHelper.prepareImageForUpload(path_a, "avers", sharedPref.getBoolean("background", false), context);
        FileUploader fileUploader1 = new FileUploader();
        fileUploader1.uploadFile(uri_a, "uploadAvers", context, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(String response) {
                Log.v("LOG_TAG", "onSuccess a = " + response);

                deleteFoto(img+"a");

                // With endFoto 3 the chain runs for indices 0, 1 and 2; after index 2, nextPhoto
                // is 3 and savedate is called once.
                int nextPhoto = startFoto+1;
                if (nextPhoto<endFoto){
                    String[] s = {"Отправка фото Аверса. " + nextPhoto + " из " + endFoto + ")"};
                    data.postValue(s);
                    uploadFileAvers(listFireCoins, nextPhoto, endFoto);
                }
                else
                {
                    String[] s = {"Отправка фото Аверса завершена\n" + "Отправка фото Аверса. " + nextPhoto + " из " + endFoto + ")"};
                    data.postValue(s);
                    savedate();
                }
            }
            @Override
            public void onFailure(String error) {
                Log.v("LOG_TAG", "onFailure a = " + error);
                // Failure follows the same counting as success, so savedate is still reached
                // exactly once at the end of the list.
                int nextPhoto = startFoto+1;
                if (nextPhoto<endFoto) {
                    String[] s = {"Отсутствует фото Аверса " + nextPhoto + ": " + error};
                    data.postValue(s);
                    uploadFileAvers(listFireCoins, nextPhoto, endFoto);
                }
                else {
                    String[] s = {"Отсутствует фото Аверса " + nextPhoto + ": " + error};
                    data.postValue(s);
                    savedate();
                }
            }
        });
    }

    /**
     * Uploads the thumbnail and reverse photo of coin startFoto and advances on the reverse
     * upload's result; after the last coin it starts the obverse chain at index 0. Requires
     * startFoto to be a valid index, so an empty list must not reach it.
     */
    private void uploadFileRevers(List<FireCoins> listFireCoins, int startFoto, int endFoto) {
        String img = listFireCoins.get(startFoto).getImg();

        // Both images are prepared from the same base name, with the background preference passed
        // to the image helper.
        Uri uri_r = CoinsImageHelper.prepareImageForUpload(img, "revers", sharedPref.getBoolean("background", false), context);
        Uri uri_m = CoinsImageHelper.prepareImageForUpload(img, "min", sharedPref.getBoolean("background", false), context);

        FileUploader fileUploader1 = new FileUploader();
        // The thumbnail upload is not waited for; its result only logs or posts a status and never
        // affects the chain.
        fileUploader1.uploadFile(uri_m, "uploadMin", context, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(String response) {
                Log.v("LOG_TAG", "onSuccess m = " + response);
            }
            @Override
            public void onFailure(String error) {
                Log.v("LOG_TAG", "onFailure m = " + error);
                {
                    String[] s = {"Отсутствует фото Реверса min" + (startFoto + 1)};
                    data.postValue(s);
                }
            }
        });
        // Only this callback decides when to move on, so coin order follows reverse-photo
        // completions.
        fileUploader1.uploadFile(uri_r, "uploadRevers", context, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(String response) {
                Log.v("LOG_TAG", "onSuccess r = " + response);

                deleteFoto(img);

                int nextPhoto = startFoto+1;
                if (nextPhoto<endFoto){
                    String[] s = {"Отправка фото Реверс. " + nextPhoto + " из " + endFoto + ")"};
                    data.postValue(s);
                    uploadFileRevers(listFireCoins, nextPhoto, endFoto);
                }
                else
                {
                    String[] s = {"Отправка фото Реверса завершена\n" + "Отправка фото Реверс. " + nextPhoto + " из " + endFoto + ")"};
                    data.postValue(s);
                    // Reverse photos for all coins are done, so obverse photos start again from
                    // the first coin.
                    uploadFileAvers(listFireCoins, 0, endFoto);
                }
            }
            @Override
            public void onFailure(String error) {
                Log.v("LOG_TAG", "onFailure r = " + error);
                {
                    // A failed reverse upload still advances, so the chain always reaches the
                    // obverse stage.
                    int nextPhoto = startFoto+1;
                    if (nextPhoto<endFoto){
                        String[] s = {"Отсутствует фото Реверса " + nextPhoto + ": " + error};
                        data.postValue(s);
                        uploadFileRevers(listFireCoins, nextPhoto, endFoto);
                    } else {
                        String[] s = {"Отсутствует фото Реверса " + nextPhoto + ": " + error + "\nОтправка фото Реверса завершена"};
                        data.postValue(s);
                        uploadFileAvers(listFireCoins, 0, endFoto);
                    }
                }
            }
        });
    }


    /**
     * Final stage: clears the dopinfo10 flags for this catalog in both local databases, then asks
     * the server for the catalog record and stores its update time.
     */
    private void savedate(){
        ContentValues cv = new ContentValues();
        cv.put("dopinfo10", "");
        // Cleared before the server request, so the coins are no longer flagged even if the
        // request below fails.
        mDatabaseFire.update("coins", cv, "ynall=?", new String[]{catalogId});
        mDatabaseFireFull.update("coins", cv, "ynall=?", new String[]{catalogId});

        HttpPostJsonCatalog httpPostJsonCatalog = new HttpPostJsonCatalog();
        // Looked up under the same "mycoins" plus language name used when the catalog was sent.
        httpPostJsonCatalog.getCatalogById(catalogId, "mycoins"+sharedPref.getString("lang_catalog", context.getString(R.string.camera_not_available)), new HttpPostJsonCatalog.UploadCallback() {
            @Override
            public void onFailure(String error) {
                Log.v("LOG_TAG", "error " + error);
            }

            @Override
            public void onSuccess(String response, List<Catalog> listCatalog) {
                // An empty result skips all bookkeeping and posts no final status; only the log
                // line runs.
                if (listCatalog.size()>0) {
                    // The server's update date must be numeric text; it becomes the preference
                    // "uptime" + catalogId, the Firebase update values and the local prim4 column.
                    long key = Long.parseLong(listCatalog.get(0).getUpdateDate());
                    SharedPreferences.Editor ed = sharedPref.edit();
                    ed.putString("uptime" + catalogId, "" + key);
                    ed.apply();
                    lastCoinUpdate(key);
                    // Posts a chat notice to the catalog's channel; this needs a signed-in
                    // Firebase user.
                    sentDraftLog("обновил каталог");
                    String[] s = {"Готово"};
                    ContentValues cv = new ContentValues();
                    cv.put("prim4", ""+key);
                    // prim4 is the same column addCoinsToLocalDB reads and sends with the catalog,
                    // so the next upload carries this time.
                    mDatabaseFire.update("catalog", cv, "catid=?", new String[]{catalogId});
                    data.postValue(s);
                }
                Log.v("LOG_TAG", "onSuccess " + response);
            }
        });
    }

    /**
     * Pushes a chat message under messages/channel plus catalogId with a generated key, using the
     * user id and photo from preferences.
     */
    private void sentDraftLog(String message) {

        String userId = sharedPref.getString("mUid", "0");
        // getCurrentUser is dereferenced directly, so calling this without a signed-in user
        // throws.
        String userName = FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
        String userPhoto = sharedPref.getString("mPhotoUrl", "0");
        ChatMessage chatMessage = new ChatMessage(userName + " " + message, userName, userId, userPhoto, "0", null);
        FirebaseDatabase.getInstance().getReference().child("messages").child("channel" + catalogId).push().setValue(chatMessage);

    }



    /**
     * Album path: links every coin tagged with this album to it in Firebase and Firestore. It runs
     * its queries on the calling thread, and its only status is the album name, posted at the
     * first row.
     */
    private void uploadAlbum() {
        FirebaseFirestore db1 = FirebaseFirestore.getInstance();

            // Joins tag rows to coins and their catalogs; "nomerID IS NOT NULL" drops tags whose
            // coin is missing from the coins table.
            Cursor mCursor = mDatabaseFire.query(
                    "coinstag as TG left join coins as PL on TG.nomerIDtag = PL.nomerID left join catalog as CA on PL.ynall = CA.catid",
                    new String[] {"TG.nomerIDtag", "PL.nomerID", "PL.ynall", "TG.ynalltag", "CA.catid", "PL.name", "PL.img", "PL.god", "PL.seriyagrup", "PL.nominal", "CA.catalog"},
                    "ynalltag = ? AND nomerID IS NOT NULL", new String[]{catalogId}, null, null, null);

            int coinsCount = mCursor.getCount();
            String nomerID, God, seria, img, catId, nominal, name, ynall, alb = null;
            long key = 0;
            for (int i = 0; i < coinsCount; i++) {
                mCursor.moveToPosition(i);
                nomerID = mCursor.getString(mCursor.getColumnIndexOrThrow("nomerID"));
                name = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
                ynall = mCursor.getString(mCursor.getColumnIndexOrThrow("ynall"));
                seria = mCursor.getString(mCursor.getColumnIndexOrThrow("catalog"));
                img = mCursor.getString(mCursor.getColumnIndexOrThrow("img"));
                God = mCursor.getString(mCursor.getColumnIndexOrThrow("god"));
                nominal = mCursor.getString(mCursor.getColumnIndexOrThrow("nominal"));
                catId = mCursor.getString(mCursor.getColumnIndexOrThrow("seriyagrup"));
                key = new Date().getTime();
                // Album details are read once, at the first row; an empty cursor writes nothing
                // and posts no status.
                if (i==0) {
                    /* считываем информацию по каталогу*/
                    Cursor mCursorCatalog = mDatabaseFire.query("catalog", null,
                            "catid = ? ", new String[]{catalogId},
                            null, null, null);
                    int catalogSize = mCursorCatalog.getCount();
                    String tagName = null;
                    // If several catalog rows match, the last one's name is used.
                    for (int j = 0; j < catalogSize; j++) {
                        mCursorCatalog.moveToPosition(j);
                        tagName = mCursorCatalog.getString(mCursorCatalog.getColumnIndexOrThrow("catalog"));
                    }
                    alb = tagName;

                    // The album record is only written when the background preference is on; this
                    // read defaults to true, unlike the photo helpers, which default to false.
                    if (sharedPref.getBoolean("background", true)) {
                        FireCatalog fireTag = new FireCatalog("1", catalogId, tagName, "", "https://storage.yandexcloud.net/coins/min/" + catalogId + ".jpg", "", "0", "1", "0", "1", "", "2" , key);
                        mDatabaseReference.child("FireCatalog").child("tagmycoins").child(catalogId).setValue(fireTag);
                    }

                    mCursorCatalog.close();
                    String[] s = {"Альбом: " + tagName};
                    data.postValue(s);
                }
                Log.w("TAG", "nomerID=" + nomerID + " / img=" + img);
                // seria receives the coin catalog's name and catId the coin's series group; key is
                // the current time for each row.
                ChatMessageExchange chatMessage = new ChatMessageExchange(seria, God, "", catId, name, nomerID, img, nominal, ynall, 0, key);
                // Entries sit under the album's own group node, keyed by coin id, so a second run
                // overwrites them instead of duplicating.
                mDatabaseReference.child("FireCoins").child("group").child(catalogId).child("0").child("coin").child(nomerID).setValue(chatMessage);
                Map<String, String> tag = new HashMap<>();
                // alb was set at the first row and is reused for every coin, mapping the album id
                // to its name.
                tag.put(catalogId, alb);
                mDatabaseReference.child("FireCoins").child(ynall).child(nomerID).child("tag").setValue(tag);
                // The same tag map is written to Firestore under the coin's document, mirroring
                // the Realtime Database write above.
                db1.collection("catalog").document(ynall).collection("coins").document(nomerID).collection("tag").document("tag")
                        .set(tag)
                        .addOnSuccessListener(aVoid -> {
                        })
                        .addOnFailureListener(e -> Log.w("TAG", "Error writing document", e));
            }

            mCursor.close();
    }

    /**
     * Sends the downloaded catalog database file back to storage with an HTTP PUT to a URL signed
     * with keyY, then starts the reverse-photo chain. Any failure posts an error and stops there.
     */
    private void uploadToYandex(String keyY, List<FireCoins> listFireCoins) {

        String[] s = {"Отправка БД в F"};
        data.postValue(s);

        String fileName = "coins" + catalogId + ".db";
        String catYMy = "coins/db";

        // The URL is built before the background task, so a failure in generateRUL happens on the
        // caller's thread.
        URL url = YandexStorageS3.generateRUL(fileName, "YOUR_YC_ACCESS_KEY_ID", keyY, catYMy);

        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                FileInputStream in = null;
                HttpURLConnection connection = null;
                try {
                    String destinationFilePath = "/data/data/com.belnolor.coins/databases/coinsdownload.db";
                    in = new FileInputStream(destinationFilePath);
                    // The whole file is read into memory before connecting, because the request
                    // body is written in one piece.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int count = 0;
                    while ((count = in.read(buf)) != -1) {
                        out.write(buf, 0, count);
                    }
                    byte[] bytes = out.toByteArray();


                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("PUT");
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.write(bytes);
                    wr.flush();
                    wr.close();

                    int statusCode = connection.getResponseCode();
                    Log.e("upload ", "TAG " + connection.getResponseMessage());

                    // Success needs both status 200 and the message "OK"; a 200 with any other
                    // message is reported as an error.
                    if (statusCode == 200 && connection.getResponseMessage().equals("OK")) {

                        // Called from the background thread; the photo chain then continues from
                        // FileUploader callbacks.
                        uploadFileRevers(listFireCoins, 0, listFireCoins.size());

                    }
                    else {
                        Log.e("upload ", "TAG " + statusCode +" " +connection.getResponseMessage());
                        String[] error = {"Ошибка Yandex. " + statusCode +" " +connection.getResponseMessage()};
                        data.postValue(error);
                    }
                } catch (Exception e) {
                    Log.e("upload ", "TAG " + e.getMessage());
                    e.printStackTrace();
                    String ok[] = {"Ошибка Yandex. e"};
                    data.postValue(ok);
                } finally {
                    try {
                        if (in != null)
                            in.close();
                    } catch (IOException ignored) {
                    }
                    if (connection != null)
                        connection.disconnect();
                }
                return null;

            }
        }.execute();
    }


    /**
     * The preferences are read on every call and the databases are opened once. The upload itself starts only on the
     * first call, while data is still null, so observing again does not repeat it.
     */
    public LiveData<String[]> getData() {

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplication());
        context = getApplication();
        if (mDatabaseFire == null) mDatabaseFire = new MyFireDatabase(context).getWritableDatabase();
        if (mDatabaseFireFull == null) mDatabaseFireFull = new MyFireDatabaseFull(context).getWritableDatabase();
        if (downloadDatabase == null) downloadDatabase = new DownloadCoinsDatabase(context).getWritableDatabase();
        mDatabaseReference = FirebaseDatabase.getInstance().getReference();

        // Only the first call starts an upload; after that the same LiveData is returned, though
        // the fields above are still refreshed on each call.
        if (data == null) {
            data = new MutableLiveData<>();
            // Any id containing "tag" is treated as an album and skips the download chain
            // entirely.
            if (catalogId.contains("tag")) {
                uploadAlbum();
            } else {
                Download();
            }
        }
        return data;
    }

    private void deleteFoto(String s){}

    /**
     * Supplies the constructor arguments the default ViewModel factory cannot provide.
     */
    public static class ModelFactoryUploadServerAdm extends ViewModelProvider.NewInstanceFactory {

        private final Application mApplication;
        private final String catalogId, userUid, mCatalogName, userName;

        public ModelFactoryUploadServerAdm(Application application, String catalogName,
                                        String userName,
                                        String userUid,
                                        String catalogId) {

            mApplication = application;
            mCatalogName = catalogName;
            this.catalogId = catalogId;
            this.userUid = userUid;
            this.userName = userName;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {

            // Exact class match: a subclass or any other class is not built here.
            if (modelClass == UploadServerAdmModel.class) {
                 return (T) new UploadServerAdmModel(mApplication, mCatalogName, userName, userUid, catalogId);
            }

            // Any other model class gets null, which the ViewModelProvider caller has to handle.
            return null;
        }
    }
}
