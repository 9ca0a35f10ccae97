package com.belnolor.coins.features.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.data.remote.ServerManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** What the screen tests of the catalogue, search, news and quiz screens share: the stub server, idling, the app's state. */
public final class AppScreens {

    public interface Condition {
        boolean met() throws Exception;
    }

    private AppScreens() {
    }

    /** The stub backend on a free loopback port, with ServerManager pointed at it. */
    public static BackendServer startServer(File folder) throws Exception {
        BackendServer server = BackendServer.start(folder.toPath(), BackendServer.seed(), 0);
        System.setProperty(ServerManager.PROPERTY, server.url());
        ServerManager.init(RuntimeEnvironment.getApplication());
        return server;
    }

    public static void stopServer(BackendServer server) {
        System.clearProperty(ServerManager.PROPERTY);
        if (server != null) server.stop();
    }

    /** Runs the main looper, its clock and background work going on, until the condition holds (at most 20 s). */
    public static void idleUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Presses a button of a dialog; the dialog hands the press on through the main looper. */
    public static void press(android.app.Dialog dialog, int which) {
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog the screen shows last, once it shows. */
    public static androidx.appcompat.app.AlertDialog shownDialog() throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types text into the first text field of a view tree, e.g. a dialog's window. */
    public static boolean type(View view, String text) {
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (type(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The activity that activity starts next, once it has started one. */
    public static Intent nextStarted(Activity activity) throws Exception {
        idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The shown views of the screen whose text is the given one (a snackbar's message, say). */
    public static List<View> views(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        return found;
    }

    private static void find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** The first start as the launcher sends it: the setup screen fills myfire.db and returns to the launcher. */
    public static void firstStart() throws Exception {
        // A process of the app has one Application, but each test has a new one, so state that libraries keep in
        // static fields is dropped: the lifecycle library's view-model factory keeps the first Application it is
        // given, the event bus keeps the never-stopped screens of earlier tests subscribed (their lists would
        // each reload on this test's "notifyChange"), and the snackbar queue keeps an earlier test's last snackbar
        // as current (its timeout went with that test's looper), so a new one waits behind it, held only weakly,
        // and is lost if the garbage collector runs meanwhile.
        dropStatic("androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance");
        dropStatic("org.greenrobot.eventbus.EventBus", "defaultInstance");
        dropStatic("com.google.android.material.snackbar.SnackbarManager", "snackbarManager");
        Intent setup = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class).putExtra("nav", "main");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, setup).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** Drops the object that the static field name of class owner keeps, as a new process would not have it. */
    public static void dropStatic(String owner, String name) throws Exception {
        Field field = Class.forName(owner).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The one CoinsRepository of the process, as the app's component injects it. */
    @SuppressWarnings("unchecked")
    public static CoinsRepository repository() throws Exception {
        Object component = ((GeneratedComponentManagerHolder) RuntimeEnvironment.getApplication()).generatedComponent();
        Field field = component.getClass().getDeclaredField("coinsRepositoryProvider");
        field.setAccessible(true);
        return ((Provider<CoinsRepository>) field.get(component)).get();
    }
}
