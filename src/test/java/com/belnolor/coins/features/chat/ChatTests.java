package com.belnolor.coins.features.chat;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.data.local.MyFireDatabase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** Shared steps of the chat, sign-in, exchange and order tests. */
final class ChatTests {
    private ChatTests() {
    }

    /** Runs what is due on the main looper, frames included. */
    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Presses a button of the dialog shown last (the app's dialogs are MaterialAlertDialogBuilder's). */
    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** A fresh account of the Auth stand-in, signed in, with a display name; its uid is kept by name. */
    static String signUp(String name) {
        String email = UUID.randomUUID() + "@mail.example";
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, PASSWORD);
        FirebaseUser user = auth.getCurrentUser();
        user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
        EMAILS.put(user.getUid(), email);
        return user.getUid();
    }

    /** Signs in again as an account made by signUp. */
    static void signIn(String uid) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAILS.get(uid), PASSWORD);
    }

    /** A coin of a downloaded catalog, as the local coins table holds it. */
    static void coin(String catalogId, String nomerId, String name) {
        try (MyFireDatabase helper = new MyFireDatabase(RuntimeEnvironment.getApplication())) {
            insert(helper.getWritableDatabase(), catalogId, nomerId, name);
        }
    }

    private static void insert(SQLiteDatabase db, String catalogId, String nomerId, String name) {
        ContentValues catalog = new ContentValues();
        catalog.put("catid", catalogId);
        catalog.put("catalog", "Catalog " + catalogId);
        db.insert("catalog", null, catalog);
        ContentValues row = new ContentValues();
        row.put("nomerID", nomerId);
        row.put("nomer", nomerId);
        row.put("name", name);
        row.put("ynall", catalogId);
        db.insertOrThrow("coins", null, row);
    }

    /** A column of a coin's local row. */
    static String coinColumn(String nomerId, String column) {
        try (MyFireDatabase helper = new MyFireDatabase(RuntimeEnvironment.getApplication());
             Cursor c = helper.getReadableDatabase().query("coins", new String[]{column}, "nomerID=?", new String[]{nomerId}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** Signs up a user as the sign-in screen leaves him: his uid stored as mUid. */
    static String signUpAndKeep(String name) {
        String uid = signUp(name);
        keep(uid);
        return uid;
    }

    /** Signs in again as uid and stores it as mUid. */
    static void switchTo(String uid) {
        signIn(uid);
        keep(uid);
    }

    private static void keep(String uid) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("mUid", uid).commit();
    }

    /** Types into the one text field of the dialog shown last. */
    static void typeInDialog(String text) {
        EditText field = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        field.setText(text);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String email(String uid) {
        return EMAILS.get(uid);
    }

    static final String PASSWORD = "secret1";
    private static final Map<String, String> EMAILS = new HashMap<>();

    /** The value at a path of the Realtime Database replacement, as plain Java values. */
    static Object read(String path) {
        AtomicReference<Object> value = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
                done.set(true);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        assertTrue(done.get());
        return value.get();
    }
}
