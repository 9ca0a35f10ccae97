/*
 * Drives DetailActivityEdit under Robolectric the way the coin list and the coin screen open it,
 * then checks the SQLite rows it writes. open() starts the editor for a coin id ("0" for a new
 * coin) in a catalogue and drains the main looper. type(), next() and mode() feed the form, the
 * wizard pages and the mode menu. row() flattens query results into "a | b;" text, so whole rows
 * compare as one string. The tests cover the plain form, suggestions, validation, confirmed
 * overwrite and delete, the step wizard, and a CSV import that shows up in ListActivity.
 */
package com.belnolor.coins.features.coins.coinEdit;

import com.belnolor.coins.features.coins.AppScreens;
import com.belnolor.coins.features.coins.AppTest;
import static com.belnolor.coins.features.coins.coinEdit.EditApp.idle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.features.coins.coinList.ListActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Adding and editing a coin in DetailActivityEdit, as the coin list and the coin screen open it. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityEditTest extends AppTest {

    private static DetailActivityEdit open(String catalog, String coin) {
        // The coin id goes in cNomerViewmd and the catalogue in mCatalog.
        Intent intent = new Intent().putExtra("cNomerViewmd", coin).putExtra("mCatalog", catalog).putExtra("CaseId", "cat");
        // setup() runs create, start and resume, and idle() then runs what the activity posted to
        // the main looper while starting.
        DetailActivityEdit activity = Robolectric.buildActivity(DetailActivityEdit.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String row(String sql, String... args) {
        // Try-with-resources closes the cursor. Each call reads through a new MyFireDatabase
        // helper.
        try (Cursor c = new MyFireDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args)) {
            StringBuilder out = new StringBuilder();
            while (c.moveToNext()) {
                // Columns are joined with " | " and every row ends with ";". For example, name
                // Байкал and series Природа give "Байкал | Природа;", and an empty result gives
                // "".
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : " | ").append(c.getString(i));
                out.append(';');
            }
            return out.toString();
        }
    }

    private static void type(DetailActivityEdit activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aNewCoinIsSavedIntoTheCatalogue() throws Exception {
        // Coin id "0" opens an empty form for a new coin in catalogue 1.
        DetailActivityEdit activity = open("1", "0");
        type(activity, R.id.cName, "Байкал");
        type(activity, R.id.cSeria, "Природа");
        type(activity, R.id.cNominalView, "10 рублей");
        type(activity, R.id.cDataView, "05.06.2008");
        // Button3 saves the form.
        activity.findViewById(R.id.Button3).performClick();
        idle();
        // The year column god holds 2008, taken from the full date 05.06.2008, and dopinfo10 holds
        // the mark "new".
        assertEquals("Байкал | Природа | 10 рублей | 2008 | new;",
                row("SELECT name, seriyagrup, nominal, god, dopinfo10 FROM coins WHERE ynall = ? AND name = ?", "1", "Байкал"));
    }

    /** The editor suggests the values of the catalogue's coins, whatever screen opened it. */
    @Test
    public void theSeriesFieldSuggestsTheSeriesOfTheCataloguesCoins() throws Exception {
        DetailActivityEdit activity = open("1", "0");
        android.widget.AutoCompleteTextView seria = activity.findViewById(R.id.cSeria);
        // Expected: each distinct series of catalogue 1 in seriyagrup order, followed by ";",
        // which must match the adapter's item order.
        String series = row("SELECT DISTINCT seriyagrup FROM coins WHERE ynall = ? ORDER BY seriyagrup", "1");
        // Suggestions arrive asynchronously, so this polls until the adapter, which may still be
        // null, shows exactly that list.
        AppScreens.idleUntil(() -> {
            StringBuilder shown = new StringBuilder();
            for (int i = 0; seria.getAdapter() != null && i < seria.getAdapter().getCount(); i++) shown.append(seria.getAdapter().getItem(i)).append(';');
            return series.contentEquals(shown);
        });
    }

    @Test
    public void requiredFieldsAndADateOfFourCharactersAreCheckedBeforeSaving() {
        DetailActivityEdit activity = open("1", "0");
        // "200" has three characters, one short of the four the date needs.
        type(activity, R.id.cDataView, "200");
        activity.findViewById(R.id.Button3).performClick();
        idle();
        String required = activity.getString(R.string.required);
        // Only the date was typed, so the name, series and tableRow1 rows each show the required
        // error.
        for (int row : new int[]{R.id.tableRowName, R.id.tableRowSeria, R.id.tableRow1}) {
            assertEquals(required, String.valueOf(((TextInputLayout) activity.findViewById(row)).getError()));
        }
        assertEquals(activity.getString(R.string.need_4), String.valueOf(((TextInputLayout) activity.findViewById(R.id.tableRow2)).getError()));
        // The CSV test reaches 4 after importing 2, so 2 is catalogue 1's starting count; the
        // rejected form added nothing.
        assertEquals("2;", row("SELECT COUNT(*) FROM coins WHERE ynall = ?", "1"));
    }

    @Test
    public void anEditedCoinOverwritesItsRowOnlyAfterConfirmation() throws Exception {
        DetailActivityEdit activity = open("1", "5111-0001");
        TextView name = activity.findViewById(R.id.cName);
        // Waits for the stored name to load first, so the later setText cannot be overwritten by
        // that load.
        AppScreens.idleUntil(() -> "Гагарин".contentEquals(name.getText()));
        name.setText("Гагарин, 40 лет полёта");
        activity.findViewById(R.id.Button3).performClick();
        idle();
        // Before confirmation, the row still holds the old name and an empty mark.
        assertEquals("Гагарин | ;", row("SELECT name, dopinfo10 FROM coins WHERE nomerID = ?", "5111-0001"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After confirming, the name is replaced and dopinfo10 reads "edited".
        assertEquals("Гагарин, 40 лет полёта | edited;", row("SELECT name, dopinfo10 FROM coins WHERE nomerID = ?", "5111-0001"));
    }

    @Test
    public void aCoinIsDeletedAfterConfirmationAndTheCoinListOpens() throws Exception {
        DetailActivityEdit activity = open("1", "5111-0001");
        TextView name = activity.findViewById(R.id.cName);
        AppScreens.idleUntil(() -> "Гагарин".contentEquals(name.getText()));
        // Before deletion, the coin has one row in coins and one in coins_full.
        assertEquals("1;1;", row("SELECT COUNT(*) FROM coins WHERE nomerID = ?", "5111-0001")
                + row("SELECT COUNT(*) FROM coins_full WHERE nomerID = ?", "5111-0001"));
        // Button6 asks for the deletion, which the dialog's positive button confirms.
        activity.findViewById(R.id.Button6).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idleFor also runs tasks posted with a delay of up to one second, which a plain idle()
        // would leave pending.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0;0;", row("SELECT COUNT(*) FROM coins WHERE nomerID = ?", "5111-0001")
                + row("SELECT COUNT(*) FROM coins_full WHERE nomerID = ?", "5111-0001"));
        Intent list = Shadows.shadowOf(activity).getNextStartedActivity();
        // The started screen is ListActivity, and its "catalog" extra names catalogue 1.
        assertEquals(ListActivity.class.getName() + " 1", list.getComponent().getClassName() + " " + list.getStringExtra("catalog"));
    }

    /** The view of the wizard's step, as the pager shows it. */
    private static View step(DetailActivityEdit activity, int page, int id) {
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        // Asserting the page first catches a wizard that failed to advance.
        assertEquals(page, pager.getCurrentItem());
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, which with
        // default ids is the page index.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + page).requireView().findViewById(id);
    }

    private static void next(DetailActivityEdit activity, int page, String text) {
        ((TextView) step(activity, page, R.id.editText)).setText(text);
        step(activity, page, R.id.buttonNext).performClick();
        idle();
    }

    private static void mode(DetailActivityEdit activity, int item) {
        // The mode action opens a PopupMenu. Its listener is then called directly with the item of
        // the given id, as a tap on that item would.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_mode);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    @Test
    public void theWizardAsksForTheRequiredFieldsStepByStepAndSavesTheCoin() {
        DetailActivityEdit activity = open("1", "0");
        // Menu item id 2 switches the editor to the step wizard.
        mode(activity, 2);
        // An empty first step keeps the wizard on page 0 and shows the required error.
        next(activity, 0, "");
        assertEquals(activity.getString(R.string.required), String.valueOf(((TextInputLayout) step(activity, 0, R.id.inputLayoutText)).getError()));
        next(activity, 0, "Байкал");
        next(activity, 1, "Природа");
        next(activity, 2, "10 рублей");
        // Both dates are refused with need_4, and the step helper's page check confirms the wizard
        // stays on page 3.
        for (String date : new String[]{"201", "12.05.98"}) { // too short; a two-digit year
            ((TextView) step(activity, 3, R.id.editTextManualDate)).setText(date);
            step(activity, 3, R.id.buttonNext).performClick();
            idle();
            assertEquals(activity.getString(R.string.need_4), String.valueOf(((TextInputLayout) step(activity, 3, R.id.inputLayoutText)).getError()));
        }
        ((TextView) step(activity, 3, R.id.editTextManualDate)).setText("2008");
        step(activity, 3, R.id.buttonNext).performClick();
        idle();
        next(activity, 4, "СПМД");
        // Page 5 is passed with no input.
        step(activity, 5, R.id.buttonNext).performClick();
        idle();
        // skipAll on page 6 jumps straight to page 12, the form filled with the collected values.
        step(activity, 6, R.id.skipAll).performClick();
        idle();

        assertEquals("Байкал", ((TextView) step(activity, 12, R.id.cName)).getText().toString());
        step(activity, 12, R.id.Button3).performClick();
        idle();
        // Both data and god hold the 2008 entered in the date step, and dopinfo3 holds СПМД from
        // page 4.
        assertEquals("Природа | 10 рублей | 2008 | 2008 | СПМД;",
                row("SELECT seriyagrup, nominal, data, god, dopinfo3 FROM coins WHERE ynall = ? AND name = ?", "1", "Байкал"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // tall enough to list every coin of the catalogue
    public void coinsAreImportedFromACsvFileIntoTheOpenCatalogue() throws Exception {
        DetailActivityEdit activity = open("1", "0");
        // Makes catalogue 1 the repository's current catalogue, so the import adds coins to it.
        activity.getCoinsRepository().setCurrentCatalog(CatalogHelper.getCatalog("1", activity));
        // Menu item id 3 switches the editor to CSV import.
        mode(activity, 3);
        activity.findViewById(R.id.button_select_csv).performClick();
        ShadowActivity.IntentForResult open = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // The file picker is ACTION_OPEN_DOCUMENT, and the test answers it with its own file.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        File csv = new File(activity.getCacheDir(), "coins.csv");
        // Judging by the assertions, header columns title, group, denomination and year fill name,
        // seriyagrup, nominal and data.
        Files.writeString(csv.toPath(), "title;group;denomination;year\nСоболь;Фауна;25 рублей;2011\nРысь;Фауна;25 рублей;2012\n");
        Shadows.shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        // The import runs asynchronously, so this polls until catalogue 1 holds 4 coins: its 2
        // plus the 2 imported.
        AppScreens.idleUntil(() -> row("SELECT COUNT(*) FROM coins WHERE ynall = ?", "1").equals("4;"));
        assertEquals("Рысь | 25 рублей | 2012;Соболь | 25 рублей | 2011;",
                row("SELECT name, nominal, data FROM coins WHERE ynall = ? AND seriyagrup = ? ORDER BY name", "1", "Фауна"));
        // The hint reports how many coins were imported.
        assertEquals("Импортировано монет: 2", ((TextView) activity.findViewById(R.id.text_hint_csv)).getText().toString());

        // The catalogue's list shows the imported coins with their "new" mark.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("parent", "cat")
                .putExtra("CaseId", "cat").putExtra("nameseria", "Памятные монеты России")).setup().get();
        // The list builds its tabs asynchronously, so the test waits for them before selecting
        // one.
        AppScreens.idleUntil(() -> list.findViewById(R.id.tabs) != null);
        com.google.android.material.tabs.TabLayout tabs = list.findViewById(R.id.tabs);
        tabs.selectTab(tabs.getTabAt(2)); // all the catalogue's coins
        // Exactly two views carry the "new" mark, one for each imported coin.
        AppScreens.idleUntil(() -> AppScreens.views(list, "new").size() == 2);
    }
}
