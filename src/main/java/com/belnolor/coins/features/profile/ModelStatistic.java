/*
 * Runs the profile screen's three database lookups off the main thread and publishes the results
 * through LiveData. Each public load method starts a one-shot single-thread executor whose task
 * calls a private loader. The loader queries SQLite through either the shared writable database or
 * the MyFireDatabase helper, then hands its result to postValue, because it runs on a worker
 * thread. loadStatisticData and loadPriceData both read per-country flags from default
 * SharedPreferences keyed by the god argument, and both filter coins left-joined with the user's
 * mycoins rows. Results are positional string arrays, so observers must read them by index.
 */
package com.belnolor.coins.features.profile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.CursorToCoins;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;


import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ModelStatistic extends AndroidViewModel {
    /**
     * Tag for the Log.e calls in loadPriceData when the database is found closed.
     */
    private final String LOG_TAG="myLogsModelExchangeSync";
    /**
     * Obtained once from the helper in the constructor; loadCatalogData and loadPriceData query it
     * directly, and loadPriceData checks isOpen before and during its loop.
     */
    private final SQLiteDatabase mDatabase;
    /**
     * Helper whose getName method runs every query in loadStatisticData; it is also the source of
     * mDatabase.
     */
    private final MyFireDatabase mDatabaseAssetFire;
    /**
     * Holds the Application passed to the constructor, used for string resources and default
     * preferences.
     */
    private final Context context;
    // LiveData that you can observe in your activity/fragment
    private final MutableLiveData<String[]> priceStat = new MutableLiveData<>();
    /**
     * Six-element result of loadStatisticData: country key, total face value, owned distinct
     * count, catalog distinct count, count of entries with dopinfo11 "1", and summed kolvo.
     */
    private final MutableLiveData<String[]> statistic = new MutableLiveData<>();
    /**
     * List built from the catalog table by loadCatalogData.
     */
    private final MutableLiveData<List<Catalog>> catalog = new MutableLiveData<>();
    // An AndroidViewModel, so the fragment's default factory builds it with the application.
    public ModelStatistic(Application context) {
        super(context);
        this.context = context;
        mDatabaseAssetFire=new MyFireDatabase(context);
        // getWritableDatabase runs here during construction, so the first creation may wait while
        // the helper creates or upgrades the database.
        mDatabase = mDatabaseAssetFire.getWritableDatabase();
    }

    public LiveData<List<Catalog>> getCatalog() {
        return catalog;
    }

    public LiveData<String[]> getPriceStat() {
        return priceStat;
    }

    public LiveData<String[]> getStatistic() {
        return statistic;
    }

    /**
     * Each call makes a new single-thread executor. shutdown only stops it from accepting new
     * tasks, so the queued load still runs and the thread ends afterwards. Repeated calls
     * therefore run on separate threads and may overlap, with the last postValue winning.
     */
    public void loadCatalog() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> runCatalogLoad(this));
        executorService.shutdown();
    }

    /**
     * Same pattern as loadCatalog, but through StatisticRunnable with 1 where loadStatistic passes
     * 0. god is the country key used in preference keys and query arguments.
     */
    public void loadPrice(String god) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new StatisticRunnable(this, god, 1));
        executorService.shutdown();
    }

    public void loadStatistic(String god) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new StatisticRunnable(this, god, 0));
        executorService.shutdown();
    }

    /**
     * Static entry points that forward to the private loaders with an explicit model instance;
     * loadCatalog's lambda calls runCatalogLoad.
     */
    public static void runCatalogLoad(ModelStatistic modelStatistic) {
        modelStatistic.loadCatalogData();
    }

    public static void runPriceLoad(ModelStatistic modelStatistic, String god) {
        modelStatistic.loadPriceData(god);
    }

    public static void runStatisticLoad(ModelStatistic modelStatistic, String god) {
        modelStatistic.loadStatisticData(god);
    }

    private void loadCatalogData(){
        // Both arguments are bound as text. Only rows with visidle "1" and aid below "mz" are
        // read, ordered by aid.
        String selection = "visidle= ? AND aid< ?";
        String[] selectionArgs = new String[]{"1", "mz"};
        String[] columns = null;
        String groupBy = null;
        String having = null;
        String sortBy = "aid";

        Cursor cursor = mDatabase.query("catalog", columns, selection, selectionArgs, groupBy, having, sortBy);
        catalog.postValue(CursorToCoins.catalogToList(cursor));
    }

    /**
     * Builds the statistic array from up to eleven queries. Nine per-denomination sums run only
     * when god is "1" or "2". Then one country-wide query and one count of entries with dopinfo11
     * "1" always follow.
     */
    private void loadStatisticData(String god){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both flags are stored per country under the keys "md" plus god and "md_red" plus god,
        // and default to false.
        boolean countMints = preferences.getBoolean("md" + god, false);
        boolean myRed = preferences.getBoolean("md_red" + god, false);

        Cursor c;
        int ynmynomer;
        int ynallnomer;

        String country = god;
        String myIsRed = "1";
        String si = "1";
        String[] nameColumns;
        String selectionArgs2[];
        String selectionArgs3[];
        if (countMints) {
            // With the mint flag set, coins are counted by distinct ID; otherwise by distinct
            // nomer, so entries sharing a nomer count once.
            nameColumns = new String[]{"PL.cointsID","PL.dopinfo11","PL.seriyagrup", "PL.nominal", "PL.god", "PL.nomer", "PS.mynomer", "count (distinct PS.mynomerID) as ynmynomer", "count (distinct PL.nomerID) as ynallnomer", "sum(PS.kolvo) as kolvo"};
        } else {
            nameColumns = new String[]{"PL.cointsID","PL.dopinfo11","PL.seriyagrup", "PL.nominal", "PL.god", "PL.nomer", "PS.mynomer", "count (distinct PS.mynomer) as ynmynomer", "count (distinct PL.nomer) as ynallnomer", "sum(PS.kolvo) as kolvo"};
        }
        // myIsRed is the value himmassa must differ from. Replacing "1" with "aaa" stops rows
        // whose himmassa is "1" from being excluded.
        if (myRed) {
            myIsRed = "aaa";
        }
        // Rows whose seriyagrup equals this string resource are excluded in every statistic query.
        String plan = context.getString(R.string.plan);
        // Despite the name, these are three WHERE clauses: [0] adds a nominal match, [1] is the
        // country-wide filter excluding dopinfo11 "1", and [2] selects only dopinfo11 "1". Their
        // placeholders line up in order with selectionArgs3: nominal, ynall, himmassa, seriyagrup,
        // dopinfo11.
        selectionArgs2 = new String[]{
                "nominal = ? AND PL.ynall = ? AND himmassa != ? AND seriyagrup != ? AND dopinfo11 != ?"
                , "PL.ynall = ? AND himmassa != ? AND seriyagrup != ? AND dopinfo11 != ?"
                , "PL.ynall = ? AND himmassa != ? AND seriyagrup != ? AND dopinfo11 = ?"};
        String zero="0";
        // Stays "0" for any god other than "1" or "2", because the denomination sums are then
        // skipped.
        String totalCoinsStr = zero;
        //считаем добавленные монеты
        if (god.equals("1") || god.equals("2")) {
            //считаем количества монет номиналом 1
            selectionArgs3 = new String[]{context.getString(R.string.title_sectionNom1), country, myIsRed, plan, si};
            // The section-title string resource is bound as the nominal value, so a row is summed
            // only if coins.nominal holds exactly that title.
            c = mDatabaseAssetFire.getName("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns, selectionArgs2[0], selectionArgs3, null, null, null);
            int kolvoNom1 = c.getInt(c.getColumnIndexOrThrow("kolvo"));
            c.close();

            //считаем количества монет номиналом 2
            selectionArgs3 = new String[]{context.getString(R.string.title_sectionNom2), country, myIsRed, plan, si};
            c = mDatabaseAssetFire.getName("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns, selectionArgs2[0], selectionArgs3, null, null, null);
            int kolvoNom2 = c.getInt(c.getColumnIndexOrThrow("kolvo"));
            c.close();

            //считаем количества монет номиналом 5
            selectionArgs3 = new String[]{context.getString(R.string.title_sectionNom5), country, myIsRed, plan, si};
            c = mDatabaseAssetFire.getName("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns, selectionArgs2[0], selectionArgs3, null, null, null);
            int kolvoNom3 = c.getInt(c.getColumnIndexOrThrow("kolvo"));
            c.close();

            //считаем количества монет номиналом 10
            selectionArgs3 = new String[]{context.getString(R.string.title_sectionNom10), country, myIsRed, plan, si};
            c = mDatabaseAssetFire.getName("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns, selectionArgs2[0], selectionArgs3, null, null, null);
            int kolvoNom4 = c.getInt(c.getColumnIndexOrThrow("kolvo"));
            c.close();

            //считаем количества монет номиналом 25
            selectionArgs3 = new String[]{context.getString(R.string.title_sectionNom25), country, myIsRed, plan, si};
            c = mDatabaseAssetFire.getName("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns, selectionArgs2[0], selectionArgs3, null, null, null);
            int kolvoNom5 = c.getInt(c.getColumnIndexOrThrow("kolvo"));
            c.close();

            //считаем количества монет номиналом 1000
            selectionArgs3 = new String[]{context.getString(R.string.title_sectionNom1k), country, myIsRed, plan, si};
            c = mDatabaseAssetFire.getName("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns, selectionArgs2[0], selectionArgs3, null, null, null);
            int kolvoNom6 = c.getInt(c.getColumnIndexOrThrow("kolvo"));
            c.close();

            //считаем количества монет номиналом 5000
            selectionArgs3 = new String[]{context.getString(R.string.title_sectionNom5k), country, myIsRed, plan, si};
            c = mDatabaseAssetFire.getName("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns, selectionArgs2[0], selectionArgs3, null, null, null);
            int kolvoNom7 = c.getInt(c.getColumnIndexOrThrow("kolvo"));
            c.close();

            //считаем количества монет номиналом 10000
            selectionArgs3 = new String[]{context.getString(R.string.title_sectionNom10k), country, myIsRed, plan, si};
            c = mDatabaseAssetFire.getName("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns, selectionArgs2[0], selectionArgs3, null, null, null);
            int kolvoNom8 = c.getInt(c.getColumnIndexOrThrow("kolvo"));
            c.close();

            //считаем количества монет номиналом 50000
            selectionArgs3 = new String[]{context.getString(R.string.title_sectionNom50k), country, myIsRed, plan, si};
            c = mDatabaseAssetFire.getName("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns, selectionArgs2[0], selectionArgs3, null, null, null);
            int kolvoNom9 = c.getInt(c.getColumnIndexOrThrow("kolvo"));
            c.close();

            //общая сумма номиналов добавленных монет
            double totalCoins = (double)(kolvoNom9 * 50 + kolvoNom8 * 10 + kolvoNom7 * 5 + kolvoNom6) / 100 + (kolvoNom5 * 25 + kolvoNom4 * 10 + kolvoNom3 * 5 + kolvoNom2 * 2 + kolvoNom1);
            totalCoinsStr = "" + totalCoins;
        }

        //монеты страны
        selectionArgs3 = new String[]{country, myIsRed, plan, si};
        c = mDatabaseAssetFire.getName("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns, selectionArgs2[1], selectionArgs3, null, null, null);
        ynmynomer = c.getInt(c.getColumnIndexOrThrow("ynmynomer"));
        ynallnomer = c.getInt(c.getColumnIndexOrThrow("ynallnomer"));
        // Read as a string because the sum is null when no joined mycoins row matches;
        // strTypeCountry then stays "0".
        String kolvo = c.getString(c.getColumnIndexOrThrow("kolvo"));
        c.close();
        String strTypeCountry = zero;
        if (kolvo != null){
            strTypeCountry = kolvo;
        }
        //доб.монеты
        c = mDatabaseAssetFire.getName("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns, selectionArgs2[2], selectionArgs3, null, null, null);
        c.moveToFirst();
        int cointsIDG = c.getInt(c.getColumnIndexOrThrow("ynallnomer"));
        c.close();

        String strYnmynomer = ynmynomer + "";
        String strYnallnomer = ynallnomer + "";
        String strCointsIDG = cointsIDG + "";
        String[] arrString = {country, totalCoinsStr,strYnmynomer,strYnallnomer,strCointsIDG,strTypeCountry};
        statistic.postValue(arrString);
    }

    /**
     * Posts {rare count, integer value sum, error count, flag} to priceStat. The value for each
     * owned entry comes from its prim4 note, falling back to dopinfo5, multiplied by the owned
     * quantity.
     */
    private void loadPriceData(String god){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the md_red flag matters here; the mint flag is not read.
        boolean mdr = preferences.getBoolean("md_red" + god, false);

        String nc = god;
        String ras = "0";
        String myIsRed = "1";
        if (mdr) {
            myIsRed = "aaa";
        }
        String si = "1";
        // Selects owned rows only: kolvo above "0" for this country, himmassa not equal to
        // myIsRed, and dopinfo11 not "1". Grouping by nomerID visits each catalog entry once.
        String selection3 = "PL.ynall = ? AND PS.kolvo > ? AND himmassa != ? AND dopinfo11 != ?";
        String[] selectionArgs3 = new String[]{nc, ras, myIsRed, si};
        String[] nameColumns1 = new String[]{"PL.nomerID", "PL.ynall", "PS.kolvo as kolvo_a", "himmassa"};

        String groupBy = "nomerID";
        if (mDatabase.isOpen()){
            Cursor cursor1 = mDatabase.query("coins as PL left join mycoins as PS on PL.nomerID = PS.mynomerID", nameColumns1, selection3, selectionArgs3, groupBy, null, null);
            int count1=cursor1.getCount();
            int i=0;
            int kolvo_a;
            String redd=ras;
            double summa=0;
            int ynaa=0;
            int errors=0;
            // An empty result skips the loop and posts "0" for all four elements, redd keeping its
            // initial "0".
            while (i<count1) {
                cursor1.moveToPosition(i);
                String nomerID=cursor1.getString(cursor1.getColumnIndexOrThrow("nomerID"));
                kolvo_a=cursor1.getInt(cursor1.getColumnIndexOrThrow("kolvo_a"));
                if (mDatabase.isOpen()){
                    String selection = "nomerID= ?";
                    String[] selectionArgs = new String[]{nomerID};
                    String[] nameColumnsInfo = null;
                    String groupBy2 = null;
                    String orderBy2 = null;
                    // The per-entry query joins mycoinsprim, returns all columns, and only its
                    // first row is used.
                    Cursor cursorA = mDatabase.query("coins as PL left join mycoinsprim as PS on PL.nomerID = PS.mynomerID", nameColumnsInfo, selection, selectionArgs, groupBy2, null, orderBy2);
                    if (mDatabase.isOpen()){
                        cursorA.moveToFirst();
                        String info5 = cursorA.getString(cursorA.getColumnIndexOrThrow("dopinfo5"));
                        String prim4 = cursorA.getString(cursorA.getColumnIndexOrThrow("prim4"));
                        // A null or empty prim4 falls back to dopinfo5; if both are null, type
                        // becomes "0".
                        if (prim4 == null || prim4.equals("")){
                            prim4 = info5;
                        }
                        String type = prim4;
                        if (type == null) {
                            type = "0";
                        }
                        // Values equal to either rare_t string resource are counted in ynaa and
                        // add nothing to the sum.
                        if (type.equals(context.getString(R.string.rare_t1)) || type.equals(context.getString(R.string.rare_t2))) {
                            ynaa++;
                        } else {
                            if (!type.equals("0")) {
                                try {
                                    // Only the first space is removed. "1 500" becomes "1500" and,
                                    // with kolvo_a 3, adds 4500, while a value with two spaces
                                    // fails to parse and counts as an error.
                                    type = type.replaceFirst(" ", "");
                                    // "0,5" and "0,1" become "0" and parse to 0. They add nothing
                                    // but, unlike the "0" branch below, are not counted as errors.
                                    if (type.equals("0,5")) {
                                        type = "0";
                                    }
                                    if (type.equals("0,1")) {
                                        type = "0";
                                    }
                                    int typ = Integer.parseInt(type);
                                    double result = kolvo_a * typ;
                                    summa = summa + result;
                                } catch (NumberFormatException e) {
                                    errors++;
                                }
                            } else {
                                // A missing value counts as an error and sets the flag posted as
                                // the fourth element to "1".
                                errors++;
                                redd = "1";
                            }
                        }
                        cursorA.close();
                    } else {
                        // Reached when the database is closed after the per-entry query. break
                        // ends the loop, and the partial totals gathered so far are still posted.
                        Log.e(LOG_TAG, "cursorA == null  ");
                        break;
                    }
                } else {
                    Log.e(LOG_TAG, "mDatabase == null  ");
                    break;
                }
                i++;
            }
            cursor1.close();
            // The cast drops any fractional part, though summa only ever gains integer products.
            String allSum = (int)summa + "";
            String strYnaa = ynaa + "";
            String strErrors = errors + "";
            String[] arrString = {strYnaa, allSum, strErrors, redd};
            priceStat.postValue(arrString);
        }
        else {
            // If the database is already closed, observers receive four empty strings instead of
            // numbers.
            Log.e(LOG_TAG, "myDatabase == null  ");
            String[] arrString = {"", "", "", ""};
            priceStat.postValue(arrString);
        }
    }

}
