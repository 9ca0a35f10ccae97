/*
 * Edits two notes per coin grade for the current catalog and stores them in the local table
 * mycoinsprim. onCreate reads the catalog id from the injected CoinsRepository, opens the database
 * and calls showMycollection, which runs grading_query for each grade code (PROOF, PF1 through PL)
 * to fill that grade's two text views. The save menu item runs save_grading, which calls save for
 * the same codes in the same order and then finishes the screen. Each row is keyed by yn =
 * "grading" + catalog id together with mynomer = grade code, so every catalog keeps its own set of
 * notes.
 */
package com.belnolor.coins.features.coins.activity;

import util.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.utils.ThemeUtils;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * The generated Hilt_ base class injects coinsRepository when the context becomes available, which
 * happens during super.onCreate, so the field is usable only after that call.
 */
@AndroidEntryPoint
public class GradingEditActivity extends Hilt_GradingEditActivity {
    @Inject
    CoinsRepository coinsRepository;

    /**
     * Owns the connection; kept so that onDestroy can close it.
     */
    private MyFireDatabase mDatabaseAsset;
    /**
     * Handle for every query, update and delete here; it is set in onCreate, so no other method
     * may run before then.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Catalog id appended to "grading" to form the yn key; for example, id "abc" gives
     * "gradingabc", and rows for other catalogs are never touched.
     */
    private String mCatalog;

    /**
     * Only finishes the activity; saving has to happen before this is called.
     */
    private void back() {
        finish();
    }

    /**
     * Loads one grade's notes: the first row matching this catalog's yn and the grade code fills
     * prim2 and prim1 from the columns of the same names, and when no row matches both views are
     * set to empty text.
     */
    private void grading_query(String nomer, TextView prim2, TextView prim1, TableRow tableRow, TextView tableRow2) {
        Cursor userCursor = mDatabase.query("mycoinsprim", null, "yn = ? AND mynomer =?", new String[]{"grading" + mCatalog, nomer}, null, null, null);
        // The result of moveToFirst is ignored, which is harmless because the count check below
        // decides whether the row is read at all.
        userCursor.moveToFirst();
        if (userCursor.getCount() != 0) {
            prim2.setText(userCursor.getString(userCursor.getColumnIndexOrThrow("prim2")));
            prim1.setText(userCursor.getString(userCursor.getColumnIndexOrThrow("prim1")));
            // The cursor is closed in both branches, so none is left open after the call.
            userCursor.close();
            Log.d("LOG_TAG", nomer + " nameView.getText() = " + prim1.getText());

        } else {
            prim2.setText("");
            prim1.setText("");
            userCursor.close();
        }

    }

