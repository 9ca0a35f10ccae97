/*
 * Edits two text values for each grade code of the current catalog, stored as rows of the
 * mycoinsprim table. onCreate gets the catalog id from CoinsRepository, opens the database and
 * calls showMycollection, which fills each grade's pair of text views through grading_query. The
 * save menu item runs save_grading, which writes every pair back through save, and then the
 * activity finishes. Each row is keyed by yn = "grading" + catalog id together with mynomer =
 * grade code, so loading, updating and deleting all match the same row. The catalog and database
 * are set up in onCreate before either pass runs, and the connection is closed in onDestroy.
 */
package com.belnolor.coins.features.coins.coinEdit;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TableRow;
import android.widget.TextView;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.utils.InsetsHelper;
import com.belnolor.coins.utils.ThemeUtils;

import androidx.core.content.ContentValuesKt;
import androidx.core.view.WindowCompat;

import javax.inject.Inject;

import kotlin.Pair;

public class GradingEditActivity extends Hilt_GradingEditActivity {
    /**
     * Filled by injection; onCreate reads the current catalog id from it.
     */
    @Inject
    CoinsRepository coinsRepository;
    /**
     * Connection obtained from mDatabaseAsset; every query, update, insert and delete in this
     * activity goes through it.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Helper that owns the connection; closing it in onDestroy also ends mDatabase.
     */
    private MyFireDatabase mDatabaseAsset;

    /**
     * Catalog id appended to "grading" to form the yn key; for example, catalog "5" gives yn =
     * "grading5".
     */
    private String mCatalog;

    private void back() {
        finish();
    }

    /**
     * Loads one grade's stored row: prim2 is shown in cursorField and prim1 in inputField. When no
     * row exists, both fields are cleared so that no earlier text remains.
     */
    private void grading_query(String GRADE, TextView cursorField, TextView inputField, TableRow tableRow, TextView kolvo) {

        Cursor c = mDatabase.query(
                // String table,
                "mycoinsprim",
                // String[] columns
                null,
                // String selection
                "yn = ? AND mynomer =?",
                // String[] selectionArgs
                new String[]{"grading" + mCatalog, GRADE},
                // String groupBy
                null,
                // String having
                null,
                // String orderBy
                null);
        // Moves to the first row; if several rows match the key, only the first is shown.
        c.moveToFirst();
        // An empty cursor has no row to read, and reading a column from it would throw, so the
        // count is checked first.
        if (c.getCount() != 0) {
            cursorField.setText(c.getString(c.getColumnIndexOrThrow("prim2")));
            inputField.setText(c.getString(c.getColumnIndexOrThrow("prim1")));

            c.close();
            // Logs the loaded prim1 text under the grade code, for example "PF1 nameView.getText()
            // = ...".
            Log.d("LOG_TAG", GRADE+" nameView.getText() = " + inputField.getText());

        } else {
            cursorField.setText("");
            inputField.setText("");

            c.close();
        }

    }

