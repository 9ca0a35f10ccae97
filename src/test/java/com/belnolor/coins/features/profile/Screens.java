package com.belnolor.coins.features.profile;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Shadows;

/** What the screen tests of the profile, settings and backup screens share: the stub server, idling, Realtime Database reads. */
public final class Screens {

    private Screens() {
    }

    /** The value at a Realtime Database path, as a single-value read answers it. */
    public static Object read(String path) {
        Object[] value = {null};
        boolean[] answered = {false};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                answered[0] = true;
            }

            @Override public void onCancelled(DatabaseError error) {
                answered[0] = true;
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answered[0]);
        return value[0];
    }
}
