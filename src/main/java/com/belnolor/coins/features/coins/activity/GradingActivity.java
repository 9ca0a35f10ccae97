/*
 * Shows one coin's counts per grade in two sections, ММД and СПМД, and lets the user change those
 * counts and edit a note and prices. onCreate reads the current coin and catalog from the injected
 * repository and derives the row suffix wmd. It then uses the intent's md extra, the coin's own md
 * value and a per-catalog preference to pick the suffixes mmd and spmd and the visible cards.
 * Count rows live behind CONTACT_URI, keyed by mynomerID (number plus suffix), prim1 (section
 * label) and prim2 (grade). The plus and minus handlers rewrite those rows, and the curonly*
 * methods recompute the section totals. Notes, prices and custom grade labels go straight into the
 * local mycoinsprim table through mDatabase, which is opened in onCreate and closed in onDestroy.
 */
package com.belnolor.coins.features.coins.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.databinding.ActivityDetailCoinsBinding;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.utils.MessageEvent;
import com.belnolor.coins.utils.ThemeUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the Hilt-generated base class, so coinsRepository is injected during super.onCreate,
 * before onCreate reads the current coin and catalog from it.
 */
public class GradingActivity extends Hilt_GradingActivity {

    private final String LOG_TAG = "myLogs";
    /**
     * Handle from MyFireDatabase used directly for the mycoinsprim and coins tables. It is
     * released when mDatabaseAsset is closed in onDestroy.
     */
    private SQLiteDatabase mDatabase;
    private FirebaseAnalytics mFirebaseAnalytics;
    private MyFireDatabase mDatabaseAsset = null;
    private ActivityDetailCoinsBinding binding;
    private CoinsDetail coins;
    private Catalog catalog;
    /**
     * Every count query, insert, update and delete in this class goes through the content resolver
     * with this URI, while notes, prices and grade labels bypass it and use mDatabase.
     */
    private final Uri CONTACT_URI = Uri
            .parse("content://com.belnolor.coins.provider/coins");
    /**
     * cNomerView is the coin number and the prefix of every mynomerID built here; cNomerViewmd is
     * the coin's full ID; mCatalogId is matched against the ynall column and also keys the grading
     * rows and the md preference.
     */
    private String mCaseId;
    private String cNomerView;
    private String cNomerViewmd;
    private String mCatalogId;
    /**
     * Number of rows in the coins table with this number and catalog; a value of 1 selects the
     * single-row branch in onCreate, anything else the branch that switches on cmd.
     */
    private int kolmd;
    /**
     * Counts of rows whose prim2 is empty or null: across the whole number, under the ММД suffix,
     * and under the СПМД suffix. They are cached so the *_NO handlers can choose insert, update or
     * delete without querying again.
     */
    private int ikolvo_NO;
    private int ikolvo_NO_MMD;
    private int ikolvo_NO_SPMD;
    /**
     * md comes from the intent, and cmd from the coin (forced to "0" when the md preference is
     * off). mmd and spmd are the suffixes appended to cNomerView for each section, and wmd is the
     * coin ID with the number removed.
     */
    private String md;
    private String mmd;
    private String spmd;
    private String wmd;
    private String cmd;
    /**
     * Section totals written by curonlySPMD and curonlyMMD; in the "0" branch they are added to
     * ikolvo_NO and compared with the overall total.
     */
    private int ikolvo_SPMD;
    private int ikolvo_MMD;
    @Inject
    CoinsRepository coinsRepository;

    /**
     * Grade codes written to prim2 of count rows and passed as the grade argument to curMD, plus
     * and minus; other codes such as PF1 or BU appear as literals.
     */
    private final String PROOF = "PROOF";
    private final String UNC = "UNC";
    private final String XF = "XF";
    private final String VF = "VF";
    private final String F = "F";
    private final String VG = "VG";
    private final String G = "G";
    /**
     * Set in onCreate when the coin's kachectvo mentions пруф or proof, or the catalog ID contains
     * mycatalog; Add_SPMD and Add_MMD reveal the PROOF row only when it is true.
     */
    private boolean cKachestvorboolean = false;
    /**
     * 0 means the suffixes come from the coin's ID; the "0" branch of onCreate sets 1. At 1,
     * curonlyMMD and curonlySPMD also filter by prim1, and curMMD and curSPMD skip their own
     * ungraded-row lookup.
     */
    private int intifmd = 0;

    /**
     * Posts a sticky empty MessageEvent before finishing, so an EventBus subscriber that registers
     * after this activity closes still receives it.
     */
    private void back(){
        EventBus.getDefault().postSticky(new MessageEvent(""));
        finish();
    }

    /**
     * Reads one grade row for one section: mynomerID is cNomerView plus the suffix, prim1 the
     * section label and prim2 the grade. For example, number "123", suffix "mmd" and grade "UNC"
     * match mynomerID "123mmd". A match reveals the table row and shows kolvo from the first row.
     */
    private void curMD(String MMD_SPMD, String mmd_spmd, String gradename, TextView KArtt, TableRow tab){

        Cursor cursor=getContentResolver().query(
                CONTACT_URI,
                null,
                "mynomerID = ? AND ynall = ? AND prim1 = ? AND prim2 = ?",
                new String[]{cNomerView + MMD_SPMD, mCatalogId, mmd_spmd, gradename},
                null);
        cursor.moveToFirst();
        // With no match, the row's visibility and text stay as they were, so a row revealed
        // earlier by showCoinsGravity keeps its previous count text.
        if (cursor.getCount() == 0);
        else {
                tab.setVisibility(View.VISIBLE);
                KArtt.setText("" + cursor.getInt(cursor
                        .getColumnIndexOrThrow("kolvo")));
        }
        cursor.close();

    }

    /**
     * Refreshes the ММД total first. In per-suffix mode (intifmd 0) it also refreshes the ungraded
     * ММД row, then fills the seven standard grades. Other grade codes are filled by
     * showMycollection through grading_query.
     */
    private void curMMD() {
        curonlyMMD();

        if(intifmd == 0) {

            Cursor cursor = getContentResolver().query(
                    CONTACT_URI,
                    null,
                    "mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
                    new String[]{cNomerView + mmd, mCatalogId, ""},
                    null);
            cursor.moveToFirst();
            // Resetting to 0 here makes the next plus_NO_MMD insert a new row instead of updating
            // one that does not exist.
            if (cursor.getCount() == 0) {
                    ikolvo_NO_MMD = 0;
                    binding.tableRowNOMMD.setVisibility(View.GONE);
                }
                else {
                    ikolvo_NO_MMD = cursor.getInt(cursor
                            .getColumnIndexOrThrow("kolvo"));
                    TextView kolvoNO = binding.kolvoNOMMD;
                    kolvoNO.setText("" + ikolvo_NO_MMD);
                }
            cursor.close();
        }

        String gradename = "PROOF";
        curMD(mmd, "ММД", gradename, binding.kolvoPROOFMMD, binding.tableRowPROOFMMD);
        gradename = "UNC";
        curMD(mmd, "ММД", gradename, binding.kolvoUNCMMD, binding.tableRowUNCMMD);
        gradename = "XF";
        curMD(mmd, "ММД", gradename, binding.kolvoXFMMD, binding.tableRowXFMMD);
        gradename = "VF";
        curMD(mmd, "ММД", gradename, binding.kolvoVFMMD, binding.tableRowVFMMD);
        gradename = "F";
        curMD(mmd, "ММД", gradename, binding.kolvoFMMD, binding.tableRowFMMD);
        gradename = "VG";
        curMD(mmd, "ММД", gradename, binding.kolvoVGMMD, binding.tableRowVGMMD);
        gradename = "G";
        curMD(mmd, "ММД", gradename, binding.kolvoGMMD, binding.tableRowGMMD);

    }

