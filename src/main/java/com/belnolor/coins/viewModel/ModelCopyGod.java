/*
 * Copies coin rows in the "coins" table from one god value to another and reports the outcome as
 * one string through LiveData. getData lazily starts one of two background jobs. loadData copies
 * every row of a catalog and grup3 group whose god equals lastGod, while loadDatacNomerViewmd
 * copies the rows matching one nomerID and uses each row's own god as the source. Both read from
 * MyFireDatabaseFull, number the copies from one above the current highest cointsID and rewrite
 * the source god inside text columns with newGod. Each copy goes into MyFireDatabase as a reduced
 * row and into MyFireDatabaseFull as a full row.
 */
package com.belnolor.coins.viewModel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.local.MyFireDatabaseFull;

import java.util.Date;

/**
 * View model holding the copy parameters; the AsyncTask bodies read its fields on a background
 * thread, and the single-coin path also writes lastGod there.
 */
public class ModelCopyGod extends AndroidViewModel {
    /**
     * nomerID of the coin to copy in the single-coin path; getData uses it only when lastGod is
     * null.
     */
    private String cNomerViewmd;
    /**
     * Matched against the ynall column in every query of both paths.
     */
    private String catalog;
    /**
     * Source god; a non-null value selects the group copy in getData, and the single-coin path
     * overwrites it for each row it copies.
     */
    private String lastGod;
    /**
     * Replacement for the source god in the rewritten columns, and the god looked for when
     * checking for rows that already exist.
     */
    private String newGod;
    /**
     * Matched against dopinfo6; only the group copy path uses it.
     */
    private String grup3;
    /**
     * Created on the first getData call and given a single message once the copy task finishes.
     */
    private MutableLiveData<String> data;

    /**
     * Only stores the arguments; no database work starts until getData is called.
     */
    public ModelCopyGod(@NonNull Application application, String cNomerViewmd, String catalog, String grup3, String currentGod, String newGod) {
        super(application);
        this.cNomerViewmd = cNomerViewmd;
        this.catalog = catalog;
        this.grup3 = grup3;
        this.lastGod = currentGod;
        this.newGod = newGod;
    }

    /**
     * Factory that lets ViewModelProvider build ModelCopyGod with string arguments the default
     * factory can't supply.
     */
    public static class ModelFactoryCopyGod extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;
        /**
         * Passed to the constructor by position, so projection becomes cNomerViewmd, selection
         * becomes catalog, selectionArgs becomes grup3, having becomes the source god and
         * sortOrder becomes newGod.
         */
        private final String projection, selection, selectionArgs, having, sortOrder;

        /**
         * Only stores the values; each create call builds a new view model from the same stored
         * strings.
         */
        public ModelFactoryCopyGod(Application mApplication, String projection, String selection, String selectionArgs, String having, String sortOrder) {
            this.mApplication = mApplication;
            this.projection = projection;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.having = having;
            this.sortOrder = sortOrder;
        }

