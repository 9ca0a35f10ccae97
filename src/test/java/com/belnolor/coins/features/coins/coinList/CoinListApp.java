package com.belnolor.coins.features.coins.coinList;

import static com.belnolor.coins.features.coins.AppScreens.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.AppScreens;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** What the coin-list tests share beside AppScreens: the home screen after the first start, the rows of a screen, dialogs, the action mode. */
final class CoinListApp {

    private CoinListApp() {
    }

    /** A first start as the launcher does it: the setup screen fills myfire.db, then home lists the catalogues. */
    static MainActivity firstStart() throws Exception {
        AppScreens.firstStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> !rows(main).isEmpty());
        return main;
    }

    /** Taps the row that holds the text and returns the intent the screen started. */
    static Intent tapRow(Activity activity, String text) throws Exception {
        idleUntil(() -> row(activity, text) != null);
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // the starts before the tap (e.g. the setup screen's return to home) are not the tap's
        }
        row(activity, text).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Launches the coin list as its caller does and waits until it shows the row. */
    static ListActivity open(Intent intent, String row) throws Exception {
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        idleUntil(() -> row(list, row) != null);
        return list;
    }

    /** Waits until the screen's rows are the given texts (each row by its first text), in order. */
    static void awaitNames(Activity activity, String... names) throws Exception {
        List<String> want = java.util.Arrays.asList(names);
        try { idleUntil(() -> names(activity).equals(want)); } catch (AssertionError e) { throw new AssertionError("rows " + rows(activity), e); }
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (String row : rows(activity)) names.add(row.split("\\|")[0].trim());
        return names;
    }

    /** The texts of each visible row of every list on the screen. */
    static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), rows, null);
        return rows;
    }

    static View row(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), new ArrayList<>(), v -> {
            StringBuilder s = new StringBuilder();
            texts(v, s);
            if (s.indexOf(text) >= 0) found.add(v);
        });
        return found.isEmpty() ? null : found.get(0);
    }

    /** The menu of the running action mode. */
    static Menu actionMode(Activity activity) {
        View bar = activity.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_mode_bar);
        assertTrue("no action mode", bar instanceof ActionBarContextView && bar.getVisibility() == View.VISIBLE);
        for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
            if (((ViewGroup) bar).getChildAt(i) instanceof ActionMenuView) {
                return ((ActionMenuView) ((ViewGroup) bar).getChildAt(i)).getMenu();
            }
        }
        throw new AssertionError("no action menu");
    }

    /** Picks an entry of the list of the dialog shown last. */
    static void pick(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView list = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        list.performItemClick(null, which, which);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button);
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first column of the first row of a query on myfire.db, or null. */
    static String query(Context context, String sql, String... args) {
        try (Cursor c = new MyFireDatabase(context).getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private interface RowVisitor {
        void visit(View row);
    }

    private static void collect(View view, List<String> rows, RowVisitor visitor) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView && !(view.getParent() instanceof androidx.viewpager2.widget.ViewPager2)) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row);
                if (row.length() > 0) rows.add(row.toString().trim());
                if (visitor != null) visitor.visit(list.getChildAt(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows, visitor);
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
