package com.belnolor.coins.features.coins.coinEdit;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.belnolor.coins.data.remote.ServerManager;
import com.belnolor.coins.features.coins.SplashScreenActivity;

import org.junit.rules.TemporaryFolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.BackendServer;

/** What the editor tests share: the app's first start, which fills myfire.db from the asset, and idling. */
final class EditApp {

    private EditApp() {
    }

    interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper, giving background work time, until the condition holds (at most 20 s). */
    static void idleUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stub backend on a free port, with the app pointed at it (the Application read the setting before the test). */
    static BackendServer startServer(TemporaryFolder folder) throws Exception {
        BackendServer server = BackendServer.start(folder.newFolder("server").toPath(), BackendServer.seed(), 0);
        System.setProperty(ServerManager.PROPERTY, server.url());
        ServerManager.init(RuntimeEnvironment.getApplication());
        return server;
    }

    static void stopServer(BackendServer server) {
        System.clearProperty(ServerManager.PROPERTY);
        server.stop();
    }

    /** A first start as the launcher sends it: the setup screen copies the asset catalogues into myfire.db. */
    static void firstStart() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent().putExtra("nav", "main")).setup().get();
        idleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
    }
}