        /**
         * Builds a new instance only when ModelCopyGod itself is requested.
         */
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            if (modelClass == ModelCopyGod.class) {
                return (T) new ModelCopyGod(mApplication, projection, selection, selectionArgs, having, sortOrder);
            }
            // Any other requested class gets null from this factory.
            return null;
        }
    }
    /**
     * Returns the same LiveData on every call; only the first call starts a copy, so later calls
     * on this instance never repeat the inserts.
     */
    public LiveData<String> getData() {
        if (data == null) {
            data = new MutableLiveData<>();
            // lastGod takes priority: when both it and cNomerViewmd are set, only the group copy
            // runs, and when both are null the LiveData never gets a value.
            if (lastGod != null) {
                loadData();
            } else if (cNomerViewmd != null) {
                loadDatacNomerViewmd();
            }
        }
        return data;
    }

    private void loadData() {
        // Both database helpers are opened here on the calling thread and captured by the task,
        // which closes them in onPostExecute after the background work ends.
        Context context = (getApplication());
        MyFireDatabase mDatabaseHelper = new MyFireDatabase(context);
        final SQLiteDatabase mDatabase = mDatabaseHelper.getReadableDatabase();
        MyFireDatabaseFull mDatabaseHelpeFull = new MyFireDatabaseFull(context);
        final SQLiteDatabase mDatabaseFull = mDatabaseHelpeFull.getReadableDatabase();
        // The anonymous task holds a reference to this view model until it finishes, which is what
        // the lint suppression covers.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                // Refuses the whole copy if any row of this catalog and group already has newGod,
                // so running the copy twice can't add a second set.
                Cursor cursor3 = mDatabaseFull.query("coins", null, "god = ? AND ynall = ? AND dopinfo6 = ?", new String[]{newGod, catalog, grup3}, null, null, null);
                cursor3.moveToFirst();
                int existing = cursor3.getCount();
                cursor3.close();
                if (existing != 0) {
                    // Returned before any insert, so in this case neither database changes and the
                    // message names newGod.
                    return "Монеты " + newGod + " уже существуют. Недостающие cкопируйте по одному";
                }

                // Group rows in cointsID order; the last one gives the highest value. If the group
                // is empty, moveToLast leaves the cursor before the first row and getString
                // throws.
                Cursor cursor = mDatabaseFull.query("coins", null, "ynall = ? AND dopinfo6 = ?", new String[]{catalog, grup3}, null, null, "cointsID");
                cursor.moveToLast();
                // Parsed as a float into a local that shadows the lastGod field, which is why the
                // field is reached through ModelCopyGod.this below. Example: a highest cointsID of
                // "41" gives 42.0.
                float lastGod = (Float.parseFloat(cursor.getString(cursor.getColumnIndexOrThrow("cointsID"))) + 1);
                cursor.close();
                // One timestamp per run, the current epoch milliseconds plus a fixed offset,
                // written to dopinfo7 of every row this run inserts.
                String currentDateTime = "" + (new Date().getTime() + 21600000L);
                // Source rows are the group members whose god equals the field lastGod, in
                // cointsID order so the new numbers follow the same order.
                Cursor cursor2 = mDatabaseFull.query("coins", null, "god = ? AND ynall = ? AND dopinfo6 = ?", new String[]{ModelCopyGod.this.lastGod, catalog, grup3}, null, null, "cointsID");

                // An empty result gives a count of 0, so the loop is skipped and the message
                // reports 0.
                cursor2.moveToFirst();
                int count = cursor2.getCount();
                for (int i = 0; i < count; i++) {
                    cursor2.moveToPosition(i);

                    // Consecutive cointsID values from the start; with a start of 42.0, rows 0, 1
                    // and 2 get "42.0", "43.0" and "44.0".
                    String counter = String.valueOf((float) (i) + lastGod);
                    // replaceAll treats the source god as a regular expression and replaces every
                    // occurrence, including ones inside longer text; a null column value here
                    // throws.
                    String nomerID = cursor2.getString(cursor2.getColumnIndexOrThrow("nomerID")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String nomer = cursor2.getString(cursor2.getColumnIndexOrThrow("nomer")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String name = cursor2.getString(cursor2.getColumnIndexOrThrow("name")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String seriyagrup = cursor2.getString(cursor2.getColumnIndexOrThrow("seriyagrup")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String seriya = cursor2.getString(cursor2.getColumnIndexOrThrow("seriya")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    // ynall, img and the nominal, quality, metal and measurement columns below are
                    // copied unchanged.
                    String ynall = cursor2.getString(cursor2.getColumnIndexOrThrow("ynall"));
                    String image = cursor2.getString(cursor2.getColumnIndexOrThrow("img"));
                    String god = cursor2.getString(cursor2.getColumnIndexOrThrow("god")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String namecbr = cursor2.getString(cursor2.getColumnIndexOrThrow("namecbr")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String datacbr = cursor2.getString(cursor2.getColumnIndexOrThrow("data")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String nominal = cursor2.getString(cursor2.getColumnIndexOrThrow("nominal"));
                    String kachestvo = cursor2.getString(cursor2.getColumnIndexOrThrow("kachectvo"));
                    String metal = cursor2.getString(cursor2.getColumnIndexOrThrow("metal"));
                    String massa_gr = cursor2.getString(cursor2.getColumnIndexOrThrow("massa"));
                    String himmassa = cursor2.getString(cursor2.getColumnIndexOrThrow("himmassa"));
                    String diametr = cursor2.getString(cursor2.getColumnIndexOrThrow("diametr"));
                    String tolshinamm = cursor2.getString(cursor2.getColumnIndexOrThrow("tolchina"));
                    String tiraz = cursor2.getString(cursor2.getColumnIndexOrThrow("tirazh"));
                    String gradenomerID = cursor2.getString(cursor2.getColumnIndexOrThrow("seriyacbr")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String vers = cursor2.getString(cursor2.getColumnIndexOrThrow("avers")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String revers = cursor2.getString(cursor2.getColumnIndexOrThrow("revers")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String dopinfo = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo"));
                    String dopinfo1 = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo1"));
                    String dopinfo2 = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo2"));
                    String dopinfo3 = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo3"));
                    String md = cursor2.getString(cursor2.getColumnIndexOrThrow("md"));
                    String dopinfo4 = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo4"));
                    String partner1 = cursor2.getString(cursor2.getColumnIndexOrThrow("partner1"));
                    // Search text for the full database: the rewritten nomer, name, god and revers
                    // with nominal, each lowercased and joined by single spaces.
                    String poisk = nomer.toLowerCase() + " " + name.toLowerCase() + " " + nominal.toLowerCase() + " " + god.toLowerCase() + " " + revers.toLowerCase();
                    String dopinfo6 = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo6"));

                    // Reduced row for MyFireDatabase: identifying and physical columns are copied,
                    // poisk, seriyacbr, avers, revers, dopinfo1, dopinfo2, dopinfo4, dopinfo8,
                    // dopinfo9 and dopinfo11 are blank, and dopinfo is "0".
                    ContentValues values = new ContentValues();

                    values.put("nomerID", nomerID);
                    values.put("img", image);
                    values.put("cointsID", counter);
                    values.put("nomer", nomer);
                    values.put("name", name);
                    values.put("seriyagrup", seriyagrup);
                    values.put("seriya", seriya);
                    values.put("ynall", ynall);
                    values.put("god", god);
                    values.put("poisk", "");
                    values.put("namecbr", namecbr);
                    values.put("dopinfo6", dopinfo6);
                    values.put("data", datacbr);
                    values.put("nominal", nominal);
                    values.put("kachectvo", kachestvo);
                    values.put("metal", metal);
                    values.put("massa", massa_gr);
                    values.put("himmassa", himmassa);
                    values.put("diametr", diametr);
                    values.put("tolchina", tolshinamm);
                    values.put("tirazh", tiraz);
                    values.put("seriyacbr", "");
                    values.put("avers", "");
                    values.put("revers", "");
                    values.put("dopinfo", "0");
                    values.put("dopinfo1", "");
                    values.put("dopinfo2", "");
                    values.put("dopinfo3", dopinfo3);
                    values.put("md", md);
                    values.put("dopinfo4", "");
                    values.put("partner1", partner1);
                    // dopinfo5 is reset to "0" and dopinfo7 gets this run's timestamp, the same in
                    // both rows.
                    values.put("dopinfo5", "0");
                    values.put("dopinfo7", currentDateTime);
                    values.put("dopinfo11", "");
                    values.put("dopinfo8", "");
                    values.put("dopinfo9", "");

                    // CONFLICT_REPLACE makes a row that collides with a unique key replace the
                    // older row instead of failing the insert.
                    mDatabase.insertWithOnConflict("coins", null, values, SQLiteDatabase.CONFLICT_REPLACE);

                    // Full row for MyFireDatabaseFull keeps every rewritten and copied column plus
                    // the search text, and leaves dopinfo8 and dopinfo9 unset.
                    ContentValues valuesFull = new ContentValues();

                    valuesFull.put("nomerID", nomerID);
                    valuesFull.put("img", image);
                    valuesFull.put("cointsID", counter);
                    valuesFull.put("nomer", nomer);
                    valuesFull.put("name", name);
                    valuesFull.put("seriyagrup", seriyagrup);
                    valuesFull.put("seriya", seriya);
                    valuesFull.put("ynall", ynall);
                    valuesFull.put("god", god);
                    valuesFull.put("poisk", poisk);
                    valuesFull.put("namecbr", namecbr);
                    valuesFull.put("dopinfo6", dopinfo6);
                    valuesFull.put("data", datacbr);
                    valuesFull.put("nominal", nominal);
                    valuesFull.put("kachectvo", kachestvo);
                    valuesFull.put("metal", metal);
                    valuesFull.put("massa", massa_gr);
                    valuesFull.put("himmassa", himmassa);
                    valuesFull.put("diametr", diametr);
                    valuesFull.put("tolchina", tolshinamm);
                    valuesFull.put("tirazh", tiraz);
                    valuesFull.put("seriyacbr", gradenomerID);
                    valuesFull.put("avers", vers);
                    valuesFull.put("revers", revers);
                    valuesFull.put("dopinfo", dopinfo);
                    valuesFull.put("dopinfo1", dopinfo1);
                    valuesFull.put("dopinfo2", dopinfo2);
                    valuesFull.put("dopinfo3", dopinfo3);
                    valuesFull.put("md", md);
                    valuesFull.put("dopinfo4", dopinfo4);
                    valuesFull.put("partner1", partner1);
                    valuesFull.put("dopinfo5", "0");
                    valuesFull.put("dopinfo7", currentDateTime);
                    valuesFull.put("dopinfo11", "");

                    // Goes into the same database the queries read, so on a later run these rows
                    // make the existence check above refuse the copy.
                    mDatabaseFull.insertWithOnConflict("coins", null, valuesFull, SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Closed only after the loop, because every pass reads its source row from this
                // cursor.
                cursor2.close();
                // The result is a string resource followed by the number of copied rows, for
                // example the resource text then 3 for three rows.
                return context.getString(R.string.Confirm_sending_q) + count;
            }

            @Override
            protected void onPostExecute(String message) {
                // Closing here, on the main thread after doInBackground has returned, keeps both
                // helpers open for the whole copy.
                mDatabaseHelper.close();
                mDatabaseHelpeFull.close();

                // Every return in doInBackground yields a string, so each run posts exactly one
                // message.
                if (message != null) {
                    // postValue hands the message to the LiveData observers.
                    data.postValue(message);
                }
            }
        };
        task.execute();
    }

    /**
     * Single-coin path: copies every row of the catalog whose nomerID equals cNomerViewmd, using
     * each row's own god as the text to replace.
     */
    private void loadDatacNomerViewmd() {
        // Opens the helpers on the calling thread as loadData does; they are closed in
        // onPostExecute.
        Context context = (getApplication());
        MyFireDatabase mDatabaseHelper = new MyFireDatabase(context);
        final SQLiteDatabase mDatabase = mDatabaseHelper.getReadableDatabase();

        MyFireDatabaseFull mDatabaseHelpeFull = new MyFireDatabaseFull(context);
        final SQLiteDatabase mDatabaseFull = mDatabaseHelpeFull.getReadableDatabase();

        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                // Numbering starts above the highest cointsID in the whole catalog, without the
                // grup3 filter; an empty catalog makes getString throw as in loadData.
                Cursor cursor = mDatabaseFull.query("coins", null, "ynall = ? ", new String[]{catalog}, null, null, "cointsID");
                cursor.moveToLast();
                float lastGod = (Float.parseFloat(cursor.getString(cursor.getColumnIndexOrThrow("cointsID"))) + 1);
                cursor.close();
                // The timestamp also marks this run's rows: the existence check below ignores rows
                // that carry it, so copies inserted earlier in this loop don't stop later ones.
                String currentDateTime = "" + (new Date().getTime() + 21600000L);
                // Every row with this nomerID in the catalog is a source, in cointsID order.
                Cursor cursor2 = mDatabaseFull.query("coins", null, "nomerID = ? AND ynall = ?", new String[]{cNomerViewmd, catalog}, null, null, "cointsID");

                cursor2.moveToFirst();
                int count = cursor2.getCount();
                for (int i = 0; i < count; i++) {
                    cursor2.moveToPosition(i);
                    // Each row's god is stored in the shared field so the replaceAll calls below
                    // use it; the field is cleared at the end of each pass.
                    ModelCopyGod.this.lastGod = cursor2.getString(cursor2.getColumnIndexOrThrow("god"));
                    // The numbering works as in loadData: with a start of 42.0, passes 0 and 1 get
                    // "42.0" and "43.0".
                    String counter = String.valueOf((float) (i) + lastGod);

                    // Looks for a row of the catalog with the rewritten nomerID, skipping rows
                    // whose dopinfo7 equals this run's timestamp; rows with a null dopinfo7 still
                    // count.
                    Cursor cursor3 = mDatabaseFull.query("coins", null, "nomerID = ? AND ynall = ? AND (dopinfo7 IS NULL OR dopinfo7 != ?)", new String[]{cursor2.getString(cursor2.getColumnIndexOrThrow("nomerID")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod), catalog, currentDateTime}, null, null, null);
                    cursor3.moveToFirst();
                    int existing = cursor3.getCount();
                    cursor3.close();
                    // Stops at the first collision and closes cursor2; copies inserted in earlier
                    // passes stay in both databases, and lastGod keeps this row's god.
                    if (existing != 0) {
                        cursor2.close();
                        return "Монета " + newGod + " уже существует";
                    }

                    // The rewriting and copying match loadData, with this row's god as the
                    // pattern.
                    String nomerID = cursor2.getString(cursor2.getColumnIndexOrThrow("nomerID")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String nomer = cursor2.getString(cursor2.getColumnIndexOrThrow("nomer")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String name = cursor2.getString(cursor2.getColumnIndexOrThrow("name")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String seriyagrup = cursor2.getString(cursor2.getColumnIndexOrThrow("seriyagrup")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String seriya = cursor2.getString(cursor2.getColumnIndexOrThrow("seriya")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String ynall = cursor2.getString(cursor2.getColumnIndexOrThrow("ynall"));
                    String image = cursor2.getString(cursor2.getColumnIndexOrThrow("img"));
                    String god = cursor2.getString(cursor2.getColumnIndexOrThrow("god")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String namecbr = cursor2.getString(cursor2.getColumnIndexOrThrow("namecbr")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String datacbr = cursor2.getString(cursor2.getColumnIndexOrThrow("data")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String nominal = cursor2.getString(cursor2.getColumnIndexOrThrow("nominal"));
                    String kachestvo = cursor2.getString(cursor2.getColumnIndexOrThrow("kachectvo"));
                    String metal = cursor2.getString(cursor2.getColumnIndexOrThrow("metal"));
                    String massa_gr = cursor2.getString(cursor2.getColumnIndexOrThrow("massa"));
                    String himmassa = cursor2.getString(cursor2.getColumnIndexOrThrow("himmassa"));
                    String diametr = cursor2.getString(cursor2.getColumnIndexOrThrow("diametr"));
                    String tolshinamm = cursor2.getString(cursor2.getColumnIndexOrThrow("tolchina"));
                    String tiraz = cursor2.getString(cursor2.getColumnIndexOrThrow("tirazh"));
                    String gradenomerID = cursor2.getString(cursor2.getColumnIndexOrThrow("seriyacbr")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String vers = cursor2.getString(cursor2.getColumnIndexOrThrow("avers")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String revers = cursor2.getString(cursor2.getColumnIndexOrThrow("revers")).replaceAll(ModelCopyGod.this.lastGod, ModelCopyGod.this.newGod);
                    String dopinfo = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo"));
                    String dopinfo1 = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo1"));
                    String dopinfo2 = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo2"));
                    String dopinfo3 = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo3"));
                    String md = cursor2.getString(cursor2.getColumnIndexOrThrow("md"));
                    String dopinfo4 = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo4"));
                    String partner1 = cursor2.getString(cursor2.getColumnIndexOrThrow("partner1"));
                    // Same lowercased search text as in loadData, built from the rewritten fields.
                    String poisk = nomer.toLowerCase() + " " + name.toLowerCase() + " " + nominal.toLowerCase() + " " + god.toLowerCase() + " " + revers.toLowerCase();
                    String dopinfo6 = cursor2.getString(cursor2.getColumnIndexOrThrow("dopinfo6"));

                    // Same reduced row layout as in loadData, with the same blank and reset
                    // columns.
                    ContentValues values = new ContentValues();

                    values.put("nomerID", nomerID);
                    values.put("img", image);
                    values.put("cointsID", counter);
                    values.put("nomer", nomer);
                    values.put("name", name);
                    values.put("seriyagrup", seriyagrup);
                    values.put("seriya", seriya);
                    values.put("ynall", ynall);
                    values.put("god", god);
                    values.put("poisk", "");
                    values.put("namecbr", namecbr);
                    values.put("dopinfo6", dopinfo6);
                    values.put("data", datacbr);
                    values.put("nominal", nominal);
                    values.put("kachectvo", kachestvo);
                    values.put("metal", metal);
                    values.put("massa", massa_gr);
                    values.put("himmassa", himmassa);
                    values.put("diametr", diametr);
                    values.put("tolchina", tolshinamm);
                    values.put("tirazh", tiraz);
                    values.put("seriyacbr", "");
                    values.put("avers", "");
                    values.put("revers", "");
                    values.put("dopinfo", "0");
                    values.put("dopinfo1", "");
                    values.put("dopinfo2", "");
                    values.put("dopinfo3", dopinfo3);
                    values.put("md", md);
                    values.put("dopinfo4", "");
                    values.put("partner1", partner1);
                    values.put("dopinfo5", "0");
                    values.put("dopinfo7", currentDateTime);
                    values.put("dopinfo11", "");
                    values.put("dopinfo8", "");
                    values.put("dopinfo9", "");

                    // Inserted with replace on conflict, like the reduced row in loadData.
                    mDatabase.insertWithOnConflict("coins", null, values, SQLiteDatabase.CONFLICT_REPLACE);

                    // Same full row layout as in loadData, including the search text and this
                    // run's timestamp.
                    ContentValues valuesFull = new ContentValues();

                    valuesFull.put("nomerID", nomerID);
                    valuesFull.put("img", image);
                    valuesFull.put("cointsID", counter);
                    valuesFull.put("nomer", nomer);
                    valuesFull.put("name", name);
                    valuesFull.put("seriyagrup", seriyagrup);
                    valuesFull.put("seriya", seriya);
                    valuesFull.put("ynall", ynall);
                    valuesFull.put("god", god);
                    valuesFull.put("poisk", poisk);
                    valuesFull.put("namecbr", namecbr);
                    valuesFull.put("dopinfo6", dopinfo6);
                    valuesFull.put("data", datacbr);
                    valuesFull.put("nominal", nominal);
                    valuesFull.put("kachectvo", kachestvo);
                    valuesFull.put("metal", metal);
                    valuesFull.put("massa", massa_gr);
                    valuesFull.put("himmassa", himmassa);
                    valuesFull.put("diametr", diametr);
                    valuesFull.put("tolchina", tolshinamm);
                    valuesFull.put("tirazh", tiraz);
                    valuesFull.put("seriyacbr", gradenomerID);
                    valuesFull.put("avers", vers);
                    valuesFull.put("revers", revers);
                    valuesFull.put("dopinfo", dopinfo);
                    valuesFull.put("dopinfo1", dopinfo1);
                    valuesFull.put("dopinfo2", dopinfo2);
                    valuesFull.put("dopinfo3", dopinfo3);
                    valuesFull.put("md", md);
                    valuesFull.put("dopinfo4", dopinfo4);
                    valuesFull.put("partner1", partner1);
                    valuesFull.put("dopinfo5", "0");
                    valuesFull.put("dopinfo7", currentDateTime);
                    valuesFull.put("dopinfo11", "");

                    // Written into the queried database; the timestamp it carries keeps it out of
                    // the existence check for the rest of this run.
                    mDatabaseFull.insertWithOnConflict("coins", null, valuesFull, SQLiteDatabase.CONFLICT_REPLACE);
                    // Clearing the field after each pass means the next row's god is read fresh;
                    // when the loop ends normally, lastGod is left null.
                    ModelCopyGod.this.lastGod = null;
                }
                // Closed only when the loop completes; the collision branch closes it itself
                // before returning.
                cursor2.close();
                // The count is the number of matching source rows, which equals the rows copied
                // when no collision stops the loop.
                return context.getString(R.string.Confirm_sending_q) + count;
            }

            @Override
            protected void onPostExecute(String message) {
                // Released on the main thread after both the background work and any early return
                // have finished.
                mDatabaseHelper.close();
                mDatabaseHelpeFull.close();

                // Posts the single message of this run to the observers of getData.
                if (message != null) {
                    data.postValue(message);
                }
            }
        };
        // Starts the task and returns at once; the caller learns the outcome only through the
        // later LiveData message.
        task.execute();
    }
}