    /**
     * Saves one grade: if either view is empty the row is deleted, so a grade is stored only when
     * both notes are filled; for example prim1 "3" with prim2 "" removes the row. Otherwise the
     * row is updated in place and inserted only when no row exists yet.
     */
    private void save(String nomer, TextView prim2, TextView prim1, TableRow tableRow, TextView tableRow2) {
        // Null is checked before toString, so the equals calls cannot throw.
        if (prim1.getText() == null || prim2.getText() == null || prim1.getText().toString().equals("") || prim2.getText().toString().equals("")) {
            mDatabase.delete("mycoinsprim", "yn = ? AND mynomer =?", new String[]{"grading" + mCatalog, nomer});
        } else {
            ContentValues cv = AppUtils.newContentValues("mynomer", nomer);
            cv.put("prim1", "" + prim1.getText());
            cv.put("prim2", "" + prim2.getText());
            // kolvo is always written as "1" for grading rows.
            cv.put("kolvo", "1");
            cv.put("yn", "grading" + mCatalog);
            // Both ID columns join prim2's text with the yn key; for example, prim2 "x" and
            // catalog "abc" give "xgradingabc".
            cv.put("mynomerID", prim2.getText() + ("grading" + mCatalog));
            cv.put("mynomerID2", prim2.getText() + ("grading" + mCatalog));
            // Updating first and inserting only when no row was updated keeps at most one row per
            // catalog and grade.
            int updCount = mDatabase.update("mycoinsprim", cv, "yn = ? AND mynomer =?", new String[]{"grading" + mCatalog, nomer});
            // CONFLICT_REPLACE makes the insert replace a row that clashes on a unique key instead
            // of failing.
            if (updCount == 0) mDatabase.insertWithOnConflict("mycoinsprim", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Fills the form by pairing each grade code with its views and calling grading_query. The
     * codes and view pairings must match save_grading exactly, or a field would be loaded from one
     * row and saved to another.
     */
    private void showMycollection() {
        TextView prim = findViewById(R.id.add_coin_proof2);
        TextView prim0 = findViewById(R.id.add_coin_proof_num);
        TableRow pos1 = (TableRow) findViewById(R.id.pos2);
        TextView posnum = findViewById(R.id.pos2name);
        grading_query("PROOF", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_pf1);
        prim0 = findViewById(R.id.add_coin_pf1_num);
        pos1 = (TableRow) findViewById(R.id.pos1);
        posnum = findViewById(R.id.pos1name);
        grading_query("PF1", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_pf2);
        prim0 = findViewById(R.id.add_coin_pf2_num);
        pos1 = (TableRow) findViewById(R.id.pos1);
        posnum = findViewById(R.id.pos3name);
        grading_query("PF2", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_pf3);
        prim0 = findViewById(R.id.add_coin_pf3_num);
        pos1 = (TableRow) findViewById(R.id.pos5);
        posnum = findViewById(R.id.pos5name);
        grading_query("PF3", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_pf4);
        prim0 = findViewById(R.id.add_coin_pf4_num);
        pos1 = (TableRow) findViewById(R.id.pos6);
        posnum = findViewById(R.id.pos6name);
        grading_query("PF4", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_unc);
        prim0 = findViewById(R.id.add_coin_unc_num);
        pos1 = (TableRow) findViewById(R.id.pos8);
        posnum = findViewById(R.id.pos8name);
        grading_query("UNC", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_bu);
        prim0 = findViewById(R.id.add_coin_bu_num);
        pos1 = (TableRow) findViewById(R.id.pos0);
        posnum = findViewById(R.id.pos0name);
        grading_query("BU", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_aupl);
        prim0 = findViewById(R.id.add_coin_aupl_num);
        pos1 = (TableRow) findViewById(R.id.pos10);
        posnum = findViewById(R.id.pos10name);
        grading_query("AU_PLUS", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_au);
        prim0 = findViewById(R.id.add_coin_au_num);
        pos1 = (TableRow) findViewById(R.id.pos9);
        posnum = findViewById(R.id.pos9name);
        grading_query("AU", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_xf);
        prim0 = findViewById(R.id.add_coin_xf_num);
        pos1 = (TableRow) findViewById(R.id.pos15);
        posnum = findViewById(R.id.pos15name);
        grading_query("XF", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_xfpl);
        prim0 = findViewById(R.id.add_coin_xfpl_num);
        pos1 = (TableRow) findViewById(R.id.pos16);
        posnum = findViewById(R.id.pos16name);
        grading_query("XF_PLUS", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_vf);
        prim0 = findViewById(R.id.add_coin_vf_num);
        pos1 = (TableRow) findViewById(R.id.pos13);
        posnum = findViewById(R.id.pos13name);
        grading_query("VF", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_vfpl);
        prim0 = findViewById(R.id.add_coin_vfpl_num);
        pos1 = (TableRow) findViewById(R.id.pos14);
        posnum = findViewById(R.id.pos14name);
        grading_query("VF_PLUS", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_f);
        prim0 = findViewById(R.id.add_coin_f_num);
        pos1 = (TableRow) findViewById(R.id.pos4);
        posnum = findViewById(R.id.pos4name);
        grading_query("F", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_g);
        prim0 = findViewById(R.id.add_coin_g_num);
        pos1 = (TableRow) findViewById(R.id.pos11);
        posnum = findViewById(R.id.pos11name);
        grading_query("G", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_vg);
        prim0 = findViewById(R.id.add_coin_vg_num);
        pos1 = (TableRow) findViewById(R.id.pos17);
        posnum = findViewById(R.id.pos17name);
        grading_query("VG", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_ag);
        prim0 = findViewById(R.id.add_coin_ag_num);
        pos1 = (TableRow) findViewById(R.id.pos7);
        posnum = findViewById(R.id.pos7name);
        grading_query("AG", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_fa);
        prim0 = findViewById(R.id.add_coin_fa_num);
        pos1 = (TableRow) findViewById(R.id.pos12);
        posnum = findViewById(R.id.pos12name);
        grading_query("FA", prim, prim0, pos1, posnum);

        // For PR and PL the prim1 view is the ...name view rather than a ..._num view;
        // save_grading uses the same pairing.
        prim = findViewById(R.id.add_coin_pr);
        prim0 = findViewById(R.id.add_coin_prname);
        pos1 = (TableRow) findViewById(R.id.pos19);
        posnum = findViewById(R.id.pos19name);
        grading_query("PR", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_pl);
        prim0 = findViewById(R.id.add_coin_plname);
        pos1 = (TableRow) findViewById(R.id.pos18);
        posnum = findViewById(R.id.pos18name);
        grading_query("PL", prim, prim0, pos1, posnum);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so it is in effect when the
        // layout is inflated.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grading_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Relies on the injected repository; if the current catalog is null, the call to getCatid
        // throws.
        mCatalog = coinsRepository.getCurrentCatalog().getCatid();
        mDatabaseAsset = new MyFireDatabase(this);
        mDatabase = mDatabaseAsset.getReadableDatabase();
        // Runs last because grading_query needs both mCatalog and mDatabase to be set.
        showMycollection();
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate before the activity is torn down.
        mDatabaseAsset.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_grading_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Saves every grade and then closes; this is the only path that writes edits.
        if (id == R.id.item_grsave) {
            save_grading();
            back();
            return true;
        }
        // The toolbar's up arrow leaves without saving, so unsaved edits are discarded.
        if (id == android.R.id.home) {
            back();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes each grade using the same codes and view pairings as showMycollection. Each save call
     * commits on its own with no surrounding transaction, so if one call throws, the grades saved
     * before it stay saved.
     */
    public void save_grading() {
        TextView prim = findViewById(R.id.add_coin_proof2);
        TextView prim0 = findViewById(R.id.add_coin_proof_num);
        TableRow pos1 = (TableRow) findViewById(R.id.pos2);
        TextView posnum = findViewById(R.id.pos2name);
        save("PROOF", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_pf1);
        prim0 = findViewById(R.id.add_coin_pf1_num);
        pos1 = (TableRow) findViewById(R.id.pos1);
        posnum = findViewById(R.id.pos1name);
        save("PF1", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_pf2);
        prim0 = findViewById(R.id.add_coin_pf2_num);
        pos1 = (TableRow) findViewById(R.id.pos1);
        posnum = findViewById(R.id.pos3name);
        save("PF2", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_pf3);
        prim0 = findViewById(R.id.add_coin_pf3_num);
        pos1 = (TableRow) findViewById(R.id.pos5);
        posnum = findViewById(R.id.pos5name);
        save("PF3", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_pf4);
        prim0 = findViewById(R.id.add_coin_pf4_num);
        pos1 = (TableRow) findViewById(R.id.pos6);
        posnum = findViewById(R.id.pos6name);
        save("PF4", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_unc);
        prim0 = findViewById(R.id.add_coin_unc_num);
        pos1 = (TableRow) findViewById(R.id.pos8);
        posnum = findViewById(R.id.pos8name);
        save("UNC", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_bu);
        prim0 = findViewById(R.id.add_coin_bu_num);
        pos1 = (TableRow) findViewById(R.id.pos0);
        posnum = findViewById(R.id.pos0name);
        save("BU", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_aupl);
        prim0 = findViewById(R.id.add_coin_aupl_num);
        pos1 = (TableRow) findViewById(R.id.pos10);
        posnum = findViewById(R.id.pos10name);
        save("AU_PLUS", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_au);
        prim0 = findViewById(R.id.add_coin_au_num);
        pos1 = (TableRow) findViewById(R.id.pos9);
        posnum = findViewById(R.id.pos9name);
        save("AU", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_xf);
        prim0 = findViewById(R.id.add_coin_xf_num);
        pos1 = (TableRow) findViewById(R.id.pos15);
        posnum = findViewById(R.id.pos15name);
        save("XF", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_xfpl);
        prim0 = findViewById(R.id.add_coin_xfpl_num);
        pos1 = (TableRow) findViewById(R.id.pos16);
        posnum = findViewById(R.id.pos16name);
        save("XF_PLUS", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_vf);
        prim0 = findViewById(R.id.add_coin_vf_num);
        pos1 = (TableRow) findViewById(R.id.pos13);
        posnum = findViewById(R.id.pos13name);
        save("VF", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_vfpl);
        prim0 = findViewById(R.id.add_coin_vfpl_num);
        pos1 = (TableRow) findViewById(R.id.pos14);
        posnum = findViewById(R.id.pos14name);
        save("VF_PLUS", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_f);
        prim0 = findViewById(R.id.add_coin_f_num);
        pos1 = (TableRow) findViewById(R.id.pos4);
        posnum = findViewById(R.id.pos4name);
        save("F", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_g);
        prim0 = findViewById(R.id.add_coin_g_num);
        pos1 = (TableRow) findViewById(R.id.pos11);
        posnum = findViewById(R.id.pos11name);
        save("G", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_vg);
        prim0 = findViewById(R.id.add_coin_vg_num);
        pos1 = (TableRow) findViewById(R.id.pos17);
        posnum = findViewById(R.id.pos17name);
        save("VG", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_ag);
        prim0 = findViewById(R.id.add_coin_ag_num);
        pos1 = (TableRow) findViewById(R.id.pos7);
        posnum = findViewById(R.id.pos7name);
        save("AG", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_fa);
        prim0 = findViewById(R.id.add_coin_fa_num);
        pos1 = (TableRow) findViewById(R.id.pos12);
        posnum = findViewById(R.id.pos12name);
        save("FA", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_pr);
        prim0 = findViewById(R.id.add_coin_prname);
        pos1 = (TableRow) findViewById(R.id.pos19);
        posnum = findViewById(R.id.pos19name);
        save("PR", prim, prim0, pos1, posnum);

        prim = findViewById(R.id.add_coin_pl);
        prim0 = findViewById(R.id.add_coin_plname);
        pos1 = (TableRow) findViewById(R.id.pos18);
        posnum = findViewById(R.id.pos18name);
        save("PL", prim, prim0, pos1, posnum);
    }

}
