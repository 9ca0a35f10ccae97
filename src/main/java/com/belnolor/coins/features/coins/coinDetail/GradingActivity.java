/*
 * Shows and edits how many copies of one coin the collection holds at each grade, split into an
 * "mmd" and an "spmd" section plus a count with no grade. onCreate resolves the coin and catalog,
 * takes the suffix from the coin id and uses the "md" extra and the coin's own mint field to pick
 * which sections to show. Counts load through CollectionHelper; notes, prices and custom grade
 * labels load from mycoinsprim through a database held open until onDestroy. Handlers bound from
 * the layout rewrite one row each and re-total the sections, using the suffixes, intifmd and
 * ikolvo_* counters that onCreate sets first.
 */
package com.belnolor.coins.features.coins.coinDetail;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.WindowCompat;
import android.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ActivityDetailCoinsBinding;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.CollectionHelper;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.features.coins.coinEdit.GradingEditActivity;
import com.belnolor.coins.features.coins.search.ListSearchActivity;
import com.belnolor.coins.utils.InsetsHelper;
import com.belnolor.coins.utils.MessageEvent;
import com.belnolor.coins.utils.ThemeUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;





/**
 * The generated Hilt base injects coinsRepository during super.onCreate, before onCreate first
 * reads it.
 */
public class GradingActivity extends Hilt_GradingActivity {
	private ActivityDetailCoinsBinding binding;

	private final String LOG_TAG = "myLogs";
	@Inject
	CoinsRepository coinsRepository;

	/**
	 * The coin being graded; its getNomer() and getNomerID() fill cNomerView and cNomerViewmd.
	 */
	private CoinsDetail coins = null;
	private Catalog catalog;
	/**
	 * Mint label from the intent; the switches in onCreate match it against fixed strings, so it
	 * must not be null.
	 */
	private String md;
	/**
	 * mmd and spmd are the suffixes added to cNomerView to build each section's mynomerID. wmd is
	 * the coin's own suffix. cmd is the coin's mint field, set to "0" when the catalog has no mint
	 * split.
	 */
	private String mmd, spmd, wmd, cmd, cNomerView, cNomerViewmd;
	/**
	 * ikolvo_MMD and ikolvo_SPMD hold the section totals, ikolvo_NO_* the rows with no grade in
	 * each section, and ikolvo_NO the no-grade total for the number. They mirror the database
	 * between handler calls.
	 */
	private int kolmd, ikolvo_MMD, ikolvo_NO, ikolvo_NO_MMD, ikolvo_NO_SPMD, ikolvo_SPMD;
	private SQLiteDatabase mDatabase;

	/**
	 * Grade codes written to the prim2 column; curMD matches rows by these exact strings.
	 */
	private final String PROOF = "PROOF";
	private final String UNC = "UNC";
	private final String XF = "XF";
	private final String VF = "VF";
	private final String F = "F";
	private final String VG = "VG";
	private final String G = "G";

	/**
	 * Matched against the ynall column of collection rows, and joined into the "grading"+id keys
	 * of mycoinsprim.
	 */
	private String mCatalogId;
	/**
	 * Set when the coin is a proof or the catalog id contains "mycatalog"; the Add_* handlers then
	 * also show the PROOF row.
	 */
	private boolean cKachestvorboolean = false;
	/**
	 * 0 in normal mode. 1 after the cmd "0" branch: the section totals then count only rows whose
	 * prim1 matches the mint label, and curMMD/curSPMD skip their own no-grade query.
	 */
	private int intifmd = 0;

