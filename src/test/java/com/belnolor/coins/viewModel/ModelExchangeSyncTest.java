/*
 * Signs up a user through FirebaseAuth and writes three local coins plus two entries of that
 * user's exchange list under exchange/user/<uid>. It then runs ModelExchangeSync, which copies
 * each listed coin's mark into the coins' dopinfo8 column. A second run with "del" clears those
 * marks. Progress is read from the first element of the model's status array, polled by await.
 */
package com.belnolor.coins.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelExchangeSyncTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test opens its own handle.
     */
    private final SQLiteDatabase db = new MyFireDatabase(app).getWritableDatabase();

    @Test
    public void myExchangeListMarksMyCoinsAndDelClearsThem() throws Exception {
        // getResult is read at once, so the sign-up task must already be complete here; an
        // unfinished task would throw.
        String uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("sync@example.test", "secret1")
                .getResult().getUser().getUid();
        coin("ex-offer");
        coin("ex-sell");
        // ex-none gets no list entry, so its dopinfo8 must stay empty.
        coin("ex-none");
        DatabaseReference list = FirebaseDatabase.getInstance().getReference("exchange/user").child(uid);
        list.child("ex-offer").setValue(entry("ex-offer", "1", "offer"));
        // For a sale the price travels in kolvo, here "150 ₽"; the offer's kolvo is "1".
        list.child("ex-sell").setValue(entry("ex-sell", "150 ₽", "sell"));

        // The model is made through its own factory, as a ViewModelProvider would make it.
        ModelExchangeSync model = new ModelExchangeSync.ModelFactoryExchangeSync(app, uid, "", "")
                .create(ModelExchangeSync.class);
        // "Готово" is the status the model posts once the sync has finished.
        await(model.getData(), "Готово");

        // The signed-in user's own list goes to dopinfo8; a sale is stored as its price.
        assertEquals("offer", dopinfo8("ex-offer"));
        assertEquals("150 ₽", dopinfo8("ex-sell"));
        assertEquals("", dopinfo8("ex-none"));

        // The "del" mode removes the marks written by the sync.
        model.loadData("del");
        await(model.getData(), "Удалено");
        assertEquals("", dopinfo8("ex-offer"));
        assertEquals("", dopinfo8("ex-sell"));
    }

    private static ChatMessageExchange entry(String nomerID, String kolvo, String exchange) {
        // Only the coin id, kolvo and exchange kind vary between entries; the other fields are
        // fixed values.
        return new ChatMessageExchange(nomerID, "", "", kolvo, "Ann", "u", null, exchange, "cat", -1, -1);
    }

    private void coin(String nomerID) {
        ContentValues values = new ContentValues();
        values.put("nomerID", nomerID);
        values.put("name", "Coin " + nomerID);
        db.insertOrThrow("coins", null, values);
    }

    /**
     * Asserts that the coin row exists, and reads a NULL column as "" so that unmarked coins
     * compare equal to "".
     */
    private String dopinfo8(String nomerID) {
        try (Cursor c = db.query("coins", new String[]{"dopinfo8"}, "nomerID = ?", new String[]{nomerID}, null, null, null)) {
            assertTrue(c.moveToFirst());
            String value = c.getString(0);
            return value == null ? "" : value;
        }
    }

    /** Runs the main looper (where the database answers and the status is posted) until the status arrives. */
    private static void await(LiveData<String[]> data, String status) throws InterruptedException {
        // Allows 500 rounds of 10 ms (about 5 s). Statuses other than the wanted one are passed
        // over, and the failure message names the last status seen.
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            String[] value = data.getValue();
            if (value != null && value[0].equals(status)) return;
            Thread.sleep(10);
        }
        throw new AssertionError("no status " + status + ", last " + (data.getValue() == null ? null : data.getValue()[0]));
    }
}