    /**
     * Mirror of curMMD for the СПМД section: the total first, then the ungraded row in per-suffix
     * mode, then the seven standard grades with the СПМД label.
     */
    private void curSPMD() {
        curonlySPMD();

        if(intifmd == 0) {

            Cursor cursor_No = getContentResolver().query(
                    CONTACT_URI,
                    null,
                    "mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
                    new String[]{cNomerView + spmd, mCatalogId, ""},
                    null);
            cursor_No.moveToFirst();
            // Resetting to 0 here makes the next plus_NO_SPMD insert a row rather than update a
            // missing one.
            if (cursor_No.getCount() == 0) {
                ikolvo_NO_SPMD = 0;
                binding.tableRowNOSPMD.setVisibility(View.GONE);
            }
            else {
                ikolvo_NO_SPMD = cursor_No.getInt(cursor_No
                        .getColumnIndexOrThrow("kolvo"));
                TextView kolvoNO = binding.kolvoNOSPMD;
                kolvoNO.setText("" + ikolvo_NO_SPMD);
            }
            cursor_No.close();
        }
        String gradename = "PROOF";
        curMD(spmd, "СПМД", gradename, binding.kolvoPROOFSPMD, binding.tableRowPROOFSPMD);
        gradename = "UNC";
        curMD(spmd, "СПМД", gradename, binding.kolvoUNCSPMD, binding.tableRowUNCSPMD);
        gradename = "XF";
        curMD(spmd, "СПМД", gradename, binding.kolvoXFSPMD, binding.tableRowXFSPMD);
        gradename = "VF";
        curMD(spmd, "СПМД", gradename, binding.kolvoVFSPMD, binding.tableRowVFSPMD);
        gradename = "F";
        curMD(spmd, "СПМД", gradename, binding.kolvoFSPMD, binding.tableRowFSPMD);
        gradename = "VG";
        curMD(spmd, "СПМД", gradename, binding.kolvoVGSPMD, binding.tableRowVGSPMD);
        gradename = "G";
        curMD(spmd, "СПМД", gradename, binding.kolvoGSPMD, binding.tableRowGSPMD);

    }

    /**
     * Sums kolvo over the rows of the ММД suffix into ikolvo_MMD and the total view. The fifth
     * argument of ContentResolver.query is the sort order, so the aggregate is not grouped.
     */
    private void curonlyMMD() {


        Cursor cursor;

        // At intifmd 1 the extra prim1 = "ММД" filter leaves out ungraded rows, which plus_NO_MMD
        // inserts without prim1, so those rows are counted only in ikolvo_NO. This keeps NO + MMD
        // + SPMD comparable with the overall total in onCreate.
        if(intifmd == 0)
            cursor = getContentResolver().query(
                    CONTACT_URI,
                    new String[]{"mynomerID", "prim1", "sum(kolvo) as kolvo"},
                    "mynomerID = ? AND ynall = ?",
                    new String[]{cNomerView + mmd, mCatalogId},
                    "mynomerID");
        else
            cursor = getContentResolver().query(
                    CONTACT_URI,
                    new String[]{"mynomerID", "prim1", "sum(kolvo) as kolvo"},
                    "mynomerID = ? AND ynall = ? AND prim1 = ?",
                    new String[]{cNomerView + mmd, mCatalogId, "ММД"},
                    "mynomerID");

        cursor.moveToFirst();


        if (cursor.getCount() == 0)  {//nothing
            ikolvo_MMD = 0;
            binding.kolvoMMD.setText("0");
        }
        else {
            ikolvo_MMD = cursor.getInt(cursor.getColumnIndexOrThrow("kolvo"));
            TextView kolvo = binding.kolvoMMD;
            kolvo.setText("" + ikolvo_MMD);
        }

        cursor.close();

    }

    /**
     * Same as curonlyMMD for the СПМД suffix and label, writing ikolvo_SPMD and kolvoSPMD.
     */
    private void curonlySPMD() {


        Cursor cursor;

        // As in curonlyMMD, the prim1 filter at intifmd 1 leaves rows without a section label out
        // of this total.
        if(intifmd == 0)
            cursor = getContentResolver().query(
                    CONTACT_URI,
                    new String[]{"mynomerID", "prim1", "sum(kolvo) as kolvo"},
                    "mynomerID = ? AND ynall = ?",
                    new String[]{cNomerView + spmd, mCatalogId},
                    "mynomerID");
        else
            cursor = getContentResolver().query(
                    CONTACT_URI,
                    new String[]{"mynomerID", "prim1", "sum(kolvo) as kolvo"},
                    "mynomerID = ? AND ynall = ? AND prim1 = ?",
                    new String[]{cNomerView + spmd, mCatalogId, "СПМД"},
                    "mynomerID");

        cursor.moveToFirst();


        if (cursor.getCount() == 0)  {//nothing
            ikolvo_SPMD = 0;
            binding.kolvoSPMD.setText("0");
        }
        else {
            ikolvo_SPMD = cursor.getInt(cursor.getColumnIndexOrThrow("kolvo"));
            TextView kolvo = binding.kolvoSPMD;
            kolvo.setText("" + ikolvo_SPMD);
        }

        cursor.close();

    }

    /**
     * Looks up the custom label stored by save for grade code g (yn is "grading" plus the catalog,
     * mynomer is g). If one exists, it shows the label's prim2 and prim1 and reveals the row, then
     * loads the count through curMD, using g itself as the grade key.
     */
    private void grading_query(String g, TextView prim2, TextView prim1, TableRow tblrow, TextView KArtt){
        Cursor cursor1 = mDatabase.query("mycoinsprim", null,
                "yn = ? AND mynomer =?",
                new String[]{"grading" + mCatalogId, g},
                null, null, null);

        cursor1.moveToFirst();

        if (cursor1.getCount() == 0);
        else {
            prim2.setText(cursor1.getString(cursor1.getColumnIndexOrThrow("prim2")));
            prim1.setText(cursor1.getString(cursor1.getColumnIndexOrThrow("prim1")));
            tblrow.setVisibility(View.VISIBLE);
        }

        cursor1.close();

        // The section is chosen by comparing view identity. Only the PF1 and PF2 СПМД label views
        // route to the spmd suffix; every other call counts against mmd.
        if(prim2 == binding.PF1SPMDC  ||  prim2 == binding.PF2SPMDC)  {
            curMD(spmd, "СПМД", g, KArtt, tblrow);
        }
        else curMD(mmd, "ММД", g, KArtt, tblrow);

    }

