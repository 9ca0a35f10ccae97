package com.belnolor.coins.features.coins.coinDetail;

import com.belnolor.coins.features.coins.AppScreens;
import static com.belnolor.coins.features.coins.AppScreens.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.CoinsDetail;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

/** What the coin screens' tests share: the stub backend, the app's first start, and waiting for background work. */
final class DetailScreens extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    BackendServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = AppScreens.startServer(folder.newFolder("server"));
    }

    @Override
    protected void after() {
        AppScreens.stopServer(server);
        folder.delete();
    }

    /** The coin screen as a news item or a link opens it, once its coin is on screen. */
    ActivityController<DetailActivity> openCoin(String catalog, String nomerId) throws Exception {
        Intent intent = new Intent().putExtra("catalog", catalog).putExtra("cNomerViewmd", nomerId);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        idleUntil(() -> controller.get().coinsRepository.getCurrentCoins() != null
                && controller.get().getSupportFragmentManager().findFragmentById(R.id.albumFragmentContainerView) != null);
        return controller;
    }

    /** The screen that from started, checked by its class. */
    static Intent started(Activity from, Class<?> screen) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertTrue(intent.toString(), intent.getComponent().getClassName().equals(screen.getName()));
        return intent;
    }

    /** Creates one of the user's own catalogues as the "new catalogue" dialog does and returns its id. */
    static String ownCatalogue(String name) {
        CatalogHelper.createNewCatalog(name, RuntimeEnvironment.getApplication());
        try (Cursor cursor = new MyFireDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("catalog", new String[]{"catid"}, "catalog = ?", new String[]{name}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** A coin of an own catalogue as the editor fills it in: its number also serves as its id. */
    static CoinsDetail ownCoin(String nomer, String name, String god, String catalogue) {
        CoinsDetail own = new CoinsDetail();
        own.setNomer(nomer);
        own.setNomerID(nomer);
        own.setName(name);
        own.setGod(god);
        own.setYnall(catalogue);
        return own;
    }

    /** The value at path of the Realtime Database replacement. */
    static Object value(String path) throws Exception {
        AtomicReference<Object[]> read = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read.set(new Object[]{snapshot.getValue()});
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idleUntil(() -> read.get() != null);
        return read.get()[0];
    }

    /** The rows of the collection table (mycoins) of a coin id, as "prim1/prim2=kolvo". */
    static List<String> copies(String nomerId) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = new MyFireDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("mycoins", null, "mynomerID = ?", new String[]{nomerId}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(cursor.getColumnIndexOrThrow("prim1")) + "/"
                        + cursor.getString(cursor.getColumnIndexOrThrow("prim2")) + "="
                        + cursor.getString(cursor.getColumnIndexOrThrow("kolvo")));
            }
        }
        return rows;
    }

    /** The row of a list on the screen that shows the text, scrolled into view, or null. */
    static View row(View view, String text) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (list.findViewHolderForAdapterPosition(i) == null) {
                    list.scrollToPosition(i);
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the next frame lays it out
                }
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && shows(holder.itemView, text)) return holder.itemView;
            }
        }
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

}
