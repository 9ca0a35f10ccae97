/*
 * Each test writes rows straight into the app's SQLite database, and for the cloud case a node
 * into Firebase. It then builds a fresh view model, asks it for one coin and reads the first value
 * its LiveData emits. The result's source field tells which path answered: sql, firebase,
 * sqlError, sqlFull or sqlFullError.
 */
package com.belnolor.coins.viewModel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.data.models.FireCoins;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The coin of the detail screen: its local row, else the catalogue's cloud node, else an error that asks for the catalogue again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelCoinsDetailTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 200 times with 20 ms between rounds (about 4 s), idling the main looper each
     * round so posted values reach the observer. If nothing arrived, seen.get(0) throws and the
     * test fails; the observer is never removed.
     */
    private static CoinsDetail first(LiveData<CoinsDetail> data) throws InterruptedException {
        List<CoinsDetail> seen = new ArrayList<>();
        data.observeForever(seen::add);
        for (int i = 0; i < 200 && seen.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return seen.get(0);
    }

    /**
     * A new model per call, so a value from an earlier lookup cannot answer this one.
     */
    private CoinsDetail load(String nomerId, String catalogId) throws InterruptedException {
        ModelCoinsDetail model = new ModelCoinsDetail(app);
        model.loadData(nomerId, catalogId);
        return first(model.getData());
    }

    @Test
    public void aCoinComesFromItsLocalRowElseFromTheCataloguesCloudNode() throws Exception {
        SQLiteDatabase db = new MyFireDatabase(app).getWritableDatabase();
        ContentValues catalog = new ContentValues();
        catalog.put("catid", "det1");
        catalog.put("catalog", "Birds");
        // This catalogue row supplies catName "Birds" for the coin whose ynall equals its catid.
        db.insertOrThrow("catalog", null, catalog);
        ContentValues row = new ContentValues();
        row.put("nomerID", "det1-01");
        row.put("nomer", "det1-01");
        row.put("name", "Owl");
        row.put("ynall", "det1");
        // det1-01 exists only as a local row, so its lookup should answer from SQL.
        db.insertOrThrow("coins", null, row);
        FireCoins fire = new FireCoins();
        fire.setNomer("det1-02");
        fire.setName("Eagle");
        // det1-02 exists only as a cloud node at FireCoins/det1/det1-02 (catalogue id, then coin),
        // so the model must fall back from SQL to Firebase.
        FirebaseDatabase.getInstance().getReference().child("FireCoins").child("det1").child("det1-02").setValue(fire);

        CoinsDetail local = load("det1-01", "det1");
        assertEquals("sql", local.getSource());
        assertEquals("Owl", local.getName());
        assertEquals("Birds", local.getCatName());

        CoinsDetail cloud = load("det1-02", "det1");
        assertEquals("firebase", cloud.getSource());
        assertEquals("Eagle", cloud.getName());
        assertEquals("det1-02", cloud.getNomerID());
        // The stored FireCoins sets no catalogue, so det1 here comes from the lookup rather than
        // the node's value.
        assertEquals("det1", cloud.getYnall());
    }

    @Test
    public void aCoinFoundNowhereIsAnErrorOfItsCatalogue() throws Exception {
        // det2 has neither a row nor a node; the error still carries the catalogue id.
        CoinsDetail missing = load("det2-01", "det2");
        assertEquals("sqlError", missing.getSource());
        assertEquals("det2", missing.getYnall());
    }

    @Test
    public void theFullTextsComeFromCoinsFullOrAreAnError() throws Exception {
        ContentValues row = new ContentValues();
        row.put("nomerID", "det3-01");
        row.put("avers", "Arms");
        // The full texts live in coins_full, a separate table from coins; only nomerID and avers
        // are set.
        new MyFireDatabase(app).getWritableDatabase().insertOrThrow("coins_full", null, row);

        ModelCoinsDetailFull model = new ModelCoinsDetailFull(app);
        model.loadData("det3-01");
        CoinsDetail full = first(model.getData());
        assertEquals("sqlFull", full.getSource());
        assertEquals("Arms", full.getAvers());

        ModelCoinsDetailFull none = new ModelCoinsDetailFull(app);
        // det3-02 has no coins_full row, so the full model reports its error source.
        none.loadData("det3-02");
        assertEquals("sqlFullError", first(none.getData()).getSource());
    }
}