    /**
     * Saves the price on Enter, only on ACTION_DOWN so one press does not save twice on down and
     * up. Returning false lets the EditText still handle the key.
     */
    private boolean onPriceEditKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                price_edit(binding.priceEdit.getText().toString());
            }
        return false;
    }

    /**
     * Same Enter handling for the СПМД price field.
     */
    private boolean onPriceEditSpmdKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                price_edit_spmd(binding.priceEditSpmd.getText().toString());
            }
        return false;
    }

    /**
     * Same Enter handling for the note field, saving through prim_edit.
     */
    private boolean onPrimEditKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                prim_edit(binding.primEdit.getText().toString());
            }
        return false;
    }

    /**
     * Takes the current count from the counter view's text, so parseInt throws if that text is not
     * an integer. At 0 it still deletes any matching row, at 1 it deletes the row and shows 0, and
     * above 1 it writes count minus one; for example "3" becomes 2. Both section totals are then
     * recomputed.
     */
    private void minus(String md_spmd, String qw, String nameg, TextView KArtt){
        int ikolvo = Integer.parseInt(KArtt.getText().toString());
        Uri urideletefromrang;

        if (ikolvo == 0) {
            // The id 2 appended to the URI is passed as-is; the where clause (mynomerID, prim1,
            // prim2) is what selects the rows.
            urideletefromrang = ContentUris.withAppendedId(CONTACT_URI, 2);
            getContentResolver().delete(urideletefromrang, "mynomerID = ? AND prim1 = ? AND prim2 = ?",
                    new String[]{cNomerView + md_spmd, qw, nameg});

        } else if (ikolvo == 1) {
            urideletefromrang = ContentUris.withAppendedId(CONTACT_URI, 2);
            getContentResolver().delete(urideletefromrang, "mynomerID = ? AND prim1 = ? AND prim2 = ?",
                    new String[]{cNomerView + md_spmd, qw, nameg});
            KArtt.setText("0");

        } else {
            ikolvo = ikolvo - 1;
            ContentValues cv = new ContentValues();
            cv.put("mynomerID", cNomerView + md_spmd);
            cv.put("kolvo", ikolvo);
            urideletefromrang = ContentUris.withAppendedId(CONTACT_URI, 2);

            getContentResolver().update(urideletefromrang, cv,
                    "mynomerID = ? AND prim1 = ? AND prim2 = ?",
                    new String[]{cNomerView + md_spmd, qw, nameg});

            KArtt.setText("" + ikolvo);
        }

       // Both totals are refreshed because the counter view passed in may belong to either
       // section.
       curonlyMMD();
       curonlySPMD();
    }

    /**
     * Counterpart of minus. At 0 it inserts a new row with kolvo "1", the section label in prim1
     * and the grade in prim2; otherwise it updates the same three-key row to the displayed count
     * plus one, for example "2" becomes 3.
     */
    private void plus(String md_spmd, String md, String namegg, TextView KArtt) {
        int ikolvo = Integer.parseInt(KArtt.getText().toString());

        // The branch trusts the displayed text: a row exists exactly when the view shows a number
        // other than 0.
        if (ikolvo == 0) {
            KArtt.setText("1");
            // добавляем запись
            ContentValues cv = new ContentValues();
            cv.put("mynomer", cNomerView);
            cv.put("prim1", md);
            cv.put("prim2", namegg);
            cv.put("kolvo", "1");
            cv.put("yn", "1");
            cv.put("mynomerID", cNomerView + md_spmd);
            cv.put("mynomerID2", cNomerView + md_spmd);

            getContentResolver().insert(CONTACT_URI, cv);

        } else {
            ikolvo = ikolvo + 1;
            ContentValues cv = new ContentValues();
            cv.put("mynomerID", cNomerView + md_spmd);
            cv.put("kolvo", ikolvo);
            Uri uriupdatetofolder = ContentUris.withAppendedId(CONTACT_URI, 2);

            getContentResolver().update(uriupdatetofolder, cv, "mynomerID = ? AND prim1 = ? AND prim2 = ?", new String[]{cNomerView + md_spmd, md, namegg});
            KArtt.setText("" + ikolvo);
        }

       curonlyMMD();
       curonlySPMD();

    }

    /**
     * Writes the price into prim4 of the note row, which is the row under the coin's full ID whose
     * kolvo is the empty string and whose prim2 is empty or null. The empty kolvo keeps these rows
     * apart from count rows.
     */
    private void price_edit(String priceEdit) {

        ContentValues cv = new ContentValues();
        cv.put("mynomerID", cNomerViewmd);
        cv.put("prim4", priceEdit);

        int flag = mDatabase.update("mycoinsprim", cv, "mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
                new String[]{cNomerViewmd, "", ""});

        // When no row was updated, the same cv, which already holds mynomerID and prim4, gets
        // kolvo "" and is inserted, so the next update call finds it with the same filter.
        if (flag == 0) {
            cv.put("mynomer", cNomerView);
            cv.put("kolvo", "");
            cv.put("mynomerID2", cNomerView + "nomd");

            mDatabase.insert("mycoinsprim", null, cv);
        }

        // Stores the current time in milliseconds under gDriveUpdate; commit() writes the
        // preference synchronously before returning.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this );
        SharedPreferences.Editor editor = sp.edit();
        long mil;
        mil = new Date().getTime();

        editor.putLong("gDriveUpdate", mil);
        editor.commit();

    }

    /**
     * Same as price_edit, but the note row is keyed by cNomerView plus spmd, which is the row
     * prim_query reads back for the СПМД price.
     */
    private void price_edit_spmd(String priceEdit) {

        ContentValues cv = new ContentValues();
        cv.put("mynomerID", cNomerView + spmd);
        cv.put("prim4", priceEdit);

        int flag = mDatabase.update("mycoinsprim", cv, "mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
                new String[]{cNomerView + spmd, "", ""});

        if (flag == 0) {
            cv.put("mynomer", cNomerView);
            cv.put("kolvo", "");
            cv.put("mynomerID2", cNomerView + "nomd");

            mDatabase.insert("mycoinsprim", null, cv);
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this );
        SharedPreferences.Editor editor = sp.edit();
        long mil;
        mil = new Date().getTime();

        editor.putLong("gDriveUpdate", mil);
        editor.commit();

    }

    /**
     * Stores the note in prim3 of the same row that price_edit uses. Each method updates only its
     * own column, so the note and the price coexist in one row.
     */
    private void prim_edit(String primEdit) {

        ContentValues cv = new ContentValues();
        cv.put("mynomerID", cNomerViewmd);
        cv.put("prim3", primEdit);

        int flag = mDatabase.update("mycoinsprim", cv, "mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
                new String[]{cNomerViewmd, "", ""});

        if (flag == 0) {
            cv.put("mynomer", cNomerView);
            cv.put("kolvo", "");
            cv.put("mynomerID2", cNomerView + "nomd");

            mDatabase.insert("mycoinsprim", null, cv);
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this );
        SharedPreferences.Editor editor = sp.edit();
        long mil;
        mil = new Date().getTime();

        editor.putLong("gDriveUpdate", mil);
        editor.commit();

    }

    /**
     * Loads the note and the ММД price from the note row. cNomerView plus wmd rebuilds the coin
     * ID: "123" plus "mmd" gives back "123mmd", the key the edit methods write to. Fields are
     * filled only for non-null, non-empty values, so their hints stay otherwise.
     */
    private void prim_query() {

        Cursor cursor_check_prim;

        cursor_check_prim = mDatabase.query("mycoinsprim", null,
                "mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
                new String[]{cNomerView + wmd, "", ""},
                null, null, null);

        cursor_check_prim.moveToFirst();

        if (cursor_check_prim.getCount() != 0)  {
            if (!(cursor_check_prim.getString(cursor_check_prim.getColumnIndexOrThrow("prim3")) == null)) {
                if (!(cursor_check_prim.getString(cursor_check_prim.getColumnIndexOrThrow("prim3")).equals(""))) {
                    binding.primEdit.setText(cursor_check_prim.getString(cursor_check_prim.getColumnIndexOrThrow("prim3")));

                }
            }
        }

        // The key listeners are attached whether or not a stored value exists, so the first save
        // can create the row.
        binding.primEdit.setOnKeyListener(this::onPrimEditKey);

        if (cursor_check_prim.getCount() != 0) {

            if (!(cursor_check_prim.getString(cursor_check_prim.getColumnIndexOrThrow("prim4")) == null)) {
                if (!(cursor_check_prim.getString(cursor_check_prim.getColumnIndexOrThrow("prim4")).equals(""))) {
                    binding.priceEdit.setText(cursor_check_prim.getString(cursor_check_prim.getColumnIndexOrThrow("prim4")));


                }
            }
        }

        binding.priceEdit.setOnKeyListener(this::onPriceEditKey);

        cursor_check_prim.close();

        // Second lookup for the СПМД price row. It reuses the same variable, so the first cursor
        // is closed before this line.
        cursor_check_prim = mDatabase.query("mycoinsprim", null,
                "mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
                new String[]{cNomerView + spmd, "", ""},
                null, null, null);

        cursor_check_prim.moveToFirst();

        // A stored СПМД price reveals the СПМД card and price field even when onCreate's switch
        // hid them, because prim_query runs after that switch.
        if (cursor_check_prim.getCount() != 0) {
            if (!(cursor_check_prim.getString(cursor_check_prim.getColumnIndexOrThrow("prim4")) == null)) {
                if (!(cursor_check_prim.getString(cursor_check_prim.getColumnIndexOrThrow("prim4")).equals(""))) {

                    binding.cardViewSPMD.setVisibility(View.VISIBLE);
                    binding.linearLayoutPriceEditSpmd.setVisibility(View.VISIBLE);
                    binding.priceEditSpmd.setText(cursor_check_prim.getString(cursor_check_prim.getColumnIndexOrThrow("prim4")));
                }
            }
        }

        binding.priceEditSpmd.setOnKeyListener(this::onPriceEditSpmdKey);

        cursor_check_prim.close();

    }

    /**
     * Reveals the PROOF row in both sections; onCreate calls it only for proof-quality coins or
     * mycatalog catalogs.
     */
    private void proof_unc() {
        binding.tableRowPROOFSPMD.setVisibility(View.VISIBLE);
        binding.tableRowPROOFMMD.setVisibility(View.VISIBLE);
    }

    /**
     * Stores a custom label for grade code S under yn "grading" plus the catalog. For example,
     * save("PF1", "CC", label) writes mynomer "PF1", prim2 "CC" and mynomerID "CCgrading" plus the
     * catalog, which grading_query("PF1", …) reads back. It updates by (yn, mynomer) first,
     * inserts with CONFLICT_REPLACE when nothing matched, and then closes the activity.
     */
    private void save(String S, String s1, String qas){
        ContentValues cv = new ContentValues();
        cv.put("mynomer", S);
        cv.put("prim1", qas);
        cv.put("prim2", s1);
        cv.put("kolvo", "1");
        cv.put("yn", "grading" + mCatalogId);
        cv.put("mynomerID", s1 + "grading" + mCatalogId);
        cv.put("mynomerID2", s1 + "grading" + mCatalogId);

        int flag = mDatabase.update("mycoinsprim", cv, "yn = ? AND mynomer =?", new String[]{"grading" + mCatalogId, S});

        if (flag == 0) {
            mDatabase.insertWithOnConflict("mycoinsprim", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }

        finish();
    }

    /**
     * Reveals the XF, F and VG rows of both sections and both Add buttons; onCreate ends by
     * calling it in every branch.
     */
    private void showCoinsGravity() {

        binding.tableRowXFSPMD.setVisibility(View.VISIBLE);
        binding.tableRowXFMMD.setVisibility(View.VISIBLE);
        binding.tableRowFSPMD.setVisibility(View.VISIBLE);
        binding.tableRowFMMD.setVisibility(View.VISIBLE);
        binding.tableRowVGSPMD.setVisibility(View.VISIBLE);
        binding.tableRowVGMMD.setVisibility(View.VISIBLE);
        binding.AddSPMD.setVisibility(View.VISIBLE);
        binding.AddMMD.setVisibility(View.VISIBLE);

    }

    /**
     * The grade-editing button appears only for catalogs whose ID contains mycatalog. Custom label
     * rows are loaded only when at least one grading row exists for the catalog.
     */
    private void showMycollection() {

        if (mCatalogId.contains("mycatalog")) binding.editGrading.setVisibility(View.VISIBLE);

        Cursor cursor1 = mDatabase.query("mycoinsprim", null,
                "yn = ?",
                new String[]{"grading" + mCatalogId},
                null, null, null);

        cursor1.moveToFirst();

        if (cursor1.getCount() == 0)   showCoinsGravity();
        else {
            // Each call pairs a grade code with its label views, row and counter. PF1 and PF2 are
            // queried twice, once with the ММД views and once with the СПМД views that
            // grading_query routes to spmd.
            grading_query(PROOF, binding.PROOFMMDC, binding.PROOFMMDCoins, binding.tableRowPROOFMMD, binding.kolvoPROOFMMD);
            grading_query("PF1", binding.PF1MMDC, binding.PF1MMDCoins, binding.tableRowPF1MMD, binding.kolvoPF1MMD);
            grading_query("PF2", binding.PF2MMDC, binding.PF2MMDCoins, binding.tableRowPF2MMD, binding.kolvoPF2MMD);
            grading_query("PF3", binding.PF3MMDC, binding.PF3MMDCoins, binding.tableRowPF3MMD, binding.kolvoPF3MMD);
            grading_query("PF4", binding.PF4MMDC, binding.PF4MMDCoins, binding.tableRowPF4MMD, binding.kolvoPF4MMD);
            grading_query(UNC, binding.UNCMMDC, binding.UNCMMDCoins, binding.tableRowUNCMMD, binding.kolvoUNCMMD);
            grading_query("BU", binding.BUMMDC, binding.BUMMDCoins, binding.tableRowBUMMD, binding.kolvoBUMMD);
            grading_query("AU_PLUS", binding.AUPLUSMMDC, binding.AUPLUSMMDCoins, binding.tableRowAUPLUSMMD, binding.kolvoAUPLUSMMD);
            grading_query("AU", binding.AUMMDC, binding.AUMMDCoins, binding.tableRowAUMMD, binding.kolvoAUMMD);
            grading_query(XF, binding.XFMMDC, binding.XFMMDCoins, binding.tableRowXFMMD, binding.kolvoXFMMD);
            grading_query("XF_PLUS", binding.XFPLUSMMDC, binding.XFPLUSMMDCoins, binding.tableRowXFPLUSMMD, binding.kolvoXFPLUSMMD);
            grading_query(VF, binding.VFMMDC, binding.VFMMDCoins, binding.tableRowVFMMD, binding.kolvoVFMMD);
            grading_query("VF_PLUS", binding.VFPLUSMMDC, binding.VFPLUSMMDCoins, binding.tableRowVFPLUSMMD, binding.kolvoVFPLUSMMD);
            grading_query("F", binding.FMMDC, binding.FMMDCoins, binding.tableRowFMMD, binding.kolvoFMMD);
            grading_query("G", binding.GMMDC, binding.GMMDCoins, binding.tableRowGMMD, binding.kolvoGMMD);
            grading_query(VG, binding.VGMMDC, binding.VGMMDCoins, binding.tableRowVGMMD, binding.kolvoVGMMD);
            grading_query("AG", binding.AGMMDC, binding.AGMMDCoins, binding.tableRowAGMMD, binding.kolvoAGMMD);
            grading_query("FA", binding.FAMMDC, binding.FAMMDCoins, binding.tableRowFAMMD, binding.kolvoFAMMD);
            grading_query("PR", binding.PRMMDC, binding.PRMMDCoins, binding.tableRowPRMMD, binding.kolvoPRMMD);
            grading_query("PL", binding.PLMMDC, binding.PLMMDCoins, binding.tableRowPLMMD, binding.kolvoPLMMD);
            grading_query("PF1", binding.PF1SPMDC, binding.PF1SPMDCoins, binding.tableRowPF1SPMD, binding.kolvoPF1SPMD);
            grading_query("PF2", binding.PF2SPMDC, binding.PF2SPMDCoins, binding.tableRowPF2SPMD, binding.kolvoPF2SPMD);

        }
        cursor1.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and before inflation so the inflated views
        // use it.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);

        binding = ActivityDetailCoinsBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        // The launching intent must carry extras, since getExtras() returns null when there are
        // none and these calls would then fail.
        mCaseId = getIntent().getExtras().getString("CaseId");

        md = getIntent().getExtras().getString("md");
        // This value of cmd does not last: it is replaced by the coin's own md value a few lines
        // below.
        cmd = getIntent().getExtras().getString("cmd");

        coins = coinsRepository.getCurrentCoins();
        cNomerView = coins.getNomer();
        cNomerViewmd = coins.getNomerID();

        catalog = coinsRepository.getCurrentCatalog();
        mCatalogId = catalog.getCatid();

        cmd = coins.getMd();

        // wmd is the suffix the coin's ID carries after its number: with number "123" and ID
        // "123mmd", wmd is "mmd". cNomerView is quoted, so the number is matched literally.
        wmd = cNomerViewmd.replaceFirst(Pattern.quote(cNomerView), "");

        mDatabaseAsset = new MyFireDatabase(this);

        mDatabase = mDatabaseAsset.getReadableDatabase();

        // At least one coins row with this number and catalog must exist, because kachectvo is
        // read from the first row without checking the count.
        Cursor cursor_cat = mDatabase.query("coins", null, "nomer= ? AND ynall = ?",
                new String[]{cNomerView, mCatalogId}, null, null, null);
        cursor_cat.moveToFirst();

        kolmd = cursor_cat.getCount();
        String kachestvo = cursor_cat.getString(cursor_cat.getColumnIndexOrThrow("kachectvo"));

        cursor_cat.close();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is keyed per catalog; when it is off, cmd becomes "0" and the multi-row
        // branch takes the combined path.
        Boolean bmd = sp.getBoolean("md" + mCatalogId, false);

        // без уточнения МД
        if (!bmd) {
            cmd = "0";
        }

        Log.d(LOG_TAG, "cNomerView " + cNomerView + " kolmd " + kolmd + " md " + md + " cmd " + cmd);

        // For a single coins row, md alone picks the section and its suffix is wmd. An empty md
        // clears the ММД heading and falls through into the ММД case. ЛМД uses the СПМД section
        // under a different heading.
        if (kolmd == 1) {
            switch (md) {
                case "":
                    binding.MMDCoins.setText("");
                case "ММД":
                    mmd = ""+wmd;
                    curMMD();
                    binding.cardViewSPMD.setVisibility(View.GONE);
                    binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
                    break;
                case "СПМД":
                    spmd = ""+wmd;
                    curSPMD();
                    binding.cardViewMMD.setVisibility(View.GONE);
                    binding.linearLayoutPriceEdit.setVisibility(View.GONE);
                    break;
                case "ЛМД":
                    spmd = ""+wmd;
                    curSPMD();
                    binding.cardViewMMD.setVisibility(View.GONE);
                    binding.linearLayoutPriceEdit.setVisibility(View.GONE);
                    binding.SPMDCoins.setText("Ленинградский Mонетный Двор (ЛМД)");
                    break;
                default:
                    mmd = ""+wmd;
                    curMMD();
                    binding.cardViewSPMD.setVisibility(View.GONE);
                    binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
                    binding.MMDCoins.setText("");
                    break;
            }
        } else {
            // For several rows, this first switch on md sets which cards are visible. The second
            // switch on cmd then chooses the suffixes and fills the counts.
            if (md.contains("ЛМД")) binding.SPMDCoins.setText("Ленинградский Mонетный Двор (ЛМД)");

            switch (md) {
                // These names copy md into cmd and fall through into the empty case, which fills
                // the ММД section. Since cmd then matches none of the later cases, its default
                // branch runs curMMD again under the heading Всего.
                case "Монетные дворы Германии", "Монетный двор США", "Mints in Germany", "United States Mint":
                    cmd = md;
                case "":
                    binding.MMDCoins.setText("");
                    mmd = ""+wmd;
                    curMMD();
                    binding.cardViewSPMD.setVisibility(View.GONE);
                    binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
                    break;
                case "СПМД", "ЛМД":
                    binding.cardViewMMD.setVisibility(View.GONE);
                    binding.linearLayoutPriceEdit.setVisibility(View.GONE);
                    break;
                case "ММД":
                    binding.cardViewSPMD.setVisibility(View.GONE);
                    binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // cmd is the coin's md value, or "0" when the md preference is off.
            switch (cmd) {
                case "ММД", "М" ,  "без МД":
                    mmd = ""+wmd;

                    if(cmd.equals("без МД")) binding.MMDCoins.setText("без указания Монетного Двора");

                    curMMD();
                    binding.cardViewSPMD.setVisibility(View.GONE);
                    binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
                    break;

                case "СПМД", "ЛМД", "Л", "С-П":
                    spmd = wmd;
                    curSPMD();
                    binding.cardViewMMD.setVisibility(View.GONE);
                    binding.linearLayoutPriceEdit.setVisibility(View.GONE);
                    break;

                // Combined mode: fixed suffixes "mmd" and "spmd", intifmd 1, and one ungraded
                // card. The overall total is checked against NO + MMD + SPMD; for example, All 5
                // with NO 1, MMD 2 and SPMD 1 gives 4, so the preference is switched on and the
                // search list opens.
                case "0":
                    intifmd = 1;
                    spmd = "spmd";
                    mmd = "mmd";

                    binding.tableRowNOMMD.setVisibility(View.GONE);
                    binding.tableRowNOSPMD.setVisibility(View.GONE);

                    binding.cardViewNO.setVisibility(View.VISIBLE);

                    binding.textInputLayoutPriceEditMmd.setHint("Цена, руб. (ММД)");

                    if (md.contains("ЛМД")) binding.textInputLayoutPriceEditSpmd.setHint("Цена, руб. (ЛМД)");
                        else binding.textInputLayoutPriceEditSpmd.setHint("Цена, руб. (СПМД)");

                    Log.d(LOG_TAG, "default " + kolmd + " md " + md);
                    curonlyMMD();
                    Cursor cursor_No = getContentResolver().query(
                            CONTACT_URI,
                            null,
                            "mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
                            new String[]{cNomerView + mmd, mCatalogId, ""},
                            null);
                    cursor_No.moveToFirst();

                    if (cursor_No.getCount() == 0) ikolvo_NO_MMD = 0;
                    else ikolvo_NO_MMD = cursor_No.getInt(cursor_No
                            .getColumnIndexOrThrow("kolvo"));

                    curonlySPMD();

                    Cursor cursor_No_SPMD = getContentResolver().query(
                            CONTACT_URI,
                            null,
                            "mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
                            new String[]{cNomerView + spmd, mCatalogId, ""},
                            null);
                    cursor_No_SPMD.moveToFirst();

                    if (cursor_No_SPMD.getCount() == 0) ikolvo_NO_SPMD = 0;
                    else ikolvo_NO_SPMD = cursor_No_SPMD.getInt(cursor_No_SPMD
                            .getColumnIndexOrThrow("kolvo"));

                    // Sums ungraded rows by mynomer instead of mynomerID, so rows under every
                    // suffix of this number count toward ikolvo_NO.
                    Cursor cursor_No_All = getContentResolver().query(
                            CONTACT_URI,
                            new String[]{"mynomer", "prim2", "sum(kolvo) as kolvo"},
                            "mynomer = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
                            new String[]{cNomerView, mCatalogId, ""},
                            null);
                    cursor_No_All.moveToFirst();

                    if (cursor_No_All.getCount() == 0) {ikolvo_NO = 0;
                        binding.cardViewNO.setVisibility(View.GONE);
                    }
                    else {
                        ikolvo_NO = cursor_No_All.getInt(cursor_No_All
                                .getColumnIndexOrThrow("kolvo"));
                        TextView kolvoNO = binding.kolvoNO;
                        kolvoNO.setText("" + ikolvo_NO);
                        // The card is also hidden when rows exist but their summed kolvo is 0.
                        if(ikolvo_NO == 0) binding.cardViewNO.setVisibility(View.GONE);
                    }

                    // At intifmd 1 these calls skip their own ungraded lookup and only refresh the
                    // totals and the grade rows.
                    curMMD();
                    curSPMD();

                    Cursor allKolvo = getContentResolver().query(
                            CONTACT_URI,
                            new String[]{"mynomer", "prim1", "sum(kolvo) as kolvo"},
                            "mynomer = ? AND ynall = ?",
                            new String[]{cNomerView, mCatalogId},
                            "mynomer");

                    // The count is checked before moveToFirst, so an empty result leaves the total
                    // at 0 instead of reading a missing row.
                    int ikolvo_All = 0;
                    if (allKolvo.getCount() > 0) {
                        allKolvo.moveToFirst();
                        ikolvo_All = allKolvo.getInt(allKolvo.getColumnIndexOrThrow("kolvo"));

                    }

                    int kolvo_ITOGO = ikolvo_NO + ikolvo_MMD + ikolvo_SPMD;

                    Log.d(LOG_TAG, "ikolvo_All" + ikolvo_All + (ikolvo_MMD + ikolvo_SPMD) + kolvo_ITOGO);

                    // total does not match the sum of parts: open the search with mint splitting enabled
                    if (!(ikolvo_All == kolvo_ITOGO)) {
                        // Writing true makes the next opening of this catalog skip the combined
                        // path.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("md" + mCatalogId, true);
                        editor.commit();
                        Intent intent = new Intent();
                        intent.setClass(this, ListSearchActivity.class);
                        intent.putExtra("query_search", cNomerView);
                        intent.putExtra("nav", "detail");
                        intent.putExtra("catalog", mCatalogId);
                        intent.putExtra("CaseId", mCaseId);
                        startActivity(intent);
                        overridePendingTransition(2130772022, 2130772000);
                    }
                    cursor_No.close();
                    cursor_No_SPMD.close();
                    cursor_No_All.close();
                    allKolvo.close();
                    break;

                // Any other cmd value shows the ММД section under the heading Всего; only the СПМД
                // card is hidden here, not the СПМД price field.
                default:
                    binding.MMDCoins.setText("Всего");
                    mmd = ""+wmd;
                    curMMD();
                    binding.cardViewSPMD.setVisibility(View.GONE);
                    break;
            }
        }

        // Runs after the switches so that a stored СПМД price can reveal the СПМД card again.
        prim_query();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        showMycollection();

        // The check is made on the lower-cased quality text, so PROOF and Proof match as well.
        if (kachestvo.toLowerCase().contains("пруф") || kachestvo.toLowerCase().contains("proof")
                || mCatalogId.contains("mycatalog")) {
            cKachestvorboolean = true;
            proof_unc();
        }

        showCoinsGravity();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(2131689494, menu);
        return true;
    }

    /**
     * Home and back both go through back(), so the sticky event is posted either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                return true;

            // These two menu items store fixed labels for grade codes PF2 and PF1 through save,
            // which also closes the screen.
            case 2131362013:
                save("PF2", "Copy", getString(2132017423));
                return true;

            case 2131362012:
                save("PF1", "CC", getString(2132017388));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Button path for the note: clears focus and hides the keyboard, then saves exactly as the
     * Enter key does.
     */
    public void pencileditbutton_Prim(View view) {
        binding.primEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        prim_edit(binding.primEdit.getText().toString());
    }

    /**
     * Button path for the ММД price, saving through price_edit.
     */
    public void pencileditbutton_Price(View view) {
        binding.priceEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        price_edit(binding.priceEdit.getText().toString());
    }

    /**
     * Button path for the СПМД price, saving through price_edit_spmd.
     */
    public void pencileditbutton_Price_spmd(View view) {
        binding.priceEditSpmd.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        price_edit_spmd(binding.priceEditSpmd.getText().toString());
    }

    /**
     * Each handler binds a section suffix, section label, grade code and counter view. The suffix
     * is read when the button is pressed, so mmd and spmd must already be set by onCreate.
     */
    public void minus_PROOF_SPMD(View view) {minus(spmd, "СПМД", PROOF,binding.kolvoPROOFSPMD);}

    public void plus_PROOF_SPMD(View view) {plus(spmd, "СПМД", PROOF,binding.kolvoPROOFSPMD);}

    public void minus_PROOF_MMD(View view) {minus(mmd, "ММД", PROOF,binding.kolvoPROOFMMD);}

    public void plus_PROOF_MMD(View view) {plus(mmd, "ММД", PROOF,binding.kolvoPROOFMMD);}

    public void minus_UNC_SPMD(View view) {minus(spmd, "СПМД", UNC,binding.kolvoUNCSPMD);}

    public void plus_UNC_SPMD(View view) {plus(spmd, "СПМД", UNC,binding.kolvoUNCSPMD);}

    public void minus_UNC_MMD(View view) {
        minus(mmd, "ММД", UNC,binding.kolvoUNCMMD);
    }

    public void plus_UNC_MMD(View view) {plus(mmd, "ММД", UNC,binding.kolvoUNCMMD);}

    /**
     * Reveals the seven standard СПМД grade rows, PROOF only for proof coins or mycatalog
     * catalogs, and hides the Add button so it is used once.
     */
    public void Add_SPMD(View view) {
        if (cKachestvorboolean) binding.tableRowPROOFSPMD.setVisibility(View.VISIBLE);

        binding.tableRowUNCSPMD.setVisibility(View.VISIBLE);
        binding.tableRowXFSPMD.setVisibility(View.VISIBLE);
        binding.tableRowVFSPMD.setVisibility(View.VISIBLE);
        binding.tableRowFSPMD.setVisibility(View.VISIBLE);
        binding.tableRowVGSPMD.setVisibility(View.VISIBLE);
        binding.tableRowGSPMD.setVisibility(View.VISIBLE);
        binding.AddSPMD.setVisibility(View.GONE);

    }

    /**
     * Same as Add_SPMD for the ММД section.
     */
    public void Add_MMD(View view) {
        if (cKachestvorboolean) binding.tableRowPROOFMMD.setVisibility(View.VISIBLE);

        binding.tableRowUNCMMD.setVisibility(View.VISIBLE);
        binding.tableRowXFMMD.setVisibility(View.VISIBLE);
        binding.tableRowVFMMD.setVisibility(View.VISIBLE);
        binding.tableRowFMMD.setVisibility(View.VISIBLE);
        binding.tableRowVGMMD.setVisibility(View.VISIBLE);
        binding.tableRowGMMD.setVisibility(View.VISIBLE);
        binding.AddMMD.setVisibility(View.GONE);

    }

    public void plus_XF_SPMD(View view) {plus(spmd, "СПМД", XF,binding.kolvoXFSPMD);}

    public void minus_XF_SPMD(View view) {minus(spmd, "СПМД", XF,binding.kolvoXFSPMD);}

    public void plus_VF_SPMD(View view) {plus(spmd, "СПМД", VF,binding.kolvoVFSPMD);}

    public void minus_VF_SPMD(View view) {minus(spmd, "СПМД", VF,binding.kolvoVFSPMD);}

    public void plus_F_SPMD(View view) {plus(spmd, "СПМД", F,binding.kolvoFSPMD);}

    public void minus_F_SPMD(View view) {minus(spmd, "СПМД", F,binding.kolvoFSPMD);}

    public void plus_VG_SPMD(View view) {plus(spmd, "СПМД", VG,binding.kolvoVGSPMD);}

    public void minus_VG_SPMD(View view) {minus(spmd, "СПМД", VG,binding.kolvoVGSPMD);}

    public void plus_G_SPMD(View view) {plus(spmd, "СПМД", G,binding.kolvoGSPMD);}

    public void minus_G_SPMD(View view) {minus(spmd, "СПМД", G,binding.kolvoGSPMD);}

    public void plus_XF_MMD(View view) {plus(mmd, "ММД", XF,binding.kolvoXFMMD);}

    public void minus_XF_MMD(View view) {minus(mmd, "ММД", XF,binding.kolvoXFMMD);}

    public void plus_VF_MMD(View view) {plus(mmd, "ММД", VF,binding.kolvoVFMMD);}

    public void minus_VF_MMD(View view) {minus(mmd, "ММД", VF,binding.kolvoVFMMD);}

    public void plus_F_MMD(View view) {plus(mmd, "ММД", F,binding.kolvoFMMD);}

    public void minus_F_MMD(View view) {minus(mmd, "ММД", F,binding.kolvoFMMD);}

    public void plus_VG_MMD(View view) {plus(mmd, "ММД", VG,binding.kolvoVGMMD);}

    public void minus_VG_MMD(View view) {minus(mmd, "ММД", VG,binding.kolvoVGMMD);}

    public void plus_G_MMD(View view) {plus(mmd, "ММД", G,binding.kolvoGMMD);}

    public void minus_G_MMD(View view) {minus(mmd, "ММД", G,binding.kolvoGMMD);}

    public void minus_PF1_SPMD(View view) {minus(spmd, "СПМД", "PF1",binding.kolvoPF1SPMD);}

    public void plus_PF1_SPMD(View view) {plus(spmd, "СПМД", "PF1",binding.kolvoPF1SPMD);}

    public void minus_PF2_SPMD(View view) {minus(spmd, "СПМД", "PF2",binding.kolvoPF2SPMD);}

    public void plus_PF2_SPMD(View view) {plus(spmd, "СПМД", "PF2",binding.kolvoPF2SPMD);}

    public void minus_PF1_MMD(View view) {minus(mmd, "ММД", "PF1",binding.kolvoPF1MMD);}

    public void plus_PF1_MMD(View view) {plus(mmd, "ММД", "PF1",binding.kolvoPF1MMD);}

    public void minus_PF2_MMD(View view) {minus(mmd, "ММД", "PF2",binding.kolvoPF2MMD);}

    public void plus_PF2_MMD(View view) {plus(mmd, "ММД", "PF2",binding.kolvoPF2MMD);}

    public void minus_PF3_MMD(View view) {minus(mmd, "ММД", "PF3",binding.kolvoPF3MMD);}

    public void plus_PF3_MMD(View view) {plus(mmd, "ММД", "PF3",binding.kolvoPF3MMD);}

    public void minus_PF4_MMD(View view) {minus(mmd, "ММД", "PF4",binding.kolvoPF4MMD);}

    public void plus_PF4_MMD(View view) {plus(mmd, "ММД", "PF4",binding.kolvoPF4MMD);}

    public void minus_BU_MMD(View view) {minus(mmd, "ММД", "BU",binding.kolvoBUMMD);}

    public void plus_BU_MMD(View view) {plus(mmd, "ММД", "BU",binding.kolvoBUMMD);}

    public void minus_AU_MMD(View view) {minus(mmd, "ММД", "AU",binding.kolvoAUMMD);}

    public void plus_AU_MMD(View view) {plus(mmd, "ММД", "AU",binding.kolvoAUMMD);}

    public void minus_AU_PLUS_MMD(View view) {minus(mmd, "ММД", "AU_PLUS",binding.kolvoAUPLUSMMD);}

    public void plus_AU_PLUS_MMD(View view) {plus(mmd, "ММД", "AU_PLUS",binding.kolvoAUPLUSMMD);}

    public void plus_XF_PLUS_MMD(View view) {plus(mmd, "ММД", "XF_PLUS",binding.kolvoXFPLUSMMD);}

    public void minus_XF_PLUS_MMD(View view) {minus(mmd, "ММД", "XF_PLUS",binding.kolvoXFPLUSMMD);}

    public void plus_VF_PLUS_MMD(View view) {plus(mmd, "ММД", "VF_PLUS",binding.kolvoVFPLUSMMD);}

    public void minus_VF_PLUS_MMD(View view) {minus(mmd, "ММД", "VF_PLUS",binding.kolvoVFPLUSMMD);}

    public void plus_FA_MMD(View view) {plus(mmd, "ММД", "FA",binding.kolvoFAMMD);}

    public void minus_FA_MMD(View view) {minus(mmd, "ММД", "FA",binding.kolvoFAMMD);}

    public void plus_PR_MMD(View view) {plus(mmd, "ММД", "PR",binding.kolvoPRMMD);}

    public void minus_PR_MMD(View view) {minus(mmd, "ММД", "PR",binding.kolvoPRMMD);}

    public void plus_PL_MMD(View view) {plus(mmd, "ММД", "PL",binding.kolvoPLMMD);}

    public void minus_PL_MMD(View view) {minus(mmd, "ММД", "PL",binding.kolvoPLMMD);}

    public void plus_AG_MMD(View view) {plus(mmd, "ММД", "AG",binding.kolvoAGMMD);}

    public void minus_AG_MMD(View view) {minus(mmd, "ММД", "AG",binding.kolvoAGMMD);}

    /**
     * Opens the grade-label editor for the current catalog only; nothing is returned to this
     * screen.
     */
    public void edit_grading(View view) {
        Intent intent = new Intent();
        intent.setClass(this, GradingEditActivity.class);
        intent.putExtra("catalog", mCatalogId);
        startActivity(intent);
    }

    /**
     * Decrement for the combined ungraded card. It requeries the ungraded rows with the literal
     * suffixes "mmd" and "spmd" and takes one from ММД first, otherwise from СПМД. For example,
     * NO_MMD 0 and NO_SPMD 3 sets the СПМД row to 2 and shows NO minus one.
     */
    public void minus_NO(View view) {
        curonlyMMD();
        Cursor cursor_No = getContentResolver().query(
                CONTACT_URI,
                null,
                "mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
                new String[]{cNomerView + "mmd", mCatalogId, ""},
                null);
        cursor_No.moveToFirst();

        if (cursor_No.getCount() == 0) ikolvo_NO_MMD = 0;
        else ikolvo_NO_MMD = cursor_No.getInt(cursor_No
                .getColumnIndexOrThrow("kolvo"));

        curonlySPMD();

        Cursor cursor_No_SPMD = getContentResolver().query(
                CONTACT_URI,
                null,
                "mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
                new String[]{cNomerView + "spmd", mCatalogId, ""},
                null);
        cursor_No_SPMD.moveToFirst();

        if (cursor_No_SPMD.getCount() == 0) ikolvo_NO_SPMD = 0;
        else ikolvo_NO_SPMD = cursor_No_SPMD.getInt(cursor_No_SPMD
                .getColumnIndexOrThrow("kolvo"));

        Cursor cursor_No_All = getContentResolver().query(
                CONTACT_URI,
                new String[]{"mynomer", "prim2", "sum(kolvo) as kolvo"},
                "mynomer = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
                new String[]{cNomerView, mCatalogId, ""},
                null);
        cursor_No_All.moveToFirst();

        if (cursor_No_All.getCount() == 0) {ikolvo_NO = 0;
            binding.cardViewNO.setVisibility(View.GONE);
        }

        else ikolvo_NO = cursor_No_All.getInt(cursor_No_All
                .getColumnIndexOrThrow("kolvo"));

        // When both per-suffix counts are 0 but ungraded rows still exist under other suffixes,
        // nothing is deleted; a snackbar is shown instead.
        if (ikolvo_NO_MMD == 0) {
            if (ikolvo_NO_SPMD == 0) {
                if(ikolvo_NO == 0) binding.cardViewNO.setVisibility(View.GONE);
                else Snackbar.make(findViewById(android.R.id.content), "Включите деление на Монетные дворы", Snackbar.LENGTH_LONG).show();

            } else if (ikolvo_NO_SPMD == 1) {

                Uri urideletefromrang = ContentUris.withAppendedId(CONTACT_URI, 2);
                // These deletes and updates match only mynomerID and an empty or null prim2,
                // without the ynall catalog filter used by the queries.
                getContentResolver().delete(urideletefromrang, "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
                        new String[]{cNomerView + "spmd", ""});

                ikolvo_NO_SPMD = 0;
                ikolvo_NO = ikolvo_NO - 1;
                TextView kolvoNO = binding.kolvoNO;
                kolvoNO.setText("" + ikolvo_NO);

            } else {
                ikolvo_NO_SPMD = ikolvo_NO_SPMD - 1;
                ContentValues cv = new ContentValues();
                cv.put("mynomerID", cNomerView + "spmd");
                cv.put("kolvo", ikolvo_NO_SPMD);
                Uri uriupdatetofolder = ContentUris.withAppendedId(CONTACT_URI, 2);

                getContentResolver().update(uriupdatetofolder, cv, "mynomerID = ? AND (prim2 = ? OR prim2 is null)", new String[]{cNomerView + "spmd", ""});
                ikolvo_NO = ikolvo_NO - 1;
                TextView kolvoNO = binding.kolvoNO;
                kolvoNO.setText("" + ikolvo_NO);
            }
        } else if (ikolvo_NO_MMD == 1) {

            Uri urideletefromrang = ContentUris.withAppendedId(CONTACT_URI, 2);
            getContentResolver().delete(urideletefromrang, "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
                    new String[]{cNomerView + "mmd", ""});

            ikolvo_NO_MMD = 0;
            ikolvo_NO = ikolvo_NO - 1;
            TextView kolvoNO = binding.kolvoNO;
            kolvoNO.setText("" + ikolvo_NO);

        } else {
            ikolvo_NO_MMD = ikolvo_NO_MMD - 1;
            ContentValues cv = new ContentValues();
            cv.put("mynomerID", cNomerView + "mmd");
            cv.put("kolvo", ikolvo_NO_MMD);
            Uri uriupdatetofolder = ContentUris.withAppendedId(CONTACT_URI, 2);

            getContentResolver().update(uriupdatetofolder, cv, "mynomerID = ? AND (prim2 = ? OR prim2 is null)", new String[]{cNomerView + "mmd", ""});
            ikolvo_NO = ikolvo_NO - 1;
            TextView kolvoNO = binding.kolvoNO;
            kolvoNO.setText("" + ikolvo_NO);
        }

        // Hides the card once the displayed ungraded total reaches 0.
        if (ikolvo_NO == 0) {
            binding.cardViewNO.setVisibility(View.GONE);
        }

        // The three cursors stay open until here, because their values were copied into fields
        // before any write.
        cursor_No.close();
        cursor_No_SPMD.close();
        cursor_No_All.close();
    }

    /**
     * Adds one ungraded ММД copy using the cached ikolvo_NO_MMD. The inserted row sets neither
     * prim1 nor prim2, so it matches the "prim2 is null" filter used by every ungraded query and
     * stays out of the prim1-filtered totals.
     */
    public void plus_NO_MMD(View view) {
        if (ikolvo_NO_MMD == 0) {
            binding.kolvoNOMMD.setText("1");
            // добавляем запись
            ContentValues cv = new ContentValues();
            cv.put("mynomer", cNomerView);
            cv.put("kolvo", "1");
            cv.put("yn", "1");
            cv.put("mynomerID", cNomerView + mmd);
            cv.put("mynomerID2", cNomerView + "nomd");

            getContentResolver().insert(CONTACT_URI, cv);

            ikolvo_NO_MMD = 1;
        } else {

            ikolvo_NO_MMD = ikolvo_NO_MMD + 1;
            ContentValues cv = new ContentValues();
            cv.put("mynomerID", cNomerView + mmd);
            cv.put("kolvo", ikolvo_NO_MMD);
            Uri uriupdatetofolder = ContentUris.withAppendedId(CONTACT_URI, 2);

            getContentResolver().update(uriupdatetofolder, cv, "mynomerID = ? AND (prim2 = ? OR prim2 is null)", new String[]{cNomerView + mmd, ""});
            TextView kolvoNO = binding.kolvoNOMMD;
            kolvoNO.setText("" +  ikolvo_NO_MMD);

        }

        curonlyMMD();
    }

    /**
     * At 0 it still deletes any matching ungraded row; at 1 it deletes and shows 0; above 1 it
     * writes the cached count minus one. The ММД total is recomputed afterwards.
     */
    public void minus_NO_MMD(View view) {

        if (ikolvo_NO_MMD == 0) {
            Uri urideletefromrang = ContentUris.withAppendedId(CONTACT_URI, 2);
            getContentResolver().delete(urideletefromrang, "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
                    new String[]{cNomerView + mmd, ""});

        } else if (ikolvo_NO_MMD == 1) {
            Uri urideletefromrang = ContentUris.withAppendedId(CONTACT_URI, 2);
            getContentResolver().delete(urideletefromrang, "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
                    new String[]{cNomerView + mmd, ""});
            ikolvo_NO_MMD = 0;
            binding.kolvoNOMMD.setText("0");

        } else {
            ikolvo_NO_MMD = ikolvo_NO_MMD - 1;
            ContentValues cv = new ContentValues();
            cv.put("mynomerID", cNomerView + mmd);
            cv.put("kolvo", ikolvo_NO_MMD);
            Uri urideletefromrang = ContentUris.withAppendedId(CONTACT_URI, 2);

            getContentResolver().update(urideletefromrang, cv,
                    "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
                    new String[]{cNomerView + mmd, ""});
            TextView kolvoNO = binding.kolvoNOMMD;
            kolvoNO.setText("" +  ikolvo_NO_MMD);

        }
        curonlyMMD();
    }

    /**
     * Same as plus_NO_MMD for the СПМД suffix, keeping ikolvo_NO_SPMD in step with the stored row.
     */
    public void plus_NO_SPMD(View view) {

        if (ikolvo_NO_SPMD == 0) {
            binding.kolvoNOSPMD.setText("1");
            // добавляем запись
            ContentValues cv = new ContentValues();
            cv.put("mynomer", cNomerView);
            cv.put("kolvo", "1");
            cv.put("yn", "1");
            cv.put("mynomerID", cNomerView + spmd);
            cv.put("mynomerID2", cNomerView + "nomd");

            getContentResolver().insert(CONTACT_URI, cv);

            ikolvo_NO_SPMD = 1;
        } else {

            ikolvo_NO_SPMD = ikolvo_NO_SPMD + 1;
            ContentValues cv = new ContentValues();
            cv.put("mynomerID", cNomerView + spmd);
            cv.put("kolvo", ikolvo_NO_SPMD);
            Uri uriupdatetofolder = ContentUris.withAppendedId(CONTACT_URI, 2);

            getContentResolver().update(uriupdatetofolder, cv, "mynomerID = ? AND (prim2 = ? OR prim2 is null)", new String[]{cNomerView + spmd, ""});
            TextView kolvoNOSPMD = binding.kolvoNOSPMD;
            kolvoNOSPMD.setText("" +  ikolvo_NO_SPMD);

        }
        curonlySPMD();
    }

    /**
     * Unlike minus_NO_MMD, a cached count of 0 leaves the rows untouched; the СПМД total is still
     * recomputed.
     */
    public void minus_NO_SPMD(View view) {

        if (ikolvo_NO_SPMD == 0) {} else if (ikolvo_NO_SPMD == 1) {
            Uri urideletefromrang = ContentUris.withAppendedId(CONTACT_URI, 2);
            getContentResolver().delete(urideletefromrang, "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
                    new String[]{cNomerView + spmd, ""});
            ikolvo_NO_SPMD = 0;
            binding.kolvoNOSPMD.setText("0");
        } else {
            ikolvo_NO_SPMD = ikolvo_NO_SPMD - 1;
            ContentValues cv = new ContentValues();
            cv.put("mynomerID", cNomerView + spmd);
            cv.put("kolvo", ikolvo_NO_SPMD);
            Uri urideletefromrang = ContentUris.withAppendedId(CONTACT_URI, 2);

            getContentResolver().update(urideletefromrang, cv,
                    "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
                    new String[]{cNomerView + spmd, ""});

            TextView kolvoNOSPMD = binding.kolvoNOSPMD;
            kolvoNOSPMD.setText("" +  ikolvo_NO_SPMD);
        }
        curonlySPMD();
    }

    /**
     * System back follows the same path as the toolbar home button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Closing the helper releases mDatabase, so no database call may run after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDatabaseAsset.close();
    }

}
