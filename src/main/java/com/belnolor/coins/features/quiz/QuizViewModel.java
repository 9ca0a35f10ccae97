/*
 * Builds one multiple-choice quiz question from the local catalog database on one background
 * thread and publishes it through LiveData. getData must run first: it opens the database, reads
 * the catalog language from preferences and creates the LiveData. loadData then queues
 * loadDataTask, which calls loadWord and either posts the question or queues itself again. The
 * posted array holds an image, the correct prim, three other prims and the category id. onCleared
 * queues the database close behind pending loads and shuts the executor down.
 */
package com.belnolor.coins.features.quiz;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.AllCoinsDatabase;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuizViewModel extends AndroidViewModel {

    private final String LOG_TAG = "myLogsModelExchangeSync";

    private SQLiteDatabase mDatabaseFire;

    private AllCoinsDatabase mDatabaseAssetFire;

    /**
     * Created in getData; loadDataTask posts to it, so a load started before getData would hit
     * null.
     */
    private MutableLiveData<String[]> data;

    /**
     * One thread runs every load in submission order, and the close queued in onCleared also waits
     * behind them.
     */
    private final ExecutorService executors = Executors.newSingleThreadExecutor();

    private Context context;

    // SharedPreferences
    private SharedPreferences sharedPreferences;
    private String lang;

    public QuizViewModel(Application application) {
        super(application);
    }

    public static void runLoadDataTask(QuizViewModel model) {
        model.loadDataTask();
    }

    //Create Random Number
    private ArrayList<Integer> getRandomNumber(int max) {
        // Returns a random ordering of 0..max-1: duplicates are rejected and retried, so for max 3
        // a result could be [2, 0, 1].
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < max; i++) {
            //generate a random number
            int n = new Random().nextInt(max);

            //Store 'n' in the list if it is not present
            if (!list.contains(n)) {
                list.add(n);
            } else {
                //because we need the loop to run 'max' times
                i--;
            }
        }
        return list;
    }

    // подгружаем вопрос; если не нашёлся — пробуем снова
    private void loadDataTask() {
        // A null result means the drawn category had no quiz row; loadData queues another attempt,
        // repeating until one succeeds or the executor is shut down.
        String[] question = loadWord();
        if (question != null) {
            data.postValue(question);
        } else {
            loadData();
        }
    }

    // load words
    private String[] loadWord() {
        // Grouping by prim gives one row per distinct non-empty prim in the current language, so
        // different positions hold different words.
        Cursor cursor_word = mDatabaseFire.query(
                "catalog",
                null,
                "prim!= ? AND prim3= ?",
                new String[]{"", lang},
                "prim",
                null,
                null
        );
        int index_word = cursor_word.getCount();
        // Picks the correct answer's row; nextInt needs a positive count, so an empty result
        // throws here.
        int randomNumber = new Random().nextInt(index_word);
        cursor_word.moveToPosition(randomNumber);
        String keyPrim = cursor_word.getString(cursor_word.getColumnIndexOrThrow("prim"));

        // Uses the first three shuffled positions as wrong answers, swapping any that equals the
        // answer's position for a later entry. With list [4,2,0,5,1,3] and randomNumber 2, q2
        // becomes list.get(4) = 1, giving 4, 1, 0. Because the list has no repeats, the three stay
        // distinct and never equal the answer. A swap can read up to index 5, which needs enough
        // rows.
        ArrayList<Integer> list = getRandomNumber(index_word);
        int idxNum1 = list.get(0);
        int idxNum2 = list.get(1);
        int idxNum3 = list.get(2);
        Log.i("wordList", idxNum1 + "," + idxNum2 + ",".concat(String.valueOf(idxNum3)));
        int q1 = idxNum1;
        int q2 = idxNum2;
        int q3 = idxNum3;
        if (idxNum1 == randomNumber) {
            q1 = list.get(3);
        }
        if (idxNum2 == randomNumber) {
            q2 = list.get(4);
        }
        if (idxNum3 == randomNumber) {
            q3 = list.get(5);
        }

        cursor_word.moveToPosition(q1);
        String prim1 = cursor_word.getString(cursor_word.getColumnIndexOrThrow("prim"));

        cursor_word.moveToPosition(q2);
        String prim2 = cursor_word.getString(cursor_word.getColumnIndexOrThrow("prim"));

        cursor_word.moveToPosition(q3);
        String prim3 = cursor_word.getString(cursor_word.getColumnIndexOrThrow("prim"));
        cursor_word.close();

        // Ungrouped query: among all rows sharing the answer's prim, one catid is chosen at
        // random.
        Cursor cursorCat = mDatabaseFire.query(
                "catalog",
                null,
                "prim= ?",
                new String[]{keyPrim},
                null,
                null,
                null);
        int index_cat = cursorCat.getCount();
        int randomNumberCat = new Random().nextInt(index_cat);
        cursorCat.moveToPosition(randomNumberCat);
        String keyCat = cursorCat.getString(cursorCat.getColumnIndexOrThrow("catid"));
        cursorCat.close();

        //round
        Cursor cursorRound = mDatabaseFire.query(
                "quiz",
                null,
                "ynall= ?",
                new String[]{keyCat},
                null,
                null,
                null);
        int index_round = cursorRound.getCount();

        if (index_round == 0) {
            cursorRound.close();
            return null;
        }
        int randNum = new Random().nextInt(index_round);

        cursorRound.moveToPosition(randNum);
        String img = cursorRound.getString(cursorRound.getColumnIndexOrThrow("img"));
        cursorRound.close();

        return new String[]{img, keyPrim, prim1, prim2, prim3, keyCat};
    }

    // инициализация
    public LiveData<String[]> getData() {
        context = getApplication();
        if (mDatabaseAssetFire == null) {
            mDatabaseAssetFire = new AllCoinsDatabase(context);
            mDatabaseFire = mDatabaseAssetFire.getWritableDatabase();
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        lang = sharedPreferences.getString("lang_catalog", context.getString(R.string.lang));

        // The lang is reset on every call, but the database and the LiveData are made once, so all
        // callers observe the same instance. This must run before loadData.
        if (data == null) {
            data = new MutableLiveData<>();
        }
        return data;
    }

    //загрузка вопроса из БД в фоне
    public void loadData() {
        if (!executors.isShutdown()) {
            executors.execute(() -> runLoadDataTask(this));
        }
    }

    @Override
    protected void onCleared() {
        if (mDatabaseAssetFire != null) {
            // Closing on the executor lets any queued or running load finish with the database
            // first; shutdown still runs already queued tasks.
            executors.execute(mDatabaseAssetFire::close);
        }
        executors.shutdown();
        super.onCleared();
    }

    //Factory
    public static class ModelFactoryQuizView extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;

        public ModelFactoryQuizView(Application mApplication) {
            this.mApplication = mApplication;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Any other class gets null instead of an instance.
            if (modelClass == QuizViewModel.class) {
                return (T) new QuizViewModel(mApplication);
            } else {
                return null;
            }
        }
    }
}
