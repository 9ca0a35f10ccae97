/*
 * Copies a user's exchange list from the Firebase Realtime Database node exchange/user/<uid> into
 * the local SQLite table coins and reports status through LiveData. getData opens the database and
 * starts the first loadData. Mode "del" blanks the column; any other mode reads the node through a
 * no-op transaction. loadTask then writes each child's value into dopinfo8 (the signed-in user's
 * own list) or dopinfo9, on a background executor. After that, execute either posts a done message
 * or, for mode "updateEx", pushes ordering timestamps back to Firebase. The unlock flag keeps a
 * new load from starting while one runs, and the nested factory passes the constructor arguments.
 */
package com.belnolor.coins.viewModel;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ModelExchangeSync extends AndroidViewModel {

    /**
     * Each value holds three elements: a status message, then "0" and "100" while work starts and
     * "100" and "100" once it ends. Values are set with postValue so background threads can update
     * them.
     */
    private MutableLiveData<String[]> data;
    private String[] resultSplesh;
    private Context context;
    /**
     * Writable handle opened in getData; data is also created there, so every other method needs
     * getData to have run first.
     */
    private SQLiteDatabase mDatabaseFire;
    private MyFireDatabase mDatabaseAssetFire;
    private String uid;
    private String label;
    private final String LOG_TAG = "myLogsModelExchangeSync";
    /**
     * While false, loadData ignores calls. It is cleared before work starts and set again when a
     * delete or a load finishes.
     */
    private boolean unlock = true;

    public ModelExchangeSync(Application application, String uid,
                             String sUrl, String label) {
        super(application);
        this.uid = uid;
        this.label = label;
    }

    /**
     * The database is opened only on the first call, and loading starts only on the first call,
     * while data is still null.
     */
    public LiveData<String[]> getData() {
        context = getApplication();
        if (mDatabaseFire == null) {
            mDatabaseAssetFire = new MyFireDatabase(context);
            mDatabaseFire = mDatabaseAssetFire.getWritableDatabase();
        }

        if(data == null) {
            data = new MutableLiveData<>();
            loadData(label);
        }
        return data;
    }

    /**
     * "del" clears the column; any other mode ends in saveLocalEx(mode), since both branches of
     * the label check make the same call.
     */
    public void loadData(String mode) {
        if(unlock) {
            if(mode.equals("del")){
                deleteLocalEx();
            }
            else if (label.equals("updateEx"))
                saveLocalEx(mode);
            else
                saveLocalEx(mode);
        }
    }

    /**
     * Runs on its own single-thread executor. It picks the column the same way loadTask does and
     * blanks it in every row of coins, since a null where clause matches all rows.
     */
    private void deleteLocalEx() {
        Executor mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.execute(() -> {
            unlock = false;
            resultSplesh = new String[]{"Подождите...", "0", "100"};
            data.postValue(resultSplesh);
            String dopinfo = "dopinfo9";
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                String uid = user.getUid();
                if (this.uid.equals(uid))
                    dopinfo = "dopinfo8";
            }
            ContentValues values = new ContentValues();
            values.put(dopinfo, "");
            mDatabaseFire.update("coins", values, null, null);
            resultSplesh = new String[]{"Удалено", "100", "100"};
            data.postValue(resultSplesh);
            unlock = true;
        });
    }

    /**
     * Locks and posts the waiting message on the caller's thread before the network call, so a
     * second loadData is ignored from this point on.
     */
    private void saveLocalEx(final String mode) {
        unlock = false;
        resultSplesh = new String[]{"Подождите. Загрузка списка...", "0", "100"};
        data.postValue(resultSplesh);

        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();
        // The transaction returns the node unchanged; it serves to read the current contents of
        // exchange/user/<uid>, which arrive in onComplete.
        rootRef.child("exchange").child("user").child(uid).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b,
                                   DataSnapshot dataSnapshot) {
                // Only a committed transaction with no error carries a snapshot to copy; any other
                // outcome is reported as an empty list and unlocks.
                if(databaseError == null && b && dataSnapshot != null){
                    loadTask(dataSnapshot, mode);
                }
                else{
                    resultSplesh = new String[]{"Список пуст", "100", "100"};
                    data.postValue(resultSplesh);
                    unlock = true;
                }
            }
        });
    }


    /**
     * The SQLite work runs on a fresh background executor rather than on the thread that delivered
     * the Firebase callback.
     */
    private void loadTask(DataSnapshot dataSnapshot, final String mode) {
        Executor mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.execute(() -> {
            Log.d(LOG_TAG, "SplashScreenActivity LoadTask doInBackground start");

            // The current user's own list goes to dopinfo8, another user's to dopinfo9
            String dopinfo = "dopinfo9";
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                String uid = user.getUid();
                if (this.uid.equals(uid))
                    dopinfo = "dopinfo8";
            }

            long childrenCount = dataSnapshot.getChildrenCount();
            Log.d(LOG_TAG, "saveLocalEx childrenCount " + childrenCount);

            // An empty node leaves the local column untouched and reports an empty list.
            if (childrenCount != 0) {
                Log.d(LOG_TAG, "saveLocalEx friendlyMessage");
                // Clearing and refilling share one SQLite transaction. If an exception occurs
                // mid-loop, endTransaction rolls back both steps and the old values remain.
                mDatabaseFire.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put(dopinfo, "");
                    // The column is blanked in every row first, so coins no longer listed remotely
                    // lose their old value.
                    mDatabaseFire.update("coins", values, null, null);

                    // Walk the child nodes of the snapshot
                    for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                        DatabaseReference childRef = userSnapshot.getRef();
                        ChatMessageExchange chatMessage = userSnapshot.getValue(ChatMessageExchange.class);
                        // Children without an exchange field keep the blank written above.
                        if (chatMessage.getExchange() != null) {

                            String dopinfoText = chatMessage.getExchange();
                            // Example: child key "123" with exchange "sell" and kolvo "2" sets the
                            // row whose nomerID is "123" to "2". Any other exchange text, such as
                            // "buy", is stored as is.
                            if (dopinfoText.equals("sell"))
                                dopinfoText = chatMessage.getKolvo();

                            ContentValues values2 = new ContentValues();
                            values2.put(dopinfo, dopinfoText);
                            mDatabaseFire.update("coins", values2,
                                    "nomerID=?", new String[]{childRef.getKey()});
                        }
                    }

                    mDatabaseFire.setTransactionSuccessful();
                }
                finally {
                    mDatabaseFire.endTransaction();
                }
                // Runs on the executor thread, after the SQLite transaction has ended.
                this.execute(mode);
            }
            else {
                resultSplesh = new String[]{"Список пуст", "100", "100"};
                data.postValue(resultSplesh);
                unlock = true;
            }
        });
    }

    /**
     * Unlocks before the optional upload, so loadData is accepted again while updateEx is still
     * running.
     */
    private void execute(String mode) {
        Log.d(LOG_TAG, "SplashScreenActivity LoadTask onPostExecute ");
        unlock = true;
        if (mode.equals("updateEx"))
            updateEx();
        else {
            resultSplesh = new String[]{"Готово", "100", "100"};
            data.postValue(resultSplesh);
        }
    }

    /**
     * Reads only dopinfo8, the current user's column. Each non-empty row gets minus the current
     * time minus its cursor position: at a time of 1000, rows get -1000, -1001 and -1002, so later
     * rows get smaller values.
     */
    private void updateEx() {
        Log.d(LOG_TAG, "updateEx ");
        long timePosition = System.currentTimeMillis() * -1;
        Cursor cursorEx = mDatabaseFire.query("coins", new String[]{"nomerID", "dopinfo8"},
                "dopinfo8!= ?", new String[]{""},null, null, null);

        int size = cursorEx.getCount();

        for (int i = 0; i < size; i++) {
            cursorEx.moveToPosition(i);
            updateEx2(cursorEx.getString(cursorEx.getColumnIndexOrThrow("nomerID")),
                    timePosition - i);
        }
        cursorEx.close();

        // setValue is asynchronous, so this message is posted once the writes are issued, not when
        // Firebase confirms them.
        resultSplesh = new String[]{"Готово!", "100", "100"};
        data.postValue(resultSplesh);
    }

    private void updateEx2(String nomerID, long timePosition) {

        // Uses the signed-in user's uid, not the uid given to the constructor; when nobody is
        // signed in, nothing is written.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if(currentUser != null){
            String uid = currentUser.getUid();

            DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();
            // The same value is written under two paths: one keyed by user then coin, the other by
            // coin then user.
            rootRef.child("exchange").child("user").child(uid).
                    child(nomerID).child("timeMessage").
                    setValue(timePosition);
            rootRef.child("exchange").child("coins").child(nomerID).
                    child(uid).child("timeMessage").
                    setValue(timePosition);
        }

    }

    /**
     * Supplies the application, uid, sUrl and label that the ViewModel constructor needs and the
     * default factory cannot provide.
     */
    public static class ModelFactoryExchangeSync extends ViewModelProvider.NewInstanceFactory {
        private final Application mApplication;
        private final String sUrl;
        private final String uid;
        private final String label;

        public ModelFactoryExchangeSync(Application application, String uid,
                                        String sUrl, String label) {
            this.mApplication = application;
            this.uid = uid;
            this.sUrl = sUrl;
            this.label = label;

        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Only ModelExchangeSync is built; any other class gets null.
            if (modelClass == ModelExchangeSync.class) {
                return (T) new ModelExchangeSync(mApplication, uid, sUrl, label);
            }
            return null;
        }
    }

}