	@Override
	public void onCreate(Bundle bundle) {
		// The theme is set before super.onCreate and before the layout is inflated, so every view
		// is built with it.
		ThemeUtils.onActivityCreateSetTheme(this);
		super.onCreate(bundle);

		// Draws behind the system bars; the app bar gets its top inset from InsetsHelper instead.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		binding = ActivityDetailCoinsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setSupportActionBar(binding.toolbar);
		InsetsHelper.applyTop(binding.appBarLayout);
		getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

		// getExtras() must be non-null here, and "md" must be present because it is switched on
		// below.
		md = getIntent().getExtras().getString("md");
		cmd = getIntent().getExtras().getString("cmd");

		// The repository's current coin wins; if none is set, the coin is loaded by the "nomcoin2"
		// extra and stored back so later reads share it.
		coins = coinsRepository.getCurrentCoins();

		if (coins == null) {
			cNomerViewmd = getIntent().getExtras().getString("nomcoin2");
			coinsRepository.replaceCurrentCoins(CoinsHelper.getCoin(cNomerViewmd, this));
			coins = coinsRepository.getCurrentCoins();
		}

		cNomerView = coins.getNomer();
		cNomerViewmd = coins.getNomerID();
		catalog = coinsRepository.getCurrentCatalog();
		mCatalogId = catalog.getCatid();

		// With no catalog id, the catalog is looked up from the coin's ynall and the coin is
		// reloaded by its id; if that lookup fails, cNomerView becomes "".
		if (mCatalogId == null || mCatalogId.isEmpty()) {
			Catalog catalog = CatalogHelper.getCatalog(coins.getYnall().toString(), this);
			if (catalog != null)
				mCatalogId = catalog.getCatid();
			coins = CoinsHelper.getCoin(cNomerViewmd.toString(), this);
			cNomerView = coins != null ? coins.getNomer() : "";
		}
		// The coin's own mint field replaces the "cmd" extra whenever a coin is loaded.
		cmd = coins != null ? coins.getMd() : cmd;
		// The suffix is the coin's id with its number removed. Example: id "123mmd" with number
		// "123" gives "mmd". cNomerView is quoted, so the number is matched literally.
		wmd = cNomerViewmd.replaceFirst(Pattern.quote(cNomerView), "");
		// One database handle serves every mycoinsprim read and write in this screen and is closed
		// in onDestroy.
		mDatabase = new MyFireDatabase(this).getReadableDatabase();
		String cKachestvo = "";
		// kolmd counts catalog entries that share this number in this catalog. Only the first
		// entry's quality feeds the proof check; an empty list leaves cKachestvo "".
		List<CoinsDetail> mList = CoinsHelper.getCoinsByNomer(cNomerView, mCatalogId, this);
		kolmd = mList.size();
		if (kolmd > 0)
			cKachestvo = mList.get(0).getKachectvo();

		SharedPreferences sharedPref = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), android.content.Context.MODE_PRIVATE);
		// Preference "md"+catalogId false means the catalog is not split by mint, so cmd becomes
		// "0" and later takes the combined branch.
		if (!sharedPref.getBoolean("md" + mCatalogId, false)) cmd = "0";
		Log.d(LOG_TAG, "cNomerView " + cNomerView + " kolmd " + kolmd + " md " + md + " cmd " + cmd);
		// With exactly one entry, only md decides the layout and the shown section uses the coin's
		// suffix. Example: md "ЛМД" shows the SPMD section with the Leningrad title; md "" or any
		// unknown value shows the MMD section with an empty title.
		if (kolmd == 1) {
			switch (md) {
				case "СПМД", "ЛМД" -> {
					spmd = wmd + "";
					curSPMD();
					binding.cardViewMMD.setVisibility(View.GONE);
					binding.linearLayoutPriceEdit.setVisibility(View.GONE);
					if (md.equals("ЛМД"))
						binding.SPMDCoins.setText("Ленинградский Mонетный Двор (ЛМД)");
				}
				case "" -> {
					mmd = wmd + "";
					curMMD();
					binding.cardViewSPMD.setVisibility(View.GONE);
					binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
					binding.MMDCoins.setText("");
				}
				case "ММД" -> {
					mmd = wmd + "";
					curMMD();
					binding.cardViewSPMD.setVisibility(View.GONE);
					binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
				}
				default -> {
					mmd = wmd + "";
					curMMD();
					binding.cardViewSPMD.setVisibility(View.GONE);
					binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
					binding.MMDCoins.setText("");
				}
			}

		} else {
			// With several entries, the first switch hides cards or retitles them by md, then the
			// second switch on cmd picks the suffix and loads counts.
			if (md.contains("ЛМД"))
				binding.SPMDCoins.setText("Ленинградский Mонетный Двор (ЛМД)");

			switch (md) {
				case "СПМД", "ЛМД" -> {
					binding.cardViewMMD.setVisibility(View.GONE);
					binding.linearLayoutPriceEdit.setVisibility(View.GONE);
				}
				case "Mints in Germany",
						"United States Mint",
						"Монетные дворы Германии",
						"Монетный двор США" -> {
					// Copying md into cmd sends the second switch to its default branch, which
					// retitles MMDCoins to "Всего" and loads the MMD section once more.
					cmd = md;
					mmd = wmd + "";
					curMMD();
					binding.cardViewSPMD.setVisibility(View.GONE);
					binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
					binding.MMDCoins.setText("");
				}
				case "" -> {
					mmd = wmd + "";
					curMMD();
					binding.cardViewSPMD.setVisibility(View.GONE);
					binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
					binding.MMDCoins.setText("");
				}
				case "ММД" -> {
					binding.cardViewSPMD.setVisibility(View.GONE);
					binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
				}
			}

			// cmd values "Л"/"С-П" and "М" are handled the same as the full SPMD/ЛМД and ММД
			// labels.
			switch (cmd) {
				case "Л", "С-П", "СПМД", "ЛМД" -> {
					spmd = wmd + "";
					curSPMD();
					binding.cardViewMMD.setVisibility(View.GONE);
					binding.linearLayoutPriceEdit.setVisibility(View.GONE);
				}
				// Combined mode: both cards stay visible, the suffixes are fixed to "mmd" and
				// "spmd", and intifmd = 1 makes section totals count only rows with the matching
				// prim1 label.
				case "0" -> {
					binding.cardViewNO.setVisibility(View.VISIBLE);
					binding.textInputLayoutPriceEditMmd.setHint("Цена, руб. (ММД)");
					if (md.contains("ЛМД"))
						binding.textInputLayoutPriceEditSpmd.setHint("Цена, руб. (ЛМД)");
					else binding.textInputLayoutPriceEditSpmd.setHint("Цена, руб. (СПМД)");

					Log.d(LOG_TAG, "default " + kolmd + " md " + md);
					intifmd = 1;
					spmd = "spmd";
					mmd = "mmd";
					binding.tableRowNOMMD.setVisibility(View.GONE);
					binding.tableRowNOSPMD.setVisibility(View.GONE);
					curonlyMMD();
					// A row with no grade has prim2 empty or null; its kolvo is that section's
					// count.
					Cursor cursor = CollectionHelper.queryMyProvider(null, "mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
							new String[]{cNomerView + mmd, mCatalogId, ""}, null, this);
					cursor.moveToFirst();
					if (cursor.getCount() == 0) {
						ikolvo_NO_MMD = 0;
					} else {
						ikolvo_NO_MMD = cursor.getInt(cursor.getColumnIndexOrThrow("kolvo"));
					}

					curonlySPMD();
					Cursor cursor2 = CollectionHelper.queryMyProvider(null, "mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
							new String[]{cNomerView + spmd, mCatalogId, ""}, null, this);
					cursor2.moveToFirst();
					if (cursor2.getCount() == 0) {
						ikolvo_NO_SPMD = 0;
					} else {
						ikolvo_NO_SPMD = cursor2.getInt(cursor2.getColumnIndexOrThrow("kolvo"));
					}

					// Sums the no-grade rows over every id with this number, giving the total
					// shown in the NO card.
					Cursor cursor3 = CollectionHelper.queryMyProvider(new String[]{"mynomer", "prim2", "sum(kolvo) as kolvo"},
							"mynomer = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
							new String[]{cNomerView, mCatalogId, ""}, null, this);
					cursor3.moveToFirst();
					if (cursor3.getCount() == 0) {
						ikolvo_NO = 0;
						binding.cardViewNO.setVisibility(View.GONE);
					} else {
						ikolvo_NO = cursor3.getInt(cursor3.getColumnIndexOrThrow("kolvo"));
						binding.kolvoNO.setText("" + ikolvo_NO);
						if (ikolvo_NO == 0) {
							binding.cardViewNO.setVisibility(View.GONE);
						}
					}
					// With intifmd = 1 these skip the no-grade query and only refill the section
					// totals and grade rows.
					curMMD();
					curSPMD();

					// Sum of kolvo over every row of this number in this catalog, grouped by
					// mynomer.
					Cursor cursor4 = CollectionHelper.queryMyProvider(new String[]{"mynomer", "prim1", "sum(kolvo) as kolvo"},
							"mynomer = ? AND ynall = ?",
							new String[]{cNomerView, mCatalogId}, "mynomer", this);
					cursor4.moveToFirst();

					int ikolvo_All = 0;

					if (cursor4.getCount() > 0) {
						ikolvo_All = cursor4.getInt(cursor4.getColumnIndexOrThrow("kolvo"));
					}
					// Example: MMD 2, SPMD 1, no grade 1 gives ikolvoSum 4; if ikolvo_All is 5, a
					// row is counted in none of these and the search screen opens.
					int ikolvoMD = ikolvo_MMD + ikolvo_SPMD;
					int ikolvoSum = ikolvo_NO + ikolvoMD;

					Log.d(LOG_TAG, "ikolvo_All" + ikolvo_All + ikolvoMD + ikolvoSum);

					// the total does not match the per-mint counts: open the search screen
					if (ikolvo_All != ikolvoSum) {
						// commit() writes at once, so when this screen opens again cmd is no
						// longer forced to "0".
						sharedPref.edit().putBoolean("md" + mCatalogId, true).commit();
						Intent intent;
						intent = new Intent();
						intent.setClass(this, ListSearchActivity.class);
						String nomc = "mSearch" + cNomerView;
						intent.putExtra("caller", nomc);
						this.startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}

					// Closing happens after startActivity as well, since this activity stays open
					// and keeps running here.
					cursor.close();
					cursor2.close();
					cursor3.close();
					cursor4.close();

				}
				// A single mint: the MMD section shows the coin's suffix; "без МД" only changes
				// the title.
				case "М", "ММД", "без МД" -> {
					mmd = wmd + "";
					if (cmd.equals("без МД")) binding.MMDCoins.setText("без указания Монетного Двора");
					curMMD();
					binding.cardViewSPMD.setVisibility(View.GONE);
					binding.linearLayoutPriceEditSpmd.setVisibility(View.GONE);
				}
				// Any other cmd shows the MMD section with the coin's suffix under the title
				// "Всего".
				default -> {
					binding.MMDCoins.setText("Всего");
					mmd = wmd + "";
					curMMD();
					binding.cardViewSPMD.setVisibility(View.GONE);
				}
			}
		}
		// The order matters: note and price first, then custom grade labels, then PROOF rows for
		// proof coins, and showCoinsGravity last, so the XF, F and VG rows and the Add buttons end
		// up visible in every case.
		prim_query();
		showMycollection();
		// Tests the first entry's quality for "пруф" or "proof" in the default locale's lower
		// case.
		if (cKachestvo.toLowerCase().contains("пруф") ||
				cKachestvo.toLowerCase().contains("proof") ||
				mCatalogId.contains("mycatalog")) {
			cKachestvorboolean = true;
			proof_unc();
		}
		showCoinsGravity();
	}

	@Override
	protected void onDestroy() {
		// The null check covers an onCreate that stopped before the database was opened.
		if (mDatabase != null) mDatabase.close();
		super.onDestroy();
	}

	/**
	 * Enabled from the start, so the system back action always goes through back().
	 */
	OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
		@Override
		public void handleOnBackPressed() {
			back();
		}
	};

	private void back() {
		// An empty sticky MessageEvent is posted before the screen closes, both from the back key
		// and the home button.
		EventBus.getDefault().postSticky(new MessageEvent(""));
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_grading, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Each of the two menu items stores a custom grade label for the catalog and closes the
		// screen; home acts like back.
		if (itemId == R.id.addCoincard) {
			save("PF1", "CC", getString(R.string.coincard));
			return true;
		}
		if (itemId == R.id.addCopy) {
			save("PF2", "Copy", getString(R.string.copy_grading));
			return true;
		}
		if (itemId == android.R.id.home) {
			back();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Stores one custom grade label in mycoinsprim under yn "grading"+catalogId, keyed by the
	 * grade code in mynomer. It updates first and inserts only if no row changed; CONFLICT_REPLACE
	 * replaces a row that clashes on a unique key. Example: save("PF1","CC",...) with catalog
	 * "abc" writes mynomerID "CCgradingabc". Unlike back(), it posts no MessageEvent before
	 * finish().
	 */
	private void save(String mynomer, String prim2, String prim1) {
		ContentValues cv = new ContentValues();
		cv.put("mynomer", mynomer);
		cv.put("prim1", prim1);
		cv.put("prim2", prim2);
		cv.put("kolvo", "1");
		cv.put("yn", "grading" + mCatalogId);
		cv.put("mynomerID", prim2 + "grading" + mCatalogId);
		cv.put("mynomerID2", prim2 + "grading" + mCatalogId);
		int updCount = mDatabase.update("mycoinsprim", cv, "yn = ? AND mynomer =?",
				new String[]{"grading" + mCatalogId, mynomer});
		if (updCount == 0) {
			mDatabase.insertWithOnConflict("mycoinsprim", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		}
		finish();
	}

	/**
	 * Refreshes the MMD total, then in normal mode its no-grade row (hidden when missing), then
	 * the seven standard grade rows. curMD only ever shows rows, so earlier visibility is kept.
	 */
	private void curMMD() {
		curonlyMMD();
		if (intifmd == 0) {
			Cursor cursor0 = CollectionHelper.queryMyProvider(null, "mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
					new String[]{cNomerView + mmd, mCatalogId, ""}, null, this);
			cursor0.moveToFirst();
			if (cursor0.getCount() == 0) {
				ikolvo_NO_MMD = 0;
				binding.tableRowNOMMD.setVisibility(View.GONE);
			} else {
				ikolvo_NO_MMD = cursor0.getInt(cursor0.getColumnIndexOrThrow("kolvo"));
				binding.kolvoNOMMD.setText("" + ikolvo_NO_MMD);
			}
			cursor0.close();
		}
		curMD(mmd, "ММД", PROOF, binding.kolvoPROOFMMD, binding.tableRowPROOFMMD);
		curMD(mmd, "ММД", UNC, binding.kolvoUNCMMD, binding.tableRowUNCMMD);
		curMD(mmd, "ММД", XF, binding.kolvoXFMMD, binding.tableRowXFMMD);
		curMD(mmd, "ММД", VF, binding.kolvoVFMMD, binding.tableRowVFMMD);
		curMD(mmd, "ММД", F, binding.kolvoFMMD, binding.tableRowFMMD);
		curMD(mmd, "ММД", VG, binding.kolvoVGMMD, binding.tableRowVGMMD);
		curMD(mmd, "ММД", G, binding.kolvoGMMD, binding.tableRowGMMD);
	}

	/**
	 * Same steps as curMMD, for the spmd suffix and the "СПМД" label.
	 */
	private void curSPMD() {
		curonlySPMD();
		if (intifmd == 0) {
			Cursor cursor0 = CollectionHelper.queryMyProvider(null, "mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
					new String[]{cNomerView + spmd, mCatalogId, ""}, null, this);
			cursor0.moveToFirst();
			if (cursor0.getCount() == 0) {
				ikolvo_NO_SPMD = 0;
				binding.tableRowNOSPMD.setVisibility(View.GONE);
			} else {
				ikolvo_NO_SPMD = cursor0.getInt(cursor0.getColumnIndexOrThrow("kolvo"));
				binding.kolvoNOSPMD.setText("" + ikolvo_NO_SPMD);
			}
			cursor0.close();
		}
		curMD(spmd, "СПМД", PROOF, binding.kolvoPROOFSPMD, binding.tableRowPROOFSPMD);
		curMD(spmd, "СПМД", UNC, binding.kolvoUNCSPMD, binding.tableRowUNCSPMD);
		curMD(spmd, "СПМД", XF, binding.kolvoXFSPMD, binding.tableRowXFSPMD);
		curMD(spmd, "СПМД", VF, binding.kolvoVFSPMD, binding.tableRowVFSPMD);
		curMD(spmd, "СПМД", F, binding.kolvoFSPMD, binding.tableRowFSPMD);
		curMD(spmd, "СПМД", VG, binding.kolvoVGSPMD, binding.tableRowVGSPMD);
		curMD(spmd, "СПМД", G, binding.kolvoGSPMD, binding.tableRowGSPMD);
	}


	/**
	 * Looks for the row whose id, catalog, mint label (prim1) and grade (prim2) all match and
	 * shows its kolvo. Example: cNomerView "123", mnom "mmd", grade UNC looks for mynomerID
	 * "123mmd", prim1 "ММД", prim2 "UNC". With no row, the TextView and row keep their current
	 * text and visibility.
	 */
	private void curMD(String mnom, String mnom2, String prim1, TextView tv, TableRow tr) {
		String mId = cNomerView + mnom;
		Cursor cursor = CollectionHelper.queryMyProvider(null, "mynomerID = ? AND ynall = ? AND prim1 = ? AND prim2 = ?",
				new String[]{mId, mCatalogId, mnom2, prim1}, null, this);
		cursor.moveToFirst();
		if (cursor.getCount() != 0) {
			tr.setVisibility(View.VISIBLE);
			tv.setText(cursor.getInt(cursor.getColumnIndexOrThrow("kolvo")) + "");
		}
		cursor.close();
	}

	private void proof_unc() {
		binding.tableRowPROOFSPMD.setVisibility(View.VISIBLE);
		binding.tableRowPROOFMMD.setVisibility(View.VISIBLE);
	}

	/**
	 * The grade edit button appears only for catalogs whose id contains "mycatalog". If any custom
	 * label row exists for the catalog, every grade code is filled from mycoinsprim; if none
	 * exists, the base rows are shown.
	 */
	private void showMycollection() {
		if (mCatalogId.contains("mycatalog"))
			binding.editGrading.setVisibility(View.VISIBLE);
		Cursor cursor = mDatabase.query("mycoinsprim", null,
				"yn = ?",
				new String[]{"grading" + mCatalogId}, null, null, null);
		cursor.moveToFirst();
		if (cursor.getCount() != 0) {
			grading_query("PROOF", binding.PROOFMMDC, binding.PROOFMMDCoins, binding.tableRowPROOFMMD, binding.kolvoPROOFMMD);
			grading_query("PF1", binding.PF1MMDC, binding.PF1MMDCoins, binding.tableRowPF1MMD, binding.kolvoPF1MMD);
			grading_query("PF2", binding.PF2MMDC, binding.PF2MMDCoins, binding.tableRowPF2MMD, binding.kolvoPF2MMD);
			grading_query("PF3", binding.PF3MMDC, binding.PF3MMDCoins, binding.tableRowPF3MMD, binding.kolvoPF3MMD);
			grading_query("PF4", binding.PF4MMDC, binding.PF4MMDCoins, binding.tableRowPF4MMD, binding.kolvoPF4MMD);
			grading_query("UNC", binding.UNCMMDC, binding.UNCMMDCoins, binding.tableRowUNCMMD, binding.kolvoUNCMMD);
			grading_query("BU", binding.BUMMDC, binding.BUMMDCoins, binding.tableRowBUMMD, binding.kolvoBUMMD);
			grading_query("AU_PLUS", binding.AUPLUSMMDC, binding.AUPLUSMMDCoins, binding.tableRowAUPLUSMMD, binding.kolvoAUPLUSMMD);
			grading_query("AU", binding.AUMMDC, binding.AUMMDCoins, binding.tableRowAUMMD, binding.kolvoAUMMD);
			grading_query("XF", binding.XFMMDC, binding.XFMMDCoins, binding.tableRowXFMMD, binding.kolvoXFMMD);
			grading_query("XF_PLUS", binding.XFPLUSMMDC, binding.XFPLUSMMDCoins, binding.tableRowXFPLUSMMD, binding.kolvoXFPLUSMMD);
			grading_query("VF", binding.VFMMDC, binding.VFMMDCoins, binding.tableRowVFMMD, binding.kolvoVFMMD);
			grading_query("VF_PLUS", binding.VFPLUSMMDC, binding.VFPLUSMMDCoins, binding.tableRowVFPLUSMMD, binding.kolvoVFPLUSMMD);
			grading_query("F", binding.FMMDC, binding.FMMDCoins, binding.tableRowFMMD, binding.kolvoFMMD);
			grading_query("G", binding.GMMDC, binding.GMMDCoins, binding.tableRowGMMD, binding.kolvoGMMD);
			grading_query("VG", binding.VGMMDC, binding.VGMMDCoins, binding.tableRowVGMMD, binding.kolvoVGMMD);
			grading_query("AG", binding.AGMMDC, binding.AGMMDCoins, binding.tableRowAGMMD, binding.kolvoAGMMD);
			grading_query("FA", binding.FAMMDC, binding.FAMMDCoins, binding.tableRowFAMMD, binding.kolvoFAMMD);
			grading_query("PR", binding.PRMMDC, binding.PRMMDCoins, binding.tableRowPRMMD, binding.kolvoPRMMD);
			grading_query("PL", binding.PLMMDC, binding.PLMMDCoins, binding.tableRowPLMMD, binding.kolvoPLMMD);
			// These two codes fill the SPMD section's rows; every code above goes to the MMD
			// section.
			grading_query("PF1", binding.PF1SPMDC, binding.PF1SPMDCoins, binding.tableRowPF1SPMD, binding.kolvoPF1SPMD);
			grading_query("PF2", binding.PF2SPMDC, binding.PF2SPMDCoins, binding.tableRowPF2SPMD, binding.kolvoPF2SPMD);

		} else showCoinsGravity();

		cursor.close();
	}


	/**
	 * Copies a stored custom label (prim2) and display text (prim1) into the row and shows it. The
	 * count is then always refreshed through curMD, whether or not a label exists; the SPMD rows
	 * are recognised by the identity of the TextView passed in.
	 */
	private void grading_query(String mmdc, TextView tv1, TextView tv2, TableRow tr, TextView tv3) {
		Cursor cursor = mDatabase.query("mycoinsprim", null,
				"yn = ? AND mynomer =?",
				new String[]{"grading" + mCatalogId, mmdc}, null, null, null);
		cursor.moveToFirst();
		if (cursor.getCount() != 0) {
			tv1.setText(cursor.getString(cursor.getColumnIndexOrThrow("prim2")));
			tv2.setText(cursor.getString(cursor.getColumnIndexOrThrow("prim1")));
			tr.setVisibility(View.VISIBLE);
		}
		cursor.close();
		if (tv1 == binding.PF1SPMDC || tv1 == binding.PF2SPMDC)
			curMD(spmd, "СПМД", mmdc, tv3, tr);
		else
			curMD(mmd, "ММД", mmdc, tv3, tr);
	}

	/**
	 * Shows these rows and both Add buttons; whether they are seen depends on the visibility of
	 * their cards.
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
	 * Layout click handler: shows every standard SPMD grade row, with PROOF only for proof coins,
	 * then hides its own button.
	 */
	public void Add_SPMD(View v) {
		if (cKachestvorboolean) binding.tableRowPROOFSPMD.setVisibility(View.VISIBLE);
		binding.tableRowUNCSPMD.setVisibility(View.VISIBLE);
		binding.tableRowXFSPMD.setVisibility(View.VISIBLE);
		binding.tableRowVFSPMD.setVisibility(View.VISIBLE);
		binding.tableRowFSPMD.setVisibility(View.VISIBLE);
		binding.tableRowVGSPMD.setVisibility(View.VISIBLE);
		binding.tableRowGSPMD.setVisibility(View.VISIBLE);
		binding.AddSPMD.setVisibility(View.GONE);

	}

	public void Add_MMD(View v) {
		if (cKachestvorboolean) binding.tableRowPROOFMMD.setVisibility(View.VISIBLE);
		binding.tableRowUNCMMD.setVisibility(View.VISIBLE);
		binding.tableRowXFMMD.setVisibility(View.VISIBLE);
		binding.tableRowVFMMD.setVisibility(View.VISIBLE);
		binding.tableRowFMMD.setVisibility(View.VISIBLE);
		binding.tableRowVGMMD.setVisibility(View.VISIBLE);
		binding.tableRowGMMD.setVisibility(View.VISIBLE);
		binding.AddMMD.setVisibility(View.GONE);
	}

	/**
	 * Total kolvo of the MMD id, grouped by mynomerID; in combined mode only rows labelled "ММД"
	 * count. Example: rows UNC 2 and XF 1 give 3. onCreate's total check reads the ikolvo_MMD this
	 * sets.
	 */
	private void curonlyMMD() {
		Cursor cursor;
		if (intifmd == 0) {
			cursor = CollectionHelper.queryMyProvider(new String[]{"mynomerID", "prim1", "sum(kolvo) as kolvo"},
					"mynomerID = ? AND ynall = ?", new String[]{cNomerView + mmd, mCatalogId}, "mynomerID", this);

		} else {
			cursor = CollectionHelper.queryMyProvider(new String[]{"mynomerID", "prim1", "sum(kolvo) as kolvo"},
					"mynomerID = ? AND ynall = ? AND prim1 = ?", new String[]{cNomerView + mmd, mCatalogId, "ММД"}, "mynomerID",
					this);
		}

		cursor.moveToFirst();

		if (cursor.getCount() == 0) {
			ikolvo_MMD = 0;
			binding.kolvoMMD.setText("0");
		} else {
			ikolvo_MMD = cursor.getInt(cursor.getColumnIndexOrThrow("kolvo"));
			binding.kolvoMMD.setText("" + ikolvo_MMD);
		}
		cursor.close();
	}

	/**
	 * Same as curonlyMMD, for the spmd suffix and the "СПМД" label.
	 */
	private void curonlySPMD() {
		Cursor cursor;
		if (intifmd == 0) {
			cursor = CollectionHelper.queryMyProvider(new String[]{"mynomerID", "prim1", "sum(kolvo) as kolvo"},
					"mynomerID = ? AND ynall = ?", new String[]{cNomerView + spmd, mCatalogId}, "mynomerID", this);

		} else {
			cursor = CollectionHelper.queryMyProvider(new String[]{"mynomerID", "prim1", "sum(kolvo) as kolvo"},
					"mynomerID = ? AND ynall = ? AND prim1 = ?", new String[]{cNomerView + spmd, mCatalogId, "СПМД"},
					"mynomerID", this);
		}

		cursor.moveToFirst();

		if (cursor.getCount() == 0) {
			ikolvo_SPMD = 0;
			binding.kolvoSPMD.setText("0");
		} else {
			ikolvo_SPMD = cursor.getInt(cursor.getColumnIndexOrThrow("kolvo"));
			binding.kolvoSPMD.setText("" + ikolvo_SPMD);
		}
		cursor.close();
	}

	/**
	 * Takes the current count from the TextView, so it must hold a whole number or parseInt
	 * throws. At 0 it still deletes any matching row; at 1 it deletes the row and shows 0; above 1
	 * it writes count - 1. Rows are matched by id, mint label and grade. Both section totals are
	 * refreshed after.
	 */
	private void minus(String mtp1, String mtp2, String mtp3, TextView kvo) {
		int res = Integer.parseInt(kvo.getText().toString());
		String mId = cNomerView + mtp1;

		if (res == 0) {
			CollectionHelper.deleteMyProvider("mynomerID = ? AND prim1 = ? AND prim2 = ?",
					new String[]{mId, mtp2, mtp3}, this);
		} else if (res == 1) {
			CollectionHelper.deleteMyProvider("mynomerID = ? AND prim1 = ? AND prim2 = ?",
					new String[]{mId, mtp2, mtp3}, this);
			res = 0;
			kvo.setText("" + res);
		} else {
			res = res - 1;
			ContentValues cv = new ContentValues();
			cv.put("mynomerID", cNomerView + mtp1);
			cv.put("kolvo", res);
			CollectionHelper.updateMyProvider(cv, "mynomerID = ? AND prim1 = ? AND prim2 = ?",
					new String[]{mId, mtp2, mtp3}, this);
			kvo.setText("" + res);
		}
		curonlyMMD();
		curonlySPMD();
	}

	/**
	 * At 0 it inserts a new row with count 1 and yn "1", using the same value for mynomerID and
	 * mynomerID2; otherwise it writes count + 1. Example: text "2" writes 3. Both section totals
	 * are refreshed after.
	 */
	private void plus(String mtp1, String mtp2, String mtp3, TextView kvo) {
		int res = Integer.parseInt(kvo.getText().toString());

		if (res == 0) {
			kvo.setText("1");
			ContentValues cv = new ContentValues();
			cv.put("mynomer", cNomerView);
			cv.put("prim1", mtp2);
			cv.put("prim2", mtp3);
			cv.put("kolvo", "1");
			cv.put("yn", "1");
			cv.put("mynomerID", cNomerView + mtp1);
			cv.put("mynomerID2", cNomerView + mtp1);
			CollectionHelper.insertMyProvider(cv, this);
		} else {
			res = res + 1;
			ContentValues cv = new ContentValues();
			cv.put("mynomerID", cNomerView + mtp1);
			cv.put("kolvo", res);
			CollectionHelper.updateMyProvider(cv, "mynomerID = ? AND prim1 = ? AND prim2 = ?",
					new String[]{cNomerView + mtp1, mtp2, mtp3}, this);
			kvo.setText("" + res);
		}
		curonlyMMD();
		curonlySPMD();
	}

	/**
	 * Each minus_/plus_ handler is a layout click target that passes the section suffix, mint
	 * label, grade code and count view to minus or plus.
	 */
	public void minus_PROOF_MMD(View v) {
		minus(mmd, "ММД", PROOF, binding.kolvoPROOFMMD);
	}

	public void minus_PF1_MMD(View v) {
		minus(mmd, "ММД", "PF1", binding.kolvoPF1MMD);
	}

	public void minus_PF2_MMD(View v) {
		minus(mmd, "ММД", "PF2", binding.kolvoPF2MMD);
	}

	public void minus_PF3_MMD(View v) {
		minus(mmd, "ММД", "PF3", binding.kolvoPF3MMD);
	}

	public void minus_PF4_MMD(View v) {
		minus(mmd, "ММД", "PF4", binding.kolvoPF4MMD);
	}

	public void minus_UNC_MMD(View v) {
		minus(mmd, "ММД", UNC, binding.kolvoUNCMMD);
	}

	public void minus_BU_MMD(View v) {
		minus(mmd, "ММД", "BU", binding.kolvoBUMMD);
	}

	public void minus_AU_PLUS_MMD(View v) {
		minus(mmd, "ММД", "AU_PLUS", binding.kolvoAUPLUSMMD);
	}

	public void minus_AU_MMD(View v) {
		minus(mmd, "ММД", "AU", binding.kolvoAUMMD);
	}

	public void minus_XF_MMD(View v) {
		minus(mmd, "ММД", XF, binding.kolvoXFMMD);
	}

	public void minus_XF_PLUS_MMD(View v) {
		minus(mmd, "ММД", "XF_PLUS", binding.kolvoXFPLUSMMD);
	}

	public void minus_VF_MMD(View v) {
		minus(mmd, "ММД", VF, binding.kolvoVFMMD);
	}

	public void minus_VF_PLUS_MMD(View v) {
		minus(mmd, "ММД", "VF_PLUS", binding.kolvoVFPLUSMMD);
	}

	public void minus_F_MMD(View v) {
		minus(mmd, "ММД", F, binding.kolvoFMMD);
	}

	public void minus_VG_MMD(View v) {
		minus(mmd, "ММД", VG, binding.kolvoVGMMD);
	}

	public void minus_G_MMD(View v) {
		minus(mmd, "ММД", G, binding.kolvoGMMD);
	}

	public void minus_AG_MMD(View v) {
		minus(mmd, "ММД", "AG", binding.kolvoAGMMD);
	}

	public void minus_FA_MMD(View v) {
		minus(mmd, "ММД", "FA", binding.kolvoFAMMD);
	}

	public void minus_PR_MMD(View v) {
		minus(mmd, "ММД", "PR", binding.kolvoPRMMD);
	}

	public void minus_PL_MMD(View v) {
		minus(mmd, "ММД", "PL", binding.kolvoPLMMD);
	}

	public void minus_PROOF_SPMD(View v) {
		minus(spmd, "СПМД", PROOF, binding.kolvoPROOFSPMD);
	}

	public void minus_UNC_SPMD(View v) {
		minus(spmd, "СПМД", UNC, binding.kolvoUNCSPMD);
	}

	public void minus_XF_SPMD(View v) {
		minus(spmd, "СПМД", XF, binding.kolvoXFSPMD);
	}

	public void minus_VF_SPMD(View v) {
		minus(spmd, "СПМД", VF, binding.kolvoVFSPMD);
	}

	public void minus_F_SPMD(View v) {
		minus(spmd, "СПМД", F, binding.kolvoFSPMD);
	}

	public void minus_VG_SPMD(View v) {
		minus(spmd, "СПМД", VG, binding.kolvoVGSPMD);
	}

	public void minus_G_SPMD(View v) {
		minus(spmd, "СПМД", G, binding.kolvoGSPMD);
	}

	/**
	 * Same pairing as the minus handlers, for adding one copy.
	 */
	public void plus_PROOF_MMD(View v) {
		plus(mmd, "ММД", PROOF, binding.kolvoPROOFMMD);
	}

	public void plus_PF1_MMD(View v) {
		plus(mmd, "ММД", "PF1", binding.kolvoPF1MMD);
	}

	public void plus_PF2_MMD(View v) {
		plus(mmd, "ММД", "PF2", binding.kolvoPF2MMD);
	}

	public void plus_PF3_MMD(View v) {
		plus(mmd, "ММД", "PF3", binding.kolvoPF3MMD);
	}

	public void plus_PF4_MMD(View v) {
		plus(mmd, "ММД", "PF4", binding.kolvoPF4MMD);
	}

	public void plus_UNC_MMD(View v) {
		plus(mmd, "ММД",
				UNC, binding.kolvoUNCMMD);
	}

	public void plus_BU_MMD(View v) {
		plus(mmd, "ММД", "BU", binding.kolvoBUMMD);
	}

	public void plus_AU_PLUS_MMD(View v) {
		plus(mmd, "ММД", "AU_PLUS", binding.kolvoAUPLUSMMD);
	}

	public void plus_AU_MMD(View v) {
		plus(mmd, "ММД", "AU", binding.kolvoAUMMD);
	}

	public void plus_XF_MMD(View v) {
		plus(mmd, "ММД", XF, binding.kolvoXFMMD);
	}

	public void plus_XF_PLUS_MMD(View v) {
		plus(mmd, "ММД", "XF_PLUS", binding.kolvoXFPLUSMMD);
	}

	public void plus_VF_MMD(View v) {
		plus(mmd, "ММД",
				VF, binding.kolvoVFMMD);
	}

	public void plus_VF_PLUS_MMD(View v) {
		plus(mmd,
				"ММД", "VF_PLUS", binding.kolvoVFPLUSMMD);
	}

	public void plus_F_MMD(View v) {
		plus(mmd, "ММД", F, binding.kolvoFMMD);
	}

	public void plus_VG_MMD(View v) {
		plus(mmd, "ММД", VG, binding.kolvoVGMMD);
	}

	public void plus_G_MMD(View v) {
		plus(mmd, "ММД", G, binding.kolvoGMMD);
	}

	public void plus_AG_MMD(View v) {
		plus(mmd, "ММД", "AG", binding.kolvoAGMMD);
	}

	public void plus_FA_MMD(View v) {
		plus(mmd, "ММД", "FA", binding.kolvoFAMMD);
	}

	public void plus_PR_MMD(View v) {
		plus(mmd, "ММД", "PR", binding.kolvoPRMMD);
	}

	public void plus_PL_MMD(View v) {
		plus(mmd, "ММД", "PL", binding.kolvoPLMMD);
	}

	public void plus_PROOF_SPMD(View v) {
		plus(spmd,
				"СПМД", PROOF, binding.kolvoPROOFSPMD);
	}

	public void plus_UNC_SPMD(View v) {
		plus(spmd, "СПМД", UNC, binding.kolvoUNCSPMD);
	}

	public void plus_XF_SPMD(View v) {
		plus(spmd, "СПМД", XF, binding.kolvoXFSPMD);
	}

	public void plus_VF_SPMD(View v) {
		plus(spmd,
				"СПМД", VF,
				binding.kolvoVFSPMD);
	}

	public void plus_F_SPMD(View v) {
		plus(spmd, "СПМД", F, binding.kolvoFSPMD);
	}

	public void plus_VG_SPMD(View v) {
		plus(spmd, "СПМД", VG, binding.kolvoVGSPMD);
	}

	public void plus_G_SPMD(View v) {
		plus(spmd, "СПМД", G, binding.kolvoGSPMD);
	}

	/**
	 * The PF1 and PF2 handlers for the SPMD section use the spmd suffix and "СПМД" label.
	 */
	public void minus_PF1_SPMD(View v) {
		minus(spmd, "СПМД", "PF1", binding.kolvoPF1SPMD);
	}

	public void plus_PF1_SPMD(View v) {
		plus(spmd, "СПМД", "PF1", binding.kolvoPF1SPMD);
	}

	public void minus_PF2_SPMD(View v) {
		minus(spmd, "СПМД", "PF2", binding.kolvoPF2SPMD);
	}

	public void plus_PF2_SPMD(View v) {
		plus(spmd, "СПМД", "PF2", binding.kolvoPF2SPMD);
	}

	/**
	 * Removes one copy from the no-grade total. It takes from the "mmd" no-grade row first, then
	 * from "spmd", using the literal suffixes. Example: MMD 0, SPMD 3, total 3 writes SPMD 2 and
	 * shows 2. If both rows are 0 but the total is not, a snackbar asks for the mint split
	 * instead.
	 */
	public void minus_NO(View v) {
		curonlyMMD();
		Cursor cursor02 = CollectionHelper.queryMyProvider(null,
				"mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
				new String[]{cNomerView + "mmd", mCatalogId, ""}, null, this);
		cursor02.moveToFirst();
		if (cursor02.getCount() == 0) {
			ikolvo_NO_MMD = 0;
		} else {
			ikolvo_NO_MMD = cursor02.getInt(cursor02.getColumnIndexOrThrow("kolvo"));
		}
		curonlySPMD();
		Cursor cursor03 = CollectionHelper.queryMyProvider(null,
				"mynomerID = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
				new String[]{cNomerView + "spmd", mCatalogId, ""}, null, this);
		cursor03.moveToFirst();
		if (cursor03.getCount() == 0) {
			ikolvo_NO_SPMD = 0;
		} else {
			ikolvo_NO_SPMD = cursor03.getInt(cursor03.getColumnIndexOrThrow("kolvo"));
		}
		Cursor cursor3 = CollectionHelper.queryMyProvider(new String[]{"mynomer", "prim2", "sum(kolvo) as kolvo"},
				"mynomer = ? AND ynall = ? AND (prim2 = ? OR prim2 is null)",
				new String[]{cNomerView, mCatalogId, ""}, null, this);
		cursor3.moveToFirst();
		if (cursor3.getCount() == 0) {
			ikolvo_NO = 0;
			binding.cardViewNO.setVisibility(View.GONE);
		} else {
			ikolvo_NO = cursor3.getInt(cursor3.getColumnIndexOrThrow("kolvo"));
		}

		// The three counts were read just above, so each branch acts on current database values
		// rather than on the fields' older state.
		if (ikolvo_NO_MMD == 0) {
			if (ikolvo_NO_SPMD == 0) {
				if (ikolvo_NO == 0)
					binding.cardViewNO.setVisibility(View.GONE);
				else
					Snackbar.make(findViewById(android.R.id.content),
							"Включите деление на Монетные дворы", 0).show();

			} else if (ikolvo_NO_SPMD == 1) {
				CollectionHelper.deleteMyProvider(
						"mynomerID = ? AND (prim2 = ? OR prim2 is null)",
						new String[]{cNomerView + "spmd", ""}, this);
				ikolvo_NO_SPMD = 0;
				ikolvo_NO = ikolvo_NO - 1;
				binding.kolvoNO.setText("" + ikolvo_NO);
			} else {
				ikolvo_NO_SPMD = ikolvo_NO_SPMD - 1;
				ContentValues cv = new ContentValues();
				cv.put("mynomerID", cNomerView + "spmd");
				cv.put("kolvo", ikolvo_NO_SPMD);
				CollectionHelper.updateMyProvider(cv,
						"mynomerID = ? AND (prim2 = ? OR prim2 is null)",
						new String[]{cNomerView + "spmd", ""}, this);
				ikolvo_NO = ikolvo_NO - 1;
				binding.kolvoNO.setText("" + ikolvo_NO);
			}
		} else if (ikolvo_NO_MMD == 1) {
			CollectionHelper.deleteMyProvider("mynomerID = ? AND (prim2 = ? OR prim2 is null)",
					new String[]{cNomerView + "mmd", ""}, this);
			ikolvo_NO_MMD = 0;
			ikolvo_NO = ikolvo_NO - 1;
			binding.kolvoNO.setText("" + ikolvo_NO);
		} else {
			ikolvo_NO_MMD = ikolvo_NO_MMD - 1;
			ContentValues cv = new ContentValues();
			cv.put("mynomerID", cNomerView + "mmd");
			cv.put("kolvo", ikolvo_NO_MMD);
			CollectionHelper.updateMyProvider(cv,
					"mynomerID = ? AND (prim2 = ? OR prim2 is null)",
					new String[]{cNomerView + "mmd", ""}, this);
			ikolvo_NO = ikolvo_NO - 1;
			binding.kolvoNO.setText("" + ikolvo_NO);
		}

		// The card stays visible only while some no-grade copy remains.
		if (ikolvo_NO == 0)
			binding.cardViewNO.setVisibility(View.GONE);

		cursor02.close();
		cursor03.close();
		cursor3.close();
	}

	/**
	 * Works from the field rather than the TextView; at 0 it still deletes any matching no-grade
	 * row, at 1 it deletes and shows 0, otherwise it writes count - 1.
	 */
	public void minus_NO_MMD(View v) {
		if (ikolvo_NO_MMD == 0) {
			CollectionHelper.deleteMyProvider("mynomerID = ? AND (prim2 = ? OR prim2 is null)",
					new String[]{cNomerView + mmd, ""}, this);
		} else if (ikolvo_NO_MMD == 1) {
			CollectionHelper.deleteMyProvider("mynomerID = ? AND (prim2 = ? OR prim2 is null)",
					new String[]{cNomerView + mmd, ""}, this);
			ikolvo_NO_MMD = 0;
			binding.kolvoNOMMD.setText("0");
		} else {
			ikolvo_NO_MMD = ikolvo_NO_MMD - 1;
			ContentValues cv = new ContentValues();
			cv.put("mynomerID", cNomerView + mmd);
			cv.put("kolvo", ikolvo_NO_MMD);
			CollectionHelper.updateMyProvider(cv, "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
					new String[]{cNomerView + mmd, ""}, this);
			binding.kolvoNOMMD.setText("" + ikolvo_NO_MMD);
		}
		curonlyMMD();
	}

	/**
	 * At 0 nothing is written and only the SPMD total is refreshed.
	 */
	public void minus_NO_SPMD(View v) {
		if (ikolvo_NO_SPMD != 0) {
			if (ikolvo_NO_SPMD == 1) {
				CollectionHelper.deleteMyProvider("mynomerID = ? AND (prim2 = ? OR prim2 is null)",
						new String[]{cNomerView + spmd, ""}, this);
				ikolvo_NO_SPMD = 0;
				binding.kolvoNOSPMD.setText("0");
			} else {
				ikolvo_NO_SPMD = ikolvo_NO_SPMD - 1;
				ContentValues cv = new ContentValues();
				cv.put("mynomerID", cNomerView + spmd);
				cv.put("kolvo", ikolvo_NO_SPMD);
				CollectionHelper.updateMyProvider(cv, "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
						new String[]{cNomerView + spmd, ""}, this);
				binding.kolvoNOSPMD.setText("" + ikolvo_NO_SPMD);
			}
		}
		curonlySPMD();
	}

	/**
	 * The inserted row has no prim1 or prim2, so the prim2-null queries count it as a row with no
	 * grade; its mynomerID2 is the number plus "nomd".
	 */
	public void plus_NO_MMD(View v) {
		if (ikolvo_NO_MMD == 0) {
			ikolvo_NO_MMD = 1;
			binding.kolvoNOMMD.setText("1");
			ContentValues cv = new ContentValues();
			cv.put("mynomer", cNomerView);
			cv.put("kolvo", "1");
			cv.put("yn", "1");
			cv.put("mynomerID", cNomerView + mmd);
			cv.put("mynomerID2", cNomerView + "nomd");
			CollectionHelper.insertMyProvider(cv, this);
		} else {
			ikolvo_NO_MMD = ikolvo_NO_MMD + 1;
			ContentValues cv = new ContentValues();
			cv.put("mynomerID", cNomerView + mmd);
			cv.put("kolvo", ikolvo_NO_MMD);
			CollectionHelper.updateMyProvider(cv, "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
					new String[]{cNomerView + mmd, ""}, this);
			binding.kolvoNOMMD.setText("" + ikolvo_NO_MMD);
		}
		curonlyMMD();
	}

	/**
	 * Mirrors plus_NO_MMD for the spmd suffix; here the field is set after the insert.
	 */
	public void plus_NO_SPMD(View v) {
		if (ikolvo_NO_SPMD == 0) {
			binding.kolvoNOSPMD.setText("1");
			ContentValues cv = new ContentValues();
			cv.put("mynomer", cNomerView);
			cv.put("kolvo", "1");
			cv.put("yn", "1");
			cv.put("mynomerID", cNomerView + spmd);
			cv.put("mynomerID2", cNomerView + "nomd");
			CollectionHelper.insertMyProvider(cv, this);
			ikolvo_NO_SPMD = 1;
		} else {
			ikolvo_NO_SPMD = ikolvo_NO_SPMD + 1;
			ContentValues cv = new ContentValues();
			cv.put("mynomerID", cNomerView + spmd);
			cv.put("kolvo", ikolvo_NO_SPMD);
			CollectionHelper.updateMyProvider(cv, "mynomerID = ? AND (prim2 = ? OR prim2 is null)",
					new String[]{cNomerView + spmd, ""}, this);
			binding.kolvoNOSPMD.setText("" + ikolvo_NO_SPMD);
		}
		curonlySPMD();
	}

	/**
	 * Clears focus and hides the keyboard before saving the note, so the typed text is final.
	 */
	public void pencileditbutton_Prim(View view) {
		binding.primEdit.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		prim_edit(binding.primEdit.getText().toString());
	}

	public void pencileditbutton_Price(View view) {
		binding.priceEdit.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		price_edit(binding.priceEdit.getText().toString());

	}

	public void pencileditbutton_Price_spmd(View view) {
		binding.priceEditSpmd.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		price_edit_spmd(binding.priceEditSpmd.getText().toString());
	}

	/**
	 * The note row is the coin id with kolvo '' and no prim2, which keeps it apart from count rows
	 * that hold a number in kolvo. It updates first; the insert writes kolvo "" so the next save
	 * matches the same row. Each save records the current time under "gDriveUpdate".
	 */
	private void prim_edit(String p) {

		ContentValues cv = new ContentValues();
		cv.put("mynomerID", cNomerViewmd);
		cv.put("prim3", p);
		int updCount = mDatabase.update("mycoinsprim", cv, "mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
				new String[]{cNomerViewmd, "", ""});
		if (updCount == 0) {
			cv.put("mynomer", cNomerView);
			cv.put("kolvo", "");
			cv.put("mynomerID2", cNomerView + "nomd");
			mDatabase.insert("mycoinsprim", null, cv);
		}
		getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), android.content.Context.MODE_PRIVATE).edit().putLong("gDriveUpdate", System.currentTimeMillis()).commit();

	}

	/**
	 * Saves on key down only, so one Enter press writes once; returning false leaves the key to
	 * the field's normal handling.
	 */
	private boolean primEditKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				prim_edit(binding.primEdit.getText().toString());
			}
		}
		return false;
	}

	/**
	 * Stores the price in prim4 of the same row that prim_edit uses for the note, and stamps
	 * "gDriveUpdate" the same way.
	 */
	private void price_edit(String p) {

		ContentValues cv = new ContentValues();
		// Matches and writes the row by cNomerViewmd, so an updated row keeps its id.
		cv.put("mynomerID", cNomerViewmd);
		cv.put("prim4", p);
		int updCount = mDatabase.update("mycoinsprim", cv, "mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
				new String[]{cNomerViewmd, "", ""});
		if (updCount == 0) {
			cv.put("mynomer", cNomerView);
			cv.put("kolvo", "");
			cv.put("mynomerID2", cNomerView + "nomd");
			mDatabase.insert("mycoinsprim", null, cv);
		}
		getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), android.content.Context.MODE_PRIVATE).edit().putLong("gDriveUpdate", System.currentTimeMillis()).commit();
	}

	private boolean priceEditKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				price_edit(binding.priceEdit.getText().toString());

			}
		}
		return false;
	}

	/**
	 * The SPMD price has its own row, keyed by the number plus the spmd suffix.
	 */
	private void price_edit_spmd(String p) {

		ContentValues cv = new ContentValues();
		cv.put("mynomerID", cNomerView + spmd);
		cv.put("prim4", p);
		int updCount = mDatabase.update("mycoinsprim", cv, "mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
				new String[]{cNomerView + spmd, "", ""});
		if (updCount == 0) {
			cv.put("mynomer", cNomerView);
			cv.put("kolvo", "");
			cv.put("mynomerID2", cNomerView + "nomd");
			mDatabase.insert("mycoinsprim", null, cv);
		}
		getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), android.content.Context.MODE_PRIVATE).edit().putLong("gDriveUpdate", System.currentTimeMillis()).commit();
	}

	private boolean priceEditSpmdKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				price_edit_spmd(binding.priceEditSpmd.getText().toString());
			}
		}
		return false;
	}

	/**
	 * Reads the note and price row for the number plus the coin's suffix; with the id made of
	 * number and suffix, that is the row prim_edit writes. Only non-empty values replace field
	 * text, and the Enter listeners are attached whether or not a row exists.
	 */
	private void prim_query() {
		Cursor cursor = mDatabase.query("mycoinsprim", null,
				"mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
				new String[]{cNomerView + wmd, "", ""}, null, null, null);
		cursor.moveToFirst();
		if (cursor.getCount() != 0) {
			if (cursor.getString(cursor.getColumnIndexOrThrow("prim3")) != null
					&& !cursor.getString(cursor.getColumnIndexOrThrow("prim3")).isEmpty()) {
				binding.primEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("prim3")));
			}
		}
		binding.primEdit.setOnKeyListener(this::primEditKey);
		if (cursor.getCount() != 0) {
			if (cursor.getString(cursor.getColumnIndexOrThrow("prim4")) != null
					&& !cursor.getString(cursor.getColumnIndexOrThrow("prim4")).isEmpty()) {
				binding.priceEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("prim4")));
			}
		}
		binding.priceEdit.setOnKeyListener(this::priceEditKey);

		Cursor cursor2 = mDatabase.query("mycoinsprim", null,
				"mynomerID = ? AND kolvo =? AND (prim2 = ? OR prim2 is null)",
				new String[]{cNomerView + spmd, "", ""}, null, null, null);
		cursor2.moveToFirst();
		// A stored SPMD price shows the SPMD card and its price field again, even after onCreate
		// hid them.
		if (cursor2.getCount() != 0 && cursor2.getString(cursor2.getColumnIndexOrThrow("prim4")) != null
				&& !cursor2.getString(cursor2.getColumnIndexOrThrow("prim4")).isEmpty()) {
			binding.cardViewSPMD.setVisibility(View.VISIBLE);
			binding.linearLayoutPriceEditSpmd.setVisibility(View.VISIBLE);
			binding.priceEditSpmd.setText(cursor2.getString(cursor2.getColumnIndexOrThrow("prim4")));
		}
		binding.priceEditSpmd.setOnKeyListener(this::priceEditSpmdKey);
		cursor.close();
		cursor2.close();
	}

	/**
	 * Opens the grade label editor for this catalog; this screen stays open below it.
	 */
	public void edit_grading(View v) {
		Intent intent;
		intent = new Intent();
		intent.setClass(this, GradingEditActivity.class);
		intent.putExtra("catalog", mCatalogId);
		this.startActivity(intent);
	}
}
