/*
 * Shows a filter dialog for the current coin catalog and turns the user's choices into an SQL
 * where-clause with matching arguments. Each attribute chip loads the values of its column in the
 * background and lists them in a dialog. The pick is stored as a value plus an operator fragment
 * in paired fields. On apply, the status choice is saved to shared preferences. The attribute
 * pairs, the catalog id and some fixed terms are then joined into selection and selectionArgs.
 * These are posted on the EventBus, or, when the fragment was opened with the "pref" tail, passed
 * to PdfCreatorActivity on the second press.
 */
package com.belnolor.coins.features.coins.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.R;
import com.belnolor.coins.base.databinding.DialogFilterBinding;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.features.pdfCreator.PdfCreatorActivity;
import com.belnolor.coins.utils.MessageEventFilter;
import com.belnolor.coins.utils.MyObject;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class FilterFragment extends Hilt_FilterFragment {
    private final String LOG_TAG = "myLogs";
    private SQLiteDatabase mDatabase;
    private MyFireDatabase mDatabaseAsset;
    private String mParent, mCatalog, mCatName;
    private SharedPreferences sPref;
    /**
     * Tracks the first apply in "pref" mode: the first press only swaps the visible layout, and
     * the next press builds the PDF.
     */
    private boolean firsttOK = true;
    private final String FILTER = "coins_filter";
    // "aaa0" combined with " != ? " matches every row, i.e. no filter on that column
    private String fser = "aaa0", fgod = "aaa0",
            fnom = "aaa0", fexc = "aaa0", fMD2 = "aaa0",
            fMD = "aaa0", fHIMMASSA = "aaa0", fMETAL = "aaa0",
            fMASSA = "aaa0", fDIAM = "aaa0", fTOL = "aaa0";
    /**
     * Ids of the checked chip in the status group and in the exchange group, or 100 once a group
     * has no checked chip; setFilter maps these ids to stored strings and query terms.
     */
    private int chipFilterSum, chipFilterEx;
    private String selection;
    private String[] selectionArgs;
    private String filterPref;
    /**
     * Operator fragments, each paired by position with the f-value of the same column: " = ? "
     * while a value is chosen, " != ? " while the column is unfiltered.
     */
    private String zser = " != ? ", zgod = " != ? ",
            znom = " != ? ", zexc = " != ? ", zMD2 = " != ? ",
            zMD = " != ? ", zHIMMASSA = " != ? ", zMETAL = " != ? ",
            zMASSA = " != ? ", zDIAM = " != ? ", zTOL = " != ? ";
    private Catalog catalog;

    @Inject
    CoinsRepository coinsRepository;

    private DialogFilterBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogFilterBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // A missing argument bundle or "key" parcelable throws here, and the catch leaves mParent
        // empty so later equals checks never see null.
        try {
            mParent = ((MyObject) getArguments().getParcelable("key")).getTail();
        } catch (Exception e) {
            mParent = "";
        }

        catalog = coinsRepository.getCurrentCatalog();
        mCatalog = catalog.getCatid();
        mCatName = catalog.getCatalog();

        mDatabaseAsset = new MyFireDatabase(requireActivity());
        mDatabase = mDatabaseAsset.getReadableDatabase();
        sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        filterPref = sPref.getString(FILTER, "all");
        // Restores the saved status chip before the group listeners are attached, so these
        // setChecked calls do not reach onSumChipChecked.
        switch (filterPref) {
            case "in_collection" -> view.<Chip>findViewById(R.id.mInCollection).setChecked(true);
            case "all" -> view.<Chip>findViewById(R.id.mAllCoins).setChecked(true);
            case "none" -> view.<Chip>findViewById(R.id.mNoCoins).setChecked(true);
            case "exchange" -> view.<Chip>findViewById(R.id.mExchangeCoins).setChecked(true);
            case "in_ex_coins" -> view.<Chip>findViewById(R.id.mInExCoins).setChecked(true);
        }

        // The link section is shown only when the catalog name contains that resource string or
        // the catalog id contains "mycatalog".
        if (mCatName.contains(requireActivity().getString(2132017798)) || mCatalog.contains("mycatalog")) {
            view.findViewById(R.id.filter_link).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.filter_link).setVisibility(View.GONE);
        }

        // These catalog ids get no metal filter, so that chip is hidden for them; every id here
        // also appears in the list in onMdClick.
        switch (mCatalog) {
            case "5":
            case "15-5":
            case "17-1":
            case "17-2":
            case "19-1":
            case "19-2":
            case "29-3":
            case "29-4":
            case "30-2":
            case "30-3":
            case "30-5":
            case "30-7":
            case "30-9":
            case "30-10":
                view.findViewById(R.id.filter_metal).setVisibility(View.GONE);
                break;
        }
        binding.sendCancel.setOnClickListener(v -> onCancelClick(v));
        binding.sendButton.setOnClickListener(v -> onApplyClick(v));
        ChipGroup chipGroupSum = view.findViewById(R.id.chip_group_sum);
        chipGroupSum.setOnCheckedChangeListener((group, checkedId) -> onSumChipChecked(chipGroupSum, group, checkedId));
        ChipGroup chipGroupEx = view.findViewById(R.id.chip_group_ex);
        chipGroupEx.setOnCheckedChangeListener((group, checkedId) -> onExChipChecked(chipGroupEx, group, checkedId));
        // The listeners did not fire for the restored chips, so the current checked ids are read
        // directly; otherwise an apply with no change would lose the saved status.
        chipFilterSum = chipGroupSum.getCheckedChipId();
        chipFilterEx = chipGroupEx.getCheckedChipId();
        Chip chipSeries = view.findViewById(R.id.m_series);
        chipSeries.setOnClickListener(v -> onSeriesClick(chipSeries, v));
        Chip chipGod = view.findViewById(R.id.m_god_chuk);
        chipGod.setOnClickListener(v -> onGodClick(chipGod, v));
        Chip chipNominal = view.findViewById(R.id.m_nominal);
        chipNominal.setOnClickListener(v -> onNominalClick(chipNominal, v));
        Chip chipMd = view.findViewById(R.id.md);
        chipMd.setOnClickListener(v -> onMdClick(chipMd, v));
        Chip chipHimmassa = view.findViewById(R.id.m_massa);
        chipHimmassa.setOnClickListener(v -> onHimmassaClick(chipHimmassa, v));
        Chip chipMetall = view.findViewById(R.id.metal);
        chipMetall.setOnClickListener(v -> onMetalClick(chipMetall, v));
        Chip chipMassa = view.findViewById(R.id.massa);
        chipMassa.setOnClickListener(v -> onMassaClick(chipMassa, v));
        Chip chipDiametr = view.findViewById(R.id.diametr);
        chipDiametr.setOnClickListener(v -> onDiametrClick(chipDiametr, v));
        Chip chipTolchina = view.findViewById(R.id.tolchina);
        chipTolchina.setOnClickListener(v -> onTolchinaClick(chipTolchina, v));

        // Each PDF checkbox starts from its stored flag (only PDF1 defaults to true) and writes
        // every change back at once with apply().
        binding.checkboxChild1.setChecked(sPref.getBoolean("PDF1", true));
        binding.checkboxChild1.setOnCheckedChangeListener((buttonView, isChecked) -> onPdf1Changed(buttonView, isChecked));
        binding.checkboxChild2.setChecked(sPref.getBoolean("PDF2", false));
        binding.checkboxChild2.setOnCheckedChangeListener((buttonView, isChecked) -> onPdf2Changed(buttonView, isChecked));
        binding.checkboxChild3.setChecked(sPref.getBoolean("PDF3", false));
        binding.checkboxChild3.setOnCheckedChangeListener((buttonView, isChecked) -> onPdf3Changed(buttonView, isChecked));
        binding.checkboxChild4.setChecked(sPref.getBoolean("PDF4", false));
        binding.checkboxChild4.setOnCheckedChangeListener((buttonView, isChecked) -> onPdf4Changed(buttonView, isChecked));
        return view;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onApplyClick(View view) {
        setFilter();
    }

    private void onMassaClick(Chip chipMassa, View v) {
        loadDataChip("massa", chipMassa);
    }

    private void onDiametrClick(Chip chipDiametr, View v) {
        loadDataChip("diametr", chipDiametr);
    }

    private void onTolchinaClick(Chip chipTolchina, View v) {
        loadDataChip("tolchina", chipTolchina);
    }

    private void onPdf1Changed(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean("PDF1", isChecked);
        editor.apply();
    }

    private void onPdf2Changed(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean("PDF2", isChecked);
        editor.apply();
    }

    private void onPdf3Changed(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean("PDF3", isChecked);
        editor.apply();
    }

    private void onPdf4Changed(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean("PDF4", isChecked);
        editor.apply();
    }


    /**
     * Checked-change callbacks for the two groups; a null chip means the selection was cleared,
     * and the sentinel 100 is stored in that case.
     */
    private void onSumChipChecked(ChipGroup chipGroupSum, ChipGroup chipView, int checkedId) {
        Chip chip = chipGroupSum.findViewById(checkedId);
        if (chip != null) {
            chipFilterSum = chip.getId();
        } else {
            chipFilterSum = 100;
        }
    }

    private void onExChipChecked(ChipGroup chipGroupEx, ChipGroup chipEx, int checkedId) {
        Chip chip = chipGroupEx.findViewById(checkedId);
        if (chip != null) {
            chipFilterEx = chip.getId();
        } else {
            chipFilterEx = 100;
        }
    }

    private void onSeriesClick(Chip mSeries, View v) {
        loadDataChip("seriyagrup", mSeries);
    }

    private void onGodClick(Chip mGod, View v) {
        loadDataChip("god", mGod);
    }

    private void onNominalClick(Chip mNominal, View v) {
        loadDataChip("nominal", mNominal);
    }

    /**
     * Listed catalogs filter the chip by the md column and store the pick in fMD2. All other
     * catalogs use dopinfo3 and store it in fMD, so both pairs stay in the query and only one is
     * set.
     */
    private void onMdClick(Chip mMd, View v) {
        switch (mCatalog) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "8":
            case "9":
            case "8-2":
            case "15-5":
            case "17-1":
            case "17-2":
            case "19-1":
            case "19-2":
            case "29-3":
            case "29-4":
            case "30-2":
            case "30-3":
            case "30-5":
            case "30-7":
            case "30-9":
            case "30-10":
                loadDataChip("md", mMd);
                break;
            default:
                loadDataChip("dopinfo3", mMd);
                break;
        }
    }

    private void onHimmassaClick(Chip mMassa, View v) {
        loadDataChip("himmassa", mMassa);
    }

    private void onMetalClick(Chip mMetall, View v) {
        loadDataChip("metal", mMetall);
    }

    /**
     * Shared by every attribute chip: the column name decides which list is loaded and which f/z
     * pair onListItemSelected or onListClearClick changes.
     */
    private void loadDataChip(String columnName, Chip chip) {
        // The chip is unchecked first so that it shows as checked only after a value is really
        // picked from the dialog.
        chip.setChecked(false);
        AsyncTask<Void, Void, String[]> task = new AsyncTask<>() {
            @Override
            protected String[] doInBackground(Void... uri) {
                String[] itemList = CoinsHelper.autoComplete(columnName, mCatalog, chip.getContext());
                // A null or empty list returns null, so onPostExecute opens no dialog and the chip
                // stays unchecked.
                if (itemList == null || itemList.length == 0) {
                    return null;
                }
                // Empty strings from the column are replaced by a visible placeholder label,
                // because a list item cannot be shown blank; onListItemSelected maps the label
                // back to "".
                int stringEmptyIndex = -1;
                for (int i = 0; i < itemList.length; i++) {
                    if (itemList[i].equals("")) {
                        stringEmptyIndex = i;
                        itemList[stringEmptyIndex] = "Не указано";
                    }
                }
                return itemList;
            }

            @Override
            protected void onPostExecute(final String... items) {
                // The fragment may have been detached while the query ran, and openListDialog
                // calls requireActivity, which throws when the fragment is not attached.
                if (items != null && isAdded()) {
                    openListDialog(columnName, chip, items);
                }
            }
        };
        task.execute();
    }

    private void openListDialog(String columnName, Chip chip, final String[] items) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), 2132082997);
        builder.setTitle(getString(2132017956));
        builder.setItems(items, (dialog, which) -> onListItemSelected(chip, items, columnName, dialog, which));
        builder.setNegativeButton(getString(2132017351), (dialog, which) -> onListClearClick(chip, columnName, dialog, which));
        builder.show();
    }

    private void onListItemSelected(Chip chip, String[] items, String columnName, DialogInterface dialog, int which) {
        chip.setChecked(true);
        chip.setText(items[which]);
        String item = items[which];
        // Turns the placeholder back into "", so the filter becomes, for example, "massa = ? "
        // with "" and matches rows whose column is empty.
        if (item.equals("Не указано")) {
            item = "";
        }
        // For example, picking "1990" for god sets fgod to "1990" and zgod to " = ? ", which later
        // gives the term "god = ? " with argument "1990".
        switch (columnName) {
            case "massa" -> {
                fMASSA = item;
                zMASSA = " = ? ";
            }
            case "diametr" -> {
                fDIAM = item;
                zDIAM = " = ? ";
            }
            case "tolchina" -> {
                fTOL = item;
                zTOL = " = ? ";
            }
            case "seriyagrup" -> {
                fser = item;
                zser = " = ? ";
            }
            case "god" -> {
                fgod = item;
                zgod = " = ? ";
            }
            case "nominal" -> {
                fnom = item;
                znom = " = ? ";
            }
            case "md" -> {
                fMD2 = item;
                zMD2 = " = ? ";
            }
            case "dopinfo3" -> {
                fMD = item;
                zMD = " = ? ";
            }
            case "himmassa" -> {
                fHIMMASSA = item;
                zHIMMASSA = " = ? ";
            }
            case "metal" -> {
                fMETAL = item;
                zMETAL = " = ? ";
            }
        }
    }

    /**
     * Puts the column back into its no-filter state, "aaa0" with " != ? ", and resets the chip
     * text and check.
     */
    private void onListClearClick(Chip chip, String columnName, DialogInterface dialog, int which) {
        dialog.cancel();
        chip.setText(this.getString(2132017952));
        chip.setChecked(false);
        switch (columnName) {
            case "massa" -> {
                fMASSA = "aaa0";
                zMASSA = " != ? ";
            }
            case "diametr" -> {
                fDIAM = "aaa0";
                zDIAM = " != ? ";
            }
            case "tolchina" -> {
                fTOL = "aaa0";
                zTOL = " != ? ";
            }
            case "seriyagrup" -> {
                fser = "aaa0";
                zser = " != ? ";
            }
            case "god" -> {
                fgod = "aaa0";
                zgod = " != ? ";
            }
            case "nominal" -> {
                fnom = "aaa0";
                znom = " != ? ";
            }
            case "md" -> {
                fMD2 = "aaa0";
                zMD2 = " != ? ";
            }
            case "dopinfo3" -> {
                fMD = "aaa0";
                zMD = " != ? ";
            }
            case "himmassa" -> {
                fHIMMASSA = "aaa0";
                zHIMMASSA = " != ? ";
            }
            case "metal" -> {
                fMETAL = "aaa0";
                zMETAL = " != ? ";
            }
        }
    }

    /**
     * Runs on the apply button and reads the chip ids and f/z fields that the listeners above have
     * set.
     */
    private void setFilter() {
        SharedPreferences.Editor editor = sPref.edit();
        switch (chipFilterSum) {
            case R.id.mInCollection -> editor.putString(FILTER, "in_collection");
            case R.id.mAllCoins -> editor.putString(FILTER, "all");
            case R.id.mNoCoins -> editor.putString(FILTER, "none");
            case R.id.mExchangeCoins -> editor.putString(FILTER, "exchange");
            default -> editor.putString(FILTER, "all");
        }
        // commit() writes synchronously, so the new status is stored before the dialog is
        // dismissed and the query is sent.
        editor.commit();
        // Picks the term for dopinfo8: greater than "0", equal to "wish" or "offer", a LIKE
        // pattern, or the no-filter pair when nothing is checked.
        switch (chipFilterEx) {
            case R.id.mInExCoins -> {
                fexc = "0";
                zexc = " > ?";
            }
            case R.id.m_wants -> {
                fexc = "wish";
                zexc = " = ? ";
            }
            case R.id.m_offers -> {
                fexc = "offer";
                zexc = " = ? ";
            }
            // The pattern "%₽%" matches any dopinfo8 value that contains the ruble sign anywhere.
            case R.id.m_trades -> {
                fexc = "%₽%";
                zexc = " like ?";
            }
            default -> {
                editor.putString(FILTER, "all");
                fexc = "aaa0";
                zexc = " != ? ";
            }
        }

        // When the catalog id contains "tag", the catalog column becomes "ynalltag" instead of
        // "ynall".
        String tag = mCatalog.contains("tag") ? "tag" : "";

        // Each column name is followed by its z fragment, and each fragment carries one
        // placeholder. The ten attribute terms come in the same order as their values in
        // selectionArgs.
        selection = "seriyagrup" + zser + "AND god" + zgod + "AND nominal" + znom + "AND md" + zMD2
                + "AND dopinfo3" + zMD + "AND himmassa" + zHIMMASSA + "AND metal" + zMETAL + "AND massa" +
                zMASSA + "AND diametr" + zDIAM + "AND tolchina" + zTOL + "AND ynall" + tag +
                " = ? AND dopinfo6 != ? AND himmassa != ? AND dopinfo11 != ? AND dopinfo8" + zexc;
        // Fifteen arguments for fifteen placeholders, in this order: the ten attribute values, the
        // catalog id for ynall/ynalltag, "aaa0" for dopinfo6 and himmassa, "1" for dopinfo11, and
        // fexc last for dopinfo8.
        selectionArgs = new String[]{fser, fgod, fnom, fMD2, fMD, fHIMMASSA, fMETAL, fMASSA, fDIAM,
                fTOL, mCatalog, "aaa0", "aaa0", "1", fexc};

        // In "pref" mode the built query goes to PDF creation. In any other mode it is broadcast
        // as a "filter" MessageEventFilter for whichever screen subscribes.
        if (mParent.equals("pref")) {
            // The first press hides the filter scroll view and shows LinearView16 without starting
            // anything; only a later press launches the activity.
            if (firsttOK) {
                binding.NestedScrollView.setVisibility(View.GONE);
                binding.LinearView16.setVisibility(View.VISIBLE);
                firsttOK = false;
            } else {
                Toast.makeText(requireActivity(), "Подождите...", Toast.LENGTH_SHORT).show();
                Intent i = new Intent();
                i.setClass(requireActivity(), PdfCreatorActivity.class);
                i.putExtra("selection", selection);
                i.putExtra("selectionArgs", selectionArgs);
                i.putExtra("mCatName", mCatName);
                startActivity(i);
                dismiss();
            }
        } else {
            // The dialog is dismissed right after posting, so the receiver must not depend on this
            // fragment still being shown.
            EventBus.getDefault().post(new MessageEventFilter("filter", selection, selectionArgs));
            dismiss();
        }
    }
}