    /**
     * Writes one grade's pair back. The row is kept only when both fields hold text: clearing
     * either one deletes the row, and otherwise the existing row is updated, or inserted if none
     * exists.
     */
    private void save(String GRADE, TextView cursorField, TextView inputField, TableRow tableRow, TextView kolvo) {

        if (inputField.getText() == null || cursorField.getText() == null ||
                inputField.getText().toString().isEmpty() ||
                cursorField.getText().toString().isEmpty()) {
            // an empty grade removes its stored row
            mDatabase.delete("mycoinsprim", "yn = ? AND mynomer =?",
                    new String[]{"grading" + mCatalog, GRADE});

        } else {

            // Starts the values with the grade code in mynomer; the remaining columns are added
            // below.
            ContentValues cv = ContentValuesKt.contentValuesOf(new Pair<>("mynomer", GRADE));

            // The "" + prefix turns the CharSequence from the view into a String for the column.
            cv.put("prim1", "" + inputField.getText());
            cv.put("prim2", "" + cursorField.getText());
            cv.put("kolvo", "1");
            cv.put("yn", "grading" + mCatalog);
            // Joins the cursorField text with the yn key; for example, text "MS65" in catalog "5"
            // gives "MS65grading5", and the same value is stored in both ID columns.
            cv.put("mynomerID", cursorField.getText() + "grading" + mCatalog);
            cv.put("mynomerID2", cursorField.getText() + "grading" + mCatalog);
            // update returns the number of changed rows; 0 means this grade has no row in this
            // catalog yet.
            int updCount = mDatabase.update("mycoinsprim", cv, "yn = ? AND mynomer =?",
                    new String[]{"grading" + mCatalog, GRADE});
            if (updCount == 0) {
                // Inserts only when nothing was updated. With CONFLICT_REPLACE, any row that
                // clashes with a unique or primary-key constraint is removed and this row is
                // written in its place.
                mDatabase.insertWithOnConflict("mycoinsprim", null, cv, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }

        }
    }

    /**
     * Binds each of the 20 grade codes to its views by resource id and loads them in a fixed
     * order. save_grading repeats the same code-to-view mapping, so a grade added here must also
     * be added there, or its edits will not be saved.
     */
    private void showMycollection() {

        TextView textView = findViewById(R.id.PROOF_MMD_c);
        TextView prim1 = findViewById(R.id.PROOF_MMD_coins);
        TableRow tableRow = findViewById(R.id.tableRow_PROOF_MMD);
        TextView kolvo = findViewById(R.id.kolvo_PROOF_MMD);
        grading_query("PROOF", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PF1_MMD_c);
        prim1 = findViewById(R.id.PF1_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PF1_MMD);
        kolvo = findViewById(R.id.kolvo_PF1_MMD);
        grading_query("PF1", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PF2_MMD_c);
        prim1 = findViewById(R.id.PF2_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PF1_MMD);
        kolvo = findViewById(R.id.kolvo_PF2_MMD);

        grading_query("PF2", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PF3_MMD_c);
        prim1 = findViewById(R.id.PF3_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PF3_MMD);
        kolvo = findViewById(R.id.kolvo_PF3_MMD);

        grading_query("PF3", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PF4_MMD_c);
        prim1 = findViewById(R.id.PF4_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PF4_MMD);
        kolvo = findViewById(R.id.kolvo_PF4_MMD);

        grading_query("PF4", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.UNC_MMD_c);
        prim1 = findViewById(R.id.UNC_MMD_coins);
        tableRow = findViewById(R.id.tableRow_UNC_MMD);
        kolvo = findViewById(R.id.kolvo_UNC_MMD);

        grading_query("UNC", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.BU_MMD_c);
        prim1 = findViewById(R.id.BU_MMD_coins);
        tableRow = findViewById(R.id.tableRow_BU_MMD);
        kolvo = findViewById(R.id.kolvo_BU_MMD);

        grading_query("BU", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.AU_PLUS_MMD_c);
        prim1 = findViewById(R.id.AU_PLUS_MMD_coins);
        tableRow = findViewById(R.id.tableRow_AU_PLUS_MMD);
        kolvo = findViewById(R.id.kolvo_AU_PLUS_MMD);

        grading_query("AU_PLUS", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.AU_MMD_c);
        prim1 = findViewById(R.id.AU_MMD_coins);
        tableRow = findViewById(R.id.tableRow_AU_MMD);
        kolvo = findViewById(R.id.kolvo_AU_MMD);
        grading_query("AU", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.XF_MMD_c);
        prim1 = findViewById(R.id.XF_MMD_coins);
        tableRow = findViewById(R.id.tableRow_XF_MMD);
        kolvo = findViewById(R.id.kolvo_XF_MMD);

        grading_query("XF", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.XF_PLUS_MMD_c);
        prim1 = findViewById(R.id.XF_PLUS_MMD_coins);
        tableRow = findViewById(R.id.tableRow_XF_PLUS_MMD);
        kolvo = findViewById(R.id.kolvo_XF_PLUS_MMD);

        grading_query("XF_PLUS", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.VF_MMD_c);
        prim1 = findViewById(R.id.VF_MMD_coins);
        tableRow = findViewById(R.id.tableRow_VF_MMD);
        kolvo = findViewById(R.id.kolvo_VF_MMD);

        grading_query("VF", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.VF_PLUS_MMD_c);
        prim1 = findViewById(R.id.VF_PLUS_MMD_coins);
        tableRow = findViewById(R.id.tableRow_VF_PLUS_MMD);
        kolvo = findViewById(R.id.kolvo_VF_PLUS_MMD);

        grading_query("VF_PLUS", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.F_MMD_c);
        prim1 = findViewById(R.id.F_MMD_coins);
        tableRow = findViewById(R.id.tableRow_F_MMD);
        kolvo = findViewById(R.id.kolvo_F_MMD);

        grading_query("F", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.G_MMD_c);
        prim1 = findViewById(R.id.G_MMD_coins);
        tableRow = findViewById(R.id.tableRow_G_MMD);
        kolvo = findViewById(R.id.kolvo_G_MMD);

        grading_query("G", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.VG_MMD_c);
        prim1 = findViewById(R.id.VG_MMD_coins);
        tableRow = findViewById(R.id.tableRow_VG_MMD);
        kolvo = findViewById(R.id.kolvo_VG_MMD);

        grading_query("VG", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.AG_MMD_c);
        prim1 = findViewById(R.id.AG_MMD_coins);
        tableRow = findViewById(R.id.tableRow_AG_MMD);
        kolvo = findViewById(R.id.kolvo_AG_MMD);

        grading_query("AG", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.FA_MMD_c);
        prim1 = findViewById(R.id.FA_MMD_coins);
        tableRow = findViewById(R.id.tableRow_FA_MMD);
        kolvo = findViewById(R.id.kolvo_FA_MMD);

        grading_query("FA", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PR_MMD_c);
        prim1 = findViewById(R.id.PR_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PR_MMD);
        kolvo = findViewById(R.id.kolvo_PR_MMD);

        grading_query("PR", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PL_MMD_c);
        prim1 = findViewById(R.id.PL_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PL_MMD);
        kolvo = findViewById(R.id.kolvo_PL_MMD);

        grading_query("PL", textView, prim1, tableRow, kolvo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grading_edit);
        // Lets the content draw behind the system bars; the next calls then set the toolbar and
        // top inset handling for the app bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setSupportActionBar(findViewById(R.id.toolbar));

        InsetsHelper.applyTop(findViewById(R.id.appBarLayout));
        // Must run before showMycollection, because every row key includes the catalog id.
        mCatalog = coinsRepository.getCurrentCatalog().getCatid();

        mDatabaseAsset= new MyFireDatabase(this);
        mDatabase = mDatabaseAsset.getReadableDatabase();

        // Runs only after both the catalog id and the connection are ready.
        showMycollection();

    }

    @Override
    public void onDestroy() {
        // Closes the connection before the activity is torn down; no database call may follow this
        // point.
        mDatabaseAsset.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        // Returning true makes the inflated save menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home (up) button leaves without saving, so unsaved edits are discarded.
        if (itemId == android.R.id.home) {

            back();
            return true;

        } else if (itemId == R.id.action_save) {

            // The writes are synchronous and finish before back() closes the activity.
            save_grading();
            back();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves all 20 grades in the same order and with the same view mapping as showMycollection.
     * Each save call is a separate statement outside any transaction, so if one of them throws,
     * the grades already written stay written.
     */
    public void save_grading() {

        TextView textView = findViewById(R.id.PROOF_MMD_c);
        TextView prim1 = findViewById(R.id.PROOF_MMD_coins);
        TableRow tableRow = findViewById(R.id.tableRow_PROOF_MMD);
        TextView kolvo = findViewById(R.id.kolvo_PROOF_MMD);
        save("PROOF", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PF1_MMD_c);
        prim1 = findViewById(R.id.PF1_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PF1_MMD);
        kolvo = findViewById(R.id.kolvo_PF1_MMD);

        save("PF1", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PF2_MMD_c);
        prim1 = findViewById(R.id.PF2_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PF1_MMD);
        kolvo = findViewById(R.id.kolvo_PF2_MMD);

        save("PF2", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PF3_MMD_c);
        prim1 = findViewById(R.id.PF3_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PF3_MMD);
        kolvo = findViewById(R.id.kolvo_PF3_MMD);

        save("PF3", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PF4_MMD_c);
        prim1 = findViewById(R.id.PF4_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PF4_MMD);
        kolvo = findViewById(R.id.kolvo_PF4_MMD);

        save("PF4", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.UNC_MMD_c);
        prim1 = findViewById(R.id.UNC_MMD_coins);
        tableRow = findViewById(R.id.tableRow_UNC_MMD);
        kolvo = findViewById(R.id.kolvo_UNC_MMD);

        save("UNC", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.BU_MMD_c);
        prim1 = findViewById(R.id.BU_MMD_coins);
        tableRow = findViewById(R.id.tableRow_BU_MMD);
        kolvo = findViewById(R.id.kolvo_BU_MMD);

        save("BU", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.AU_PLUS_MMD_c);
        prim1 = findViewById(R.id.AU_PLUS_MMD_coins);
        tableRow = findViewById(R.id.tableRow_AU_PLUS_MMD);
        kolvo = findViewById(R.id.kolvo_AU_PLUS_MMD);

        save("AU_PLUS", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.AU_MMD_c);
        prim1 = findViewById(R.id.AU_MMD_coins);
        tableRow = findViewById(R.id.tableRow_AU_MMD);
        kolvo = findViewById(R.id.kolvo_AU_MMD);

        save("AU", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.XF_MMD_c);
        prim1 = findViewById(R.id.XF_MMD_coins);
        tableRow = findViewById(R.id.tableRow_XF_MMD);
        kolvo = findViewById(R.id.kolvo_XF_MMD);

        save("XF", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.XF_PLUS_MMD_c);
        prim1 = findViewById(R.id.XF_PLUS_MMD_coins);
        tableRow = findViewById(R.id.tableRow_XF_PLUS_MMD);
        kolvo = findViewById(R.id.kolvo_XF_PLUS_MMD);

        save("XF_PLUS", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.VF_MMD_c);
        prim1 = findViewById(R.id.VF_MMD_coins);
        tableRow = findViewById(R.id.tableRow_VF_MMD);
        kolvo = findViewById(R.id.kolvo_VF_MMD);

        save("VF", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.VF_PLUS_MMD_c);
        prim1 = findViewById(R.id.VF_PLUS_MMD_coins);
        tableRow = findViewById(R.id.tableRow_VF_PLUS_MMD);
        kolvo = findViewById(R.id.kolvo_VF_PLUS_MMD);

        save("VF_PLUS", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.F_MMD_c);
        prim1 = findViewById(R.id.F_MMD_coins);
        tableRow = findViewById(R.id.tableRow_F_MMD);
        kolvo = findViewById(R.id.kolvo_F_MMD);

        save("F", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.G_MMD_c);
        prim1 = findViewById(R.id.G_MMD_coins);
        tableRow = findViewById(R.id.tableRow_G_MMD);
        kolvo = findViewById(R.id.kolvo_G_MMD);

        save("G", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.VG_MMD_c);
        prim1 = findViewById(R.id.VG_MMD_coins);
        tableRow = findViewById(R.id.tableRow_VG_MMD);
        kolvo = findViewById(R.id.kolvo_VG_MMD);

        save("VG", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.AG_MMD_c);
        prim1 = findViewById(R.id.AG_MMD_coins);
        tableRow = findViewById(R.id.tableRow_AG_MMD);
        kolvo = findViewById(R.id.kolvo_AG_MMD);

        save("AG", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.FA_MMD_c);
        prim1 = findViewById(R.id.FA_MMD_coins);
        tableRow = findViewById(R.id.tableRow_FA_MMD);
        kolvo = findViewById(R.id.kolvo_FA_MMD);

        save("FA", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PR_MMD_c);
        prim1 = findViewById(R.id.PR_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PR_MMD);
        kolvo = findViewById(R.id.kolvo_PR_MMD);

        save("PR", textView, prim1, tableRow, kolvo);

        textView = findViewById(R.id.PL_MMD_c);
        prim1 = findViewById(R.id.PL_MMD_coins);
        tableRow = findViewById(R.id.tableRow_PL_MMD);
        kolvo = findViewById(R.id.kolvo_PL_MMD);

        save("PL", textView, prim1, tableRow, kolvo);

    }
}
