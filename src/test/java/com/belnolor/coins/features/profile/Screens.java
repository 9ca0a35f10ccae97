package com.belnolor.coins.features.profile;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.belnolor.coins.data.remote.ServerManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;

import org.robolectric.Shadows;

import stubserver.BackendServer;

/** What the screen tests of the profile, settings and backup jobs share: the stub server, idling, Realtime Database reads. */
public final class Screens {

    public interface Condition {
        boolean met() throws Exception;
    }

    private Screens() {
    }

    /** The stub backend on a free loopback port, with ServerManager pointed at it. */
    public static BackendServer startServer(File folder) throws Exception {
        BackendServer server = BackendServer.start(folder.toPath(), BackendServer.seed(), 0);
        System.setProperty(ServerManager.PROPERTY, server.url());
        return server;
    }

    public static void stopServer(BackendServer server) {
        System.clearProperty(ServerManager.PROPERTY);
        if (server != null) server.stop();
    }

    /** Runs the main looper, giving background work time, until the condition holds (at most 20 s). */
    public static void idleUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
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
